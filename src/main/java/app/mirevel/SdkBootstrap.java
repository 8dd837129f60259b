/*
 * Starts the SDK. initialize validates the application, channel and app key, stores the
 * application, and picks a Bugly host by comparing the channel with five decoded channel keys. It
 * then builds a reflective proxy wrapping config.listener and assembles a parameter map with the
 * app key, a partner code chosen by channel and the SDK version. Finally it invokes a static init
 * method on a class loaded by name. A failure in the reflective step is swallowed, and the final
 * status log still runs.
 */
package app.mirevel;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import cn.zenbedex.android.bugly.Bugly;
import mirevel.InitParams;

import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.HashMap;
import java.util.Map;

public class SdkBootstrap {

    public static Application application;

    public static final String keyChannelA = decryptBase64("");

    public static final String keyChannelB = decryptHex("", 102);

    public static final String keyChannelC = decryptBase64("");

    public static final String keyChannelD = decryptBase64("");

    public static final String keyChannelE = decryptHex("", 54);
    
    /**
     * Base64-decodes the input, XORs each byte with a repeating key and builds a string from the
     * result. Any exception gives null.
     */
    public static String decryptBase64(String ciphertext)
    {
        try 
        {
            byte[] bytes = Base64.decode(ciphertext, Base64.DEFAULT);
            int bLen = bytes.length;
            byte[] kb = "".getBytes();
            int kLen = kb.length;
            for (int i = 0; i < bLen; i++) {
                bytes[i] ^= kb[i % kLen];
            }
            return new String(bytes, "");
        } catch (Exception e) 
        {
            return null;
        }
    }
    
    /**
     * Reads two characters per byte as nibbles, and XORs the first byte with a fixed mask and each
     * later byte with the previously stored byte and iv ^ 1. Errors print a trace and return null.
     */
    public static String decryptHex(String ciphertext, int iv)
    {
        try 
        {
            iv = iv ^ 1;
            int aLen = ciphertext.length() / 2;
            char[] arr = ciphertext.toCharArray();
            byte[] buff = new byte[aLen];
            for (int i = 0; i < aLen; i++) {
                int p = 2 * i;
                buff[i] = (byte) ("".indexOf(arr[p]) << 4
                        | "".indexOf(arr[p + 1]));
            }
            buff[0] ^= 0x2d;
            byte prev = buff[0];
            for (int i = 1; i < aLen; i++) {
                byte cur = buff[i];
                buff[i] = (byte) (prev ^ buff[i] ^ iv);
                prev = cur;
            }
            return new String(buff, "");
        } catch (Exception e)
        {
            e.printStackTrace();
            return null;
        }
    }
    /**
     * 初始化 SDK
     * @param application   调用方传入的 application
     * @param config        初始化参数
     */
    public static void initialize(Application application, InitParams config) {
        // Validation runs before any state is set, so a rejected call leaves application
        // unchanged. A null config throws NullPointerException at the channel check.
        if (application == null) {
            throw new IllegalArgumentException(decryptBase64(""));
        }
        if (TextUtils.isEmpty(config.channel)) {
            throw new IllegalArgumentException(decryptBase64(""));
        }
        if (TextUtils.isEmpty(config.appKey)) {
            throw new IllegalArgumentException(decryptBase64(""));
        }
        SdkBootstrap.application = application;

        String domain = null;
        // Channel keys are tested in the order E, A, D, C, B, and the first match decides the
        // host.
        if (config.channel.equals(keyChannelE)) {
            domain = SdkConstants.buglyHostE;
        } else if (config.channel.equals(keyChannelA)) {
            domain = SdkConstants.buglyHostA;
        }else if (config.channel.equals(keyChannelD)) {
            domain = SdkConstants.buglyHostD;
        }else if (config.channel.equals(keyChannelC)) {
            domain = SdkConstants.buglyHostC;
        }else if (config.channel.equals(keyChannelB)) {
            domain = SdkConstants.buglyHostB;
        }
        // An unmatched channel logs a warning only when SdkLog.enabled is set, and Bugly is then
        // not initialized.
        if (domain == null) {
            String status = decryptHex("", 55) + config.channel;
            if (SdkLog.enabled) {
                Log.w(SdkLog.tag, status);
            }
        } else {
            String appId = decryptBase64("");
            Bugly.setCustomHost(domain);
            Bugly.initWithNative(SdkBootstrap.application, appId, SdkConstants.sdkVersion);
        }

        try {
            Class<?> deviceInfoClientClass = Class.forName(decryptBase64(""));
            Class<?> tdClientListenerClass = Class.forName(decryptBase64(""));

            // The proxy implements the listener interface loaded by name and routes each of its
            // calls to a ListenerInvocationHandler that wraps the caller's listener.
            Object listener = Proxy.newProxyInstance(deviceInfoClientClass.getClassLoader(),
                    new Class[]{tdClientListenerClass}, new ListenerInvocationHandler(config.listener));
            Map<Object, Object> params = new HashMap<Object, Object>();
            params.put(decryptBase64(""), config.appKey);
            String partner;
            // Partner selection differs from host selection: channels D and B have no branch of
            // their own and get the default code unless they equal SdkConstants.extraChannelKey.
            if (config.channel.equals(keyChannelE)) {
                partner = SdkConstants.partnerCodeE;
            } else if (config.channel.equals(keyChannelA)) {
                partner = SdkConstants.partnerCodeA;
            }else if (config.channel.equals(keyChannelC)) {
                partner = SdkConstants.partnerCodeC;
            }else if (config.channel.equals(SdkConstants.extraChannelKey)) {
                partner = SdkConstants.partnerCodeExtra;
            }else {
                partner = SdkConstants.partnerCodeDefault;
            }
            params.put(decryptHex("", 41), partner);
            params.put(decryptBase64(""), SdkConstants.sdkVersion);
            if (!TextUtils.isEmpty(null)) {
                params.put(decryptBase64(""), null);
            }
            if (!TextUtils.isEmpty(null)) {
                params.put(decryptHex("", 57), null);
            }
            if (!TextUtils.isEmpty(null)) {
                params.put(decryptHex("", 89), null);
            }
            if (!TextUtils.isEmpty(null)) {
                params.put(decryptBase64(""), null);
            }
            if (!TextUtils.isEmpty(null)) {
                params.put(decryptBase64(""), null);
            }
            String packageN = decryptHex("", 104);
            if (!TextUtils.isEmpty(null)) {
                decryptHex("", 96);
                throw null;
            }
            // The target is a static method taking a Context, a String, the parameter map and the
            // listener, so invoke passes null as the receiver.
            Method initMethod = deviceInfoClientClass.getDeclaredMethod(decryptHex("", 102),
                    Context.class, String.class, Map.class, tdClientListenerClass);
            initMethod.invoke(null, application, packageN, params, listener);
        } catch (Throwable e) {
            // do not output
        }
        // Logged unconditionally, unlike the warning above, whether or not the reflective step
        // succeeded.
        String status = decryptBase64("") + SdkConstants.sdkVersion;
        Log.d(SdkLog.tag, status);
    }
}
