package textutil;

public class StringAppender {

    /** Appends value (null as empty) and then the separator; returns the same builder. */
    public static StringBuilder append(String value, StringBuilder builder, char separator) {
        if (value != null) {
            builder.append(value);
        }
        return builder.append(separator);
    }
}
