/*
 * Lists test papers page by page on the base list activity, then loads a chosen paper in full and
 * opens its questions. onCreate sets the layout, runs the init steps and calls
 * lvBaseList.onRefresh to start loading. The base class then asks getListAsync for a page, turns
 * the response into items with parseArray, and shows them through setList. Tapping a paper shows a
 * progress dialog and requests that paper with the stored user id on a worker thread. On success
 * it opens QuesrionDetailActivity, and the dialog is closed on failure or when this screen
 * resumes.
 */
package com.cq.zktk.ui.tk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.alibaba.fastjson.TypeReference;
import com.cq.zktk.R;
import com.cq.zktk.bean.TestPaper;
import com.cq.zktk.custom.adapter.QuestionListAdapter;
import com.cq.zktk.util.HttpRequest;
import com.cq.zktk.util.IHttpResponseListener;
import com.cq.zktk.util.OnHttpResponseListenerImpl;
import com.cq.zktk.util.ShareedPreferenceUtils;

import java.util.ArrayList;
import java.util.List;

import zuo.biao.library.base.BaseHttpListActivity;
import zuo.biao.library.interfaces.AdapterCallBack;
import zuo.biao.library.interfaces.OnBottomDragListener;
import zuo.biao.library.model.Parameter;
import zuo.biao.library.util.JSON;
import zuo.biao.library.util.StringUtil;

public class ExaminationPaperActivity extends BaseHttpListActivity<TestPaper, QuestionListAdapter> implements OnBottomDragListener {
	
	private static final String TAG = "ExaminationPaperActivity";
	
	/**启动这个Activity的Intent
	 * @param context
	 * @return
	 */
	public static Intent createIntent(Context context) {
		return new Intent(context, ExaminationPaperActivity.class);
	}

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.examination_paper_activity, this);
		
		initView();
		initData();
		initEvent();
		
		lvBaseList.onRefresh();
	}
	
	/**
	 * Page size. Page 2 asks for offset 20 with limit 10.
	 */
	private Integer 		limitCount	= 10;//每页限制个数

	@Override
	public void initView() {
		super.initView();
	}
	
	/**获取相应Intent传值(如果有)
	 */
	@Override
	public void initData() {
		super.initData();
		
		intent = getIntent();
	}

	View.OnClickListener click = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			v.getId();
		}
	};
	
	@Override
	public void initEvent() {
		super.initEvent();
		
		lvBaseList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Final so the worker thread and response callbacks can read the tapped paper.
				final TestPaper entry = (TestPaper) lvBaseList.getItemAtPosition(position);
				
				showProgressDialog("正在加载试卷");
				runThread(TAG + "testpaperLoad", new Runnable() {
					@Override
					public void run() {
						List<Parameter> params = new ArrayList<Parameter>();
						params.add(new Parameter("id", entry.getId()));
						// Sends -1 as the user id when none has been stored under USER_ID.
						params.add(new Parameter("userId", ShareedPreferenceUtils.getPrefInt(context, "USER_ID", -1)));
						HttpRequest.testpaperLoad(params, new OnHttpResponseListenerImpl(new IHttpResponseListener() {

							@Override
							public void onHttpSuccess(int requestCode, String resultJson) {
								TestPaper testPaper = JSON.parseObject(resultJson, new TypeReference<TestPaper>() {
								});
								// A response that does not parse to a paper ends here with a
								// toast, closing the dialog opened for the tap.
								if (testPaper == null) {
									showShortToast("试卷加载失败");
									dismissProgressDialog();
									return;
								}
								// The dialog stays open while the detail screen starts, and
								// onResume closes it when the user comes back.
								toActivity(QuesrionDetailActivity.createIntent(context, testPaper.getTestPaperQuestions(), entry));
							}

							@Override
							public void onHttpError(int requestCode, String error, Exception e) {
								// Prefers the server's error text and falls back to the exception
								// message when that text is empty or blank.
								showShortToast(StringUtil.isNotEmpty(error, true) ? error : e.getMessage());
								dismissProgressDialog();
							}
						}));
					}
				});
			}
		});
	}
	
	/**拖拽到底部的事件处理
	 * @param restore true保存并退出
	 *
	 */
	@Override
	public void onDragBottom(boolean restore) {
		// A true value saves and leaves, and false simply finishes.
		if (restore) {
			saveAndExit();
		} else {
			finish();
		}
	}
	/**保存并退出
	 */
	private void saveAndExit() {
	}


	/**获取Activity对象，用于复杂的内部类对象调用
	 */
	@Override
	public Activity getActivity() {
		return this;
	}
	
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	
	@Override
	public void finish() {
		super.finish();
	}
	
	
	@Override
	public List<TestPaper> parseArray(String response) {
		List<TestPaper> list = null;
		try{
			list = JSON.parseArray(response, TestPaper.class);
		} catch (Exception e) {
			// Malformed JSON yields an empty list rather than an exception.
			list = new ArrayList<TestPaper>();
		}		
		return list;
	}


	@Override
	public void getListAsync(final int page) {
		List<Parameter> params = new ArrayList<Parameter>();
		params.add(new Parameter("offset", limitCount * page));
		params.add(new Parameter("limit", limitCount));
		
		// Passes the negated page number as the request code, with this activity as the response
		// listener.
		HttpRequest.testpaperPage(params, -page, this);
	}


	@Override
	public void setList(final List<TestPaper> list) {
		// The base helper builds the adapter with createAdapter and then puts the new page into it
		// with refreshAdapter.
		setList(new AdapterCallBack<QuestionListAdapter>() {

			@Override
			public QuestionListAdapter createAdapter() {
				return new QuestionListAdapter(getActivity());
			}

			@Override
			public void refreshAdapter() {
				adapter.refresh(list);
			}
		});
	}


	@Override
	protected void onResume() {
		super.onResume();
		// Closes any loading dialog still open from a paper tap once this screen is back in front.
		dismissProgressDialog();
	}


}
