/*
 * Carries a parsed agreement response: a list of entries, each holding one content string that can
 * only be read back.
 */
package com.cq.zktk.bean;

import java.util.List;

/**
 * 协议页面（Gson 按字段名解析）：{"data":[{"content":"<html>"}]}
 */
public class AgreementBean {

    /**
     * Left null when the response has no data key, because nothing initializes it.
     */
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String content;

        public String getContent() {
            return content;
        }
    }
}
