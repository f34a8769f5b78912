/*
 * Drives BdPhoneBookActivity over the terminal data on the test host. It covers search through the
 * edit text and search button, the three cascading spinners of province, command card and card,
 * and the call and text actions on each row. The sync test registers a terminal at the registry
 * endpoint and runs DbUpdateService by hand from the start intent the app queued. It then follows
 * the alarm the service sets to AlarmDBReceiver, which starts the service again. setUp resets the
 * server and opens the page, idling the looper so the spinners are filled before any test runs.
 */
package com.talbelix.disaster.mobile.province.beidou;

import static com.talbelix.disaster.host.TestHost.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.view.View;
import android.widget.Adapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;

import com.talbelix.disaster.host.HostedApp;
import com.talbelix.disaster.host.TestHost;
import com.talbelix.disaster.mobile.province.betas.R;
import com.talbelix.disaster.mobile.province.register.DatabaseManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** The province BeiDou phone book: search, spinner cascade, row actions, the 20 s server sync. */
@RunWith(RobolectricTestRunner.class)
@Config(application = HostedApp.class)
public class BdPhoneBookJobTest {

    private Application app;
    private BdPhoneBookActivity page;

    @Before
    public void setUp() {
        TestHost.server().reset();
        app = RuntimeEnvironment.getApplication();
        page = Robolectric.buildActivity(BdPhoneBookActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
    }

    /**
     * Reads every adapter item through String.valueOf, so spinner contents can be compared as
     * plain string lists.
     */
    private static List<String> items(Spinner spinner) {
        List<String> list = new ArrayList<>();
        Adapter adapter = spinner.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            list.add(String.valueOf(adapter.getItem(i)));
        }
        return list;
    }

    /**
     * Drains the started-service queue in order, skipping other services, and returns the first
     * DbUpdateService intent; drained intents are gone, so a later call only sees later starts,
     * and an empty queue fails the test.
     */
    private Intent startedSync() {
        for (Intent i = shadowOf(app).getNextStartedService(); i != null; i = shadowOf(app).getNextStartedService()) {
            if (DbUpdateService.class.getName().equals(i.getComponent().getClassName())) {
                return i;
            }
        }
        throw new AssertionError("DbUpdateService not started");
    }

    /**
     * Sets the search text, clicks search and returns the list; its adapter is read directly, with
     * no layout pass needed.
     */
    private ListView search(String text) {
        ((EditText) page.findViewById(R.id.et_bd)).setText(text);
        page.findViewById(R.id.tv_bd_search).performClick();
        return (ListView) page.findViewById(R.id.bd_phone_recycler);
    }

    @Test
    public void searchListsTerminalsAndRowsCallOrText() {
        ListView list = search("陈静");
        assertEquals(1, list.getAdapter().getCount());
        // getView builds the row with its click listeners attached, so the row actions can be
        // clicked without the list being laid out.
        View row = list.getAdapter().getView(0, null, list);
        row.findViewById(R.id.tv_bd_phone).performClick();
        Intent call = shadowOf(app).getNextStartedActivity();
        // The phone action starts ACTION_CALL with a tel: URI built from the terminal's phone
        // number.
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:13900000002", call.getDataString());
        row.findViewById(R.id.tv_bd_text).performClick();
        Intent text = shadowOf(app).getNextStartedActivity();
        assertEquals(BdTextActivity.class.getName(), text.getComponent().getClassName());
        // The text action opens BdTextActivity with the row's card in the "bd_card" extra.
        assertEquals("300101", text.getStringExtra("bd_card"));
        // Search also matches phone digits: "1370000" hits two terminals, and unknown text empties
        // the list.
        assertEquals(2, search("1370000").getAdapter().getCount());
        assertEquals(0, search("nobody").getAdapter().getCount());
    }

    @Test
    public void provinceFillsCommandCardsWhichFillCards() {
        Spinner province = page.findViewById(R.id.spinner_province);
        Spinner command = page.findViewById(R.id.spinner_flagplane_card);
        Spinner card = page.findViewById(R.id.spinner_bd_card);
        // Selecting a province refills the command card spinner once the looper is idled; the card
        // spinner then follows the command card selected first.
        province.setSelection(2);
        ShadowLooper.idleMainLooper();
        assertEquals(Arrays.asList("300001", "300002"), items(command));
        assertEquals(Arrays.asList("300101", "300102"), items(card));
        // Picking the second command card narrows the card spinner to that card's terminals only.
        command.setSelection(1);
        ShadowLooper.idleMainLooper();
        assertEquals(Arrays.asList("300201"), items(card));
        // Going back to another province replaces both lists again rather than adding to them.
        province.setSelection(1);
        ShadowLooper.idleMainLooper();
        assertEquals(Arrays.asList("200001"), items(command));
        assertEquals(Arrays.asList("200101", "200102"), items(card));
        province.setSelection(4); // 民政部
        ShadowLooper.idleMainLooper();
        assertEquals(Arrays.asList("880001"), items(command));
    }

    @Test
    public void syncWritesChangedTerminalsAndRunsAgainEvery20s() throws Exception {
        // The sync start queued before the test is taken first, before any later service start
        // goes into the queue.
        Intent started = startedSync();
        // a terminal registered on the server, with no phone, after the newest update time in the database
        new OkHttpClient().newCall(new Request.Builder()
                .url("http://api.terminal-registry.example/BDAdapterTools/terminalRegisterController/updateTerminalInfo")
                .post(new FormBody.Builder().add("compassCard", "400102").add("imei", "860000000000020")
                        .add("province", "410000000000").add("realName", "孙丽").build())
                .build()).execute().close();

        // The clock is read before the service runs, so the alarm can be checked as exactly 20 s
        // after this moment.
        long now = SystemClock.elapsedRealtime();
        // Robolectric does not run started services by itself, so the service is built from the
        // queued intent and started with startId 1.
        Robolectric.buildService(DbUpdateService.class, started).create().startCommand(0, 1);
        View banner = page.findViewById(R.id.tv_db_update);
        // The update banner on the page becomes visible once the service has written a changed
        // terminal, which may happen off the main thread.
        waitFor(() -> banner.getVisibility() == View.VISIBLE);
        // The new terminal is read back from the local database by its card.
        assertEquals("孙丽", DatabaseManager.getInstance().getTerminalDao().queryBdData("400102").get(0).getRealname());
        ListView found = search("孙丽");
        assertEquals(1, found.getAdapter().getCount());
        found.getAdapter().getView(0, null, found).findViewById(R.id.tv_bd_phone).performClick();
        // The terminal was registered without a phone, so the call action shows a toast instead of
        // starting a call.
        assertEquals(app.getString(R.string.zanwu_phone), ShadowToast.getTextOfLatestToast());

        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.getNextScheduledAlarm();
        // The next sync alarm is set 20000 ms after the time read before the service ran.
        assertEquals(now + 20000, alarm.getTriggerAtMs());
        Intent tick = shadowOf(alarm.operation).getSavedIntent();
        assertEquals(AlarmDBReceiver.class.getName(), tick.getComponent().getClassName());
        // Delivering the alarm's saved intent by hand makes the receiver queue a new
        // DbUpdateService start.
        new AlarmDBReceiver().onReceive(app, tick);
        Intent again = startedSync();

        // nothing newer on the server: the banner goes
        Robolectric.buildService(DbUpdateService.class, again).create().startCommand(0, 2);
        // With nothing newer on the server, the second run hides the banner.
        waitFor(() -> banner.getVisibility() == View.GONE);
    }
}
