// Stand-in for the Kuaishou ad SDK (com.kwad.sdk.api): an ad request (placement id, ad count,
// reward callback data).
package com.kwad.sdk.api;

import java.util.Map;

public class KsScene {
    final long posId;
    final int adNum;
    final Map<String, String> rewardCallbackExtraData;

    KsScene(Builder builder) {
        posId = builder.posId;
        adNum = builder.adNum;
        rewardCallbackExtraData = builder.rewardCallbackExtraData;
    }

    public static class Builder {
        private final long posId;
        private int adNum = 1;
        private Map<String, String> rewardCallbackExtraData;

        public Builder(long posId) {
            this.posId = posId;
        }

        public Builder adNum(int adNum) {
            this.adNum = adNum;
            return this;
        }

        public Builder rewardCallbackExtraData(Map<String, String> data) {
            this.rewardCallbackExtraData = data;
            return this;
        }

        public KsScene build() {
            return new KsScene(this);
        }
    }
}
