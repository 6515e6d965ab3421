/*
 * Fills an answer-card grid with one 70x70 numbered cell per entry of mIds. Each cell is drawn as
 * checked when QuesrionDetailActivity.questionlist has an exam answer at that position. The shared
 * remainCount set tracks unanswered positions, and the header text is rewritten with its size each
 * time a cell is drawn.
 */
package com.cq.zktk.ui.tk.fragment;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cq.zktk.R;
import com.cq.zktk.ui.tk.QuesrionDetailActivity;

import java.util.Set;

public class ScantronAdapter extends BaseAdapter {
	private Context mContext;

	int[] mIds = null;
	
	/**
	 * Owned by the caller and changed as cells are drawn, so its size counts only positions drawn
	 * so far.
	 */
	Set<Integer> remainCount = null;
	
	TextView tv_description = null;

	public ScantronAdapter(Context mContext, int[] mIds,Set<Integer> remainCount,TextView tv_description) {
		this.mContext = mContext;
		this.mIds = mIds;
		this.remainCount = remainCount;
		this.tv_description = tv_description;
	}

	public int getCount() {
		return mIds.length;
	}

	public Object getItem(int position) {
		return mIds[position];
	}

	public long getItemId(int position) {
		// Every cell reports the same id, so callers must tell cells apart by position.
		return 1;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		// 动态生成一个TextView 用来显示 按钮上的数字
		TextView tv = new TextView(mContext);
		tv.setGravity(Gravity.CENTER);

		AbsListView.LayoutParams param = new AbsListView.LayoutParams(70, 70);
		tv.setLayoutParams(param);
		tv.setPadding(8, 8, 8, 8);
		tv.setText( "" + mIds[position]);

		QuesrionDetailActivity.questionlist.size();
		// questionlist is read at each grid position, so it must have at least as many entries as
		// mIds.
		if(QuesrionDetailActivity.questionlist.get(position) != null &&
				QuesrionDetailActivity.questionlist.get(position).getExamAnswer() != null){
			tv.setBackgroundResource(R.drawable.option_btn_single_checked);
			tv.setTextColor(Color.WHITE);
			// Answered positions leave the set, so the remaining count drops as their cells are
			// drawn.
			remainCount.remove(position);
			tv_description.setText("答题卡(剩余未作答题数"+remainCount.size()+"道)");
		}else{
			// remainCount is a Set, so repeated getView calls for one position count it once.
			remainCount.add(position);
			tv_description.setText("答题卡(剩余未作答题数"+remainCount.size()+"道)");
			tv.setBackgroundResource(R.drawable.option_btn_single_normal);
		}


		return tv;
	}
}
