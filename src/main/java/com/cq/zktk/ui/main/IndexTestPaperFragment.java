/*
 * Shows the home list of test papers page by page and, on a tap, checks whether the user already
 * bought the paper before offering a purchase or a renewal. getMoreData loads each page on a
 * background thread and appends it to testPaperList, with page holding the index of the last page
 * asked for, starting at -1. Pull-to-refresh clears the list and resets page, so the next load
 * starts again at offset 0. A tap shows a progress dialog that stays open while the buy screen is
 * up, and onResume closes it when the user returns.
 */
package com.cq.zktk.ui.main;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.cq.zktk.R;
import com.cq.zktk.bean.TestPaper;
import com.cq.zktk.bean.UserBuyTestPaper;
import com.cq.zktk.custom.adapter.selfStudyAdapter;
import com.cq.zktk.ui.user.setting.BuyServiceActivity;
import com.cq.zktk.util.CommonTool;
import com.cq.zktk.util.HttpRequest;
import com.cq.zktk.util.IHttpResponseListener;
import com.cq.zktk.util.JsonResult;
import com.cq.zktk.util.OnHttpResponseListenerImpl;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

import zuo.biao.library.base.BaseFragment;
import zuo.biao.library.model.Parameter;
import zuo.biao.library.ui.AlertDialog;
import zuo.biao.library.util.StringUtil;

/**首页
 */
public class IndexTestPaperFragment extends BaseFragment {

	private static final String TAG = "IndexListEntityFragment";

	private List<TestPaper> testPaperList;

	private ListView lvBaseList;
	private selfStudyAdapter selfStudyAdapter;
	/**
	 * Index of the last page requested, -1 before any load; getMoreData moves it forward and rolls
	 * it back when a load brings nothing or fails.
	 */
	private int page = -1;
	/**
	 * Rows per page; the offset sent is the page index times this value.
	 */
	private Integer limit = 10;
	private SmartRefreshLayout refreshLayout;
	public static IndexTestPaperFragment createInstance(){
		return new IndexTestPaperFragment();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
	                         Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);//必须最先初始化
		setContentView(R.layout.index_text_fragmnet);//必须调用
		// initView must run before onResume, which reads lvBaseList and testPaperList.
		initView();
		initData();
		initEvent();
		return view;
	}


	@Override
	public void initView() {//必须调用
		testPaperList = new ArrayList<>();
		refreshLayout = view.findViewById(R.id.refreshLayout);
		refreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {//加载更多
			@Override
			public void onLoadmore(RefreshLayout refreshLayout) {
				getMoreData();
			}
		});
		refreshLayout.setOnRefreshListener(new OnRefreshListener() {//刷新
			@Override
			public void onRefresh(RefreshLayout refreshlayout) {

				// Clearing the list and resetting page to -1 makes the following getMoreData ask
				// for offset 0 and rebuild the list from scratch.
				testPaperList.clear();
				page = -1;
				getMoreData();
			}
		});

		//listview
		lvBaseList = view.findViewById(R.id.lvBaseList);
		lvBaseList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
				// Position i maps straight into testPaperList because the adapter is built on that
				// same list.
				TestPaper entity = testPaperList.get(i);
				findByUserIdAndTestPaperId(entity);
			}
		});

	}
	//异步请求加载列表
	private void getMoreData() {
		// num keeps the value from before the increment, so the request asks for page num+1:
		// starting from -1 the first call sends offset 0 and leaves page at 0, and the next sends
		// offset 10 and leaves page at 1.
		final int num=page++;
		runThread("IndexListEntityFragmentgetListAsync", new Runnable() {
			@Override
			public void run() {

				List<Parameter> list = new ArrayList<>();
				list.add(new Parameter("offset", (num + 1) * limit));
				list.add(new Parameter("limit", limit));
				list.add(new Parameter("goods", 1));

				// The request id is the negated target page: 0 for the first page, -1 for the
				// second.
				HttpRequest.testpaperPageMoney(list, -(num + 1), new OnHttpResponseListenerImpl(new IHttpResponseListener() {

					@Override
					public void onHttpSuccess(int id, String result) {
						// An empty JSON array means there are no more rows; page goes back to num,
						// so the next load-more asks for the same offset again.
						if (result.equals("[]")){
							page=num;
						}else{
							List<TestPaper> pagePapers = JSON.parseObject(result, new TypeReference<List<TestPaper>>() {});
							testPaperList.addAll(pagePapers);
							// Each time, a new adapter is set over the whole accumulated list
							// rather than updating the old one.
							selfStudyAdapter = new selfStudyAdapter(context,testPaperList);//为listvew填充数据
							lvBaseList.setAdapter(selfStudyAdapter);
						}
						// Both finish calls run whichever gesture started the load, so the spinner
						// stops after a refresh and after a load-more alike.
						refreshLayout.finishLoadmore();
						refreshLayout.finishRefresh();

					}
					@Override
					public void onHttpError(int id, String result, Exception e) {
						// Rolling page back on failure lets a retry request the same page; the
						// server's error text is shown when present, otherwise the exception
						// message.
						page = num;
						String errorMsg = StringUtil.isNotEmpty(result, true) ? result : e.getMessage();
						showShortToast(errorMsg);
						refreshLayout.finishLoadmore();
						refreshLayout.finishRefresh();
					}
				}));
			}
		});
	}


	@Override
	public void onResume() {//刷新
		// Only the first resume requests a page; later ones, e.g. back from buying, keep the loaded list.
		if (page == -1) {
			getMoreData();
		}
		// Rebinding the adapter shows the rows kept from earlier; dismissProgressDialog closes the
		// dialog left open by a tap that went on to BuyServiceActivity.
		selfStudyAdapter = new selfStudyAdapter(context,testPaperList);
		lvBaseList.setAdapter(selfStudyAdapter);
		super.onResume();
		dismissProgressDialog();
	}


	@Override
	public void initData() {//必须调用

	}

	@Override
	public void initEvent() {//必须调用

	}


	/**查询用户是否已购买试卷
	 * @param entry
	 */
	private void findByUserIdAndTestPaperId(final TestPaper entry) {
		// The dialog is closed here when the user declines or the request fails; otherwise
		// onResume closes it once the user comes back.
		showProgressDialog("正在检查试卷");

		runThread(TAG + "findByUserIdAndTestPaperId", new Runnable() {
			@Override
			public void run() {
				List<Parameter> list = new ArrayList<Parameter>();
				list.add(new Parameter("testPaperId", entry.getId()));
				list.add(new Parameter("userId", CommonTool.getUserId(context)));
				HttpRequest.findByUserIdAndTestPaperId(list, new OnHttpResponseListenerImpl(new IHttpResponseListener() {
					@Override
					public void onHttpSuccess(int id, String result) {

						JsonResult<UserBuyTestPaper> buyResult = JSON.parseObject(result, new TypeReference<JsonResult<UserBuyTestPaper>>() {});
						// Null data means there is no purchase record for this user and paper, so
						// the buy dialog is shown; otherwise the renewal dialog passes the current
						// expiry date on to BuyServiceActivity.
						if (buyResult.getData() == null) {
							AlertDialog alertDialog = new AlertDialog(context, "购买试卷", "您确定要购买[" + entry.getTitle() + "]吗?", entry.getCoin() + "学习币",
									null, 0, new AlertDialog.OnDialogButtonClickListener() {
								@Override
								public void onDialogButtonClick(int position, boolean isPositive) {
									if (isPositive == true) {
										// Started with request code 1, expecting a result.
										toActivity(BuyServiceActivity.createIntent(context,entry), 1);
									} else {
										dismissProgressDialog();
									}
								}
							});
							alertDialog.show();
						} else {
							AlertDialog alertDialog = new AlertDialog(context, "试卷续费", "您已购买，确定要续费[" + entry.getTitle() + "]吗?", entry.getCoin() + "学习币",
									null, 0, new AlertDialog.OnDialogButtonClickListener() {
								@Override
								public void onDialogButtonClick(int position, boolean isPositive) {
									if (isPositive == true) {
										toActivity(BuyServiceActivity.createIntent(context,entry,buyResult.getData().getExpireDate()), 1);
									} else {
										dismissProgressDialog();
									}
								}
							});
							alertDialog.show();
						}
					}

					@Override
					public void onHttpError(int i, String result, Exception e) {
						String errorMsg = StringUtil.isNotEmpty(result, true) ? result : e.getMessage();
						showShortToast(errorMsg);
						dismissProgressDialog();
					}
				}));

			}
		});

	}
}
