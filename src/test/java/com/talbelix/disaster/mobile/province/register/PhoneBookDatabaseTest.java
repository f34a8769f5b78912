/*
 * Robolectric tests that run the terminal DAO and the BdPhoneBookDB reader against the database
 * the app ships. The first test checks fixed lookups. The second feeds a terminal record, parsed
 * from a JSON reply, through updateCard twice. It depends on the rows the file starts with: it
 * first reads the shipped update time, then shows that the first updateCard for a card inserts it
 * and the second, for the same card, changes it in place.
 */
package com.talbelix.disaster.mobile.province.register;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.talbelix.disaster.beidou.mode.BdPhoneBookDB;
import com.talbelix.disaster.beidou.mode.BdPhoneBookEntity;

import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The phone-book queries over the shipped jz_mobile_data.db. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PhoneBookDatabaseTest {

    private TerminalDao dao;

    @Before
    public void setUp() {
        dao = new TerminalDao(RuntimeEnvironment.getApplication());
    }

    /** The lookups the screens make beside their lists (the lists themselves: the phone-book and register screen tests). */
    @Test
    public void cardsAndCodesResolve() {
        assertEquals("300001", dao.queryCompasscard("300102"));
        // For "300001" the lookup gives an empty string, not null.
        assertEquals("", dao.queryCompasscard("300001"));
        assertEquals("郑州市", dao.queryProvince_id("410100000000"));
        assertEquals("河南省", dao.queryCityName("400101"));
        // With an empty first argument, the IMEI alone is enough to get "10002".
        assertEquals("10002", dao.queryBdImeiData("", "860000000000005"));
        // the other phone book (beidou.mode) reads the same file
        BdPhoneBookDB db = new BdPhoneBookDB(RuntimeEnvironment.getApplication());
        // This queryBdCard returns a list of cards. TerminalDao has its own queryBdCard, used in
        // the next test.
        assertEquals(Arrays.asList("300201"), db.queryBdCard("300002"));
        assertEquals("[北京市, 河北省, 河南省, 民政部]", db.queryProvinceData().toString());
    }

    @Test
    public void syncedTerminalIsInsertedThenUpdated() {
        // The stored update time starts at the value shipped in the file, and each later
        // updateCard moves it.
        assertEquals("2024-03-05 08:30:00", dao.queryUpdateTime());
        String json = "{\"result\":\"1\",\"data\":[{\"terminalId\":20,\"parentId\":9,\"compassCard\":\"400102\","
                + "\"imei\":\"860000000000020\",\"provinceCode\":\"410000000000\",\"cityCode\":\"410100000000\","
                + "\"districtCode\":\"410102000000\",\"townShipcode\":\"410102001000\",\"address\":\"郑州\","
                + "\"terminalType\":\"10002\",\"realName\":\"孙丽\",\"mobile\":\"13700000003\",\"cardType\":0,"
                + "\"createDateTime\":\"2024-04-01 08:00:00\",\"updateDateTime\":\"2024-04-01 08:00:00\"}]}";
        // GsonQuick parses the reply into the TerminalUpdate wrapper; its data list holds the one
        // terminal.
        TerminalUpdate update = (TerminalUpdate) GsonQuick.fromJsontoBean(json, TerminalUpdate.class);
        // Only a positive count is required for the first write. Afterwards card 400102 is listed
        // under 400001 beside 400101, and the update time becomes the record's updateDateTime.
        assertTrue(dao.updateCard(update.getData().get(0)) > 0);
        assertEquals(Arrays.asList("400101", "400102"), dao.queryBdCard("400001"));
        assertEquals("2024-04-01 08:00:00", dao.queryUpdateTime());

        // The "\"}" in the second pattern matches only the trailing updateDateTime, since
        // createDateTime is followed by a comma. Only the mobile and the update time change.
        String changed = json.replace("13700000003", "13700000009").replace("04-01 08:00:00\"}", "04-02 09:00:00\"}");
        update = (TerminalUpdate) GsonQuick.fromJsontoBean(changed, TerminalUpdate.class);
        // Exactly one row is affected for the same card: the record replaces the earlier one
        // instead of adding a second, as the single row read below confirms.
        assertEquals(1, dao.updateCard(update.getData().get(0)));
        List<BdPhoneBookEntity> rows = dao.queryBdData("400102");
        assertEquals(1, rows.size());
        assertEquals("13700000009", rows.get(0).getMobile());
        assertEquals("2024-04-02 09:00:00", dao.queryUpdateTime());
    }
}
