/*
 * Generic holder for one page of results of any element type T.
 */
package com.cq.zktk.bean;

import java.util.List;

/**
 * 分页查询结果：当前页的数据 rows 与总条数 total
 */
public class CustomPageImpl<T> {

	private List<T> rows;
	/**
	 * A primitive long, so an unset total reads as 0, and it is independent of rows.size().
	 */
	private long total;

	public List<T> getRows() {
		return rows;
	}

	public void setRows(List<T> rows) {
		this.rows = rows;
	}

	public long getTotal() {
		return total;
	}

	public void setTotal(long total) {
		this.total = total;
	}
}
