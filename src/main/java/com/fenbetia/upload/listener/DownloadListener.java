package com.fenbetia.upload.listener;

/**
 * Progress of a file download; every call arrives on the main thread.
 */
public interface DownloadListener {
    /** @param progress percent done, 0..100 */
    void onProgress(int progress);

    void onComplete();

    void onError(String msg);
}
