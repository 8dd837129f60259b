// Stand-in for the ad aggregator's channel config (com.fun.ad.sdk.channel, obfuscated name c_2)
// as the Kuaishou loaders read it.
package com.fun.ad.sdk.channel;

public class c_2 {
    /** Whether video ads play with sound. */
    public boolean e;
}
