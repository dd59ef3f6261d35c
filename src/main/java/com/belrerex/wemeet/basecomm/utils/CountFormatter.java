/*
 * Shortens large counts with Chinese units by truncating division: 123 stays "123", 123456 becomes
 * "12万+", and 250000000 becomes "2亿+".
 */
package com.belrerex.wemeet.basecomm.utils;

import java.util.Locale;

public final class CountFormatter {

    public static final String formatCount(int count) {
        String format = String.valueOf(count);
        if (count >= 100000 && count < 100000000) {
            format = String.format(Locale.CHINA, "%d万+", (count / 10000 ));
        } else if (count >= 100000000) {
            format = String.format(Locale.CHINA, "%d亿+", (count / 100000000));
        }
        return format;
    }
}
