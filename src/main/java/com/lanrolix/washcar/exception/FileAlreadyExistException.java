/*
 * Checked exception carrying a message, raised when a target file is already present.
 */
package com.lanrolix.washcar.exception;

/**
 * 功能：文件已存在异常类
 */
public class FileAlreadyExistException extends Exception {

	private static final long serialVersionUID = 1L;

	public FileAlreadyExistException(String detailMessage) {
		super(detailMessage);
	}
}
