/*
 * Runs read-only queries on a SQLite database shipped as an app asset. It covers two tables:
 * terminal records looked up by card number, and a region table of ids, names and parent ids. Each
 * method opens a readable handle into the shared db field, runs one query, copies the rows into
 * strings or objects, and closes the cursor and the database before returning. Single-value
 * lookups walk every row and keep the last one, returning "" when nothing matches; list lookups
 * return an empty list instead. Terminals point to a parent terminal through parentid, and the
 * commander-card queries follow that link either upward or downward.
 */
package com.talbelix.disaster.beidou.mode;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.readystatesoftware.sqliteasset.SQLiteAssetHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 北斗手机号码本
 */
public class BdPhoneBookDB extends SQLiteAssetHelper{
    /**
     * The asset database file that SQLiteAssetHelper opens under this name. Version 1 is passed to
     * the superclass.
     */
    static private String DATABASE_NAME ="jz_mobile_data.db";
    static private int DATABASE_VERSION = 1;

    /**
     * 终端基础信息表
     */
    static private String TERMINAL_INFO_BASIC = "terminal_info_basic";



    /**
     * 省市区镇-基础表
     */
    static private String DSS_CITYORTOWN = "dss_cityortown";


    /**
     * Each query reassigns this field and closes it at the end, so no handle stays open between
     * calls. All methods write to this one field.
     */
    private SQLiteDatabase db = null;

    public BdPhoneBookDB(Context context){
        super(context,DATABASE_NAME,null,DATABASE_VERSION);
    }


    /**
     * 查询省份信息
     */
    public List<BdPhoneBookProvince> queryProvinceData() {
        db = getReadableDatabase();
        // Both level 1 and level 2 regions are kept, so the list mixes the two levels, in
        // ascending id order.
        String sql = "SELECT * FROM "+DSS_CITYORTOWN+" where leves='1' or leves='2' order by id asc";
        Cursor cursor = db.rawQuery(sql,null);
        // Column indexes are looked up once before the loop and reused for every row.
        int id = cursor.getColumnIndex("ID");
        int optionText = cursor.getColumnIndex("OPTIONTEXT");
        int optionValue = cursor.getColumnIndex("OPTIONVALUE");
        int prentId =  cursor.getColumnIndex("PRENTID");
        int leves = cursor.getColumnIndex("LEVES");
        List<BdPhoneBookProvince> bdPhoneBookProvinces = new ArrayList<BdPhoneBookProvince>();
        while (cursor.moveToNext()){
            BdPhoneBookProvince bdPhoneBookProvince = new BdPhoneBookProvince();
            // The region id becomes the province code. The manager's getProvinceNameByCode matches
            // a terminal's province code against this value.
            bdPhoneBookProvince.setProvinceCode(cursor.getString(id));
            bdPhoneBookProvince.setProvinceName(cursor.getString(optionText));
            bdPhoneBookProvince.setOptionValue(cursor.getString(optionValue));
            bdPhoneBookProvince.setPrentId(cursor.getString(prentId));
            bdPhoneBookProvince.setLeves(cursor.getInt(leves));
            bdPhoneBookProvinces.add(bdPhoneBookProvince);
        }
        cursor.close();
        db.close();
        return bdPhoneBookProvinces;
    }



    /**
     * 查询编码（根据北斗卡号查询北斗终端所属的地址编码）
     */
    public String queryCityNameBybianma(String compasscard) {
        db = getReadableDatabase();
        // Returns the terminal's raw PROVINCECODE value, not a region name. An unknown card gives
        // "".
        String sql = "SELECT * FROM "+TERMINAL_INFO_BASIC+" where compasscard=?";
        Cursor cursor = db.rawQuery(sql,new String[]{String.valueOf(compasscard)});
        String name = "";
        while (cursor.moveToNext()){
            name = cursor.getString(cursor.getColumnIndex("PROVINCECODE"));
        }
        cursor.close();
        db.close();
        return name;
    }
    /**
     * 查询城市(根据北斗卡号查询北斗终端所属的地市)
     */
    public String queryCityName(String compasscard) {
        db = getReadableDatabase();
        // The subquery finds the terminal's province code, and the outer query turns that id into
        // its region name. If no terminal or no region matches, the result is "".
        String sql = "SELECT * FROM "+DSS_CITYORTOWN+" where id=(SELECT provincecode FROM "+TERMINAL_INFO_BASIC+" where compasscard=?)";
        Cursor cursor = db.rawQuery(sql,new String[]{String.valueOf(compasscard)});
        String name = "";
        while (cursor.moveToNext()){
            name = cursor.getString(cursor.getColumnIndex("OPTIONTEXT"));
        }
        cursor.close();
        db.close();
        return name;
    }

    /**
     * 查询城市(根据IMEI查询北斗终端所属的地市)
     */
    public String queryImeiname(String imei) {
        db = getReadableDatabase();
        // The same lookup as queryCityName, but the terminal is found by imei instead of card
        // number.
        String sql = "SELECT * FROM "+DSS_CITYORTOWN+" where id=(SELECT provincecode FROM "+TERMINAL_INFO_BASIC+" where imei=?)";
        Cursor cursor = db.rawQuery(sql,new String[]{String.valueOf(imei)});
        String name = "";
        while (cursor.moveToNext()){
            name = cursor.getString(cursor.getColumnIndex("OPTIONTEXT"));
        }
        cursor.close();
        db.close();
        return name;
    }



    /**
     * 查询指挥机（根据北斗卡号查询所属的指挥机卡号）
     */
    public synchronized String queryCompasscard(String compasscard) {
        db = getReadableDatabase();
        // The inner query takes the parentid of the terminal with this card; the outer query
        // returns the card of the terminal with that id, provided its cardtype is 1. Example: a
        // card whose parentid is 7 yields the card of terminal 7 if that terminal has cardtype 1,
        // otherwise "".
        String sql = "SELECT * FROM "+ TERMINAL_INFO_BASIC +" where cardtype = 1 AND terminal_id =(select t.parentid from " + TERMINAL_INFO_BASIC + " t where t.compasscard = ?)";
        Cursor cursor = db.rawQuery(sql,new String[]{String.valueOf(compasscard)});
        String name = "";
        while (cursor.moveToNext()){
            name = cursor.getString(cursor.getColumnIndex("COMPASSCARD"));
        }
        Log.e("SQL_BdCard",name);
        cursor.close();
        db.close();
        return name;
    }

    /**
     * 查询指挥机（根据地区编码查询该地区的指挥机卡号）
     * @param area 地区的编码
     */
    public List<String> queryBdFlagPlaneCard(String area) {

        List<String> bdCard = new ArrayList<String>();
        db = getReadableDatabase();
        // Only cardtype 1 rows in the given region that have a non-null card are returned, in the
        // order the database yields them.
        String sql = "SELECT * FROM "+ TERMINAL_INFO_BASIC +" where provincecode = ? and compasscard is not null and cardtype = 1 ";
        Cursor cursor = db.rawQuery(sql,new String[]{String.valueOf(area)});
        int compasscard = cursor.getColumnIndex("COMPASSCARD");
        while (cursor.moveToNext()){
            bdCard.add(cursor.getString(compasscard));
        }
        cursor.close();
        db.close();
        return bdCard;
    }

    /**
     * 查询指定指挥机下属的北斗卡号
     * @param flagPlaneId 指挥机卡号
     */
    public List<String> queryBdCard(String flagPlaneId) {

        List<String> bdCard = new ArrayList<String>();
        db = getReadableDatabase();
        // The opposite direction from queryCompasscard. It finds the terminal_id of the given card
        // and returns every terminal whose parentid equals it. There is no cardtype filter and no
        // null-card filter here.
        String sql = "SELECT * FROM "+ TERMINAL_INFO_BASIC +" where parentid =  (select t.terminal_id from "+TERMINAL_INFO_BASIC+" t where t.compasscard = ?)";
        Cursor cursor = db.rawQuery(sql,new String[]{String.valueOf(flagPlaneId)});
        int compasscard = cursor.getColumnIndex("COMPASSCARD");
        while (cursor.moveToNext()){
            bdCard.add(cursor.getString(compasscard));
        }
        cursor.close();
        db.close();
        return bdCard;
    }

    /**
     * 按北斗卡号、人名或号码模糊查询，获取北斗卡号、省、市、区、镇编码、人名、号码
     * @param data 查询条件
     */
    public List<BdPhoneBookEntity> queryBdData(String data) {

        db = getReadableDatabase();
        String sql = "SELECT * FROM " + TERMINAL_INFO_BASIC + " where compasscard LIKE ? " + "or realname LIKE ? " + "or mobile LIKE ?";
        // Wrapping the term in % turns each of the three columns into a substring match; for
        // example "138" becomes "%138%". The same pattern fills all three placeholders. Any % or _
        // typed by the user also acts as a wildcard.
        String pattern = "%" + data + "%";
        Cursor cursor = db.rawQuery(sql,new String[]{pattern, pattern, pattern});
        List<BdPhoneBookEntity> bdPhoneBookEntities = new ArrayList<BdPhoneBookEntity>();
        int compasscard = cursor.getColumnIndex("COMPASSCARD");
        int provincecode = cursor.getColumnIndex("PROVINCECODE");
        int citycode = cursor.getColumnIndex("CITYCODE");
        int districtcode = cursor.getColumnIndex("DISTRICTCODE");
        int townshipcode = cursor.getColumnIndex("TOWNSHIPCODE");
        int realname = cursor.getColumnIndex("REALNAME");
        int mobile = cursor.getColumnIndex("MOBILE");
        while (cursor.moveToNext()){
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
     * 根据编码查询地区名称
     */
    public String queryProvince_id(String code_id) {
        db = getReadableDatabase();
        String sql = "SELECT * FROM "+DSS_CITYORTOWN+" where id = ?";
        Cursor cursor = db.rawQuery(sql,new String[]{String.valueOf(code_id)});
        String name = "";
        while (cursor.moveToNext()){
            name = cursor.getString(cursor.getColumnIndex("OPTIONTEXT"));
        }
        cursor.close();
        db.close();
        return name;
    }
    /**
     * 根据上级编码查询下级地区名称
     */
    public String queryProvince(String code_id) {
        db = getReadableDatabase();
        // Finds the rows whose parent is the given code. Only the last row's name survives the
        // loop, so one name comes back even when there are several children.
        String sql = "SELECT * FROM "+DSS_CITYORTOWN+" where prentid = ?";
        Cursor cursor = db.rawQuery(sql,new String[]{String.valueOf(code_id)});
        String name = "";
        while (cursor.moveToNext()){
            name = cursor.getString(cursor.getColumnIndex("OPTIONTEXT"));
        }
        cursor.close();
        db.close();
        return name;
    }

    /**
     * 查询更新时间
     *
     */
    public String queryUpdateTime() {
        db = getReadableDatabase();
        // Sorts by newest updatedatetime with limit 1, so at most one row is read. An empty table
        // gives "".
        String sql = "select * from " + "TERMINAL_INFO_BASIC" + " order by updatedatetime desc limit 1" ;
        Cursor cursor = db.rawQuery(sql,null);
        String time ="";
        while (cursor.moveToNext()){
            time = cursor.getString(cursor.getColumnIndex("UPDATEDATETIME"));
        }
        Log.e("TAG_TIME",time);
        cursor.close();
        db.close();
        return time;
    }


}
