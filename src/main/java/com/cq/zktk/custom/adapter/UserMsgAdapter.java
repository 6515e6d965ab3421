package com.cq.zktk.custom.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cq.zktk.R;
import com.cq.zktk.bean.UserMsg;
import com.cq.zktk.util.CommonTool;

import zuo.biao.library.base.BaseAdapter;

/** 
 * 用户私信聊天界面适配器
 */
public class UserMsgAdapter extends BaseAdapter<UserMsg> {

    public UserMsgAdapter(Activity context) {
        super(context);
        // This overrides the field's initial 0, because field initializers run before the rest of
        // the constructor body.
        sessionUserId = CommonTool.getUserId(context);
    }

    private Integer sessionUserId = 0;

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;

        if(convertView != null){
            viewHolder = (ViewHolder) convertView.getTag();
        }

        UserMsg item = getItem(position);

        // The left or right layout is picked only when a new holder is made; the list reuses a row
        // only for a message of the same side (getItemViewType).
        if (viewHolder == null) {
            viewHolder = new ViewHolder();
            if(item.getToUser() != null || item.getFromUser() != null){
                // Messages addressed to the current user are shown on the right
                if (getItemViewType(position) == 1) {
                    convertView = inflater.inflate(R.layout.chatting_item_msg_text_right, null);
                } else {
                    convertView = inflater.inflate(R.layout.chatting_item_msg_text_left, null);
                }

                viewHolder.messageContent = (TextView) convertView.findViewById(R.id.id_messageContent);
                convertView.setTag(viewHolder);
            }

        }
        if(item.getContent() != null) {
            viewHolder.messageContent.setText(item.getContent());
        }

        return super.getView(position, convertView, parent);
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        // 1: addressed to the current user (right), 0: any other message, including one without a recipient (left)
        UserMsg item = getItem(position);
        return item.getToUser() != null && sessionUserId != null && sessionUserId.equals(item.getToUser().getId()) ? 1 : 0;
    }

    @Override
    public long getItemId(int position) {
        // Row ids come from the message id.
        return getItem(position).getId();
    }

    public static class ViewHolder {
        public TextView messageContent;
    }

}
