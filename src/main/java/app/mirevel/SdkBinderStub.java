/*
 * Abstract Binder base for a RemoteInterface. Its static block fixes version at 0 and runs the hex
 * decoder once while the class loads.
 */
package app.mirevel;

import android.os.Binder;

public abstract class SdkBinderStub extends Binder implements RemoteInterface {

    public final static int version;

    static {
        version = 0;
        decryptHex("", 11);
    }
    
    /**
     * Reads two characters per byte as nibbles, and XORs the first byte with a fixed mask and each
     * later byte with iv ^ 52 and prev. Here prev is the byte just decoded, so the chain runs over
     * output bytes. Failures print a trace and return "".
     */
    public static String decryptHex(String ciphertext, int iv)
    {
        try 
        {
            iv = iv ^ 52;
            int aLen = ciphertext.length() / 2;
            char[] arr = ciphertext.toCharArray();
            byte[] buff = new byte[aLen];
            for (int i = 0; i < aLen; i++) {
                int p = 2 * i;
                buff[i] = (byte) ("".indexOf(arr[p]) << 4
                        | "".indexOf(arr[p + 1]));
            }
            buff[0] ^= 0x21;
            byte prev = buff[0];
            for (int i = 1; i < aLen; i++) {
                buff[i] = (byte) (prev ^ buff[i] ^ iv);
                prev = buff[i];
            }
            return new String(buff, "");
        } catch (Exception e)
        {
            e.printStackTrace();
            return "";
        }
    }
}
