/*
 * The shorter constructors set state to 200 and fill the missing message or data with null.
 */
package com.lc.ibps.cloud.entity;

/**
 * 接口返回结果，state为200表示成功。
 *
 */
public record APIResult<T>(int state, String message, T data) {

	public APIResult() {
		this(200, null, null);
	}

	public APIResult(T data) {
		this(200, null, data);
	}

	public APIResult(int state, String message) {
		this(state, message, null);
	}
}
