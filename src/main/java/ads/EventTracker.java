package ads;

/**
 * interface for tracking event
 *
 *
 */
public interface EventTracker {

    /**
     * record occurrence of a event.
     */
    void recordEvent(String category, String action, int value, String label);

    /**
     * query number of occurrence of a message
     */
    int queryCount(String category, String action);
}
