/*
 * Caches the views of one BAddrChooseAdapter row in the row's tag: the two row parts, the check
 * icon and the name.
 */
package com.norneto.xiuyixiueng.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

class BAddrChooseAdapterHolder {
	final BAddrChooseAdapter adapter;

	BAddrChooseAdapterHolder(BAddrChooseAdapter adapter) {
		this.adapter = adapter;
	}

	View item1;
	View item2;
	ImageView img;
	TextView name;
}
