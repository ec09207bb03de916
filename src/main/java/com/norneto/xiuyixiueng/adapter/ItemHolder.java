/*
 * Caches a category child row's name view and selection mark.
 */
package com.norneto.xiuyixiueng.adapter;

import android.widget.ImageView;
import android.widget.TextView;

//item viewholder
class ItemHolder {
	public TextView name;
	/**
	 * 被选中
	 */
	public ImageView select;

}
