package com.cm.kinfoc;

public interface UploadListener {

    /**
     * @param response the parsed answer; null when no answer was parsed
     */
    void onResponse(ServerResponse response);
}
