/*
 * Shows one tab's paged list of posts of type 1, filtered by the sub-type given at construction,
 * and opens a tapped post's content in PostDetailActivity. Paging works as in the home list. page
 * holds the last page index asked for, starting at -1, and getMoreData loads the next page on a
 * background thread and appends it to postList. A refresh clears the list and starts again at
 * offset 0. onResume loads the first page only once and closes the progress dialog shown when a
 * post was opened.
 */
package com.cq.zktk.ui.main;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.cq.zktk.R;
import com.cq.zktk.bean.Post;
import com.cq.zktk.custom.adapter.InfoPostListAdapter;
import com.cq.zktk.util.HttpRequest;
import com.cq.zktk.util.IHttpResponseListener;
import com.cq.zktk.util.OnHttpResponseListenerImpl;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

import zuo.biao.library.base.BaseFragment;
import zuo.biao.library.model.Parameter;

public class InfoPostEntityFragment extends BaseFragment {

	private static final String TAG = "InfoPostEntityFragment";
	private List<Post> postList;
	private ListView lvBaseList;
	private InfoPostListAdapter infoPostListAdapter;
	private SmartRefreshLayout refreshLayoutPost;
	private int page = -1;
	/**
	 * Empty until the constructor sets it or initView reads it back from the arguments.
	 */
	private String subType = "";
	private Integer limit = 10;

	public InfoPostEntityFragment() {

	}

	public InfoPostEntityFragment(String subType) {
		this.subType = subType;
		// Kept in the arguments too, so a fragment the system makes again with the no-argument constructor keeps its sub-type.
		Bundle args = new Bundle();
		args.putString("subType", subType);
		setArguments(args);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		setContentView(R.layout.info_post_fragment);
		initView();
		initData();
		initEvent();
		return view;
	}


	@Override
	public void initView() {
		postList = new ArrayList<>();
		// Reset here so that a recreated view starts again from the first page.
		page = -1;
		if (getArguments() != null) {
			// When arguments exist they take precedence over the field, which stays empty if the
			// no-argument constructor was used.
			subType = getArguments().getString("subType");
		}
		lvBaseList = view.findViewById(R.id.lvBaseList);
		lvBaseList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
				// The dialog stays up while the detail screen opens; onResume closes it on return.
				showProgressDialog("正在读取");
				Post post = postList.get(i);
				toActivity(PostDetailActivity.createIntent(context, post.getContent()).putExtra("INTENT_TITLE",post.getTitle()));
			}
		});
		//刷新开始
		refreshLayoutPost = view.findViewById(R.id.refreshLayoutPost);
		refreshLayoutPost.setOnLoadmoreListener(new OnLoadmoreListener() {
			@Override
			public void onLoadmore(RefreshLayout refreshLayout) {
				getMoreData();
			}
		});
		refreshLayoutPost.setOnRefreshListener(new OnRefreshListener() {
			@Override
			public void onRefresh(RefreshLayout refreshlayout) {
				postList.clear();
				page = -1;
				getMoreData();
			}
		});
	}

	//异步请求加载列表
	private void getMoreData() {
		// num is the page from before the increment, so the request asks for page num+1 at offset
		// (num+1)*limit: 0 on the first call, then 10.
		final int num = page++;
		runThread("InfoPostEntityFragmentfindPostPageList", new Runnable() {
			@Override
			public void run() {

				List<Parameter> list = new ArrayList<>();
				list.add(new Parameter("offset", (num + 1) * limit));
				list.add(new Parameter("limit", limit));
				list.add(new Parameter("type", 1));
				// The tab title "全部" is sent as an empty sub-type; every other title is sent as it
				// stands.
				list.add(new Parameter("subType", "全部".equals(subType) ? "" : subType));
				HttpRequest.findPostPageList(list, -(num + 1), new OnHttpResponseListenerImpl(new IHttpResponseListener() {
					@Override
					public void onHttpSuccess(int id, String result) {
						// An empty array rolls page back to num, so a later load-more repeats the
						// same offset instead of moving past the end.
						if (result.equals("[]")) {
							page = num;
						} else {
							List<Post> lisPost = JSON.parseObject(result, new TypeReference<List<Post>>() {});
							postList.addAll(lisPost);
							infoPostListAdapter = new InfoPostListAdapter(context, postList);//为listvew填充数据
							lvBaseList.setAdapter(infoPostListAdapter);
						}
						refreshLayoutPost.finishLoadmore();
						refreshLayoutPost.finishRefresh();

					}

					@Override
					public void onHttpError(int i, String result, Exception e) {
						// A failure also rolls page back; here a fixed message is shown instead of
						// the server's text.
						page = num;
						Toast.makeText(context, "加载失败!", Toast.LENGTH_SHORT).show();
						refreshLayoutPost.finishLoadmore();
						refreshLayoutPost.finishRefresh();
					}
				}));
			}
		});
	}

	@Override
	public void onResume() {
		// Only the first resume requests a page; later ones keep the loaded list.
		if (page == -1) {
			getMoreData();
		}
		infoPostListAdapter = new InfoPostListAdapter(context, postList);//为listvew填充数据
		lvBaseList.setAdapter(infoPostListAdapter);
		super.onResume();
		dismissProgressDialog();
	}

	@Override
	public void initData() {

	}


	@Override
	public void initEvent() {

	}
}
