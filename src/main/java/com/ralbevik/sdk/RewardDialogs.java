/*
 * Static helpers and two dialogs for the reward-ad flow. requestReward opens a reward ad through
 * RewardSdkManager and turns the adapter's events into optional callbacks. RewardPromptDialog
 * offers the ad and opens a BalanceDialog once the reward is granted. BalanceDialog animates the
 * running amount, lets the user watch more ads to add to it, and credits RewardSdkManager on claim
 * or close. The shared static balanceCallback receives 0 when the prompt closes and the claimed
 * coins when the balance dialog closes.
 */
package com.ralbevik.sdk;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.DialogInterface;
import android.util.Pair;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.lorsalin.coin.sdk.RewardManager;

import api.ErrorInfo;
import app.mirevel.ControlHelper;
import model.VerifyResult;
import util.MainThread;
import util.SpanBuilder;
import util.ToastUtil;

// reward related dialogs.
public class RewardDialogs {

    /**
     * A single shared slot: each set replaces the previous callback, and null turns reporting off.
     */
    private static ActionCallback<Long> balanceCallback;
    public static void setBalanceCallback(ActionCallback<Long> callback) {
        balanceCallback = callback;
    }

    // show the prompt dialog on the UI thread.
    public static void showRewardDialogLater(Activity activity) {
        // Posting makes this callable from any thread; the activity is checked when the posted
        // task runs, not here.
        MainThread.post(() -> showRewardDialog(activity));
    }

    private static void showRewardDialog(Activity activity) {
        if (activity == null || activity.isFinishing() || activity.isDestroyed())
            return;

        RewardPromptDialog dialog = new RewardPromptDialog(activity);
        dialog.show();
    }

    // request reward ad
    public static void requestReward(Activity activity, @Nullable ActionCallback<String> onShown, @Nullable ActionCallback<String> onClosed,
                                     @Nullable ActionCallback<Pair<Long,Long>> onRewarded, @Nullable ActionCallback<String> onFailed) {
        RewardSdkManager.getInstance().openRewardViewWithIds(activity, 0, false, new RewardAdapter(null) {
            @Override
            public void onAdForbidden(String message) {
                super.onAdForbidden(message);
                ToastUtil.show(message);
            }

            @Override
            public void onAdLoadStart(String adId) {
                ControlHelper.logAdLoadStart(this, adId);
                // A loading dialog stays up until the ad either fails or is shown.
                RewardSdkManager.getInstance().showLoadingDialog(activity);
            }

            @Override
            public void onAdFailed() {
                super.onAdFailed();
                RewardSdkManager.getInstance().dismissLoadingDialog();
                ToastUtil.show(StringIds.grsdk_ad_failed);
                // A load failure reports through onClosed with an empty string; onFailed is called
                // only on a reward error.
                if (onClosed != null)
                    onClosed.call("");
            }

            @Override
            public void onRewardShown() {
                super.onRewardShown();
                RewardSdkManager.getInstance().dismissLoadingDialog();
                if (onShown != null)
                    onShown.call("");
            }

            @Override
            public void onRewardSuccess(@NonNull VerifyResult data, @NonNull String result, @NonNull RewardManager.RewardTarget target) {
                super.onRewardSuccess(data, result, target);

                // Coins are reported before either callback path runs.
                RewardReporter.reportCoinAdRewards(data.coins);

                if (onRewarded != null) {
                    // The pair holds amount first and bonus second.
                    onRewarded.call(new Pair<>(data.amount, data.bonus));
                } else {
                    // show balance dialog.
                    BalanceDialog dialog = new BalanceDialog(activity, data.amount, data.bonus);
                    dialog.show();
                }
            }

            @Override
            public void onRewardError(@NonNull ErrorInfo error, @NonNull RewardManager.RewardTarget target) {
                super.onRewardError(error, target);
                // Reward errors reach only onFailed, with an empty string.
                if (onFailed != null)
                    onFailed.call("");
            }
        });
    }

    // prompt dialog offering a reward ad
    public static class RewardPromptDialog extends BaseDialog {

        public RewardPromptDialog(@NonNull Activity activity) {
            super(activity);
            setContentView(LayoutIds.dialogRewardPrompt);
            findViewById(ViewIds.watchAdButton).setOnClickListener(this::onWatchClick);

            setOnShowListener(new OnShowListener() {
                @Override
                public void onShow(DialogInterface dialog) {
                    // Once shown, a native ad is placed into the dialog's ad container.
                    NativeAdManager.INSTANCE.showAd(findViewById(ViewIds.adContainer));
                }
            });
        }

        private void onWatchClick(View view) {
            watchRewardAd();
        }

        private void watchRewardAd() {
            // A load failure closes the prompt through onRewardFailed, which reports 0. onFailed
            // is null, so a reward error leaves the prompt open.
            RewardDialogs.requestReward(activity, null, this::onRewardFailed, this::onRewardGranted, null);
        }

        private void onRewardFailed(String error) {
            onCloseRequested();
        }

        /**
         * Calls dismiss instead of onCloseRequested, so the 0 report is skipped; the balance
         * dialog reports when it closes.
         */
        private void onRewardGranted(Pair<Long,Long> data) {
            // show balance dialog.
            dismiss();

            BalanceDialog dialog = new BalanceDialog(activity, data.first, data.second);
            dialog.show();
        }

        @Override
        protected void onCloseRequested() {
            // Dismisses first, then reports 0 through the shared callback.
            super.onCloseRequested();

            if (RewardDialogs.balanceCallback != null) {
                RewardDialogs.balanceCallback.call(0L);
            }
        }
    }

    // balance dialog shown after reward granted
    public static class BalanceDialog extends BaseDialog {
        /**
         * Counts from the previous shown value to the current coins; each frame shows the value
         * divided by 100, so 150 is formatted from 1.5.
         */
        private ValueAnimator balanceAnimator;
        private TextView balanceText;

        /**
         * Where the next animation starts; animateBalance sets it to the target as soon as an
         * animation begins.
         */
        private long shownBalance;

        /**
         * Running totals; each further ad reward adds to them before they are claimed.
         */
        private long coins;
        private long bonus;

        public BalanceDialog(@NonNull Activity activity, long coins, long bonus) {
            super(activity);

            setContentView(LayoutIds.dialogBalance);
            findViewById(ViewIds.claimButton).setOnClickListener(this::onClaimClick);
            findViewById(ViewIds.watchAdButton).setOnClickListener(this::onAdClick);

            balanceText = findViewById(ViewIds.balanceText);
            // The real range is set in animateBalance before every start.
            balanceAnimator = ValueAnimator.ofInt(0, 0);
            balanceAnimator.setDuration(1000);
            balanceAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    int value = (int)animation.getAnimatedValue();
                    // Renders "+", the formatted amount and "元" at size 30 through SpanBuilder.
                    balanceText.setText(new SpanBuilder().append("+").append(RewardSdkManager.getInstance().getDecimalFormat().format(value / 100.0)).append("元").size(30, true).build());
                }
            });

            this.coins = coins;
            this.bonus = bonus;

            // The first animation counts from 0 up to the initial coins.
            animateBalance();

            setOnShowListener(new OnShowListener() {
                @Override
                public void onShow(DialogInterface dialog) {
                    NativeAdManager.INSTANCE.showAd(findViewById(ViewIds.adContainer));
                    if (RewardSdkManager.getInstance().isInterstitialReady()) {
                        RewardSdkManager.getInstance().loadInterstitial();
                    }
                }
            });
        }

        private void onClaimClick(View view) {
            claimReward();
        }

        private void onAdClick(View view) {
            requestAd();
        }

        private void requestAd() {
            RewardDialogs.requestReward(activity, null, this::onAdLoadFailed, this::onAdRewarded, null);
        }

        private void onAdLoadFailed(String error) {
            // shownBalance already equals coins, so this animates coins to coins and shows no
            // change.
            animateBalance();
        }

        private void onAdRewarded(Pair<Long,Long> data) {
            // With 100 coins and a reward of 50, coins becomes 150 and the text animates from 100
            // to 150.
            coins += data.first;
            bonus += data.second;

            animateBalance();
        }

        private void claimReward() {
            // Credits the full accumulated coins and bonus, then reports only the coins.
            RewardSdkManager.getInstance().addBalance(coins, bonus);
            dismiss();

            if (RewardDialogs.balanceCallback != null) {
                RewardDialogs.balanceCallback.call(coins);
            }
        }

        private void animateBalance() {
            // The long totals are narrowed to int for the animator.
            balanceAnimator.setIntValues((int) shownBalance, (int) coins);
            balanceAnimator.start();
            // Set at start rather than at the end, so an animation started mid-run begins from the
            // previous target.
            shownBalance = coins;
        }

        @Override
        protected void onCloseRequested() {
            // The close button claims, so closing this dialog always credits the balance.
            claimReward();
        }
    }
}
