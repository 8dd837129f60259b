/*
 * Runnable posted as a controller's timeout. If it fires before any result is sent and before
 * timedOut is set, it raises status 9004, reports it and delivers it once to the listener.
 */
package app.mirevel;

import com.lorsalin.coin.sdk.Captcha.CaptchaActivity.CaptchaHost;

/**
 * 验证码超时任务，处理验证码加载超时的情况
 */
public class CaptchaTimeoutTask implements Runnable {

    public final CaptchaController owner;

    /**
     * 构建超时任务
     * @param owner 验证码控制器实例
     */
    public CaptchaTimeoutTask(CaptchaController owner)
    {
        this.owner = owner;
    }

    /**
     * 接口实现代码，定义超时后的处理逻辑
     */
    @Override
    public void run()
    {
        if (owner.resultSent) {
            return;
        }
        if (owner.timedOut) {
            return;
        }
        owner.onCaptchaStatus(9004);
        // Without a listener, the status is still raised but resultSent stays false.
        if (owner.callback != null) {
            owner.reporter.add(8,
                    CaptchaController.decryptBase64(""), false).commit();
            String desc = TextTable.textForCode(9004);
            ((CaptchaHost) owner.callback).onResult(9004, desc);
            owner.resultSent = true;
        }
    }
}
