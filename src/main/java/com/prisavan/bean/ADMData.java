/*
 * Serializable holder for an advertisement list, each entry with an id, title and url. There are
 * no setters, so the fields are filled only by deserialization or reflection.
 */
package com.prisavan.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 广告列表
 */
public class ADMData implements Serializable {
    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public static class ListBean implements Serializable {
        private String id;
        private String title;
        private String url;

        public String getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public String getUrl() {
            return url;
        }
    }
}
