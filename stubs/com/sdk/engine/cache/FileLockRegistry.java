// Stand-in for the risk-control SDK's com.sdk.engine.cache.FileLockRegistry: the one lock that guards
// the SDK's log files.
package com.sdk.engine.cache;

import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public class FileLockRegistry {
    private static final Lock LOCK = new ReentrantLock();

    public static Lock getLock() {
        return LOCK;
    }
}
