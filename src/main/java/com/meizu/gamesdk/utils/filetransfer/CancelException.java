package com.meizu.gamesdk.utils.filetransfer;

/**
 * 传输被取消
 */
public class CancelException extends RuntimeException {
}
