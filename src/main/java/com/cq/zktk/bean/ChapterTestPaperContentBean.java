/*
 * Wraps the parsed list of Question objects in a single read-only field.
 */
package com.cq.zktk.bean;

import java.util.List;

/**
 * 章节真题的题目列表（Gson 按字段名解析）：{"data":[题目...]}
 */
public class ChapterTestPaperContentBean {

    private List<Question> data;

    public List<Question> getData() {
        return data;
    }
}
