// Stand-in for the report SDK's setup options (package report, used with com.fun.report.sdk.ReportManager).
package report;

import android.app.Application;

public class ReportConfig {
    public final Application application;
    public final String appName;
    public final String deviceId;
    public final boolean enabled;
    public final boolean hasAppName;
    public final ReportCallback callback;
    public final boolean debug;

    ReportConfig(Builder b) {
        application = b.application;
        appName = b.appName;
        deviceId = b.deviceId;
        enabled = b.enabled;
        hasAppName = b.hasAppName;
        callback = b.callback;
        debug = b.debug;
    }

    public static class Builder {
        private final Application application;
        private String appName;
        private String deviceId;
        private boolean enabled;
        private boolean hasAppName;
        private ReportCallback callback;
        private boolean debug;

        public Builder(Application application) {
            this.application = application;
        }

        public Builder setAppName(String appName) {
            this.appName = appName;
            return this;
        }

        public Builder setDeviceId(String deviceId) {
            this.deviceId = deviceId;
            return this;
        }

        public Builder setEnabled(boolean enabled) {
            this.enabled = enabled;
            return this;
        }

        public Builder setHasAppName(boolean hasAppName) {
            this.hasAppName = hasAppName;
            return this;
        }

        public Builder setCallback(ReportCallback callback) {
            this.callback = callback;
            return this;
        }

        public Builder setDebug(boolean debug) {
            this.debug = debug;
            return this;
        }

        public ReportConfig build() {
            return new ReportConfig(this);
        }
    }
}
