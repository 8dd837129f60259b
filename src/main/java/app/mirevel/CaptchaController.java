/*
 * Base class for a captcha flow that holds the activity, dialog, config loader, listener and a
 * timeout task, all sharing its flags. sendResult delivers at most one result by checking and then
 * setting resultSent, a flag the timeout task also reads and sets. cleanup dismisses the dialog
 * and removes the pending timeout from Threads.handler. handleError maps an HTTP status to a
 * result code, reports it and sends it, while renderCaptcha passes the loader's JSON to the page's
 * render function. Subclasses supply onCaptchaStatus.
 */
package app.mirevel;

import android.app.Activity;
import android.os.Build;
import android.util.Base64;
import android.webkit.WebView;

import com.lorsalin.coin.sdk.Captcha.CaptchaActivity.CaptchaHost;

import java.net.HttpURLConnection;

import logging.Logger;

/**
 * 验证码控制器基类，定义验证码流程的通用接口和状态管理
 */
public abstract class CaptchaController implements HttpRequester.ResultCallback{

    public LogBuilder reporter;
    // Activity 引用
    public Activity activity;
    // 验证码组件
    public CaptchaDialog webHolder;
    // 配置加载器
    public CaptchaConfig loader;
    // 回调
    public CaptchaListener callback;
    public boolean finished;
    /** 验证结果是否已回调标记 */
    public volatile boolean resultSent = false;
    /** 为 true 时超时任务不再处理 */
    public boolean timedOut = false;
    public boolean destroyed = false;
    public long startTime;
    // 超时任务
    public Runnable timeoutTask = new CaptchaTimeoutTask(this);

    public final static String fallbackKey = decryptBase64("");

    public final static String domainKey = decryptHex("", 17);

    public final static String versionKey = decryptBase64("");
    
    /**
     * Base64-decodes the input, XORs each byte with a repeating key indexed by i % key length, and
     * reads the bytes as UTF-8. Any exception, such as malformed Base64, gives null.
     */
    public static String decryptBase64(String ciphertext)
    {
        try 
        {
            byte[] bytes = Base64.decode(ciphertext, Base64.DEFAULT);
            int bLen = bytes.length;
            byte[] kb = "uOrxeV".getBytes();
            int kLen = kb.length;
            for (int i = 0; i < bLen; i++) {
                bytes[i] ^= kb[i % kLen];
            }
            return new String(bytes, "utf-8");
        } catch (Exception e) 
        {
            return null;
        }
    }
    
    /**
     * Reads two characters per byte as high and low nibbles via indexOf in a lookup string. It
     * then undoes a chained XOR: the first byte is XORed with a fixed mask, and each later byte
     * with the byte stored before it and iv ^ 127. Exceptions print a trace and return null.
     */
    public static String decryptHex(String ciphertext, int iv)
    {
        try 
        {
            iv = iv ^ 127;
            int aLen = ciphertext.length() / 2;
            char[] arr = ciphertext.toCharArray();
            byte[] buff = new byte[aLen];
            for (int i = 0; i < aLen; i++) {
                int p = 2 * i;
                buff[i] = (byte) ("".indexOf(arr[p]) << 4
                        | "".indexOf(arr[p + 1]));
            }
            buff[0] ^= 0x78;
            byte prev = buff[0];
            // prev takes the byte as it was before being rewritten, so each step chains on the
            // stored input bytes.
            for (int i = 1; i < aLen; i++) {
                byte cur = buff[i];
                buff[i] = (byte) (prev ^ buff[i] ^ iv);
                prev = cur;
            }
            return new String(buff, "utf-8");
        } catch (Exception e)
        {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 验证码状态回调
     * @param msgId 状态码
     */
    public abstract void onCaptchaStatus(int msgId);

    // Function: 发送结果给调用者
    // param: result 错误码; desc: 错误描述
    public final void sendResult(int result, String desc) {
        // With a null callback, resultSent stays false, so a later call made once a listener is
        // set can still deliver. The listener must implement CaptchaHost for the cast.
        if (callback != null && !resultSent) {
            ((CaptchaHost) callback).onResult(result, desc);
            resultSent = true;
        }
    }

    // Function: 关闭验证码对话框并取消超时任务
    // param: 无; desc: 无
    public final void cleanup() {
        // The dialog is dismissed only while it is showing and its activity is neither finishing
        // nor destroyed. The timeout removal below runs in every case.
        if (webHolder != null &&
                activity != null &&
                webHolder.isShowing() && !activity.isFinishing() &&
                !activity.isDestroyed()
        ) {
            webHolder.dismiss();
        }
        Threads.handler.removeCallbacks(timeoutTask);
    }

    /**
     * 请求失败时按状态码回调错误结果
     */
    public void handleError(int code, String status)
    {
        int result;
        // Example: HTTP 503 maps to 2600, and any other code, such as 404, maps to 9003.
        if (code == HttpURLConnection.HTTP_UNAVAILABLE) {
            result = 2600;
        } else {
            result = 9003;
        }
        onCaptchaStatus(result);
        reporter.add(2,
                String.valueOf(code), false)
                .add(8, "", false)
                .commit();
        sendResult(result, TextTable.textForCode(result));
    }

    // Function: 加载webview
    // param: 无; desc: 无
    public final void renderCaptcha() {
        if (webHolder != null) {
            String configJs = loader.toJson();
            Logger.debug(CaptchaDialog.decode(""));
            WebView webView = webHolder.webView;
            if (webView != null) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    webView.evaluateJavascript("javascript:render('" + configJs + "", null);
                } else {
                    webView.loadUrl("javascript:render('" + configJs + "");
                }
            }
        }
    }
}
