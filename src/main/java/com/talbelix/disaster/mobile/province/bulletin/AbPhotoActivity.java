/*
 * Lets the user pick photos for a disaster report from the device's image folders, or take a new
 * one with the camera. onCreate reads the report from the launching intent and binds the views. It
 * then starts an image scan on PhotoListHandler behind a progress dialog. When mHandler gets
 * IMAGE_SCAN_FINISH, it fills the list with the newest images first and builds the folder popup.
 * Choosing a folder rebuilds the list for that folder. A captured photo is added to the shared
 * ImageInfo counts, put first in the list and marked selected, and the confirm menu item stores
 * the original-size choice in PhotoListAdapter before closing.
 */
package com.talbelix.disaster.mobile.province.bulletin;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Message;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talbelix.disaster.mobile.model.bean.ImageFloder;
import com.talbelix.disaster.mobile.model.bean.ImageInfo;
import com.talbelix.disaster.mobile.model.vo.Report;
import com.talbelix.disaster.mobile.province.adapter.PhotoListAdapter;
import com.talbelix.disaster.mobile.province.base.handler.AbSuperHandler;
import com.talbelix.disaster.mobile.province.betas.R;
import com.talbelix.disaster.mobile.province.constant.Constants;
import com.talbelix.disaster.mobile.province.handler.PhotoListHandler;
import com.talbelix.disaster.mobile.province.utils.DisasterInfoUtil;
import com.talbelix.disaster.mobile.province.utils.ToastUtil;
import com.talbelix.disaster.mobile.province.win.ImageDirPopupWindow;
import com.talbelix.disaster.mobile.province.win.PhotoKindPopupWindow;
import com.talbelix.disaster.mobile.utils.DialogUtil;

import java.io.File;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public abstract class AbPhotoActivity extends AbBulletinService implements ImageDirPopupWindow.OnImageDirSelected {

	private ListView mListView;
	private ImageDirPopupWindow mImageDirPopupWindow;
	private TextView mChooseDir;
	private TextView mImageCount;
	private CheckBox mOriginalCheckBox;
	private RelativeLayout mBottomLy;
	private ImageInfo mImageInfo;
	private PhotoListHandler mPhotoListHandler;
	private PhotoListAdapter mPhotoListAdapter;
	private PhotoKindPopupWindow mPhotoKindPopupWindow;
	/**
	 * Holds the images of the folder now listed, sorted newest first; it stays null until a scan
	 * or a camera shot fills it.
	 */
	private List<File> mImgFiles;
	/**
	 * Target file of the current camera shot; it is kept across recreation through
	 * onSaveInstanceState so onActivityResult still knows where the photo was written.
	 */
	private File mDmtsImageFile;
	private TextView mTextView;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		this.setContentView(R.layout.activity_photo_list);

		// Must run first, because initTextView reads mReport and scanImages writes into the
		// ImageInfo and the handler made here.
		initData();
		// 拍照期间本页被回收重建时，取回照片路径供onActivityResult使用
		if (savedInstanceState != null && savedInstanceState.getString("Dmts_Image_File_Name") != null) {
			mDmtsImageFile = new File(savedInstanceState.getString("Dmts_Image_File_Name"));
		}

		// Views and the photo-kind popup are set up before the scan, so the result handler can
		// bind the list and pass that popup to the adapter.
		initTextView();

		scanImages();

		initEvent();
	}

	@Override
	public AbSuperHandler<?> getHandler() {
		return mHandler;
	}
	/**
	 * Returned by getHandler; when IMAGE_SCAN_FINISH arrives it closes the progress dialog opened
	 * in scanImages and then binds the scan result.
	 */
	AbSuperHandler<AbPhotoActivity> mHandler = new AbSuperHandler<AbPhotoActivity>(this){
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			switch (msg.what) {
			// 图片扫描完成
			case Constants.PhotoListConstant.IMAGE_SCAN_FINISH:
				DialogUtil.closeDialog(mDialog);
				// 为View绑定数据
				dataToView();
				// 初始化展示文件夹的popupWindw
				initListDirPopupWindw();
				break;
			}
		}
	};

	private void initData() {
		// The launching intent must carry the report under DISASTER_REPORT_DATA, since getExtras()
		// is used directly.
		mReport = (Report) getIntent().getExtras().get(AbItemActivity.DISASTER_REPORT_DATA);
		mImageInfo = new ImageInfo();
		mPhotoListHandler = new PhotoListHandler(this);

	}

	/**
	 * 初始化展示灾情信息的文本框
	 */
	protected void initTextView() {
		mTextView = (TextView) findViewById(R.id.item_disaster_text_view);
		mTextView.setText(DisasterInfoUtil.getDisasterInfo(this, mReport));

		mListView = (ListView) findViewById(R.id.photo_list_view);
		mImageCount = (TextView) findViewById(R.id.id_total_count);
		mChooseDir = (TextView) findViewById(R.id.id_choose_dir);
		mOriginalCheckBox = (CheckBox) findViewById(R.id.id_check_original);
		mBottomLy = (RelativeLayout) findViewById(R.id.id_bottom_relative_layout);

		initPopuWindow();

	}

	@SuppressLint("InflateParams")
	private void initPopuWindow() {
		if (mPhotoKindPopupWindow == null) {
			final View mPhotoKindList = LayoutInflater.from(this).inflate(R.layout.photo_kind_list_layout, null);
			// Created once; its width is half the screen and its height is the screen minus the
			// status bar, e.g. 1080x1920 with a 60px bar gives 540x1860.
			mPhotoKindPopupWindow = new PhotoKindPopupWindow(this, mPhotoKindList, (int) (mScreenWigth * 0.5), mScreenHeight
					- getStatusHeight());
		}
	}

	/**
	 * 初始化事件
	 */
	protected void initEvent() {
		/**
		 * 为底部的布局设置点击事件，弹出PopupWindow
		 */
		mBottomLy.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// 扫描未完成或没有外部存储时还没有文件夹列表
				if (mImageDirPopupWindow == null) {
					return;
				}
				mImageDirPopupWindow.setAnimationStyle(R.style.anim_popup_dir);
				mImageDirPopupWindow.showAsDropDown(mBottomLy, 0, 0);

				// 设置背景颜色变暗
				WindowManager.LayoutParams lp = getWindow().getAttributes();
				// Dims the activity to 30% opacity while the folder list is open; the dismiss
				// listener set in initListDirPopupWindw restores it.
				lp.alpha = .3f;
				getWindow().setAttributes(lp);
			}
		});
	}

	/**
	 * 扫描手机中的图片
	 */
	private void scanImages() {
		// Without mounted external storage no scan starts, so no dialog is shown and the folder
		// popup is never built.
		if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			ToastUtil.showToast(this, "暂无外部存储");
			return;
		}

		/**
		 * 显示进度条
		 */
		DialogUtil.updProgressDialog(mDialog, "正在扫描图片...");
		DialogUtil.showDialog(mDialog, true, false);

		/**
		 * 扫描图片数据
		 */
		mPhotoListHandler.getImages(mImageInfo);

	}

	/**
	 * 为View绑定数据
	 */
	private void dataToView() {
		// 如果扫描所得数据中没有文件夹,即画册文件
		if (mImageInfo.getImgDir() == null) {
			ToastUtil.showToast(getApplicationContext(), "没扫描到任何图片！");
			return;
		}

		// Lists the images of the folder chosen by the scan; the adapter gets that folder's path,
		// which addCameraImageFile later compares against.
		mImgFiles = mPhotoListHandler.filterDirImages(mImageInfo.getImgDir());
		
		sortImgFilesByLastModified(mImgFiles);

		// 初始化照片列表
		mPhotoListAdapter = new PhotoListAdapter(getApplicationContext(), mImgFiles, R.layout.photo_list_item,
				mImageInfo.getImgDir().getAbsolutePath(), mPhotoKindPopupWindow);
		mListView.setAdapter(mPhotoListAdapter);
		showImageCount(mImageInfo.getTotalCount());
	}

	/**
	 * Sorts in place, newest first. For lastModified values 100 and 200 the comparator returns 1,
	 * so the 200 file comes first; files with equal times keep their order because
	 * Collections.sort is stable.
	 */
	protected void sortImgFilesByLastModified(List<File> mImgFiles) {

		// 按最后修改时间倒序排列
		Collections.sort(mImgFiles, new Comparator<File>() {
			@Override
			public int compare(File f1, File f2) {
				long t1 = f1.lastModified();
				long t2 = f2.lastModified();
				return t1 < t2 ? 1 : (t1 == t2 ? 0 : -1);
			}
		});
	}

	private void showImageCount(int imageCount) {
		mImageCount.setText(imageCount + "张");
	}

	/**
	 * 初始化展示文件夹的popupWindw
	 */
	@SuppressLint("InflateParams")
	private void initListDirPopupWindw() {
		View listDir = LayoutInflater.from(getApplicationContext()).inflate(R.layout.list_dir, null);
		// Full width and 70% of the screen height, listing every folder found by the scan.
		mImageDirPopupWindow = new ImageDirPopupWindow(WindowManager.LayoutParams.MATCH_PARENT, (int) (mScreenHeight * 0.7),
				mImageInfo.getImageFloders(), listDir);

		mImageDirPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

			@Override
			public void onDismiss() {
				// 恢复背景颜色
				WindowManager.LayoutParams lp = getWindow().getAttributes();
				lp.alpha = 1.0f;
				getWindow().setAttributes(lp);
			}
		});
		// 设置选择文件夹的回调
		mImageDirPopupWindow.setOnImageDirSelected(this);
	}

	@Override
	public void selected(ImageFloder floder) {
		// Switching folders replaces the scan's folder in ImageInfo, so a later camera shot is put
		// into the list only if it lands in this folder.
		mImageInfo.setImgDir(new File(floder.getDir()));

		mImgFiles = mPhotoListHandler.filterDirImages(mImageInfo.getImgDir());

		sortImgFilesByLastModified(mImgFiles);

		// 初始化照片列表
		mPhotoListAdapter = new PhotoListAdapter(getApplicationContext(), mImgFiles, R.layout.photo_list_item,
				mImageInfo.getImgDir().getAbsolutePath(), mPhotoKindPopupWindow);
		mListView.setAdapter(mPhotoListAdapter);
		// Shows the chosen folder's own count, whereas scan results and camera shots show the
		// overall total.
		showImageCount(floder.getCount());
		mChooseDir.setText(floder.getName());
		mImageDirPopupWindow.dismiss();
	}

	public void onCapturePhotoMenu() {

		// The path is chosen before the camera starts, and the camera app writes the photo
		// straight into it through EXTRA_OUTPUT.
		mDmtsImageFile = mPhotoListHandler.getOutputMediaFile(Constants.PhotoListConstant.MEDIA_TYPE_IMAGE);
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(mDmtsImageFile));
		intent.putExtra("Dmts_Image_File_Name", mDmtsImageFile.getPath());
		startActivityForResult(intent, Constants.PhotoListConstant.CAPTURE_IMAGE_REQUEST_CODE);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Saved only while a shot target exists; onCreate reads it back under the same key.
		if (mDmtsImageFile != null) {
			outState.putString("Dmts_Image_File_Name", mDmtsImageFile.getPath());
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK && requestCode == Constants.PhotoListConstant.CAPTURE_IMAGE_REQUEST_CODE) {

			// Asks the media scanner to index the new file so it shows up in later scans and in
			// the gallery.
			Uri uri = Uri.parse("file://" + mDmtsImageFile.getPath());
			sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri));

			addCameraImageFile();

			// Needed when the photo was prepended to the list the adapter already holds.
			mPhotoListAdapter.notifyDataSetChanged();
		}
	}

	protected void addCameraImageFile() {

		File dmtsImageParentFile = mDmtsImageFile.getParentFile();

		// 图片数量加1。
		mImageInfo.setTotalCount(mImageInfo.getTotalCount() + 1);

		if (mImgFiles != null) {
			// Prepends the photo only when the listed folder is the photo's own folder; otherwise
			// the list is left as it is, while the counts still grow.
			if (mPhotoListAdapter.getCurrentDirPath().equals(dmtsImageParentFile.getPath())) {

				// 拍照的图片目录和画册附件目录是同一目录时，才添加到图片列表(mImgFiles)中，即始终在第一张显示
				mImgFiles.add(0, mDmtsImageFile);
			}

		} else {

			// No list yet means the scan found nothing, so the photo's folder becomes the current
			// directory for the adapter built below.
			mImgFiles = new ArrayList<File>();
			mImgFiles.add(0, mDmtsImageFile);
			mImageInfo.setImgDir(dmtsImageParentFile);
		}

		List<ImageFloder> floders = mImageInfo.getImageFloders();

		// With no folder list yet, a single entry for the photo's folder is made with count 1;
		// otherwise only the folder whose path matches gets its count raised.
		if (floders == null) {
			floders = new ArrayList<ImageFloder>();
			ImageFloder floder = new ImageFloder();
			floder.setCount(1);
			floder.setDir(mDmtsImageFile.getParentFile().getPath());
			floder.setFirstImagePath(mDmtsImageFile.getPath());
			floders.add(floder);
			mImageInfo.setImageFloders(floders);
		} else {
			for (ImageFloder floder : floders) {
				if (floder.getDir().equals(mDmtsImageFile.getParentFile().getPath())) {
					floder.setCount(floder.getCount() + 1);
					// 采用每次拍照保留最后一张的方案
					floder.setFirstImagePath(mDmtsImageFile.getPath());
				}
			}

		}

		// 默认选中拍摄的图片
		PhotoListAdapter.addSelectedImage(mDmtsImageFile.getPath(), null, mPhotoKindPopupWindow);
		// Created only when the scan found no images, like the list that dataToView builds.
		if (mPhotoListAdapter == null) {
			// 初始化照片列表
			mPhotoListAdapter = new PhotoListAdapter(getApplicationContext(), mImgFiles, R.layout.photo_list_item, mImageInfo
					.getImgDir().getAbsolutePath(), mPhotoKindPopupWindow);
			mListView.setAdapter(mPhotoListAdapter);
		}
		// Shows the overall total, e.g. 12 scanned images plus one shot shows 13.
		showImageCount(mImageInfo.getTotalCount());
	}

	@Override
	public boolean onCreateOptionsMenu(final Menu menu) {
		this.getMenuInflater().inflate(R.menu.once_photo_page_menu, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(final MenuItem item) {
		if (item.getItemId() == R.id.menu_confirm_action) {
			// Copies the original-size checkbox into a static adapter field before closing, so the
			// choice outlives this activity.
			PhotoListAdapter.mOriginal = mOriginalCheckBox.isChecked();
			finish();
		}
		
		if (item.getItemId() == R.id.menu_initial_camera_action) {
			onCapturePhotoMenu();
		}
		
		if (item.getItemId() == android.R.id.home) {
			finish();
		}

		// Every item, handled here or not, still goes to the superclass.
		return super.onOptionsItemSelected(item);
	}
	
	@Override
	public boolean isCrforVillage() {
		// compareTo ignores scale, so a value of 1.0 also counts as the village role, while 0 or 2
		// does not.
		BigDecimal crforVillage = BigDecimal.valueOf(getDisasterApp().getUser_2().getRelation().getCrforVillage());
		return crforVillage.compareTo(BigDecimal.ONE) == 0;
	}
	
}
