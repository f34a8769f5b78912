/*
 * Drives the phone book screen through its cascading filters, checks that a result row can start a
 * call or open the message screen, runs a text search, then opens the message screen with the
 * intent the row produced and sends a short message. Spinner choices cascade: province position 2
 * yields three commands, command 1 yields a card list whose second entry is 300101, and choosing
 * it loads one row. The message check uses the shared device object from TestHost, whose sent list
 * records each outgoing message with its card, text and type.
 */
package com.talbelix.disaster.beidou.activity;

import static com.talbelix.disaster.host.TestHost.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;

import com.talbelix.disaster.beidou.R;
import com.talbelix.disaster.beidou.mode.BdPhoneBookEntity;
import com.talbelix.disaster.host.BdDevice;
import com.talbelix.disaster.host.HostedApp;
import com.talbelix.disaster.host.TestHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** The beidou.activity phone book and message screens, started by an intent. */
@RunWith(RobolectricTestRunner.class)
@Config(application = HostedApp.class)
public class BeidouScreensJobTest {

    /**
     * Idles the main looper after the change so work it queued, such as the selection listener,
     * runs before the caller reads the dependent spinner or list.
     */
    private static void select(Spinner spinner, int position) {
        spinner.setSelection(position);
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void cardChoiceListsItsTerminalAndRowsCallOrText() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        BdPhoneBookActivity page = Robolectric.buildActivity(BdPhoneBookActivity.class,
                new Intent(app, BdPhoneBookActivity.class)).setup().get();
        Spinner command = page.findViewById(R.id.spinner_flagplane_card);
        Spinner card = page.findViewById(R.id.spinner_bd_card);
        ListView list = page.findViewById(R.id.bd_phone_recycler);
        select(page.findViewById(R.id.spinner_province), 2);
        assertEquals(3, command.getAdapter().getCount());
        select(command, 1);
        assertEquals("300101", card.getAdapter().getItem(1));
        select(card, 1);
        // The rows arrive from a worker thread, so the test polls instead of asserting at once.
        waitFor(() -> list.getAdapter().getCount() == 1);

        View row = list.getAdapter().getView(0, null, list);
        assertEquals("河北省", ((android.widget.TextView) row.findViewById(R.id.tv_bd_phone_province)).getText().toString());
        row.findViewById(R.id.tv_call_phone).performClick();
        // getNextStartedActivity removes the intent it returns, so each click is checked against
        // its own intent.
        Intent call = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:13900000002", call.getDataString());
        row.findViewById(R.id.tv_bd_text).performClick();
        Intent text = shadowOf(app).getNextStartedActivity();
        assertEquals("300101", ((BdPhoneBookEntity) text.getSerializableExtra("BdPhoneBookEntity")).getCompasscard());

        ((EditText) page.findViewById(R.id.et_bd)).setText("1370000");
        page.findViewById(R.id.tv_bd_search).performClick();
        waitFor(() -> list.getAdapter().getCount() == 2);

        ShadowLooper.idleMainLooper();
        BdDevice device = TestHost.device();
        // Cleared so only the messages from the screen below are counted.
        device.sent.clear();
        BdTextActivity message = Robolectric.buildActivity(BdTextActivity.class, text).setup().get();
        assertEquals("300101", ((EditText) message.findViewById(R.id.et_value)).getText().toString());
        message.findViewById(R.id.btn_text).performClick();
        // An empty content only prompts; the later size check of 1 shows that this click sent
        // nothing.
        assertEquals("请输入发送内容", ShadowToast.getTextOfLatestToast());
        ((EditText) message.findViewById(R.id.et_desc)).setText("灾情");
        message.findViewById(R.id.btn_text).performClick();
        assertEquals("正在发送短报文信息...", ShadowToast.getTextOfLatestToast());
        assertEquals(1, device.sent.size());
        assertEquals(300101, device.sent.get(0).card);
        assertEquals("灾情", device.sent.get(0).text);
        assertEquals(2, device.sent.get(0).type);
    }
}
