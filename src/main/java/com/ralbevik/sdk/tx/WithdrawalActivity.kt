/*
 * Shows a withdrawal screen where the user picks a reward tier from a three-column grid and
 * withdraws it against a coin balance; both the balance and the reward list arrive through
 * LiveData. A tap on the withdraw button runs tryWithdraw's checks. runAfterRewardAd then plays a
 * reward ad and calls submitWithdraw only once that ad finishes. submitWithdraw awaits the CoinSdk
 * call through requestWithdraw and refreshes the reward list. On success it stores a running count
 * and total in PrefsHelper for analytics events; on failure it maps the SDK error code to dialog
 * text. selectedItem is the shared state: the adapter sets it, onItemsLoaded clears it, and
 * updateWithdrawEnabled mirrors it onto the button.
 */
package com.ralbevik.sdk.tx

import android.app.Activity
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.util.Log
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.lorsalin.coin.sdk.CoinSdk
import com.lorsalin.coin.sdk.entity.CustomerServiceType
import com.`fun`.report.sdk.ReportManager
import com.ralbevik.sdk.ColorIds
import com.ralbevik.sdk.DrawableIds
import com.ralbevik.sdk.FullscreenDialogActivity
import com.ralbevik.sdk.LayoutIds
import com.ralbevik.sdk.PrefsHelper
import com.ralbevik.sdk.RewardAdapter
import com.ralbevik.sdk.RewardDialogs
import com.ralbevik.sdk.RewardRepository
import com.ralbevik.sdk.RewardSdkManager
import com.ralbevik.sdk.SdkException
import com.ralbevik.sdk.StringIds
import com.ralbevik.sdk.BoolIds
import com.ralbevik.sdk.ViewIds
import util.SpanBuilder
import util.ToastUtil
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext
import kotlin.coroutines.resume
import ui.ItemAdapter
import unnamed.centsToWholeUnits
import unnamed.formatCents
import unnamed.formatter
import ui.MessageDialog
import model.RewardItem
import callback.ResponseCallback
import api.ErrorInfo

class WithdrawalActivity : FullscreenDialogActivity() {
    companion object {
        @JvmStatic
        fun start(context: Context) {
            val intent = Intent(context, WithdrawalActivity::class.java)
            // Android requires FLAG_ACTIVITY_NEW_TASK when an activity is started from a
            // non-Activity context such as an application or service context, so the flag is added
            // only in that case.
            if (context !is Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            context.startActivity(intent)
        }
    }

    /**
     * These lazy view lookups resolve on first access. They must not be read before setContentView
     * in onCreate, or findViewById finds nothing for these non-null properties.
     */
    private val withdrawalCoinView: View by lazy { findViewById(ViewIds.withdrawal_coin) }
    private val getMoreCoinView: View by lazy { findViewById(ViewIds.get_more_coin) }
    private val coinRecyclerView: RecyclerView by lazy { findViewById(ViewIds.coin_recycler_view) }
    private val totalView: TextView by lazy { findViewById(ViewIds.total) }
    private val totalYuanView: TextView by lazy { findViewById(ViewIds.total_yuan) }
    private val qqView: TextView by lazy { findViewById(ViewIds.qq_tv) }
    private val levelView: TextView by lazy { findViewById(ViewIds.level_tv) }

    /**
     * The adapter's click callback records the chosen tier and refreshes the button state. This is
     * the only place a non-null selection is set.
     */
    private val coinAdapter by lazy {
        ItemAdapter(this) {
            selectedItem = it
            updateWithdrawEnabled()
        }
    }

    /**
     * Holds the tier the withdraw button acts on. It is null until the user taps a tier and is
     * reset whenever a new reward list arrives.
     */
    private var selectedItem: RewardItem? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(LayoutIds.activity_withdrawal)

        findViewById<View>(ViewIds.back).setOnClickListener { onBackPressed() }
        findViewById<View>(ViewIds.withdrawal_record).setOnClickListener {
            WithdrawalRecordActivity.start(this)
        }
        // Three columns, with both scroll directions disabled, so the grid never scrolls on its
        // own and simply lays out every tier.
        coinRecyclerView.layoutManager = object : GridLayoutManager(this, 3) {
            override fun canScrollHorizontally() = false
            override fun canScrollVertically() = false
        }
        coinRecyclerView.adapter = coinAdapter

        // The click does nothing while no tier is selected, which also covers the disabled-button
        // state.
        withdrawalCoinView.setOnClickListener {
            selectedItem?.let { item -> tryWithdraw(item) }
        }
        getMoreCoinView.setOnClickListener {
            watchRewardAd(null)
        }
        RewardSdkManager.getInstance().coinsLiveData.observe(this) { bindTotal(it) }
        RewardRepository.rewards.observe(this) { onItemsLoaded(it) }
        // The contact request uses the OUT or DEFAULT service type, depending on the
        // use_out_channel boolean resource.
        CoinSdk.getInstance().getServiceContact(if (resources.getBoolean(BoolIds.use_out_channel))
            CustomerServiceType.OUT else CustomerServiceType.DEFAULT) { bindQq(it) }
        RewardSdkManager.getInstance().fetchUserInfo()
        lifecycleScope.launch {
            RewardRepository.fetchRewards()
        }
        if (RewardSdkManager.getInstance().isInterstitialReady()) {
            RewardSdkManager.getInstance().loadInterstitial()
        }
    }

    override fun onResume() {
        super.onResume()
        // The level text is rebuilt on every resume, so returning from another screen shows the
        // current clockInCount.
        bindLevelText()
    }

    /**
     * Turns the callback API into a suspend call that resumes once, with success or with an
     * SdkException carrying the SDK's error code (e.g. "H4028") as its errorMessage.
     */
    private suspend fun requestWithdraw(code: String?, type: Int): Result<Boolean> = suspendCancellableCoroutine<Result<Boolean>> { continuation ->
        CoinSdk.getInstance().requestWithdraw(code, type, object : ResponseCallback<Boolean> {
            // Error and success each resume the continuation; onResponseBody is ignored, so the
            // raw JSON never affects the result.
            override fun onError(info: ErrorInfo) {
                continuation.resume(Result.failure(SdkException(message = info.code)))
            }

            override fun onResponse(success: Boolean) = onSuccess(success)

            override fun onResponseBody(bodyJson: String) {}

            fun onSuccess(success: Boolean) {
                continuation.resume(Result.success(success))
            }
        })
    }

    private fun bindTotal(value: Long) {
        // The raw balance is scaled twice before formatting. For example, 12345 gives 123.45 in
        // the total field and 1.2345 after the yuan sign.
        totalView.text = formatter.format(value / 100.0)
        totalYuanView.text = SpanBuilder().append("¥").size(30, true)
            .margin(10).append(formatter.format(value / 10000.0)).build()
    }

    private fun onItemsLoaded(items: List<RewardItem>?) {
        // The selection is cleared before the items are replaced, so the button cannot act on a
        // tier from an older list.
        selectedItem = null
        updateWithdrawEnabled()
        coinAdapter.replaceItems(items)
    }

    private fun bindQq(qq: String) {
        qqView.text = getString(StringIds.grsdk_withdrawal_qq, qq)
        // Tapping the text copies the plain value to the clipboard. If the clipboard service is
        // missing, the safe cast skips the copy, but the toast still shows.
        qqView.setOnClickListener {
            (getSystemService(Context.CLIPBOARD_SERVICE) as? ClipboardManager)
                ?.setPrimaryClip(ClipData.newPlainText("qq", qq))
            ToastUtil.show(StringIds.grsdk_copied)
        }
    }

    /**
     * onShown runs from the first callback; callers pass a lambda that dismisses the dialog they
     * came from. The pair delivered to the third callback fills a BalanceDialog.
     */
    private fun watchRewardAd(onShown: (() -> Unit)?) {
        RewardDialogs.requestReward(this, {
            onShown?.invoke()
        }, null, {
            RewardDialogs.BalanceDialog(this, it.first, it.second).show()
        }, null)
    }

    private fun tryWithdraw(item: RewardItem) {
        // The checks run in a fixed order: balance, then a lower available tier, then stock, then
        // code. Each failure shows a message and stops, so no ad plays.
        val balance = centsToWholeUnits(RewardSdkManager.getInstance().coinsBalance)
        if (balance < item.amount) {
            MessageDialog(this)
                .withContent(getString(StringIds.grsdk_coin_not_enough, item.amount.formatCents()))
                .withMainButton(DrawableIds.btn_get_coin) {
                    this.watchRewardAd { it.dismiss() }
                }.show()
            return
        }
        val target = RewardRepository.findAvailableReward()
        // When findAvailableReward returns a tier cheaper than the selected one, the selection
        // moves to it. For example, picking 50 while a 30 tier is available selects the 30 tier
        // instead of withdrawing.
        if (target != null && item.amount > target.amount) {
            val items = RewardRepository.rewards.value ?: emptyList()
            coinAdapter.selectItem(items.indexOf(target))
            ToastUtil.show(StringIds.grsdk_withdrawal_lower_first)
            return
        }
        if (item.stock <= 0) {
            ToastUtil.show(StringIds.grsdk_withdrawal_out_of_stock)
            return
        }
        // A tier without a code is refetched first. The ad then submits the fresh tier with the
        // same amount, or the original item if none matches.
        if (item.code.isNullOrEmpty()) {
            lifecycleScope.launch {
                val items = RewardRepository.fetchRewards()
                runAfterRewardAd { submitWithdraw(items.firstOrNull { it.amount == item.amount } ?: item) }
            }
        } else {
            runAfterRewardAd { submitWithdraw(item) }
        }
    }

    private fun runAfterRewardAd(action: () -> Unit) {
        // 看激励广告
        Log.e("tx", "try tx")
        // The action runs only from onRewardFinished, so a failed ad shows a toast and no
        // withdrawal is requested.
        RewardSdkManager.getInstance().openRewardViewWithIds(this, 0, false, object : RewardAdapter(null) {
            override fun onRewardFinished() {
                super.onRewardFinished()
                action()
            }

            override fun onAdFailed() {
                super.onAdFailed()
                ToastUtil.show(StringIds.grsdk_ad_failed)
            }

            override fun onRewardShown() {
                super.onRewardShown()
                ToastUtil.show(SpannableString(getString(StringIds.grsdk_withdrawal_ad_tip)).apply {
                    // Colors the last two characters of the tip, so the tip string needs at least
                    // two characters.
                    setSpan(ForegroundColorSpan(ContextCompat.getColor(this@WithdrawalActivity,
                        ColorIds.highlight)), this.length - 2, this.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                })
            }
        })
    }

    private fun showErrorDialog(msg: String) {
        MessageDialog(this).withContent(msg).withMainButton(DrawableIds.btn_ok) { it.dismiss() }.show()
    }


    private fun reportAmountMilestones(amt: Long) {
        // Every threshold at or below the cumulative amount fires, so 75 reports the 30, 50, 60
        // and 70 events. The method runs after each success, so thresholds passed earlier are
        // reported again.
        if (amt >= 30) ReportManager.getInstance().reportEvent("tx_y_30")
        if (amt >= 50) ReportManager.getInstance().reportEvent("tx_y_50")
        if (amt >= 60) ReportManager.getInstance().reportEvent("tx_y_60")
        if (amt >= 70) ReportManager.getInstance().reportEvent("tx_y_70")
        if (amt >= 80) ReportManager.getInstance().reportEvent("tx_y_80")
        if (amt >= 90) ReportManager.getInstance().reportEvent("tx_y_90")
        if (amt >= 100) ReportManager.getInstance().reportEvent("tx_y_100")
        if (amt >= 110) ReportManager.getInstance().reportEvent("tx_y_110")
        if (amt >= 120) ReportManager.getInstance().reportEvent("tx_y_120")
        if (amt >= 130) ReportManager.getInstance().reportEvent("tx_y_130")
        if (amt >= 140) ReportManager.getInstance().reportEvent("tx_y_140")
        if (amt >= 150) ReportManager.getInstance().reportEvent("tx_y_150")
        if (amt >= 170) ReportManager.getInstance().reportEvent("tx_y_170")
        if (amt >= 190) ReportManager.getInstance().reportEvent("tx_y_190")
        if (amt >= 200) ReportManager.getInstance().reportEvent("tx_y_200")
        if (amt >= 250) ReportManager.getInstance().reportEvent("tx_y_250")
        if (amt >= 300) ReportManager.getInstance().reportEvent("tx_y_300")
        if (amt >= 350) ReportManager.getInstance().reportEvent("tx_y_350")
        if (amt >= 400) ReportManager.getInstance().reportEvent("tx_y_400")
        if (amt >= 500) ReportManager.getInstance().reportEvent("tx_y_500")
        if (amt >= 600) ReportManager.getInstance().reportEvent("tx_y_600")
        if (amt >= 700) ReportManager.getInstance().reportEvent("tx_y_700")
        if (amt >= 800) ReportManager.getInstance().reportEvent("tx_y_800")
        if (amt >= 900) ReportManager.getInstance().reportEvent("tx_y_900")
        if (amt >= 1000) ReportManager.getInstance().reportEvent("tx_y_1000")
        if (amt >= 1500) ReportManager.getInstance().reportEvent("tx_y_1500")
        if (amt >= 2000) ReportManager.getInstance().reportEvent("tx_y_2000")
    }

    private fun submitWithdraw(item: RewardItem) {
        // The progress dialog stays up only while the SDK request is pending; it is dismissed
        // before the reward list is refreshed.
        showDialog()
        lifecycleScope.launch {
            // tx_start
            ReportManager.getInstance()
                .reportEvent("tx_start", item.amount.formatCents().toDouble(), ReportManager.Currency.CNY, null)
            val result = requestWithdraw(item.code, 0)
            dismissDialog()
            // The reward list is refetched whatever the outcome, so stock and codes are current
            // before either dialog appears.
            withContext(Dispatchers.IO) {
                RewardRepository.fetchRewards()
            }
            result.onSuccess {
                MessageDialog(this@WithdrawalActivity)
                    .withBackground(DrawableIds.bg_withdrawal_success)
                    .withMainButton(0) {
                        watchRewardAd { it.dismiss() }
                    }.show()
                // The user info is refreshed after a successful withdrawal.
                RewardSdkManager.getInstance().fetchUserInfo()
                val prefs = PrefsHelper
                var key = "action_withdrawal_count"
                // The count is persisted, so it grows across sessions. Only the first ten
                // successes send per-count events; the third sends tx_3.
                val withdrawalCount = prefs.getActionCount(key) + 1 // 总提现次数
                prefs.setActionCount(key, withdrawalCount)
                if (withdrawalCount <= 10) {
                    ReportManager.getInstance().reportEvent("tx_$withdrawalCount") // 第n次提现成功
                }
                // 累计提现额度
                val withdrawalAmount = prefs.getWithdrawAmount() + item.amount
                prefs.setWithdrawAmount(withdrawalAmount)
                reportAmountMilestones(withdrawalAmount)
                // tx_succ
                ReportManager.getInstance()
                    .reportEvent("tx_succ", item.amount.formatCents().toDouble(), ReportManager.Currency.CNY, null)
            }.onFailure {
                // The SDK's error code is matched. A non-SdkException gives
                // null, which shows the unknown-error text and reports "txx_null".
                val errStr = (it as? SdkException)?.errorMessage
                // H4026, H4027 and H4032 share the limit text, H4028 has its own text, and every
                // other code falls back to the unknown-error text.
                showErrorDialog(when (errStr) {
                    "H4026", "H4027", "H4032" -> getString(StringIds.grsdk_withdrawal_error_limit)
                    "H4028" -> getString(StringIds.grsdk_withdrawal_error_wx_limit)
                    else -> getString(StringIds.grsdk_unknown_error)
                })
                // txx_
                ReportManager.getInstance().reportEvent("txx_$errStr")
                // tx_fail
                ReportManager.getInstance()
                    .reportEvent("tx_fail", item.amount.formatCents().toDouble(), ReportManager.Currency.CNY, null)
            }
        }
    }

    private fun bindLevelText() {
        // skipColor colors the clickable tail, and tapping that tail leaves the screen through
        // onBackPressed. The ratio text is always the fixed 1%.
        val skipColor = ContextCompat.getColor(this, ColorIds.highlight)
        levelView.text = SpanBuilder.of(levelView)
            .append("当前等级").append(RewardSdkManager.getInstance().clockInCount.toString() + "级")
            .color(ContextCompat.getColor(this, ColorIds.highlight))
            .append("，提现比例").append("1%").color(ContextCompat.getColor(this, ColorIds.highlight))
            .margin(50).append("去升级")
            .clickable(skipColor, true) { onBackPressed() }
            .build()
    }

    private fun updateWithdrawEnabled() {
        // The button is enabled exactly when a tier is selected.
        withdrawalCoinView.isEnabled = selectedItem != null
    }
}
