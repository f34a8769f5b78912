/*
 * Unit tests of ToolsUtil's expression evaluation under a given scale and rounding mode, its MD5
 * hex digest, and its date text conversion with FORMATE_04.
 */
package com.talbelix.disaster.mobile.utils;

import static org.junit.Assert.assertEquals;

import java.math.RoundingMode;

import org.junit.Test;

/** The check-rule arithmetic (the rules themselves: OnceItemRulesTest), the password digest and the dates the local log and lists rely on. */
public class ToolsUtilTest {

    @Test
    public void ruleArithmeticHonoursPrecedenceParenthesesAndScale() {
        // (12+3)*2/4 = 30/4 = 7.5 at one decimal place.
        assertEquals("7.5", ToolsUtil.countNumberByStr("(12+3)*2/4", 1, RoundingMode.HALF_UP));
        // 1/15 = 0.0666… rounds up at the fourth place to 0.0667.
        assertEquals("0.0667", ToolsUtil.countNumberByStr("1/15", 4, RoundingMode.HALF_UP));
        // 2-3.65 = -1.65, and HALF_UP rounds the tie away from zero to -1.7.
        assertEquals("-1.7", ToolsUtil.countNumberByStr("2-3.65", 1, RoundingMode.HALF_UP));
        // Trailing zeros are stripped, so 18.0 gives "18".
        assertEquals("18", ToolsUtil.operationResultHandler(new java.math.BigDecimal("18.0")));
    }

    @Test
    public void md5IsThirtyTwoHexDigitsOfUtf8() {
        assertEquals("900150983cd24fb0d6963f7d28e17f72", ToolsUtil.stringToMD5("abc"));
        assertEquals("c6d8622cad96e0888eb1aaa4bd30d81f", ToolsUtil.stringToMD5("密码2026"));
    }

    @Test
    public void dateTextRoundTripsAndBadTextGivesNull() {
        String text = "2026-01-02 03:04:05";
        assertEquals(text, ToolsUtil.dateToDateStr(
                ToolsUtil.dateStrToDate(text, ToolsUtil.DateType.FORMATE_04), ToolsUtil.DateType.FORMATE_04));
        // Slashes don't fit the FORMATE_04 pattern, and the failed parse yields null instead of
        // throwing.
        assertEquals(null, ToolsUtil.dateStrToDate("2026/01/02", ToolsUtil.DateType.FORMATE_04));
    }
}
