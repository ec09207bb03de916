/*
 * Shows the messages of one list, with each row giving title, content, time string and an icon
 * chosen by message type. Unlike BMessageAdapter, it attaches no click listener and changes no
 * view's visibility.
 */
package com.norneto.xiuyixiueng.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.wp.common.database.beans.DbMoreMessageBean;
import com.wp.common.database.beans.DbMoreMessageBean.MessageType;
import com.wp.common.ui.BaseActivity;
import com.norneto.xiuyixiueng.R;

public class BMessageListAdapter extends SimpleAdapter {
	
	public BMessageListAdapter(BaseActivity baseActivity) {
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
			v = inflater.inflate(R.layout.item_messagelist, null);

			holder.item1 = v.findViewById(R.id.item1);
			holder.item2 = v.findViewById(R.id.item2);
			holder.image= (TextView) v.findViewById(R.id.image);
			holder.content = (TextView) v.findViewById(R.id.content);
			holder.createTime = (TextView) v.findViewById(R.id.createTime);
			holder.title = (TextView) v.findViewById(R.id.title);
			v.setTag(holder);
		}
		
		DbMoreMessageBean dbMoreMessageBean  = (DbMoreMessageBean) getItem(position);
		String messageType = dbMoreMessageBean.getMessageType();
		holder.content.setText(dbMoreMessageBean.getContent());
		holder.createTime.setText(dbMoreMessageBean.getCreateTimeStr());
		holder.title.setText(dbMoreMessageBean.getTitle());
		// Uses the same type-to-icon mapping as BMessageAdapter; an unknown or null type gets the
		// generic icon.
		if(MessageType.type_account.equals(messageType)){
			holder.image.setBackgroundResource(R.drawable.icon_txz2);
		}else if(MessageType.type_action.equals(messageType)){
			holder.image.setBackgroundResource(R.drawable.icon_txz3);
		}else if(MessageType.type_kuaidi.equals(messageType)){
			holder.image.setBackgroundResource(R.drawable.icon_txz1);
		}else{
			holder.image.setBackgroundResource(R.drawable.icon_txz);
		}
		return v;
	}
	
	class Holder {
		TextView title;
		View item1;
		View item2;
		TextView image;
		TextView content;
		TextView createTime;
	}
}
