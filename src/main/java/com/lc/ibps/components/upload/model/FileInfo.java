package com.lc.ibps.components.upload.model;

/**
 * 上传结果：附件ID、文件名称与大小。
 *
 */
public record FileInfo(String id, String fileName, long totalBytes) {
}
