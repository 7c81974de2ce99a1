/*
 * Streams stored attachment files back to HTTP clients. Most endpoints look up the record through
 * AttachmentProvider and resolve its relative path with UploadProvider.file. They then hand it to
 * write, which sets the MIME type and Content-Disposition before copying the bytes: download uses
 * attachment and the viewing endpoints use inline. The injected request and response refer to the
 * call in progress.
 */
package com.lc.ibps.file.server.provider;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.Part;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.lc.ibps.cloud.entity.APIResult;
import com.lc.ibps.common.file.persistence.entity.AttachmentPo;
import com.lc.ibps.components.upload.model.FileInfo;
import com.lc.ibps.file.server.api.IDownloadService;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.ContentDisposition;
import org.springframework.util.FileSystemUtils;
import org.springframework.util.StringUtils;
import org.springframework.web.bind.annotation.RestController;

/**
 * 文件下载服务。
 *
 */
@RestController
public class DownloadProvider implements IDownloadService {
	@Autowired
	private HttpServletRequest request;
	@Autowired
	private HttpServletResponse response;
	@Autowired
	private AttachmentProvider attachmentProvider;
	@Autowired
	private UploadProvider uploadProvider;
	@Autowired
	private ObjectMapper objectMapper;

	@Override
	public void download(String attachmentId) {
		send(attachmentId, "attachment");
	}

	@Override
	public void preview(String attachmentId) {
		send(attachmentId, "inline");
	}

	@Override
	public APIResult<Void> delete(String[] attachmentId) {
		for (String id : attachmentId) {
			AttachmentPo po = attachmentProvider.get(id).data();
			if (po != null && po.getFilePath() != null) {
				// filePath is UUID/fileName, so appending "/.." and normalizing yields the UUID
				// folder. That folder is removed with everything in it.
				FileSystemUtils.deleteRecursively(uploadProvider.file(po.getFilePath() + "/..").toFile());
			}
		}
		return attachmentProvider.remove(attachmentId);
	}

	@Override
	public void getImage(String attachmentId) {
		send(attachmentId, "inline");
	}

	@Override
	public void getFile(String attachmentId) {
		send(attachmentId, "inline");
	}

	@Override
	public void downloadByPath(String filePath, String fileName, boolean delete) {
		Path path = uploadProvider.file(filePath);
		// The file is deleted only after its whole content has been copied to the response.
		write(path, fileName, "attachment");
		if (delete) {
			path.toFile().delete();
		}
	}

	@Override
	public void getAvatar(String attachmentId) {
		send(attachmentId, "inline");
	}

	@Override
	public void office(String attachmentId) {
		AttachmentPo po = find(attachmentId);
		if (po != null) {
			Path path = uploadProvider.file(po.getFilePath());
			// The response name swaps the record's extension for .pdf, so "说明.rtf" becomes
			// "说明.pdf". The converted file's location comes from the stored path instead, so
			// UUID/a.rtf gives UUID/a.pdf.
			String pdf = StringUtils.stripFilenameExtension(po.getFileName()) + ".pdf";
			// soffice writes the PDF into the source's own folder under the source's base name,
			// which is the path write then copies.
			write(Paths.get(StringUtils.stripFilenameExtension(path.toString()) + ".pdf"), pdf, "inline", "soffice", "--headless", "--convert-to", "pdf", "--outdir", path.getParent().toString(), path.toString());
		}
	}

	@Override
	public void pdf(String attachmentId) {
		send(attachmentId, "inline");
	}

	@Override
	public APIResult<String> ueditor() {
		try {
			Part part = request.getPart("upfile");
			FileInfo info = uploadProvider.store(part.getSubmittedFileName(), part.getInputStream());
			return new APIResult<>(objectMapper.writeValueAsString(Map.of("state", "SUCCESS",
					"url", "/file/getImage?attachmentId=" + info.id(), "title", info.fileName(), "original", info.fileName())));
		} catch (Exception e) {
			// Any failure becomes a state-500 result carrying the exception message, not an HTTP
			// error status.
			return new APIResult<>(500, e.getMessage());
		}
	}

	/**
	 * 按附件ID查找附件，不存在时返回404
	 */
	private AttachmentPo find(String attachmentId) {
		AttachmentPo po = attachmentProvider.get(attachmentId).data();
		if (po == null) {
			// Sets 404 but still returns normally; callers must skip writing when the result is
			// null.
			response.setStatus(HttpServletResponse.SC_NOT_FOUND);
		}
		return po;
	}

	private void send(String attachmentId, String disposition) {
		AttachmentPo po = find(attachmentId);
		if (po != null) {
			write(uploadProvider.file(po.getFilePath()), po.getFileName(), disposition);
		}
	}

	/**
	 * 输出文件；有command时先执行它（如转换文件）
	 */
	private void write(Path path, String fileName, String disposition, String... command) {
		// The MIME type is looked up from the file name in the servlet container's mappings, so
		// p.png gives image/png. Headers are set before any body bytes are written.
		response.setContentType(request.getServletContext().getMimeType(fileName));
		// Produces a header such as attachment; filename*=UTF-8''one.txt, with non-ASCII names
		// percent-encoded.
		response.setHeader("Content-Disposition", ContentDisposition.builder(disposition).filename(fileName, StandardCharsets.UTF_8).build().toString());
		try {
			if (command.length > 0) {
				// Waits for the command to finish so the converted file exists before it is
				// copied. inheritIO sends the command's output to the server console.
				new ProcessBuilder(command).inheritIO().start().waitFor();
			}
			Files.copy(path, response.getOutputStream());
		} catch (IOException | InterruptedException e) {
			throw new IllegalStateException(e);
		}
	}
}
