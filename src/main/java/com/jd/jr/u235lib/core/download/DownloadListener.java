/*
 * Callbacks for a download's start, byte progress, success with local path and signature, failure
 * code, and end.
 */
package com.jd.jr.u235lib.core.download;

public interface DownloadListener {

    void onStart(String formId);

    void onProgressChange(long loadedBytes, long totalBytes);

    void onSuccess(String localPath, String md5Sign);

    void onFail(int result);

    void onFinish();
}
