/*
 * Resends disaster photo records kept in local storage, working on the IntentService worker
 * thread. Each request first checks for Wi-Fi or 3G and does nothing without one; it then loads
 * every stored PhotoInfo, attaches its PhotoItem rows and uploads the record as JSON together with
 * the image streams in one call. Records with no items, and items whose file is gone, are deleted
 * from the DAOs as they are met. A record and its items are deleted only when the server reports
 * success, and an IOException on one record stops the loop, so later records wait for the next
 * run.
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
import com.talbelix.disaster.mobile.province.dao.impl.PhotoItemDao;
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
 * 在WiFi或3G网络下，重发已记录的灾情图片信息
 * </p>
 */
public class SendHistortyPhotoService extends IntentService {

    public static final String ACTION = "com.talbelix.disaster.mobile.province.base.service.send.SendHistortyPhotoService";

    protected static final String TAG = "SendHistortyPhotoService";

    public SendHistortyPhotoService() {
        // The name is handed to IntentService, which uses it for its worker thread.
        this("Threed[SendHistortyPhotoService]...");
    }

    public SendHistortyPhotoService(String name) {
        super(name);
    }

    @Override
    public void onCreate() {
        super.onCreate();

        Log.i(TAG, "创建历史灾情图片发送服务[SendHistortyPhotoService]...");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        Log.i(TAG, "关闭历史灾情图片发送服务[SendHistortyPhotoService]...");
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
        // Without Wi-Fi or 3G the stored records are left untouched for a later request.
        if (!checkNetworkType())
            return;
        try {
            List<PhotoInfo> infos = queryPhotoInfo();
            exSendPhotos(infos);
        } catch (IOException e) {
            // Reached when exeSendPhoto rethrows; records not yet processed in this run stay
            // stored.
            Log.w(TAG, "灾情图片发送失败！");
            e.printStackTrace();
        }
    }

    /**
     * <p>
     * 获取重发的灾情图片信息
     * </p>
     */
    public List<PhotoInfo> queryPhotoInfo() {
        return new PhotoInfoDao(getApplicationContext()).getPhotoInfos();
    }

    /**
     * <p>
     * 执行重发
     * </p>
     * @param infos
     * @throws IOException
     */
    protected void exSendPhotos(List<PhotoInfo> infos) throws IOException {
        for (PhotoInfo info : infos) {
            PhotoItemDao photoItemDao = new PhotoItemDao(getApplicationContext());
            List<PhotoItem> photoItems = photoItemDao.getPhotoItems(String.valueOf(info.getId()));
            // A record with no PhotoItem rows has nothing to upload, so it is deleted and skipped.
            if (photoItems.isEmpty()) {
                new PhotoInfoDao(getApplicationContext()).detPhotoInfo(String.valueOf(info.getId()));
                continue;
            }
            // The items are attached before sending because both the JSON body and getFileSteams
            // read them from the PhotoInfo.
            info.setPhotoItems(photoItems);
            exeSendPhoto(info);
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

            // Assigned before the empty check so the finally block closes whatever streams were
            // opened.
            params = getFileSteams(photoInfo);
            // If every item's file was missing, nothing is uploaded and the record is kept,
            // although getFileSteams has already deleted its items.
            if (params.isEmpty())
                return;

            ResultSet rs = RestfulUtil.uploadCallRestful(ResultSet.class, rsUrl, strObjects, params);
            // Only a successful result removes the items and then the record; a failed result
            // keeps both for another run.
            if (rs.isOptResult()) {
                String id = String.valueOf(photoInfo.getId());
                new PhotoItemDao(context).delPhotoItems(id);
                new PhotoInfoDao(context).detPhotoInfo(id);
            }
        } catch (IOException e) {
            Log.w(TAG, "灾情图片发送失败！");
            // Rethrown so the caller's loop stops; onHandleIntent logs it.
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
        // Deprecated variant of getFileSteams that returns File objects; it prunes missing files
        // from PhotoItemDao the same way.
        List<PhotoItem> photoItems = photoInfo.getPhotoItems();
        List<File> files = new ArrayList<File>();
        for (PhotoItem photoItem : photoItems) {
            File file = new File(photoItem.getClientFilePath());
            if (file.exists())
                files.add(new File(photoItem.getClientFilePath()));
            else
                new PhotoItemDao(getApplicationContext()).delPhotoItem(String.valueOf(photoItem.getId()));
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
            File file = new File(photoItem.getClientFilePath());
            // A missing file has its PhotoItem row deleted so it is not retried; the remaining
            // items are still sent.
            if (!file.exists()) {
                new PhotoItemDao(getApplicationContext()).delPhotoItem(String.valueOf(photoItem.getId()));
                continue;
            }
            // Each stream is keyed by the bare file name, for example photo.jpg for a path ending
            // in /photo.jpg, and exeSendPhoto closes it through RestfulUtil.closeStream.
            InputStream is = ImageUtil.bitmapToInputStream(file.getPath());
            files.add(new RestfulUtil.Entry<String, InputStream>(file.getName(), is));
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
}
