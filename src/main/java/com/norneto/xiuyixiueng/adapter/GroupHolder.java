/*
 * Caches a category group row's name view for reuse across binds.
 */
package com.norneto.xiuyixiueng.adapter;

import android.widget.TextView;

//groupviewholder
class GroupHolder {
	public TextView name;
}
