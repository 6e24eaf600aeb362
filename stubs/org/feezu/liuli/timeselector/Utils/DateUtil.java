/*
 * Stand-in for feezu TimeSelector's org.feezu.liuli.timeselector.Utils.DateUtil (not served):
 * formats and parses dates with SimpleDateFormat patterns.
 */
package org.feezu.liuli.timeselector.Utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateUtil {

    /** "" for a null date. */
    public static String format(Date date, String pattern) {
        if (date == null) return "";
        return new SimpleDateFormat(pattern, Locale.CHINA).format(date);
    }

    /** The date the text gives in this pattern, or null when it does not fit. */
    public static Date parse(String text, String pattern) {
        if (text == null) return null;
        try {
            return new SimpleDateFormat(pattern, Locale.CHINA).parse(text);
        } catch (ParseException e) {
            return null;
        }
    }
}
