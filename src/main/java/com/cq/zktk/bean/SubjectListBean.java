/*
 * Same shape as ChapterListBean: a data list whose entries hold an int id and a name, with getters
 * only.
 */
package com.cq.zktk.bean;

import java.util.List;

/**
 * 科目列表（Gson 按字段名解析）：{"data":[{"id":1,"name":"..."}]}
 */
public class SubjectListBean {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        /**
         * A primitive int, so a missing id reads as 0.
         */
        private int id;
        private String name;

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }
    }
}
