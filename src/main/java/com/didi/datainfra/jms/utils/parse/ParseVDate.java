/*
 * Derives period strings from a reference date for a named method. parse first normalizes the
 * input with formatVDate, parses it as yyyy-MM-dd HH:mm:ss, and then dispatches on the Method
 * name. If the date does not parse or the name is unknown, parse returns the original input.
 * formatVDate is also called by ParseStr.
 */
package com.didi.datainfra.jms.utils.parse;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;

/**
 * 解析时间ParseVDate
 */
@SuppressWarnings("Duplicates")
public class ParseVDate {
    
    public enum Method{
        PRE_MONTH, PRE_DATE, PRE_HOUR, NOW_DATE, BIZ_DATE
    }

    //vDate 格式为 yyyy-MM-dd HH:mm:ss
    public static String parse(String vDate, String method) {
        try {
            String iVDate = formatVDate(vDate);
            DateTimeFormatter formatter = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
            LocalDateTime localDate = LocalDateTime.parse(iVDate, formatter);

            Method fun = Method.valueOf(method.trim().toUpperCase());

            switch (fun){
                case PRE_MONTH: return preMonth(localDate);
                case PRE_DATE: return preDate(localDate);
                // BIZ_DATE gives the same result as PRE_DATE, the previous day as yyyyMMdd.
                case BIZ_DATE: return preDate(localDate);
                case PRE_HOUR: return preHour(localDate);
                // NOW_DATE ignores vDate and uses the current system time, but vDate must still
                // parse first or the catch returns it.
                case NOW_DATE: return newDate();
            }

            return vDate;

        } catch(Exception e) {
            return vDate;
        }

    }

    // method sample => PRE_DATE, BIZ_DATE, NOW_DATE
    private static String preMonth(LocalDateTime l) {
        // minusMonths wraps across the year, so a January input yields December of the previous
        // year as yyyyMM.
        return l.minusMonths(1).format(DateTimeFormatter.ofPattern("yyyyMM"));
    }

    private static String preDate(LocalDateTime l) {
        return l.minusDays(1).format(DateTimeFormatter.ofPattern("yyyyMMdd"));
    }

    private static String preHour(LocalDateTime l) {
        return l.minusHours(1).format(DateTimeFormatter.ofPattern("yyyyMMddHH"));
    }

    private static String newDate() {
        return LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"));
    }

    //非供外用的 method
    protected static String formatVDate(String vDate) {

        vDate = vDate.trim();
        String iVDate = vDate;
        String fullPattern = "\\d{4}-\\d{2}-\\d{2}\\s\\d{2}:\\d{2}:\\d{2}";
        String minutePattern = "\\d{4}-\\d{2}-\\d{2}\\s\\d{2}:\\d{2}";
        String datePattern = "\\d{4}-\\d{2}-\\d{2}";
        String monthPattern = "\\d{4}-\\d{2}";

        // Shorter forms are padded to the full form: yyyy-MM-dd HH:mm gets ":00", yyyy-MM-dd gets
        // " 00:00:00", and yyyy-MM gets "-01 00:00:00". Text that matches none of these passes
        // through unchanged and then fails in LocalDateTime.parse.
        if (vDate.matches(fullPattern)) {
            iVDate = vDate;
        } else if (vDate.matches(minutePattern)) {
            //补全秒
            iVDate = vDate + ":00";
        } else if (vDate.matches(datePattern)) {
            //补全时分秒
            iVDate = vDate + " 00:00:00";
        } else if (vDate.matches(monthPattern)) {
            //补全日时分秒
            iVDate = vDate + "-01 00:00:00";
        }

        return iVDate;
    }
}
