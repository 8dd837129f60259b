/*
 * Runnable that stores a download worker and two byte counts and, when run, passes them to the
 * static DownloadWorker.publishProgress. All fields are final, so the values are fixed when the
 * runnable is created.
 */
package com.ralbevik.sdk;

// passes the stored worker and both values on to DownloadWorker.publishProgress
public final class ForwardingRunnable implements Runnable {
    public final DownloadTask.DownloadWorker worker;

    public final long total;

    public final long downloaded;

    public ForwardingRunnable(DownloadTask.DownloadWorker worker, long total, long downloaded) {
        this.worker = worker;
        this.total = total;
        this.downloaded = downloaded;
    }

    @Override
    public final void run() {
        // Arguments go in constructor order: worker, total, then downloaded.
        DownloadTask.DownloadWorker.publishProgress(this.worker, this.total, this.downloaded);
    }
}
