/*
 * Keeps attachment records in step with stored files through plain SQL on JdbcTemplate. The upload
 * and download providers call get, remove and save directly. Every method here wraps its outcome
 * in a state-200 APIResult.
 */
package com.lc.ibps.file.server.provider;

import java.util.UUID;

import com.lc.ibps.cloud.entity.APIPageList;
import com.lc.ibps.cloud.entity.APIRequest;
import com.lc.ibps.cloud.entity.APIResult;
import com.lc.ibps.common.file.persistence.entity.AttachmentPo;
import com.lc.ibps.file.server.api.IAttachmentMgrService;
import com.lc.ibps.file.server.api.IAttachmentService;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.jdbc.core.BeanPropertyRowMapper;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.util.StringUtils;
import org.springframework.validation.BindingResult;
import org.springframework.web.bind.annotation.RestController;

/**
 * 附件服务，附件记录保存在IBPS_FILE_ATTACHMENT表。
 *
 */
@RestController
public class AttachmentProvider implements IAttachmentService, IAttachmentMgrService {
	private final BeanPropertyRowMapper<AttachmentPo> mapper = new BeanPropertyRowMapper<>(AttachmentPo.class);

	@Autowired
	private JdbcTemplate jdbcTemplate;

	@Override
	public APIResult<APIPageList<AttachmentPo>> query(APIRequest request) {
		// A missing fileName becomes "%%", which matches every row. The same pattern feeds both
		// the page query and the count, so totalCount counts all matches and not just the page.
		String like = "%" + request.getParameters().getOrDefault("fileName", "") + "%";
		// Offset is (pageNo - 1) * limit, so pageNo 2 with limit 1 skips one row and returns the
		// second name in FILE_NAME order.
		return new APIResult<>(new APIPageList<>(jdbcTemplate.query("SELECT * FROM IBPS_FILE_ATTACHMENT WHERE FILE_NAME LIKE ? ORDER BY FILE_NAME LIMIT ? OFFSET ?",
				mapper, like, request.getLimit(), (request.getPageNo() - 1) * request.getLimit()),
				jdbcTemplate.queryForObject("SELECT COUNT(*) FROM IBPS_FILE_ATTACHMENT WHERE FILE_NAME LIKE ?", Long.class, like)));
	}

	@Override
	public APIResult<AttachmentPo> get(String attachmentId) {
		// An unknown ID still gives state 200, with null data, so callers must test data for null.
		return new APIResult<>(jdbcTemplate.query("SELECT * FROM IBPS_FILE_ATTACHMENT WHERE ID = ?", mapper, attachmentId).stream().findFirst().orElse(null));
	}

	@Override
	public APIResult<Void> modifyName(String attachmentId, String fileName) {
		jdbcTemplate.update("UPDATE IBPS_FILE_ATTACHMENT SET FILE_NAME = ? WHERE ID = ?", fileName, attachmentId);
		return new APIResult<>();
	}

	@Override
	public APIResult<Void> remove(String[] attachmentId) {
		for (String id : attachmentId) {
			jdbcTemplate.update("DELETE FROM IBPS_FILE_ATTACHMENT WHERE ID = ?", id);
		}
		return new APIResult<>();
	}

	/**
	 * 保存附件记录：无ID时新建ID，已有记录则按ID更新
	 */
	@Override
	public APIResult<Void> save(AttachmentPo po, BindingResult result) {
		// A blank ID gets a random UUID, which is written back into po so store can return it.
		if (!StringUtils.hasText(po.getId())) {
			po.setId(UUID.randomUUID().toString());
		}
		Object[] args = {po.getFileName(), po.getTotalBytes(), po.getFilePath(), po.getMd5(), po.getId()};
		// Runs UPDATE first and INSERT only when no row changed. Both statements take args in the
		// same order, so any field left null in po becomes null in the row.
		if (jdbcTemplate.update("UPDATE IBPS_FILE_ATTACHMENT SET FILE_NAME = ?, TOTAL_BYTES = ?, FILE_PATH = ?, MD5 = ? WHERE ID = ?", args) == 0) {
			jdbcTemplate.update("INSERT INTO IBPS_FILE_ATTACHMENT (FILE_NAME, TOTAL_BYTES, FILE_PATH, MD5, ID) VALUES (?, ?, ?, ?, ?)", args);
		}
		return new APIResult<>();
	}
}
