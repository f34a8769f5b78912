/*
 * Opens BdTextActivity with a "bd_card" extra and checks what its send button hands to the test
 * host's BeiDou device. The device's sent list is cleared before each test, so counts start from
 * zero. The tests cover a good send, inputs refused with a toast, and a missing BeiDou service.
 */
package com.talbelix.disaster.mobile.province.beidou;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import com.talbelix.disaster.host.BdDevice;
import com.talbelix.disaster.host.HostedApp;
import com.talbelix.disaster.host.TestHost;
import com.talbelix.disaster.mobile.province.betas.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** The BeiDou message screen sends card and coded text through the BeiDou service. */
@RunWith(RobolectricTestRunner.class)
@Config(application = HostedApp.class)
public class BdTextJobTest {

    private BdDevice device;

    @Before
    public void setUp() {
        device = TestHost.device();
        device.sent.clear();
    }

    /**
     * The extra prefills the card field; a null extra leaves it empty.
     */
    private BdTextActivity open(String card) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BdTextActivity.class).putExtra("bd_card", card);
        BdTextActivity page = Robolectric.buildActivity(BdTextActivity.class, intent).setup().get();
        ShadowLooper.idleMainLooper();
        return page;
    }

    /**
     * Fills the card and text fields and clicks send; the tests check the results right after the
     * click.
     */
    private static void send(BdTextActivity page, String card, String text) {
        ((EditText) page.findViewById(R.id.et_value)).setText(card);
        ((EditText) page.findViewById(R.id.et_desc)).setText(text);
        page.findViewById(R.id.btn_text).performClick();
    }

    @Test
    public void sendHandsCardAndCodedTextToTheService() {
        BdTextActivity page = open("300101");
        assertEquals("300101", ((EditText) page.findViewById(R.id.et_value)).getText().toString());
        send(page, "300101", "灾情");
        assertEquals(1, device.sent.size());
        // The card string reaches the device as the number 300101.
        assertEquals(300101, device.sent.get(0).card);
        // The sent text starts with "BD4," followed by the entered text, and the activity passes
        // message type 2.
        assertTrue(device.sent.get(0).text, device.sent.get(0).text.startsWith("BD4,灾情"));
        assertEquals(2, device.sent.get(0).type);
    }

    @Test
    public void emptyOrMalformedInputIsRefused() {
        BdTextActivity page = open(null);
        send(page, "", "灾情");
        assertEquals("请输入北斗卡号", ShadowToast.getTextOfLatestToast());
        // Text made only of spaces is refused like an empty text.
        send(page, "300101", "   ");
        assertEquals("请输入描述", ShadowToast.getTextOfLatestToast());
        // An 11-digit card is refused, and nothing at all reached the device across the three
        // attempts.
        send(page, "99999999999", "灾情");
        assertEquals(0, device.sent.size());
    }

    @Test
    public void withoutBeidouServiceItsMessageShows() {
        // Removing the BeiDou service component from the package manager makes the send fail with
        // a toast and no message.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).removeService(TestHost.BD_COMPONENT);
        send(open("300101"), "300101", "灾情");
        assertEquals("请检查北斗信号", ShadowToast.getTextOfLatestToast());
        assertEquals(0, device.sent.size());
    }
}
