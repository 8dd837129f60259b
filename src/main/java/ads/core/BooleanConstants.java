/*
 * Exposes a shared boxed true value, the same instance as Boolean.TRUE.
 */
package ads.core;

public final class BooleanConstants {
    public static final Boolean TRUE = Boolean.TRUE;
}
