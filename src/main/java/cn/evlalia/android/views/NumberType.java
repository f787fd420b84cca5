package cn.evlalia.android.views;

import java.math.BigDecimal;

/**
 * The value type of a RangeSeekBar, taken from its absolute minimum, so that selected values go
 * back to callers as the same Number subclass.
 */
enum NumberType {
    LONG, DOUBLE, INTEGER, FLOAT, SHORT, BYTE, BIG_DECIMAL;

    static NumberType of(Number value) {
        if (value instanceof Long) {
            return LONG;
        }
        if (value instanceof Double) {
            return DOUBLE;
        }
        if (value instanceof Integer) {
            return INTEGER;
        }
        if (value instanceof Float) {
            return FLOAT;
        }
        if (value instanceof Short) {
            return SHORT;
        }
        if (value instanceof Byte) {
            return BYTE;
        }
        if (value instanceof BigDecimal) {
            return BIG_DECIMAL;
        }
        throw new IllegalArgumentException("Number class '" + value.getClass().getName() + "' is not supported");
    }

    /** Narrows the value to this type; whole-number types drop the fraction. */
    Number toNumber(double value) {
        switch (this) {
        case LONG:
            return (long) value;
        case DOUBLE:
            return value;
        case INTEGER:
            return (int) value;
        case FLOAT:
            return (float) value;
        case SHORT:
            return (short) value;
        case BYTE:
            return (byte) value;
        default:
            return new BigDecimal(value);
        }
    }
}
