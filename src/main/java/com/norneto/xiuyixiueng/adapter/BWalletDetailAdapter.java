/*
 * Lists wallet bill beans as rows showing a type label, a signed amount and a split date and time.
 * No empty text, add label or add listener is passed to the base class. getTotal separately nets
 * the amounts of all loaded bills.
 */
package com.norneto.xiuyixiueng.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.wp.common.common.ToolOfString;
import com.wp.common.database.beans.DbXBWalletBean;
import com.wp.common.ui.BaseActivity;
import com.norneto.xiuyixiueng.R;

import java.math.BigDecimal;

public class BWalletDetailAdapter extends SimpleAdapter {

	public BWalletDetailAdapter(BaseActivity activity) {
		super(activity, null, null, null);
	}

	/**
	 * Adds each non-null amount but subtracts it for bill type "2": a type 1 bill of 10 and a type
	 * 2 bill of 3 give 7, and an empty list gives zero.
	 */
	public BigDecimal getTotal() {
		BigDecimal bd = BigDecimal.ZERO;
		for (int i = 0; i < listBeans.size(); i++) {
			DbXBWalletBean bean = (DbXBWalletBean) listBeans.get(i);
			if ("2".equals(bean.getBillType())) {
				BigDecimal money = bean.getMoney();
				if (money != null) {
					bd = bd.subtract(money);
				}
			} else {
				BigDecimal money = bean.getMoney();
				if (money != null) {
					bd = bd.add(money);
				}
			}
		}

		return bd;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		BWalletDetailHolder holder = null;
		if (convertView != null) {
			holder = (BWalletDetailHolder) convertView.getTag();
		}
		if (convertView == null || holder == null) {
			holder = new BWalletDetailHolder(this);
			convertView = inflater.inflate(R.layout.bwallet_detail_item, null);
			holder.item1 = convertView.findViewById(R.id.item1);
			holder.item2 = convertView.findViewById(R.id.item_detail);
			holder.billType = (TextView) convertView
					.findViewById(R.id.bill_type);
			holder.createTime = (TextView) convertView
					.findViewById(R.id.create_time);

			holder.createTimeDetail = (TextView) convertView
					.findViewById(R.id.create_time_detail);
			holder.money = (TextView) convertView.findViewById(R.id.money);
			holder.moneyTotal = (TextView) convertView
					.findViewById(R.id.money_total);
			convertView.setTag(holder);
		}
		DbXBWalletBean item = (DbXBWalletBean) getItem(position);
		// Amounts get a "+" sign except for type "2", which gets "-". Unknown type codes are shown
		// as their raw text.
		String tag = "+";

		if ("1".equals(item.getBillType())) {
			holder.billType.setText("维修提成");
		} else if ("2".equals(item.getBillType())) {
			holder.billType.setText("余额提现");
			tag = "-";
		} else if ("3".equals(item.getBillType())) {
			holder.billType.setText("悬赏交易");
		} else if ("4".equals(item.getBillType())) {
			holder.billType.setText("推荐奖励");
		} else if ("5".equals(item.getBillType())) {
			holder.billType.setText(" 平台奖励");
		} else {
			holder.billType.setText(item.getBillType());
		}

		// The same creation time fills two views, one formatted as the date and one as the time of
		// day.
		holder.createTime.setText(ToolOfString.getDateStr(item.getCreateTime(),
				"yyyy-MM-dd"));
		holder.createTimeDetail.setText(ToolOfString.getDateStr(
				item.getCreateTime(), "HH:mm:ss"));
		holder.money.setText(tag
				+ ToolOfString.getNumberString(item.getMoney()));
		// Cleared on every bind so a recycled row never keeps old text.
		holder.moneyTotal.setText("");
		return convertView;
	}

}
