/*
 * Declares the HTTP endpoints under /file for fetching, streaming and deleting stored files, as a
 * Spring REST controller interface that an implementation supplies. Most endpoints take a required
 * attachmentId query parameter and return void, so any file content must be written by the
 * implementation rather than returned. @Validated turns on method-level checks, so a blank ID or
 * an empty ID array fails with the matching message key before the implementation runs. Batch
 * delete returns an APIResult. downloadByPath locates a file by path and name instead of by ID,
 * and its delete flag defaults to false.
 */
package com.lc.ibps.file.server.api;

import com.lc.ibps.cloud.entity.APIResult;

import org.hibernate.validator.constraints.NotBlank;
import org.hibernate.validator.constraints.NotEmpty;
import org.springframework.validation.annotation.Validated;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

/**
 * 文件下载服务接口。
 *
 */
@Validated
@RestController
@RequestMapping("/file")
public interface IDownloadService {

	/**
	 * 根据文件ID下载文件
	 * @param attachmentId 文件ID
	 */
	@RequestMapping(value = "/download", method = RequestMethod.GET)
    public void download(@NotBlank(message = "{com.lc.ibps.cloud.file.attachmentId}") @RequestParam(name = "attachmentId", required = true) String attachmentId);

	@RequestMapping(value = "/preview", method = RequestMethod.GET)
    public void preview(@NotBlank(message = "{com.lc.ibps.cloud.file.attachmentId}") @RequestParam(name = "attachmentId", required = true) String attachmentId);
	
	/**
	 * 根据文件ID批量删除文件
	 * @param attachmentId 文件ID列表
	 * @return
	 */
    @RequestMapping(value = "/delete", method = RequestMethod.POST)
    public APIResult<Void> delete(@NotEmpty(message = "{com.lc.ibps.cloud.file.attachmentIds}") @RequestParam(name = "attachmentIds", required = true) String[] attachmentId);

	/**
	 * 根据图片id获得图片
	 * @param attachmentId 图片id
	 */
	@RequestMapping(value = "/getImage", method = RequestMethod.GET)
    public void getImage(@NotBlank(message = "{com.lc.ibps.cloud.file.attachmentId}") @RequestParam(name = "attachmentId", required = true) String attachmentId);


	/**
	 * 根据文件id获得文件
	 * @param attachmentId 文件id
	 */
	@RequestMapping(value = "/get", method = RequestMethod.GET)
    public void getFile(@NotBlank(message = "{com.lc.ibps.cloud.file.attachmentId}") @RequestParam(name = "attachmentId", required = true) String attachmentId);

	
	/**
	 * 根据文件路径和名称进行下载。
	 * @param filePath	文件路径
	 * @param fileName	文件名称
	 * @param delete	是否下载删除
	 */
	@RequestMapping(value = "/downloadByPath", method = RequestMethod.GET)
    public void downloadByPath(@NotBlank(message = "{com.lc.ibps.cloud.file.filePath}") @RequestParam(name = "filePath", required = true) String filePath,
			@NotBlank(message = "{com.lc.ibps.cloud.file.fileName}") @RequestParam(name = "fileName", required = true) String fileName,
			@RequestParam(defaultValue="false", name = "delete", required = false) boolean delete);


	/**
	 * 根据文件ID获取头像
	 * @param attachmentId 文件ID
	 */
	@RequestMapping(value = "/getAvatar", method = RequestMethod.GET)
    public void getAvatar(@NotBlank(message = "{com.lc.ibps.cloud.file.attachmentId}") @RequestParam(name = "attachmentId", required = true) String attachmentId);

	/**
	 * 根据文件ID获取Office文档预览文档
	 * @param attachmentId 文件ID
	 */
	@RequestMapping(value = "/getOffice", method = RequestMethod.GET)
    public void office(@NotBlank(message = "{com.lc.ibps.cloud.file.attachmentId}") @RequestParam(name = "attachmentId", required = true) String attachmentId);

	/**
	 * 获取pdf
	 * @param attachmentId 附件ID
	 */
	@RequestMapping(value = "/getPdf", method = RequestMethod.GET)
    public void pdf(@NotBlank(message = "{com.lc.ibps.cloud.file.attachmentId}") @RequestParam(name = "attachmentId", required = true) String attachmentId);

    /**
     * Resolves to POST /file/ueditor/action through the class-level mapping. It declares no
     * parameters, so any input must be read by the implementation from the request itself; the
     * result is a String wrapped in APIResult.
     */
    @RequestMapping(value = "/ueditor/action", method = RequestMethod.POST)
    public APIResult<String> ueditor();
}
