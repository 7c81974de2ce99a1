package com.lc.ibps.cloud.entity;

import java.util.List;

/**
 * 分页列表。
 *
 */
public record APIPageList<T>(List<T> dataResult, long totalCount) {
}
