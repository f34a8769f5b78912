/*
 * Drives an in-app update. checkVersionUpdate asks the server on a background thread and, on
 * success, stores the offered Apk in the static mApk, which isUpdate then reports. Choosing update
 * in showNoticeDialog calls downoadApk, which shows a progress dialog and starts a second thread;
 * that thread streams the package into DOWNLOAD_SAVE_DIR, records it in mApkFile and hands it to
 * installApk. The static fields mApk, mApkFile and cancelUpdate are the only link between these
 * steps, so the check must finish before a download starts.
 */
package com.talbelix.disaster.mobile.utils;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Message;
import android.util.Log;

import com.talbelix.disaster.mobile.core.R;
import com.talbelix.disaster.mobile.province.base.handler.AbSuperHandler;
import com.talbelix.disaster.mobile.province.constant.Constants;
import com.talbelix.disaster.mobile.model.vo.Apk;
import com.talbelix.disaster.mobile.model.vo.VResultSet;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

/**
 * 版本更新工具类。可以用于检查版本，弹出提示，下载并未本地安装。
 */
public class VersionUtil {

    public static String TAG = "VersionUtil";


    /**
     * 定义一个Apk对象。
     */
    private static Apk mApk;

    /**
     * Set by the download thread to the file being written, then read by installApk; it is null
     * until a download reaches that point.
     */
    private static File mApkFile;

    /**
     * 是否取消更新。
     */
    private static boolean cancelUpdate = false;

    /**
     * 检查更新。
     *
     * @param context        上下文。
     * @param versionHandler 检查更新处理对象。
     */
    public static void checkVersionUpdate(Context context,
                                          IVersionListener versionHandler) {
        // The installed versionCode (0 if the lookup fails) is passed as text, e.g. 12 becomes
        // "12", for the listener to build the check URL.
        String vcode = String.valueOf(getVersionCode(context));
        String checkUrl = versionHandler.getCheckUrl(vcode);
        // The check runs off the calling thread and this method returns at once; isUpdate stays
        // false until that thread has stored mApk.
        new Thread(new CheckVersionUpdateThread(context, checkUrl)).start();
    }



    /**
     * 版本更新处理接口。<br/>
     * 用于与服务器交互，以便获取更新Apk包。
     */
    public static interface IVersionListener {
        /**
         * 获取检查版本的url地址。
         *
         * @param vcode 客户端的版本号。
         * @return 返回检查版本的url地址。
         */
        String getCheckUrl(String vcode);

        /**
         * 获取更新Apk的下载链接。
         *
         * @param appId appId。
         * @param apkId apkId。
         */
        String getUpdateUrl(String appId, String apkId);

    }

    /**
     * 检查版本更新。
     */
    static class CheckVersionUpdateThread implements Runnable {
        /**
         * Its handleMessage is empty, so the offline message sent below has no effect beyond the
         * log line.
         */
        private AbSuperHandler<Context> mHandler;

        private Context mContext;

        private String mCheckUrl;

        public CheckVersionUpdateThread(Context context, String checkUrl) {
            this.mCheckUrl = checkUrl;
            this.mContext = context;
            this.mHandler = new AbSuperHandler<Context>(
                    this.mContext) {
                @Override
                public void handleMessage(Message msg) {
                }
            };
        }

        public void run() {
            try {
                // Offline, only a warning is produced; online, the reply is read as a VResultSet
                // and its resultData map is bound to an Apk.
                if (NetworkUtil.isNetworkAvailable(mContext)) {
                    VResultSet resultSet = RestfulUtil
                            .getCallRestful(VResultSet.class,
                                    mCheckUrl);
                    // 将返回的数据解析为自定义对象Apk
                    mApk = BeanUtil.mapToBean(Apk.class,
                            (Map) resultSet.getResultData());
                } else {
                    Message message = Message.obtain();
                    message.obj = mContext
                            .getString(R.string.alert_network_not_available);

                    mHandler.sendMessage(message);
                    Log.w(TAG,
                            message.obj.toString() + "，检查新版本失败！");
                }
            } catch (Exception ex) {
                // Any failure, including a resultData that is not a Map, is logged and leaves mApk
                // as it was.
                Log.w(TAG, "检查新版本失败！", ex);
            }
        }
    }

    /**
     * 判断当前项目是否可以更新。
     *
     * @return 如果返回Ture则可以更新，否则返回False。
     */
    public static boolean isUpdate() {
        // True from a successful check until the user chooses to update later, or until the
        // download reaches end of stream.
        return mApk != null;
    }

    /**
     * 获取项目的版本代码。
     *
     * @param context 需要映射的上下文。
     * @return 返回版本代码。
     */
    public static int getVersionCode(Context context) {
        // Falls back to 0 when the app's own package cannot be found.
        int versionCode = 0;
        try {
            // 获取packagemanager的实例
            PackageManager packageManager = context.getPackageManager();
            // getPackageName()是你当前类的包名，0代表是获取版本信息
            PackageInfo packageInfo = packageManager.getPackageInfo(
                    context.getPackageName(), 0);
            versionCode = packageInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            Log.w(TAG, "获取系统版本号失败！");
        }
        return versionCode;
    }

    /**
     * 获取项目的版本名称。
     *
     * @param context 需要映射的上下文。
     * @return 返回版本名称的字符串。
     */
    public static String getVersionName(Context context) {
        // Falls back to an empty string when the lookup fails.
        String versionName = "";
        try {
            // 获取packagemanager的实例
            PackageManager packageManager = context.getPackageManager();
            // getPackageName()是你当前类的包名，0代表是获取版本信息
            PackageInfo packageInfo = packageManager.getPackageInfo(
                    context.getPackageName(), 0);
            versionName = packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            Log.w(TAG, "获取系统版本名称失败！");
        }
        return versionName;
    }

    /**
     * 弹出更新提示。
     *
     * @param context        上下文。
     * @param versionHandler 检查版本处理接口。
     */
    public static void showNoticeDialog(final Context context,
                                        final IVersionListener versionHandler) {
        // 构造对话框
        DialogInterface.OnClickListener confiListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // 显示下载对话框
                downoadApk(context, versionHandler);
            }
        };
        DialogInterface.OnClickListener cancelListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // Declining clears the offer, so isUpdate returns false until the next check.
                mApk = null;
            }
        };

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(R.string.alert_title_info_prompt);
        builder.setMessage(R.string.soft_update_prompt);
        builder.setNegativeButton(R.string.soft_update_later, cancelListener);
        builder.setPositiveButton(R.string.soft_update_now, confiListener);

        DialogUtil.showDialog(builder, false, false);
    }

    /**
     * 显示下载提示对话框。
     *
     * @return 返回进度条对象。
     */
    private static ProgressDialog showDownloadDialog(Context context) {
        ProgressDialog progressDialog = new ProgressDialog(context);
        progressDialog.setTitle(R.string.soft_update_download);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        // Determinate style, so the byte counts set by the download thread are shown against the
        // Content-Length maximum.
        progressDialog.setIndeterminate(false);

        DialogUtil.showDialog(progressDialog, false, false);
        return progressDialog;
    }

    /**
     * 下载新版本的Apk。
     */
    public static void downoadApk(Context context,
                                  IVersionListener versionHandler) {
        ProgressDialog progressDialog = showDownloadDialog(context);
        // mApk must already be set by a successful check; its two ids select the package to fetch.
        String updateUrl = versionHandler.getUpdateUrl(mApk.getAppId(), mApk.getApkId());
        // The dialog is handed to the thread, which dismisses it when the download ends or fails.
        new Thread(new DownloadApkThread(context, progressDialog, updateUrl)).start();
    }

    static class DownloadApkThread implements Runnable {

        private Context mContext;

        private String mUpdateUrl;

        private ProgressDialog mProgress;

        public DownloadApkThread(Context context, ProgressDialog progress, String updateUrl) {
            this.mContext = context;
            this.mUpdateUrl = updateUrl;
            this.mProgress = progress;
        }

        public void run() {
            HttpURLConnection conn = null;
            try {
                // Nothing is downloaded unless external storage is mounted, yet the dialog is
                // still dismissed in finally.
                if (Environment.getExternalStorageState().equals(
                        Environment.MEDIA_MOUNTED)) {
                    conn = getHttpURLConnection();
                    executeDownload(conn);
                }
            } catch (IOException e) {
                // 下载失败时只关闭对话框
            } finally {
                // Runs after success, after an IOException and after any other exception: the
                // connection is released and the progress dialog closed.
                if (conn != null) {
                    conn.disconnect();
                }
                // 隐藏当前下载对话框
                mProgress.dismiss();
            }
        }

        /**
         * 获取HttpURLConnection对象。
         *
         * @return 返回HttpURLConnection对象。
         * @throws IOException 异常。
         */
        HttpURLConnection getHttpURLConnection() throws IOException {
            URL url = new URL(mUpdateUrl);
            // 创建连接
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            // Connecting here makes response headers such as Content-Disposition readable by
            // getFileName.
            conn.connect();
            return conn;
        }

        /**
         * 获取Content-Disposition后值。
         *
         * @param conn HttpURLConnection对象。
         * @return 返回 Content-Disposition 后值。
         * @throws IOException 响应中没有文件名时，按下载失败处理。
         */
        String getFileName(HttpURLConnection conn) throws IOException {
            String disposition = conn.getHeaderField("Content-Disposition");
            if (disposition == null) {
                throw new IOException("No Content-Disposition");
            }
            // The first part containing filename wins, e.g. attachment; filename="app.apk" yields
            // the part after '=' with quotes removed, giving app.apk.
            String[] contents = disposition.split(";");
            for (String con : contents) {
                if (con.contains("filename")) {
                    return con.split("=")[1].replace("\"", "");
                }
            }
            throw new IOException("No file name in Content-Disposition");
        }

        /**
         * 执行下载。
         *
         * @param conn HttpURLConnection对象。
         * @throws IOException 异常。
         */
        void executeDownload(HttpURLConnection conn) throws IOException {
            InputStream is = null;
            FileOutputStream fos = null;
            try {
                is = conn.getInputStream();
                // 创建保存文件目录
                File dir = Constants.VersionUpdateConstant.DOWNLOAD_SAVE_DIR;
                // mkdir creates only the last directory level. Also, getContentLength used below
                // is -1 when the server sends no length.
                if (!dir.exists()) {
                    dir.mkdir();
                }
                // 设置进度条最大值
                mProgress.setMax(conn.getContentLength());
                //create apk
                mApkFile = new File(dir, getFileName(conn));
                // The file's canonical path must start with the directory's canonical path plus a
                // separator. A header name such as ../x.apk, which resolves outside
                // DOWNLOAD_SAVE_DIR, is therefore rejected with an IOException.
                String dirPath = dir.getCanonicalPath() + File.separator;
                if (!mApkFile.getCanonicalPath().startsWith(dirPath)) {
                    throw new IOException("Invalid file name: " + mApkFile.getName());
                }
                // 创建文件
                fos = new FileOutputStream(mApkFile);
                // count sums the bytes read and drives the progress bar; the buffer size comes
                // from FILE_CACHE_SIZE.
                int count = 0;
                byte buf[] = new byte[Constants.VersionUpdateConstant.FILE_CACHE_SIZE];
                do {
                    // read returns -1 at end of stream, which takes the install branch.
                    // cancelUpdate is checked only after each write, so cancelling stops without
                    // installing and leaves a partial file.
                    int numread = is.read(buf);
                    count += numread;
                    // 设置进度条的当前位置
                    mProgress.setProgress(count);
                    // 读取完毕后安装
                    if (numread <= 0) {
                        // 清空mApk
                        mApk = null;
                        // mApk was cleared just before, so isUpdate is already false when the
                        // installer is launched.
                        installApk(mContext);
                        break;
                    }
                    fos.write(buf, 0, numread);
                } while (!cancelUpdate);// 点击取消就停止下载.
            } finally {
                //close stream
                ToolsUtil.closeStream(fos, is);
            }
        }
    }

    /**
     * 安装新的软件包。
     */
    public static void installApk(Context context) {
        // Returns silently if the file is missing; mApkFile must have been set by a download, or
        // the call fails with a NullPointerException.
        if (!mApkFile.exists()) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // NEW_TASK lets the installer start from a non-Activity context, such as the one held by
        // the download thread.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setDataAndType(Uri.parse("file://" + mApkFile.toString()),
                "application/vnd.android.package-archive");
        // startActivity returns at once, and the process is then killed, so nothing after this
        // call in the caller runs.
        context.startActivity(intent);
        // 结束掉当前进程
        android.os.Process.killProcess(android.os.Process.myPid());
    }
}
