/*
 * Holds a single int flag, fixed at 0 when the class loads.
 */
package app.mirevel;

public final class ConstantsHolder
{
    public final static int flag;

    static {
        flag = 0;
        new String(Hashing.decode(""));
    }
}
