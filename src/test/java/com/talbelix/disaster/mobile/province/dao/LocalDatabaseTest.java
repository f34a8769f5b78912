/*
 * Tests the local database DAOs directly on a plain Application, without the hosted app. UserDao
 * keeps a single user, and ReportedRecordDao returns records newest first with their operation
 * type. The two index item DAOs keep separate tables, each sorted by local order. Each test builds
 * fresh DAOs on the same application context and reads back what it has just written.
 */
package com.talbelix.disaster.mobile.province.dao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;

import com.talbelix.disaster.mobile.model.vo.CreditionRelation;
import com.talbelix.disaster.mobile.model.vo.DataType;
import com.talbelix.disaster.mobile.model.vo.IndexItem;
import com.talbelix.disaster.mobile.model.vo.ReportedRecord;
import com.talbelix.disaster.mobile.model.vo.User;
import com.talbelix.disaster.mobile.province.dao.impl.IndexItemDroughtDao;
import com.talbelix.disaster.mobile.province.dao.impl.IndexItemNormalDao;
import com.talbelix.disaster.mobile.province.dao.impl.ReportedRecordDao;
import com.talbelix.disaster.mobile.province.dao.impl.UserDao;

import java.math.BigDecimal;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The local database's rules (one remembered user, records newest first, items by local order); the screen tests cover the plain round trips. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class LocalDatabaseTest {

    /**
     * Robolectric gives each test a new application, so every test starts on an empty database.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void rememberedUserIsReadBackWithItsRelationIdAndCleared() {
        UserDao dao = new UserDao(context);
        // Before anything is added, getUser returns null rather than an empty user.
        assertNull(dao.getUser());
        dao.addUser(new User("old", "p0", "旧", new CreditionRelation("cr-1")));
        // The second add replaces the first, so the user read back is officer, not old.
        dao.addUser(new User("officer", "secret", "示例省", new CreditionRelation("cr-100")));
        User user = dao.getUser();
        assertEquals("officer", user.getAccount());
        assertEquals("secret", user.getPassword());
        assertEquals("cr-100", user.getRelation().getCreditionRelationId());
        // only the id is kept, so HomePage loads the children again
        assertEquals(0, user.getRelation().getCreditionRelations().size());
        // After clearing, getUser returns null again.
        dao.clearUser();
        assertNull(dao.getUser());
    }

    @Test
    public void reportedRecordsComeBackNewestFirstWithTheirOperation() {
        ReportedRecordDao dao = new ReportedRecordDao(context);
        dao.addReportedRecord(new ReportedRecord("干旱", "2026-01-01 08:00:00", 0, "灾情快报", "初报", 9001,
                "2026-01-02 09:00:00", ReportedRecord.OptType.SAVE));
        // The CREATE record is both added later and has the later report time. Expecting it first
        // shows newest-first order, but this test does not tell which of the two decides it.
        dao.addReportedRecord(new ReportedRecord("洪涝", "2026-01-01 08:00:00", 2, "灾情快报", "续报", 9002,
                "2026-01-03 09:00:00", ReportedRecord.OptType.CREATE));
        List<ReportedRecord> records = dao.getReportedRecords();
        assertEquals(2, records.size());
        ReportedRecord newest = records.get(0);
        assertEquals("洪涝", newest.getDistKindName());
        assertEquals(ReportedRecord.OptType.CREATE, newest.getOptType());
        assertEquals(2, newest.getReportCount());
        // Count and status come back unchanged, as 2 and 9002.
        assertEquals(9002, newest.getReportStatus());
        assertEquals("2026-01-03 09:00:00", newest.getReportTime());
        assertEquals(ReportedRecord.OptType.SAVE, records.get(1).getOptType());
    }

    @Test
    public void indexItemsAreSortedByLocalOrderPerTable() {
        // A010 has local order 2 and is added before A008 with order 1. Reading A008 first shows
        // the table sorts by order, not by insertion.
        new IndexItemNormalDao(context).addIndexItems(Arrays.asList(indexItem("A010", 2), indexItem("A008", 1)));
        // B001 only goes to the drought table, so the normal table still holds just its two items.
        new IndexItemDroughtDao(context).addIndexItem(indexItem("B001", 1));
        List<IndexItem> items = new IndexItemNormalDao(context).getIndexItems();
        assertEquals(2, items.size());
        assertEquals("A008", items.get(0).getIndexItemCode());
        assertEquals("数值", items.get(0).getDataType().getDataTypeName());
        // BigDecimal equals also compares scale, so the stored order must come back with scale 0,
        // as new BigDecimal(2) has; a value of 2.0 would fail.
        assertEquals(new BigDecimal(2), items.get(1).getIndexItemLocalOrderNumber());
        // The lookup uses the ii- prefixed id that indexItem builds.
        assertEquals("B001", new IndexItemDroughtDao(context).getIndexItem("ii-B001").getIndexItemCode());
    }

    /**
     * Builds an item with id ii-<code>, the same number for both order fields, and a data type
     * with a null id and the name 数值.
     */
    private static IndexItem indexItem(String code, int localOrder) {
        IndexItem item = new IndexItem("ii-" + code, code);
        item.setIndexItemName("指标" + code);
        item.setIndexItemUnit("人");
        item.setIndexItemOrderNumber(new BigDecimal(localOrder));
        item.setIndexItemLocalOrderNumber(new BigDecimal(localOrder));
        item.setDataType(new DataType(null, "数值"));
        return item;
    }
}
