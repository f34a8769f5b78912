/*
 * Robolectric tests that drive the terminal registration and modification screens through their
 * region spinners and form, against the test host's server, whose stored terminals show what was
 * posted. The province, city, county and township spinners cascade: each selection refills the
 * next list. The helpers therefore select a position, idle the main looper so the listeners run,
 * and then read a spinner's items back. The registration test also checks the form's validation
 * before anything reaches the server. The modify tests check what a registered record passed in
 * the intent pre-fills.
 */
package com.talbelix.disaster.mobile.province.register;

import static com.talbelix.disaster.host.TestHost.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;
import android.widget.EditText;
import android.widget.Spinner;

import com.talbelix.disaster.host.DisasterServer;
import com.talbelix.disaster.host.HostedApp;
import com.talbelix.disaster.host.TestHost;
import com.talbelix.disaster.mobile.province.betas.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** Terminal registration and modification, started by an intent. */
@RunWith(RobolectricTestRunner.class)
@Config(application = HostedApp.class)
public class TerminalRegisterJobTest {

    private Application app;
    private DisasterServer server;

    @Before
    public void setUp() {
        server = TestHost.server();
        server.reset();
        app = RuntimeEnvironment.getApplication();
        // The device id set on the telephony shadow is the IMEI the registration later posts, as
        // the stored terminal's imei shows.
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId("860000000000099");
        // Runs any main-thread work already queued before a test opens a screen.
        ShadowLooper.idleMainLooper();
    }

    /**
     * Selects a position and lets the queued listener work run so dependent spinners refill. It
     * returns the items of this same spinner, not the next one's.
     */
    private static List<Object> select(Activity page, int spinnerId, int position) {
        Spinner spinner = page.findViewById(spinnerId);
        spinner.setSelection(position);
        ShadowLooper.idleMainLooper();
        return items(spinner);
    }

    /**
     * Copies every adapter entry in order, including the leading prompt entry where a list has
     * one.
     */
    private static List<Object> items(Spinner spinner) {
        List<Object> list = new ArrayList<>();
        for (int i = 0; i < spinner.getAdapter().getCount(); i++) {
            list.add(spinner.getAdapter().getItem(i));
        }
        return list;
    }

    /**
     * Fills the three fields and presses register. The address is fixed; only the name and mobile
     * vary between calls.
     */
    private static void fill(Activity page, String name, String mobile) {
        ((EditText) page.findViewById(R.id.tv_value_name)).setText(name);
        ((EditText) page.findViewById(R.id.tv_value_phone)).setText(mobile);
        ((EditText) page.findViewById(R.id.tv_value_address)).setText("建北街道1号");
        page.findViewById(R.id.btn_terminal_register).performClick();
    }

    @Test
    public void regionsCascadeAndRegistrationIsStored() throws Exception {
        TerminalActivity page = Robolectric.buildActivity(TerminalActivity.class, new Intent(app, TerminalActivity.class)).setup().get();
        ShadowLooper.idleMainLooper();
        // Position 0 is the prompt entry, so position 2 is the second province.
        assertEquals(Arrays.asList("请选择省", "北京市", "河北省", "河南省"), items(page.findViewById(R.id.tv_spinner_province)));
        // The sublist(2, 3) of the returned items confirms that position 2, the one just picked,
        // is 河北省.
        assertEquals(Arrays.asList("河北省"), select(page, R.id.tv_spinner_province, 2).subList(2, 3));
        // After each pick, the next spinner holds a prompt followed by the children of the picked
        // region.
        assertEquals(Arrays.asList("请选择市", "石家庄市", "保定市"), items(page.findViewById(R.id.tv_value_city)));
        select(page, R.id.tv_value_city, 1);
        assertEquals(Arrays.asList("请选择县", "长安区", "桥西区"), items(page.findViewById(R.id.tv_value_county)));
        select(page, R.id.tv_value_county, 1);
        assertEquals(Arrays.asList("请选择乡", "建北街道"), items(page.findViewById(R.id.tv_value_country)));
        select(page, R.id.tv_value_country, 1);
        // a municipality is its own city
        select(page, R.id.tv_spinner_province, 1);
        // For this province, the city spinner holds only the province's own name, with no prompt
        // entry.
        assertEquals(Arrays.asList("北京市"), items(page.findViewById(R.id.tv_value_city)));
        // Position 1 at every level below picks 石家庄市, 长安区 and 建北街道 again, the regions whose codes
        // are checked at the end.
        select(page, R.id.tv_spinner_province, 2);
        select(page, R.id.tv_value_city, 1);
        select(page, R.id.tv_value_county, 1);
        select(page, R.id.tv_value_country, 1);

        // An empty name is refused with a toast.
        fill(page, "", "13900000009");
        assertEquals("请输入真实姓名", ShadowToast.getTextOfLatestToast());
        // A seven-digit mobile is refused with its own toast. Neither attempt reached the server,
        // as the empty terminal list shows.
        fill(page, "马林", "1390000");
        assertEquals("您输入的手机号不正确，请重新输入!", ShadowToast.getTextOfLatestToast());
        assertEquals(0, server.getTerminals().size());

        fill(page, "马林", "13900000009");
        ProgressDialog wait = (ProgressDialog) ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("正在加载…", shadowOf(wait).getMessage().toString()); // shown while the request runs
        // Waits until a different dialog is the latest one, i.e. the result dialog has replaced
        // the loading one.
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != wait);
        assertFalse(wait.isShowing());
        assertEquals("登录成功", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        Map<String, Object> t = server.getTerminals().get(0);
        // The stored card number is 123456, a value the form never entered.
        assertEquals("123456", t.get("compassCard"));
        assertEquals("860000000000099", t.get("imei"));
        // The four codes are those of the four position-1 picks, one per level.
        assertEquals(Arrays.asList("130000000000", "130100000000", "130102000000", "130102001000"),
                Arrays.asList(t.get("provinceCode"), t.get("cityCode"), t.get("districtCode"), t.get("townShipcode")));
        assertEquals(Arrays.asList("马林", "13900000009", "建北街道1号"),
                Arrays.asList(t.get("realName"), t.get("mobile"), t.get("address")));
    }

    /**
     * Builds a register reply holding one record: the IMEI set in setUp and the Hebei codes posted
     * by the registration test, so the modify screen has data to pre-fill.
     */
    private static TerminalDateRegister registered() {
        TerminalDateRegister.DataBean data = new TerminalDateRegister.DataBean();
        data.setIMEI("860000000000099");
        data.setPROVINCECODE("130000000000");
        data.setCITYCODE("130100000000");
        data.setDISTRICTCODE("130102000000");
        data.setTOWNSHIPCODE("130102001000");
        data.setREALNAME("马林");
        data.setMOBILE("13900000009");
        TerminalDateRegister registered = new TerminalDateRegister();
        registered.setData(Collections.singletonList(data));
        return registered;
    }

    @Test
    public void modifyShowsRegisteredDataAndPostsChanges() throws Exception {
        // The record travels in the intent under the key "terminal_modify".
        TerminalModifyActivity page = Robolectric.buildActivity(TerminalModifyActivity.class,
                new Intent(app, TerminalModifyActivity.class).putExtra("terminal_modify", registered())).setup().get();
        ShadowLooper.idleMainLooper();
        assertEquals("马林", ((EditText) page.findViewById(R.id.tv_value_name)).getText().toString());
        assertEquals("13900000009", ((EditText) page.findViewById(R.id.tv_value_phone)).getText().toString());
        select(page, R.id.tv_spinner_province, 2);
        // With a record, the city list starts with the registered city, then repeats it inside the
        // full list, with no prompt. The county list likewise starts with the registered district.
        assertEquals(Arrays.asList("石家庄市", "石家庄市", "保定市"), items(page.findViewById(R.id.tv_value_city)));
        assertEquals("长安区", items(page.findViewById(R.id.tv_value_county)).get(0));

        // Only the mobile differs from the record.
        fill(page, "马林", "13900000010");
        waitFor(() -> "终端注册成功".equals(ShadowToast.getTextOfLatestToast()));
        Map<String, Object> t = server.getTerminals().get(0);
        // The region codes posted stay those of the record, since only the province spinner was
        // touched and it was set to the registered province.
        assertEquals(Arrays.asList("130000000000", "130100000000", "130102000000", "130102001000"),
                Arrays.asList(t.get("provinceCode"), t.get("cityCode"), t.get("districtCode"), t.get("townShipcode")));
        assertEquals("13900000010", t.get("mobile"));
        // After the success toast, the modify screen finishes itself.
        assertTrue(page.isFinishing());
    }

    @Test
    public void modifyWithoutRegisteredDataOffersEveryRegionAndABeiDouBoardPreselectsTheProvince() {
        // No record is passed this time.
        TerminalModifyActivity page = Robolectric.buildActivity(TerminalModifyActivity.class,
                new Intent(app, TerminalModifyActivity.class)).setup().get();
        ShadowLooper.idleMainLooper();
        select(page, R.id.tv_spinner_province, 2);
        // Without a record, the city list begins with the prompt, as on the registration screen.
        assertEquals(Arrays.asList("请选择市", "石家庄市", "保定市"), items(page.findViewById(R.id.tv_value_city)));

        // With this board model set and a record passed, the province spinner's first item becomes
        // the registered province.
        ShadowBuild.setModel("TH-NA6S");
        page = Robolectric.buildActivity(TerminalModifyActivity.class,
                new Intent(app, TerminalModifyActivity.class).putExtra("terminal_modify", registered())).setup().get();
        assertEquals("河北省", items(page.findViewById(R.id.tv_spinner_province)).get(0));
    }
}
