// Stand-in for the Kuaishou ad SDK (com.kwad.sdk.api): play options of a full-screen video ad.
package com.kwad.sdk.api;

public class KsVideoPlayConfig {
    final boolean landscape;
    final boolean soundEnabled;

    KsVideoPlayConfig(Builder builder) {
        landscape = builder.landscape;
        soundEnabled = builder.soundEnabled;
    }

    public static class Builder {
        private boolean landscape;
        private boolean soundEnabled = true;

        public Builder showLandscape(boolean landscape) {
            this.landscape = landscape;
            return this;
        }

        public Builder videoSoundEnable(boolean enabled) {
            this.soundEnabled = enabled;
            return this;
        }

        public KsVideoPlayConfig build() {
            return new KsVideoPlayConfig(this);
        }
    }
}
