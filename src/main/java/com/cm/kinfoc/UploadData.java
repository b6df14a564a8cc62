package com.cm.kinfoc;

/**
 * One upload: the bytes to post and who hears the server's answer.
 */
public class UploadData {

    private final byte[] body;
    private final UploadListener listener;

    public UploadData(byte[] body, UploadListener listener) {
        this.body = body;
        this.listener = listener;
    }

    public byte[] getBody() {
        return body;
    }

    public UploadListener getListener() {
        return listener;
    }
}
