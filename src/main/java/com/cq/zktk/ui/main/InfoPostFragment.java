/*
 * Builds the tabbed post screen. It asks the server on a background thread for the sub-type names
 * of type 1, puts "全部" in front of them, and creates one InfoPostEntityFragment per title inside a
 * ViewPager tied to an XTabLayout. The tabs and pager are set up only in the success callback, so
 * if the request fails the error is only logged and no tabs appear.
 */
package com.cq.zktk.ui.main;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.androidkun.xtablayout.XTabLayout;
import com.cq.zktk.R;
import com.cq.zktk.util.FragmentAdapter;
import com.cq.zktk.util.HttpRequest;
import com.cq.zktk.util.IHttpResponseListener;
import com.cq.zktk.util.OnHttpResponseListenerImpl;

import java.util.ArrayList;
import java.util.List;

import zuo.biao.library.base.BaseFragment;
import zuo.biao.library.model.Parameter;

public class InfoPostFragment extends BaseFragment {

	private static final String TAG = "InfoPostFragment";
	private Context mContext;
	private ViewPager index_viewpager_post;
	private XTabLayout xTablayout;
	private FragmentAdapter pagerAdapter;
	/**
	 * Pager pages, added in the same order as the titles, so tab n shows the list for title n.
	 */
	private ArrayList<Fragment> fragments = new ArrayList<>();

	public static InfoPostFragment createInstance() {
		return new InfoPostFragment();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		setContentView(R.layout.info_post_tab_fragment);
		initView();
		initData();
		initEvent();
		return view;
	}


	@Override
	public void initView() {
		//初始化栏目
		runThread("listSubTypeByType", new Runnable() {
			@Override
			public void run() {
				List<Parameter> list = new ArrayList<>();
				//查询栏目
				list.add(new Parameter("type", 1));
				HttpRequest.listSubTypeByType(list, new OnHttpResponseListenerImpl(new IHttpResponseListener() {
					@Override
					public void onHttpSuccess(int id, String result) {
						// The response is a JSON array of sub-type names.
						ArrayList<String> listSubType = JSON.parseObject(result, new TypeReference<ArrayList<String>>() {});
						ArrayList<String> titles = new ArrayList<>();
						titles.add("全部");
						titles.addAll(listSubType);
						//xTablerLayout
						xTablayout = (XTabLayout) view.findViewById(R.id.xTablayout);
						xTablayout.setOnTabSelectedListener(new XTabLayout.OnTabSelectedListener() {
							@Override
							public void onTabSelected(XTabLayout.Tab tab) {
							}

							@Override
							public void onTabUnselected(XTabLayout.Tab tab) {
							}

							@Override
							public void onTabReselected(XTabLayout.Tab tab) {
							}
						});
						index_viewpager_post = view.findViewById(R.id.index_viewpager_post);
						for (String title : titles) {
							// Each page receives its tab title as the sub-type to filter on.
							fragments.add(new InfoPostEntityFragment(title));
						}
						// The adapter takes the activity's fragment manager together with the
						// matching fragments and titles lists.
						pagerAdapter = new FragmentAdapter(getActivity().getSupportFragmentManager(), fragments, titles);
						index_viewpager_post.setAdapter(pagerAdapter);
						xTablayout.setupWithViewPager(index_viewpager_post);//将TabLayout和ViewPager关联起来。

					}

					@Override
					public void onHttpError(int id, String result, Exception e) {
						Log.e(TAG, "获取失败：" + e.getMessage());
					}
				}));

			}
		});


	}


	@Override
	public void initData() {

	}

	@Override
	public void initEvent() {

	}
}
