/*
 * Exercises the file service end to end through MockMvc, against an in-memory H2 database and a
 * storage folder under target. Helpers post JSON, read JSON paths, upload multipart files with
 * optional chunk parameters and fetch endpoints by attachmentId. The tests cover record queries,
 * downloads, chunk merging, PDF conversion and the editor upload.
 */
package com.lc.ibps.file.server;

import static org.hamcrest.Matchers.startsWith;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.*;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.*;

import java.io.File;

import com.jayway.jsonpath.JsonPath;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.autoconfigure.web.servlet.AutoConfigureMockMvc;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.mock.web.*;
import org.springframework.test.web.servlet.*;

/**
 * Points the database at memory and the storage root at target/files, the folder the file
 * assertions read.
 */
@SpringBootTest(properties = {"spring.datasource.url=jdbc:h2:mem:test", "file.storage=target/files"})
@AutoConfigureMockMvc
class FileServerTest {
	@Autowired
	private MockMvc mvc;

	private ResultActions json(String url, String body) throws Exception {
		return mvc.perform(post(url).contentType("application/json").content(body));
	}

	private String read(ResultActions result, String path) throws Exception {
		return JsonPath.read(result.andReturn().getResponse().getContentAsString(), path);
	}

	// With chunk null the file is stored whole and data.id is the new ID. With a chunk number the
	// file lands in chunks/m and data.id is null.
	private String upload(String name, String content, String chunk) throws Exception {
		return read(mvc.perform(multipart("/file/upload").file(new MockMultipartFile("file", name, null, content.getBytes()))
				.param("fileMd5", "m").param("chunk", chunk)), "$.data.id");
	}

	private ResultActions byId(String url, String id) throws Exception {
		return mvc.perform(get(url).param("attachmentId", id));
	}

	@Test
	void attachments() throws Exception {
		String a = upload("plan-a", "a", null), b = upload("plan-b", "b", null);
		String query = "{\"parameters\":{\"fileName\":\"plan\"}";
		// Sorted by name, plan-b is the second match, so page 2 with limit 1 must return b with
		// totalCount 2.
		json("/file/attachment/query", query + ",\"limit\":1,\"pageNo\":2}").andExpect(content().json("{data:{totalCount:2,dataResult:[{id:'" + b + "'}]}}"));
		// Saving with b's ID updates that row in place, so the next query still finds two records.
		json("/file/attachment/save", "{\"id\":\"" + b + "\",\"fileName\":\"plan-c\"}");
		json("/file/attachment/query", query + "}").andExpect(content().json("{data:{dataResult:[{fileName:'plan-a'},{fileName:'plan-c'}]}}"));
		mvc.perform(post("/file/attachment/remove").param("attachmentIds", a, b));
		json("/file/attachment/query", query + "}").andExpect(content().json("{data:{totalCount:0}}"));
	}

	@Test
	void blankParameters() throws Exception {
		byId("/file/attachment/get", " ").andExpect(content().json("{state:400,message:'附件ID不能为空'}"));
		json("/file/attachment/save", "{}").andExpect(content().json("{state:400,message:'文件名称不能为空'}"));
	}

	@Test
	void uploadDownloadAndDelete() throws Exception {
		String one = upload("one.txt", "one", null), two = upload("two.txt", "two", null);
		// The fixed digest is expected to match the first upload's stored MD5, so checkMd5 returns
		// one's ID.
		mvc.perform(get("/file/upload/checkMd5").param("fileMd5", "f97c5d29941bfb1b2fdab0874906ab82")).andExpect(content().json("{data:'" + one + "'}"));
		byId("/file/download", one).andExpect(header().string("Content-Disposition", "attachment; filename*=UTF-8''one.txt"))
				.andExpect(content().string("one"));
		for (String url : new String[] {"preview", "getImage", "get", "getAvatar", "getPdf"}) {
			byId("/file/" + url, two).andExpect(header().string("Content-Disposition", startsWith("inline")))
					.andExpect(content().string("two"));
		}
		byId("/file/download", "none").andExpect(status().isNotFound());
		String path = read(byId("/file/attachment/get", one), "$.data.filePath");
		// Only the file of one is deleted here; its record and folder remain for the later delete.
		mvc.perform(get("/file/downloadByPath").param("filePath", path).param("fileName", "x").param("delete", "true"))
				.andExpect(content().string("one"));
		assertFalse(new File("target/files/" + path).exists());
		path = read(byId("/file/attachment/get", two), "$.data.filePath");
		mvc.perform(post("/file/delete").param("attachmentIds", one, two));
		byId("/file/attachment/get", two).andExpect(content().json("{data:null}"));
		assertFalse(new File("target/files/" + path).exists());
	}

	@Test
	void chunksMerged() throws Exception {
		// Chunk 1 is sent before chunk 0, so the merge must sort numerically to yield "hello
		// world".
		upload("c", " world", "1");
		upload("c", "hello", "0");
		String chunk = "{\"fileMd5\":\"m\",\"chunk\":\"0\",\"fileName\":\"hw.txt\",\"fileSize\":11,\"chunkSize\":";
		// Chunk 0 holds "hello", five bytes, so chunkSize 5 matches and 6 does not.
		json("/file/upload/checkChunk", chunk + "5}").andExpect(content().json("{data:'true'}"));
		json("/file/upload/checkChunk", chunk + "6}").andExpect(content().json("{data:'false'}"));
		byId("/file/download", read(json("/file/upload/mergeChunks", chunk + "5}"), "$.data.id")).andExpect(content().string("hello world"));
		assertFalse(new File("target/files/chunks/m").exists());
	}

	@Test
	void officeToPdf() throws Exception {
		// Renaming changes only the record's name. Conversion still reads the stored a.rtf, while
		// the response is named 说明.pdf, percent-encoded as UTF-8.
		String id = upload("a.rtf", "{\\rtf1 hi}", null);
		mvc.perform(post("/file/attachment/modifyName").param("attachmentId", id).param("fileName", "说明.rtf"));
		byId("/file/getOffice", id).andExpect(content().string(startsWith("%PDF")))
				.andExpect(header().string("Content-Disposition", "inline; filename*=UTF-8''%E8%AF%B4%E6%98%8E.pdf"));
	}

	@Test
	void ueditorUpload() throws Exception {
		// data is itself a JSON string whose url points at getImage; fetching it checks the MIME
		// type derived from p.png.
		String data = read(mvc.perform(multipart("/file/ueditor/action").part(new MockPart("upfile", "p.png", "png".getBytes()))), "$.data");
		mvc.perform(get(JsonPath.<String>read(data, "$.url"))).andExpect(content().contentType("image/png")).andExpect(content().string("png"));
	}
}
