/*
 * Builds a home screen: a banner carousel and header image loaded from the server, an eight-tile
 * grid of practice features, three shortcut panels and a list of pinned posts. onCreateView runs
 * initView, initData and initEvent in that order, so views are looked up before data and listeners
 * use them. Each network call runs inside runThread and reports back through an
 * IHttpResponseListener wrapped in OnHttpResponseListenerImpl. Success handlers fill adapters or
 * start activities, and most success and error handlers also dismiss the progress dialog. Grid
 * taps are dispatched on each tile's numeric type, and some tiles first ask the server for the
 * user's VIP level before opening anything.
 */
package com.cq.zktk.ui.main;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.cq.zktk.R;
import com.cq.zktk.bean.CustomPageImpl;
import com.cq.zktk.bean.OperationTypeData;
import com.cq.zktk.bean.Post;
import com.cq.zktk.bean.Question;
import com.cq.zktk.bean.TestInformationBean;
import com.cq.zktk.custom.adapter.AlibannerAdapter;
import com.cq.zktk.custom.adapter.PostAdapter;
import com.cq.zktk.ui.LoadUrlWebView.LoadUrlActivity;
import com.cq.zktk.ui.before.RegisterExActivity;
import com.cq.zktk.ui.tk.ExaminationPaperMoneyActivity;
import com.cq.zktk.ui.tk.ExaminationPaperTKActivity;
import com.cq.zktk.ui.tk.QuestionCommonActivity;
import com.cq.zktk.ui.user.setting.MoreGridviewActivity;
import com.cq.zktk.util.HttpRequest;
import com.cq.zktk.util.IHttpResponseListener;
import com.cq.zktk.util.JsonResult;
import com.cq.zktk.util.OnHttpResponseListenerImpl;
import com.cq.zktk.util.SharedPrefrencesUtils;
import com.cq.zktk.util.ShareedPreferenceUtils;
import com.google.gson.Gson;
import com.sivin.Banner;
import com.sivin.BannerAdapter;
import com.tmall.ultraviewpager.UltraViewPager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import zuo.biao.library.base.BaseFragment;
import zuo.biao.library.model.Parameter;
import zuo.biao.library.ui.AlertDialog;
import zuo.biao.library.util.ImageLoaderUtil;
import zuo.biao.library.util.StringUtil;

public class NavigationFragment extends BaseFragment implements View.OnClickListener,
        AlertDialog.OnDialogButtonClickListener {
    private static final String TAG = "NavigationFragment";

    public static NavigationFragment createInstance(){
        return new NavigationFragment();
    }

    /**
     * The call order matters: initData and initEvent use gvOperationType, lsvMore and indexScroll,
     * which only hold views after initView has looked them up. The method returns the base class's
     * view field rather than a newly inflated one.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        setContentView(R.layout.fragment_navigation);
        initView();
        initData();
        initEvent();
        return view;
    }


    private Banner mBanner;
    private ImageView ivNavInfoTop;
    private ListView lsvMore;
    private GridView gvOperationType;
    private ScrollView indexScroll;
    private GridView gvCenter;
    private UltraViewPager.Orientation gravity_indicator;
    private AlibannerAdapter alibannerAdapter;
    private LinearLayout main_home_1 ;
    private LinearLayout main_home_2 ;
    private LinearLayout main_home_3 ;
    /**
     * Finds the views, starts the banner request and wires the three shortcut panels. The first
     * panel opens MoreGridviewActivity. The second looks up third-party URL type 8 and shows it in
     * a web page titled with its label. The third opens WeiXinGroupActivity with an INTENT_TITLE
     * extra.
     */
    @Override
    public void initView() {
        ivNavInfoTop = findViewById(R.id.ivNavInfoTop);
        mBanner = (Banner) findViewById(R.id.id_banner);
        initBanner();
        gvOperationType = findViewById(R.id.gvOperationType);
        lsvMore=findViewById(R.id.lsvMore);
        indexScroll = findViewById(R.id.indexScroll);
        main_home_1 = findViewById(R.id.main_home_1);
        main_home_1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toActivity(MoreGridviewActivity.createIntent(context));
            }
        });
        main_home_2 = findViewById(R.id.main_home_2);
        main_home_2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The label becomes the web page title, and 8 is the type parameter sent to
                // findThirdpartyurl to pick which URL comes back.
                gotoUrlByWeb("专业介绍",8);
            }
        });
        main_home_3 = findViewById(R.id.main_home_3);
        main_home_3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               toActivity(WeiXinGroupActivity.createIntent(context).putExtra("INTENT_TITLE","微信群"));
            }
        });
    }



    /**
     * Backing list of the grid's SimpleAdapter. getData fills it with one map per entry in
     * operationTypeList, so the two lists stay the same length and order.
     */
    private List<Map<String, Object>> data_list=new ArrayList<>();
    private List<OperationTypeData> operationTypeList=new ArrayList<>();
    private List<Map<String, Object>> gvCenterList=new ArrayList<>();
    /**
     * Holds the posts from the most recent findPostList response; each success clears it before
     * copying the new entries in.
     */
    List<Post> result = new ArrayList<>();
    private SimpleAdapter sim_adapter;
    private SimpleAdapter gvCenterAdapter;
    /**
     * Stays null until a post response with at least one entry arrives; each such response then
     * replaces it with a new PostAdapter.
     */
    PostAdapter adapter = null;

    /**
     * Starts the banner and post requests, then fetches URL type 9 and loads URL_BASE plus the
     * response body into the header image. It finishes by building the grid tiles. Both tile lists
     * are cleared first, so calling this again rebuilds the grid instead of doubling it.
     */
    @Override
    public void initData() {
        initBanner();
        findPostList();
        runThread("findThirdpartyurl9", new Runnable() {
            @Override
            public void run() {
                List<Parameter> request = new ArrayList<>();
                request.add(new Parameter("type",9));
                HttpRequest.findThirdpartyurl(request, new OnHttpResponseListenerImpl(new IHttpResponseListener() {
                    @Override
                    public void onHttpSuccess(int requestCode, String resultJson) {
                        ImageLoaderUtil.loadImage(ivNavInfoTop,HttpRequest.URL_BASE+resultJson);
                    }

                    @Override
                    public void onHttpError(int requestCode, String error, Exception e) {
                        Log.e(TAG, "获取失败：" + e.getMessage());
                    }
                }));
            }
        });

        // The first constructor argument is the type code that initEvent's click handler matches.
        // For example, the tile built with 4 starts the VIP check, so changing a code here needs
        // the same change in that handler.
        operationTypeList.clear();
        operationTypeList.add(new OperationTypeData(0,R.drawable.home_100,"历年真题"));
        operationTypeList.add(new OperationTypeData(1,R.drawable.home_200,"章节题库"));
        operationTypeList.add(new OperationTypeData(2,R.drawable.home_300,"每日一练"));
        operationTypeList.add(new OperationTypeData(3,R.drawable.home_400,"错题练习"));
        operationTypeList.add(new OperationTypeData(4,R.drawable.home_500,"考前模拟"));
        operationTypeList.add(new OperationTypeData(5,R.drawable.home_600,"考前押密"));
        operationTypeList.add(new OperationTypeData(6,R.drawable.home_700,"我的收藏"));
        operationTypeList.add(new OperationTypeData(7,R.drawable.home_800,"好猫课堂"));
        data_list.clear();
        getData();
        // SimpleAdapter pairs from and to by position: the value under "image" goes to the item
        // image view and the value under "text" goes to the item text view.
        String[] from = {"index","image", "text"};
        int[] to = {R.id.my_grid_view_item_index, R.id.my_grid_view_item_image, R.id.my_grid_view_item_text};
        sim_adapter = new SimpleAdapter(context, data_list, R.layout.my_grid_view_item_nav, from, to);
        gvOperationType.setAdapter(sim_adapter);
    }

    /**
     * Appends rather than replaces, so callers clear data_list first, as initData does. The
     * returned list is data_list itself, not a copy. Each map stores the tile type under "type",
     * which the click handler reads back.
     */
    public List<Map<String, Object>> getData() {
        for (OperationTypeData v:operationTypeList) {
            Map<String, Object> map = new HashMap<String, Object>();
            map.put("type", v.getType());
            map.put("image", v.getImage());
            map.put("text", v.getText());
            data_list.add(map);
        }
        return data_list;
    }


    @Override
    public void onClick(View view) {

    }

    @Override
    public void onDialogButtonClick(int requestCode, boolean isPositive) {

    }


    /**
     * Requests the banner list without parameters and parses it with fastjson. A non-empty list
     * gets an adapter whose tip text is each title and whose image is URL_BASE joined to the
     * bean's imagePath. An empty list only shows a toast. Both the success and the error path
     * dismiss the progress dialog.
     */
    private void initBanner() {
        Log.i(TAG, "onHttpSuccess: " + "---->" + "result");
        runThread("initBanner", new Runnable() {
            @Override
            public void run() {
                HttpRequest.findBannerList(null,new OnHttpResponseListenerImpl(new IHttpResponseListener() {
                    @Override
                    public void onHttpSuccess(int requestCode, String resultJson) {
                        // The fully qualified bean name is needed because the plain name Banner
                        // refers to the imported com.sivin carousel widget.
                        List<com.cq.zktk.bean.Banner> result = JSON.parseObject(resultJson, new TypeReference<List<com.cq.zktk.bean.Banner>>() {});
                        Log.i(TAG, "onHttpSuccess: " + "---->" + "result" + result.size());
                        if(result.size() != 0){
                            BannerAdapter<com.cq.zktk.bean.Banner> mHotBannerAdapter = new BannerAdapter<com.cq.zktk.bean.Banner>(
                                    result) {
                                @Override
                                protected void bindTips(TextView tv, com.cq.zktk.bean.Banner bean) {
                                    tv.setText(bean.getTitle());
                                }
                                @Override
                                public void bindImage(ImageView imageView, com.cq.zktk.bean.Banner bean) {
                                    ImageLoaderUtil.loadImage(imageView,HttpRequest.URL_BASE.concat(bean.getImagePath()));
                                }
                            };
                            mBanner.setBannerAdapter(mHotBannerAdapter, new ChangePointListenerCustom(mBanner));
                            mBanner.notifyDataHasChanged(0);
                        }else {
                            showShortToast("找不到热门banner");
                        }
                        dismissProgressDialog();
                    }
                    @Override
                    public void onHttpError(int requestCode, String error, Exception e) {
                        Log.e(TAG, "获取失败：" + e.getMessage());
                        dismissProgressDialog();
                    }
                }));
            }
        });
    }

    /**
     * Its page-selection callback only delegates to the base listener, so page changes behave
     * exactly as in Banner.ChangePointListener.
     */
    public  class ChangePointListenerCustom extends Banner.ChangePointListener{
        public ChangePointListenerCustom(Banner banner){
            // Banner.ChangePointListener is an inner class of Banner, so its constructor needs an
            // enclosing Banner instance; the qualified banner.super() call supplies the banner passed
            // in.
            banner.super();
        }
        @Override
        public void onPageSelected(int i) {
            super.onPageSelected(i);
        }
    }

    /**
     * Shows a loading dialog, then requests questions with a limit of 20. When the parsed page
     * reports a total above zero, it opens QuestionCommonActivity with the returned rows and the
     * title 每日一练; otherwise it shows a toast. Both callbacks dismiss the dialog.
     */
    private void loadRandQuestion(){
        showProgressDialog("正在加载试题");
        runThread(NavigationFragment.TAG.concat("loadChapterQuestion"), new Runnable() {
            @Override
            public void run() {
                List<Parameter> request = new ArrayList<>();
                request.add(new Parameter("limit",20));

                HttpRequest.findQuestionRandom(request, new OnHttpResponseListenerImpl(new IHttpResponseListener() {
                    @Override
                    public void onHttpSuccess(int requestCode, String resultJson) {

                        CustomPageImpl<Question> result = JSON.parseObject(resultJson, new TypeReference<CustomPageImpl<Question>>() {});
                        List<Question> rows= result.getRows();
                        if(result != null && result.getTotal() > 0){

                            toActivity(QuestionCommonActivity.createIntent(context,rows,"每日一练"));
                        }else {
                            showShortToast("当前题库没有试题");
                        }

                        dismissProgressDialog();
                    }

                    @Override
                    public void onHttpError(int requestCode, String error, Exception e) {
                        Log.e(TAG, "获取失败：" + e.getMessage());
                        dismissProgressDialog();
                    }
                }));
            }
        });
    }

    @Override
    public void initEvent() {
        // Posting defers the scroll until the view has been laid out, so fullScroll works on the
        // measured content instead of running too early.
        indexScroll.post(new Runnable() {
            @Override
            public void run() {
                indexScroll.fullScroll(ScrollView.FOCUS_UP);//滚动到顶部
            }
        });

        gvOperationType.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // getData stored the type as an autoboxed Integer, so equals(0) matches an Integer
                // 0. A Long or String stored under "type" would match no branch at all.
                Object type=((Map) parent.getItemAtPosition(position)).get("type");
                if(type.equals(0)){
                    // Types 0 to 2 share one rule: with a non-empty stored class id they open
                    // ChooseSubjectActivity in the matching mode, and otherwise they go through
                    // the sign-up check in gotoSingUp.
                    if(userIsHaveMajor()){
                        toActivity(ChooseSubjectActivity.createIntent(getContext(), ChooseSubjectActivity.LI_NIAN_ZHENG_TI));
                    }else{
                        gotoSingUp();
                    }
                }else if(type.equals(1)){
                    if(userIsHaveMajor()){
                        toActivity(ChooseSubjectActivity.createIntent(getContext(), ChooseSubjectActivity.ZHANG_JIE_TI_KU));
                    }else{
                        gotoSingUp();
                    }
                }else if(type.equals(2)){
                    if(userIsHaveMajor()){
                        toActivity(ChooseSubjectActivity.createIntent(getContext(), ChooseSubjectActivity.MEI_RI_YI_LIAN));
                    }else{
                        gotoSingUp();
                    }
                }else if(type.equals(3)){
                    toActivity(QuestionErrorClassifyActivity.createIntent(context));
                }else if(type.equals(4)){
                    // Type 4 asks the server for the VIP level of the saved login name. Only level
                    // 2 opens ExaminationPaperTKActivity; any other level shows a toast. A failed
                    // result or null data asks the user to log in again.
                    showProgressDialog("检查VIP级别");
                    final String loginName = ShareedPreferenceUtils.getPrefString(context, "LOGIN_NAME", "");
                    runThread("findUserVip", new Runnable() {
                        @Override
                        public void run() {
                            // The request body is the JSON object {"name": loginName}. loginName
                            // is an empty string when no LOGIN_NAME was saved, and it is declared
                            // final so the anonymous Runnable can capture it.
                            HttpRequest.findUserVip(JSON.toJSONString(Collections.singletonMap("name", loginName)) ,new OnHttpResponseListenerImpl(new IHttpResponseListener() {
                                @Override
                                public void onHttpSuccess(int requestCode, String resultJson) {
                                    JsonResult<Integer> userVip = JSON.parseObject(resultJson, new TypeReference< JsonResult<Integer>>() {} );
                                    if (userVip != null && userVip.checkSuccess()) {
                                        if(userVip.getData() != null){
                                            if( 2 != userVip.getData()){
                                                showShortToast("必须报名且审核完成才能使用");
                                            }else {
                                                toActivity(ExaminationPaperTKActivity.createIntent(context));
                                            }
                                        }else {
                                            showShortToast("未找到您的数据，请重新登录");
                                        }
                                    }else {
                                        showShortToast("未找到您的数据，请重新登录");
                                    }

                                    dismissProgressDialog();
                                }
                                @Override
                                public void onHttpError(int requestCode, String error, Exception e) {
                                    Log.e(TAG, "获取失败：" + e.getMessage());
                                    dismissProgressDialog();
                                }
                            }));
                        }
                    });
                }else if(type.equals(5)){
                    toActivity(ExaminationPaperMoneyActivity.createIntent(context));
                }else if(type.equals(6)){
                    toActivity(QuestionFavoriteClassifyActivity.createIntent(context));
                }else if(type.equals(7)){
                    // Here the tile type and the third-party URL type are the same number, 7.
                    gotoUrlByWeb("好猫课堂",7);
                }
            }
        });



    }


    /**
     * Fetches pinned posts with an empty parameter list and parses them with Gson. Each entry's
     * content, id, title and type are copied into a new Post in result. A non-empty result creates
     * a new PostAdapter, attaches it to lsvMore and refreshes it with the list; an empty one shows
     * a toast.
     */
    public void findPostList() {
        runThread("findPostTopedLists", new Runnable() {
            @Override
            public void run() {
                List<Parameter> request = new ArrayList<>();
                HttpRequest.findPostTopedList(request, new OnHttpResponseListenerImpl(new IHttpResponseListener() {
                    @Override
                    public void onHttpSuccess(int requestCode, String resultJson) {
                        Gson gson = new Gson();
                        TestInformationBean bean = gson.fromJson(resultJson, TestInformationBean.class);
                        result.clear();
                        // A missing or empty data list leaves result empty after the clear above,
                        // so control falls through to the no-articles toast below.
                        if (bean.getData() != null && bean.getData().size() > 0) {
                            Post post = null;
                            for (int i = 0; i < bean.getData().size(); i++) {
                                post = new Post();
                                post.setContent(bean.getData().get(i).getContent());
                                post.setId(bean.getData().get(i).getId());
                                post.setTitle(bean.getData().get(i).getTitle());
                                post.setType(bean.getData().get(i).getType());
                                result.add(post);
                            }
                        }

                        if (result != null && result.size() > 0) {
                            adapter = new PostAdapter(context);
                            lsvMore.setAdapter(adapter);
                            lsvMore.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                @Override
                                public void onItemClick(AdapterView<?> parent, View view, int p, long id) {
                                }
                            });
                            adapter.refresh(result);
                        } else {
                            showShortToast("当前没有文章数据");
                        }
                        dismissProgressDialog();
                    }

                    @Override
                    public void onHttpError(int requestCode, String error, Exception e) {
                        Log.e(TAG, "获取失败：" + e.getMessage());
                        dismissProgressDialog();
                    }
                }));
            }
        });
    }

    /**
     * Treats the empty string as "no URL configured". For example, a response body of "" shows the
     * 敬请期待 toast instead of starting LoadUrlActivity. A non-empty value is passed as the "url"
     * extra next to "titleName".
     */
    private void GoToLoadUrl(String titleName, String url) {
        if (!url.equals("")) {
            Intent intent = new Intent(view.getContext(),LoadUrlActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString("url", url);
            bundle.putString("titleName", titleName);
            intent.putExtras(bundle);
            startActivity(intent);
        } else {
            showShortToast("敬请期待");
        }
    }

    /**
     * The thread name carries the type, for example findThirdpartyurl8, so each type's request
     * runs under its own name. The response body is used directly as the URL; unlike the header
     * image, no URL_BASE prefix is added. Both callbacks dismiss the progress dialog.
     */
    private void gotoUrlByWeb(String titleName,Integer type){
        runThread("findThirdpartyurl"+type, new Runnable() {
            @Override
            public void run() {
                List<Parameter> request = new ArrayList<>();
                request.add(new Parameter("type",type));
                HttpRequest.findThirdpartyurl(request, new OnHttpResponseListenerImpl(new IHttpResponseListener() {
                    @Override
                    public void onHttpSuccess(int requestCode, String resultJson) {
                       GoToLoadUrl(titleName,resultJson);
                        dismissProgressDialog();
                    }
                    @Override
                    public void onHttpError(int requestCode, String error, Exception e) {
                        Log.e(TAG, "获取失败：" + e.getMessage());
                        dismissProgressDialog();
                    }
                }));
            }
        });
    }

    /**
     * Returns true only when UserCurrentClassId is stored and not the empty string, so both a
     * missing value and "" count as having no major.
     */
    private boolean userIsHaveMajor(){
        String classId = SharedPrefrencesUtils.readData(getContext(), "UserCurrentClassId");
        if(classId == null){
            return false;
        }else {
            return !classId.equals("");
        }
    }

    /**
     * Shows a dialog and asks the server for the VIP level of the saved login name. Level 0 opens
     * RegisterExActivity with the stored USER_ID, and any other level shows the already-signed-up
     * toast. A failed result or null data asks the user to log in again, and every callback
     * dismisses the dialog.
     */
    private void gotoSingUp(){
        showProgressDialog("准备报名");
        final String loginName = ShareedPreferenceUtils.getPrefString(context, "LOGIN_NAME", "");
        runThread("findUserVip", new Runnable() {
            @Override
            public void run() {
                HttpRequest.findUserVip(JSON.toJSONString(Collections.singletonMap("name", loginName)) ,new OnHttpResponseListenerImpl(new IHttpResponseListener() {
                    @Override
                    public void onHttpSuccess(int requestCode, String resultJson) {
                        JsonResult<Integer> userVip = JSON.parseObject(resultJson, new TypeReference< JsonResult<Integer>>() {} );
                        if (userVip != null && userVip.checkSuccess()) {
                            if(userVip.getData() != null){
                                if( 0 != userVip.getData()){
                                    showShortToast("您已报名");
                                }else {
                                    String id = SharedPrefrencesUtils.readData(context, "USER_ID");
                                    toActivity(RegisterExActivity.createIntent(context, id));
                                }
                            }else {
                                showShortToast("未找到您的数据，请重新登录");
                            }
                        }else {
                            showShortToast("未找到您的数据，请重新登录");
                        }
                        dismissProgressDialog();
                    }

                    @Override
                    public void onHttpError(int requestCode, String error, Exception e) {
                        // Shows the server's error text, or the exception message when
                        // StringUtil.isNotEmpty judges that text empty.
                        showShortToast(!StringUtil.isNotEmpty(error, true) ? e.getMessage() : error);
                        dismissProgressDialog();
                    }
                }));
            }
        });
    }

}
