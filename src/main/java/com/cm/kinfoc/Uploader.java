/*
 * Contract for posting one UploadData to a URL, with the result given to a Callback.
 */
package com.cm.kinfoc;

public interface Uploader {

    boolean upload(UploadData data, String url, Callback callback);

    interface Callback {
        void onSuccess(String payload, UploadData data);

        void onFailure(UploadData data);
    }
}
