/*
 * Base activity that goes fullscreen, with immersive sticky mode and hidden navigation, and shows
 * at most one rotating loading dialog through showDialog and dismissDialog.
 */
package com.ralbevik.sdk

import android.content.DialogInterface
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import androidx.fragment.app.FragmentActivity

/**
 * 全屏的Dialog页面基类。
 */
open class FullscreenDialogActivity : FragmentActivity() {
    private var dialog: RotatingLoadingDialog? = null


    /**
     * 关闭Dialog。
     */
    open fun dismissDialog() {
        if (null != dialog) {
            dialog?.dismiss()
        }
    }

    /**
     * 显示Dialog。
     */
    open fun showDialog() {
        if (null == dialog) {
            dialog = RotatingLoadingDialog(this)
            // Clearing the field on dismiss makes the next showDialog build a fresh dialog instead
            // of showing one that was already dismissed.
            dialog!!.setOnDismissListener(DialogInterface.OnDismissListener { v: DialogInterface? ->
                dialog = null
            })
        }
        if (null != dialog) {
            dialog!!.show()
        }
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        getWindow().setFlags(
            WindowManager.LayoutParams.FLAG_FULLSCREEN,
            WindowManager.LayoutParams.FLAG_FULLSCREEN
        )
        getWindow().getDecorView().setSystemUiVisibility(
            View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY or
                    View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
        )
        // The flags are set before super.onCreate runs, so they are already in place when a
        // subclass sets its content view after calling super.
        super.onCreate(savedInstanceState)
    }
}
