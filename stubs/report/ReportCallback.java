// Stand-in for the report SDK's callback (package report, used with com.fun.report.sdk.ReportManager).
package report;

public interface ReportCallback {
    /** The SDK is set up and records events. */
    void onReady();

    /** An event was recorded. */
    void onEvent(String name);
}
