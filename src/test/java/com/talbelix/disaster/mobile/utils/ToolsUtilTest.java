package com.talbelix.disaster.mobile.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.talbelix.disaster.mobile.model.vo.DisasterKind;
import com.talbelix.disaster.mobile.model.vo.IndexItem;
import com.talbelix.disaster.mobile.model.vo.ReportItemValue;
import com.talbelix.disaster.mobile.province.utils.ItemValueUtil;

import java.math.RoundingMode;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Test;

/** The check-rule arithmetic, the password digest and the dates the local log and lists rely on. */
public class ToolsUtilTest {

    @Test
    public void ruleArithmeticHonoursPrecedenceParenthesesAndScale() {
        assertEquals("7.5", ToolsUtil.countNumberByStr("(12+3)*2/4", 1, RoundingMode.HALF_UP));
        assertEquals("0.0667", ToolsUtil.countNumberByStr("1/15", 4, RoundingMode.HALF_UP));
        assertEquals("-1.7", ToolsUtil.countNumberByStr("2-3.65", 1, RoundingMode.HALF_UP));
        assertEquals("18", ToolsUtil.operationResultHandler(new java.math.BigDecimal("18.0")));
    }

    @Test
    public void checkRulesCompareTheEvaluatedSides() {
        DisasterKind kind = new DisasterKind();
        kind.setDisasterKindId("2");
        List<ReportItemValue> values = Arrays.asList(value("A008", "100"), value("A010", "30"));
        String[] rules = {"A009+A010<=A008|转移人口不能大于受灾人口|2,3"};
        assertTrue(ItemValueUtil.verifyItemValue(null, rules.clone(), values, kind, "A009", "70").isEmpty());
        assertEquals(Collections.singletonList("转移人口不能大于受灾人口"),
                ItemValueUtil.verifyItemValue(null, rules.clone(), values, kind, "A009", "70.1"));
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
        assertEquals(null, ToolsUtil.dateStrToDate("2026/01/02", ToolsUtil.DateType.FORMATE_04));
    }

    private static ReportItemValue value(String code, String value) {
        return new ReportItemValue(null, new IndexItem(null, code), value);
    }
}
