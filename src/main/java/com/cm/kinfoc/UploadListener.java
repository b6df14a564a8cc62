package com.cm.kinfoc;

public interface UploadListener {

    /**
     * @param response the parsed answer, or null when the upload failed
     */
    void onResponse(ServerResponse response);
}
