/*
 * Carries the request body for the chunk-check and chunk-merge upload endpoints, whose @Valid
 * parameters enforce the constraints declared here. The MD5, chunk, chunk size, file name and file
 * size must be present. The other fields have defaults: uploadType is "file", isChunk is true and
 * fileExists is false.
 */
package com.lc.ibps.file.server.model;

import io.swagger.annotations.ApiModel;

import javax.validation.constraints.NotNull;

import org.hibernate.validator.constraints.NotBlank;

@ApiModel(value = "上传对象")
public class UploadFileVo {
	/**
	 * 上传的类型
	 */
	private String uploadType = "file";
	//上传附带的参数
	private String paramJson;
	//文件MD5 
	@NotBlank(message = "{com.lc.ibps.cloud.file.fileMd5}")
	private String fileMd5;

	//是否分块
	private boolean isChunk = true;
	//传第几块
	@NotBlank(message = "{com.lc.ibps.cloud.file.model.UploadFileVo.chunk}")
	private String chunk;
	//分块大小
	@NotNull(message = "{com.lc.ibps.cloud.file.model.UploadFileVo.chunkSize}")
	private Long chunkSize;
	//文件名称
	@NotBlank(message = "{com.lc.ibps.cloud.file.fileName}")
	private String fileName;
	//文件长度
	@NotNull(message = "{com.lc.ibps.cloud.file.model.UploadFileVo.fileSize}")
	private Long fileSize;
	//文件是否存在
	private boolean fileExists = false;
	
	public String getUploadType() {
		return uploadType;
	}

	public void setUploadType(String uploadType) {
		this.uploadType = uploadType;
	}

	public String getParamJson() {
		return paramJson;
	}

	public void setParamJson(String paramJson) {
		this.paramJson = paramJson;
	}

	public String getFileMd5() {
		return fileMd5;
	}

	public void setFileMd5(String fileMd5) {
		this.fileMd5 = fileMd5;
	}

	public boolean isChunk() {
		return isChunk;
	}

	/**
	 * The setter is named setIsChunk, while the getter is isChunk. The flag stays true unless this
	 * setter is called.
	 */
	public void setIsChunk(boolean isChunk) {
		this.isChunk = isChunk;
	}

	public String getChunk() {
		return chunk;
	}

	public void setChunk(String chunk) {
		this.chunk = chunk;
	}

	public Long getChunkSize() {
		return chunkSize;
	}

	public void setChunkSize(Long chunkSize) {
		this.chunkSize = chunkSize;
	}

	public String getFileName() {
		return fileName;
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	public Long getFileSize() {
		return fileSize;
	}

	public void setFileSize(Long fileSize) {
		this.fileSize = fileSize;
	}
	
	/**
	 * Defaults to false when the body does not set it.
	 */
	public boolean isFileExists() {
		return fileExists;
	}

	public void setFileExists(boolean fileExists) {
		this.fileExists = fileExists;
	}
}
