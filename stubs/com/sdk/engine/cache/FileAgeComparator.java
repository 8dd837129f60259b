// Stand-in for the risk-control SDK's com.sdk.engine.cache.FileAgeComparator: orders log files newest
// first (by last modification, then by name), so the oldest come last.
package com.sdk.engine.cache;

import java.io.File;
import java.util.Comparator;

public class FileAgeComparator implements Comparator<File> {

    public FileAgeComparator(LogCache cache) {
    }

    @Override
    public int compare(File a, File b) {
        int byAge = Long.compare(b.lastModified(), a.lastModified());
        return byAge != 0 ? byAge : b.getName().compareTo(a.getName());
    }
}
