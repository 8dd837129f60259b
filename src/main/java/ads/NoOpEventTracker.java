/*
 * Event tracker that discards every recorded event and answers zero for any count query.
 */
package ads;

public class NoOpEventTracker implements EventTracker {

    @Override
    public int queryCount(String category, String action) {
        return 0;
    }

    @Override
    public void recordEvent(String category, String action, int value, String label) {}
}
