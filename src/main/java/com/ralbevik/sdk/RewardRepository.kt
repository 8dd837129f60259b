package com.ralbevik.sdk

import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import api.ErrorInfo
import callback.ResponseCallback
import com.lorsalin.coin.sdk.CoinSdk
import model.RewardItem
import model.WithdrawalInfo
import kotlin.coroutines.resume

/**
 * 提现相关的业务逻辑封装
 */
object RewardRepository {

    // -------------------------------------------------------------------------
    // 数据
    // -------------------------------------------------------------------------

    private val rewardsData = MutableLiveData<List<RewardItem>?>()

    /**
     * 可供提现的奖励列表.
     */
    val rewards: MutableLiveData<List<RewardItem>?>
        get() = rewardsData

    /**
     * 当前可提现奖励. LiveData，随金币和奖励列表变化更新.
     */
    val currentReward: MediatorLiveData<RewardItem?> = MediatorLiveData<RewardItem?>().apply {
        addSource(RewardSdkManager.getInstance().coinsLiveData, Observer {
            onGoldChanged(this, it)
        })
        addSource(rewardsData, Observer {
            onGoldChanged(this, RewardSdkManager.getInstance().coinsLiveData.value ?: 0L)
        })
    }

    private fun onGoldChanged(
        mediator: MediatorLiveData<RewardItem?>,
        gold: Long,
    ) {
        val reward = findAvailableReward()

        // 没有可用奖励，或可用金币不足以提现当次奖励，则隐藏当次奖励
        mediator.value = if (reward == null || gold < reward.needCoins) null else reward
    }

    /**
     * 查询当次可用奖励.
     */
    fun findAvailableReward(): RewardItem? {
        val list = rewardsData.value ?: return null
        return list.firstOrNull { it.amount > 0 }
    }

    fun refreshRewards() {
        MainScope().launch {
            fetchRewards()
        }
    }

    /**
     * Get the list of rewards.
     */
    suspend fun fetchRewards(): List<RewardItem> = suspendCancellableCoroutine { continuation ->
        CoinSdk.getInstance().fetchWithdrawal(RewardListCallback(continuation))
    }

    class RewardListCallback(
        private val continuation: CancellableContinuation<List<RewardItem>>
    ) : ResponseCallback<WithdrawalInfo> {

        override fun onResponse(result: WithdrawalInfo) {
            val rewards = result.rewards?.sortedWith(RewardComparator())
                ?.toMutableList()

            rewardsData.value = rewards

            continuation.resume(rewards?.toList() ?: emptyList())
        }

        override fun onError(info: ErrorInfo?) {
            rewardsData.value = null

            continuation.resume(emptyList())
        }

        override fun onResponseBody(body: String?) {
        }

        class RewardComparator : Comparator<RewardItem> {
            override fun compare(
                item: RewardItem,
                other: RewardItem
            ): Int {
                return compareValues(item.order, other.order)
            }
        }
    }

}
