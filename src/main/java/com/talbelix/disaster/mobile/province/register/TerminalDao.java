/*
 * Reads and writes two tables of a SQLite database that SQLiteAssetHelper supplies from the app's
 * assets. The terminal_info_basic table holds terminal rows keyed by compass card or IMEI, with
 * parent links and region codes. The dss_cityortown table is a region tree whose rows carry an ID,
 * an OPTIONTEXT label, a leves value and a prentid parent. Each query opens the readable database
 * into the shared db field, runs one statement, copies columns out of the cursor, then closes the
 * cursor and the database. Most region lists come back as a TerminalCode holding parallel name and
 * code lists, so index i of one matches index i of the other.
 */
package com.talbelix.disaster.mobile.province.register;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;
import android.util.Log;

import com.readystatesoftware.sqliteasset.SQLiteAssetHelper;
import com.talbelix.disaster.beidou.mode.BdPhoneBookEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * Extends SQLiteAssetHelper, so the database file named below is copied from the app's assets on
 * first open and then opened from app storage, instead of being built by an onCreate here.
 */
public class TerminalDao extends SQLiteAssetHelper {

    // 设置数据库名字
    private static String DATABASE_NAME = "jz_mobile_data.db";

    // 设置数据库版本
    private static int DATABASE_VERSION = 1;

    // 终端基本信息表
    private static String TERMINAL_INFO_BASIC = "terminal_info_basic";

    // 行政级别表
    private static String DSS_CITYORTOWN = "dss_cityortown";

    /**
     * Holds the handle for the current call only: each query reassigns it from getReadableDatabase
     * and closes it before a normal return, so it is not kept open between calls.
     */
    private SQLiteDatabase db = null;


    public TerminalDao(Context context) {
        // A null cursor factory makes queries return the default SQLite cursors.
        super(context, DATABASE_NAME, null, DATABASE_VERSION);

    }


    /**
     * 根据北斗卡查询省级编码
     */
    public String queryCityNameBybianma(String compasscard) {
        // Returns the PROVINCECODE of the matching terminal row. The loop overwrites strName, so
        // with several rows for one card the last one read wins, and with none the result is the
        // empty string.
        db = getReadableDatabase();
        String sql = "SELECT * FROM " + TERMINAL_INFO_BASIC + " where compasscard=?";

        // String.valueOf turns a null card into the text "null", so a null argument is looked up
        // as that literal instead of failing the bind.
        Cursor cursor = db.rawQuery(sql, new String[]{String.valueOf(compasscard)});
        String strName = "";
        while (cursor.moveToNext()) {
            strName = cursor.getString(cursor
                    .getColumnIndex("PROVINCECODE"));
        }
        cursor.close();
        db.close();
        return strName;
    }

    /**
     * [根据北斗卡查询地区]
     */
    public String queryCityName(String compasscard) {
        db = getReadableDatabase();
        // The subquery turns the card into its provincecode, which is then matched against
        // dss_cityortown.id, giving the label of the terminal's province. For an unknown card the
        // subquery yields NULL, no row matches and "" is returned.
        String sql = "SELECT * FROM " + DSS_CITYORTOWN + " where id=(SELECT provincecode FROM " + TERMINAL_INFO_BASIC + " where compasscard=?)";
        Cursor cursor = db.rawQuery(sql, new String[]{String.valueOf(compasscard)});
        String strName = "";
        while (cursor.moveToNext()) {
            strName = cursor.getString(cursor
                    .getColumnIndex("OPTIONTEXT"));
        }
        cursor.close();
        db.close();
        return strName;
    }

    /**
     * 根据IMEI查询地区
     */
    public String queryImeiname(String imei) {
        db = getReadableDatabase();
        // Same lookup as queryCityName but keyed by imei; when several terminals share an IMEI,
        // SQLite's scalar subquery uses only the first row it finds.
        String sql = "SELECT * FROM " + DSS_CITYORTOWN + " where id=(SELECT provincecode FROM " + TERMINAL_INFO_BASIC + " where imei=?)";
        Cursor cursor = db.rawQuery(sql, new String[]{String.valueOf(imei)});
        String strName = "";
        while (cursor.moveToNext()) {
            strName = cursor.getString(cursor
                    .getColumnIndex("OPTIONTEXT"));
        }
        cursor.close();
        db.close();
        return strName;
    }

    /**
     * [根据北斗卡查询地区code]
     */
    public TerminalCode queryCityCode(String compasscard) {
        db = getReadableDatabase();
        String sql = "SELECT * FROM " + DSS_CITYORTOWN + " where id=(SELECT provincecode FROM " + TERMINAL_INFO_BASIC + " where compasscard=?)";
        Cursor cursor = db.rawQuery(sql, new String[]{String.valueOf(compasscard)});
        TerminalCode terminalCode = new TerminalCode();
        // Unlike the picker lists below, no prompt entry is added, so the lists hold only the
        // province row, or are empty when the card is unknown.
        List<String> name = new ArrayList<>();
        List<String> code = new ArrayList<>();
        while (cursor.moveToNext()) {
            name.add(cursor.getString(cursor
                    .getColumnIndex("OPTIONTEXT")));
            code.add(cursor.getString(cursor
                    .getColumnIndex("ID")));
        }
        terminalCode.setName(name);
        terminalCode.setCode(code);
        cursor.close();
        db.close();
        return terminalCode;

    }

    /**
     * 根据北斗卡查询其所属母卡
     */
    public String queryCompasscard(String compasscard) {
        db = getReadableDatabase();
        // Goes one level up: the inner select finds the card's parentid, and the outer select
        // returns rows whose terminal_id equals it and whose cardtype is 1. The last matching
        // COMPASSCARD is returned, or "" if none.
        String sql = "SELECT * FROM " + TERMINAL_INFO_BASIC + " where cardtype = 1 AND terminal_id =(select t.parentid from " + TERMINAL_INFO_BASIC + " t where t.compasscard = ?)";
        Cursor cursor = db.rawQuery(sql, new String[]{String.valueOf(compasscard)});
        String SQL_BdCard = "";
        while (cursor.moveToNext()) {
            SQL_BdCard = cursor.getString(cursor.getColumnIndex("COMPASSCARD"));
        }
        Log.e("SQL_BdCard", SQL_BdCard);
        cursor.close();
        db.close();
        return SQL_BdCard;
    }

    /**
     * [根据区域code查询平板北斗卡]
     */
    public List<String> queryBdFlagPlaneCard(String area) {
        List<String> bdCard = new ArrayList<>();
        db = getReadableDatabase();
        // Lists the card of every cardtype 1 row whose provincecode equals area, skipping rows
        // with no card.
        String sql = "SELECT * FROM " + TERMINAL_INFO_BASIC + " where provincecode = ? and compasscard is not null and cardtype = 1 ";
        Cursor cursor = db.rawQuery(sql, new String[]{String.valueOf(area)});
        // The column index is looked up once before the loop because it is the same for every row.
        int compasscard = cursor.getColumnIndex("COMPASSCARD");
        while (cursor.moveToNext()) {
            bdCard.add(cursor.getString(compasscard));
        }
        cursor.close();
        db.close();
        return bdCard;
    }


    /**
     * [根据北斗卡查询其下属北斗卡]
     */
    public List<String> queryBdCard(String parentid) {
        List<String> bdCard = new ArrayList<>();
        db = getReadableDatabase();
        // Goes one level down: the inner select maps the given card, passed in as parentid, to its
        // terminal_id. The outer select returns every row whose parentid equals that id, with no
        // cardtype or null filter, so a child row without a card adds null to the list.
        String sql = "SELECT * FROM " + TERMINAL_INFO_BASIC + " where parentid =  (select t.terminal_id from " + TERMINAL_INFO_BASIC + " t where t.compasscard = ?)";
        Cursor cursor = db.rawQuery(sql, new String[]{String.valueOf(parentid)});
        int compasscard = cursor.getColumnIndex("COMPASSCARD");

        while (cursor.moveToNext()) {

            bdCard.add(cursor.getString(compasscard));
        }
        cursor.close();
        db.close();
        return bdCard;
    }


    /**
     * [根据IMEI或北斗卡更新/插入]
     */
    public int updateCard(TerminalUpdate.DataBean terminalUpdate) {
        // The result is the updated row count on update or the new row id cast to int on insert.
        // It is -1 if the insert fails and stays 0 if an exception is caught.
        int result = 0;
        db = getReadableDatabase();
        Cursor cursor = null;
        // Null or empty IMEI and card become "" only for the existence check, because binding a
        // null selection argument throws.
        String imei = TextUtils.isEmpty(terminalUpdate.getImei()) ? "" : terminalUpdate.getImei();
        String compasscard = TextUtils.isEmpty(terminalUpdate.getCompassCard()) ? "" : terminalUpdate.getCompassCard();
        try {
            cursor = db.query(TERMINAL_INFO_BASIC, new String[]{"IMEI",
                    "COMPASSCARD"}, "IMEI = ?  or COMPASSCARD = ?",
                    new String[]{imei,compasscard},
                    null, null, null);
            // All fifteen columns are filled from the bean, so an update overwrites every column,
            // with null wherever a getter returns null.
            ContentValues initialValues = new ContentValues();
            initialValues.put("TERMINAL_ID", terminalUpdate.getTerminalId());
            initialValues.put("PARENTID", terminalUpdate.getParentId());
            initialValues.put("COMPASSCARD", terminalUpdate.getCompassCard());
            initialValues.put("IMEI", terminalUpdate.getImei());
            initialValues.put("PROVINCECODE", terminalUpdate.getProvinceCode());
            initialValues.put("CITYCODE", terminalUpdate.getCityCode());
            initialValues.put("DISTRICTCODE", terminalUpdate.getDistrictCode());
            initialValues.put("TOWNSHIPCODE", terminalUpdate.getTownShipcode());
            initialValues.put("ADDRESS", terminalUpdate.getAddress());
            initialValues.put("TERMINAL_TYPE", terminalUpdate.getTerminalType());
            initialValues.put("REALNAME", terminalUpdate.getRealName());
            initialValues.put("MOBILE", terminalUpdate.getMobile());
            initialValues.put("CARDTYPE", terminalUpdate.getCardType());
            initialValues.put("CREATEDATETIME", terminalUpdate.getCreateDateTime());
            initialValues.put("UPDATEDATETIME", terminalUpdate.getUpdateDateTime());
            if (cursor != null && cursor.getCount() > 0) {
                // A row counts as existing if either its IMEI or its card matches, and every such
                // row is rewritten with the same values. This bind uses the raw getters, not the
                // "" substitutes.
                result = db.update(TERMINAL_INFO_BASIC, initialValues,
                        " IMEI = ?  or COMPASSCARD = ?", new String[]{terminalUpdate.getImei(),terminalUpdate.getCompassCard()});
            } else {
                result = (int) db.insert(TERMINAL_INFO_BASIC, null,
                        initialValues);
            }
        } catch (Exception e) {
            // Exceptions are only printed, leaving result at 0.
            e.printStackTrace();
        } finally {
            // The finally block closes the cursor and database on every path, while the read
            // methods close them only after a normal return.
            if (cursor != null) {
                cursor.close();
            }
            db.close();
        }
        return result;
    }


    /**
     * [省级]
     */
    public TerminalCode queryProvince() {

        db = getReadableDatabase();
        // Selects regions whose leves is 2, leaving out the one id named in the literal. There is
        // no ORDER BY, so rows come in SQLite's unspecified order.
        String sql = "SELECT * FROM " + DSS_CITYORTOWN + " where leves=2 and id<>'880000000000'";
        Cursor cursor = db.rawQuery(sql, null);
        TerminalCode terminalCode = new TerminalCode();
        List<String> name = new ArrayList<>();
        List<String> code = new ArrayList<>();
        // Index 0 is a prompt with an empty code, so a caller can tell it from a real region. For
        // example, two provinces give names [prompt, A, B] and codes ["", idA, idB].
        name.add("请选择省");
        code.add("");
        while (cursor.moveToNext()) {
            name.add(cursor.getString(cursor
                    .getColumnIndex("OPTIONTEXT")));
            code.add(cursor.getString(cursor
                    .getColumnIndex("ID")));
        }
        terminalCode.setName(name);
        terminalCode.setCode(code);

        cursor.close();
        db.close();
        return terminalCode;

    }

    /**
     * 根据北斗卡或者手机号 用户名 查询联系人数据
     *
     * @return phonebook
     */
    public List<BdPhoneBookEntity> queryBdData(String data) {

        db = getReadableDatabase();
        // Substring search: data is wrapped in % on both sides and matched against card, realname
        // and mobile, so "13" finds any row containing 13 in any of the three. A % or _ inside
        // data acts as a wildcard. An empty string matches every row where at least one of the
        // three is non-null.
        String sql = "SELECT * FROM " + TERMINAL_INFO_BASIC + " where compasscard LIKE  ? or realname LIKE ? or mobile LIKE ?";
        String pattern = "%" + data + "%";

        Cursor cursor = db.rawQuery(sql, new String[]{pattern, pattern, pattern});

        List<BdPhoneBookEntity> bdPhoneBookEntities = new ArrayList<>();
        // Column indices are resolved once before the loop, and each row becomes one
        // BdPhoneBookEntity filled from seven of the table's columns.
        int compasscard = cursor.getColumnIndex("COMPASSCARD");
        int provincecode = cursor.getColumnIndex("PROVINCECODE");
        int citycode = cursor.getColumnIndex("CITYCODE");
        int districtcode = cursor.getColumnIndex("DISTRICTCODE");
        int townshipcode = cursor.getColumnIndex("TOWNSHIPCODE");
        int realname = cursor.getColumnIndex("REALNAME");
        int mobile = cursor.getColumnIndex("MOBILE");
        while (cursor.moveToNext()) {
            BdPhoneBookEntity bdPhoneBookEntity = new BdPhoneBookEntity();
            bdPhoneBookEntity.setCompasscard(cursor.getString(compasscard));
            bdPhoneBookEntity.setProvincecode(cursor.getString(provincecode));
            bdPhoneBookEntity.setCitycode(cursor.getString(citycode));
            bdPhoneBookEntity.setDistrictcode(cursor.getString(districtcode));
            bdPhoneBookEntity.setTownshipcode(cursor.getString(townshipcode));
            bdPhoneBookEntity.setRealname(cursor.getString(realname));
            bdPhoneBookEntity.setMobile(cursor.getString(mobile));
            bdPhoneBookEntities.add(bdPhoneBookEntity);
        }
        cursor.close();
        db.close();
        return bdPhoneBookEntities;
    }

    /**
     * 根据北斗卡或IMEI获取 terminal_type
     */
    public String queryBdImeiData(String bdcard, String imei) {
        String terminalType;
        // When CheckUtil.showBoaro() is true, no database is opened and the fixed type "10001" is
        // returned; otherwise the type comes from the table.
        if (CheckUtil.showBoaro()) {
            terminalType = "10001";
        } else {
            db = getReadableDatabase();
            // Matches on either key, so rows found by card and rows found by IMEI both qualify and
            // the last row read decides; "" if none.
            String sql = "SELECT * FROM " + TERMINAL_INFO_BASIC + " where compasscard = ? or imei= ?";

            Cursor cursor = db.rawQuery(sql, new String[]{String.valueOf(bdcard), String.valueOf(imei)});
            terminalType = "";

            int terminal_type = cursor.getColumnIndex("TERMINAL_TYPE");

            while (cursor.moveToNext()) {

                terminalType = cursor.getString(terminal_type);
            }
            cursor.close();
            db.close();
        }
        return terminalType;
    }


    /**
     * [市,县,乡级]
     */
    public TerminalCode queryRegion(String code_id, String state) {

        db = getReadableDatabase();
        // Lists the children of code_id through the prentid column. state only picks the prompt
        // text at index 0: city for "1", county for "2" and township for anything else.
        String sql = "SELECT * FROM " + DSS_CITYORTOWN + " where prentid = ?";
        Cursor cursor = db.rawQuery(sql, new String[]{String.valueOf(code_id)});
        TerminalCode terminalCode = new TerminalCode();
        List<String> name = new ArrayList<>();
        List<String> code = new ArrayList<>();
        switch (state) {
            case "1":

                name.add("请选择市");
                code.add("");
                break;
            case "2":

                name.add("请选择县");
                code.add("");
                break;
            default:
                name.add("请选择乡");
                code.add("");
                break;

        }

        while (cursor.moveToNext()) {
            name.add(cursor.getString(cursor
                    .getColumnIndex("OPTIONTEXT")));
            code.add(cursor.getString(cursor
                    .getColumnIndex("ID")));
        }
        terminalCode.setName(name);
        terminalCode.setCode(code);
        cursor.close();
        db.close();
        return terminalCode;
    }

    /**
     * Builds the same province list as queryProvince, but for editing an existing record. When the
     * record's first DataBean has a PROVINCECODE, index 0 shows the passed-in province label with
     * that code instead of the prompt, and that province may appear again among the rows.
     * getData() must be non-null with at least one element.
     */
    public TerminalCode queryProvinceModify(TerminalDateRegister terminalUpdate, String province) {
        db = getReadableDatabase();
        String sql = "SELECT * FROM " + DSS_CITYORTOWN + " where leves=2 and id<>'880000000000'";
        Cursor cursor = db.rawQuery(sql, null);
        TerminalCode terminalCode = new TerminalCode();
        List<String> name = new ArrayList<>();
        List<String> code = new ArrayList<>();
        if (TextUtils.isEmpty(terminalUpdate.getData().get(0).getPROVINCECODE())) {
            name.add("请选择省");
            code.add("");
        } else {
            name.add(province);
            code.add(terminalUpdate.getData().get(0).getPROVINCECODE());
        }
        while (cursor.moveToNext()) {
            name.add(cursor.getString(cursor
                    .getColumnIndex("OPTIONTEXT")));
            code.add(cursor.getString(cursor
                    .getColumnIndex("ID")));
        }
        terminalCode.setName(name);
        terminalCode.setCode(code);

        cursor.close();
        db.close();
        return terminalCode;

    }

    /**
     * [市,县,乡级]
     */
    public TerminalCode queryModifyRegion(String code_id, String state, TerminalDateRegister terminalUpdate, String city) {

        db = getReadableDatabase();
        String sql = "SELECT * FROM " + DSS_CITYORTOWN + " where prentid = ?";
        Cursor cursor = db.rawQuery(sql, new String[]{String.valueOf(code_id)});
        TerminalCode terminalCode = new TerminalCode();
        List<String> name = new ArrayList<>();
        List<String> code = new ArrayList<>();
        String firstName, firstCode;
        // state picks which code of the first DataBean seeds index 0: CITYCODE for "1",
        // DISTRICTCODE for "2" and TOWNSHIPCODE otherwise. A non-empty code is shown under the
        // passed-in label city at every level, while an empty one gives the matching prompt.
        switch (state) {
            case "1":
                if (TextUtils.isEmpty(terminalUpdate.getData().get(0).getCITYCODE())) {
                    firstName = "请选择市";
                    firstCode = "";
                } else {
                    firstName = city;
                    firstCode = terminalUpdate.getData().get(0).getCITYCODE();
                }
                break;
            case "2":
                if (TextUtils.isEmpty(terminalUpdate.getData().get(0).getDISTRICTCODE())) {
                    firstName = "请选择县";
                    firstCode = "";
                } else {
                    firstName = city;
                    firstCode = terminalUpdate.getData().get(0).getDISTRICTCODE();
                }
                break;
            default:
                if (TextUtils.isEmpty(terminalUpdate.getData().get(0).getTOWNSHIPCODE())) {
                    firstName = "请选择乡";
                    firstCode = "";
                } else {
                    firstName = city;
                    firstCode = terminalUpdate.getData().get(0).getTOWNSHIPCODE();
                }
                break;

        }

        name.add(firstName);
        code.add(firstCode);
        // For code_id "111111" the query still runs but its rows are skipped, so the result holds
        // only the index-0 entry.
        if (!code_id.equals("111111")) {
            while (cursor.moveToNext()) {
                name.add(cursor.getString(cursor
                        .getColumnIndex("OPTIONTEXT")));
                code.add(cursor.getString(cursor
                        .getColumnIndex("ID")));
            }
        }
        terminalCode.setName(name);
        terminalCode.setCode(code);
        cursor.close();
        db.close();
        return terminalCode;
    }

    /**
     * [查询区域名称]
     */
    public String queryProvince_id(String code_id) {
        db = getReadableDatabase();
        // Looks up the label of one region by its own id, returning "" when the id is unknown.
        String sql = "SELECT * FROM " + DSS_CITYORTOWN + " where id = ?";
        Cursor cursor = db.rawQuery(sql, new String[]{String.valueOf(code_id)});
        String strName = "";
        while (cursor.moveToNext()) {
            strName = cursor.getString(cursor
                    .getColumnIndex("OPTIONTEXT"));
        }
        cursor.close();
        db.close();
        return strName;
    }

    /**
     * [查询下级区域名称]
     */
    public String queryProvince(String code_id) {
        db = getReadableDatabase();
        // Only one label is returned even though several children may match: the last child of
        // code_id read from the cursor, or "" if it has none.
        String sql = "SELECT * FROM " + DSS_CITYORTOWN + " where prentid = ?";
        Cursor cursor = db.rawQuery(sql, new String[]{String.valueOf(code_id)});
        String strName = "";
        while (cursor.moveToNext()) {
            strName = cursor.getString(cursor
                    .getColumnIndex("OPTIONTEXT"));
        }
        cursor.close();
        db.close();
        return strName;
    }


    /**
     * [查询更新时间]
     */
    public String queryUpdateTime() {
        db = getReadableDatabase();
        // Sorting by updatedatetime descending with limit 1 yields the greatest value in the
        // column's own sort order; an empty table gives "".
        String sql = "select * from " + TERMINAL_INFO_BASIC + " order by updatedatetime desc limit 1";
        Cursor cursor = db.rawQuery(sql, null);
        String strName = "";
        while (cursor.moveToNext()) {
            strName = cursor.getString(cursor
                    .getColumnIndex("UPDATEDATETIME"));
        }
        Log.e("TAG_TIME", strName);
        cursor.close();
        db.close();
        return strName;
    }
}
