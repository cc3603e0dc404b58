/*
 * Checks ParseVDate.parse, which turns a vDate and a trimmed, case-insensitive method name into
 * the previous month, day or hour, or the current time for now_date.
 */
package com.didi.datainfra.jms.utils.parse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class ParseVDateTest {

    @Test
    public void methodsGivePreviousMonthDayAndHourInAnyCase() {
        String vDate = "2024-03-15 10:20:30";
        assertEquals("202402", ParseVDate.parse(vDate, "PRE_MONTH"));
        assertEquals("20240314", ParseVDate.parse(vDate, "PRE_DATE"));
        assertEquals("20240314", ParseVDate.parse(vDate, " biz_date "));
        assertEquals("2024031509", ParseVDate.parse(vDate, "Pre_Hour"));
        assertTrue(ParseVDate.parse(vDate, "now_date").matches("\\d{4}-\\d{2}-\\d{2} \\d{2}:\\d{2}:\\d{2}"));
    }

    @Test
    public void shorterVDateFormsArePadded() {
        assertEquals("2024031509", ParseVDate.parse("2024-03-15 10:20", "PRE_HOUR"));
        // A date without a time counts as midnight, so the previous hour falls on the day before
        // and gives 2024031423.
        assertEquals("2024031423", ParseVDate.parse("2024-03-15", "PRE_HOUR"));
        assertEquals("20240229", ParseVDate.parse("2024-03", "PRE_DATE"));
    }

    @Test
    public void failuresHandBackVDate() {
        // An unknown method or a slash-separated date returns vDate unchanged.
        assertEquals("2024-03-15", ParseVDate.parse("2024-03-15", "NEXT_DATE"));
        assertEquals("2024/03/15", ParseVDate.parse("2024/03/15", "PRE_DATE"));
    }
}
