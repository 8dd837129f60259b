/*
 * Builds a dialog with a background image, a text and one image button, set up by chaining the
 * with-methods, which each return the same dialog. The views are looked up lazily, so each lookup
 * runs on first use, after init has set the layout.
 */
package ui

import android.app.Activity
import android.widget.ImageView
import android.widget.TextView
import com.ralbevik.sdk.BaseDialog
import com.ralbevik.sdk.LayoutIds
import com.ralbevik.sdk.ViewIds

class MessageDialog(activity: Activity) : BaseDialog(activity) {
    private val bgIv: ImageView by lazy { findViewById(ViewIds.dialogBackground) }
    private val contentTv: TextView by lazy { findViewById(ViewIds.dialogContent) }
    private val mainBtn: ImageView by lazy { findViewById(ViewIds.dialogMainButton) }
    
    init {
        setContentView(LayoutIds.messageDialog)
    }
    
    fun withContent(content: CharSequence): MessageDialog {
        contentTv.text = content
        return this
    }
    
    fun withBackground(resId: Int): MessageDialog {
        bgIv.setImageResource(resId)
        return this
    }
    
    // 未传入点击回调时，点击按钮直接关闭对话框
    fun withMainButton(resId: Int, onClick: ((MessageDialog) -> Unit)?): MessageDialog {
        mainBtn.setImageResource(resId)
        mainBtn.setOnClickListener {
            // When a callback is given, the dialog stays open unless the callback dismisses it.
            onClick?.invoke(this@MessageDialog) ?: dismiss()
        }
        return this
    }
}
