/*
 * One bottom-bar entry with an icon resource, title and type. The int type is stored as its
 * decimal string, so it compares with the server's type values and with MainBarAdapter's
 * selection.
 */
package com.prisavan.bean;

import java.io.Serializable;

/**
 * 底部导航栏条目；服务器返回的只有type和title
 */
public class MainBarList implements Serializable {
    /**
     * Zero unless set by the constructor; MainBarAdapter replaces zero with a default icon.
     */
    private int iconRes;
    private String title;
    private String type;

    public MainBarList(int iconRes, String title, int type) {
        this.iconRes = iconRes;
        this.title = title;
        this.type = String.valueOf(type);
    }

    public int getIconRes() {
        return iconRes;
    }

    public String getTitle() {
        return title;
    }

    public String getType() {
        return type;
    }
}
