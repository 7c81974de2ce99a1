/*
 * Boots the Spring application; component scanning from this package picks up the provider
 * controllers and the validation advice.
 */
package com.lc.ibps.file.server;

import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;

/**
 * 文件服务启动类。
 *
 */
@SpringBootApplication
public class FileServerApplication {

	public static void main(String[] args) {
		SpringApplication.run(FileServerApplication.class, args);
	}
}
