/*
 * Accepts files either whole or in numbered chunks under the configured storage root. store copies
 * bytes into a fresh UUID folder while computing size and MD5, then saves an attachment record.
 * Chunks stay on disk until saveFile concatenates them in numeric order through store and deletes
 * their folder. Every path built from client input passes through inside.
 */
package com.lc.ibps.file.server.provider;

import java.io.InputStream;
import java.io.SequenceInputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.DigestInputStream;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HexFormat;
import java.util.List;
import java.util.UUID;
import java.util.stream.Stream;

import javax.servlet.http.HttpServletRequest;

import com.lc.ibps.cloud.entity.APIResult;
import com.lc.ibps.common.file.persistence.entity.AttachmentPo;
import com.lc.ibps.components.upload.model.FileInfo;
import com.lc.ibps.file.server.api.IUploadMgrService;
import com.lc.ibps.file.server.api.IUploadService;
import com.lc.ibps.file.server.model.UploadFileVo;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.util.Assert;
import org.springframework.util.FileSystemUtils;
import org.springframework.validation.BindingResult;
import org.springframework.web.bind.annotation.RestController;
import org.springframework.web.multipart.MultipartFile;

/**
 * 文件上传服务，分块存于chunks/文件MD5/块序号。
 *
 */
@RestController
public class UploadProvider implements IUploadService, IUploadMgrService {
	@Value("${file.storage}")
	private String storage;
	@Autowired
	private HttpServletRequest request;
	@Autowired
	private JdbcTemplate jdbcTemplate;
	@Autowired
	private AttachmentProvider attachmentProvider;

	@Override
	public APIResult<FileInfo> uploadFile(MultipartFile file) {
		String fileMd5 = request.getParameter("fileMd5");
		String chunk = request.getParameter("chunk");
		try {
			// Without both fileMd5 and chunk the upload is stored whole. With both, it is kept
			// only as a chunk and gets no record.
			if (fileMd5 == null || chunk == null) {
				return new APIResult<>(store(file.getOriginalFilename(), file.getInputStream()));
			}
			// Each level is checked, so neither fileMd5 nor chunk can leave its folder.
			Path path = inside(inside(Paths.get(storage, "chunks"), fileMd5), chunk);
			Files.createDirectories(path.getParent());
			file.transferTo(path);
			// A chunk result has a null ID, because no record exists until the merge.
			return new APIResult<>(new FileInfo(null, file.getOriginalFilename(), file.getSize()));
		} catch (Exception e) {
			return new APIResult<>(500, e.getMessage());
		}
	}

	@Override
	public APIResult<String> checkMd5(String fileMd5) {
		// Returns the ID of the first attachment found with this MD5, or null data when there is
		// none.
		return new APIResult<>(jdbcTemplate.queryForList("SELECT ID FROM IBPS_FILE_ATTACHMENT WHERE MD5 = ?", String.class, fileMd5)
				.stream().findFirst().orElse(null));
	}

	@Override
	public APIResult<String> checkChunk(UploadFileVo dto, BindingResult result) {
		Path path = inside(inside(Paths.get(storage, "chunks"), dto.getFileMd5()), dto.getChunk());
		// Answers "true" only when the chunk exists and its length equals chunkSize. A 5-byte
		// chunk checked with 6 gives "false". The answer is a string.
		return new APIResult<>(String.valueOf(Files.exists(path) && path.toFile().length() == dto.getChunkSize()));
	}

	@Override
	public APIResult<FileInfo> saveFile(UploadFileVo dto, BindingResult result) {
		Path dir = inside(Paths.get(storage, "chunks"), dto.getFileMd5());
		List<InputStream> chunks = new ArrayList<>();
		try (Stream<Path> files = Files.list(dir)) {
			// Sorts by parsed integer, so chunk 10 follows 9 rather than 1. A non-numeric chunk
			// name throws and ends in a 500 result.
			for (Path chunk : files.sorted(Comparator.comparingInt(p -> Integer.parseInt(p.getFileName().toString()))).toList()) {
				chunks.add(Files.newInputStream(chunk));
			}
			// SequenceInputStream reads the chunks back to back, and closing it in store also
			// closes the chunk streams.
			FileInfo info = store(dto.getFileName(), new SequenceInputStream(Collections.enumeration(chunks)));
			// The chunk folder is removed only after the merged file has been stored; on failure
			// the chunks remain.
			FileSystemUtils.deleteRecursively(dir);
			return new APIResult<>(info);
		} catch (Exception e) {
			return new APIResult<>(500, e.getMessage());
		}
	}

	/**
	 * 保存文件到存储目录的UUID/文件名称，并记录附件（大小、MD5）
	 */
	public FileInfo store(String fileName, InputStream in) throws Exception {
		AttachmentPo po = new AttachmentPo();
		po.setFileName(fileName);
		String folder = UUID.randomUUID().toString();
		po.setFilePath(folder + "/" + fileName);
		Path path = inside(Paths.get(storage, folder), fileName);
		Files.createDirectories(path.getParent());
		// The digest is updated as Files.copy reads, so one pass gives both the byte count and the
		// MD5 of exactly the copied bytes.
		try (DigestInputStream digest = new DigestInputStream(in, MessageDigest.getInstance("MD5"))) {
			po.setTotalBytes(Files.copy(digest, path));
			po.setMd5(HexFormat.of().formatHex(digest.getMessageDigest().digest()));
		}
		// po has no ID yet, so save creates one and sets it on po before FileInfo reads it.
		attachmentProvider.save(po, null);
		return new FileInfo(po.getId(), fileName, po.getTotalBytes());
	}

	public Path file(String filePath) {
		return inside(Paths.get(storage), filePath);
	}

	/**
	 * 目录下的路径，超出该目录时抛出异常
	 */
	private static Path inside(Path dir, String name) {
		// Normalizing removes ".." before the check, so "a/../../x" lands outside and fails. Only
		// the parent is compared, so the result must sit at least one level inside dir. A name
		// that resolves to dir itself is rejected, with the name as the message.
		Path root = dir.toAbsolutePath().normalize(), path = root.resolve(name).normalize();
		Assert.isTrue(path.getParent().startsWith(root), name);
		return path;
	}
}
