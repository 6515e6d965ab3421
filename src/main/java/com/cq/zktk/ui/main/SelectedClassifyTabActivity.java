/*
 * Shows a two-tab screen for picking study subjects, with 自考 and 教师资格证 tabs, and saves the picks
 * to the server. Its static fields hold state that other classes reach directly: the chosen
 * subject ids, and the level and category filters that the 自考 list fragment reads when it loads.
 * On creation, intent extras set the selected-only mode and seed the id set. Clicking the top bar
 * opens a level dialog and then a category dialog, which set the filters and reload the current
 * tab. The forward button posts the id set, and after a successful save the screen moves on to the
 * main screen.
 */
package com.cq.zktk.ui.main;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.cq.zktk.bean.UserClassify;
import com.cq.zktk.util.CommonTool;
import com.cq.zktk.util.HttpRequest;
import com.cq.zktk.util.IHttpResponseListener;
import com.cq.zktk.util.JsonResult;
import com.cq.zktk.util.OnHttpResponseListenerImpl;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

import zuo.biao.library.base.BaseTabActivity;
import zuo.biao.library.interfaces.OnBottomDragListener;
import zuo.biao.library.ui.ItemDialog;
import zuo.biao.library.ui.TopTabView;
import zuo.biao.library.util.StringUtil;

public class SelectedClassifyTabActivity extends BaseTabActivity implements
        View.OnClickListener, OnBottomDragListener, ItemDialog.OnDialogItemClickListener{

    public static final String CHECKED_ITEM = "CHECKED_ITEM";
    public static final String PUSH_MSG = "PUSH_MSG";

    public static final String SELECTED_ONLY = "SELECTED_ONLY";

    /**
     * Read again from the SELECTED_ONLY extra on each onCreate; it hides the save button and turns
     * off the double-back exit.
     */
    public static boolean selectedOnly = false;

    public static Intent createIntent(Context context) {
        return new Intent(context, SelectedClassifyTabActivity.class);
    }

    /**
     * Static, so the set outlives this activity and is shared with any class that reaches it; it
     * is cleared after a successful save, and on any key-up in selected-only mode.
     */
    public static Set<Integer> selectedIdSet = new HashSet<>();//已被选中的id

    /**
     * -1 means no level filter, because the 自考 fragment only sends classSubType when it is 0 or
     * more; the level dialog sets it to 1 or 2.
     */
    public static int classSubType = -1;
    /**
     * The 自考 fragment appends "-" and sends this as the name filter whenever it is not blank.
     */
    public static String classSubStr = "法律";
    /**
     * The array index equals the dialog position, and index 0 (所有) stands for no category filter.
     */
    String[]classSubNames = new String[] { "所有", "汉语言", "法律", "会计", "行政", "人力", "工商"};
    public static String teacherCertificateSubject = "";

    @SuppressLint("MissingSuperCall")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState, this);
        selectedOnly = getIntent().getBooleanExtra(SELECTED_ONLY, false);
        // In selected-only mode the set is emptied first, so afterwards it holds only the ids
        // passed in CHECKED_ITEM.
        if (selectedOnly) {
            selectedIdSet.removeAll(selectedIdSet);
        }
        // Ids from the extra are added to what the set already holds, and repeated ids collapse
        // into one entry.
        int[] checkedItems = getIntent().getIntArrayExtra(CHECKED_ITEM);
        if (checkedItems != null) {
            for (int checkedItem : checkedItems) {
                selectedIdSet.add(checkedItem);
            }
        }
        initView();
        initData();
        initEvent();
        String pushMsg = getIntent().getStringExtra(PUSH_MSG);
        if (StringUtil.isNotEmpty(pushMsg, true)) {
            showShortToast(pushMsg);
        }
        BaseTabChooseJubjectBar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The level dialog opens only while the first tab's view is selected, so the
                // filters can be changed only from the 自考 tab.
                if (TopTabView.tvTopTabViewTabFirst.isSelected()) {
                    new ItemDialog(context, new String[]{"本科", "专科"}, "自考层次", DIALOG_SET_TOPBAR, SelectedClassifyTabActivity.this).show();
                }
            }
        });
        needReload = true;
    }

    @Override
    public void initView() {
        super.initView();
    }

    /**
     * Dialog type codes that tell onDialogItemClick which dialog returned.
     */
    private static final int DIALOG_SET_TOPBAR = 1;
    private static final int DIALOG_SET_TOPBAR_TWO = 2;

    @Override
    public void initData() {
        super.initData();
        if (selectedOnly) {
            // The save button shows only outside selected-only mode.
            tvBaseTabForward.setVisibility(View.GONE);
        } else {
            tvBaseTabForward.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onDialogItemClick(int type, int position, String content) {
        switch (type) {
            case DIALOG_SET_TOPBAR://主页左上角科目分类
                // A negative position counts as 0, so 本科 or no choice gives classSubType 1 and 专科
                // gives 2; the category dialog is then opened in a chain.
                switch (position < 0 ? 0 : position) {
                    case 0:
                        classSubType = 1;
                        break;
                    case 1:
                        classSubType = 2;
                        break;
                }
                new ItemDialog(context, classSubNames, "自考分类", DIALOG_SET_TOPBAR_TWO, this).show();
                break;
            case DIALOG_SET_TOPBAR_TWO:
                // Position 0 ("所有") clears the name filter.
                classSubStr = position > 0 ? classSubNames[position] : "";
                needReload = true;
                // this.position is the tab last stored by onTabSelected, not the dialog position
                // passed to this method.
                selectFragment(this.position);
                break;
        }
    }


    /**
     * These hold the last tab selection so that a filter change can reload the same tab.
     */
    private TextView tvTab = null;
    private int position = 0;
    private int id = 0;
    @Override
    protected String[] getTabNames() {
        return new String[]{"自考", "教师资格证"};
    }

    private SelectedClassifyJSZGZFragment selectedClassifyJSZGZFragment;
    @Override
    protected Fragment getFragment(int position) {
        Fragment fragment = null;
        Bundle bundle;
        switch (position) {
            case 0:
                fragment = SelectedClassifyZKFragment.createInstance();
                bundle = fragment.getArguments();
                if (bundle == null) {
                    bundle = new Bundle();
                }
                bundle.putInt("ARGUMENT_POSITION", position);
                fragment.setArguments(bundle);
                break;
            case 1:
                selectedClassifyJSZGZFragment = SelectedClassifyJSZGZFragment.createInstance();
                bundle = selectedClassifyJSZGZFragment.getArguments();
                if (bundle == null) {
                    bundle = new Bundle();
                }
                bundle.putInt("ARGUMENT_POSITION", position);
                selectedClassifyJSZGZFragment.setArguments(bundle);
        }
        if (1 == position) {
            return selectedClassifyJSZGZFragment;
        }
        return fragment;
    }


    @Override
    public void initEvent() {
        super.initEvent();
        topTabView.setOnTabSelectedListener(this);
    }



    @Override
    public void onDragBottom(boolean rightToLeft) {
        if (rightToLeft) {
            return;
        }
        finish();
    }

    @Override
    public void onForwardClick(View v) {
        saveUserClassify();
    }

    /**
     * The request runs inside runThread; its body is the JSON of a UserClassify that holds the
     * user id and a list copied from selectedIdSet.
     */
    private void saveUserClassify(){
        showProgressDialog("正在保存科目信息");
        runThread("saveUserClassify", new Runnable() {
            @Override
            public void run() {
                UserClassify user = new UserClassify();
                user.setUserId(CommonTool.getUserId(context));
                user.setClassifyIds(new ArrayList<Integer>(selectedIdSet));
                HttpRequest.userClassifySave(JSON.toJSONString(user),new OnHttpResponseListenerImpl(new IHttpResponseListener() {
                    @Override
                    public void onHttpSuccess(int requestCode, String resultJson) {
                        dismissProgressDialog();
                        JsonResult<?> jr = JSON.parseObject(resultJson, new TypeReference<JsonResult<?>>() {});
                        if(jr.checkSuccess()) {
                            // On success the set is emptied so the next selection starts blank,
                            // then the main screen opens and this one finishes.
                            selectedIdSet.clear();
                            toActivity(MainActivity.createIntent(context));
                            finish();
                        } else {
                            // On failure the message comes from the server result's value.
                            showShortToast(jr.getValue());
                        }
                    }
                    @Override
                    public void onHttpError(int requestCode, String error, Exception e) {
                        // When the error text is blank, the exception's message is shown instead.
                        showShortToast(StringUtil.isNotEmpty(error, true) ? error : e.getMessage());
                        dismissProgressDialog();
                    }
                }));

            }
        });

    }

    @Override
    public void onTabSelected(TextView tvTab, int position, int id) {
        this.tvTab = tvTab;
        this.position = position;
        this.id = id;
        switch (position) {
            case 0:
                super.onTabSelected(this.tvTab, this.position, this.id);
                break;
            case 1:
                super.onTabSelected(this.tvTab, this.position, this.id);
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK) {
            return;
        }
    }

    /**
     * Time in milliseconds of the last back press that showed the exit hint.
     */
    private long firstTime = 0;
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (!selectedOnly) {
            // 双击退出App
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                long secondTime = System.currentTimeMillis();
                // For example, a press 3000 ms after the hint sends ACTION_EXIT_APP, while a press
                // more than 5000 ms later shows the hint again and resets the time; either way the
                // key is consumed.
                if (secondTime - firstTime > 5000) {
                    showShortToast("再按一次将退出App，保存请点击右上角");
                    firstTime = secondTime;
                } else {
                    sendBroadcast(new Intent().setAction("ACTION_EXIT_APP"));
                }
                return true;
            }
        } else {
            // In selected-only mode any key-up empties the set before the base handling runs.
            selectedIdSet.clear();
        }
        return super.onKeyUp(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }


    @Override
    public Activity getActivity() {
        return this;
    }
    /**返回上一界面时标题栏左边的文字
     */
    @Nullable
    @Override
    public String getReturnName() {
        return "";
    }


    @Nullable
    @Override
    public String getTitleName() {
        return "请选择学习科目";
    }

    /**转到下一界面时标题栏右边的文字
     */
    @Nullable
    @Override
    public String getForwardName() {
        return "保存";
    }
}
