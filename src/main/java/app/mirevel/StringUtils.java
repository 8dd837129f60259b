package app.mirevel;

public class StringUtils {

    /** A new builder holding start. */
    public static StringBuilder builder(String start) {
        return new StringBuilder(start);
    }
}
