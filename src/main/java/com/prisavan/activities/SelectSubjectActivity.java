/*
 * Shows the subjects of an exam as a plain list. On a tap, it stores the chosen subject as the
 * user's default and returns to MainActivity. start passes the subject list, category id, position
 * and showtag as extras; onCreate reads the list back, and selectCourse reads categoryId and
 * showtag. The static fetchCategory works independently: it posts to the server for the user's
 * exam, subjects and tab list, then delivers a parsed HomeSelectCourse to the caller's handler as
 * message 1824.
 */
package com.prisavan.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.prisavan.App;
import com.prisavan.R;
import com.prisavan.bean.HomeSelectCourse;
import com.prisavan.bean.MainBarList;
import com.prisavan.view.CustomToast;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import util.HttpUtil;

/**
 * 选择科目：列出考试下的科目，选中后保存为默认科目并回到首页
 */
public class SelectSubjectActivity extends BaseActivity {
    private List<HomeSelectCourse.CourseListBean> courseList;

    /**
     * 获取考试及其科目、底部导航栏，结果以消息1824发给handler
     */
    public static void fetchCategory(final Context context, final Handler handler, String categoryId) {
        HashMap<String, String> param = new HashMap<>();
        param.put("categoryId", categoryId);
        // getUser is called twice here, and each call reads preferences again and resets
        // App.isVisitor. For a visitor, uid and sessionid are empty strings.
        param.put("uid", App.getUser(context).getUid());
        param.put("sessionid", App.getUser(context).getSessionid());
        param.put("market", App.market);
        // The tag "SelectSubjectActivity" matches the requestTag that BaseActivity gives this
        // class.
        HttpUtil.request(context, "SelectSubjectActivity", App.baseUrl + "/exam/findUserInterestCourse",
                "获取考试及科目", param, response -> {
                    try {
                        JSONObject json = new JSONObject(response);
                        // optInt reads a missing errcode as 0, so only a present non-zero code
                        // shows errmsg and stops.
                        if (json.optInt("errcode") != 0) {
                            CustomToast.create(context, json.optString("errmsg"), Toast.LENGTH_SHORT).show();
                            return;
                        }
                        Gson gson = new Gson();
                        // getJSONObject throws if interestExam is absent; the exception is caught
                        // below and no message is sent.
                        HomeSelectCourse course = gson.fromJson(
                                json.getJSONObject("interestExam").toString(), HomeSelectCourse.class);
                        course.setIsShowUnit(json.optInt("isShowUnit"));
                        JSONArray bars = json.optJSONArray("appTabbarList");
                        // When the array is missing or empty, appTabbarList keeps whatever the
                        // interestExam object gave it, and callers can test this with
                        // isEmptyBarList.
                        if (bars != null && bars.length() > 0) {
                            course.setAppTabbarList(gson.fromJson(bars.toString(),
                                    new TypeToken<List<MainBarList>>() {
                                    }.getType()));
                        }
                        // Volley delivers this listener on the main thread, and obtainMessage
                        // binds the message to this handler, so what = 1824 and obj = course reach
                        // the handler's callback.
                        handler.obtainMessage(1824, course).sendToTarget();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }, error -> CustomToast.makeText(context, R.string.network_error, Toast.LENGTH_SHORT).show());
    }

    public static void start(Context context, List<HomeSelectCourse.CourseListBean> courseList,
                             String categoryId, int position, int showtag) {
        Intent intent = new Intent(context, SelectSubjectActivity.class);
        // The list is copied into an ArrayList so the extra is Serializable whatever List type the
        // caller passes. The elements must also be Serializable, which CourseListBean is.
        intent.putExtra("courseList", (Serializable) new ArrayList<>(courseList));
        intent.putExtra("categoryId", categoryId);
        intent.putExtra("position", position);
        intent.putExtra("showtag", showtag);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_subject);
        // There is no null check here: the activity relies on being started through start, which
        // always sets courseList.
        courseList = (List<HomeSelectCourse.CourseListBean>) getIntent().getSerializableExtra("courseList");
        List<String> names = new ArrayList<>();
        for (HomeSelectCourse.CourseListBean bean : courseList) {
            // A subject with an empty name is listed by its id instead.
            names.add(TextUtils.isEmpty(bean.getName()) ? bean.getId() : bean.getName());
        }
        ListView listView = findViewById(R.id.subject_lv);
        listView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names));
        // position indexes courseList directly, because names was built in the same order.
        listView.setOnItemClickListener((parent, view, position, id) -> selectCourse(courseList.get(position)));
    }

    /**
     * 保存为默认科目并回到首页
     */
    private void selectCourse(HomeSelectCourse.CourseListBean course) {
        // Stored as Gson JSON in a preferences file named after the current uid, so each user
        // keeps their own default subject.
        getSharedPreferences("user_" + App.getUser(context).getUid(), Context.MODE_PRIVATE).edit()
                .putString("default_course", new Gson().toJson(course)).apply();
        Intent intent = new Intent(context, MainActivity.class);
        intent.putExtra("categoryId", getIntent().getStringExtra("categoryId"));
        intent.putExtra("courseId", course.getId());
        // showtag falls back to 1 when the launching intent has no such extra.
        intent.putExtra("showtag", getIntent().getIntExtra("showtag", 1));
        // CLEAR_TOP with SINGLE_TOP reuses an existing MainActivity and finishes the activities
        // above it. The existing instance receives this intent instead of a new one being created.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(intent);
        finish();
    }
}
