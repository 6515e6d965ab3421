/*
 * Shows one entry of the shared QuesrionDetailActivity.questionlist as a pager page and lets the
 * user pick and submit answers. The question is looked up by index, either in the index
 * constructor or in onCreateView from the saved arguments. onCreateView then picks single or
 * multiple choice by question type and wires the submit button to saveOnlyChildrenQuest. That
 * method attaches an ExamAnswer to the shared list entry and sends it. On success it broadcasts
 * "com.leyikao.jumptonext" and resets QuesrionDetailActivity.time; on rejection or error it
 * removes the answer again.
 */
package com.cq.zktk.ui.tk.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.TextView;

import com.alibaba.fastjson.TypeReference;
import com.cq.zktk.R;
import com.cq.zktk.bean.ExamAnswer;
import com.cq.zktk.bean.Question;
import com.cq.zktk.bean.TestPaperQuestion;
import com.cq.zktk.custom.adapter.OptionsListAdapter;
import com.cq.zktk.ui.tk.QuesrionDetailActivity;
import com.cq.zktk.util.CommonTool;
import com.cq.zktk.util.HttpRequest;
import com.cq.zktk.util.IHttpResponseListener;
import com.cq.zktk.util.JsonResult;
import com.cq.zktk.util.OnHttpResponseListenerImpl;
import com.cq.zktk.util.ShareedPreferenceUtils;
import com.cq.zktk.view.NoScrollListview;

import zuo.biao.library.base.BaseFragment;
import zuo.biao.library.util.JSON;
import zuo.biao.library.util.StringUtil;

public class QuestionItemFragment extends BaseFragment {
    
    /**
     * Position in questionlist; it is shown as index+1 and is used again at submit time to find
     * the same entry.
     */
    private int index;
	private Question questionBean;//题目
	private TestPaperQuestion testPaperQuestion;//试题
	private StringBuffer sb;
	private OptionsListAdapter adapter;
	private NoScrollListview lv;
	private TextView tv_contentTitle;
	/**
	 * Leaves questionBean null, so onCreateView must find "index" in the arguments that the other
	 * constructor stored.
	 */
	public QuestionItemFragment(){}
	/**
	 * Reads the question right away, so idx must be a valid position in questionlist at
	 * construction time. onCreateView relies on the two fields set here, or reads them again from
	 * the index kept in the arguments when the system made the page through the no-argument
	 * constructor.
	 */
	public QuestionItemFragment(int idx){
        this.index = idx;
        testPaperQuestion = QuesrionDetailActivity.questionlist.get(index);
        questionBean = testPaperQuestion.getQuestion();
        Bundle arguments = new Bundle();
        arguments.putInt("index", idx);
        setArguments(arguments);
    }
	
	/**
	 * Only set in onCreateView, so a submit can only send its broadcast after the view has been
	 * created.
	 */
	LocalBroadcastManager mLocalBroadcastManager;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		// A null question means the page came through the no-argument constructor; getArguments()
		// must then hold "index".
		if (questionBean == null) {
			index = getArguments().getInt("index");
			testPaperQuestion = QuesrionDetailActivity.questionlist.get(index);
			questionBean = testPaperQuestion.getQuestion();
		}
		
		setContentView(R.layout.pager_item);

		lv = (NoScrollListview) findViewById(R.id.lv_options);
		tv_contentTitle = (TextView) findViewById(R.id.tv_contentTitle);
		TextView tv_paper_name = (TextView) findViewById(R.id.tv_paper_name);//题型（如单选题）
		TextView tv_sequence = (TextView) findViewById(R.id.tv_sequence);//当前是第几题
		TextView tv_total_count = (TextView) findViewById(R.id.tv_total_count);//总共多少道题
		TextView tv_description = (TextView) findViewById(R.id.tv_description);//题目内容
		TextView tvBtnTopTitle = (TextView) findViewById(R.id.tvBtnTopTitle);
		Button btn_submit = (Button) findViewById(R.id.btn_submit);// 提交按钮
		
		//初始化本地广播实例对象
        mLocalBroadcastManager = LocalBroadcastManager.getInstance(getActivity());
		// The adapter gets the same question, list view and index that this page shows.
		adapter = new OptionsListAdapter(getActivity(), testPaperQuestion, lv, index);
		lv.setAdapter(adapter);
		// Index 0 is shown as "1", giving a display such as "1" and "/20".
		tv_sequence.setText(index+1+"");
		tv_total_count.setText("/" + QuesrionDetailActivity.questionlist.size());
		// The type picks the branch: 1, 2 and 5 are single choice, 3 is multiple choice, and any
		// other value gets no choice handling. It also indexes CommonTool.questionTypes, so it
		// must lie inside that array.
		final int type = questionBean.getType();
		
		tv_description.setText(Html.fromHtml(questionBean.getContent()));
		sb = new StringBuffer();
		
		tvBtnTopTitle.setVisibility(View.GONE);
		
		// Type 5 shares the single-choice handling and also shows the contentTitle heading above
		// the content.
		if (type == 1||type == 2||type == 5) {
			// 设置标题
			if (type == 5) {
				tv_contentTitle.setText(questionBean.getContentTitle());
				tv_contentTitle.setVisibility(View.VISIBLE);
			}
			SpannableStringBuilder builder = new SpannableStringBuilder();  
			builder.append(questionBean.getContent());
			tv_description.setText(Html.fromHtml(builder.toString()));
			
			// 答案列表为单选模式
			lv.setChoiceMode(NoScrollListview.CHOICE_MODE_SINGLE);
			
			lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> arg0, View view, int position,
						long id) {
					// Raises the adapter's flag and then redraws the rows, so the adapter sees the
					// new checked state.
					adapter.isClickEvent = true;
					adapter.notifyDataSetChanged();
				}
			});

			btn_submit.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					// Each checked id is used as an index into getAnswers(), so the adapter's item
					// ids must equal option positions.
					long[] checkedItemIds = lv.getCheckedItemIds();
					if(checkedItemIds.length == 0) {
						showShortToast("请选择至少一个答案");
					}else {
						// For checked ids {0, 2} whose answers have ids 11 and 13, the loop builds
						// ",11,13".
						String answer = "";
						for (int i = 0; i < checkedItemIds.length; i++) {
							answer += "," + questionBean.getAnswers().get((int) checkedItemIds[i]).getId();
						}
						sb.setLength(0);
						// The empty case was handled above, so answer starts with a comma and
						// substring(1) gives "11,13".
						saveOnlyChildrenQuest(answer.substring(1));
					}
				}
			});

		} 
		else if (type == 3) {// 多选模式

			btn_submit.setText("提交");
			// Multiple choice allows several checked rows, so the same id loop can join more than
			// one answer id.
			lv.setChoiceMode(NoScrollListview.CHOICE_MODE_MULTIPLE);

			tv_description.setText(Html.fromHtml(questionBean.getContent()));

			lv.setChoiceMode(NoScrollListview.CHOICE_MODE_MULTIPLE);

			lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> arg0, View view, int position,
						long id) {
		            new TextView(context);
					adapter.isClickEvent = true;
					adapter.notifyDataSetChanged();
				}
			});

			btn_submit.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {

					long[] checkedItemIds = lv.getCheckedItemIds();
					if(checkedItemIds.length == 0) {
						showShortToast("请选择至少一个答案");
					}else {
						String answer = "";
						for (int i = 0; i < checkedItemIds.length; i++) {
							answer += "," + questionBean.getAnswers().get((int) checkedItemIds[i]).getId();
						}
						sb.setLength(0);
						saveOnlyChildrenQuest(answer.substring(1));
					}
				}
			});
		}else {
			// Other types have no selectable options here: submit sends an empty answer, and
			// correct is set to 1 on the shared question object.
			tvBtnTopTitle.setVisibility(View.VISIBLE);
			btn_submit.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					saveOnlyChildrenQuest("");
				}
			});
			questionBean.setCorrect(1);
			
		}

		tv_paper_name.setText(CommonTool.questionTypes[type]);
		
		return view;
	}

	/**
	 * answerId is a comma-joined list of answer ids, or "" for types without options.
	 */
	public void saveOnlyChildrenQuest(final String answerId) {
		runThread("saveOnlyChildrenQuest", new Runnable() {

			@Override
			public void run() {
				showProgressDialog("正在提交答案");
				ExamAnswer exam = new ExamAnswer();
				// tpqId is the id of the paper question at index. userId falls back to -1 when no
				// "USER_ID" preference exists, and saveTime is the activity's shared timer value.
				exam.setTpqId(QuesrionDetailActivity.questionlist.get(index).getId());
				exam.setUserId(ShareedPreferenceUtils.getPrefInt(context, "USER_ID", -1));
				exam.setAnswer(answerId);
				exam.setSaveTime(QuesrionDetailActivity.time);
				// The answer sits on the shared entry before the reply arrives. Both failure paths
				// set it back to null, so it only stays after a successful save.
				QuesrionDetailActivity.questionlist.get(index).setExamAnswer(exam);
				HttpRequest.saveOnlyChildrenQuest(JSON.toJSONString(exam), new OnHttpResponseListenerImpl(new IHttpResponseListener() {
					
					@Override
					public void onHttpSuccess(int requestCode, String result) {
						JsonResult<String> jr = JSON.parseObject(result,
								new TypeReference<JsonResult<String>>() {
								});
						if (jr.checkSuccess()) {
							// 发送广播
							Intent intent = new Intent("com.leyikao.jumptonext");
							mLocalBroadcastManager.sendBroadcast(intent);
							QuesrionDetailActivity.time = 0;
						} else {
							showShortToast(jr.getValue());
							QuesrionDetailActivity.questionlist.get(index).setExamAnswer(null);
						}
						dismissProgressDialog();
					}
					
					@Override
					public void onHttpError(int requestCode, String result, Exception error) {
						// Shows the response body when it is not blank; otherwise it shows the
						// exception message.
						showShortToast(StringUtil.isNotEmpty(result, true) ? result : error.getMessage());
						dismissProgressDialog();
						QuesrionDetailActivity.questionlist.get(index).setExamAnswer(null);
					}
				}));
			}
		});
	}


	/**
	 * onCreateView does all setup directly, so these hooks stay empty.
	 */
	@Override
	public void initView() {
   		
	}

	@Override
	public void initEvent() {
   		
	}

	@Override
	public void initData() {
		
	}


}
