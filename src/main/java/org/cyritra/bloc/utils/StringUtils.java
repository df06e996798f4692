package org.cyritra.bloc.utils;

import java.math.BigDecimal;

public class StringUtils {

    public static boolean isEmpty(CharSequence text) {
        return text == null || text.length() == 0;
    }

    /**
     * value / divisor rounded half-up to scale decimals, e.g. (1234, 1000d, 2) gives 1.23.
     */
    public static double divide(long value, double divisor, int scale) {
        // A divisor of 0 throws ArithmeticException; new BigDecimal(divisor) keeps the double's
        // exact binary value.
        return new BigDecimal(value).divide(new BigDecimal(divisor), scale, BigDecimal.ROUND_HALF_UP).doubleValue();
    }
}
