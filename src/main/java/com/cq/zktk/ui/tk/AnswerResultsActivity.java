/*
 * Shows the result screen for a finished exam, built from the answer sheet, question list, score
 * and correct-count strings passed in the starting intent. initData fills the score, correct count
 * and unanswered count, where an answer-sheet entry of 0 counts as unanswered. It then adds up
 * every question's score to get the full mark and compares the shown score against it to pick a
 * face image and remark. Last, it groups the answers by question type and adds a type label and a
 * five-column grid for each group to llDatas, numbering questions on from group to group.
 */
package com.cq.zktk.ui.tk;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cq.zktk.R;
import com.cq.zktk.bean.Question;
import com.cq.zktk.custom.adapter.answerResultAapter;
import com.cq.zktk.util.CommonTool;
import com.cq.zktk.view.NoScrollGridView;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class AnswerResultsActivity extends Activity {
	
	/**
	 * Container that receives one label and one grid for each question type, added in initData.
	 */
	private LinearLayout llDatas;
	
    private ImageView tvExaminationHand; // 考试小脸
    private TextView tvExaminationScore; // 考试分数
    private TextView tvExaminationScoreDetail; // 考试评语
	private TextView tvSuccessRate; // 答对题数
    private TextView tvRemainCount; // 剩余数量
	private ImageView back;
	
	private List<Integer> answerSheet;
	private List<Question> questionData;
	private String answerScore;
	private String answerCorrect;
	/**
	 * Running count of unanswered questions; it starts at 0 and is counted once per initData call.
	 */
	private int lostAnswer = 0;
	
	
	@Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);

        setContentView(R.layout.activity_answer_results);
        
        llDatas = (LinearLayout) findViewById(R.id.llDatas);
        tvExaminationHand = (ImageView) findViewById(R.id.tvExaminationHand);
        tvExaminationScore = (TextView) findViewById(R.id.tvExaminationScore);
        tvExaminationScoreDetail = (TextView) findViewById(R.id.tvExaminationScoreDetail);
        tvSuccessRate = (TextView) findViewById(R.id.tvSuccessRate);
        tvRemainCount = (TextView) findViewById(R.id.tvRemainCount);
        back = (ImageView) findViewById(R.id.back);
        
        back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
        
        initData();
    }
	
	private void initData(){
		
		// The answer sheet must be parallel to questionData: entry i holds the answer to question
		// i, and 0 means unanswered.
		answerSheet = (List<Integer>) getIntent().getSerializableExtra("answerSheet");
		questionData = (List<Question>) getIntent().getSerializableExtra("questionData");
		
		answerScore = getIntent().getStringExtra("answerScore");
		answerCorrect = getIntent().getStringExtra("answerCorrect");
		
		for (int i = 0; i < answerSheet.size(); i++) {
			Log.e("List数据", "" + answerSheet.get(i));
		}
		
		// A missing or empty score shows as "0", so the parse below still gets a number.
		if (answerScore == null) {
			tvExaminationScore.setText("0");
		} else if(answerScore.equals("")){
			tvExaminationScore.setText("0");
		} else {
			tvExaminationScore.setText(answerScore);
		}
		
		// A missing or empty correct count likewise shows as zero questions.
		if (answerCorrect == null) {
			tvSuccessRate.setText("0 题"); // 答对题数
		} else if(answerCorrect.equals("")){
			tvSuccessRate.setText("0 题"); // 答对题数
		} else {
			tvSuccessRate.setText(answerCorrect + " 题"); // 答对题数
		}
		
		// 答题卡中为0的即未作答
		for (int i = 0; i < answerSheet.size(); i++) {
			if (answerSheet.get(i) == 0) {
				lostAnswer = lostAnswer + 1;
			}
		}
		
		tvRemainCount.setText(lostAnswer + " 题"); // 未答题数
		
		// 按题型分组答题结果，同时累计总分
        final LinkedHashMap<Integer,List<Integer>> questions = new LinkedHashMap<Integer,List<Integer>>();
        int i = 0;
        int score = 0;
        for (Question item : questionData) {
        	if (!questions.containsKey(item.getType())) {
        		questions.put(item.getType(),new ArrayList<Integer>());
        	}
        	// Uses the shared index i to take the answer that matches this question, so
        	// answerSheet must have at least as many entries as questionData.
        	questions.get(item.getType()).add(answerSheet.get(i));
        	score += item.getScore();
        	i++;
        }
        
        // Reads the score back from the view rather than from answerScore, so the empty and null
        // cases above count as 0.
        Double aScore = Double.parseDouble(tvExaminationScore.getText().toString());
        
        // Thresholds are fractions of the summed full mark. With a total of 100, a score of 59
        // gets the low face, 75 the middle face, and 90 or more the top face.
        if (aScore < score * 0.6) {
			// 给出不好表情的笑脸
			tvExaminationHand.setImageResource(R.drawable.bg_xiaolian_low);
			//考试信息 - 请再接再厉!
			tvExaminationScoreDetail.setText("请再接再厉!");
		} else if (aScore < score * 0.9) {
			// 给出中等笑脸
			tvExaminationHand.setImageResource(R.drawable.bg_xiaolian_n);
			//考试信息 - 做的不错哟! 继续加油!
			tvExaminationScoreDetail.setText("做的不错哟! 继续加油!");
		} else {
			// 给出优秀的笑脸
			tvExaminationHand.setImageResource(R.drawable.bg_xiaolian);
			//考试信息 - 做的不错哟! 继续加油!
			tvExaminationScoreDetail.setText("做的不错哟! 继续加油!");
		}

        // The number of the first question in the current group. It is passed to the adapter and
        // advanced by the group size, so groups of 3 and 5 start at 1 and 4.
        int number = 1;
        for(Map.Entry<Integer, List<Integer>> entry:questions.entrySet()) {
        	TextView tv_question_type = new TextView(this);
            tv_question_type.setGravity(Gravity.LEFT);// 左对齐显示
            LinearLayout.LayoutParams typeLayoutParams = new LinearLayout.LayoutParams(200,45); 
            // Only the first type label gets no top margin, so later labels sit apart from the
            // grid above them.
            if (number == 1) {
	        	typeLayoutParams.setMargins(1*8, 0, 0, 0); //设置控件之间间距
			} else {
				typeLayoutParams.setMargins(1*8, 9, 0, 0); //设置控件之间间距
			}
            tv_question_type.setLayoutParams(typeLayoutParams); 
            // The type value is used as an index into CommonTool.questionTypes, so each type must
            // be a valid index there.
            tv_question_type.setText(CommonTool.questionTypes[entry.getKey()]);
            llDatas.addView(tv_question_type);
            
        	NoScrollGridView currentgridview	= new NoScrollGridView(this.getBaseContext());
    		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);// 设置GridView的尺寸
    		layoutParams.setMargins(20, 0, 20, 0); //设置控件之间间距
    		currentgridview.setLayoutParams(layoutParams);
    		currentgridview.setNumColumns(5);		// 设置GridView每行的列数
    		currentgridview.setHorizontalSpacing(10);// 横向间距
    		currentgridview.setVerticalSpacing(15);	// 纵向间距
    		currentgridview.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);		// 在横向拉伸列，缩放模式选择：GridView.STRETCH_COLUMN_WIDTH
    		// Each grid gets only its own group's answers, plus the number of its first question.
    		currentgridview.setAdapter(new answerResultAapter(number, this, entry.getValue()));
    		currentgridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

    			@Override
    			public void onItemClick(AdapterView<?> parent, View itemClicked, int nPosition, long arg3) {
    			}
    		});
    		llDatas.addView(currentgridview);
        	number += entry.getValue().size();
        }
	}

}
