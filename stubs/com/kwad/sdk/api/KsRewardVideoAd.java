// Stand-in for the Kuaishou ad SDK (com.kwad.sdk.api): a loaded reward video (placeholder).
package com.kwad.sdk.api;

import android.app.Activity;
import android.util.Log;
import android.view.View;

import java.util.Map;

public class KsRewardVideoAd extends PlaceholderAd {

    public interface RewardAdInteractionListener {
        void onAdClicked();

        void onPageDismiss();

        void onRewardVerify();

        void onVideoPlayStart();

        void onVideoPlayEnd();

        void onVideoPlayError(int code, int extra);
    }

    private final Map<String, String> rewardCallbackExtraData;
    private RewardAdInteractionListener listener;
    private RewardAdInteractionListener playAgainListener;
    private boolean shown;

    KsRewardVideoAd(KsScene scene) {
        super(scene.posId);
        rewardCallbackExtraData = scene.rewardCallbackExtraData;
    }

    /** An ad plays once. */
    public boolean isAdEnable() {
        return !shown;
    }

    public void setRewardAdInteractionListener(RewardAdInteractionListener listener) {
        this.listener = listener;
    }

    /** Kept for a second play, which the placeholder never offers. */
    public void setRewardPlayAgainInteractionListener(RewardAdInteractionListener listener) {
        this.playAgainListener = listener;
    }

    /** Starts now; after PLAY_MS reports reward, end and close in that order and takes the placeholder off. */
    public void showRewardVideoAd(Activity activity, KsVideoPlayConfig config) {
        shown = true;
        final RewardAdInteractionListener l = listener;
        final View view = showOver(activity, "Reward video " + posId, config, () -> {
            if (l != null) l.onAdClicked();
        });
        postInOrder(() -> {
            if (l != null) l.onVideoPlayStart();
        });
        postInOrderAfter(PLAY_MS,
                () -> {
                    Log.i(TAG, "reward verified: posId=" + posId + " extra=" + rewardCallbackExtraData);
                    if (l != null) l.onRewardVerify();
                },
                () -> {
                    if (l != null) l.onVideoPlayEnd();
                },
                () -> {
                    remove(view);
                    if (l != null) l.onPageDismiss();
                });
    }
}
