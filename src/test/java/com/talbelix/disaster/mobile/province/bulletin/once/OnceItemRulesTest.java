/*
 * Robolectric unit tests of the helpers the initial-report pages use. They cover summing item
 * values over sub reports, the check rules per disaster kind, the empty-A008 prompt, and switching
 * area items between hectares and mu. Reports are built in memory from code and value pairs, and
 * only the check-rule and prompt tests need a live activity for resources and dialogs.
 */
package com.talbelix.disaster.mobile.province.bulletin.once;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.talbelix.disaster.host.HostedApp;
import com.talbelix.disaster.mobile.model.vo.DisasterKind;
import com.talbelix.disaster.mobile.model.vo.IndexItem;
import com.talbelix.disaster.mobile.model.vo.Report;
import com.talbelix.disaster.mobile.model.vo.ReportItemValue;
import com.talbelix.disaster.mobile.province.betas.R;
import com.talbelix.disaster.mobile.province.handler.ReportItemValueHandler;
import com.talbelix.disaster.mobile.province.utils.IndexItemUtil;
import com.talbelix.disaster.mobile.province.utils.ItemValueUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The rules the initial-report pages rest on: totals, check rules, A008, the mu/hectare switch. */
@RunWith(RobolectricTestRunner.class)
@Config(application = HostedApp.class)
public class OnceItemRulesTest {

    /**
     * Arguments alternate item code and value; an odd count runs past the end of the array and
     * throws.
     */
    private static Report report(String... codeValues) {
        List<ReportItemValue> values = new ArrayList<ReportItemValue>();
        for (int i = 0; i < codeValues.length; i += 2) {
            values.add(new ReportItemValue(null, new IndexItem(null, codeValues[i]), codeValues[i + 1]));
        }
        Report report = new Report();
        report.setReportItemValues(values);
        return report;
    }

    private static String value(Report report, String code) {
        return ReportItemValueHandler.findReportItem(report.getReportItemValues(), code).getReportItemValue();
    }

    @Test
    public void totalsAreSummedPerItemOverTheSubReports() {
        List<IndexItem> items = Arrays.asList(new IndexItem(null, "A008"), new IndexItem(null, "A013"),
                new IndexItem(null, "A020"));
        List<ReportItemValue> totals = ReportItemValueHandler.countReportItemValues(items,
                Arrays.asList(report("A008", "1200", "A013", "1.5"), report("A008", "800", "A013", " "),
                        report("A013", "2")));
        // A008 is 1200 + 800 = 2000; the third report has no A008 and adds nothing.
        assertEquals("2000", totals.get(0).getReportItemValue());
        // The blank A013 adds nothing, so 1.5 + 2 = 3.5.
        assertEquals("3.5", totals.get(1).getReportItemValue());
        // An item that no report carries totals to "0" rather than being left empty.
        assertEquals("0", totals.get(2).getReportItemValue());
    }

    @Test
    public void aValueBreakingACheckRuleGivesTheRulesMessageForItsKindsOnly() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        String[] rules = activity.getResources().getStringArray(R.array.index_item_check_rule);
        List<ReportItemValue> values = report("A008", "50", "A009", "10").getReportItemValues();
        DisasterKind flood = new DisasterKind();
        flood.setDisasterKindId("2");
        assertEquals(Arrays.asList("转移人口不能大于受灾人口"),
                ItemValueUtil.verifyItemValue(activity, rules, values, flood, "A009", "60"));
        assertTrue(ItemValueUtil.verifyItemValue(activity, rules, values, flood, "A009", "50").isEmpty());
        // Lowering A008 to 2 breaks both rules that compare against it, and the messages come back
        // in rule order.
        assertEquals(Arrays.asList("转移人口不能大于受灾人口", "死亡人口不能大于受灾人口"),
                ItemValueUtil.verifyItemValue(activity, rules, report("A009", "10", "A010", "3").getReportItemValues(),
                        flood, "A008", "2"));
        DisasterKind drought = new DisasterKind();
        drought.setDisasterKindId("1");
        // The same breaking value gives no message under kind "1", because the rule does not apply
        // to that kind.
        assertTrue(ItemValueUtil.verifyItemValue(activity, rules, values, drought, "A009", "60").isEmpty());
    }

    @Test
    public void anEmptyA008BlocksWithItsPrompt() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        assertFalse(IndexItemUtil.verifyIsEmptyByA008(activity, report("A008", "12")));
        assertTrue(IndexItemUtil.verifyIsEmptyByA008(activity, report("A009", "3")));
        // Both a missing A008 and a blank-padded zero count as empty; the dialog checked below is
        // the one from the last call.
        assertTrue(IndexItemUtil.verifyIsEmptyByA008(activity, report("A008", " 0 ")));
        assertEquals(activity.getString(R.string.prompt_a008_check_error_msg),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }

    @Test
    public void switchItemsGoFromHectaresToMuAndBack() {
        Report report = report("A008", "7", "A013", "7", "A014", "1.25", "A015", "0");
        ReportItemValueHandler.transformHectareToMu(report);
        assertEquals("7", value(report, "A008"));
        // Hectares to mu multiplies the area items by 15, so 7 gives 105 and 1.25 gives 18.75,
        // shown as 18.8; A008 and the zero A015 stay as they are.
        assertEquals("105", value(report, "A013"));
        assertEquals("18.8", value(report, "A014"));
        report = report("A008", "1", "A013", "1", "A014", "15", "A015", "0");
        ReportItemValueHandler.transformMuToHectare(report);
        assertEquals("1", value(report, "A008"));
        // Mu to hectares divides by 15 to four places, so 1 gives 0.0667 and 15 gives 1.0000.
        assertEquals("0.0667", value(report, "A013"));
        assertEquals("1.0000", value(report, "A014"));
        assertEquals("0", value(report, "A015"));
        ReportItemValueHandler.transformHectareToMu(report);
        // Converting back gives 0.0667 × 15 = 1.0005, shown as 1, so the round trip returns the
        // entered values.
        assertEquals("1", value(report, "A013"));
        assertEquals("15", value(report, "A014"));
    }
}
