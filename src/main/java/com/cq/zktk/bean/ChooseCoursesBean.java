/*
 * Wraps one parsed page of Classify rows; no total count is kept here.
 */
package com.cq.zktk.bean;

import java.util.List;

/**
 * 可选课程（分类）分页结果（Gson 按字段名解析）：{"rows":[分类...]}
 */
public class ChooseCoursesBean {

    private List<Classify> rows;

    public List<Classify> getRows() {
        return rows;
    }
}
