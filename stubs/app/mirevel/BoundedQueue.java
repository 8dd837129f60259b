// Stand-in for the Turing device-info SDK internals the app carries inlined in package app.mirevel:
// a queue that keeps only the newest capacity items.
package app.mirevel;

import java.util.ArrayDeque;

public class BoundedQueue<T> extends ArrayDeque<T> {
    private final int capacity;

    public BoundedQueue(int capacity) {
        this.capacity = capacity;
    }

    /** Adds the item, dropping the oldest ones beyond the capacity. */
    @Override
    public boolean add(T item) {
        super.add(item);
        while (size() > capacity) {
            removeFirst();
        }
        return true;
    }
}
