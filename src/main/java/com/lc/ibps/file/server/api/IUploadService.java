package com.lc.ibps.file.server.api;

import com.lc.ibps.cloud.entity.APIResult;
import com.lc.ibps.components.upload.model.FileInfo;

import javax.validation.constraints.NotNull;

import org.hibernate.validator.constraints.NotBlank;
import org.springframework.validation.annotation.Validated;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;
import org.springframework.web.multipart.MultipartFile;

/**
 * 文件上传服务接口。
 *
 */
@Validated
@RestController
@RequestMapping("/file/upload")
public interface IUploadService {

	/**
	 * 上传文件
	 * @param file	文件
	 * @return
	 */
	@RequestMapping(value = "", method = RequestMethod.POST)
	APIResult<FileInfo> uploadFile(@NotNull(message = "{com.lc.ibps.cloud.file}")
									@RequestParam(name = "file", required = true) MultipartFile file);

	/**
	 * 校验MD5
	 * @param fileMd5 文件MD5
	 * @return
	 */
	@RequestMapping(value = "/checkMd5", method = RequestMethod.GET)
	APIResult<String> checkMd5(@NotBlank(message = "{com.lc.ibps.cloud.file.fileMd5}") 
								@RequestParam(name = "fileMd5", required = true) String fileMd5);

}
