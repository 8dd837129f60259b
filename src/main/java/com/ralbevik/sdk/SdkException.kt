package com.ralbevik.sdk

import java.io.IOException

/**
 * 构造方法。
 * @param code 错误代码。
 * @param message 错误消息。
 */
internal class SdkException(code: Int = -1, message: String? = null) : IOException(code.toString() + message) {

    /**错误消息。  */
    var errorMessage: String? = message
        /**
         * The IOException message joins code and message with no separator.
         */
        private set
}
