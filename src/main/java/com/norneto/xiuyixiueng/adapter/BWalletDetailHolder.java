/*
 * Caches one wallet row's text views and both item views, created once per inflated row and kept
 * in its tag.
 */
package com.norneto.xiuyixiueng.adapter;

import android.view.View;
import android.widget.TextView;

class BWalletDetailHolder {

	TextView billType;
	TextView createTime;
	TextView createTimeDetail;
	TextView money;
	TextView moneyTotal;

	View item1;
	View item2;
	final BWalletDetailAdapter adapter;

	BWalletDetailHolder(BWalletDetailAdapter adapter) {
		this.adapter = adapter;
	}
}
