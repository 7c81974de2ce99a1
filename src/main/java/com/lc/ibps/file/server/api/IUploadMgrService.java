package com.lc.ibps.file.server.api;

import com.lc.ibps.cloud.entity.APIResult;
import com.lc.ibps.components.upload.model.FileInfo;
import com.lc.ibps.file.server.model.UploadFileVo;

import javax.validation.Valid;

import org.springframework.validation.BindingResult;
import org.springframework.validation.annotation.Validated;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RestController;

/**
 * 文件上传接口。
 *
 */
@Validated
@RestController
@RequestMapping("/file/upload")
public interface IUploadMgrService {

	/**
	 * 判断分块是否已上传。
	 * @param dto
	 * @return
	 */
    @RequestMapping(value = "/checkChunk", method = RequestMethod.POST)
    APIResult<String> checkChunk(@RequestBody(required = true) @Valid UploadFileVo dto, BindingResult result);

	/**
	 * 将文件块合并成文件。
	 * @param dto
	 * @return
	 */
    @RequestMapping(value = "/mergeChunks", method = RequestMethod.POST)
    APIResult<FileInfo> saveFile(@RequestBody(required = true) @Valid UploadFileVo dto, BindingResult result);

}
