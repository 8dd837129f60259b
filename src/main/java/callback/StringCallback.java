package callback;

/** Receives one text result (e.g. the customer-service contact; "" when none). */
public interface StringCallback {
    void onResult(String value);
}
