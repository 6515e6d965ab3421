/*
 * Same one-field shape as ChapterTestPaperContentBean: a read-only list of Question objects.
 */
package com.cq.zktk.bean;

import java.util.List;

/**
 * 每日一练的题目列表（Gson 按字段名解析）：{"data":[题目...]}
 */
public class MRYLTestPaperBean {

    private List<Question> data;

    public List<Question> getData() {
        return data;
    }
}
