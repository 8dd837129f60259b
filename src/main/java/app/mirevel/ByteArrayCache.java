package app.mirevel;

import java.util.HashMap;

/**
 * 字节数组缓存组件
 */
public class ByteArrayCache {

    /** 字节数组缓存项 */
    public static HashMap<String, byte[]> byteCache;

}
