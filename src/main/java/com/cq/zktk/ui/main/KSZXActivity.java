/*
 * Lists posts of type 1 page by page through BaseHttpListActivity and opens a tapped post in
 * PostDetailActivity. getListAsync builds the request for a given page and passes this activity as
 * the response listener. parseArray turns a JSON reply into posts, and setList hands them to a
 * PostAdapter. onCreate starts the first load by calling onRefresh on the list once the view and
 * events are set up.
 */
package com.cq.zktk.ui.main;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.cq.zktk.R;
import com.cq.zktk.bean.CustomPageImpl;
import com.cq.zktk.bean.Post;
import com.cq.zktk.bean.Question;
import com.cq.zktk.custom.adapter.PostAdapter;
import com.cq.zktk.ui.tk.QuestionCommonActivity;
import com.cq.zktk.util.CommonTool;
import com.cq.zktk.util.HttpRequest;
import com.cq.zktk.util.IHttpResponseListener;
import com.cq.zktk.util.OnHttpResponseListenerImpl;

import java.util.ArrayList;
import java.util.List;

import zuo.biao.library.base.BaseHttpListActivity;
import zuo.biao.library.interfaces.AdapterCallBack;
import zuo.biao.library.model.Parameter;

public class KSZXActivity extends BaseHttpListActivity<Post, PostAdapter> implements View.OnClickListener {
	public static final String TAG = "KSZXActivity";

	public static Intent createIntent(Context context) {
		return new Intent(context, KSZXActivity.class);
	}


	/**
	 * Page size; page n asks for offset n*10.
	 */
	private int limit = 10;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.kszx_activity);

		initView();
		initData();
		initEvent();
		// Starts the first page load after initView, initData and initEvent have run.
		lvBaseList.onRefresh();
	}

	@Override
	public void initView() {//必须调用
		super.initView();

	}

	@Override
	public void initData() {//必须调用
		super.initData();

	}

	/**
	 * Loads the user's favorite questions for one subject and opens them in
	 * QuestionCommonActivity. On success the progress dialog stays open until onResume closes it
	 * on return; an error closes it at once and shows the exception message.
	 */
	private void loadFavoriteQuestion(final Integer classifyId) {
		showProgressDialog("正在加载试题");

		runThread(TAG + "loadErrorQuestion", new Runnable() {
			@Override
			public void run() {
				List<Parameter> list = new ArrayList<Parameter>();
				list.add(new Parameter("userId", CommonTool.getUserId(context)));
				list.add(new Parameter("subjectId", classifyId));
				HttpRequest.findQuestionFavorite(list, new OnHttpResponseListenerImpl(new IHttpResponseListener() {
					@Override
					public void onHttpSuccess(int id, String result) {

						// The reply is a paged object, and only its rows are passed to the next
						// screen.
						CustomPageImpl<Question> page = JSON.parseObject(result, new TypeReference<CustomPageImpl<Question>>() {});
						List<Question> rows = page.getRows();
						toActivity(QuestionCommonActivity.createIntent(context, rows,"习题收藏"));
					}

					@Override
					public void onHttpError(int i, String result, Exception e) {
						dismissProgressDialog();
						showShortToast(e.getMessage());
					}
				}));

			}
		});


	}

	@Override
	public void initEvent() {//必须调用
		super.initEvent();
		lvBaseList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
				// The post is read from the adapter by position, not from a separate list.
				Post post = (Post) adapterView.getItemAtPosition(i);
				toActivity(PostDetailActivity.createIntent(context, post.getContent()).putExtra("INTENT_TITLE", post.getTitle()));
			}
		});

	}

	@Override
	public void onReturnClick(View v) {
		finish();
	}

	/**
	 * 处理事件
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			default:
				break;
		}
	}



	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		switch (resultCode) {
			case RESULT_OK:
				break;
			default:
				break;
		}
	}

	@Override
	public List<Post> parseArray(String json) {
		List<Post> list = null;
		// A reply that cannot be parsed yields an empty list, never null.
		try {
			list = JSON.parseArray(json, Post.class);
		} catch (Exception e) {
			list = new ArrayList<>();
		}
		return list;
	}

	@Override
	public void getListAsync(int page) {

		List<Parameter> list = new ArrayList<>();
		// Page 0 gives offset 0 and page 2 gives offset 20; the request id is the negated page.
		list.add(new Parameter("offset", page * limit));
		list.add(new Parameter("limit", limit));
		list.add(new Parameter("type", 1));


		HttpRequest.findPostPageNone(list, -page, this);

	}

	@Override
	public void setList(final List<Post> list){

		setList(new AdapterCallBack<PostAdapter>() {
			@Override
			public PostAdapter createAdapter() {
				// getActivity returns this activity, so the adapter is built with it as its
				// context.
				return new PostAdapter(getActivity());
			}

			@Override
			public void refreshAdapter() {
				// refreshAdapter passes the newly parsed list to the adapter.
				adapter.refresh(list);

			}
		});
	}


	@Override
	protected void onResume() {
		super.onResume();
		// Closes any progress dialog left open by a screen opened from here.
		dismissProgressDialog();
	}

	@Override
	public Activity getActivity() {
		return this;
	}

}
