package com.ralbevik.sdk.tx

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import api.ErrorInfo
import callback.ResponseCallback
import com.lorsalin.coin.sdk.CoinSdk
import com.ralbevik.sdk.FullscreenDialogActivity
import com.ralbevik.sdk.LayoutIds
import com.ralbevik.sdk.StringIds
import com.ralbevik.sdk.ViewIds
import java.util.Locale
import model.WithdrawalRecord
import unnamed.formatCents

class WithdrawalRecordActivity : FullscreenDialogActivity() {

    private val recordAdapter: RecordAdapter by lazy {
        RecordAdapter()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(LayoutIds.activity_withdrawal_record)

        val ivBack = findViewById<View>(ViewIds.iv_back)
        ivBack.setOnClickListener(::onBackClick)

        val tvNoData = findViewById<View>(ViewIds.tv_no_data)
        val updateVisibility = { tvNoData.visibility = if (recordAdapter.itemCount == 0) View.VISIBLE else View.GONE }

        val rvList = findViewById<RecyclerView>(ViewIds.rv_list)
        rvList.layoutManager = LinearLayoutManager(this)
        rvList.adapter = recordAdapter

        CoinSdk.getInstance().fetchWithdrawalRecords(object : ResponseCallback<List<WithdrawalRecord>> {
            override fun onResponse(list: List<WithdrawalRecord>) {
                if (list.isNotEmpty()) {
                    recordAdapter.setRecords(list.toMutableList())
                }
                updateVisibility()
            }

            override fun onError(error: ErrorInfo?) {
                updateVisibility()
            }

            override fun onResponseBody(body: String?) {
            }
        })
    }

    private fun onBackClick(view: View) {
        onBackPressed()
    }

    inner class RecordAdapter : RecyclerView.Adapter<RecordAdapter.RecordViewHolder>() {
        private val methodNames = mapOf(
            "wechat" to resources.getString(StringIds.wechat),
            "alipay" to resources.getString(StringIds.alipay)
        )

        private val records = java.util.ArrayList<WithdrawalRecord>()

        override fun onCreateViewHolder(
            parent: ViewGroup,
            viewType: Int
        ): RecordViewHolder {
            return RecordViewHolder(
                LayoutInflater.from(this@WithdrawalRecordActivity).inflate(LayoutIds.withdrawal_record_item, parent, false)
            )
        }

        override fun onBindViewHolder(
            holder: RecordViewHolder,
            position: Int
        ) {
            val record = records[position]
            holder.methodView.text = methodNames[record.method.lowercase(Locale.ROOT)] ?: ""
            holder.noteView.text = record.note ?: ""
            holder.amountView.text = (record.amount.formatCents() + "元")
            holder.timeView.text = record.time

            val extra = record.extra
            if (extra.isNullOrBlank()) {
                holder.extraView.visibility = View.GONE
            } else {
                holder.extraView.visibility = View.VISIBLE
                holder.extraView.text = extra
            }
        }

        fun setRecords(list: List<WithdrawalRecord>) {
            records.clear()
            records.addAll(list)
            notifyDataSetChanged()
        }

        override fun getItemCount(): Int {
            return records.size
        }

        inner class RecordViewHolder(view: View) : RecyclerView.ViewHolder(view) {
            val methodView: TextView = itemView.findViewById<TextView>(ViewIds.tv_method)
            val noteView: TextView = itemView.findViewById<TextView>(ViewIds.tv_note)
            val amountView: TextView = itemView.findViewById<TextView>(ViewIds.tv_amount)
            val timeView: TextView = itemView.findViewById<TextView>(ViewIds.tv_time)
            val extraView: TextView = itemView.findViewById<TextView>(ViewIds.tv_extra)
        }
    }
    
    companion object {
        @JvmStatic
        fun start(context: Context) {
            val intent = Intent(context, WithdrawalRecordActivity::class.java)
            if (context !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        }
    }
}
