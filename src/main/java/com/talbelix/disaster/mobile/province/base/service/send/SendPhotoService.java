/*
 * Sends one disaster photo record, passed in as a Serializable extra, to the server on the
 * IntentService worker thread. If there is no Wi-Fi or 3G, or if the upload throws or the server
 * reports failure, the record is stored through PhotoInfoDao, the same store
 * SendHistortyPhotoService reads when resending. Only images whose item carries this client's type
 * and IMEI and whose file exists are attached. If none qualify, nothing is sent and nothing is
 * recorded.
 */
package com.talbelix.disaster.mobile.province.base.service.send;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.talbelix.disaster.mobile.model.vo.PhotoInfo;
import com.talbelix.disaster.mobile.model.vo.PhotoItem;
import com.talbelix.disaster.mobile.model.vo.ResultSet;
import com.talbelix.disaster.mobile.province.constant.Constants;
import com.talbelix.disaster.mobile.province.dao.impl.PhotoInfoDao;
import com.talbelix.disaster.mobile.province.utils.ImageUtil;
import com.talbelix.disaster.mobile.utils.NetworkUtil;
import com.talbelix.disaster.mobile.utils.RestfulUtil;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.codehaus.jackson.map.ObjectMapper;

/**
 * <p>
 * 发送灾情图片
 * </p>
 * <p>
 * WiFi或3G网络下直接发送，否则记录为待重发的灾情图片信息
 * </p>
 */
public class SendPhotoService extends IntentService {

    public static final String ACTION = "com.talbelix.disaster.mobile.province.base.service.send.SendPhotoService";

    protected static final String TAG = "SendPhotoService";

    /**
     * Extra key under which callers put the PhotoInfo to send.
     */
    public static final String DISASTER_PHOTO_INFO =
        "com.talbelix.disaster.mobile.province.base.service.send.SendPhotoService_DISASTER_PHOTO_DATA";

    public SendPhotoService() {
        // The name is handed to IntentService for its worker thread.
        this("Threed[SendPhotoService]...");
    }

    public SendPhotoService(String name) {
        super(name);
    }

    @Override
    public void onCreate() {
        super.onCreate();

        Log.i(TAG, "创建灾情图片发送服务[SendPhotoService]...");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        Log.i(TAG, "关闭灾情图片发送服务[SendPhotoService]...");
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * <p>
     * 该方法在单独线程中运行
     * </p>
     */
    @Override
    protected void onHandleIntent(Intent intent) {
        // Read before the network check so the record can be stored even when no upload is
        // attempted.
        PhotoInfo photoInfo = (PhotoInfo) intent.getSerializableExtra(DISASTER_PHOTO_INFO);
        if (!checkNetworkType()) {
            recordSendFailureData(photoInfo);
            return;
        }
        try {
            exeSendPhoto(photoInfo);
        } catch (IOException e) {
            Log.w(TAG, "灾情图片发送失败！");
            // The record was already stored by exeSendPhoto before the exception reached here.
            e.printStackTrace();
        }
    }

    /**
     * <p>
     * 执行发送
     * </p>
     * @param photoInfo
     * @throws IOException
     */
    protected void exeSendPhoto(PhotoInfo photoInfo) throws IOException {
        List<RestfulUtil.Entry<String, InputStream>> params = null;
        try {
            Context context = getApplicationContext();
            String rsUrl = Constants.RestfulUrlConstants.getUrlBySendDisasterPhotos(context);
            String strObjects = new ObjectMapper().writeValueAsString(photoInfo);

            // Assigned before the empty check so the finally block closes any opened streams.
            params = getFileSteams(photoInfo);
            // An empty list returns without uploading or storing the record.
            if (params.isEmpty())
                return;

            ResultSet rs = RestfulUtil.uploadCallRestful(ResultSet.class, rsUrl, strObjects, params);
            // A false result from the server stores the record for a later resend, the same as a
            // network error.
            if (!rs.isOptResult()) {
                recordSendFailureData(photoInfo);
            }
        } catch (IOException e) {
            recordSendFailureData(photoInfo);
            // Rethrown after storing so onHandleIntent logs the failure.
            throw e;
        } finally {
            RestfulUtil.closeStream(params);
        }
    }

    /**
     * <p>
     * 获取图片路径
     * </p>
     * @param photoInfo PhotoInfo
     * @return File[]
     */
    @Deprecated
    protected File[] getFiles(PhotoInfo photoInfo) {
        // Deprecated variant that returns every item's path without checking existence or
        // ownership.
        List<PhotoItem> photoItems = photoInfo.getPhotoItems();
        List<File> files = new ArrayList<File>();
        for (PhotoItem photoItem : photoItems) {
            files.add(new File(photoItem.getClientFilePath()));
        }

        return files.toArray(new File[0]);
    }

    /**
     * <p>
     * 获取图片流
     * </p>
     * @param photoInfo PhotoInfo
     * @return List Entry<String, InputStream>
     * @throws IOException
     */
    protected List<RestfulUtil.Entry<String, InputStream>> getFileSteams(PhotoInfo photoInfo)
        throws IOException {
        List<PhotoItem> photoItems = photoInfo.getPhotoItems();
        List<RestfulUtil.Entry<String, InputStream>> files = new ArrayList<RestfulUtil.Entry<String, InputStream>>();
        for (PhotoItem photoItem : photoItems) {
            String clientType = photoItem.getClientType();
            String clientImei = photoItem.getClientImei();
            File file = new File(photoItem.getClientFilePath());
            // Items from another client type or IMEI, and missing files, are skipped without
            // touching the DAO, unlike the history resend.
            if ((Constants.CLIENT_TYPE.equals(clientType) && Constants.CLIENT_IMEI.equals(clientImei))
                && file.exists()) {
                // The second argument is the negation of isOriginal: a record marked original
                // passes false, and any other record passes true.
                InputStream is = ImageUtil.bitmapToInputStream(file.getPath(), !photoInfo.isOriginal());
                files.add(new RestfulUtil.Entry<String, InputStream>(file.getName(), is));
            }
        }
        return files;
    }

    /**
     * <p>
     * 判断网络类型
     * </p>
     */
    private boolean checkNetworkType() {
        Context context = getApplicationContext();
        return NetworkUtil.isWifi(context) || NetworkUtil.is3G(context);
    }

    /**
     * 记录发送失败的灾情图片信息，以便重发
     */
    private void recordSendFailureData(PhotoInfo photoInfo) {
        Context context = getApplicationContext();
        // Called in three cases: no suitable network, a failed server result, and an IOException
        // during upload.
        new PhotoInfoDao(context).addPhotoInfo(photoInfo);
    }
}
