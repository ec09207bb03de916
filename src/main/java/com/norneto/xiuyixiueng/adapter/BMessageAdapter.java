/*
 * Lists one row per message type, each with an icon and label chosen by the type; the content and
 * time views are always hidden here. Tapping a row opens ENG1MessageListActivity with the type as
 * INTENT_DATA.
 */
package com.norneto.xiuyixiueng.adapter;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.wp.common.database.beans.DbMoreMessageBean;
import com.wp.common.database.beans.DbMoreMessageBean.MessageType;
import com.wp.common.ui.BaseActivity;
import com.norneto.xiuyixiueng.R;
import com.norneto.xiuyixiueng.activity.ENG1MessageListActivity;

public class BMessageAdapter extends SimpleAdapter {
	
	public BMessageAdapter(BaseActivity baseActivity) {
		super(baseActivity, null, null, null);
	}

	@Override
	public View getView(int position, View v, ViewGroup arg2) {
		Holder holder = null;
		if (v != null) {
			holder = (Holder) v.getTag();
		}
		if (v == null || holder == null) {
			holder = new Holder();
			v = inflater.inflate(R.layout.item_message, null);

			holder.item1 = v.findViewById(R.id.item1);
			holder.item2 = v.findViewById(R.id.item2);
			holder.image= (TextView) v.findViewById(R.id.image);
			holder.content = (TextView) v.findViewById(R.id.content);
			holder.createTime = (TextView) v.findViewById(R.id.createTime);
			holder.messageType = (TextView) v.findViewById(R.id.messageType);
			v.setTag(holder);
		}
		
		// Only the first row shows item1.
		if(position==0){
			holder.item1.setVisibility(View.VISIBLE);
		}else{
			holder.item1.setVisibility(View.GONE);
		}
		
		DbMoreMessageBean dbMoreMessageBean  = (DbMoreMessageBean) getItem(position);
		final String messageType = dbMoreMessageBean.getMessageType();
		// Set on every bind because the listener captures this row's type.
		holder.item2.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent();
				intent.setClass(activity, ENG1MessageListActivity.class);
				intent.putExtra("INTENT_DATA", messageType);
				activity.startActivity(intent);
			
			}
		});
		
		
		holder.content.setVisibility(View.GONE);
		holder.createTime.setVisibility(View.GONE);
		// The account, action and kuaidi types each get their own icon and label. Any other type,
		// including null, gets the generic notice icon and label.
		if(MessageType.type_account.equals(messageType)){
			holder.image.setBackgroundResource(R.drawable.icon_txz2);
			holder.messageType.setText("收支消息");
		}else if(MessageType.type_action.equals(messageType)){
			holder.messageType.setText("活动消息");
			holder.image.setBackgroundResource(R.drawable.icon_txz3);
		}else if(MessageType.type_kuaidi.equals(messageType)){
			holder.messageType.setText("物流消息");
			holder.image.setBackgroundResource(R.drawable.icon_txz1);
		}else{
			holder.messageType.setText("通知消息");
			holder.image.setBackgroundResource(R.drawable.icon_txz);
		}
		return v;
	}
	
	class Holder {
		View item1;
		View item2;
		TextView messageType;
		TextView image;
		TextView content;
		TextView createTime;
	}
}
