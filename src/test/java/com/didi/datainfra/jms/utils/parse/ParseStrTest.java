/*
 * Pins down how ParseStr expands sys_date_add(date, field, change[, pattern]) calls. The add
 * helper feeds a fixed vDate to parseSysDateAdd, while the parseParamStr tests cover calls inside
 * SQL and ${...} substitution. A lone call that cannot be parsed comes back trimmed but otherwise
 * unchanged, while inside SQL it becomes [ERROR].
 */
package com.didi.datainfra.jms.utils.parse;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class ParseStrTest {

    private static final String V_DATE = "2024-03-15 08:30:00";

    private static String add(String field, int change) {
        return ParseStr.parseSysDateAdd("sys_date_add(" + V_DATE + ", " + field + ", " + change + ")");
    }

    @Test
    public void sysDateAddExpandsOneCall() {
        assertEquals("20240316", ParseStr.parseSysDateAdd(" sys_date_add(2024-03-15, DATE, 1) "));
    }

    @Test
    public void eachFieldHasItsDefaultPatternInAnyCase() {
        assertEquals("20250315", add("YEAR", 1));
        assertEquals("20240415", add("month", 1));
        assertEquals("20240314", add("Date", -1));
        assertEquals("20240312", add("day", -3));
        assertEquals("20240315_09_30", add("HOUR", 1));
        assertEquals("20240315_08_29", add("minute", -1));
        assertEquals("20240315_08_30_01", add("SECOND", 1));
    }

    @Test
    public void explicitPatternAndMonthEndClamping() {
        assertEquals("2024-03-14 08", ParseStr.parseSysDateAdd("sys_date_add(" + V_DATE + ", DATE, -1, yyyy-MM-dd HH)"));
        // January 31 plus one month lands on February 29, the last day of that month in 2024,
        // rather than spilling into March.
        assertEquals("20240229", ParseStr.parseSysDateAdd("sys_date_add(2024-01-31, MONTH, 1)"));
    }

    @Test
    public void badCallsHandBackTheTrimmedInput() {
        // Too few or too many arguments, a missing closing parenthesis, and a field name outside
        // the supported set.
        String[] bad = {
            "sys_date_add(2024-03-15, DATE)",
            "sys_date_add(2024-03-15, DATE, 1, yyyyMMdd, x)",
            "sys_date_add(2024-03-15, DATE, 1",
            "sys_date_add(2024-03-15, WEEK, 1)",
        };
        for (String call : bad) {
            assertEquals(call, ParseStr.parseSysDateAdd("  " + call + " "));
        }
    }

    @Test
    public void sqlCallsExpandAndBadOnesBecomeError() {
        assertEquals("select 1 where a = [ERROR] and dt = '20240314'",
                ParseStr.parseParamStr(" select 1 where a = sys_date_add(2024-03-15, WEEK, 1) and dt = 'sys_date_add(2024-03-15, DATE, -1)' "));
    }

    @Test
    public void upperCasePlaceholdersBecomeVDateBeforeExpansion() {
        // ${V_DATE} is replaced before the call runs, so 08:30 minus one hour gives
        // 20240315_07_30, while ${lower} stays as written.
        assertEquals("where dt = '" + V_DATE + "' and h = 20240315_07_30 and x = '${lower}'",
                ParseStr.parseParamStr("where dt = '${V_DATE}' and h = sys_date_add(${V_DATE}, HOUR, -1) and x = '${lower}'", V_DATE));
    }
}
