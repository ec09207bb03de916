/*
 * Caches the views of one BBrandAllAdapter row in its tag: the two row parts, the check icon and
 * the brand name.
 */
package com.norneto.xiuyixiueng.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

class BBrandAllAdapterHolder {
	final BBrandAllAdapter adapter;

	BBrandAllAdapterHolder(BBrandAllAdapter adapter) {
		this.adapter = adapter;
	}

	View item1, item2;
	ImageView img;
	TextView name;
}
