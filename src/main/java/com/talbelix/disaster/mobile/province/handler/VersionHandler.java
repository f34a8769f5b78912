/*
 * Checks the server for a newer app version, asks the user whether to update, downloads the
 * package with a progress bar, and hands it to the system installer. checkVersionUpdate runs the
 * check on a worker thread and stores any result in the static mApk, which isUpdate then reports.
 * showNoticeDialog leads to downoadApk, whose download thread reads mApk's ids to build the URL,
 * so a successful check must come first. The download sets mApkFile, and installApk reads it to
 * start the installer and then ends the process.
 */
package com.talbelix.disaster.mobile.province.handler;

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

import com.talbelix.disaster.beidou.R;
import com.talbelix.disaster.mobile.model.vo.Apk;
import com.talbelix.disaster.mobile.model.vo.VResultSet;
import com.talbelix.disaster.mobile.province.base.handler.AbSuperHandler;
import com.talbelix.disaster.mobile.province.constant.Constants;
import com.talbelix.disaster.mobile.utils.BeanUtil;
import com.talbelix.disaster.mobile.utils.DialogUtil;
import com.talbelix.disaster.mobile.utils.NetworkUtil;
import com.talbelix.disaster.mobile.utils.RestfulUtil;
import com.talbelix.disaster.mobile.utils.ToolsUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

public class VersionHandler {

	public static String TAG = "VersionManageHandler";
	/**
	 * Holds the server's update info from the last check; non-null means an update is pending, and
	 * it is cleared on "later" or when the download reaches end of stream.
	 */
	private static Apk mApk;
	/* 取消更新标志位 */
	private static boolean cancelUpdate;
	/**
	 * Set only in executeDownload, after the file name passes the directory check.
	 */
	private static File mApkFile;

	/**
	 * 检查软件版本是否需要更新
	 */
	public static void checkVersionUpdate(final Context context) {
		// The check does network I/O, so it runs off the calling thread; callers learn its result
		// only through isUpdate.
		new Thread(new CheckVersionUpdateThread(context)).start();
	}

	public static boolean isUpdate() {
		return mApk != null;
	}

	/**
	 * 获取软件版本号
	 */
	public static int getVersionCode(Context context) {
		// Falls back to 0 when the package lookup fails; the check thread sends this value in the
		// update URL.
		int versionCode = 0;
		try {
			/* 获取软件版本号 */
			PackageManager manager = context.getPackageManager();
			PackageInfo info = manager.getPackageInfo(context.getPackageName(),
					0);
			versionCode = info.versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			Log.w(TAG, "获取系统版本号失败！");
		}
		return versionCode;
	}

	/**
	 * 获取软件版本名称
	 */
	public static String getVersionName(Context context) {
		// Falls back to an empty string when the package lookup fails.
		String versionName = "";
		try {
			/* 获取软件版本名称 */
			PackageManager manager = context.getPackageManager();
			PackageInfo info = manager.getPackageInfo(context.getPackageName(),
					0);
			versionName = info.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			Log.w(TAG, "获取系统版本名称失败！");
		}
		return versionName;
	}

	/**
	 * 显示软件更新对话框
	 */
	public static void showNoticeDialog(final Context context) {
		// mApk is kept here because the download thread needs its app and apk ids.
		DialogInterface.OnClickListener okListener = new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				/* 显示下载对话框 */
				downoadApk(context);
			}
		};
		DialogInterface.OnClickListener cancelListener = new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				// With mApk cleared, isUpdate returns false until the next successful check.
				mApk = null;
			}
		};
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle(R.string.alert_title_info_prompt);
		builder.setMessage(R.string.soft_update_prompt);
		builder.setNegativeButton(R.string.soft_update_later, cancelListener);
		builder.setPositiveButton(R.string.soft_update_now, okListener);
		DialogUtil.showDialog(builder, false, false);
	}

	/**
	 * 显示软件下载对话框
	 */
	private static ProgressDialog showDownloadDialog(Context context) {
		// The bar counts bytes; executeDownload sets its maximum from the response's
		// Content-Length.
		ProgressDialog mProgress = new ProgressDialog(context);
		mProgress.setTitle(R.string.soft_update_download);
		mProgress.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		mProgress.setIndeterminate(false);
		DialogUtil.showDialog(mProgress, false, false);
		return mProgress;
	}

	/**
	 * 下载apk文件
	 */
	public static void downoadApk(Context context) {
		/* 显示下载进度对话框 */
		ProgressDialog mProgress = showDownloadDialog(context);
		// The dialog is created before the worker starts, and the worker dismisses it in its
		// finally block.
		new Thread(new DownloadApkThread(context, mProgress)).start();
	}

	/**
	 * 安装apk文件
	 */
	public static void installApk(Context context) {
		// 判断是否下载了APK
		if (mApkFile.exists()) {
			// This runs on the download thread, so FLAG_ACTIVITY_NEW_TASK lets startActivity work
			// from a plain Context; the file URI and package MIME type route it to the installer.
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.setDataAndType(Uri.parse("file://" + mApkFile.toString()),
					"application/vnd.android.package-archive");
			context.startActivity(intent);
			// 关闭程序
			android.os.Process.killProcess(android.os.Process.myPid());
		}
	}

	// --------------------------------------------------------------------------

	/**
	 * 检查新版本线程
	 */
	static class CheckVersionUpdateThread implements Runnable {

		private Context mContext;
		private AbSuperHandler<Context> mHandler;

		public CheckVersionUpdateThread(Context context) {
			this.mContext = context;
			this.mHandler = new AbSuperHandler<Context>(mContext) {
				@Override
				public void handleMessage(Message msg) {
				}
			};
		}

		@Override
		public void run() {
			try {
				String vcode = String.valueOf(VersionHandler
						.getVersionCode(mContext));
				if (NetworkUtil.isNetworkAvailable(mContext)) {
					// Only with a network does it call the check endpoint; the result data map is
					// converted into an Apk bean.
					VResultSet resultSet = RestfulUtil
							.getCallRestful(
									VResultSet.class,
									Constants.RestfulUrlConstants
											.getUrlByCheckUpdate(mContext,
													vcode));
					mApk = BeanUtil.mapToBean(Apk.class,
							(Map<String, Object>) resultSet.getResultData());
				} else {
					/* 无网络连接提示 */
					Message message = Message.obtain();
					message.obj = mContext
							.getString(R.string.alert_network_not_available);
					mHandler.sendMessage(message);
					Log.w(TAG,
							message.obj.toString() + "，检查新版本失败！");
				}
			} catch (Exception ex) {
				// Every failure is only logged, and mApk keeps whatever value it had before.
				Log.w(TAG, "检查新版本失败！", ex);
			}
		}
	}

	// --------------------------------------------------------------------------

	/**
	 * 下载APK线程
	 */
	static class DownloadApkThread implements Runnable {

		private Context mContext;
		private ProgressDialog mProgress;

		public DownloadApkThread(Context context, ProgressDialog progressDialog) {
			this.mContext = context;
			this.mProgress = progressDialog;
		}

		@Override
		public void run() {
			// Declared outside the try so the finally block can disconnect it.
			HttpURLConnection conn = null;
			try {
				// 判断SD卡是否挂载
				if (Environment.getExternalStorageState().equals(
						Environment.MEDIA_MOUNTED)) {
					// Reached only when external storage is mounted; otherwise nothing downloads
					// and finally just dismisses the dialog.
					conn = getHttpURLConnection();
					/* 下载文件 */
					executeDownload(conn);
				}
			} catch (IOException e) {
				// 下载失败，忽略
			} finally {
				// IOExceptions are swallowed above, so the dialog is dismissed on success, failure
				// and the unmounted case alike.
				if (conn != null) {
					conn.disconnect();
				}
				// 取消下载对话框显示
				mProgress.dismiss();
			}
		}

		/**
		 * 通过URL得到连接
		 * 
		 * @throws IOException
		 */
		HttpURLConnection getHttpURLConnection() throws IOException {
			// Builds the download URL from mApk's ids, so a check must have set mApk.
			URL url = new URL(Constants.RestfulUrlConstants.getUrlByUpdateDownload(
						mContext, mApk.getAppId(),
						mApk.getApkId()));
			HttpURLConnection conn = (HttpURLConnection) url.openConnection();
			conn.connect();// 连接会话
			return conn;
		}

		/**
		 * 获取文件名称，响应中没有文件名时按下载失败处理
		 */
		String getFileName(HttpURLConnection conn) throws IOException {
			// For "attachment; filename=\"app.apk\"", splitting on ';' and then '=' gives
			// "\"app.apk\"", and stripping quotes and trimming gives app.apk. getName keeps only
			// the last path segment, so "../x.apk" becomes x.apk.
			String disposition = conn.getHeaderField("Content-Disposition");
			if (disposition == null) {
				throw new IOException("No Content-Disposition");
			}
			String temp[] = disposition.split(";");
			for (String con : temp) {
				if (con.contains("filename")) {
					return new File(con.split("=")[1].replace("\"", "").trim())
							.getName();
				}
			}
			// run treats this like any other IOException: no file is written and the dialog
			// closes.
			throw new IOException("No file name in Content-Disposition");
		}

		/**
		 * 执行下载
		 */
		void executeDownload(HttpURLConnection conn) throws IOException {
			InputStream is = null;
			FileOutputStream fos = null;
			try {
				// 获得文件转化为byte流
				is = conn.getInputStream();
				// 判断文件目录是否存在
				File downDir = Constants.VersionUpdateConstant.DOWNLOAD_SAVE_DIR;
				if (!downDir.exists()) {
					downDir.mkdir();
				}
				// 获得文件长度
				mProgress.setMax(conn.getContentLength());
				File apkFile = new File(downDir, getFileName(conn));
				// Rejects names that do not resolve directly inside downDir. For example, ".."
				// makes the canonical parent differ from downDir.
				File apkParent = apkFile.getCanonicalFile().getParentFile();
				if (apkParent == null
						|| !apkParent.equals(downDir.getCanonicalFile())) {
					throw new IOException("Invalid file name: " + apkFile.getName());
				}
				// Assigned only after the check, so installApk never receives a rejected path.
				mApkFile = apkFile;
				fos = new FileOutputStream(mApkFile);
				int count = 0;
				byte[] buf = new byte[Constants.VersionUpdateConstant.FILE_CACHE_SIZE];
				do {
					// read returns -1 at end of stream; progress is updated before that check.
					int numread = is.read(buf);
					count += numread;
					mProgress.setProgress(count);// 更新下载进度
					// Zero or negative reads end the download: mApk is cleared and installation
					// starts from this worker thread.
					if (numread <= 0) {
						// 下载完成
						mApk = null;
						installApk(mContext);
						break;
					}
					// 写入文件
					fos.write(buf, 0, numread);
				} while (!cancelUpdate);// 取消时停止下载
			} finally {
				// 关闭流
				ToolsUtil.closeStream(fos, is);
			}
		}
	}
}
