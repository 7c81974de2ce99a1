/*
 * A mutable bean filled both from table rows and from request JSON. Only fileName is validated,
 * and its message text comes from a bundle key. The upload code sets the path, byte count and hex
 * MD5, and save assigns an ID when it is blank.
 */
package com.lc.ibps.common.file.persistence.entity;

import org.hibernate.validator.constraints.NotBlank;

/**
 * 附件，filePath为相对存储目录的路径。
 *
 */
public class AttachmentPo {
	private String id;
	@NotBlank(message = "{com.lc.ibps.cloud.file.fileName}")
	private String fileName;
	private Long totalBytes;
	private String filePath;
	private String md5;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getFileName() {
		return fileName;
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	public Long getTotalBytes() {
		return totalBytes;
	}

	public void setTotalBytes(Long totalBytes) {
		this.totalBytes = totalBytes;
	}

	public String getFilePath() {
		return filePath;
	}

	public void setFilePath(String filePath) {
		this.filePath = filePath;
	}

	public String getMd5() {
		return md5;
	}

	public void setMd5(String md5) {
		this.md5 = md5;
	}
}
