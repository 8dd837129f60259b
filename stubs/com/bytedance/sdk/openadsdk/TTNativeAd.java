// Stand-in for the Pangle (CSJ) ad SDK (com.bytedance.sdk.openadsdk): a native ad. The app has no
// Pangle loader, so only the type its native view checks for is here.
package com.bytedance.sdk.openadsdk;

public interface TTNativeAd {
    void setDownloadListener(TTAppDownloadListener listener);
}
