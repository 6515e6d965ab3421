/*
 * Parsed news list whose entries carry an id, title, content and type; there are no setters, so
 * the values come only from parsing.
 */
package com.cq.zktk.bean;

import java.util.List;

/**
 * 考试资讯列表（Gson 按字段名解析）：{"data":[{"id":1,"title":"...","content":"...","type":1}]}
 */
public class TestInformationBean {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private int id;
        private String title;
        private String content;
        /**
         * A primitive int like id, so an absent value reads as 0 and cannot be told apart from an
         * explicit 0.
         */
        private int type;

        public int getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public String getContent() {
            return content;
        }

        public int getType() {
            return type;
        }
    }
}
