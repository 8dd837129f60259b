package com.lorsalin.coin.sdk.redpacket;

import java.util.List;

/** The clock-in task state: ads to watch, ads watched, tasks completable, today's clock-in. */
public class SignTaskResult {
    public boolean todayAlreadyClockIn;
    public int alreadyViewAdCount;
    public int needViewAdCount;
    public int canCompletedCount;
    public List<Task> tasks;

    /** One day's task. */
    public static class Task {
        public int day;
        public String title;
        public long amount;
        public boolean completed;
        public boolean received;
    }
}
