package com.lc.ibps.file.server.api;

import com.lc.ibps.cloud.entity.APIPageList;
import com.lc.ibps.cloud.entity.APIRequest;
import com.lc.ibps.cloud.entity.APIResult;
import com.lc.ibps.common.file.persistence.entity.AttachmentPo;

import org.hibernate.validator.constraints.NotBlank;
import org.hibernate.validator.constraints.NotEmpty;
import org.springframework.validation.annotation.Validated;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

/**
 * 附件服务接口。
 *
 */
@Validated
@RestController
@RequestMapping("/file/attachment")
public interface IAttachmentService {

    /**
     * 查询列表
     * @param request
     * @return
     */
    @RequestMapping(value = "/query", method = RequestMethod.POST)
    APIResult<APIPageList<AttachmentPo>> query(@RequestBody(required = true) APIRequest request);

	/**
	 * 获取附件
	 * @param attachmentId 附件ID
	 * @return
	 */
    @RequestMapping(value = "/get", method = RequestMethod.GET)
    APIResult<AttachmentPo> get(@NotBlank(message = "{com.lc.ibps.cloud.file.attachmentId}")
						 		@RequestParam(name = "attachmentId", required = true) String attachmentId);

	/**
	 * 根据附件ID更新附件名称
	 * @param attachmentId 附件ID
	 * @param fileName 附件名称
	 * @return
	 */
    @RequestMapping(value = "/modifyName", method = RequestMethod.POST)
    APIResult<Void> modifyName(@NotBlank(message = "{com.lc.ibps.cloud.file.attachmentId}")
    						   @RequestParam(name = "attachmentId", required = true) String attachmentId,
    						   @NotBlank(message = "{com.lc.ibps.cloud.file.fileName}")
    						   @RequestParam(name = "fileName", required = true) String fileName);


	/**
	 * 根据附件ID列表批量删除
	 * @param attachmentId 附件ID列表
	 * @return
	 */
    @RequestMapping(value = "/remove", method = RequestMethod.POST)
    APIResult<Void> remove(@NotEmpty(message = "{com.lc.ibps.cloud.file.attachmentIds}")
    					   @RequestParam(name = "attachmentIds", required = true) String[] attachmentId);

}
