// Stand-in for the Turing device-info SDK internals the app carries inlined in package app.mirevel:
// the config record read back from the store: a result code (0 found, else none) and its fields.
package app.mirevel;

public class Report {
    public final int code;
    public final long timestamp;
    public final String name;
    public final String title;
    public final String message;
    public final String summary;
    public final String detail;

    public Report(Builder builder) {
        code = builder.code;
        timestamp = builder.timestamp;
        name = builder.name;
        title = builder.title;
        message = builder.message;
        summary = builder.summary;
        detail = builder.detail;
    }

    public static Report withCode(int code) {
        return new Report(new Builder(code));
    }

    public static class Builder {
        public final int code;
        public long timestamp;
        public String name;
        public String title;
        public String message;
        public String summary;
        public String detail;

        public Builder(int code) {
            this.code = code;
        }
    }
}
