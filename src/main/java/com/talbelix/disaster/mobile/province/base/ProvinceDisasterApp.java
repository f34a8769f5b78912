/*
 * Supplies the province build's pieces to DisasterApp: the user from UserDao, the unit-switch item
 * array, the version-check URL, the start of the history photo upload service, and trajectory
 * reporting. sendTrajectory reads rates and switches from string resources and starts up to two
 * uploads through the given service, a normal one and an hd one, each with its own listener. Each
 * listener builds its upload URL by replacing placeholders such as {imei}, {userid}, {x} and {y}
 * in a template. The listeners share the helpers for building a comma-separated BeiDou short
 * message and for looking up a flag card number through IBDService.
 */
package com.talbelix.disaster.mobile.province.base;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.Log;

import com.bdth.bdservice.IBDService;
import com.bdth.bdservice.data.BD1PositionData;
import com.talbelix.disaster.beidou.mode.BdPhoneBookManager;
import com.talbelix.disaster.mobile.core.app.DisasterApp;
import com.talbelix.disaster.mobile.core.service.send.ITrajectorySendService;
import com.talbelix.disaster.mobile.model.vo.CreditionRelation;
import com.talbelix.disaster.mobile.province.base.service.send.SendHistortyPhotoService;
import com.talbelix.disaster.mobile.province.betas.R;
import com.talbelix.disaster.mobile.province.constant.Constants;
import com.talbelix.disaster.mobile.province.dao.impl.UserDao;
import com.talbelix.disaster.mobile.province.handler.ReportItemValueHandler;
import com.talbelix.disaster.mobile.utils.BeiDouUtil;
import com.talbelix.disaster.mobile.utils.ToolsUtil;
import com.talbelix.disaster.mobile.utils.VersionUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class ProvinceDisasterApp extends DisasterApp {

    private static final String TAG = "ProvinceDisasterApp";

    @Override
    public void initUserInfo() {
        setUser(new UserDao(this).getUser());
    }

    @Override
    public void setSwitchUnitIndexItems() {
        // This writes a static field of ReportItemValueHandler, so every user of that class sees
        // this array.
        ReportItemValueHandler.switchUnitIndexItems = getResources().getStringArray(R.array.index_item_unit_switch);
    }

    @Override
    public void checkVersionUpdate() {
        VersionUtil.checkVersionUpdate(this, new VersionUtil.IVersionListener() {

            @Override
            public String getUpdateUrl(String appId, String apkId) {
                // No download URL is supplied; only the check URL is built from the version code.
                return null;
            }

            @Override
            public String getCheckUrl(String code) {
                return Constants.RestfulUrlConstants.getUrlByCheckUpdate(ProvinceDisasterApp.this, code);
            }
        });
    }

    @Override
    public void sendDisasterPhotos() {
        Intent intent = new Intent();
        intent.setClass(getApplicationContext(), SendHistortyPhotoService.class);
        startService(intent);
    }

    @Override
    public void sendTrajectory(ITrajectorySendService traService) {
        // Integer.valueOf throws NumberFormatException if the resource is not a number.
        // Boolean.valueOf gives true only for "true", ignoring case, and false for anything else.
        int traRate = Integer.valueOf(getString(com.talbelix.disaster.beidou.R.string.trajectory_upload_rate));
        boolean traSwitch = Boolean.valueOf(getString(com.talbelix.disaster.beidou.R.string.trajectory_upload_switch));
        boolean traBdSwitch = Boolean.valueOf(getString(com.talbelix.disaster.beidou.R.string.bd_trajectory_upload_switch));
        if (traSwitch) {
            traService.onSend(traRate, traBdSwitch, listener);
        }

        // The hd upload is configured separately, so none, one or both uploads may start.
        int hdTraRate = Integer.valueOf(getString(com.talbelix.disaster.beidou.R.string.hd_trajectory_upload_rate));
        boolean hdTraSwitch = Boolean.valueOf(getString(com.talbelix.disaster.beidou.R.string.hd_trajectory_upload_switch));
        boolean hdTraBdSwitch = Boolean.valueOf(getString(com.talbelix.disaster.beidou.R.string.hd_bd_trajectory_upload_switch));
        if (hdTraSwitch) {
            traService.onSend(hdTraRate, hdTraBdSwitch, hdListener);
        }
    }

    /**
     * Each handle step replaces one distinct placeholder, so the order does not change the result.
     * A placeholder absent from the template is left as it is.
     */
    ITrajectorySendService.IGetTrajectoryListener listener = new ITrajectorySendService.IGetTrajectoryListener() {
        @Override
        public String getUrl() {

            String url = Constants.RestfulUrlConstants.getUrlByTrajectoryUpload(getContext());
            url = handleImei(url);
            url = handleAppid(url);
            url = handleUserid(url);
            url = handleLocation(url);
            url = handleTerminalVersion(url);
            url = handleCompassCard(url);

            Log.d(TAG, url);

            // handleUrl returns its input unchanged.
            return handleUrl(url);
        }

        @Override
        public String getPromptMsg() {
            return null;
        }

        @Override
        public String getShortMessage(IBDService bdService) {
            return buildShortMessage(bdService);
        }

        @Override
        public long getFlagPlaneCardNum(IBDService bdService) {
            return getFlagPlaneCardNumber(bdService);
        }

        @Override
        public DisasterApp getDisasterApp() {
            return ProvinceDisasterApp.this;
        }

        @Override
        public Context getContext() {
            return getApplicationContext();
        }

        @Override
        public void success(int what, String message, Object obj) {
            Log.d(TAG, message);
        }

        @Override
        public void failure(int what, String message) {
            Log.d(TAG, message);
        }
    };

    /**
     * Unlike the normal listener, this one also fills {usedDate} and {geoPosInfo} and does not
     * fill {compassCard}.
     */
    ITrajectorySendService.IGetTrajectoryListener hdListener = new ITrajectorySendService.IGetTrajectoryListener() {
        @Override
        public String getUrl() {

            String url = Constants.RestfulUrlConstants.getUrlByHdTrajectoryUpload(getContext());
            url = handleImei(url);
            url = handleAppid(url);
            url = handleUserid(url);
            url = handleUsedDate(url);
            url = handleLocation(url);
            url = handleGeoPosInfo(url);
            url = handleTerminalVersion(url);

            Log.d(TAG, url);

            return handleUrl(url);
        }

        @Override
        public String getPromptMsg() {
            return null;
        }

        @Override
        public String getShortMessage(IBDService bdService) {
            return buildShortMessage(bdService);
        }

        @Override
        public long getFlagPlaneCardNum(IBDService bdService) {
            return getFlagPlaneCardNumber(bdService);
        }

        @Override
        public DisasterApp getDisasterApp() {
            return ProvinceDisasterApp.this;
        }

        @Override
        public Context getContext() {
            return getApplicationContext();
        }

        @Override
        public void success(int what, String message, Object obj) {
            Log.d(TAG, message);
        }

        @Override
        public void failure(int what, String message) {
            Log.d(TAG, message);
        }
    };

    /**
     * String.replace replaces every occurrence, and it throws NullPointerException if the
     * replacement is null. That applies here and to the account in handleUserid.
     */
    final String handleAppid(String url) {
        return url.replace("{appId}", getString(com.talbelix.disaster.beidou.R.string.trajectory_appid));
    }

    final String handleUserid(String url) {
        return url.replace("{userid}", getUser_2().getAccount());
    }

    final String handleGeoPosInfo(String url) {
        CreditionRelation relation = getUser_2().getRelation();
        // A user without a relation gets an empty {geoPosInfo}; otherwise the regional name is
        // URL-encoded.
        return relation == null ? url.replace("{geoPosInfo}", "") : url.replace("{geoPosInfo}", handleURLEncoder(relation.getCivilRegionalism().getCivilRegionalismName()));
    }

    final String handleUsedDate(String url) {
        // The current date is formatted with FORMATE_04 and then URL-encoded.
        return url.replace("{usedDate}", handleURLEncoder(ToolsUtil.getCurrentDateToString(ToolsUtil.DateType.FORMATE_04)));
    }

    final String handleImei(String url) {
        return url.replace("{imei}", Constants.CLIENT_IMEI);
    }

    final String handleTerminalVersion(String url) {
        // The device model is URL-encoded, so a model "A B" is inserted as "A+B".
        return url.replace("{terminalVersion}", handleURLEncoder(Build.MODEL));
    }

    /**
     * Uses the first element of getBDICInfo as the card number. If the service is unbound or the
     * remote call fails, {compassCard} becomes "0".
     */
    final String handleCompassCard(String url) {
        if (getBdService() != null) {
            try {
                return url.replace("{compassCard}", String.valueOf(getBdService().getBDICInfo()[0]));
            } catch (RemoteException ex) {
                Log.d(TAG, "获取北斗卡号失败！" + ex.getMessage());
            }
        } else {
            Log.d(TAG, "获取北斗卡号失败：获取北斗服务绑定失败！");
        }

        return url.replace("{compassCard}", "0");
    }

    /**
     * x comes from index 0 and y from index 1 of the last known location. Without a location, both
     * placeholders become empty.
     */
    final String handleLocation(String url) {
        String x = "";
        String y = "";

        double[] location = obtainGpsOrNetworkLastKnownLocation();

        if (location != null) {
            x = String.valueOf(location[0]);
            y = String.valueOf(location[1]);
        }

        return url.replace("{x}", x).replace("{y}", y);
    }

    final String handleUrl(String url) {
        return url;
    }

    /**
     * On UnsupportedEncodingException the text is returned unencoded. Every Java platform must
     * support UTF-8, though.
     */
    final String handleURLEncoder(String text) {
        try {
            text = URLEncoder.encode(text, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            Log.d(TAG, "URL编码错误！");
        }
        return text;
    }

    /**
     * Joins the message type, device model, app id, card number, account and the "x,y" location
     * with commas, for example "T,M,A,123,u,x,y". The result then goes through
     * BeiDouUtil.bdShortMessageCode.
     */
    final String buildShortMessage(IBDService bdService) {
        String messageType = getString(com.talbelix.disaster.beidou.R.string.bd_message_type) + ",";
        String deviceModel = Build.MODEL + ",";
        String appid = getString(com.talbelix.disaster.beidou.R.string.trajectory_appid) + ",";
        String card = getBDICInfo(bdService) + ",";
        String userAccount = getUser_2().getAccount() + ",";
        String location = getBDLocation(bdService);
        String message = new StringBuffer()
                .append(messageType)
                .append(deviceModel)
                .append(appid)
                .append(card)
                .append(userAccount)
                .append(location).toString();

        message = BeiDouUtil.bdShortMessageCode(message);

        return message;
    }

    /**
     * A card number of 0 is treated as no card. The phone book entry is parsed with
     * Integer.valueOf, which throws NumberFormatException on non-numeric text, and the result is
     * widened to long.
     */
    final long getFlagPlaneCardNumber(IBDService bdService) {

        try {
            int bdNum = bdService.getBDICInfo()[0];
            if (bdNum != 0) {
                String flagString = BdPhoneBookManager.getInstance(this).getFlagPlanceCardNum("" + bdNum);
                if (!TextUtils.isEmpty(flagString)) {
                    return Integer.valueOf(flagString);
                }
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }

        // Returns 0 when there is no card, no flag entry, or the remote call fails.
        return 0L;
    }

    /**
     * Returns 0 when the remote call fails.
     */
    final int getBDICInfo(IBDService bdService) {
        int result = 0;
        try {
            result = bdService.getBDICInfo()[0];
        } catch (RemoteException ex) {
            Log.d(TAG, "获取北斗卡号失败！" + ex.getMessage());
        }
        return result;
    }

    /**
     * Prefers the BeiDou position. If either coordinate is null or empty, it falls back to the
     * last GPS or network location. In that branch only, x is cut to 10 characters and y to 8: for
     * example, "116.39748123" becomes "116.397481" and "39.9087202" becomes "39.90872".
     */
    final String getBDLocation(IBDService bdService) {
        String x = "";
        String y = "";
        try {
            BD1PositionData bdData = bdService.getBD1PositionData();
            x = bdData.getLonStr();
            y = bdData.getLatStr();
        } catch (RemoteException e) {
            Log.d(TAG, "获取北斗位置信息失败！");
        }
        if (x == null || "".equals(x) || y == null || "".equals(y)) {
            double[] location = obtainGpsOrNetworkLastKnownLocation();
            if (location != null) {
                x = Double.toString(location[0]);
                y = Double.toString(location[1]);
            }
            if (x != null && x.length() > 10) {
                x = x.substring(0, 10);
            }
            if (y != null && y.length() > 8) {
                y = y.substring(0, 8);
            }
        }
        StringBuilder sb = new StringBuilder();
        // Null values are written as empty, so the result always has the comma: both empty gives
        // ",".
        sb.append(x == null ? "" : x).append(",");
        sb.append(y == null ? "" : y);

        return sb.toString();
    }


}
