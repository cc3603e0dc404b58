/*
 * Expands sys_date_add(date, field, change[, pattern]) calls embedded in a SQL string into
 * formatted date text. parseParamStr finds each call with a regex and hands it to parseSysDateAdd,
 * which splits the arguments and passes them to parseParam. parseParam normalizes the date through
 * ParseVDate.formatVDate, parses it as yyyy-MM-dd HH:mm:ss, shifts it by the chosen field and
 * formats the result. Any failure returns the call text unchanged, and parseParamStr detects that
 * by comparison and writes [ERROR] in its place.
 */
package com.didi.datainfra.jms.utils.parse;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

@SuppressWarnings("Duplicates")
public class ParseStr {

    //param =>    vDate & field & change & pattern
    //sample =>   sys_date_add($vDate, day, 1, yyyyMMdd)
    public static String parseSysDateAdd(String sysDateAdd) {
        try {

            sysDateAdd = sysDateAdd.trim();
            // A missing brace gives -1, so substring throws; the catch then returns the trimmed
            // input unchanged.
            int firstBrace = sysDateAdd.indexOf("(");
            int secondBrace = sysDateAdd.indexOf(")");

            String funStr = sysDateAdd.substring(0, firstBrace);
            String param = sysDateAdd.substring(firstBrace + 1, secondBrace);

            //param = vDate, day, 1, yyyyMMdd
            String[] subParam = param.split(",");
            String vDate = subParam[0].trim();
            //day
            String field = subParam[1].trim();
            //1 | -1
            int change = Integer.parseInt(subParam[2].trim());

            //pattern
            String pattern;
            // With three arguments the pattern stays empty, so the change method chosen in
            // parseParam falls back to its own default format.
            if (subParam.length == 3) {
                pattern = "";
            } else if (subParam.length == 4) {
                pattern = subParam[3].trim();
            } else {
                //参数个数不对
                return sysDateAdd;
            }

            return parseParam(vDate, field, change, pattern);

        } catch (Exception e) {
            return sysDateAdd;
        }

    }

    public static String parseParamStr(String sqlStr) {
        try {

            sqlStr = sqlStr.trim();

            // sys_date_add sample => sys_date_add($dl_PT, DAY, -3, yyyyMMdd)
            Pattern p = Pattern.compile("sys_date_add\\([^\\)]+?\\)");
            Matcher m = p.matcher(sqlStr);
            String sqlStrParse = sqlStr;

            // m scans the original string while replacements go into sqlStrParse; replaceFirst
            // with the same regex hits the leftmost call still remaining, which is the one m just
            // found, because every earlier call has already been replaced in order.
            while (m.find()) {
                // 提取参数的内容
                String partParse = parseSysDateAdd(m.group());

                // An unchanged result signals failure, because parseSysDateAdd returns its input
                // on every error path.
                if (partParse.trim().equals(m.group().trim())) {
                    //When not in parse :: sys_date_add(xxx,xxx,xxx) => [ERROR]
                    sqlStrParse = sqlStrParse.replaceFirst("sys_date_add\\([^\\)]+?\\)", "[ERROR]");
                } else {
                    sqlStrParse = sqlStrParse.replaceFirst("sys_date_add\\([^\\)]+?\\)", partParse);
                }
            }

            return sqlStrParse;

        } catch (Exception e) {
            return sqlStr;
        }
    }


    public static String parseParamStr(String sqlStr, String vDate) {
        // Every ${NAME} of uppercase letters, digits and underscores becomes vDate before calls
        // are expanded.
        String sqlReplaceVDate = sqlStr.replaceAll("\\$\\{[A-Z0-9_]+?\\}", vDate);
        return parseParamStr(sqlReplaceVDate);
    }

    public enum Field{
        YEAR, MONTH, DATE, DAY, HOUR, MINUTE, SECOND
    }


    //utils method
    private static String parseParam(String vDate, String field, int change, String pattern) {
        String iVDate = ParseVDate.formatVDate(vDate);
        DateTimeFormatter formatter = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
        LocalDateTime localDate = LocalDateTime.parse(iVDate, formatter);

        // valueOf throws IllegalArgumentException for an unknown field name, and parseSysDateAdd
        // catches it.
        Field parsedField = Field.valueOf(field.trim().toUpperCase());

        switch (parsedField) {
            case YEAR: return changeYear(localDate, change, pattern);
            case MONTH: return changeMonth(localDate, change, pattern);
            // DATE and DAY are synonyms; both shift by whole days.
            case DATE: case DAY: return changeDate(localDate, change, pattern);
            case HOUR: return changeHour(localDate, change, pattern);
            case MINUTE: return changeMinute(localDate, change, pattern);
            case SECOND: return changeSecond(localDate, change, pattern);
        }

        return "";
    }

    //增加年
    private static String changeYear(LocalDateTime l, int change, String pattern) {
        if ("".equals(pattern.trim())) {
            // Year, month and day shifts default to yyyyMMdd; hour and minute shifts default to
            // yyyyMMdd_HH_mm; second shifts add _ss.
            pattern = "yyyyMMdd";
        }
        return l.plusYears(change).format(DateTimeFormatter.ofPattern(pattern));
    }

    //增加月
    private static String changeMonth(LocalDateTime l, int change, String pattern) {
        if ("".equals(pattern.trim())) {
            pattern = "yyyyMMdd";
        }
        // plusMonths clamps to the last valid day of the target month, so adding 1 month to a
        // January 31 gives February 28 or 29.
        return l.plusMonths(change).format(DateTimeFormatter.ofPattern(pattern));
    }

    //增加日
    private static String changeDate(LocalDateTime l, int change, String pattern) {
        if ("".equals(pattern.trim())) {
            pattern = "yyyyMMdd";
        }
        return l.plusDays(change).format(DateTimeFormatter.ofPattern(pattern));
    }

    //增加小时
    private static String changeHour(LocalDateTime l, int change, String pattern) {
        if ("".equals(pattern.trim())) {
            pattern = "yyyyMMdd_HH_mm";
        }
        return l.plusHours(change).format(DateTimeFormatter.ofPattern(pattern));
    }

    //增加分钟
    private static String changeMinute(LocalDateTime l, int change, String pattern) {
        if ("".equals(pattern.trim())) {
            pattern = "yyyyMMdd_HH_mm";
        }
        return l.plusMinutes(change).format(DateTimeFormatter.ofPattern(pattern));
    }

    //增加秒
    private static String changeSecond(LocalDateTime l, int change, String pattern) {
        if ("".equals(pattern.trim())) {
            pattern = "yyyyMMdd_HH_mm_ss";
        }
        return l.plusSeconds(change).format(DateTimeFormatter.ofPattern(pattern));
    }

}
