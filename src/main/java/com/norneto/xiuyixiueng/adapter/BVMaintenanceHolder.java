/*
 * Caches one maintenance row's views: item1 is the add row, item2 the detail part, and img0 and
 * img1 the mode icons.
 */
package com.norneto.xiuyixiueng.adapter;

import android.view.View;
import android.widget.TextView;

class BVMaintenanceHolder {

	TextView companyName;
	TextView entryTime;
	TextView leaveTime;
	View item1;
	View item2;
	View img0;
	View img1;
	final BVMaintenanceAdapter adapter;

	BVMaintenanceHolder(BVMaintenanceAdapter adapter) {
		this.adapter = adapter;
	}
}
