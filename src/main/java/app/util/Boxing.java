/*
 * Wraps boolean, int and long primitives; Integer and Long are newly allocated on each call.
 */
package app.util;

public final class Boxing {
    public static final Boolean boxBoolean(boolean b) {
        return b;
    }

    public static final Integer boxInteger(int i) {
        return new Integer(i);
    }

    public static final Long boxLong(long l) {
        return new Long(l);
    }
}
