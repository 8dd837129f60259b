package api;

/** Answer of a clock-in: accepted, the new day count, and whether to notify the user. */
public class ClockInResponse {
    public boolean success;
    public int clockInCount;
    public boolean notify;
}
