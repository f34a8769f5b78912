/*
 * Plain unit tests of BeiDouUtil's short-message framing with an XOR check, its fixed-width field
 * encoding driven by the report-disaster rule map, and conversion between decimal digit text and
 * BCD bit text.
 */
package com.talbelix.disaster.mobile.utils;

import static org.junit.Assert.assertEquals;

import java.util.LinkedHashMap;

import org.junit.Test;

/** The BeiDou short-message code, the disaster field encoding and BCD. */
public class BeiDouUtilTest {

    /**
     * The code is "BD", then the message, then the XOR of its characters. A check of 3 shows as
     * "3", and a check of 90 appears only as the trailing "0".
     */
    @Test
    public void shortMessageCodeEndsWithTheXorCheckDigit() {
        // '1' ^ '2' = 49 ^ 50 = 3
        assertEquals("BD123", BeiDouUtil.bdShortMessageCode("12"));
        // 'A' ^ ',' ^ '7' = 65 ^ 44 ^ 55 = 90
        assertEquals("BDA,70", BeiDouUtil.bdShortMessageCode("A,7"));
    }

    @Test
    public void encodingPadsEachFieldToItsRuleWidthInRuleOrder() {
        LinkedHashMap<String, Integer> rules = BeiDouUtil.getReportDisasterRule();
        int width = 0;
        for (int w : rules.values()) {
            width += w;
        }
        // The rule widths add up to 67 characters for a full message.
        assertEquals(67, width);

        LinkedHashMap<String, Object> bean = new LinkedHashMap<>();
        bean.put("time", "1700000000000");
        bean.put("et_disaster_pop", 12);
        bean.put("et_disaster_over_pop", 1234);
        bean.put("et_disaster_shizong_pop", null);
        // 12 padded to width 4 gives "0012", and 1234 already fills its width. A null value is
        // written as the text "null", and the 13-digit time fills its width unchanged.
        assertEquals("1700000000000" + "0012" + "1234" + "null", BeiDouUtil.encodingShortMsg(rules, bean));

        LinkedHashMap<String, Object> skipped = new LinkedHashMap<>();
        skipped.put("time", "1");
        skipped.put("disasterIdCode", "5");
        // Rule keys absent from the map add nothing. Here "1" is left-padded with zeros to 13
        // characters and "5" to 2.
        assertEquals("0000000000001" + "05", BeiDouUtil.encodingShortMsg(rules, skipped));
    }

    @Test
    public void bcdConvertsDigitsBothWays() {
        assertEquals("00001001", BeiDouUtil.decimalToBcd("09"));
        // The minus sign contributes no bits, so "-9" encodes like "9".
        assertEquals("1001", BeiDouUtil.decimalToBcd("-9"));
        assertEquals("19", BeiDouUtil.bcdToDecimal("00011001"));
        // The nibble 1010 is not a decimal digit, yet it decodes to the text "10".
        assertEquals("10", BeiDouUtil.bcdToDecimal("1010"));
        assertEquals("2026121702", BeiDouUtil.bcdToDecimal(BeiDouUtil.decimalToBcd("2026121702")));
    }
}
