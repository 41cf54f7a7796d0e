/*
 * Runs the app's main screen: a bottom tab bar in a RecyclerView above a content frame whose
 * fragment switchTab replaces on every tab change. On start it copies screen metrics into static
 * fields. It then either goes offline straight to the personal tab, or resolves the selected exam
 * (a HomeSelectCourse) from the launching intent, the per-user preferences or a server reply and
 * hands it to initHome, which builds the tab list for the template, picks the current course and
 * tab, and calls switchTab. Static fields and App fields such as pendingTab, pendingCourseId and
 * currentTab carry requests between this screen, its fragments and other screens; onResume,
 * onNewIntent and switchTab consume them. Static helpers fetch ad lists and log ad events, with
 * adShowMap letting each page's ad be requested once until App.resetAdShow is set; the screen also
 * offers a notification-permission dialog and a double-back exit.
 */
package com.prisavan.activities;

import startup.StartupManager;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.app.NotificationManagerCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.udesk.UdeskSDKManager;
import cn.udesk.config.UdeskConfig;

import com.android.volley.Response;
import com.prisavan.App;
import com.prisavan.R;
import com.prisavan.bean.ADMData;
import com.prisavan.bean.HomeSelectCourse;
import com.prisavan.bean.JumpParam;
import com.prisavan.bean.MainBarList;
import com.prisavan.fragments.BkktMyFragment;
import com.prisavan.fragments.ClassFragment;
import com.prisavan.fragments.FeaturedCourseFragment;
import com.prisavan.fragments.HomeFragment;
import com.prisavan.fragments.HomeLiveModuleFragment;
import com.prisavan.fragments.HomeVideoModuleFragment;
import com.prisavan.fragments.LiveFragmentNew;
import com.prisavan.fragments.MyClassFragment;
import com.prisavan.fragments.MyFragment;
import com.prisavan.fragments.MyQuestionsFragment;
import com.prisavan.fragments.PublicClassFragment;
import com.prisavan.fragments.QuestionBankCourseFragment;
import com.prisavan.fragments.bktk_module.HomeFragmentTwo;
import com.prisavan.fragments.bktk_module.MyBKTKFragment;
import com.prisavan.fragments.bktk_module.QuestionBankFragment;
import com.prisavan.fragments.module.FeaturedCourseOneFragment;
import com.prisavan.fragments.module.MineFragment;
import com.prisavan.fragments.module.ModuleHomeFragment1;
import com.prisavan.fragments.module2.FeaturedCourseTowFragment;
import com.prisavan.fragments.module2.FindFragment;
import com.prisavan.fragments.module2.MTowMineFragment;
import com.prisavan.fragments.module2.StudyFragment;
import com.prisavan.view.CommonDialog;
import com.prisavan.view.CustomToast;
import com.prisavan.view.MyScrollView;
import com.gensee.vod.VodSite;
import com.google.gson.Gson;
import com.growingio.android.sdk.collection.GrowingIO;
import com.tencent.bugly.beta.Beta;

import adapter.MainBarAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import dialog.AdDialog;

import manager.AppDataManager;

import util.CollectionUtil;
import util.HttpUtil;
import util.JumpHelper;
import util.LogUtil;
import util.NetworkUtil;

/**
 * Most state here is static, so it is shared across instances and keeps its last value after this
 * activity is destroyed, until something overwrites it; as a click listener it serves only the two
 * fixed offline tab layouts.
 */
public class MainActivity extends BaseActivity implements View.OnClickListener {
    public static boolean isFirstLoad = true;
    public static boolean isFirstShow = true;
    // 标识MainActivity实例是否处于激活状态
    public static boolean isActive = false;
    /**
     * Set true in onCreate and not cleared anywhere in this class, unlike isActive, which follows
     * onResume and onDestroy.
     */
    public static boolean isCreated;
    /**
     * Replaced by a new adapter on every initMainBar call and null until the first bar is built; a
     * red-dot reply from checkRedDot is pushed into whichever adapter is stored here when the
     * reply arrives.
     */
    public static MainBarAdapter mainBarAdapter;
    // 各页面广告是否待展示
    public static Map<String, Boolean> adShowMap = new HashMap<String, Boolean>() {
        {
            // Each page key starts as pending. shouldShowAd reports true for a key once and then
            // marks it false; when App.resetAdShow is set, every key goes back to true on the next
            // query of a known key. A key that is not in this map is never reported as showable.
            put("首页", true);
            put("考点练习", true);
            put("历年真题", true);
            put("模拟测试", true);
            put("每日一练", true);
            put("考前押题", true);
            put("高频题库", true);
            put("章节课", true);
            put("精选", true);
            put("我的", true);
            put("推广中心", true);
        }
    };
    /**
     * 屏幕宽、高（px、dp）及dpi
     */
    public static int screenWidth = 0, screenHeight = 0, screenWidthDp = 0, screenHeightDp = 0, densityDpi = 0;
    /**
     * 当前屏幕密度因子
     */
    public static float density = 0;
    public static int lastState;
    /**
     * Both are assigned in initViews; onCreate shows offlineLayout in offline mode and onNewIntent
     * makes mainMenu visible, so initViews must have run before either is touched.
     */
    public static LinearLayout offlineLayout, mainMenu;
    /**
     * The selected exam, with its course list, template id and tab list. It can come from the
     * intent, the stored App_category JSON, a server reply or a handler message; getTemplateId
     * replaces a null value with an empty object of template 0.
     */
    public static HomeSelectCourse homeSelectCourse;

    /**
     * Course the home fragments are given; seeded from the saved default_course JSON in onCreate
     * and reassigned in initHome, where a saved course that is still in the exam's list takes
     * precedence over the chosen index.
     */
    public static HomeSelectCourse.CourseListBean currentCourse;
    /**
     * Set to a fresh instance whenever tab 5 is built, including a 9528 request, which switchTab
     * maps to tab 5.
     */
    public static MyClassFragment myClassFragment;
    /**
     * Only the default-template home branch of switchTab assigns this, and showNotificationDialog
     * calls into it, so that dialog needs tab 1 to have been built that way first.
     */
    public static HomeFragment homeFragment;
    /**
     * Set to a fresh instance each time tab 2 is built.
     */
    public static ClassFragment classFragment;
    // 用户设置文件
    public SharedPreferences preferences;
    /**
     * Read from the intent's "tag" extra, with 2 when the extra is absent.
     */
    public int tag;
    public LiveFragmentNew liveFragment;
    /**
     * Mirrors App.isOffline from the intent's offlineTag; when true, the home and personal cases
     * of switchTab also highlight the fixed offline tab layouts.
     */
    public boolean isOffline = false;// 是否离线进入题库
    /**
     * Entries whose getType() strings are parsed as tab codes. initHome rebuilds it for templates
     * 1, 3 and 4 but for other templates points it at homeSelectCourse's own tab list, and
     * loadInterestCourse stores it into homeSelectCourse too, so both can be the same list object
     * and clearing one empties the other.
     */
    public List<MainBarList> barList = new ArrayList<MainBarList>();
    /**
     * Assigned when tab 1 is built under template 1.
     */
    public ModuleHomeFragment1 moduleHomeFragment;
    /**
     * This and featuredCourseOneFragment are reassigned by both tab 4 and tab 10, depending on the
     * template.
     */
    private FeaturedCourseFragment featuredCourseFragment;// 精选
    private FeaturedCourseOneFragment featuredCourseOneFragment;// 精选的fragment
    private MyFragment myFragment;// 个人中心的fragment
    private BkktMyFragment bkktMyFragment;// 个人中心界面
    private MineFragment mineFragment;
    /**
     * Looked up in initViews; the fragment transactions target the same id directly rather than
     * going through this reference.
     */
    private FrameLayout contentLayout;
    /**
     * selectedText, selectedLayout and selectedIcon hold the views setBarSelected last
     * highlighted, so its next call can clear them; all start null.
     */
    private TextView selectedText;
    private LinearLayout selectedLayout, homeBarLayout, myBarLayout;// 包含图片和文本
    private ImageView selectedIcon;
    private int lastModule = Integer.MIN_VALUE;
    /**
     * Time of the last back press that showed the exit hint. Starting at 0, the first press is
     * always more than 2000 ms later, so it shows the hint instead of exiting.
     */
    private long lastBackTime = 0;
    private List<HomeSelectCourse.CourseListBean> courseList;// 课程列表
    /**
     * Per-user file named "user_" plus the uid, holding default_course and App_category; onCreate
     * opens it before anything reads it.
     */
    private SharedPreferences userPrefs;// 用户设置文件
    private RecyclerView mainBarView;
    private String courseId; // 课程ID
    /**
     * Last red-dot state from checkRedDot; false until the first successful reply.
     */
    private boolean showRedDot = false; // 描述：是否需要显示红点
    /**
     * Counts initHome retries for a missing tab list. This class never resets it, so an instance
     * retries at most twice in its lifetime and afterwards only shows an error.
     */
    private int loadFailCount = 0;// 一个请求加载失败次数
    /**
     * Page type to open once an asynchronous category fetch answers; -1 means nothing is waiting.
     * loadInterestCourse sets it and handleMessage consumes and clears it.
     */
    private int pendingPageType = -1;

    /**
     * Order matters: metrics and the per-user file are set up first, views are bound before any
     * tab or bar work, and only the online path registers with App, connects chat and loads or
     * opens the home tabs.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Tags analytics with the current user before any page is shown.
        GrowingIO.getInstance().setUserId(App.getUser(context).getUid());
        setContentView(R.layout.com_main_layout);
        // 获取屏幕宽、高、dpi（像素密度）
        DisplayMetrics dm = new DisplayMetrics();
        // Fills dm with the default display's size and density; the static fields below copy it
        // for other code.
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        screenWidth = dm.widthPixels;// 宽度
        screenHeight = dm.heightPixels;// 高度
        densityDpi = dm.densityDpi;// 每英寸所含像素点
        density = dm.density;// densityDpi与160的比值
        // Pixel sizes divided by the density factor and truncated; for example 1080 px at density
        // 3.0 gives 360 dp, and 1080 px at 2.75 gives 392 (392.7 truncated).
        screenWidthDp = (int) (screenWidth / density);
        screenHeightDp = (int) (screenHeight / density);
        // Must be opened before currentCourse is restored below and before loadInterestCourse
        // reads App_category from it.
        userPrefs = getSharedPreferences("user_" + App.getUser(context).getUid(),
                Context.MODE_PRIVATE);
        // Restores the last saved default course, if any, so the home pages have a course before
        // initHome runs.
        currentCourse = new Gson().fromJson(userPrefs.getString("default_course", ""),
                HomeSelectCourse.CourseListBean.class);
        Intent intent = getIntent();
        // Defaults when extras are absent: tag 2, offline false, showtag 1; a showtag of 1 makes
        // initHome pick the first bar entry.
        tag = intent.getIntExtra("tag", 2);
        isCreated = true;
        // Offline mode is copied into App so the flag is shared beyond this activity.
        isOffline = App.isOffline = intent.getBooleanExtra("offlineTag", false);
        int showtag = intent.getIntExtra("showtag", 1);
        // Offline: no network calls are made here; the exam comes from App.selectCourse and the
        // personal tab opens directly, with the fixed offline tab layouts visible instead of a
        // server-built bar.
        if (isOffline) {// 离线
            initViews();
            offlineLayout.setVisibility(View.VISIBLE);
            homeSelectCourse = App.getInstance().selectCourse;
            switchTab(6);
        } else {// 在线
            preferences = PreferenceManager.getDefaultSharedPreferences(context);
            // The exam from the intent may be null or incomplete; the check below decides whether
            // it can be used as is.
            homeSelectCourse = (HomeSelectCourse) intent
                    .getSerializableExtra("homeSelectCourse");
            initViews();
            App.getInstance().connectChat();
            // The online count is incremented only when App.countOnline is set, while onDestroy
            // calls updateOnlineCount in every case.
            if (App.countOnline) {
                App.getInstance().addOnlineCount();
            }
            App.getInstance().setMainActivity(this);
            // A missing exam, an empty course list or an empty tab list all force a reload, which
            // then opens home by itself.
            if (homeSelectCourse == null || CollectionUtil.isEmpty(homeSelectCourse.getCourseList())
                    || homeSelectCourse.isEmptyBarList()) {
                loadInterestCourse(showtag);// 课程或底部导航栏为空时重新获取
            } else {
                openHome(showtag);
            }
            // 添加GrowingIO绑定信息
            if (App.getInstance().needBindGio) {
                // Sent only when App asks for it; bindGrowingIo does not clear needBindGio.
                bindGrowingIo();
            }
        }
        // Runs on both paths, after the home pages have been requested.
        StartupManager.getInstance().init(context);
    }

    /**
     * Re-entry with a new intent reloads the exam and reopens home. The activity's stored intent
     * is not replaced here, so getIntent(), which tab 2 reads, still returns the original one.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        // showtag defaults to 1, the first bar entry.
        int tag = intent.getIntExtra("showtag", 1);
        mainMenu.setVisibility(View.VISIBLE);
        homeSelectCourse = (HomeSelectCourse) intent.getSerializableExtra("homeSelectCourse");
        String categoryId = intent.getStringExtra("categoryId");
        // Kept in the field so handleMessage can open this course if the reload has to wait for a
        // category fetch.
        courseId = intent.getStringExtra("courseId");
        TextUtils.isEmpty(categoryId);
        // A pending 9528 request overrides the requested tab; switchTab later turns it into tab 5.
        if (App.pendingTab == 9528) {
            tag = App.pendingTab;
        }
        if (homeSelectCourse != null) {
            CollectionUtil.isEmpty(homeSelectCourse.getCourseList());
        }
        // Always goes through loadInterestCourse, which replaces homeSelectCourse from the stored
        // category or from a fetch.
        loadInterestCourse(tag);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        isActive = false;// MainActivity的主工作进入非激活（不可见）状态
        // Undoes what the online path of onCreate set up: online count, chat connection and the
        // Beta download listener; these calls also run after an offline session.
        App.getInstance().updateOnlineCount();
        App.getInstance().disconnectChat();
        Beta.unregisterDownloadListener();
    }

    /**
     * 获取首页顶部选择的考试及科目
     */
    public void loadInterestCourse(final int showtag) {
        // With a single category id, the category comes from the per-user preferences. When nothing
        // is stored, it is fetched and the reply arrives through this.handler.
        if (!"1016".contains(",")) {
            // App_category is the JSON that handleMessage saves after a fetch.
            String category = userPrefs.getString("App_category", null);
            if (TextUtils.isEmpty(category)) {
                // Remembers the requested tab, because the fetch answers later through
                // handleMessage.
                pendingPageType = showtag;
                SelectSubjectActivity.fetchCategory(context, this.handler, "1016");
            } else {
                // A stored category skips the network and opens home at once with course id "0",
                // so the courseId field set by onNewIntent is not used on this path.
                homeSelectCourse = new Gson().fromJson(category, HomeSelectCourse.class);
                openHome(showtag);
            }
            return;
        }
        // Server path: loads the user's interest exam, its tab list and the membership state of
        // the current course.
        HashMap<String, String> param = new HashMap<>();
        param.put("sessionid", App.getUser(context).getSessionid());
        param.put("uid", App.getUser(context).getUid());
        param.put("market", App.market);
        // The loading indicator is dismissed first in both the success and the error callback.
        showLoading(false);
        HttpUtil.request(context, requestTag, App.baseUrl
                        + "/exam/findUserInterestCourse",
                "【首页】第四步_获取首页顶部选择的考试及科目",
                param, response ->
                {
                    dismissLoading();
                    try {
                        JSONObject json = new JSONObject(response);
                        // A non-zero errcode leaves every field unchanged and opens nothing.
                        if (json.optInt("errcode") == 0) {
                            JSONArray courseListArray = json.optJSONArray("courseList");
                            if (courseListArray.length() > 0) {
                                // Membership is updated only for the course whose id equals App's
                                // current course id. An isMember of "1" sets App.isMember and
                                // stores the id, any other value sets false and clears the id, and
                                // a course with no isMember field keeps the previous values.
                                for (int i = 0; i < courseListArray.length(); i++) {
                                    JSONObject mainCourse = courseListArray.getJSONObject(i);
                                    String mainCourseId = mainCourse.optString("id");
                                    if (App.getInstance().currentCourse != null
                                            && !TextUtils.isEmpty(App.getInstance().currentCourse.getId())
                                            && mainCourseId.equals(App.getInstance().currentCourse.getId())) {
                                        if (mainCourse.has("isMember")) {
                                            if (mainCourse.optString("isMember").equals("1")) {
                                                App.isMember = true;
                                                App.memberCourseId = mainCourseId;
                                            } else {
                                                App.isMember = false;
                                                App.memberCourseId = "";
                                            }
                                        }
                                    }
                                }
                            }

                            JSONObject examJson = json.optJSONObject("interestExam");
                            // The exam object replaces homeSelectCourse; isShowUnit comes from the
                            // top level of the reply, not from interestExam.
                            homeSelectCourse = new Gson().fromJson(
                                    examJson.toString(),
                                    HomeSelectCourse.class);
                            homeSelectCourse.setIsShowUnit(json.optInt("isShowUnit"));
                            JSONArray appTabbarList = json.optJSONArray("appTabbarList");
                            // A missing or empty tab list keeps barList's previous entries and
                            // leaves the parsed exam's own tab list untouched; a non-empty one
                            // refills barList and makes it the exam's list too.
                            if (appTabbarList != null && appTabbarList.length() > 0) {
                                barList.clear();
                                for (int i = 0; i < appTabbarList.length(); i++) {
                                    MainBarList barItem = new Gson().fromJson(appTabbarList.opt(i).toString(), MainBarList.class);
                                    barList.add(barItem);
                                }
                                homeSelectCourse.setAppTabbarList(barList);
                            }

                            // flag ends true only when a comma-separated id list is in use and
                            // none of its ids equals the exam's category id. For example with ids
                            // "12,34", category 34 matches, flag becomes false and home opens;
                            // category 56 leaves it true and the user is sent to choose an exam.
                            boolean flag = true;
                            if ("1016".contains(",")) {// 考试类型多于一个，检查所选考试是否在其中
                                String categoryId = String.valueOf(homeSelectCourse
                                        .getCategoryId());
                                String[] split = "1016".split(",");
                                flag = true;
                                for (String s : split) {
                                    if (s.equals(categoryId)) {
                                        flag = false;
                                        break;
                                    }
                                }
                            }
                            if (flag && "1016".contains(",")) {// 所选考试不在其中，重新选择考试
                                Intent intent = new Intent(context, SelectExaminActivity.class);
                                // Compares a package-name literal with this build's package name;
                                // on a match the alternate selection screen opens instead of the
                                // default one.
                                if ("com.bkquestionbank".equals("com.prisavan_abuilding")) {
                                    Intent selectTwoIntent = new Intent(context, SelectExaminTwoActivity.class);
                                    startActivity(selectTwoIntent);
                                    return;
                                }
                                startActivity(intent);
                            } else {// 进行首页初始化操作
                                // Posted to the handler, so opening home runs as a separate
                                // message after this callback has returned.
                                handler.post(() -> openHome(showtag));
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }, error -> {
                    // A network failure only shows a toast; nothing is retried.
                    dismissLoading();
                    showToast(R.string.network_error);
                });
    }

    /**
     * 获取该考试是否有班级
     */
    public void checkClassTabbar(String subjectId) {
        // Reached from onResume for a pending 9527 request. An isShow of "1" with a pending class
        // course opens subject selection and clears the course but not App.pendingTab; without a
        // course it clears the tab; any other isShow shows the dialog and clears the tab. A
        // non-zero errcode, a missing isShow or a network error clears neither, so the next
        // onResume asks again.
        HashMap<String, String> param = new HashMap<>();
        param.put("market", App.market);
        param.put("categoryId", subjectId);
        showLoading(false);
        HttpUtil.request(context, requestTag, App.baseUrl + "/exam/findClassTabbar",
                "【首页】获取该考试是否有班级", param, response ->
                {
                    dismissLoading();
                    try {
                        JSONObject json = new JSONObject(response);
                        if (json.optInt("errcode") == 0) {
                            if (json.has("isShow")) {
                                if (json.optString("isShow").equals("1")) {
                                    List<HomeSelectCourse.CourseListBean> courseList = new ArrayList<>();
                                    if (App.pendingClassCourse != null) {
                                        courseList.add(App.pendingClassCourse);
                                        // Opens subject selection with a one-course list for this
                                        // category.
                                        SelectSubjectActivity.start(context, courseList, subjectId, 0, -2);
                                        App.pendingClassCourse = null;
                                    } else {
                                        App.pendingTab = -1;
                                    }
                                } else {
                                    // The first button opens customer-service chat; the second
                                    // only dismisses the loading indicator.
                                    showAlertDialog(null, "暂无班级学习功能模块，如有疑问请联系客服",
                                            "联系客服", new CommonDialog.OnButtonClickListener() {
                                                @Override
                                                public void onClick(int id,
                                                                    View view) {
                                                    // Chat opens only when a network is available; the
                                                    // user's uid serves both as the SDK token and as the
                                                    // chat id.
                                                    if (NetworkUtil.isAvailable(MainActivity.this)) {
                                                        String uid = App.getUser(context).getUid();
                                                        Map<String, String> params = new HashMap<>();
                                                        params.put("sdk_token", uid);
                                                        params.put("nick_name", App.getUser(context).getNickname());
                                                        params.put("cellphone", App.getUser(context).getUsername());
                                                        params.put("description", "用户");
                                                        UdeskConfig.Builder b = new UdeskConfig.Builder();
                                                        b.setdefaultUserInfo(params);
                                                        UdeskSDKManager.getInstance().entryChat(context, b.build(), uid);
                                                    } else {
                                                        dismissLoading();
                                                        showToast(R.string.network_error);
                                                    }
                                                }
                                            }, "我知道了", new CommonDialog.OnButtonClickListener() {
                                                @Override
                                                public void onClick(int id,
                                                                    View view) {
                                                    dismissLoading();
                                                }
                                            });
                                    App.pendingTab = -1;
                                }
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }, error ->
                {
                    dismissLoading();
                    showToast(R.string.network_error);
                });
    }

    /**
     * Queries the same endpoint as checkClassTabbar, but with user credentials and a type;
     * initMainBar calls it with type "8". Only a redDot value of "1" turns the dot on, any other
     * successful reply turns it off, and errors keep the current state.
     */
    public void checkRedDot(final String categoryId, final String type) {// 判断是否显示红点。
        HashMap<String, String> param = new HashMap<>();
        param.put("market", App.market);
        param.put("categoryId", categoryId);
        param.put("type", type);
        param.put("uid", App.getUser(context).getUid());
        param.put("sessionid", App.getUser(context).getSessionid());
        showLoading(false);
        HttpUtil.request(context, requestTag, App.baseUrl + "/exam/findClassTabbar",
                "【首页】获取该考试是否有班级", param, response ->
                {
                    dismissLoading();
                    try {
                        JSONObject json = new JSONObject(response);
                        if (json.optInt("errcode") == 0) {
                            if (json.has("redDot") && "1".equals(json.optString("redDot"))) {
                                showRedDot = true;
                            } else {
                                showRedDot = false;
                            }
                            // The reply can arrive after a newer adapter was built, so whichever
                            // adapter is stored now, if any, is updated.
                            if (mainBarAdapter != null) {
                                mainBarAdapter.setShowRedDot(showRedDot);
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }, error ->
                {
                    dismissLoading();
                    showToast(R.string.network_error);
                });
    }

    /**
     * 初始化底部导航栏
     *
     * @param homeTab      选中的页卡类型
     * @param isShowClass  是否展示班级
     * @param isHaveNewGou 是否有新购
     */
    public void initMainBar(int homeTab, boolean isShowClass, boolean isHaveNewGou) {
        // A null or empty list only shows an error and leaves the previous adapter in place.
        if (barList != null && barList.size() > 0) {
            // One grid column per entry, so every tab sits in a single row; four entries give four
            // equal columns.
            GridLayoutManager layoutManager = new GridLayoutManager(this, barList.size());
            mainBarView.setLayoutManager(layoutManager);
            RecyclerView.RecycledViewPool pool = mainBarView.getRecycledViewPool();
            pool.setMaxRecycledViews(0, 10);// 0为holder的viewtype值, 后面是设置的缓存数
            mainBarView.setRecycledViewPool(pool);
            // A fresh adapter on each call, with homeTab pre-selected; it becomes the static
            // adapter that other code reads.
            mainBarAdapter = new MainBarAdapter(homeTab, context, barList, this.getTemplateId(), isShowClass, isHaveNewGou);
            mainBarView.setAdapter(mainBarAdapter);
            // Refreshes the red dot for the current exam category each time the bar is rebuilt;
            // homeSelectCourse must be non-null here.
            checkRedDot(String.valueOf(homeSelectCourse.getCategoryId()), "8");
            // 条目点击事件
            mainBarAdapter.setOnItemClickListener(new MainBarAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View v, int position) {
                    // Tapping the tab already shown does nothing; otherwise the adapter's
                    // selection moves first and then the content is swapped.
                    if (App.currentTab != Integer.valueOf(barList.get(position).getType())) {
                        mainBarAdapter.setSelectedType(Integer.valueOf(barList.get(position).getType()));
                        switchTab(Integer.valueOf(barList.get(position).getType()));
                    }
                }

                @Override
                public void onScrollTop(View v) {
                    // Relies on the fragment now in the content frame having a view with id
                    // home_scrollview, which it scrolls to the top.
                    Fragment fragment = getSupportFragmentManager()
                            .findFragmentById(R.id.main_content_fl);
                    ((MyScrollView) fragment.getView().findViewById(
                            R.id.home_scrollview)).fullScroll(View.FOCUS_UP);
                }
            });
        } else {
            showToast(R.string.unknown_error);
        }
    }

    /**
     * Builds the bar with the class tab and new-purchase markers both off.
     */
    public void showMainBar(int homeTab) {
        initMainBar(homeTab, false, false);
    }

    public MainBarAdapter getMainBarAdapter() {
        return mainBarAdapter;
    }
    /**
     * 初始化首页底部导航栏
     * 根据模板类型判断，打开对应的fragment
     */
    private void initHome(int pageType, String courseId) {
        // Without an exam, or with an empty course list, the user is sent to exam selection and
        // nothing else runs; this also guarantees the course list read below has at least one
        // entry.
        if (homeSelectCourse == null || CollectionUtil.isEmpty(homeSelectCourse.getCourseList())) {
            LogUtil.e("VolleyHttpUtil",
                    "-----------homeSelectCourse is null or homeSelectCourse.getCourseList() is null");
            //跳转选择考试界面
            Intent intent = new Intent(context, SelectExaminActivity.class);
            startActivity(intent);
            return;
        }
        // 首页选中模块
        switch (getTemplateId()) {
            // Templates 1, 3 and 4 use fixed tab lists, where each entry's last number is its tab
            // code for switchTab; any other template takes the server's tab list as it is.
            case 1:
                barList.clear();
                barList.add(new MainBarList(R.drawable.main_homebar_selector1,
                        "学习", 1));
                barList.add(new MainBarList(R.drawable.main_icon_study_selector1,
                        "精选", 4));
                barList.add(new MainBarList(R.drawable.main_mybar_selector1,
                        "我的", 6));
                break;
            case 3:
                barList.clear();
                barList.add(new MainBarList(R.drawable.main_icon_find_selector,
                        "发现", 1));
                barList.add(new MainBarList(R.drawable.main_icon_study_selector,
                        "学习", 15));
                barList.add(new MainBarList(R.drawable.main_icon_hot_sale_selector,
                        "热卖", 4));
                barList.add(new MainBarList(R.drawable.main_icon_my_selector,
                        "我的", 6));
                break;
            case 4:
                barList.clear();
                barList.add(new MainBarList(R.drawable.
                        main_homebar_selector3, "首页", 1));
                barList.add(new MainBarList(R.drawable.main_icon_tiku_selector,
                        "题库", 19));
                barList.add(new MainBarList(R.drawable.main_mybar_selector3,
                        "我的", 6));
                break;
            default:
                barList = homeSelectCourse.getAppTabbarList();
                break;
        }
        // A null list is retried through loadInterestCourse(1): loadFailCount goes 0 to 1, then 1
        // to 2, and the third miss only shows an error. The retry always asks for the first tab.
        if (barList == null) {
            // 防止服务器无返回TabbarList时加载失败，重新请求
            if (loadFailCount >= 2) {
                showToast(R.string.unknown_error);
                return;
            }
            loadFailCount++;
            loadInterestCourse(1);
            return;
        }
        // 指定页卡不在导航栏中时，默认跳第一个页卡
        if (barList.size() > 0) {
            // Page type 1 means the first bar entry. Any other type is kept if some entry has it
            // and otherwise becomes the first entry's type; isIndex is set only when the loop
            // reaches the last entry without a match. With types 1, 4, 6, type 4 stays 4 and type
            // 9 becomes 1.
            if (pageType == 1) {
                pageType = Integer.parseInt(barList.get(0).getType());
            } else {
                boolean isIndex = false;
                for (int i = 0; i < barList.size(); i++) {
                    if (pageType == Integer.parseInt(barList.get(i).getType())) {
                        break;
                    }
                    if (i == barList.size() - 1) {
                        isIndex = true;
                    }
                }
                if (isIndex) {
                    pageType = Integer.parseInt(barList.get(0).getType());
                }
            }
            // The bar is rebuilt before the tab switch, so the chosen tab is highlighted.
            showMainBar(pageType);
        } else {
            showToast(R.string.unknown_error);
        }
        // Publishes the exam to App; switchTab cases 11 to 13 read its category id from there.
        App.getInstance().selectCourse = homeSelectCourse;
        courseList = homeSelectCourse.getCourseList();
        int course = 0;
        // A course id of "0" or an empty one selects the first course, and an id not in the list
        // also leaves index 0. With course ids a, b, c, a courseId of "c" selects index 2.
        if (!"0".equals(courseId) && !TextUtils.isEmpty(courseId)) {
            for (int i = 0; i < courseList.size(); i++) {
                if (courseId.equals(courseList.get(i).getId())) {
                    course = i;
                    break;
                }
            }
        }
        currentCourse = App.getInstance().currentCourse = courseList.get(course);
        // Reads default_course from the same per-user file that userPrefs points to.
        String defaultCourse = context.getSharedPreferences(
                "user_" + App.getUser(context).getUid(),
                Context.MODE_PRIVATE).getString("default_course", null);
        // A saved default course replaces the chosen one when its id is still in the exam's list,
        // unless the page type is 9528; the saved object itself is used, not the matching list
        // entry.
        if (!TextUtils.isEmpty(defaultCourse) && pageType != 9528) {
            HomeSelectCourse.CourseListBean savedCourse = new Gson()
                    .fromJson(defaultCourse, HomeSelectCourse.CourseListBean.class);
            for (HomeSelectCourse.CourseListBean o : homeSelectCourse.getCourseList()) {
                if (o.getId().equals(savedCourse.getId())) {
                    App.getInstance().currentCourse = currentCourse = savedCourse;
                    break;
                }
            }

        }
        // Listed tab codes pass through unchanged; any other code goes to tab 1, except 9528,
        // which goes to tab 5. Code 3 is not listed, so it also ends on tab 1.
        switch (pageType) {
            case 1:// 首页
                switchTab(1);
                break;
            case 2:// 班级
                switchTab(2);
                break;
            case 4:// 精选
                switchTab(4);
                break;
            case 5:// 我的课程
                switchTab(5);
                break;
            case 6:// 我的
                switchTab(6);
                break;
            case 7:// 直播
                switchTab(7);
                break;
            case 8:// 我的题目
                switchTab(8);
                break;
            case 9:
                switchTab(9);
                break;
            case 10:// 精选
                switchTab(10);
                break;
            case 11:// 视频模块
                switchTab(11);
                break;
            case 12:// 题库模块
                switchTab(12);
                break;
            case 13:// 直播模块
                switchTab(13);
                break;
            case 15:// 学习
                switchTab(15);
                break;
            case 19:// 题库
                switchTab(19);
                break;
            default:
                if (pageType == 9528) {
                    switchTab(5);
                } else {
                    switchTab(1);
                }
                break;
        }
        // A pending jump stored in AppDataManager runs only after the tab switch has been started.
        JumpParam jumpParam = AppDataManager.getInstance()
                .getJumpParam(context);
        if (jumpParam != null) {
            JumpHelper.getInstance().jump(context, jumpParam);
        }
    }

    /**
     * Opens home with course id "0", meaning the first course unless a saved default course is
     * still valid.
     */
    private void openHome(int showtag) {
        initHome(showtag, "0");
    }

    /**
     * Receives the category fetched by SelectSubjectActivity.fetchCategory under message code
     * 1824; a null object is ignored and leaves pendingPageType waiting. Other codes go to the
     * base class.
     */
    @Override
    protected void handleMessage(Message msg) {
        switch (msg.what) {
            case 1824:
                if (msg.obj != null) {
                    homeSelectCourse = (HomeSelectCourse) msg.obj;
                    // Saved in the per-user preferences file, where loadInterestCourse reads it.
                    userPrefs.edit()
                            .putString("App_category",
                                    new Gson().toJson(homeSelectCourse))
                            .apply();
                    // Uses the page type remembered by loadInterestCourse together with the
                    // courseId field set by onNewIntent, then clears the pending type; without a
                    // pending type, home opens on the first tab.
                    if (pendingPageType != -1) {
                        initHome(pendingPageType, courseId);
                        pendingPageType = -1;
                    } else {
                        openHome(1);
                    }
                }
                break;
            default:
                super.handleMessage(msg);
                break;
        }
    }

    /**
     * 判断页面广告是否需要展示，展示过一次后置为不展示
     */
    public static boolean shouldShowAd(String str) {
        // Unknown keys return false without applying a pending reset. For a known key, a set
        // App.resetAdShow first turns every key back to true and is cleared; then the key's value
        // is returned and set to false. Two calls with the same key give true then false, and
        // after a reset true again.
        if (adShowMap.containsKey(str)) {
            if (App.resetAdShow) {
                for (String k : adShowMap.keySet()) {
                    adShowMap.put(k, true);
                }
                App.resetAdShow = false;
            }
            // Finds the key by scanning; a match exists because containsKey passed above.
            for (String k : adShowMap.keySet()) {
                if (k.equals(str)) {
                    boolean shown = adShowMap.get(k);
                    adShowMap.put(k, false);
                    return shown;
                }
            }
        }
        return false;
    }

    /**
     * 请求服务端获取广告列表
     */
    public static void requestAdList(final String type,
                                     final String categoryid,
                                     final String courseid,
                                     final String version,
                                     final String library,
                                     final Context context,
                                     String tab) {
        // When App.adChanged is set, the request goes out with isChange "1", the flag is cleared,
        // and adShowMap is neither checked nor consumed. Otherwise the page's one-time entry is
        // consumed, and the request goes out with isChange "0" only if that entry was still
        // pending. The tab string also serves as the request tag.
        HashMap<String, String> param = new HashMap<>(16);
        param.put("type", type);
        param.put("market", App.market);
        param.put("categoryid", categoryid);
        param.put("courseid", courseid);
        param.put("uid", App.getUser(context).getUid());
        param.put("version", version);
        param.put("pageType", library);
        if (App.adChanged) {
            param.put("isChange", "1");
            App.adChanged = false;
        } else {// 判断目标界面展示状态
            if (!shouldShowAd(tab)) return;
            param.put("isChange", "0");
        }
        HttpUtil.request(context, tab, App.baseUrl + "/userInfo/getAdList",
                "【首页】获取广告列表", param, response ->
                {
                    try {
                        JSONObject json = new JSONObject(response);
                        // The reply is parsed twice: as JSON to check errcode, then with Gson into
                        // ADMData; a non-empty ad list opens the ad dialog.
                        if (json.optInt("errcode") == 0) {
                            ADMData adData = new Gson()
                                    .fromJson(response, ADMData.class);
                            if (adData != null && adData.getList().size() > 0) {
                                showAdDialog(adData.getList(), context);
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }, error ->
                {
                    // Errors show a toast through the given context; nothing is retried.
                    CustomToast.makeText(context, R.string.network_error, Toast.LENGTH_SHORT).show();
                });
    }

    /**
     * Logs an ad event for the given page type; a successful reply changes nothing on screen and a
     * network error shows a toast.
     */
    public static void addAdRecord(String id,
                                   String event,
                                   final String library,
                                   Context context,
                                   String tab) {
        HashMap<String, String> param = new HashMap<>(16);
        param.put("market", App.market);
        param.put("uid", App.getUser(context).getUid());
        param.put("id", id);
        param.put("event", event);
        param.put("pageType", library);
        HttpUtil.request(context, tab, App.baseUrl + "/userInfo/addAdRecord",
                "添加广告记录", param, new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            new JSONObject(response).optInt("errcode");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }, error ->
                {
                    CustomToast.makeText(context, R.string.network_error, Toast.LENGTH_SHORT).show();
                });
    }

    @Override
    public void onResume() {
        super.onResume();
        isActive = true;// MainActivity的主工作进入激活（可见）状态
        String newCategoryId;// 新的categoryid
        // Handles a tab request left by other code: 9527 triggers checkClassTabbar for the pending
        // category and stays set until that reply clears it; 9528 is left for onNewIntent and
        // switchTab; any other value opens that tab and is cleared. A 9527 request without a
        // pending category id does nothing and stays pending.
        if (App.pendingTab != -1) {
            if (App.pendingTab == 9527) {
                if (App.pendingCategory != null && App.pendingCategory.getCategoryId() != null) {
                    newCategoryId = App.pendingCategory.getCategoryId();
                    checkClassTabbar(newCategoryId);
                }
            } else if (App.pendingTab == 9528) {
                return;
            } else {
                // switchTab itself reads App.pendingTab, rebuilds the bar with that tab and resets
                // it, so the reset below finds it already at -1.
                switchTab(App.pendingTab);
                App.pendingTab = -1;
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * 获取控件
     */
    private void initViews() {

        // Binds the views that every later step relies on; onCreate calls this before any tab or
        // bar is built. Only the two fixed offline layouts get click handlers here, while the
        // server-built bar handles its own clicks.
        mainMenu = this.findViewById(R.id.main_menu);

        mainBarView = this.findViewById(R.id.mainbar_rv);
        contentLayout = this.findViewById(R.id.main_content_fl);
        offlineLayout = this.findViewById(R.id.offline_ll);
        // 切换底部页卡
        homeBarLayout = this.findViewById(R.id.main_homebar_ll);
        myBarLayout = this.findViewById(R.id.main_mybar_ll);
        homeBarLayout.setOnClickListener(this);
        myBarLayout.setOnClickListener(this);
    }

    /**
     * 切换底部页卡对应的fragment
     */
    public void switchTab(int module) {
        // 进入指定的底部页卡
        if (App.pendingTab != -1) {
            // A pending tab request overrides the caller's module, and 9528 is then mapped to tab
            // 5. For example switchTab(1) with App.pendingTab at 7 shows the live tab.
            module = App.pendingTab;
        }

        if (App.pendingTab == 9528) {
            module = 5;
        }
        // Each case replaces the content frame with a new fragment and, except for tab 3 and
        // unknown codes, records the tab in App.currentTab, which the bar's click handler compares
        // against.
        FragmentManager sfm = getSupportFragmentManager();
        FragmentTransaction transaction = sfm.beginTransaction();
        switch (module) {
            case 1:// 首页

                App.currentTab = 1;
                // Package-based builds use their own home page; the break skips the offline
                // highlight below.
                if (isBktkModuleApp()) {// 进入bktk模块首页
                    HomeFragmentTwo hfT = new HomeFragmentTwo();
                    transaction.replace(R.id.main_content_fl, hfT);
                    break;
                } else {// 首页
                    Bundle b = new Bundle();
                    // The current course goes to the template-1 and default home fragments; the
                    // other home fragments get no arguments.
                    b.putSerializable("courseListBean", currentCourse);
                    if (getTemplateId() == 1) {
                        moduleHomeFragment = new ModuleHomeFragment1();
                        moduleHomeFragment.setArguments(b);
                        transaction.replace(R.id.main_content_fl, moduleHomeFragment);
                    } else if (getTemplateId() == 3) {
                        FindFragment fragment = new FindFragment();
                        transaction.replace(R.id.main_content_fl, fragment);
                    } else if(getTemplateId()==4){
                        HomeFragmentTwo hfT = new HomeFragmentTwo();
                        transaction.replace(R.id.main_content_fl, hfT);
                    }else {
                        homeFragment = new HomeFragment();
                        homeFragment.setArguments(b);
                        transaction.replace(R.id.main_content_fl, homeFragment);
                    }
                }
                if (isOffline) {
                    setBarSelected(R.id.main_homebar_ll, R.id.main_homebar_iv,
                            R.id.main_homebar_tv);
                }
                break;
            case 2:// 班级
                App.currentTab = 2;
                classFragment = new ClassFragment();
                // The isClass extra comes from the activity's stored intent, which onNewIntent
                // does not replace.
                Intent intent = getIntent();
                Bundle bundle = new Bundle();
                int isClass = intent.getIntExtra("isClass", 0);
                bundle.putInt("isClass", isClass);
                classFragment.setArguments(bundle);
                transaction.replace(R.id.main_content_fl, classFragment);
                break;
            case 3:
                // Tab 3 opens another activity; App.currentTab is left unchanged and the
                // transaction commits with nothing in it.
                startActivity(new Intent(this, FreeCollarActivity.class));
                break;
            case 4:// 精选
                App.currentTab = 4;
                Bundle bundle_1 = new Bundle();
                // 判断是否指定精选
                if (App.pendingCourseId != -1) {
                    // A pending course id is handed over once and then cleared.
                    bundle_1.putInt("courseId", App.pendingCourseId);
                    App.pendingCourseId = -1;
                }
                // The title keeps the default literal below unless a bar entry has tab code 4,
                // whose title is used instead.
                String title = "购买";
                if (barList != null && barList.size() > 0) {
                    for (int i = 0; i < barList.size(); i++) {
                        if (String.valueOf(4).equals(barList.get(i).getType())) {
                            title = barList.get(i).getTitle();
                            break;
                        }
                    }
                }
                bundle_1.putString("title", title);
                // 根据模板加载不同的精选界面
                if (getTemplateId() == 1) {
                    featuredCourseOneFragment = new FeaturedCourseOneFragment();
                    featuredCourseOneFragment.setArguments(bundle_1);
                    transaction.replace(R.id.main_content_fl, featuredCourseOneFragment);
                } else if (getTemplateId() == 3) {
                    FeaturedCourseTowFragment two_f = new FeaturedCourseTowFragment();
                    two_f.setArguments(bundle_1);
                    transaction.replace(R.id.main_content_fl, two_f);
                } else {
                    featuredCourseFragment = new FeaturedCourseFragment();
                    featuredCourseFragment.setArguments(bundle_1);
                    transaction.replace(R.id.main_content_fl, featuredCourseFragment);
                }
                break;
            case 5:// 我的课程
                App.currentTab = 5;
                myClassFragment = new MyClassFragment();
                transaction.replace(R.id.main_content_fl, myClassFragment);
                break;
            case 6:// 个人中心
                App.currentTab = 6;
                // Package-based builds use their own personal page; the break skips the offline
                // highlight below, as in tab 1.
                if (isBktkModuleApp()) {
                    MyBKTKFragment mybkfragment = new MyBKTKFragment();
                    transaction.replace(R.id.main_content_fl, mybkfragment);
                    break;
                } else if (getTemplateId() == 1) {
                    mineFragment = new MineFragment();
                    transaction.replace(R.id.main_content_fl, mineFragment);
                } else if (getTemplateId() == 3) {
                    MTowMineFragment two_f = new MTowMineFragment();
                    transaction.replace(R.id.main_content_fl, two_f);
                } else if(getTemplateId()==4){
                    MyBKTKFragment mybkfragment = new MyBKTKFragment();
                    transaction.replace(R.id.main_content_fl, mybkfragment);
                } else if (isClassroomApp()) {
                    bkktMyFragment = new BkktMyFragment();
                    transaction.replace(R.id.main_content_fl, bkktMyFragment);
                } else {// 所有应用
                    myFragment = new MyFragment();
                    transaction.replace(R.id.main_content_fl, myFragment);
                }
                if (isOffline) {// 离线
                    setBarSelected(R.id.main_mybar_ll, R.id.main_mybar_iv,
                            R.id.main_mybar_tv);
                }
                break;
            case 7:// 直播
                App.currentTab = 7;
                LiveFragmentNew lfn = new LiveFragmentNew();
                transaction.replace(R.id.main_content_fl, lfn);
                break;
            case 19:// 题库
                App.currentTab = 19;
                QuestionBankFragment qbft = new QuestionBankFragment();
                transaction.replace(R.id.main_content_fl, qbft);
                break;
            case 8:// 我的题目
                App.currentTab = 8;
                MyQuestionsFragment myquestionsfragment = MyQuestionsFragment.newInstance(false);
                transaction.replace(R.id.main_content_fl, myquestionsfragment);
                break;
            case 9:
                App.currentTab = 9;// 公开课
                PublicClassFragment publicclassfragment = new PublicClassFragment();
                transaction.replace(R.id.main_content_fl, publicclassfragment);
                break;
            case 10:// 精选
                App.currentTab = 10;
                Bundle b = new Bundle();
                // 判断是否指定精选
                if (App.pendingCourseId != -1) {
                    // Same handling as tab 4, including taking the title from the entry with tab
                    // code 4.
                    b.putInt("courseId", App.pendingCourseId);
                    App.pendingCourseId = -1;
                }
                String categoryTitle = "购买";
                if (barList != null && barList.size() > 0) {
                    for (int i = 0; i < barList.size(); i++) {
                        if (String.valueOf(4).equals(barList.get(i).getType())) {
                            categoryTitle = barList.get(i).getTitle();
                            break;
                        }
                    }
                }
                b.putString("title", categoryTitle);
                if (getTemplateId() == 1) {
                    featuredCourseOneFragment = new FeaturedCourseOneFragment();
                    featuredCourseOneFragment.setArguments(b);
                    transaction.replace(R.id.main_content_fl, featuredCourseOneFragment);
                } else if (getTemplateId() == 3) {
                    FeaturedCourseTowFragment two_f = new FeaturedCourseTowFragment();
                    two_f.setArguments(b);
                    transaction.replace(R.id.main_content_fl, two_f);
                } else {
                    featuredCourseFragment = new FeaturedCourseFragment();
                    featuredCourseFragment.setArguments(b);
                    transaction.replace(R.id.main_content_fl, featuredCourseFragment);
                }
                break;
            case 11:// 视频模块单课程状态
                App.currentTab = 11;
                Bundle bundle2 = new Bundle();
                // Unlike tabs 4 and 10, the pending course id is passed without being cleared and
                // may be -1. App.selectCourse must already be set, as initHome does.
                bundle2.putInt("courseId", App.pendingCourseId);
                bundle2.putString("categoryId", String.valueOf(App.getInstance().selectCourse.getCategoryId()));
                HomeVideoModuleFragment f = new HomeVideoModuleFragment();
                f.setArguments(bundle2);
                transaction.replace(R.id.main_content_fl, f);
                break;
            case 12:// 题库模块单课程状态
                App.currentTab = 12;
                Bundle bundle3 = new Bundle();
                bundle3.putInt("courseId", App.pendingCourseId);
                bundle3.putString("categoryId", String.valueOf(App.getInstance().selectCourse.getCategoryId()));
                QuestionBankCourseFragment qbcFragment = new QuestionBankCourseFragment();
                qbcFragment.setArguments(bundle3);
                transaction.replace(R.id.main_content_fl, qbcFragment);
                break;
            case 13:// 直播模块单课程状态
                App.currentTab = 13;
                Bundle bundle4 = new Bundle();
                bundle4.putString("categoryId", String.valueOf(App.getInstance().selectCourse.getCategoryId()));
                HomeLiveModuleFragment hlmFragment = new HomeLiveModuleFragment();
                hlmFragment.setArguments(bundle4);
                transaction.replace(R.id.main_content_fl, hlmFragment);
                break;
            case 15:// 学习
                App.currentTab = 15;// 学习
                StudyFragment studyFragment = new StudyFragment();
                transaction.replace(R.id.main_content_fl, studyFragment);
                break;
            default:
                break;
        }
        // commitAllowingStateLoss lets this run even after the activity's state was saved, as can
        // happen when called from a network callback; such a change may be lost if the activity is
        // recreated.
        transaction.commitAllowingStateLoss();
        // A pending request rebuilds the bar with that tab selected and is then cleared, which is
        // what ends a request set by other screens.
        if (App.pendingTab != -1) {
            showMainBar(App.pendingTab);
            App.pendingTab = -1;
        }
    }


    /**
     * 底部tab选中改变
     *
     * @param ll_id
     * @param iv_id
     * @param tx_id
     */
    public void setBarSelected(int ll_id, int iv_id, int tx_id) {
        // Un-highlights the previous trio, if any, then highlights the new one; all three ids must
        // exist in this layout, since the new views are used without null checks.
        if (selectedLayout != null) {
            selectedLayout.setSelected(false);
        }
        if (selectedIcon != null) {
            selectedIcon.setSelected(false);
        }
        if (selectedText != null) {
            selectedText.setSelected(false);
        }
        selectedLayout = findViewById(ll_id);
        selectedIcon = findViewById(iv_id);
        selectedText = findViewById(tx_id);
        selectedLayout.setSelected(true);
        selectedIcon.setSelected(true);
        selectedText.setSelected(true);
    }

    @Override
    public void onClick(View v) {
        // Only the two fixed offline tab layouts route here: home goes to tab 1 and personal to
        // tab 6.
        switch (v.getId()) {
            case R.id.main_homebar_ll:
                switchTab(1);
                break;
            case R.id.main_mybar_ll:
                switchTab(6);
                break;
        }
    }

    /**
     * 监听返回键
     */
    @Override
    public void onBackPressed() {
        // Two presses within 2000 ms exit. A press at 10000 ms with lastBackTime 0 shows the hint
        // and records 10000; a press at 11500 is 1500 ms later and exits, while one at 12500 would
        // show the hint again.
        if ((System.currentTimeMillis() - lastBackTime) > 2000) {
            CustomToast onGoTips = CustomToast.create(getApplicationContext(), "再按一次退出程序", Toast.LENGTH_SHORT);
            onGoTips.show();
            lastBackTime = System.currentTimeMillis();
        } else {
            // Exit order: AppDataManager is told first, then the default back handling runs, then
            // the video SDK and App are released before finish.
            AppDataManager.getInstance().onAppExit(context);
            super.onBackPressed();
            VodSite.release();
            App.exitApp();
            finish();
        }
    }

    @Override
    public void refresh() {
        super.refresh();
    }

    /**
     * @param ads
     * @return void
     * @Description 判断是否展示广告图片
     */
    public static void showAdDialog(List<ADMData.ListBean> ads, Context context) {
        // A null or empty list shows nothing; the dialog is built with the caller's context, which
        // requestAdList passes through.
        if (ads != null && ads.size() > 0) {
            AdDialog di = new AdDialog(context, ads);
            di.show();
        }
    }

    /**
     * Builds a centred, full-width, untitled dialog that only its own buttons can close, and
     * before showing it syncs the stored notification state into homeFragment, which must be
     * non-null here.
     */
    public void showNotificationDialog() {// 通知权限弹窗
        final Dialog dialog = new Dialog(context);
        Window window = dialog.getWindow();
        if (window != null) {
            window.setGravity(Gravity.CENTER);
            // The no-title feature is requested before setContentView below, as Android needs
            // window features set before content is added.
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            window.getDecorView().setBackgroundColor(Color.TRANSPARENT);
            window.getDecorView().setPadding(0, 0, 0, 0);
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            window.setAttributes(lp);
        }
        // Neither back nor an outside touch dismisses it; the close and go buttons are the ways
        // out.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        // 加载通知权限提示布局
        View contentView = LayoutInflater.from(context).inflate(R.layout.layout_notification_msg, null);
        // 关闭 弹窗
        contentView.findViewById(R.id.close_iv).
                setOnClickListener(new NotificationCloseListener(this, dialog));
        View btn_go_tv = contentView.findViewById(R.id.btn_go);
        btn_go_tv.setSelected(true);
        btn_go_tv.setOnClickListener(new NotificationGoListener(this, dialog));
        // 更新系统通知权限状态
        String oldNoticeAuthority = PreferenceManager.getDefaultSharedPreferences(context).
                getString("isOpenNoticeAuthority", "");
        // Syncs the system setting with the stored isOpenNoticeAuthority value: enabled with a
        // stored "0" reports "1", and disabled with a stored "1" reports "0". Any other
        // combination, including nothing stored, makes no call.
        if (isNotificationEnabled(this) && !TextUtils.isEmpty(oldNoticeAuthority)) {// 开启权限
            if ("0".equals(oldNoticeAuthority)) {
                homeFragment.setNoticeAuthority("1");
            }
        } else {
            if ("1".equals(oldNoticeAuthority)) {
                homeFragment.setNoticeAuthority("0");
            }
        }
        dialog.setContentView(contentView);
        dialog.show();
    }

    /**
     * 关闭弹窗
     */
    final void onNotificationCloseClick(Dialog dialog, View v) {
        // Closes the dialog and lets AppDataManager record that it was closed.
        dialog.dismiss();
        AppDataManager.getInstance().onNotificationDialogClosed(context);
    }

    /**
     * 跳转系统通知设置
     */
    final void onNotificationSettingClick(Dialog dialog, View v) {
        // Dismisses first, then opens the system page for this app's notifications: Android 8.0
        // and later use the package extra of the standard action, 5.0 to 7.1 pass app_package and
        // app_uid, and older versions open the app details screen by package URI. NEW_TASK is set
        // on every path.
        dialog.dismiss();
        Intent intent = new Intent();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {// android 8.0引导
            intent.setAction("android.settings.APP_NOTIFICATION_SETTINGS");
            intent.putExtra("android.provider.extra.APP_PACKAGE", getPackageName());
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {// android 5.0-7.0
            intent.setAction("android.settings.APP_NOTIFICATION_SETTINGS");
            intent.putExtra("app_package", getPackageName());
            intent.putExtra("app_uid", getApplicationInfo().uid);
        } else {// 其他
            intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            intent.setData(Uri.fromParts("package", getPackageName(), null));
        }
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    /**
     * 检查系统通知是否打开
     *
     * @param context
     * @return
     */
    public boolean isNotificationEnabled(Context context) {
        // Any exception from the compat check is printed and reported as disabled.
        boolean isOpened = false;
        try {
            isOpened = NotificationManagerCompat.from(context).areNotificationsEnabled();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isOpened;
    }

    /**
     * 获取应用中展示的模板id
     *
     * @return
     */
    public int getTemplateId() {
        // A null exam is replaced with an empty one of template 0, so every caller gets a number;
        // afterwards homeSelectCourse is no longer null, which later null checks will see.
        if (homeSelectCourse == null) {
            homeSelectCourse = new HomeSelectCourse();
            homeSelectCourse.setTemplateId(0);
        }
        return homeSelectCourse.getTemplateId();
    }

    /**
     * @return boolean
     * @Description 是否是com.bkclassroom应用
     */
    public static boolean isClassroomApp() {
        // Compares a package-name literal with this build's package name; true only on an exact
        // match.
        return "com.bkclassroom".equals("com.prisavan_abuilding");
    }

    /**
     * @return boolean
     * @Description 是否使用bktk模块
     */
    public static boolean isBktkModuleApp() {
        // True if any listed package name equals this build's package name; switchTab uses it to
        // pick the bktk home and personal pages.
        return "com.bkquestionbank_abuilding".equals("com.prisavan_abuilding")
                || "com.bkquestionbank_bankrecruit".equals("com.prisavan_abuilding")
                || "com.bkquestionbank_teacher".equals("com.prisavan_abuilding")
                || "com.bkquestionbank_institute".equals("com.prisavan_abuilding")
                || "cn.bkw_bank".equals("com.prisavan_abuilding")
                || "cn.bkw_account_sub".equals("com.prisavan_abuilding")
                || "cn.bkw_Junior_accountant".equals("com.prisavan_abuilding")
                || "cn.bkw_fire_control".equals("com.prisavan_abuilding")
                || "cn.bkw_securities".equals("com.prisavan_abuilding")
                || "cn.bkw_futures".equals("com.prisavan_abuilding")
                || "cn.bkw_fund".equals("com.prisavan_abuilding")
                || "cn.bkw_cpa".equals("com.prisavan_abuilding")
                || "cn.bkw_builderstw".equals("com.prisavan_abuilding")
                || "cn.bkw_middle_accounts".equals("com.prisavan_abuilding")
                || "cn.bkw_middle_economists".equals("com.prisavan_abuilding");
    }

    /**
     * @return boolean
     * @Description 机构版应用
     */
    public static boolean isCloudApp() {
        // True if any listed package name equals this build's package name.
        return "com.cloudquestionbank_junioraccountant".equals("com.prisavan_abuilding")//初级会计
                || "com.cloudquestionbank_erjian".equals("com.prisavan_abuilding")//二建
                || "com.cloudquestionbank_fund".equals("com.prisavan_abuilding")//基金从业
                || "com.cloudquestionbank_health".equals("com.prisavan_abuilding")//健康管理师
                || "com.cloudquestionbank_meconomist".equals("com.prisavan_abuilding")//中级经济师
                || "com.cloudquestionbank_futures".equals("com.prisavan_abuilding")//期货从业
                || "com.cloudquestionbank_institute".equals("com.prisavan_abuilding")
                || "com.cloudquestionbank_abuilding".equals("com.prisavan_abuilding")//一建
                || "com.cloudquestionbank_bank".equals("com.prisavan_abuilding")//银行从业
                || "com.cloudquestionbank_bankrecruit".equals("com.prisavan_abuilding")//银行系统招聘
                || "com.cloudquestionbank_security".equals("com.prisavan_abuilding")//证券从业资格
                || "com.cloudquestionbank_maccounting".equals("com.prisavan_abuilding")//中级会计职称
                || "com.cloudquestionbank_registaccountant".equals("com.prisavan_abuilding")//注册会计师
                || "com.cloudquestionbank_teacher".equals("com.prisavan_abuilding")//教师公招
                || "cn.yutk_fire".equals("com.prisavan_abuilding");
    }

    /**
     * @return boolean
     * @Description 机构版应用
     */
    public static boolean isInstitutionApp() {
        // True if any listed package name equals this build's package name.
        return "com.prisavan_abuildingtfw".equals("com.prisavan_abuilding")
                || "com.cqwgquestionbank_firetfw".equals("com.prisavan_abuilding")
                || "com.tfking_junioraccountant".equals("com.prisavan_abuilding")
                || "com.prisavan_registaccountanttfw".equals("com.prisavan_abuilding")
                || "com.tfking_teacher".equals("com.prisavan_abuilding")
                || "com.tfking_fund".equals("com.prisavan_abuilding")
                || "com.tfking_securities".equals("com.prisavan_abuilding")
                || "com.tfking_erjian".equals("com.prisavan_abuilding")
                || "com.tfking_meconomist".equals("com.prisavan_abuilding")
                || "com.tfking_bank".equals("com.prisavan_abuilding")
                || "com.tfking_maccounting".equals("com.prisavan_abuilding")
                || "com.tfking_health".equals("com.prisavan_abuilding")
                || "com.tfking_bankrecruit".equals("com.prisavan_abuilding")
                || "com.tfking_futures".equals("com.prisavan_abuilding")
                || "com.tfking_institute".equals("com.prisavan_abuilding");
    }

    public static boolean isSpecialEdition() {
        return false;
    }

    /**
     * GrowingIO添加绑定的信息
     */
    private void bindGrowingIo() {
        // Sends the device id, user, package, market and visitor state ("1" for a visitor,
        // otherwise "0") to the server. A success reply is ignored and an error goes to
        // onRequestError.
        HashMap<String, String> param = new HashMap<>(8);
        param.put("phone_uuid", App.getPhoneUuid(context));
        param.put("userid", App.getUser(context).getUid());
        param.put("package_name", "com.prisavan_abuilding");
        param.put("market", App.market);
        param.put("is_visitor", App.isVisitor ? "1" : "0");
        param.put("platform", "2");
        HttpUtil.request(context, requestTag, App.baseUrl + "/index/addGIOMsg",
                "添加gio绑定信息", param, response ->
                {
                }, error ->
                {
                    onRequestError();
                });
    }
}
