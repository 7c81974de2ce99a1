/*
 * Holds query filters and paging. Values a request leaves out stay at pageNo 1 and limit 20, so a
 * bare request returns the first twenty rows.
 */
package com.lc.ibps.cloud.entity;

import java.util.HashMap;
import java.util.Map;

/**
 * 查询请求：查询参数与分页（页码从1开始）。
 *
 */
public class APIRequest {
	private Map<String, String> parameters = new HashMap<>();
	private int pageNo = 1;
	private int limit = 20;

	public Map<String, String> getParameters() {
		return parameters;
	}

	public int getPageNo() {
		return pageNo;
	}

	public int getLimit() {
		return limit;
	}
}
