/*
 * Holds the settings an ad manager is set up with. A Builder collects values through chained
 * setters or direct field writes, and build() copies them into the final fields of a new
 * AdManagerConfig. Each config also gets its own fresh CallbackRegistry and AppInfo. The keyword
 * set and placement map are shared with the builder rather than copied, so a builder changed after
 * build() also changes configs it already produced.
 */
package ads.core;

import android.content.Context;

import androidx.annotation.NonNull;

import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public final class AdManagerConfig {
    public final Context context;
    public final String appId;
    public final String appKey;
    public final boolean debugEnabled;
    public final boolean testEnabled;
    public final boolean personalizedEnabled;
    public final Set<String> keywords;
    public final Map<String, PlaceholderAd> placements;
    public final boolean mutedByDefault;
    public final String placementId;
    public final boolean autoRefresh;
    public final CallbackRegistry callbackRegistry;
    public final AppInfo internalState;

    public AdManagerConfig(Builder builder) {
        this.context = Builder.getContext(builder);
        this.appId = Builder.getAppId(builder);
        this.appKey = Builder.getAppKey(builder);
        this.debugEnabled = Builder.isDebugEnabled(builder);
        this.testEnabled = Builder.isTestEnabled(builder);
        this.personalizedEnabled = Builder.isPersonalizedEnabled(builder);
        this.mutedByDefault = Builder.isMutedByDefault(builder);
        this.autoRefresh = Builder.isAutoRefresh(builder);
        this.placementId = Builder.getPlacementId(builder);
        // unmodifiableSet returns a read-only view, so callers cannot add keywords through the
        // config, yet keywords added to the builder later still show up here.
        this.keywords = Collections.unmodifiableSet(Builder.getKeywords(builder));
        // The same map object as the builder's, neither copied nor wrapped read-only, so a write
        // through either side is seen by both.
        this.placements = builder.placements;
        // Created per config, so two configs built from one builder do not share registered
        // listeners or callbacks.
        callbackRegistry = new CallbackRegistry();
        internalState = new AppInfo();
    }

    public static class Builder {
        public String appKey;
        public String appId;
        public boolean debugEnabled = false;
        public boolean testEnabled = false;
        public boolean personalizedEnabled = false;
        public boolean mutedByDefault = false;
        /**
         * The only flag that defaults to true; personalizedEnabled has no setter and changes only
         * by writing the field directly.
         */
        public boolean autoRefresh = true;
        public final Context context;
        public final Set<String> keywords = new HashSet<>();
        public final Map<String, PlaceholderAd> placements = new HashMap<>();
        public String placementId;

        public Builder(@NonNull Context context) {
            // Keeps the application context so the config does not hold on to an Activity passed
            // in; a null context throws NullPointerException here, since the annotation checks
            // nothing.
            this.context = context.getApplicationContext();
        }

        public static Context getContext(Builder builder) {
            return builder.context;
        }

        public static Set getKeywords(Builder builder) {
            return builder.keywords;
        }

        public static String getAppId(Builder builder) {
            return builder.appId;
        }

        public static String getAppKey(Builder builder) {
            return builder.appKey;
        }

        public static boolean isDebugEnabled(Builder builder) {
            return builder.debugEnabled;
        }

        public static boolean isTestEnabled(Builder builder) {
            return builder.testEnabled;
        }

        public static boolean isPersonalizedEnabled(Builder builder) {
            return builder.personalizedEnabled;
        }

        public static boolean isMutedByDefault(Builder builder) {
            return builder.mutedByDefault;
        }

        public static boolean isAutoRefresh(Builder builder) {
            return builder.autoRefresh;
        }

        public static String getPlacementId(Builder builder) {
            return builder.placementId;
        }

        /**
         * Each call makes a new config; appId, appKey or placementId that were never set stay
         * null, because no value is checked.
         */
        public AdManagerConfig build() {
            return new AdManagerConfig(this);
        }

        /**
         * keywords is a HashSet, so adding the same keyword twice keeps one entry, and a null
         * keyword is accepted.
         */
        public Builder addKeyword(String keyword) {
            keywords.add(keyword);
            return this;
        }

        /**
         * The NonNull annotation is not enforced: a null passed here is stored as given.
         */
        public Builder setAppKey(@NonNull String appKey) {
            this.appKey = appKey;
            return this;
        }

        public Builder setAppId(@NonNull String appId) {
            this.appId = appId;
            return this;
        }

        public Builder setMutedByDefault(boolean mutedByDefault) {
            this.mutedByDefault = mutedByDefault;
            return this;
        }

        public Builder setAutoRefresh(boolean autoRefresh) {
            this.autoRefresh = autoRefresh;
            return this;
        }

        public Builder setDebugEnabled(boolean debugEnabled) {
            this.debugEnabled = debugEnabled;
            return this;
        }


        public Builder setPlacementId(String placementId) {
            this.placementId = placementId;
            return this;
        }


        public Builder setTestEnabled(boolean testEnabled) {
            this.testEnabled = testEnabled;
            return this;
        }


    }
}
