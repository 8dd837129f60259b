package app.mirevel;

import java.util.Calendar;

public class DateUtils {

    /** True when both times fall on the same calendar day in the device's time zone. */
    public static boolean isSameDay(long timeA, long timeB) {
        Calendar a = Calendar.getInstance();
        a.setTimeInMillis(timeA);
        Calendar b = Calendar.getInstance();
        b.setTimeInMillis(timeB);
        return a.get(Calendar.YEAR) == b.get(Calendar.YEAR) && a.get(Calendar.DAY_OF_YEAR) == b.get(Calendar.DAY_OF_YEAR);
    }
}
