package com.talbelix.disaster.mobile.utils;

import java.io.Closeable;
import java.io.IOException;
import java.math.BigDecimal;
import java.math.MathContext;
import java.math.RoundingMode;
import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * 工具类: dates, MD5, rule arithmetic and small helpers.
 */
public final class ToolsUtil {

    /**
     * 日期格式
     */
    public enum DateType {
        /**
         * Date and time; the first 10 characters are the date, and the strings sort by time.
         */
        FORMATE_04("yyyy-MM-dd HH:mm:ss"),
        /**
         * Date and time for file names (camera photos).
         */
        FORMATE_08("yyyyMMdd_HHmmss");

        private final String pattern;

        DateType(String pattern) {
            this.pattern = pattern;
        }

        public String getPattern() {
            return pattern;
        }
    }

    private ToolsUtil() {
    }

    /**
     * 当前时间按指定格式转为字符串
     */
    public static String getCurrentDateToString(DateType dateType) {
        return dateToDateStr(new Date(), dateType);
    }

    /**
     * 日期转为字符串
     */
    public static String dateToDateStr(Date date, DateType dateType) {
        return new SimpleDateFormat(dateType.getPattern(), Locale.US).format(date);
    }

    /**
     * 字符串转为日期; null when the text is null or not in the given format.
     */
    public static Date dateStrToDate(String dateStr, DateType dateType) {
        if (dateStr == null) {
            return null;
        }
        try {
            return new SimpleDateFormat(dateType.getPattern(), Locale.US).parse(dateStr);
        } catch (ParseException e) {
            return null;
        }
    }

    /**
     * MD5 of the UTF-8 bytes, as 32 lower-case hex digits.
     */
    public static String stringToMD5(String str) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(str.getBytes(Charset.forName("UTF-8")));
            StringBuilder sb = new StringBuilder(32);
            for (byte b : digest) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Evaluates an arithmetic text of numbers, + - * / and parentheses (for example
     * "(12.3+4)/15") and returns the result at the given scale.
     */
    public static String countNumberByStr(String expression, int scale, RoundingMode roundingMode) {
        ExpressionReader reader = new ExpressionReader(expression.replace(" ", ""));
        BigDecimal result = reader.readSum();
        if (reader.pos != reader.text.length()) {
            throw new NumberFormatException("Bad expression: " + expression);
        }
        return result.setScale(scale, roundingMode).toPlainString();
    }

    /**
     * 运算结果处理: the number as plain text without trailing zeros ("18.0" gives "18").
     */
    public static String operationResultHandler(BigDecimal value) {
        return value.stripTrailingZeros().toPlainString();
    }

    /**
     * Joins the list with the separator.
     */
    public static String listToString(List<String> list, String separator) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < list.size(); i++) {
            if (i > 0) {
                sb.append(separator);
            }
            sb.append(list.get(i));
        }
        return sb.toString();
    }

    /**
     * Closes every stream that is not null.
     */
    public static void closeStream(Closeable... streams) throws IOException {
        for (Closeable stream : streams) {
            if (stream != null) {
                stream.close();
            }
        }
    }

    /**
     * Recursive descent over sum := product (('+'|'-') product)*, product := factor (('*'|'/')
     * factor)*, factor := ['-'] (number | '(' sum ')').
     */
    private static final class ExpressionReader {
        final String text;
        int pos;

        ExpressionReader(String text) {
            this.text = text;
        }

        BigDecimal readSum() {
            BigDecimal value = readProduct();
            while (pos < text.length() && (text.charAt(pos) == '+' || text.charAt(pos) == '-')) {
                char op = text.charAt(pos++);
                BigDecimal right = readProduct();
                value = op == '+' ? value.add(right) : value.subtract(right);
            }
            return value;
        }

        BigDecimal readProduct() {
            BigDecimal value = readFactor();
            while (pos < text.length() && (text.charAt(pos) == '*' || text.charAt(pos) == '/')) {
                char op = text.charAt(pos++);
                BigDecimal right = readFactor();
                value = op == '*' ? value.multiply(right) : value.divide(right, MathContext.DECIMAL128);
            }
            return value;
        }

        BigDecimal readFactor() {
            if (pos < text.length() && text.charAt(pos) == '-') {
                pos++;
                return readFactor().negate();
            }
            if (pos < text.length() && text.charAt(pos) == '(') {
                pos++;
                BigDecimal value = readSum();
                if (pos >= text.length() || text.charAt(pos) != ')') {
                    throw new NumberFormatException("Missing ) in " + text);
                }
                pos++;
                return value;
            }
            int start = pos;
            while (pos < text.length() && (Character.isDigit(text.charAt(pos)) || text.charAt(pos) == '.')) {
                pos++;
            }
            return new BigDecimal(text.substring(start, pos));
        }
    }

}
