/*
 * Runs a phone-number registration form with fields for the name, password, SMS verification code
 * and invitation code. A tap on the circular button checks that the name is a phone number and
 * calls register, which posts a User as JSON. On success, register stores the returned user's id,
 * points, nickname and type in preferences and opens MainActivity. The button's progress doubles
 * as a busy flag, and every failure path sets it back to 0. The verification-code button is
 * throttled by the shared verCodeDate timestamp, which getVerCode's failure paths reset. initData
 * uses LOGIN_MODEL to clear stored credentials before filling the fields.
 */
package com.cq.zktk.ui.before;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.TypeReference;
import com.cq.zktk.R;
import com.cq.zktk.bean.User;
import com.cq.zktk.custom.button.CircularProgressButton;
import com.cq.zktk.ui.main.MainActivity;
import com.cq.zktk.ui.user.setting.AppSettingHtmlActivity;
import com.cq.zktk.util.CommonTool;
import com.cq.zktk.util.FontManager;
import com.cq.zktk.util.HttpRequest;
import com.cq.zktk.util.IHttpResponseListener;
import com.cq.zktk.util.JsonResult;
import com.cq.zktk.util.OnHttpResponseListenerImpl;
import com.cq.zktk.util.SharedPrefrencesUtils;
import com.cq.zktk.util.ShareedPreferenceUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import zuo.biao.library.base.BaseActivity;
import zuo.biao.library.model.Parameter;
import zuo.biao.library.ui.TextClearSuit;
import zuo.biao.library.util.JSON;
import zuo.biao.library.util.StringUtil;

public class RegisterActivity extends BaseActivity implements View.OnClickListener {
    public static final String TAG = "LoginActivity";
    /**
     * Values for the LOGIN_MODEL extra: initData clears only the stored password for
     * USER_UPDATE_PWD, and both name and password for USER_LOGOUT.
     */
    public static final int USER_LOGOUT=-998;
    public static final int USER_UPDATE_PWD=-999;
    protected static final int REQUEST_TO_EDIT_TEXT_WINDOW = 1;

    /**
     * Intent extra whose text, when present, initEvent shows as a long toast.
     */
    public static final String SHOW_MESSAGE="SHOW_MESSAGE";
    public static final String INTENT_RETURN = "INTENT_RETURN";
    /**
     * LOGIN_NAME, LOGIN_PWD, USER_NAME, USER_ID and USER_POINTS serve as preference keys here, not
     * as intent extras.
     */
    public static final String LOGIN_NAME = "LOGIN_NAME";
    public static final String LOGIN_PWD = "LOGIN_PWD";
    public static final String USER_NAME = "USER_NAME";
    public static final String USER_ID = "USER_ID";
    public static final String USER_POINTS = "USER_POINTS";
    public static final String LOGIN_MODEL = "LOGIN_MODEL";

    public static final String INTENT_URL = "INTENT_URL";
    public static final String FORM_TOKEN = "FORM_TOKEN";
    public static final String COMPANY_NAME = "COMPANY_NAME";
    private EditText etloginName;
    private EditText etloginPwd;
    private EditText etVerCode;
    private EditText edUserCard;
    private LinearLayout loginNameLayout;
    private LinearLayout verCodeLayout;
    private LinearLayout loginPwdLayout;
    private LinearLayout invitationCodeLayout;
    /**
     * 上次按返回键的时间，用于再按一次退出
     */
    private long firstTime = 0;
    private ImageView loginNameLeft;
    private ImageView loginPwdLeft;
    private ImageView verCodeLeft;
    /**
     * Builds an intent with no extras, so initData reads LOGIN_MODEL as 0 and leaves stored
     * credentials alone.
     */
    public static Intent createIntent(Context context) {
        return new Intent(context, RegisterActivity.class);
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.before_register_activity);
        // initView must run first, because initData and initEvent use the views it looks up.
        initView();
        initData();
        initEvent();
    }

    @Override
    public void initView() {
        tintManager.setStatusBarTintEnabled(false);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        tintManager.setStatusBarTintResource(R.drawable.register_top_bg0702);
        loginNameLeft = (ImageView) findViewById(R.id.loginNameLeft);
        verCodeLeft = (ImageView) findViewById(R.id.verCodeLeft);
        loginPwdLeft = (ImageView) findViewById(R.id.loginPwdLeft);
        edUserCard = (EditText) findViewById(R.id.edUserCard);
        loginNameLayout = (LinearLayout) findViewById(R.id.loginNameLayout);
        verCodeLayout = (LinearLayout) findViewById(R.id.verCodeLayout);
        loginPwdLayout = (LinearLayout) findViewById(R.id.loginPwdLayout);
        invitationCodeLayout = (LinearLayout) findViewById(R.id.invitationCodeLayout);
        etloginName = (EditText) findViewById(R.id.etloginName);
        etloginPwd = (EditText) findViewById(R.id.etloginPwd);
        etVerCode = (EditText) findViewById(R.id.etVerCode);
        // Taps on this layout reach onClick below, which is the only path that opens the settings
        // HTML page.
        findViewById(R.id.invitationStaticLayout).setOnClickListener(this);

        Typeface iconfont = FontManager.getTypeface(context);
        final View iconContainer = findViewById(R.id.loginMaxLayout);
        FontManager.markAsIconContainer(iconfont, iconContainer);
        final CircularProgressButton circularButton1 = (CircularProgressButton) findViewById(R.id.circularButton1);
        circularButton1.setIndeterminateProgressMode(true);
        circularButton1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String loginName = etloginName.getText().toString();
                // Only the name format is checked here. register checks again that name and
                // password are non-blank, and it never checks the verification code.
                if(loginName==null || loginName.trim().length()==0 || !CommonTool.isTelPhoneNumber(loginName.trim())){
                    RegisterActivity.this.showShortToast("登录账号必须为手机号码");
                }else {
                    // Progress 0 means idle. Setting 50 in indeterminate mode marks a request in
                    // flight, so a second tap only toasts until a failure path resets it to 0.
                    if (circularButton1.getProgress() == 0) {
                        circularButton1.setProgress(50);
                        register(circularButton1);
                    } else {
                        RegisterActivity.this.showShortToast("正在注册中");
                    }
                }
            }
        });
        final TextView btnGetVerCode = (TextView) findViewById(R.id.btnGetVerCode);
        btnGetVerCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Enforces a 60-second cooldown. Example: a tap 25.9 s after the last send gives
                // 25900 ms elapsed, which is not above 60000, so the toast says 60 - 25 = 35
                // seconds (integer division). The time is stamped before the request so repeated
                // taps are blocked at once.
                if (verCodeDate == null || new Date().getTime() - verCodeDate.getTime() > 60 * 1000) {
                    verCodeDate = new Date();
                    getVerCode(btnGetVerCode);
                }else {
                    RegisterActivity.this.showShortToast("验证码已发送,请在"+(60-(new Date().getTime() - verCodeDate.getTime())/1000)+"秒后重试");
                }

            }
        });
    }

    @Override
    public void initData() {
        // getIntExtra defaults to 0, which matches neither constant, so an intent without
        // LOGIN_MODEL clears nothing.
        if(USER_UPDATE_PWD == getIntent().getIntExtra(LOGIN_MODEL, 0)){
            ShareedPreferenceUtils.setPrefString(context, LOGIN_PWD, "");
        }else if(USER_LOGOUT == getIntent().getIntExtra(LOGIN_MODEL, 0)){
            ShareedPreferenceUtils.setPrefString(context, LOGIN_NAME, "");
            ShareedPreferenceUtils.setPrefString(context, LOGIN_PWD, "");
        }
        // Runs after the clearing above, so cleared values show up as empty fields.
        etloginName.setText(ShareedPreferenceUtils.getPrefString(context, LOGIN_NAME, ""));
        etloginPwd.setText(ShareedPreferenceUtils.getPrefString(context, LOGIN_PWD, ""));
    }
   /**
    * Time of the last verification-code request. Null means the button may send at once; the error
    * and empty-name paths set it back to null.
    */
   Date verCodeDate = null;
    public void getVerCode(final TextView btnGetVerCode){
        runThread("getVerCode", new Runnable() {
            @Override
            public void run() {
                // The name is read again here because the field may have changed since the tap.
                String loginName = etloginName.getText().toString();
                if (StringUtil.isNotEmpty(loginName, true)) {
                    List<Parameter> par = new ArrayList<Parameter>();
                  // A fixed temp=1 parameter is sent alongside the phone number.
                  par.add(new Parameter("temp", 1));
                    par.add(new Parameter("phoneNumbers", loginName));
                    HttpRequest.getVerCode(par, new OnHttpResponseListenerImpl(new IHttpResponseListener() {
                        @Override
                        public void onHttpSuccess(int requestCode, String resultJson) {
                            JsonResult<Map> jsonResult = JSON.parseObject(resultJson, new TypeReference<JsonResult<Map>>() {
                            });
                            // Toasts the server's value message whatever the result status, and
                            // keeps verCodeDate, so the cooldown still applies.
                            showShortToast(jsonResult.getValue());
                            dismissProgressDialog();
                        }
                        @Override
                        public void onHttpError(int requestCode, String error, Exception e) {
                            //显示错误
                            showShortToast(StringUtil.isNotEmpty(error, true) ? error : e.getMessage());
                            dismissProgressDialog();
                            // Clearing the timestamp lifts the cooldown so the user can retry
                            // straight away.
                            verCodeDate = null;

                        }
                    }));
                } else {
                    dismissProgressDialog();
                    showShortToast("账号不能为空");
                    verCodeDate=null;
                }

            }
        });
    }
    public void register(final CircularProgressButton circularButton1){

        runThread("register", new Runnable() {
            @Override
            public void run() {
                String loginName = etloginName.getText().toString();
                String loginPwd = etloginPwd.getText().toString();
                String verCode = etVerCode.getText().toString();
                // The verification code is not part of this check, so an empty code is still sent.
                if (StringUtil.isNotEmpty(loginName, true)
                        && StringUtil.isNotEmpty(loginPwd, true)) {
                    User user = new User();
                    user.setName(loginName);
                    user.setPwd(loginPwd);
                    user.setSmsCode(verCode);
                    HttpRequest.register(JSON.toJSONString(user), new OnHttpResponseListenerImpl(new IHttpResponseListener() {
                        @Override
                        public void onHttpSuccess(int requestCode, String resultJson) {
                            JsonResult<User> jsonResult = JSON.parseObject(resultJson, new TypeReference<JsonResult<User>>() {
                            });
                            if (jsonResult.checkSuccess()) {
                                User user = jsonResult.getData();
                                // The user id is written twice under the USER_ID key: as a string
                                // through SharedPrefrencesUtils and as an int through
                                // ShareedPreferenceUtils.
                                SharedPrefrencesUtils.saveData(context, user.getId() + "", USER_ID);
                                // The password is stored as empty and the name is kept, so a later
                                // form prefills only the account.
                                ShareedPreferenceUtils.setPrefString(context, LOGIN_PWD, "");
                                ShareedPreferenceUtils.setPrefString(context, LOGIN_NAME, loginName);
                                // Null points become 0 and a null nickname becomes an empty string
                                // before they are stored.
                                ShareedPreferenceUtils.setPrefInt(context, USER_POINTS, user.getPoints()!=null?user.getPoints():0);
                                ShareedPreferenceUtils.setPrefInt(context, USER_ID, user.getId());
                                ShareedPreferenceUtils.setPrefString(context, USER_NAME, user.getNickName()==null?"":user.getNickName());
                                ShareedPreferenceUtils.setPrefString(context, "STU_CODE", user.getStuCode());
                                ShareedPreferenceUtils.setPrefInt(context, "USER_TYPE", user.getType());
                                // finish() removes the form so Back from MainActivity does not
                                // return to it.
                                RegisterActivity.this.startActivity(MainActivity.createIntent(RegisterActivity.this));
                                RegisterActivity.this.finish();
                            } else {
                                RegisterActivity.this.showShortToast(jsonResult.getValue());
                                // Resetting progress to 0 lets the click handler accept the next
                                // tap.
                                circularButton1.setProgress(0);
                            }
                        }

                        @Override
                        public void onHttpError(int requestCode, String error, Exception e) {
                            //显示错误
                            RegisterActivity.this.showShortToast(StringUtil.isNotEmpty(error, true) ? error : e.getMessage());
                            circularButton1.setProgress(0);

                        }
                    }));
                } else {
                    RegisterActivity.this.showShortToast("账号和密码不能为空");
                    circularButton1.setProgress(0);
                }

            }
        });
    }
    @Override
    public void initEvent() {
        // Adds clear icons for the name and password fields only.
        new TextClearSuit().addClearListener(etloginName,findViewById(R.id.ivloginNameClear));
        new TextClearSuit().addClearListener(etloginPwd,findViewById(R.id.ivloginPwdClear));
        if(getIntent().getStringExtra(SHOW_MESSAGE)!=null)Toast.makeText(context,getIntent().getStringExtra(SHOW_MESSAGE),Toast.LENGTH_LONG).show();
        // Focuses the name field when it is blank, otherwise the password. Example: a prefilled
        // name "13800000000" puts focus and the cursor in the password field, at the length
        // StringUtil.getLength reports.
        EditText editText = etloginName.getText().toString().trim().length() == 0 ? etloginName : etloginPwd;
        editText.requestFocus();
        editText.setSelection(StringUtil.getLength(editText, true));

        // Each focus listener swaps its row between the active and the gray icon and between the
        // editsharp and editsharp_blur backgrounds.
        etloginName.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if(hasFocus){
                    loginNameLeft.setImageResource(R.drawable.login_name_left_icon);
                    loginNameLayout.setBackgroundResource(R.drawable.editsharp);
                }else{
                    loginNameLeft.setImageResource(R.drawable.login_name_left_icon_gray);
                    loginNameLayout.setBackgroundResource(R.drawable.editsharp_blur);
                }
            }
        });
        etVerCode.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if(hasFocus){
                    verCodeLeft.setImageResource(R.drawable.ver_code_left_icon);
                    verCodeLayout.setBackgroundResource(R.drawable.editsharp);
                }else{
                    verCodeLeft.setImageResource(R.drawable.ver_code_left_icon_gray);
                    verCodeLayout.setBackgroundResource(R.drawable.editsharp_blur);
                }
            }
        });
        etloginPwd.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if(hasFocus){
                    loginPwdLeft.setImageResource(R.drawable.login_pwd_left_icon);
                    loginPwdLayout.setBackgroundResource(R.drawable.editsharp);
                }else{
                    loginPwdLeft.setImageResource(R.drawable.login_pwd_left_icon_gray);
                    loginPwdLayout.setBackgroundResource(R.drawable.editsharp_blur);
                }
            }
        });
        // The invitation row has no icon, so only its background changes.
        edUserCard.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if(hasFocus){

                    invitationCodeLayout.setBackgroundResource(R.drawable.editsharp);
                }else{

                    invitationCodeLayout.setBackgroundResource(R.drawable.editsharp_blur);
                }
            }
        });
    }

    @Override
    public void onReturnClick(View v) {
        // Both animations are set to null_anim before finishing, so the screen closes without the
        // base class's transition.
        exitAnim = R.anim.null_anim;
        enterAnim = R.anim.null_anim;
        finish();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The page argument 12 is passed through to AppSettingHtmlActivity as is.
            case R.id.invitationStaticLayout:
                toActivity(AppSettingHtmlActivity.createIntent(context, 12));
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Returns early when the result is not OK; nothing further happens for any result.
        if (resultCode != RESULT_OK) {
            return;
        }
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                long secondTime = System.currentTimeMillis();
                // Requires two Back presses within 2000 ms. firstTime starts at 0, so the first
                // press always toasts and records its time; a second press within 2 s broadcasts
                // ACTION_EXIT_APP. Both branches return true, so the key never reaches the default
                // handling.
                if (secondTime - firstTime > 2000) {
                    showShortToast("再按一次退出");
                    firstTime = secondTime;
                } else {
                    sendBroadcast(new Intent().setAction("ACTION_EXIT_APP"));
                }
                return true;
            default:
                return super.onKeyUp(keyCode, event);
        }
    }

    @Override
    public Activity getActivity() {
        return this;
    }
}
