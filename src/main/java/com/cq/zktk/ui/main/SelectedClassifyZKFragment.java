/*
 * Lists 自考 subjects from the server in a ListView for the subject-picking screen. When its view is
 * created it runs the base init steps and starts a refresh. getListAsync builds the query from the
 * page number and from the level and category filters kept statically on
 * SelectedClassifyTabActivity. It parses the reply into Classify items and hands them to
 * onLoadSucceed, and setList feeds the list to a ClassifyAdapter.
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
import com.cq.zktk.bean.ChooseCoursesBean;
import com.cq.zktk.bean.Classify;
import com.cq.zktk.custom.adapter.ClassifyAdapter;
import com.cq.zktk.util.CommonTool;
import com.cq.zktk.util.HttpRequest;
import com.cq.zktk.util.IHttpResponseListener;
import com.cq.zktk.util.OnHttpResponseListenerImpl;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import zuo.biao.library.base.BaseListFragment;
import zuo.biao.library.interfaces.AdapterCallBack;
import zuo.biao.library.model.Parameter;
import zuo.biao.library.util.StringUtil;

public class SelectedClassifyZKFragment extends BaseListFragment<Classify, ListView, ClassifyAdapter> {
	private static final String TAG = "SelectedClassifyZKFragment";

	public static SelectedClassifyZKFragment createInstance() {
		return new SelectedClassifyZKFragment();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The layout is passed to the base class before the init calls, and onRefresh then starts
		// the first load.
		super.onCreateView(inflater, container, savedInstanceState, R.layout.selected_classify_zk_fragment);
		initView();
		initData();
		initEvent();
		onRefresh();
		return view;
	}

	@Override
	public void initView() {//必须调用
		super.initView();
	}

	@Override
	public void setList(List<Classify> list) {
		// The base class calls createAdapter or refreshAdapter, and refreshAdapter hands the
		// received list to the adapter.
		setList(new AdapterCallBack<ClassifyAdapter>() {
			@Override
			public void refreshAdapter() {
				adapter.refresh(list);
			}

			@Override
			public ClassifyAdapter createAdapter() {
				return new ClassifyAdapter(context);
			}

		});
	}

	@Override
	public void initData() {//必须调用
		super.initData();

	}

	/**
	 * Page size used for paging: offset is page*limit, so page 2 asks from offset 400.
	 */
	private int limit = 200;
	@Override
	public void getListAsync(final int page) {
		showProgressDialog("正在读取");
		runThread("SelectedClassifyZKFragmentgetListAsync", new Runnable() {
			@Override
			public void run() {
    		    List<Parameter> parameterList = new ArrayList<Parameter>();
    			
    			parameterList.add(new Parameter("offset", page*limit));
    			parameterList.add(new Parameter("limit", limit));
    			// type and classType are always sent as 1 for this tab.
    			parameterList.add(new Parameter("type", 1));
    			parameterList.add(new Parameter("classType", 1));
    			// The default classSubType of -1 leaves the level filter out of the query.
    			if (SelectedClassifyTabActivity.classSubType>=0) {
        			parameterList.add(new Parameter("classSubType", SelectedClassifyTabActivity.classSubType));   				
    			}
    			// A blank category, as after choosing 所有, sends no name filter; "法律" is sent as
    			// "法律-".
    			if (SelectedClassifyTabActivity.classSubStr != null && SelectedClassifyTabActivity.classSubStr.trim().length() > 0) {
        			parameterList.add(new Parameter("name", SelectedClassifyTabActivity.classSubStr+"-"));   				
    			}
    		    parameterList.add(new Parameter("userId", CommonTool.getUserId(context)));
    		    
				// The negated page number is passed as the request code.
				HttpRequest.findSubjectPageNone(parameterList, -page
                        ,new OnHttpResponseListenerImpl(new IHttpResponseListener() {
                            @Override
                            public void onHttpSuccess(int requestCode, String resultJson) {
								Gson gson = new Gson();
								ChooseCoursesBean chooseCoursesBean = gson.fromJson(resultJson, ChooseCoursesBean.class);
								// With null rows the fragment shows 暂无数据 and returns without
								// calling onLoadSucceed.
								if (null == chooseCoursesBean.getRows()) {
									showShortToast("暂无数据");
									dismissProgressDialog();
									return;
								}

								// The rows are serialized back to JSON with Gson and then parsed
								// with fastjson into Classify objects.
								String rowsStr = gson.toJson(chooseCoursesBean.getRows());
								List<Classify> list = JSON.parseObject(rowsStr
                                        , new TypeReference<List<Classify>>() {});
								onLoadSucceed(page, list);
								dismissProgressDialog();
                            }
                            @Override
                            public void onHttpError(int requestCode, String error, Exception e) {
                                showShortToast(StringUtil.isNotEmpty(error, true) ? error : e.getMessage());
                                dismissProgressDialog();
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
			public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
				// Clicking an item only shows its row id in a toast.
				showShortToast(id + "");
			}
		});
	}
}
