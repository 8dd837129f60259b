package cn.zenbedex.android.device.identifier.vendor;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.os.IInterface;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import cn.zenbedex.android.core.util.ValueReader;
import cn.zenbedex.android.device.identifier.BaseIdentifierConnection;
import cn.zenbedex.android.device.identifier.IdentifierConfig;
import remote.ITextStatusService;
import remote.TextStatusHelper;
import remote.TextStatusServiceProxy;

/**
 * <para><b>标识符采集，带兜底值读取的方式</b></para>
 */
public class TextIdentifierConnection extends BaseIdentifierConnection {
    private final static String DEFAULT_VALUE = decodeString("", 84);
    private static final char[] HEX_UPPER = {
            '0', '1', '2', '3', '4', '5', '6', '7',
            '8', '9', 'A', 'B', 'C', 'D', 'E', 'F'
    };
    private static final char[] HEX_LOWER = {
            '0', '1', '2', '3', '4', '5', '6', '7',
            '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'
    };
    private ITextStatusService service;

    public TextIdentifierConnection(Context context, IdentifierConfig config) {
        super(context, config);
    }

    // 解码混淆字符串
    private static String decodeString(String data, int key) {
        try {
            final int stringLength = data.length() / 2;
            final char[] enc = data.toCharArray();
            final byte[] bts = new byte[stringLength];
            for (int i = 0; i < stringLength; i++) {
                bts[i] = (byte) (("0123456789abcdef".indexOf(enc[i * 2])) << 4 | ("0123456789abcdef".indexOf(enc[i * 2 + 1])));
            }

            byte keyByte = (byte) (key ^ 0x6b);

            bts[0] = (byte) (bts[0] ^ 0x50);
            byte lastByte = bts[0];
            for (int i = 1; i < stringLength; i++) {
                bts[i] = (byte) (lastByte ^ bts[i] ^ keyByte);

                lastByte = bts[i];
            }

            return new String(bts, "");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    private ITextStatusService getService() {
        return service;
    }

    private String readFallbackId() {
        // 尝试去读取fallback值
        return ValueReader.read(decodeString("", 97));
    }

    @Override
    public String getOaid() {
        try {
            final ITextStatusService service = this.getService();
            if (service != null) {
                return service.getIdentifier();
            }
        } catch (Throwable e) {
            return null;
        }
        return null;
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder iBinder) {
        int flag = TextStatusHelper.flag;
        ITextStatusService connected;
        if (iBinder == null) {
            connected = null;
        } else {
            IInterface localInterface = iBinder.queryLocalInterface(TextStatusHelper.decode("", 59));
            connected = localInterface instanceof ITextStatusService ? (ITextStatusService) localInterface : new TextStatusServiceProxy(iBinder);
        }
        this.service = connected;
        callback.onConnected(this);
    }

    @Nullable
    @Override
    public String getFallbackId() {
        return this.readFallbackId();
    }

    @Override
    public boolean isSupported() {
        return !TextUtils.isEmpty(getOaid());
    }

    @Override
    public String getVaid() {
        return null;
    }

    @Override
    public Intent getBindIntent() {
        Intent intent = new Intent(decodeString("", 0));
        intent.setPackage(decodeString("", 79));
        return intent;
    }

    @Override
    public String getAaid() {
        return null;
    }

    @Override
    public String getServiceName() {
        return decodeString("", 124);
    }
}
