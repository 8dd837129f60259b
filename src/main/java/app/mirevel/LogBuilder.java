package app.mirevel;

import java.util.HashMap;

/**
 * Collects numbered captcha report fields and sends them as one "captcha" event.
 */
public class LogBuilder {

    private final HashMap<String, Object> fields = new HashMap<>();

    /** append true adds the value to the field's earlier value, false replaces it. */
    public LogBuilder add(int key, String value, boolean append) {
        Object old = fields.get("k" + key);
        fields.put("k" + key, append && old != null ? old + "," + value : value);
        return this;
    }

    public void commit() {
        AnalyticsReporter.report("captcha", new HashMap<>(fields));
        fields.clear();
    }
}
