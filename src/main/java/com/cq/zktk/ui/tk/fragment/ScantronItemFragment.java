/*
 * Shows an answer sheet page with one numbered grid cell for each question in
 * QuesrionDetailActivity.questionlist. Tapping a cell broadcasts "com.leyikao.jumptopage" with
 * that cell's position. The submit link hands in the whole paper through saveTestPage and asks for
 * confirmation first while the remainCount set shared with ScantronAdapter is not empty. The
 * question list must already be loaded when this fragment is constructed, because the field
 * initializers size the grid from it.
 */
package com.cq.zktk.ui.tk.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.alibaba.fastjson.TypeReference;
import com.cq.zktk.R;
import com.cq.zktk.bean.Exam;
import com.cq.zktk.ui.tk.ExaminationResultsActivity;
import com.cq.zktk.ui.tk.QuesrionDetailActivity;
import com.cq.zktk.util.HttpRequest;
import com.cq.zktk.util.IHttpResponseListener;
import com.cq.zktk.util.JsonResult;
import com.cq.zktk.util.OnHttpResponseListenerImpl;
import com.cq.zktk.util.ShareedPreferenceUtils;
import com.cq.zktk.view.NoScrollGridView;

import java.util.HashSet;
import java.util.Set;

import zuo.biao.library.base.BaseFragment;
import zuo.biao.library.ui.AlertDialog;
import zuo.biao.library.util.JSON;
import zuo.biao.library.util.StringUtil;

public class ScantronItemFragment extends BaseFragment {
	
	TextView tv_description;
	/**
	 * Read once at construction; later changes to the list do not resize the grid.
	 */
	int count = QuesrionDetailActivity.questionlist.size();
	int[] mIds = new int[count];
	/**
	 * Null until onCreateView runs, so the submit listener depends on the view having been created
	 * first.
	 */
	Set<Integer> remainCount = null;
	public ScantronItemFragment(){
	}
	LocalBroadcastManager mLocalBroadcastManager;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		
		setContentView(R.layout.pager_item_scantron);
		// Recreated on every onCreateView and handed to ScantronAdapter. This fragment only reads its
		// size.
		remainCount = new HashSet<Integer>(); 
		mLocalBroadcastManager = LocalBroadcastManager.getInstance(getActivity());
		// initView hands mIds to the adapter before initData fills it. This works because the
		// adapter holds the same array object and the values are written before the grid draws.
		initView();
		initData();
		
		return view;
	}


	@Override
	public void initView() {
		NoScrollGridView gridview = (NoScrollGridView) findViewById(R.id.gridview);
		TextView tv_paper_name = (TextView) findViewById(R.id.tv_paper_name);//试卷标题
		tv_description = (TextView) findViewById(R.id.tv_description);
		final TextView tv_submit_result = (TextView) findViewById(R.id.tv_submit_result);//交卷
		tv_paper_name.setText(QuesrionDetailActivity.questionTitle);
		tv_submit_result.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// With, for example, 3 questions left unanswered, the dialog reports 3. Only the
				// positive button submits; the other choice does nothing.
				if(remainCount.size()>0){
					new AlertDialog(context, "交卷提醒", "您还有"+remainCount.size()+"道题未作答，确定要交卷吗?", "交卷", null, 0,
		                    new AlertDialog.OnDialogButtonClickListener() {
		                        @Override
		                        public void onDialogButtonClick(int requestCode, boolean isPositive) {
		                            if (isPositive) {
		        	                    saveTestPage();
		        					}
		                        }
						}).show();	
				}else{
	                    saveTestPage();
				}
			}
		});

		// The adapter also receives tv_description and the remainCount set whose size the submit
		// check reads.
		gridview.setAdapter(new ScantronAdapter(context, mIds, remainCount, tv_description));
		gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent("com.leyikao.jumptopage");
				//通过广播发送要跳转的题目索引
				intent.putExtra("index", position);
				mLocalBroadcastManager.sendBroadcast(intent);

			}
		});

	}


	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		// The pager builds this page while the last question is still open: redraw it when shown.
		if (isVisibleToUser && view != null) {
			((ScantronAdapter) ((NoScrollGridView) findViewById(R.id.gridview)).getAdapter()).notifyDataSetChanged();
		}
	}

	@Override
	public void initData() {
		// For count 3 this gives {1, 2, 3}, the numbers shown in the grid.
		for (int i = 0; i < mIds.length; i++) {
			mIds[i] = i + 1;
		}
		
	}

	@Override
	public void initEvent() {
   		
	}
	
	public void saveTestPage(){
		showProgressDialog("提交试卷中");
		runThread("saveTestPage", new Runnable() {
			
			@Override
			public void run() {
				// Only userId (−1 when unset) and the paper id are sent; the individual answers
				// were saved earlier, question by question.
				Exam exam = new Exam();
				exam.setUserId(ShareedPreferenceUtils.getPrefInt(context, "USER_ID", -1));
				exam.setTestpaperId(QuesrionDetailActivity.testPageId);
				HttpRequest.saveTestPage(JSON.toJSONString(exam), new OnHttpResponseListenerImpl(new IHttpResponseListener() {
					
					@Override
					public void onHttpSuccess(int requestCode, String result) {
						JsonResult<String> jsonResult = JSON.parseObject(result,new TypeReference<JsonResult<String>>() {});
						if(jsonResult.checkSuccess()){
							// Opens the results screen and then leaves the current screen, and
							// only when the server reports success.
							toActivity(ExaminationResultsActivity.createIntent(context));
							getActivity().onBackPressed();//返回
						}else{
							showShortToast(jsonResult.getValue());
						}
						dismissProgressDialog();
					}
					
					@Override
					public void onHttpError(int requestCode, String result, Exception error) {
						// Same fallback as for single answers: the response body if it is not
						// blank, otherwise the exception message.
						showShortToast(StringUtil.isNotEmpty(result, true) ? result : error.getMessage());
						dismissProgressDialog();
					}
				}));
			}
		});
	}

}
