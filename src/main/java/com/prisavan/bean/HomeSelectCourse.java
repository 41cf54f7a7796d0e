/*
 * Serializable model of a selected exam category with its template id, unit flag, subject list and
 * bottom tab list. SelectSubjectActivity.fetchCategory builds it with Gson from the server's
 * interestExam object, then sets isShowUnit and appTabbarList from sibling fields of the response.
 */
package com.prisavan.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 首页所选考试（类别）及其科目、底部导航栏
 */
public class HomeSelectCourse implements Serializable {
    private String categoryId;
    private int templateId;
    /**
     * Written only through setIsShowUnit; nothing here reads it back.
     */
    private int isShowUnit;
    private List<CourseListBean> courseList;
    private List<MainBarList> appTabbarList;

    public String getCategoryId() {
        return categoryId;
    }

    public int getTemplateId() {
        return templateId;
    }

    public void setTemplateId(int templateId) {
        this.templateId = templateId;
    }

    public void setIsShowUnit(int isShowUnit) {
        this.isShowUnit = isShowUnit;
    }

    public List<CourseListBean> getCourseList() {
        return courseList;
    }

    public List<MainBarList> getAppTabbarList() {
        return appTabbarList;
    }

    public void setAppTabbarList(List<MainBarList> appTabbarList) {
        this.appTabbarList = appTabbarList;
    }

    /**
     * Treats null and empty alike as no tabs, so callers need only one check.
     */
    public boolean isEmptyBarList() {
        return appTabbarList == null || appTabbarList.isEmpty();
    }

    /**
     * One subject; SelectSubjectActivity lists it by name, or by id when the name is empty.
     */
    public static class CourseListBean implements Serializable {
        private String id;
        private String name;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }
    }
}
