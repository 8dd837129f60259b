/*
 * Runs a cross-promotion feed of other apps inside a dialog. It fetches a JSON list through
 * JsonRequest and drops the host app's own package from it. The first item is shown as a featured
 * row and the rest as inflated rows. Each row's button launches, installs or downloads, depending
 * on whether the package is installed or a "<pkg>.apk" file already sits in the apks folder.
 * In-flight downloads live in a static map keyed by download URL, and an install blocked by
 * missing permission is kept as pendingInstall until resumePendingInstall replays it. All state is
 * static and shared by the dialog and downloadApk.
 */
package com.ralbevik.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.bumptech.glide.Glide;
import imaging.RoundCornerTransformation;
import com.google.gson.Gson;

import util.DensityUtil;
import util.MainThread;
import util.ToastUtil;

import java.io.File;
import java.lang.ref.WeakReference;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.google.gson.annotations.SerializedName;

import org.json.JSONObject;

import api.ErrorInfo;

public class ApkDownloadManager {

    /**
     * Keyed by download URL; an entry means a download is running. It is removed on success or
     * failure, and also when bindFeedButton finds the app installed or its APK on disk.
     */
    private static final Map<String, DownloadTask> downloadTasks = new HashMap<>();
    /**
     * Replaced as a whole on each successful fetch and read by refreshFeed, getFeedJson and
     * onFeedFetched.
     */
    private static List<AppFeedItem> feedItems = new ArrayList<>();

    /**
     * Posting to the UI thread lets callers use this from any thread; showDialogOnUi drops the
     * call if the activity is gone or finishing.
     */
    public static void showFeedDialog(Activity activity) {
        MainThread.runOnUiThread(() -> showDialogOnUi(activity));
    }

    /**
     * The callback gets true only when the response is a String that was parsed; a non-String
     * response or an error gives false and leaves feedItems as it was. JsonRequest delivers both
     * outcomes on the main looper.
     */
    private static void fetchFeedList(@NonNull ActionCallback<Boolean> callback) {
        String feedUrl = "https://feed-host.example/config/apk-feed-v2.json";
        new JsonRequest(feedUrl, new JSONObject(), new JsonRequest.JsonResponseListener() {
            @Override
            public void onSuccess(@NonNull Object response) {
                if (response instanceof String) {
                    List<AppFeedItem> list = DensityUtil.fromJsonArray((String) response, AppFeedItem[].class);
                    // Clearing before adding makes a successful fetch replace the previous list
                    // rather than append to it.
                    feedItems.clear();
                    for (AppFeedItem item : list) {
                        // Items whose package equals the host app's package are skipped, so the
                        // feed never offers the app it runs in.
                        boolean isThisApp = TextUtils.equals(item.packageName, RewardSdkManager.getInstance().getContext().getPackageName());
                        if (!isThisApp) {
                            feedItems.add(item);
                        }
                    }
                    callback.call(true);
                } else {
                    callback.call(false);
                }
            }

            @Override
            public void onError(ErrorInfo error) {
                callback.call(false);
            }
        }).execute();
    }

    public static String getStatusText(String pkgName) {
        final Context context = RewardSdkManager.getInstance().getContext();
        // Checks run in this order: installed gives open, else an APK file present gives install,
        // else download. The click handlers use the same order.
        return context.getString(DensityUtil.isAppInstalled(context, pkgName) ? StringIds.statusOpen : isApkDownloaded(pkgName) ? StringIds.statusInstall : StringIds.statusDownload);
    }

    public static String getFeedJson() {
        // Gson uses the SerializedName keys, so output looks like
        // [{"name":…,"desc":…,"icon":…,"url":…,"pkg":…}]; an empty feed gives "[]".
        return new Gson().toJson(feedItems);
    }

    public static void retryFetch() {
        fetchFeedList(new ActionCallback<Boolean>() {
            @Override
            public void call(Boolean result) {
                // retryCount is one static counter for all calls; once it reaches 3, a failed
                // fetch schedules no further retries 3 seconds later.
                if (!result && retryCount < 3) {
                    retryCount++;
                    MainThread.postDelayed(ApkDownloadManager::retryFetch, 3000L);
                }
            }
        });
    }

    public static boolean isApkDownloaded(String pkgName) {
        // Only the file name is checked, e.g. "com.example.game.apk" directly under apkDir.
        return DensityUtil.fileExists(apkDir.getAbsolutePath(), pkgName + ".apk");
    }

    private static void installApk(Context context, String apkFileName) {
        String fullPath = apkDir.getAbsolutePath() + File.separator + apkFileName;
        DensityUtil.installApk(context, fullPath);
    }

    private static void clearDialogRef(DialogInterface dialog) {
        // Runs on dismiss so resumePendingInstall no longer refreshes a dialog that has closed.
        currentDialog = null;
    }

    private static void showDialogOnUi(Activity activity) {
        if (activity == null || activity.isFinishing() || activity.isDestroyed()) return;

        AppFeedDialog dialog = new AppFeedDialog(activity);
        dialog.setOnDismissListener(d -> clearDialogRef(d));
        dialog.show();
        // A weak reference keeps the static field from holding the activity-bound dialog alive.
        currentDialog = new WeakReference<>(dialog);
    }

    /**
     * Follows the same launch/install/download order as the feed buttons, but reports progress to
     * the global downloadListener instead of updating a view.
     */
    public static void downloadApk(String packageName, String downloadUrl) {
        Context context = RewardSdkManager.getInstance().getContext();
        String apkFileName = packageName + ".apk";
        // 检查是否已经安装
        if (DensityUtil.isAppInstalled(context, packageName)) {
            DensityUtil.launchApp(context, packageName);
        }
        // 已下载，直接安装
        else if (isApkDownloaded(packageName)) {
            if (DensityUtil.canInstallPackages(context)) {
                installApk(context, apkFileName);
            } else {
                DensityUtil.requestInstallPermission(context);
                // Deferred until resumePendingInstall sees the permission granted; each assignment
                // overwrites any earlier deferred install, so only the latest is kept.
                pendingInstall = () -> installApk(context, apkFileName);
            }
        } else {
            // 检查是否正在下载
            if (downloadTasks.containsKey(downloadUrl)) {
                ToastUtil.show(StringIds.downloadInProgress);
                return;
            }

            // 创建新的下载任务
            DownloadTask downloadTask = new DownloadTask(downloadUrl, apkDir.getAbsolutePath(), apkFileName, new DownloadTask.DownloadListener() {
                @Override
                public void onProgress(DownloadTask task, long totalSize, long downloadedSize) {
                    if (downloadListener != null) {
                        // Worked example: 2,500,000 of 10,000,000 bytes gives 0.25, which the
                        // default percent format renders as "25%".
                        double progress = downloadedSize * 1.0 / totalSize;
                        String text = percentFormat.format(progress);
                        String preText = progressCache.get(task.getUrl());
                        // Forwards only when the formatted text changes, so the many byte-level
                        // callbacks inside one whole percent reach the listener once.
                        if (preText == null || !TextUtils.equals(text, preText)) {
                            progressCache.put(task.getUrl(), text);
                            downloadListener.onProgress(task.getUrl(), text);
                        }
                    }
                }

                @Override
                public void onSuccess(DownloadTask task, String filePath, String fileName) {
                    // Removed before installing so bindFeedButton and later taps no longer treat
                    // this URL as in flight.
                    downloadTasks.remove(task.getUrl());
                    progressCache.remove(task.getUrl());
                    if (downloadListener != null) {
                        downloadListener.onComplete(task.getUrl());
                    }
                    if (DensityUtil.canInstallPackages(context)) {
                        DensityUtil.installApk(context, filePath + File.separator + fileName);
                    } else {
                        DensityUtil.requestInstallPermission(context);
                        pendingInstall = () -> DensityUtil.installApk(context, filePath + File.separator + fileName);
                    }
                }

                @Override
                public void onFailure(DownloadTask task, Exception e) {
                    downloadTasks.remove(task.getUrl());
                    progressCache.remove(task.getUrl());
                    if (downloadListener != null) {
                        downloadListener.onError(task.getUrl());
                    }
                }
            });

            downloadTask.start();
            downloadTasks.put(downloadUrl, downloadTask);
        }
    }

    private static int retryCount = 0;
    private static DownloadListener downloadListener;
    /**
     * Holds at most one deferred install; resumePendingInstall clears it whether or not it ran.
     */
    private static Runnable pendingInstall = null;
    /**
     * Set once by the static initializer and used by every path that checks or writes APK files.
     */
    private static File apkDir;

    public static void resumePendingInstall(Activity activity) {
        // The deferred install runs only if install permission is now granted; otherwise it is
        // dropped by the next line, and the user must tap again.
        if (pendingInstall != null && DensityUtil.canInstallPackages(activity.getApplicationContext())) {
            pendingInstall.run();
        }
        pendingInstall = null;
        if (currentDialog != null && currentDialog.get() != null) {
            // Re-renders the open dialog so buttons reflect any newly installed or downloaded
            // packages.
            currentDialog.get().refreshFeed();
        }
    }

    private static WeakReference<AppFeedDialog> currentDialog;
    /**
     * Remembers the last percent text sent per URL, so downloadApk can suppress repeat progress
     * events.
     */
    private static final Map<String, String> progressCache = new HashMap<>();
    private static final NumberFormat percentFormat = NumberFormat.getPercentInstance();

    /**
     * Sets a button's background for the item's current state and wires its click. Featured
     * buttons are recognised by any non-null tag under featuredTagKey, which refreshFeed sets only
     * on the featured action button.
     */
    private static void bindFeedButton(TextView btn, AppFeedItem item) {
        btn.setText("");

        boolean isFeatured = btn.getTag(ViewIds.featuredTagKey) != null;
        int bgRes;

        final Context context = RewardSdkManager.getInstance().getContext();
        if (DensityUtil.isAppInstalled(context, item.packageName)) {
            // Drops a stale in-flight entry once the app is installed or its file exists, so a
            // later tap is not blocked by the in-progress toast.
            downloadTasks.remove(item.downloadUrl);
            bgRes = isFeatured ? DrawableIds.btnOpenFeatured : DrawableIds.btnOpen;
        } else if (DensityUtil.fileExists(apkDir.getAbsolutePath(), item.packageName + ".apk")) {
            downloadTasks.remove(item.downloadUrl);
            bgRes = isFeatured ? DrawableIds.btnInstallFeatured : DrawableIds.btnInstall;
        } else {
            bgRes = isFeatured ? DrawableIds.btnDownloadFeatured : DrawableIds.btnDownload;
        }
        btn.setBackgroundResource(bgRes);
        // The unkeyed tag holds the download URL, separate from the keyed featured marker.
        btn.setTag(item.downloadUrl);

        if (downloadTasks.get(item.downloadUrl) != null) {
            // Re-attaches a running task to the button just bound, so progress reaches the current
            // view after refreshFeed rebuilds the rows.
            downloadTasks.get(item.downloadUrl).setView(btn);
        }
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // State is checked again at tap time instead of trusting the state used to pick
                // the background.
                String apkFileName = item.packageName + ".apk";
                final Context context = RewardSdkManager.getInstance().getContext();
                if (DensityUtil.isAppInstalled(context, item.packageName)) {
                    DensityUtil.launchApp(context, item.packageName);
                }
                // 已下载，直接安装
                else if (isApkDownloaded(item.packageName)) {
                    if (DensityUtil.canInstallPackages(context)) {
                        installApk(context, apkFileName);
                    } else {
                        DensityUtil.requestInstallPermission(context);
                        pendingInstall = () -> installApk(context, apkFileName);
                    }
                } else {
                    // 检查是否正在下载
                    if (downloadTasks.containsKey(item.downloadUrl)) {
                        ToastUtil.show(StringIds.downloadInProgress);
                        return;
                    }

                    // 创建新的下载任务
                    DownloadTask downloadTask = new DownloadTask(item.downloadUrl, apkDir.getAbsolutePath(), apkFileName, new DownloadTask.DownloadListener() {
                        @Override
                        public void onProgress(DownloadTask task, long totalSize, long downloadedSize) {
                            // Writes to whichever view the task currently holds, which
                            // bindFeedButton may have swapped during a refresh.
                            View view = task.getView();
                            if (view != null && view instanceof TextView) {
                                TextView btn = (TextView) view;
                                boolean isFeatured = btn.getTag(ViewIds.featuredTagKey) != null;
                                btn.setBackgroundResource(isFeatured ? DrawableIds.btnProgressFeatured : DrawableIds.btnProgress);
                                // Unlike downloadApk, there is no change check here, so the text
                                // is set on every progress callback.
                                double progress = downloadedSize * 1.0d / totalSize;
                                btn.setText(percentFormat.format(progress));
                            }
                        }

                        @Override
                        public void onSuccess(DownloadTask task, String filePath, String fileName) {
                            downloadTasks.remove(task.getUrl());
                            View view = task.getView();
                            if (view != null && view instanceof TextView) {
                                TextView btn = (TextView) view;
                                btn.setText("");
                                boolean isFeatured = btn.getTag(ViewIds.featuredTagKey) != null;
                                btn.setBackgroundResource(isFeatured ? DrawableIds.btnInstallFeatured : DrawableIds.btnInstall);
                            }
                            if (DensityUtil.canInstallPackages(context)) {
                                DensityUtil.installApk(context, filePath + File.separator + fileName);
                            } else {
                                DensityUtil.requestInstallPermission(context);
                                pendingInstall = () -> DensityUtil.installApk(context, filePath + File.separator + fileName);
                            }
                        }

                        @Override
                        public void onFailure(DownloadTask task, Exception e) {
                            downloadTasks.remove(task.getUrl());
                            View view = task.getView();
                            if (view != null && view instanceof TextView) {
                                TextView btn = (TextView) view;
                                btn.setText("");
                                boolean isFeatured = btn.getTag(ViewIds.featuredTagKey) != null;
                                btn.setBackgroundResource(isFeatured ? DrawableIds.btnDownloadFeatured : DrawableIds.btnDownload);
                            }
                        }
                    });
                    // The view is attached before start so the first progress callback already has
                    // a target.
                    downloadTask.setView(btn);
                    downloadTask.start();
                    downloadTasks.put(item.downloadUrl, downloadTask);
                }
            }
        });
    }

    public static void setDownloadListener(DownloadListener listener) {
        ApkDownloadManager.downloadListener = listener;
    }

    // ================== 内部类 ==================

    static {
        // Runs when the class is first used, so RewardSdkManager must already hold a context; it
        // creates "apks" under the app-specific external files directory.
        Context context = RewardSdkManager.getInstance().getContext();
        apkDir = new File(context.getExternalFilesDir(null), "apks");
        if (!apkDir.exists()) {
            apkDir.mkdirs();
        }
    }

    /**
     * Shows a spinner until feedItems has data, then the feed. onStart renders whatever is cached
     * and show() starts a fetch, so a cached list appears at once and is redrawn when the fetch
     * returns.
     */
    public static class AppFeedDialog extends BaseDialog {
        private ProgressBar progressBar;
        private ConstraintLayout contentLayout;
        private LinearLayout feedContainer;

        public AppFeedDialog(@NonNull Activity activity) {
            super(activity);
            setContentView(AppFeedLayoutIds.dialogAppFeed);
            progressBar = findViewById(ViewIds.feedProgress);
            contentLayout = findViewById(ViewIds.feedContent);
            feedContainer = findViewById(ViewIds.feedContainer);
        }

        private void onFeedFetched(Boolean result) {
            // Keeps the dialog open when the fetch failed but an earlier list is still cached; it
            // dismisses only when there is nothing to show.
            if (result || !feedItems.isEmpty()) {
                refreshFeed();
            } else {
                dismiss();
            }
        }

        @Override
        protected void onCloseRequested() {
            super.onCloseRequested();
            // loadInterstitial is called only when isInterstitialReady returns true.
            if (RewardSdkManager.getInstance().isInterstitialReady()) {
                RewardSdkManager.getInstance().loadInterstitial();
            }
        }

        public void refreshFeed() {
            if (feedItems.isEmpty()) {
                progressBar.setVisibility(View.VISIBLE);
                contentLayout.setVisibility(View.GONE);
                // 如果没有拿到 feeds 数据，则可以被点击dismiss
                setCancelable(true);
            } else {
                progressBar.setVisibility(View.GONE);
                contentLayout.setVisibility(View.VISIBLE);
                // Once content is shown, back and outside touches no longer dismiss the dialog.
                setCancelable(false);
                // Works on a copy so removing the featured item leaves the shared feedItems
                // intact.
                List<AppFeedItem> list = new ArrayList<>(feedItems);
                // The first item becomes featured; for example, a 4-item feed gives one featured
                // row and 3 inflated rows.
                AppFeedItem item =list.remove(0);
                ImageView icon = findViewById(ViewIds.featuredIcon);
                Glide.with(RewardSdkManager.getInstance().getContext()).load(item.iconUrl).transform(new RoundCornerTransformation(DensityUtil.dp2px(5f))).into(icon);
                ((TextView) findViewById(ViewIds.featuredName)).setText(item.appName);
                ((TextView) findViewById(ViewIds.featuredDesc)).setText(item.appDesc);
                TextView actionBtn = findViewById(ViewIds.featuredAction);
                // Gives a default background that bindFeedButton then replaces to match the item's
                // state.
                actionBtn.setBackgroundResource(DrawableIds.btnDownloadFeatured); //初始化图片
                actionBtn.setTag(ViewIds.featuredTagKey, true);
                bindFeedButton(actionBtn, item);
                // Cleared on every refresh so repeated calls do not stack duplicate rows.
                feedContainer.removeAllViews();
                if (list.isEmpty()) return;
                for (AppFeedItem app : list) {
                    View itemView = LayoutInflater.from(getContext())
                            .inflate(AppFeedLayoutIds.itemAppFeed, feedContainer, false);
                    ImageView appIcon = itemView.findViewById(ViewIds.itemIcon);
                    Glide.with(RewardSdkManager.getInstance().getContext()).load(app.iconUrl).transform(new RoundCornerTransformation(DensityUtil.dp2px(5f))).into(appIcon);
                    ((TextView) itemView.findViewById(ViewIds.itemName)).setText(app.appName);
                    ((TextView) itemView.findViewById(ViewIds.itemDesc)).setText(app.appDesc);
                    TextView btn = itemView.findViewById(ViewIds.itemAction);
                    bindFeedButton(btn, app);
                    feedContainer.addView(itemView);
                }
            }
        }

        @Override
        protected void onStart() {
            super.onStart();
            refreshFeed();
        }

        @Override
        public void show() {
            super.show();
            // The fetch result arrives on the main looper, so onFeedFetched can touch views
            // directly.
            fetchFeedList(result -> onFeedFetched(result));
        }
    }

    public interface DownloadListener {
        void onProgress(String url, String progress);

        void onComplete(String url);

        void onError(String url);
    }

    /**
     * Gson fills these fields from the short JSON keys name, desc, icon, url and pkg.
     */
    public static class AppFeedItem {
        @SerializedName("name")
        public String appName;
        @SerializedName("desc")
        public String appDesc;
        @SerializedName("icon")
        public String iconUrl;
        @SerializedName("url")
        public String downloadUrl;
        @SerializedName("pkg")
        public String packageName;
    }
}
