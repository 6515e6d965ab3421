/*
 * Sends the app's HTTP requests: most methods pass either a list of Parameter pairs or a JSON
 * string to the shared HttpManager instance, choose GET or POST, and build the URL from URL_BASE
 * plus one of the path constants declared here. Results come back only through the
 * OnHttpResponseListener the caller supplies; no method returns data or keeps state between calls.
 * The request code sent with each call is usually the path constant's hashCode, so one listener
 * serving several calls can match a response by comparing it with PATH.hashCode(). Paged-list
 * methods take the request code from the caller instead. addExistParameter is the only helper that
 * filters input, and the few methods that build their own parameter lists use it.
 */
package com.cq.zktk.util;

import android.location.Location;

import java.util.ArrayList;
import java.util.List;

import zuo.biao.library.manager.HttpManager;
import zuo.biao.library.manager.HttpManager.OnHttpResponseListener;
import zuo.biao.library.model.Parameter;
import zuo.biao.library.util.MD5Util;
import zuo.biao.library.util.SettingUtil;
import zuo.biao.library.util.StringUtil;

/**基本网络请求类
 */
public class HttpRequest {

	public static final int USER_LIST_RANGE_ALL = 0;
	public static final int USER_LIST_RANGE_RECOMMEND = 1;

	public static final int RESULT_GET_USER_SUCCEED = 100;
	public static final int RESULT_GET_USER_LIST_SUCCEED = 110;

	
	public static final int SEX_MAIL = 1;
	public static final int SEX_FEMAIL = 2;
	public static final int SEX_ALL = 3;
	
	/**
	 * Parameter key strings; PHONE and PASSWORD are the keys that register(phone, password,
	 * requestCode, listener) puts into its list.
	 */
	public static final String PAGE_NUM = "pageNum";
	
	public static final String RANGE = "range";
	public static final String SEX = "sex";
	
	public static final String PHONE = "phone";
	public static final String PASSWORD = "password";
	
	/**
	 * Relative path that chongZhi posts to; it is joined to URL_BASE exactly as written, without a
	 * leading slash.
	 */
	public static final String CHONG_ZHI = "PayApi.do";

	/**
	 * Because it is static final, this is evaluated once when the class is initialised. An address
	 * that SettingUtil would report later is not seen here, by the full-URL constants below that
	 * were built from it, or by any method that joins a path to it.
	 */
	public static final String URL_BASE = SettingUtil.getCurrentServerAddress();
	/**
	 * Relative paths are appended to URL_BASE unchanged. Some start with a slash and some do not,
	 * so whether the joined URL has exactly one separator depends on how URL_BASE ends.
	 */
	public static final String LOGIN_URL = "sys/user/login";
	public static final String REGIST_URL = "sys/user/register";
	/**
	 * Used by getVerCode, which also takes this constant's hashCode as its request code.
	 */
	public static final String GET_VER_CODE = "/sys/sms/send";
	
	/**
	 * Parameter key strings for callers that build their own Parameter lists before calling the
	 * methods below.
	 */
	public static final String AUTH_CODE = "authCode";
	public static final String CURRENT_USER_ID = "currentUserId";
	public static final String USER_ID = "userId";
	public static final String ID = "id";
	public static final String NAME = "name";

	/**
	 * Endpoint paths. A method with a fixed request code passes the hashCode of the same constant
	 * it joins to URL_BASE, so a listener can test, for example, requestCode ==
	 * QF_SAVE.hashCode().
	 */
	public static final String BUY_TESTPAPER = "/zktk/ubt/buyPageList";
	public static final String CAR_INFO_FIND_BY_OBJ = "carInfo/findByObjApp";
	public static final String CAR_INFO_FIND_PAGE = "carRepairOrder/findPageApp";
	public static final String CAR_REPAIR_IMAGE_FIND_BY_ID = "carRepairStepImage/findByIdApp";
	public static final String CAR_REPAIR_IMAGE_FIND_BY_OBJ = "carRepairStepImage/findByObjApp";
	public static final String CAR_REPAIR_ITEM_FIND_BY_OBJ = "companyRepairItemInfo/findByObjApp";
	public static final String CAR_REPAIR_ORDER_FIND_BY_ID = "carRepairOrder/findByIdApp";
	public static final String CAR_REPAIR_ORDER_FIND_STATISTICAL = "carRepairOrder/findStatisticalApp";
	public static final String CAR_REPAIR_ORDER_SAVE_OR_UPDATE = "carRepairOrder/saveOrUpdateApp";
	public static final String CAR_REPAIR_ORDER_UPDATE_STATUS = "carRepairOrder/updateOrderStatusApp";
	public static final String CAR_REPAIR_STEP_IMAGE_DELETE = "carRepairStepImage/delApp";
	public static final String CAR_REPAIR_STEP_IMAGE_MESSAGE_SAVE_OR_UPDATE = "carRepairStepImageMessage/saveOrUpdateApp";
	public static final String CAR_REPAIR_STEP_ONE_SAVE_OR_UPDATE = "carRepairStepImage/saveOrUpdateApp";
	public static final String CAR_REPAIR_STEP_ONE_UPDATE_NOT_PHOTO = "carRepairStepImage/updateNotPhotoApp";
	public static final String COUNTDOWN_EXAM_PAGE = "/zktk/countdown_exam/page";
	public static final String EA_SAVE = "/zktk/ea/save";
	public static final String EXAM_SAVE = "/zktk/exam/save";
	public static final String FIND_BANNER_LIST = "/zktk/banner/list";
	public static final String FIND_CHAPTER_BY_CLASSIFY = "zktk/classify/chapter";
	public static final String FIND_CODES_BY_TYPES_URL = "codeValue/findByCodeType";
	public static final String FIND_COUNTDOWN_EXAM_TOP = "/zktk/countdown_exam/top";
	public static final String FIND_DISTINCT_CLASSIFY = "/zktk/question/findDistinctClassify";
	public static final String FIND_DISTINCT_REAL_NAME = "/zktk/question/findDistinctRealName";
	public static final String FIND_EXIST_TESTPAPER = "/zktk/userTestPaper/findExistByUserTestPaper";
	public static final String FIND_LOGIN_PWD = "/sys/user/findPwd";
	public static final String FIND_POST_LIST = "/zktk/post/list";
	public static final String FIND_POST_PAGE_LIST = "/zktk/post/pageList";
	public static final String FIND_POST_PAGE_NONE = "/zktk/post/pageNone";
	public static final String FIND_POST_TOPED_LIST = "/zktk/post/toped";
	/**
	 * Ends in ?type=, so a caller appends the type value straight after it. It is still a relative
	 * path, not a full URL.
	 */
	public static final String FIND_POST_WEB_VIEW = "/zktk/post/postWebView?type=";
	public static final String FIND_QF_CLASSIFY = "/zktk/qf/subject";
	public static final String FIND_REAL_NAME_BY_CLASSIFY = "/zktk/question/findRealNameByClassify";
	public static final String FIND_SCHOOL_PAGE_NONE = "/zktk/schoolInfo/pageApp";
	public static final String FIND_SUBJECT = "zktk/classify/subject";
	public static final String FIND_SUBJECT_PAGE = "zktk/classify/page";
	public static final String FIND_SUBJECT_PAGE_NONE = "zktk/classify/pageNone";
	public static final String FIND_THIRDPARTYURL = "/zktk/thirdpartyurl/findUrl";
	public static final String FIND_USER_INFO_BY_ID = "sys/user/findById";
	public static final String FIND_USER_SCHOOL = "/sys/school/findObjByUserId";
	public static final String FIND_USER_VIP = "/sys/user/findVIPByloginName";
	public static final String FIND_WEI_XIN_GROUP_PAGE_NONE = "/zktk/weiXinGroup/pageNone";
	/**
	 * FRIEND_DATA and FRIEND_DATA_NEW hold the same path; findFriendData reads FRIEND_DATA_NEW, so
	 * both name one endpoint.
	 */
	public static final String FRIEND_DATA = "/zktk/circle/pageApp";
	public static final String FRIEND_DATA_NEW = "/zktk/circle/pageApp";
	public static final String GOODS_PAGE_NONE = "/zktk/product/list";
	public static final String LIST_SUBTYPE_BY_TYPE = "/zktk/post/listSubTypeByType";
	public static final String LIST_USER_GOODS = "/zktk/ubp/listByUser";
	public static final String ORDER_CREATE = "sys/userrl/create";
	public static final String QE_CLASSIFY = "/zktk/qe/subject";
	public static final String QF_SAVE = "/zktk/qf/save";
	public static final String QUESTION_PAGE = "/zktk/question/page";
	public static final String QUESTION_PAGE_ERROR = "/zktk/qe/page";
	public static final String QUESTION_PAGE_FAVORITE = "/zktk/qf/page";
	public static final String QUESTION_RANDOM = "/zktk/question/random";
	public static final String SAVE_ERR_QUEST = "/zktk/qe/save";
	public static final String SAVE_PRAISE = "/zktk/circle/hand";
	public static final String SAVE_REPLY = "/zktk/circle/reply";
	public static final String SAVE_USER_GOODS = "/zktk/ubp/save";
	public static final String SAVE_USER_SCHOOL = "/sys/school/saveOrUpdate";
	public static final String SEND_FRIEND_MSG = "/zktk/circle/save";
	/**
	 * SEND_MESSAGE and USER_MSG_SAVE are the same string, so sendMessage and userMsgSave post to
	 * one endpoint with the same request code, and a listener cannot tell their responses apart by
	 * code alone.
	 */
	public static final String SEND_MESSAGE = "/sys/usermsg/save";
	public static final String TESTPAPER_LOAD = "/zktk/testpaper/load";
	public static final String TESTPAPER_PAGE = "/zktk/testpaper/pagePT";
	public static final String TESTPAPER_PAGE_MONEY = "/zktk/testpaper/pageMoney";
	public static final String TESTPAPER_PAGE_TK = "/zktk/testpaper/pageTK";
	public static final String UBT_PAGE_LIST = "/zktk/ubt/pageList";
	public static final String UBT_SAVE = "/zktk/ubt/save";
	public static final String UBT_USER_TESTPAPER = "/zktk/ubt/findByUserIdAndTestPaperId";
	public static final String UC_LIST = "/zktk/uc/list";
	public static final String UC_SAVE = "/zktk/uc/save";
	public static final String UPDATE_LOGIN_PWD = "/sys/user/repwd";
	public static final String UPDATE_USER_HEAD = "/sys/user/headImage";
	public static final String UPLOADER_FILE = "uploader/upload";
	public static final String USER_MSG_FROM_USER = "/sys/usermsg/fromUserList";
	public static final String USER_MSG_PAGE_NONE = "/sys/usermsg/pageNone";
	public static final String USER_MSG_SAVE = "/sys/usermsg/save";
	public static final String USER_PAGE = "/sys/user/page";
	public static final String USER_PAGE_NONE = "/sys/user/pageNone";
	public static final String USER_US_SIGN = "/sys/us/sign";

	//获取等章节练习题目列表
	public static final String GET_ZJTK_TEST_PAPER_LIST = URL_BASE + "zktk/assortment/chapterQuestion";
	//获取章节列表
	public static final String GET_ZJTK_TEST_PAPER_CONTENT_LIST = URL_BASE + "zktk/assortment/findChapterByQuestion";
	//获取真题库列表
	public static final String GET_TRUE_TEST_PAPER_LIST = URL_BASE + "zktk/assortment/trueQuestion";
	//真题库往年真题列表
	public static final String GET_SUBJECT_LIST = URL_BASE + "zktk/assortment/yearTrueQuestion";
	//轮询真题库试卷列表
	public static final String GET_LNZT_TEST_PAGER = URL_BASE + "zktk/assortment/queryTestPaper";
	//获取试卷内容
	public static final String GET_TEST_PAPER_CONTENT = URL_BASE + "zktk/testpaper/load?id=";
	//每日一练试卷
	public static final String GET_MRYL_TEST_PAPER = URL_BASE + "zktk/assortment/dailyPractice";
	//申请加入教材书籍列表
	public static final String BUY_TEACHING_BOOKS = URL_BASE + "zktk/userBaoKao/findsRecById";

	//获取用户资料
	public static final String GET_USER_INFO = URL_BASE + "sys/user/findById?id=";

	//获取我的资料
	public static final String MINE_DATA = URL_BASE + "sys/school/findObjByUserId";

	//获取协议列表
	public static final String AGREEMENT_LIST = URL_BASE + "zktk/assortment/ConsulList?type=";
	
	/**
	 * Appends the key/value pair only when StringUtil.isNotEmpty accepts both the key and the
	 * value. As a result, a missing phone in register leaves that key out of the request rather
	 * than sending it blank. Duplicate keys are not checked, and findCodes depends on that to add
	 * several codeType[] entries. The value is taken as Object, so ints such as code types pass
	 * through the same check.
	 */
	@SuppressWarnings("ConstantConditions")
	public static void addExistParameter(List<Parameter> paramList, String key, Object value) {
		if (paramList == null) {
			paramList = new ArrayList<Parameter>();
		}
		if (StringUtil.isNotEmpty(key, true) && StringUtil.isNotEmpty(value, true)) {
			paramList.add(new Parameter(key, value));
		}
	}
	
	/**获取用户
	 * @param id
	 * @param requestCode
	 * @param onHttpResponseListener
	 */
	public static void getUser(long id, int requestCode
			, OnHttpResponseListener onHttpResponseListener) {
	}
	

	/**
	 * Delegates with noToken set to false, so this overload always posts the JSON to the register
	 * path.
	 */
	public static void register(String json, OnHttpResponseListener onHttpResponseListener) {
		register(json, onHttpResponseListener, false);
	}

	/**
	 * When noToken is true, the method returns before any request is made and the listener is
	 * never called. Otherwise it posts the JSON body to URL_BASE + REGIST_URL with
	 * REGIST_URL.hashCode() as the request code.
	 */
	public static void register(String json, OnHttpResponseListener onHttpResponseListener, boolean noToken) {
		if (noToken) {
			return;
		}
		HttpManager.getInstance().post(json, URL_BASE + REGIST_URL, REGIST_URL.hashCode(), onHttpResponseListener);
	}
	
	/**注册
	 * @param phone
	 * @param password
	 * @param requestCode
	 * @param onHttpResponseListener
	 */
	public static void register(String phone, String password, int requestCode
			, OnHttpResponseListener onHttpResponseListener) {
		// A new list for each call. Both pairs go through addExistParameter, so an empty phone is
		// dropped instead of being sent empty.
		List<Parameter> paramList = new ArrayList<Parameter>();
		addExistParameter(paramList, PHONE, phone);
		// Only the digest returned by MD5Util.MD5 is added, not the plain password.
		addExistParameter(paramList, PASSWORD, MD5Util.MD5(password));
		// Posts to the literal path user/register rather than REGIST_URL, and uses the caller's
		// requestCode instead of a path hash.
		HttpManager.getInstance().post(paramList, URL_BASE + "user/register", requestCode, onHttpResponseListener);
	}

	/**登录
	 * @param paramList
	 * @param onHttpResponseListener
	 */
	public static void login(List<Parameter> paramList, OnHttpResponseListener onHttpResponseListener) {
		// The caller's list is posted as given; nothing is filtered through addExistParameter
		// here, so the caller decides which pairs are present.
		HttpManager.getInstance().post(paramList, URL_BASE + LOGIN_URL, LOGIN_URL.hashCode(), onHttpResponseListener);
	}
	public static void findExistTestpaper(String json , OnHttpResponseListener onHttpResponseListener){
		// The literal path equals FIND_EXIST_TESTPAPER, so the request code equals
		// FIND_EXIST_TESTPAPER.hashCode() and a listener can compare against that constant.
		HttpManager.getInstance().post(json, URL_BASE + "/zktk/userTestPaper/findExistByUserTestPaper", "/zktk/userTestPaper/findExistByUserTestPaper".hashCode(), onHttpResponseListener);
	}

	public static void saveUserSchool(String json, OnHttpResponseListener onHttpResponseListener) {
		// The literal path equals SAVE_USER_SCHOOL, so SAVE_USER_SCHOOL.hashCode() identifies the
		// response.
		HttpManager.getInstance().post(json, URL_BASE + "/sys/school/saveOrUpdate", "/sys/school/saveOrUpdate".hashCode(), onHttpResponseListener);
	}

	public static void updatePwd(List<Parameter> paramList, OnHttpResponseListener onHttpResponseListener) {
		// Sent as GET with query parameters, unlike the save methods that post JSON. The literal
		// path equals UPDATE_LOGIN_PWD, so that constant's hashCode is the request code.
		HttpManager.getInstance().get(paramList, URL_BASE + "/sys/user/repwd", "/sys/user/repwd".hashCode(), onHttpResponseListener);
	}
	public static void findPwd(List<Parameter> paramList, OnHttpResponseListener onHttpResponseListener) {
		// The literal path equals FIND_LOGIN_PWD, so FIND_LOGIN_PWD.hashCode() identifies the
		// response.
		HttpManager.getInstance().get(paramList, URL_BASE + "/sys/user/findPwd", "/sys/user/findPwd".hashCode(), onHttpResponseListener);
	}
	public static void findSubject(List<Parameter> paramList, OnHttpResponseListener onHttpResponseListener) {
		// FIND_SUBJECT has no leading slash, unlike most zktk paths, so the joined URL depends on
		// URL_BASE supplying the separator.
		HttpManager.getInstance().get(paramList, URL_BASE + FIND_SUBJECT, FIND_SUBJECT.hashCode(), onHttpResponseListener);
	}
	public static void findUserVip(String json, OnHttpResponseListener onHttpResponseListener) {
		// Posts a JSON body; the literal path equals FIND_USER_VIP, whose hashCode is the request
		// code.
		HttpManager.getInstance().post(json, URL_BASE + "/sys/user/findVIPByloginName", "/sys/user/findVIPByloginName".hashCode(), onHttpResponseListener);
	}
	public static void updateHead(String json, OnHttpResponseListener onHttpResponseListener) {
		// The literal path equals UPDATE_USER_HEAD, so that constant's hashCode marks the
		// response.
		HttpManager.getInstance().post(json, URL_BASE + "/sys/user/headImage", "/sys/user/headImage".hashCode(), onHttpResponseListener);
	}
	public static void findSubjectPage(List<Parameter> paramList, OnHttpResponseListener onHttpResponseListener) {
		// Fixed request code from FIND_SUBJECT_PAGE.hashCode(); the path has no leading slash.
		HttpManager.getInstance().get(paramList, URL_BASE + FIND_SUBJECT_PAGE, FIND_SUBJECT_PAGE.hashCode(), onHttpResponseListener);
	}
	public static void findChapterByClassify(List<Parameter> paramList, OnHttpResponseListener onHttpResponseListener) {
		// GET with the caller's parameters and FIND_CHAPTER_BY_CLASSIFY.hashCode() as the code.
		HttpManager.getInstance().get(paramList, URL_BASE + FIND_CHAPTER_BY_CLASSIFY, FIND_CHAPTER_BY_CLASSIFY.hashCode(), onHttpResponseListener);
	}
	public static void findThirdpartyurl(List<Parameter> paramList, OnHttpResponseListener onHttpResponseListener) {
		// GET with the caller's parameters and FIND_THIRDPARTYURL.hashCode() as the code.
		HttpManager.getInstance().get(paramList, URL_BASE + FIND_THIRDPARTYURL, FIND_THIRDPARTYURL.hashCode(), onHttpResponseListener);
	}
	public static void findPostList(List<Parameter> paramList, OnHttpResponseListener onHttpResponseListener) {
		// Uses the fixed code FIND_POST_LIST.hashCode(), unlike findPostPageList, which takes its
		// code from the caller.
		HttpManager.getInstance().get(paramList, URL_BASE + HttpRequest.FIND_POST_LIST, HttpRequest.FIND_POST_LIST.hashCode(), onHttpResponseListener);

	}
	public static void findPostTopedList(List<Parameter> paramList, OnHttpResponseListener onHttpResponseListener) {
		// Fixed code FIND_POST_TOPED_LIST.hashCode(), distinct from the other post-list calls.
		HttpManager.getInstance().get(paramList, URL_BASE + HttpRequest.FIND_POST_TOPED_LIST, HttpRequest.FIND_POST_TOPED_LIST.hashCode(), onHttpResponseListener);

	}
	public static void findPostPageList(List<Parameter> paramList, Integer requestCode, OnHttpResponseListener onHttpResponseListener) {
		// The caller chooses requestCode, so two loads of this same path issued with one listener
		// can still be told apart.
		HttpManager.getInstance().get(paramList, URL_BASE + HttpRequest.FIND_POST_PAGE_LIST, requestCode, onHttpResponseListener);
	}
	public static void findPostPageNone(List<Parameter> paramList, Integer requestCode, OnHttpResponseListener onHttpResponseListener) {
		// Same pattern as findPostPageList: the path is fixed and the code comes from the caller.
		HttpManager.getInstance().get(paramList, URL_BASE + HttpRequest.FIND_POST_PAGE_NONE, requestCode, onHttpResponseListener);
	}
	public static void findDistinctRealName(List<Parameter> paramList, Integer requestCode, OnHttpResponseListener onHttpResponseListener) {
		// The caller supplies the code; the response is matched by that value, not by a path hash.
		HttpManager.getInstance().get(paramList, URL_BASE + HttpRequest.FIND_DISTINCT_REAL_NAME, requestCode, onHttpResponseListener);
	}
	public static void findDistinctClassify(List<Parameter> paramList, Integer requestCode, OnHttpResponseListener onHttpResponseListener) {
		// The caller supplies the code, so repeated loads of this path can be distinguished.
		HttpManager.getInstance().get(paramList, URL_BASE + HttpRequest.FIND_DISTINCT_CLASSIFY, requestCode, onHttpResponseListener);
	}
	public static void findSubjectPageNone(List<Parameter> paramList, Integer requestCode, OnHttpResponseListener onHttpResponseListener) {
		// The path has no leading slash; the code comes from the caller.
		HttpManager.getInstance().get(paramList, URL_BASE + HttpRequest.FIND_SUBJECT_PAGE_NONE, requestCode, onHttpResponseListener);
	}
	public static void findSchoolPageNone(List<Parameter> paramList, Integer requestCode, OnHttpResponseListener onHttpResponseListener) {
		// The caller supplies the code for each page request.
		HttpManager.getInstance().get(paramList, URL_BASE + HttpRequest.FIND_SCHOOL_PAGE_NONE, requestCode, onHttpResponseListener);
	}
	public static void findQuestionErrorClassify(List<Parameter> paramList, Integer requestCode, OnHttpResponseListener onHttpResponseListener) {
		// Reads the QE_CLASSIFY path with a caller-chosen code.
		HttpManager.getInstance().get(paramList, URL_BASE + HttpRequest.QE_CLASSIFY, requestCode, onHttpResponseListener);
	}
	public static void findBannerList(List<Parameter> paramList, OnHttpResponseListener onHttpResponseListener) {
		// Fixed code FIND_BANNER_LIST.hashCode().
		HttpManager.getInstance().get(paramList, URL_BASE + HttpRequest.FIND_BANNER_LIST, HttpRequest.FIND_BANNER_LIST.hashCode(), onHttpResponseListener);
	}
	public static void findCountdownExamTop(List<Parameter> paramList, OnHttpResponseListener onHttpResponseListener) {
		// Fixed code FIND_COUNTDOWN_EXAM_TOP.hashCode().
		HttpManager.getInstance().get(paramList, URL_BASE + HttpRequest.FIND_COUNTDOWN_EXAM_TOP, HttpRequest.FIND_COUNTDOWN_EXAM_TOP.hashCode(), onHttpResponseListener);
	}
	public static void findCountdownExamPage(List<Parameter> paramList, OnHttpResponseListener onHttpResponseListener) {
		// Fixed code COUNTDOWN_EXAM_PAGE.hashCode(). Because the code is fixed, two concurrent
		// page loads through one listener share the same code.
		HttpManager.getInstance().get(paramList, URL_BASE + HttpRequest.COUNTDOWN_EXAM_PAGE, HttpRequest.COUNTDOWN_EXAM_PAGE.hashCode(), onHttpResponseListener);
	}

	
	public static void testpaperPage(List<Parameter> paramList, Integer requestCode, OnHttpResponseListener onHttpResponseListener) {
		// The code comes from the caller, as in the two variants below that use different paths.
		HttpManager.getInstance().get(paramList, URL_BASE + TESTPAPER_PAGE, requestCode, onHttpResponseListener);
	}
	public static void testpaperPageMoney(List<Parameter> paramList, Integer requestCode, OnHttpResponseListener onHttpResponseListener) {
		// Same shape as testpaperPage, but with the TESTPAPER_PAGE_MONEY path.
		HttpManager.getInstance().get(paramList, URL_BASE + TESTPAPER_PAGE_MONEY, requestCode, onHttpResponseListener);
	}
	public static void testpaperPageTK(List<Parameter> paramList, Integer requestCode, OnHttpResponseListener onHttpResponseListener) {
		// Same shape as testpaperPage, but with the TESTPAPER_PAGE_TK path.
		HttpManager.getInstance().get(paramList, URL_BASE + TESTPAPER_PAGE_TK, requestCode, onHttpResponseListener);
		
	}
	public static void testpaperLoad(List<Parameter> paramList, OnHttpResponseListener onHttpResponseListener) {
		// Fixed code TESTPAPER_LOAD.hashCode().
		HttpManager.getInstance().get(paramList, URL_BASE + TESTPAPER_LOAD, TESTPAPER_LOAD.hashCode(), onHttpResponseListener);
	}

	public static void findRealNameByClassify(List<Parameter> paramList, OnHttpResponseListener onHttpResponseListener) {
		// Fixed code FIND_REAL_NAME_BY_CLASSIFY.hashCode().
		HttpManager.getInstance().get(paramList, URL_BASE + HttpRequest.FIND_REAL_NAME_BY_CLASSIFY, HttpRequest.FIND_REAL_NAME_BY_CLASSIFY.hashCode(), onHttpResponseListener);
	}
	public static void buyTestpaper(List<Parameter> paramList, Integer requestCode, OnHttpResponseListener onHttpResponseListener) {
		// Sent as GET to BUY_TESTPAPER with a caller-chosen code.
		HttpManager.getInstance().get(paramList, URL_BASE + HttpRequest.BUY_TESTPAPER, requestCode, onHttpResponseListener);
	}
	
	public static void findWeiXinGroupPageNone(List<Parameter> paramList, Integer requestCode, OnHttpResponseListener onHttpResponseListener) {
		// The caller supplies the code for this paged request.
		HttpManager.getInstance().get(paramList, URL_BASE + HttpRequest.FIND_WEI_XIN_GROUP_PAGE_NONE, requestCode, onHttpResponseListener);
	}

	public static void saveFavorite(String json, OnHttpResponseListener onHttpResponseListener) {
		// Posts JSON to QF_SAVE; the response code is QF_SAVE.hashCode().
		HttpManager.getInstance().post(json, URL_BASE + HttpRequest.QF_SAVE, HttpRequest.QF_SAVE.hashCode(), onHttpResponseListener);
	}
	public static void saveErrQuest(String json, OnHttpResponseListener onHttpResponseListener) {
		// Posts JSON to SAVE_ERR_QUEST; the response code is SAVE_ERR_QUEST.hashCode().
		HttpManager.getInstance().post(json, URL_BASE + HttpRequest.SAVE_ERR_QUEST, HttpRequest.SAVE_ERR_QUEST.hashCode(), onHttpResponseListener);

	}
	public static void saveOnlyChildrenQuest(String json, OnHttpResponseListener onHttpResponseListener) {
		// Posts JSON to EA_SAVE, with EA_SAVE.hashCode() as the code.
		HttpManager.getInstance().post(json, URL_BASE + HttpRequest.EA_SAVE, HttpRequest.EA_SAVE.hashCode(), onHttpResponseListener);
	}
	public static void saveTestPage(String json, OnHttpResponseListener onHttpResponseListener) {
		// Posts JSON to EXAM_SAVE, with EXAM_SAVE.hashCode() as the code.
		HttpManager.getInstance().post(json, URL_BASE + HttpRequest.EXAM_SAVE, HttpRequest.EXAM_SAVE.hashCode(), onHttpResponseListener);
	}
	public static void findUserSchool(String json, OnHttpResponseListener onHttpResponseListener) {
		// A lookup sent as a JSON POST rather than GET; the code is FIND_USER_SCHOOL.hashCode().
		// MINE_DATA names the same path as a full URL.
		HttpManager.getInstance().post(json, URL_BASE + HttpRequest.FIND_USER_SCHOOL, HttpRequest.FIND_USER_SCHOOL.hashCode(), onHttpResponseListener);
	}

	public static void userClassifyList(List<Parameter> paramList, OnHttpResponseListener onHttpResponseListener) {
		// GET with fixed code UC_LIST.hashCode().
		HttpManager.getInstance().get(paramList, URL_BASE + HttpRequest.UC_LIST, HttpRequest.UC_LIST.hashCode(), onHttpResponseListener);
	}

	public static void listSubTypeByType(List<Parameter> paramList, OnHttpResponseListener onHttpResponseListener) {
		// GET with fixed code LIST_SUBTYPE_BY_TYPE.hashCode().
		HttpManager.getInstance().get(paramList, URL_BASE + HttpRequest.LIST_SUBTYPE_BY_TYPE, HttpRequest.LIST_SUBTYPE_BY_TYPE.hashCode(), onHttpResponseListener);
	}

	
	public static void userClassifySave(String json, OnHttpResponseListener onHttpResponseListener) {
		// Posts JSON to UC_SAVE, with UC_SAVE.hashCode() as the code.
		HttpManager.getInstance().post(json, URL_BASE + HttpRequest.UC_SAVE, HttpRequest.UC_SAVE.hashCode(), onHttpResponseListener);
	}


	public static void findQuestionPage(List<Parameter> paramList, OnHttpResponseListener onHttpResponseListener) {
		// Fixed code QUESTION_PAGE.hashCode().
		HttpManager.getInstance().get(paramList, URL_BASE + HttpRequest.QUESTION_PAGE, HttpRequest.QUESTION_PAGE.hashCode(), onHttpResponseListener);
	}
	public static void findQuestionRandom(List<Parameter> paramList, OnHttpResponseListener onHttpResponseListener) {
		// Fixed code QUESTION_RANDOM.hashCode().
		HttpManager.getInstance().get(paramList, URL_BASE + HttpRequest.QUESTION_RANDOM, HttpRequest.QUESTION_RANDOM.hashCode(), onHttpResponseListener);
	}

	public static void savePraise(List<Parameter> paramList, OnHttpResponseListener onHttpResponseListener) {
		// A save sent as GET with query parameters rather than a JSON POST.
		HttpManager.getInstance().get(paramList, URL_BASE + HttpRequest.SAVE_PRAISE, HttpRequest.SAVE_PRAISE.hashCode(), onHttpResponseListener);
	}
	public static void saveReply(String json, OnHttpResponseListener onHttpResponseListener) {
		// Posts JSON to SAVE_REPLY, with SAVE_REPLY.hashCode() as the code.
		HttpManager.getInstance().post(json, URL_BASE + HttpRequest.SAVE_REPLY, HttpRequest.SAVE_REPLY.hashCode(), onHttpResponseListener);
	}
	public static void findFriendData(List<Parameter> paramList, Integer requestCode, OnHttpResponseListener onHttpResponseListener) {
		// Reads FRIEND_DATA_NEW with a caller-chosen code.
		HttpManager.getInstance().get(paramList, URL_BASE + HttpRequest.FRIEND_DATA_NEW, requestCode, onHttpResponseListener);
	}

	public static void findQuestionError(List<Parameter> paramList, OnHttpResponseListener onHttpResponseListener) {
		// Fixed code QUESTION_PAGE_ERROR.hashCode().
		HttpManager.getInstance().get(paramList, URL_BASE + HttpRequest.QUESTION_PAGE_ERROR, HttpRequest.QUESTION_PAGE_ERROR.hashCode(), onHttpResponseListener);
	}

	public static void findUserPage(List<Parameter> paramList, OnHttpResponseListener onHttpResponseListener) {
		// Fixed code USER_PAGE.hashCode().
		HttpManager.getInstance().get(paramList, URL_BASE + HttpRequest.USER_PAGE, HttpRequest.USER_PAGE.hashCode(), onHttpResponseListener);
	}
	
	public static void userSign( List<Parameter> paramList, OnHttpResponseListener onHttpResponseListener) {
		// Posts a Parameter list rather than a JSON string.
		HttpManager.getInstance().post(paramList, URL_BASE + HttpRequest.USER_US_SIGN, HttpRequest.USER_US_SIGN.hashCode(), onHttpResponseListener);
	}

	public static void userMsgSave(String json, OnHttpResponseListener onHttpResponseListener) {
		// Posts JSON to USER_MSG_SAVE, the same path and code as sendMessage.
		HttpManager.getInstance().post(json, URL_BASE + HttpRequest.USER_MSG_SAVE, HttpRequest.USER_MSG_SAVE.hashCode(), onHttpResponseListener);
	}
	public static void findFromUserMsg(List<Parameter> paramList, Integer requestCode, OnHttpResponseListener onHttpResponseListener) {
		// The caller supplies the code.
		HttpManager.getInstance().get(paramList, URL_BASE + HttpRequest.USER_MSG_FROM_USER, requestCode, onHttpResponseListener);
	}
	
	public static void findUserPageNone(List<Parameter> paramList, final Integer requestCode, OnHttpResponseListener onHttpResponseListener) {
		// The caller supplies the code; final only stops this method from reassigning it.
		HttpManager.getInstance().get(paramList, URL_BASE + HttpRequest.USER_PAGE_NONE, requestCode, onHttpResponseListener);
	}
	public static void findUserMsgPageNone(List<Parameter> paramList, final Integer requestCode, OnHttpResponseListener onHttpResponseListener) {
		// The caller supplies the code.
		HttpManager.getInstance().get(paramList, URL_BASE + HttpRequest.USER_MSG_PAGE_NONE, requestCode, onHttpResponseListener);
	}

	/**获取codeValue值（可多个type一起获取）
	 * @param codeTypes
	 * @param onHttpResponseListener
	 */
	public static void findCodes(int[] codeTypes
			, OnHttpResponseListener onHttpResponseListener) {
		// An empty codeTypes array gives an empty list, and the request is still sent. A null
		// array throws NullPointerException at the loop.
		List<Parameter> paramList = new ArrayList<Parameter>();
		for (int codeType : codeTypes) {
			// Each code becomes its own pair under the same key. For example, {3, 7} yields
			// codeType[]=3 then codeType[]=7, in array order.
			addExistParameter(paramList, "codeType[]", codeType);
		}
		// Fixed code FIND_CODES_BY_TYPES_URL.hashCode(); the path has no leading slash.
		HttpManager.getInstance().get(paramList, URL_BASE + FIND_CODES_BY_TYPES_URL, FIND_CODES_BY_TYPES_URL.hashCode(), onHttpResponseListener);
	}

	public static void findQuestionFavoriteClassify(List<Parameter> paramList, Integer requestCode, OnHttpResponseListener onHttpResponseListener) {
		// The caller supplies the code.
		HttpManager.getInstance().get(paramList, URL_BASE + HttpRequest.FIND_QF_CLASSIFY, requestCode, onHttpResponseListener);
	}
	public static void findQuestionFavorite(List<Parameter> paramList, OnHttpResponseListener onHttpResponseListener) {
		// Fixed code QUESTION_PAGE_FAVORITE.hashCode().
		HttpManager.getInstance().get(paramList, URL_BASE + HttpRequest.QUESTION_PAGE_FAVORITE, HttpRequest.QUESTION_PAGE_FAVORITE.hashCode(), onHttpResponseListener);
	}
	
	/**生成翻译
	 * @param text
	 * @param requestCode
	 * @param onHttpResponseListener
	 */
	public static void translate(String text, int requestCode
			, OnHttpResponseListener onHttpResponseListener) {
		// The query is built here, not by the caller, and sent to an external endpoint instead of
		// a URL_BASE path.
		List<Parameter> paramList = new ArrayList<Parameter>();
		// An empty text is dropped by addExistParameter, but the request is still sent without q.
		addExistParameter(paramList, "q", text);
		addExistParameter(paramList, "keyfrom", "ZBLibrary");
		addExistParameter(paramList, "key", 1430082675);
		addExistParameter(paramList, "type", "data");
		addExistParameter(paramList, "doctype", "json");
		addExistParameter(paramList, "version", "1.1");
		
		// A full URL that is independent of URL_BASE, so the server-address setting does not
		// affect it; the caller chooses the code.
		HttpManager.getInstance().get(paramList, "http://fanyi.youdao.com/openapi.do", requestCode, onHttpResponseListener);
	}

	public static void saveUserBuyTestPaper(String json, OnHttpResponseListener onHttpResponseListener) {
		// Posts JSON to UBT_SAVE, with UBT_SAVE.hashCode() as the code.
		HttpManager.getInstance().post(json, URL_BASE + HttpRequest.UBT_SAVE, HttpRequest.UBT_SAVE.hashCode(), onHttpResponseListener);
	}
	
	public static void findBuyTestPaperPageNone(List<Parameter> paramList, Integer requestCode, OnHttpResponseListener onHttpResponseListener) {
		// Reads UBT_PAGE_LIST with a caller-chosen code.
		HttpManager.getInstance().get(paramList, URL_BASE + HttpRequest.UBT_PAGE_LIST, requestCode, onHttpResponseListener);
	}

	public static void findByUserIdAndTestPaperId(List<Parameter> paramList, OnHttpResponseListener onHttpResponseListener) {
		// Fixed code UBT_USER_TESTPAPER.hashCode().
		HttpManager.getInstance().get(paramList, URL_BASE + HttpRequest.UBT_USER_TESTPAPER, HttpRequest.UBT_USER_TESTPAPER.hashCode(), onHttpResponseListener);
	}
	public static void findUserById(List<Parameter> paramList, OnHttpResponseListener onHttpResponseListener) {
		// Fixed code FIND_USER_INFO_BY_ID.hashCode(); the path has no leading slash.
		HttpManager.getInstance().get(paramList, URL_BASE + HttpRequest.FIND_USER_INFO_BY_ID, HttpRequest.FIND_USER_INFO_BY_ID.hashCode(), onHttpResponseListener);
	}
	public static void findGoodsList(List<Parameter> paramList, Integer requestCode, OnHttpResponseListener onHttpResponseListener) {
		// Reads GOODS_PAGE_NONE with a caller-chosen code.
		HttpManager.getInstance().get(paramList, URL_BASE + HttpRequest.GOODS_PAGE_NONE, requestCode, onHttpResponseListener);
	}

	public static void sendFriendMsg(String json, OnHttpResponseListener onHttpResponseListener) {
		// Posts JSON to SEND_FRIEND_MSG, with SEND_FRIEND_MSG.hashCode() as the code.
		HttpManager.getInstance().post(json, URL_BASE + HttpRequest.SEND_FRIEND_MSG, HttpRequest.SEND_FRIEND_MSG.hashCode(), onHttpResponseListener);
	}

	public static void saveUserGoods(String json, OnHttpResponseListener onHttpResponseListener) {
		// Posts JSON to SAVE_USER_GOODS, with SAVE_USER_GOODS.hashCode() as the code.
		HttpManager.getInstance().post(json, URL_BASE + HttpRequest.SAVE_USER_GOODS, HttpRequest.SAVE_USER_GOODS.hashCode(), onHttpResponseListener);
	}
	
	public static void listGoodsByUser(List<Parameter> paramList,Integer requestCode, OnHttpResponseListener onHttpResponseListener) {
		// Reads LIST_USER_GOODS with a caller-chosen code.
		HttpManager.getInstance().get(paramList, URL_BASE + HttpRequest.LIST_USER_GOODS, requestCode, onHttpResponseListener);
	}

	public static void orderCreate(String json, OnHttpResponseListener onHttpResponseListener) {
		// Posts JSON to ORDER_CREATE, with ORDER_CREATE.hashCode() as the code.
		HttpManager.getInstance().post(json, URL_BASE + HttpRequest.ORDER_CREATE, HttpRequest.ORDER_CREATE.hashCode(), onHttpResponseListener);
	}

	public static void sendMessage(String json, OnHttpResponseListener onHttpResponseListener) {
		// Same path, and so the same code, as userMsgSave.
		HttpManager.getInstance().post(json, URL_BASE + HttpRequest.SEND_MESSAGE, HttpRequest.SEND_MESSAGE.hashCode(), onHttpResponseListener);
	}

	public static void chongZhi(List<Parameter> paramList, OnHttpResponseListener onHttpResponseListener) {
		// Uses the fixed code -9999 rather than a path hash, so a listener has to test for -9999
		// to recognise this response.
		HttpManager.getInstance().post(paramList, URL_BASE + HttpRequest.CHONG_ZHI, -9999, onHttpResponseListener);
	}
	
	/*************************上面为基础的网络请求代码，以下都是一些补充***************************/

	public static void getCityByLocation(Location location,
									OnHttpResponseListener onHttpResponseListener) {
		// location must not be null, since getLatitude is called on it directly.
		double latitude = location.getLatitude();
		double longitude = location.getLongitude();
		// The list stays empty because the coordinates go into the URL query instead.
		List<Parameter> paramList = new ArrayList<Parameter>();
		// The doubles are joined with Java's default formatting, so latitude 29.5 and longitude
		// 106.25 give location=29.5,106.25. The request code is the fixed value 1.
		HttpManager.getInstance().get(paramList
				, URL_BASE + "geocoder?output=json&location=" + latitude + "," + longitude + "&ak=YOUR_BAIDU_MAP_AK"
				, 1, onHttpResponseListener);
	}

	public static void getVerCode(List<Parameter> params, OnHttpResponseListener onHttpResponseListener) {
		// GET_VER_CODE starts with a slash; the code is GET_VER_CODE.hashCode().
		HttpManager.getInstance().get(params, URL_BASE + GET_VER_CODE, GET_VER_CODE.hashCode(), onHttpResponseListener);
	}
}
