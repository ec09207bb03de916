/*
 * Caches the views of one BAddrAdapter row in the row's tag: item1 is the add-row part, and item2
 * is the address part with its name and remove icon.
 */
package com.norneto.xiuyixiueng.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

class BAddrAdapterHolder {
	final BAddrAdapter adapter;

	BAddrAdapterHolder(BAddrAdapter adapter) {
		this.adapter = adapter;
	}

	View item1;
	View item2;
	TextView name;
	ImageView img;
}
