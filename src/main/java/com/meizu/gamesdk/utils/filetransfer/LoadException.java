/*
 * Checked exception, so callers must catch or declare it; it carries the message only.
 */
package com.meizu.gamesdk.utils.filetransfer;

/**
 * 服务器应答不可用, 消息为应答内容
 */
public class LoadException extends Exception {

    public LoadException(String message) {
        super(message);
    }
}
