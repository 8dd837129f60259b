// Stand-in for the risk-control SDK's com.sdk.engine.util.EncodingConstants: the charset of its texts.
package com.sdk.engine.util;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

public class EncodingConstants {
    public static final Charset charset = StandardCharsets.UTF_8;
}
