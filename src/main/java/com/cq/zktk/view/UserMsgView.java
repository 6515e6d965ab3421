package com.cq.zktk.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.cq.zktk.R;
import com.cq.zktk.bean.UserMsg;
import com.cq.zktk.util.CommonTool;

import zuo.biao.library.base.BaseView;

/**列表View
 */
public class UserMsgView extends BaseView<UserMsg> implements View.OnClickListener {

	private static final String TAG ="UserView";

	//views******************************************************************************************
	private LayoutInflater inflater;
	private Integer sessionUserId;
	private TextView messageContent;

	//init methods******************************************************************************************
	public UserMsgView(Activity context, Resources resources) {
		super(context, resources);
		// The session user id is read once, when the view is constructed.
		sessionUserId= CommonTool.getUserId(context);
	}

	@SuppressLint("InflateParams")
	@Override
	public View createView(LayoutInflater inflater) {
		// The inflater is kept because the layout is chosen per item in bindView, which inflates it
		// into this empty row.
		this.inflater=inflater;
		convertView = new FrameLayout(context);

		return convertView;
	}


	//refresh UI******************************************************************************************
	@Override
	public void bindView(UserMsg data) {
		this.data = data = data != null ? data : new UserMsg();

			// Each bind inflates the layout again in place of what the row showed before.
			((FrameLayout) convertView).removeAllViews();
			// A message whose id equals the session user id uses the left layout, and every other
			// message uses the right one.
			if (data.getId() == sessionUserId) {
				inflater.inflate(R.layout.chatting_item_msg_text_left, (FrameLayout) convertView);
				messageContent = (TextView) (convertView.findViewById(R.id.id_messageContent));
			}else {
				inflater.inflate(R.layout.chatting_item_msg_text_right, (FrameLayout) convertView);
				messageContent = (TextView) (convertView.findViewById(R.id.id_messageContent));
			}
			messageContent.setText(data.getContent());
	}


	//Listener******************************************************************************************
	@Override
	public void onClick(View v) {

		int id = v.getId();
	}

}
