/*
 * Shows one question as a page and grades the user's answer. OptionsListChapterAdapter2 draws the
 * options. Types 1, 2 and 5 are graded on the first option tap, type 3 collects checked options
 * and is graded on "提交", and every other type only reveals the analysis. saveOnlyChildrenQuest
 * compares the chosen answer ids with each answer's correct flag, then updates the static Correct
 * counter and QuestionCommonActivity's static Score and isAnswer list and posts isAnswer on
 * EventBus. A "com.leyikao.jumptonext" local broadcast asks the host to move on, and onDestroy
 * resets the shared tallies.
 */
package com.cq.zktk.ui.tk.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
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
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.cq.zktk.R;
import com.cq.zktk.bean.Answer;
import com.cq.zktk.bean.Question;
import com.cq.zktk.custom.adapter.OptionsListChapterAdapter2;
import com.cq.zktk.custom.textview.HtmlTextView;
import com.cq.zktk.ui.tk.QuestionCommonActivity;
import com.cq.zktk.util.CommonTool;
import com.cq.zktk.util.HttpRequest;
import com.cq.zktk.util.IHttpResponseListener;
import com.cq.zktk.util.JsonResult;
import com.cq.zktk.util.OnHttpResponseListenerImpl;
import com.cq.zktk.util.SharedPrefrencesUtils;
import com.cq.zktk.util.ShareedPreferenceUtils;
import com.cq.zktk.view.NoScrollListview;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;

import zuo.biao.library.base.BaseFragment;
import zuo.biao.library.util.StringUtil;

/**
 * 试题
 */
@SuppressLint("ValidFragment")
public class QuestionItemChapterFragment extends BaseFragment {

    /**
     * 习题列表
     */
    private List<Question> questions;

    private LocalBroadcastManager mLocalBroadcastManager;

    /**
     * 答对的试题总数
     */
    public static int Correct = 0;

    private OptionsListChapterAdapter2 adapter;
    private Question questionBean;
    private StringBuffer sb;

    private NoScrollListview lv;      // 添加试题选项的列表
    private String title = "";
    private TextView tv_analysis_title;
    private TextView tv_analysis;
    private TextView tv_contentTitle;
    private LinearLayout ll_analysis; // 试题解析视图
    /**
     * Zero-based position of this question in questions, also used as the slot in
     * QuestionCommonActivity.isAnswer, so that list needs at least index + 1 entries.
     */
    private int index;

    /**
     * Wrong answers are sent to the server only when this is non-null and non-zero; the
     * three-argument constructor leaves it at 0, so those pages never send them.
     */
    private Integer questionSubjectId = 0;

    @SuppressLint("ValidFragment")
    public QuestionItemChapterFragment(int index, Integer questionSubjectId, List<Question> questions, String title) {
        super();
        this.index = index;
        this.title = title;
        this.questions = questions;
        this.questionSubjectId = questionSubjectId;
        this.questionBean = questions.get(index);
    }

    @Override
    public void initView() {
    }

    @Override
    public void initData() {
    }

    @SuppressLint("ValidFragment")
    public QuestionItemChapterFragment(int index, List<Question> questions, String title) {
        super();
        this.index = index;
        this.title = title;
        this.questions = questions;
        this.questionBean = questions.get(index);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        setContentView(R.layout.pager_item);

        ll_analysis = (LinearLayout) findViewById(R.id.ll_analysis);
        tv_analysis_title = (TextView) findViewById(R.id.tv_analysis_title);
        tv_analysis = (TextView) findViewById(R.id.tv_analysis);
        tv_contentTitle = (TextView) findViewById(R.id.tv_contentTitle);

        lv = (NoScrollListview) findViewById(R.id.lv_options);
        TextView tv_paper_name = (TextView) findViewById(R.id.tv_paper_name);         // 题型
        TextView tv_sequence = (TextView) findViewById(R.id.tv_sequence);         // 页码
        TextView tv_total_count = (TextView) findViewById(R.id.tv_total_count);     // 试卷总共页码
        HtmlTextView tv_description = (HtmlTextView) findViewById(R.id.tv_description);         // 试题内容

        TextView tvBtnTopTitle = (TextView) findViewById(R.id.tvBtnTopTitle);

        final Button btn_submit = (Button) findViewById(R.id.btn_submit);    // 下一题、提交、查看解析
        btn_submit.setText("下一题");


        // 本地广播管理器
        mLocalBroadcastManager = LocalBroadcastManager.getInstance(getActivity());

        // The flags set later (isClickEvent, isClick, selectedPosition, selectedPositions) control
        // how the adapter draws the options, and each change is followed by notifyDataSetChanged
        // to redraw them.
        adapter = new OptionsListChapterAdapter2(getActivity(), questionBean, lv, index);
        lv.setAdapter(adapter);

        // The index is shown one-based; index 0 in a list of 10 displays "1" and "/10".
        tv_sequence.setText("" + (index + 1));// 当前是第几页
        tv_total_count.setText("/" + questions.size()); //共几页

        final int type = questionBean.getType();
        sb = new StringBuffer();

        tvBtnTopTitle.setVisibility(View.GONE);

        // Single-answer types share one path: tapping an option both selects and grades it.
        if (type == 1 ||
                type == 2 ||
                type == 5) {

            //5--材料题
            if (type == 5) {
                //材料题标题
                tv_contentTitle.setText(questionBean.getContentTitle());
                tv_contentTitle.setVisibility(View.VISIBLE);
            }

            // 设置题目内容
            SpannableStringBuilder spanBuilder = new SpannableStringBuilder();
            // The builder only gathers the content, and toString hands the HTML text on unchanged.
            spanBuilder.append(questionBean.getContent());
            tv_description.setHtmlFromString(spanBuilder.toString(), false, HttpRequest.URL_BASE, null);

            lv.setChoiceMode(ListView.CHOICE_MODE_SINGLE);   // 设为单选模式

            lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view,
                                        int position, long id) {
                    adapter.isClickEvent = true;
                    adapter.selectedPosition = position;
                    adapter.isClick = true;
                    adapter.notifyDataSetChanged();

                    // The row id is used as a position in getAnswers(), which relies on the
                    // adapter's item ids matching answer positions.
                    Answer answer = questionBean.getAnswers().get((int) id);

                    saveOnlyChildrenQuest(answer.getId() + "");
                    // Disabling the list makes the first tap final, so each question is graded
                    // only once.
                    lv.setEnabled(false);// 禁用点击效果
                }
            });
            btn_submit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Here the button only moves on and does not grade, so an unanswered
                    // single-choice question can be skipped.
                    Intent intent = new Intent("com.leyikao.jumptonext");
                    mLocalBroadcastManager.sendBroadcast(intent);
                }
            });
        } else if (type == 3) {

            // 设置题目内容
            btn_submit.setText("提交");
            lv.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE); // 可以多选
            tv_description.setHtmlFromString(questionBean.getContent(), false, HttpRequest.URL_BASE, null);

            lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    adapter.isClickEvent = true;
                    adapter.notifyDataSetChanged();
                }
            });

            btn_submit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (btn_submit.getText().toString().equals("提交")) {
                        // Checked row ids are used as positions in getAnswers(), as in the
                        // single-choice path.
                        long[] checkPoints = lv.getCheckedItemIds();
                        if (checkPoints.length == 0) {
                            showShortToast("请选择至少一个答案");
                            return;
                        }
                        List<Integer> options = new ArrayList<>();
                        String ids = "";
                        for (int i = 0; i < checkPoints.length; i++) {
                            long checkedId = checkPoints[i];
                            options.add(questionBean.getAnswers().get((int) checkedId).getId());// 添加当前答案到选择集合

                            // Ids are built with a leading comma, so choosing answers with ids 3
                            // and 7 gives ",3,7", and substring(1) below yields "3,7".
                            ids = ids + "," + questionBean.getAnswers().get((int) checkedId).getId();
                        }
                        adapter.selectedPositions = options;
                        sb.setLength(0); // 清空sb
                        saveOnlyChildrenQuest(ids.substring(1));
                        adapter.isClick = true;
                        adapter.notifyDataSetChanged();
                        lv.setEnabled(false);// 禁用点击效果
                        // The button text acts as the state: after grading, the same button sends
                        // the next-question broadcast instead.
                        btn_submit.setText("下一题");
                    } else if (btn_submit.getText().toString().equals("下一题")) {
                        Intent intent = new Intent("com.leyikao.jumptonext");
                        mLocalBroadcastManager.sendBroadcast(intent);
                    }
                }
            });
        } else {
            // Types other than 1 to 5 skip setting the content and button text but still get the
            // analysis button.
            if (type == 4) {
                tvBtnTopTitle.setVisibility(View.VISIBLE);
                tv_description.setHtmlFromString(questionBean.getContent(), false, HttpRequest.URL_BASE, null);
                btn_submit.setText("查看解析");
            }
            btn_submit.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    ll_analysis.setVisibility(View.VISIBLE);
                    tv_analysis.setText(Html.fromHtml(questionBean.getAnalysis()));
                }
            });
            // Questions without options are marked correct as soon as their view is built.
            questionBean.setCorrect(1);
        }
        // The type is used directly as an index into CommonTool.questionTypes.
        tv_paper_name.setText(CommonTool.questionTypes[type]);
        return view;
    }

    /**
     * 保存习题答案并判断对错
     * @param useranswer 用户选择的答案id，以逗号分隔
     */
    public void saveOnlyChildrenQuest(String useranswer) {
        Question quest = questions.get(index);
        List<String> arrUseranswer = Arrays.asList(useranswer.split(","));
        boolean isCorrect = true;
        for (Answer re : quest.getAnswers()) {
            // Because && binds tighter than ||, an answer fails the whole question if it is
            // correct but not chosen, or wrong (flag 0) but chosen; other flag values are ignored.
            if (1 == re.getCorrect() && (!arrUseranswer.contains(re.getId() + "")) || re.getCorrect() == 0 && arrUseranswer.contains(re.getId() + "")) {
                isCorrect = false;
                break;
            }
        }
        if (isCorrect) {
            Correct++;
            QuestionCommonActivity.Score += questionBean.getScore();
            // Removing then inserting at index replaces the slot in place, keeping the list size
            // unchanged.
            QuestionCommonActivity.isAnswer.remove(index);
            QuestionCommonActivity.isAnswer.add(index, 1);
            Intent intent = new Intent("com.leyikao.jumptonext");
            mLocalBroadcastManager.sendBroadcast(intent);
            SharedPrefrencesUtils.saveData(view.getContext(), String.valueOf(QuestionCommonActivity.Score), "QChapterScore");
            SharedPrefrencesUtils.saveData(view.getContext(), String.valueOf(Correct), "QChapterCorrect");
        } else {
            QuestionCommonActivity.isAnswer.remove(index);
            QuestionCommonActivity.isAnswer.add(index, 2);

            ll_analysis.setVisibility(View.VISIBLE);
            String rightAnswer = "正确答案：";
            for (int i = 0; i < quest.getAnswers().size(); i++) {
                // Positions are turned into letters, so correct answers at positions 0 and 2 give
                // "正确答案：A,C,".
                rightAnswer += quest.getAnswers().get(i).getCorrect() == 1 ? numberToLetter(i + 1) + "," : "";
            }
            // Drops the trailing comma, turning "正确答案：A,C," into "正确答案：A,C".
            rightAnswer = rightAnswer.substring(0, rightAnswer.length() - 1);
            tv_analysis_title.setText(Html.fromHtml(rightAnswer + "<br/>解析:"));
            tv_analysis.setText(Html.fromHtml(questionBean.getAnalysis()));

            //添加错题
            if (questionSubjectId != null && questionSubjectId != 0) {
                runThread("tv_favorite", new Runnable() {
                    @Override
                    public void run() {
                        // Gives, for example, {"questionId":5,"userId":42,"classifyId":3}; a
                        // missing USER_ID preference sends -1.
                        final String params = String.format(Locale.CHINA,
                                "{\"questionId\":%s,\"userId\":%s,\"classifyId\":%s}",
                                questionBean.getId(),
                                ShareedPreferenceUtils.getPrefInt(context, "USER_ID", -1),
                                questionSubjectId);

                        HttpRequest.saveErrQuest(params, new OnHttpResponseListenerImpl(new IHttpResponseListener() {
                            @Override
                            public void onHttpSuccess(int requestCode, String resultJson) {
                                JsonResult<String> result = JSON.parseObject(resultJson,
                                        new TypeReference<JsonResult<String>>() {
                                        });
                                if (!result.checkSuccess()) {
                                    result.getCode();
                                }
                            }

                            @Override
                            public void onHttpError(int requestCode, String error, Exception e) {
                                // Shows the server's error text, or the exception message when
                                // that text is empty.
                                showShortToast(StringUtil.isNotEmpty(error, true) ? error : e.getMessage());
                            }
                        }));
                    }
                });
            }

        }
        // Posted after both outcomes, so subscribers always get the updated isAnswer list.
        EventBus.getDefault().post(QuestionCommonActivity.isAnswer);
    }

    @Override
    public void initEvent() {
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }


    @Override
    public void onResume() {
        super.onResume();
        // When the activity's isShowJX flag is set, every page shows its correct answer and
        // analysis on resume; otherwise the panel is hidden and cleared, including an analysis
        // shown after a wrong answer.
        if (QuestionCommonActivity.isShowJX) {
            ll_analysis.setVisibility(View.VISIBLE);
            String rightAnswer = "正确答案：";
            for (int i = 0; i < questionBean.getAnswers().size(); i++) {
                rightAnswer += questionBean.getAnswers().get(i).getCorrect() == 1 ? numberToLetter(i + 1) + "," : "";
            }
            // "正确答案：" has 5 characters, so the title is set only when at least one letter was
            // added.
            if (rightAnswer.length() > 5) {
                rightAnswer = rightAnswer.substring(0, rightAnswer.length() - 1);
                tv_analysis_title.setText(Html.fromHtml(rightAnswer + "<br/>解析:"));
            }
            tv_analysis.setText(Html.fromHtml(questionBean.getAnalysis()));
        } else {
            ll_analysis.setVisibility(View.GONE);
            tv_analysis.setText("");
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        super.onDestroyView();
        // Destroying any page clears the tallies shared by all pages.
        QuestionCommonActivity.isAnswer.clear();
        QuestionCommonActivity.Score = 0.0;
        Correct = 0;
    }

    /**
     * Spreadsheet-column style numbering, returning null for num <= 0. Tracing 28: num becomes 27,
     * 27 % 26 = 1 gives "B" and num = 1; the next pass lowers num to 0 and prepends "A", giving
     * "AB". Likewise 1 gives "A", 26 gives "Z" and 27 gives "AA".
     */
    private String numberToLetter(int num) {
        if (num <= 0) {
            return null;
        }
        String letter = "";
        num--;
        do {
            if (letter.length() > 0) {
                num--;
            }
            letter = ((char) ((num % 26) + 'A')) + letter;
            num = (num - (num % 26)) / 26;
        } while (num > 0);

        return letter;
    }
}
