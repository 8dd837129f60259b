/*
 * Downloads one URL on the JsonRequest thread pool into a file named fileName plus ".temp" in the
 * target directory. Once the body is complete, it renames that file to fileName. The worker reads
 * the body in 2048-byte chunks and posts progress, success and failure through
 * JsonRequest.mainHandler, so every DownloadListener call runs on that handler's thread rather
 * than the pool thread. The worker only reads the task's fields. setView attaches an optional view
 * held only weakly.
 */
package com.ralbevik.sdk;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;
import java.net.URL;

public class DownloadTask {
    String url;
    String directory;
    String fileName;
    DownloadListener listener;
    /**
     * Weak so that a queued or running download does not keep the view alive. getView returns null
     * once the view is collected or if it was never set.
     */
    private WeakReference<View> viewRef;

    public DownloadTask(@NonNull String url, @NonNull String directory,
                        @NonNull String fileName, @NonNull DownloadListener listener) {
        this.url = url;
        this.directory = directory;
        this.fileName = fileName;
        this.listener = listener;
    }

    public void setView(View view) {
        this.viewRef = new WeakReference<>(view);
    }

    @Nullable
    public View getView() {
        return viewRef != null ? viewRef.get() : null;
    }

    public String getUrl() {
        return url;
    }

    public void start() {
        // Returns at once. The transfer runs on a pool thread, and its outcome reaches the caller
        // only through the listener.
        JsonRequest.threadPool.execute(new DownloadWorker(this));
    }

    static class DownloadWorker implements Runnable {
        final DownloadTask task;
        DownloadWorker(DownloadTask task) {
            this.task = task;
        }

        /**
         * Calls the listener directly on whatever thread invokes it, with the task as the first
         * argument.
         */
        static void publishProgress(DownloadWorker worker, final long total, final long downloaded) {
            worker.task.listener.onProgress(worker.task, total, downloaded);
        }

        private void notifySuccess() {
            task.listener.onSuccess(task, task.directory, task.fileName);
        }


        private void notifyHttpError() {
            task.listener.onFailure(task, new IOException("not 200"));
        }

        private void notifyException(Exception e) {
            task.listener.onFailure(task, e);
        }


        @Override
        public void run() {
            HttpURLConnection connection = null;
            FileOutputStream fos = null;
            InputStream in = null;
            try {
                URL url = new URL(app.mirevel.JsonRequest.serverUrl(task.url));
                connection = (HttpURLConnection) url.openConnection();
                connection.setRequestMethod("GET");
                // Both timeouts are 30000 ms, so a stalled connect or a 30-second gap between
                // reads throws and ends in the catch block.
                connection.setReadTimeout(30000);
                connection.setConnectTimeout(30000);
                // getContentLength gives -1 when the server sends no length, and that -1 is passed
                // to onProgress unchanged as the total.
                long total = connection.getContentLength();
                long downloaded = 0;
                String tempFileName = task.fileName + ".temp";
                File tmpFile = new File(task.directory, tempFileName);
                // An existing temp file is deleted and a missing one is created. Either way, the
                // FileOutputStream below creates or truncates it, so each run starts writing from
                // zero bytes.
                if (!tmpFile.exists()) {
                    tmpFile.createNewFile();
                } else {
                    tmpFile.delete();
                }
                fos = new FileOutputStream(tmpFile);
                if (HttpURLConnection.HTTP_OK == connection.getResponseCode()) {
                    in = connection.getInputStream();
                    int read;
                    byte[] buffer = new byte[2048];
                    while ((read = in.read(buffer)) != -1) {
                        fos.write(buffer, 0, read);
                        downloaded += read;
                        // One post per 2048-byte read, so a 1 MB body posts about 512 updates.
                        JsonRequest.mainHandler.post(new ForwardingRunnable(this, total, downloaded));
                    }
                    // Both streams are closed before the rename so every byte is flushed to disk.
                    // Closing an already closed FileOutputStream again in finally does nothing.
                    in.close();
                    fos.close();
                    File file = new File(task.directory, task.fileName);
                    // The old target is removed first because File.renameTo can fail when the
                    // destination already exists.
                    if (file.exists()) {
                        file.delete();
                    }
                    // A failed rename keeps the temp file and reports the failure, not success.
                    if (!tmpFile.renameTo(file)) {
                        throw new IOException("rename failed: " + file);
                    }
                    tmpFile.delete();
                    JsonRequest.mainHandler.post(this::notifySuccess);
                } else {
                    // Any status other than 200, including redirects and 206, reports an
                    // IOException whose message is "not 200".
                    JsonRequest.mainHandler.post(this::notifyHttpError);
                }
            } catch (Exception e) {
                e.printStackTrace();
                // Failures also reach the listener on the main thread. The streams are closed and
                // the connection is disconnected in finally either way.
                JsonRequest.mainHandler.post(() -> notifyException(e));
            } finally {
                try {
                    if (fos != null) {
                        fos.close();
                    }
                    if (in != null) {
                        in.close();
                    }
                } catch (IOException ignored) {
                }
                if (connection != null) {
                    connection.disconnect();
                }
            }

        }


    }

    /**
     * Each of the three callbacks arrives through mainHandler. onProgress receives the
     * Content-Length (or -1) and the running byte count.
     */
    public interface DownloadListener {
        void onFailure(DownloadTask task, Exception exception);

        void onSuccess(DownloadTask task, String directory, String fileName);

        void onProgress(DownloadTask task, long contentLength, long downloadedLength);
    }
}
