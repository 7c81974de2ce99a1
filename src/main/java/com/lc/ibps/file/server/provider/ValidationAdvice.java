/*
 * Turns constraint violations thrown by any controller into an ordinary APIResult body with state
 * 400.
 */
package com.lc.ibps.file.server.provider;

import javax.validation.ConstraintViolationException;

import com.lc.ibps.cloud.entity.APIResult;

import org.springframework.web.bind.annotation.ExceptionHandler;
import org.springframework.web.bind.annotation.RestControllerAdvice;

/**
 * 接口参数校验失败时返回state为400的结果。
 *
 */
@RestControllerAdvice
public class ValidationAdvice {

	@ExceptionHandler(ConstraintViolationException.class)
	public APIResult<Void> handle(ConstraintViolationException e) {
		// Only one violation's message is returned; with several, the set's iteration order
		// decides which one.
		return new APIResult<>(400, e.getConstraintViolations().iterator().next().getMessage());
	}
}
