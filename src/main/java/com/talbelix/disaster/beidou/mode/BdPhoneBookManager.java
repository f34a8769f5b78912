/*
 * Process-wide singleton between the screens and BdPhoneBookDB. It keeps one database helper and
 * the context from its first creation. After loadProvinceData has run, it caches the province list
 * and answers name lookups from that cache without touching the database. The getters that feed
 * spinners put the bd_spinner_selected string at index 0 of each list, so real entries start at
 * index 1.
 */
package com.talbelix.disaster.beidou.mode;

import android.content.Context;
import android.text.TextUtils;

import com.talbelix.disaster.beidou.R;
import com.talbelix.disaster.mobile.core.app.DisasterApp;

import java.util.List;

/*
*
*北斗手机号码本业务层
 */
public class BdPhoneBookManager {

    /**
     * volatile lets the double-checked locking in getInstance see a fully built object.
     */
    private static volatile BdPhoneBookManager instance = null;
    private BdPhoneBookDB terminalDao = null;
    private Context context = null;
    /**
     * Null until loadProvinceData runs. Until then getProvinceNameByCode returns "".
     */
    private List<BdPhoneBookProvince> bdPhoneBookProvinceList = null;

    private BdPhoneBookManager(Context context) {
        this.context = context;
        terminalDao = new BdPhoneBookDB(context);
    }

    /**
     * 获取北斗手机号码本管理器对象
     * @param context 上下文对象
     * @return 返回管理器对象
     */
    public static BdPhoneBookManager getInstance(Context context) {
        // Only the first caller's context is stored; contexts passed on later calls are ignored.
        if (instance == null) {
            synchronized (BdPhoneBookManager.class) {
                if (instance == null) {
                    instance = new BdPhoneBookManager(context);
                }
            }
        }
        return instance;
    }

    /**
     * 获取北斗手机号码本数据库操作对象
     * @return 返回数据库对象
     */
    public BdPhoneBookDB getTerminalDao() {
        // Builds a new helper on the application context on each call instead of returning
        // terminalDao.
        return new BdPhoneBookDB(DisasterApp.getContext());
    }

    /**
     * 加载省份数据
     */
    public void loadProvinceData() {
        // Reloading swaps in a new list object, so lists already handed out by
        // getBdPhoneBookProvinceList keep the old data.
        bdPhoneBookProvinceList = terminalDao.queryProvinceData();
        BdPhoneBookProvince bdPhoneBookProvince = new BdPhoneBookProvince();
        // A placeholder entry with level -1 is put at index 0, so a lookup by code "000000"
        // returns its name.
        bdPhoneBookProvince.setProvinceCode("000000");
        bdPhoneBookProvince.setProvinceName(context.getString(R.string.bd_spinner_selected));
        bdPhoneBookProvince.setOptionValue("");
        bdPhoneBookProvince.setPrentId("");
        bdPhoneBookProvince.setLeves(-1);
        bdPhoneBookProvinceList.add(0,bdPhoneBookProvince);
    }

    /**
     * 获取省份数据
     */
    public List<BdPhoneBookProvince> getBdPhoneBookProvinceList() {
        return bdPhoneBookProvinceList;
    }

    /**
     * 获取指定省份的指挥机卡号码
     * @param provinceCode 参数省的编码
     * @return 返回指定省的指挥机号码
     */
    public List<String> getBdFlagPlaneCardNum(String provinceCode){
        List<String> list = terminalDao.queryBdFlagPlaneCard(provinceCode);
        // Each query returns a new list, so inserting the placeholder here does not affect other
        // callers.
        list.add(0,context.getString(R.string.bd_spinner_selected));
        return list;
    }

    /**
     * 获取指定指挥机的北斗卡号码
     * @param flagPlaneCardNum 参数指挥机卡号码
     * @return 返回指定指挥机的北斗卡号码
     */
    public List<String> getBdCardNum(String flagPlaneCardNum){
        List<String> list = terminalDao.queryBdCard(flagPlaneCardNum);
        list.add(0,context.getString(R.string.bd_spinner_selected));
        return list;
    }

    /**
     * 根据条件查询北斗终端数据
     * @param data 参数（本参数是查询的条件）
     * @return 返回查询到的北斗终端数据
     */
    public List<BdPhoneBookEntity> searchBdData(String data){
        return terminalDao.queryBdData(data);
    }


    /**
     * 通过北斗卡号查询指挥机的卡号
     * @param bdCardNum 参数（本参数是给定的北斗卡号）
     * @return 返回 给定北斗卡号对应的指挥机卡号
     */
    public String getFlagPlanceCardNum(String bdCardNum){
        return terminalDao.queryCompasscard(bdCardNum);
    }

    /**
     * 根据省的编码获取省份名称
     */
    public String getProvinceNameByCode(String provinceCode) {
        String res = "";
        if (!TextUtils.isEmpty(provinceCode) && bdPhoneBookProvinceList != null){
            // Linear scan where the first match wins. A code missing from the list, or a null or
            // empty code, returns "".
            for(BdPhoneBookProvince item : bdPhoneBookProvinceList){
                if(provinceCode.equals(item.getProvinceCode())){
                    res = item.getProvinceName();
                    break;
                }
            }
        }
        return res;
    }
}
