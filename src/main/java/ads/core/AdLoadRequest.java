package ads.core;

/**
 * A load request for one sid (the app's ad slot id). The builder takes the wanted size in dp too; no loader reads it.
 */
public class AdLoadRequest {
    private final String sid;

    public AdLoadRequest(AdRequestBuilder builder) {
        this.sid = builder.sid;
    }

    public String getSid() {
        return sid;
    }

    /**
     * Extra data for the platform's reward callback. No caller sets any, so it is null.
     */
    public String getExtra() {
        return null;
    }

    public static class AdRequestBuilder {
        private String sid;
        private int width;
        private int height;

        public AdRequestBuilder setSid(String sid) {
            this.sid = sid;
            return this;
        }

        public AdRequestBuilder setWidth(int width) {
            this.width = width;
            return this;
        }

        public AdRequestBuilder setHeight(int height) {
            this.height = height;
            return this;
        }

        public AdLoadRequest build() {
            return new AdLoadRequest(this);
        }
    }
}
