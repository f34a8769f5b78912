/*
 * Finds photos on external storage for the photo picker and names files for new camera shots.
 * getImages walks the DCIM and Pictures trees recursively on a new thread, records each folder
 * that directly holds images, fills the given ImageInfo and then signals the activity's handler
 * with IMAGE_SCAN_FINISH. The handler side must read the ImageInfo only after that message,
 * because the worker thread writes it.
 */
package com.talbelix.disaster.mobile.province.handler;

import android.os.Environment;

import com.talbelix.disaster.mobile.model.bean.ImageFloder;
import com.talbelix.disaster.mobile.model.bean.ImageInfo;
import com.talbelix.disaster.mobile.province.base.activity.SuperActivity;
import com.talbelix.disaster.mobile.province.constant.Constants;
import com.talbelix.disaster.mobile.utils.ToolsUtil;

import java.io.File;
import java.io.FileFilter;
import java.util.ArrayList;
import java.util.List;

/**
 * 照片列表处理：扫描外部存储的照片目录、列出目录中的图片、生成拍照文件. <br>
 * 
 */
public class PhotoListHandler {

    /**
     * Supplies the handler that the scan-finished message is sent to.
     */
    private SuperActivity mActivity;

    /**
     * Matches regular files by extension, ignoring case: "A.JPG" and "b.png" pass, "c.gif" and
     * folders do not.
     */
    private static final FileFilter IMAGE_FILTER = new FileFilter() {
        @Override
        public boolean accept(File file) {
            String name = file.getName().toLowerCase();
            return file.isFile() && (name.endsWith(".jpg") || name.endsWith(".jpeg") || name.endsWith(".png"));
        }
    };

    public PhotoListHandler(SuperActivity activity) {
        this.mActivity = activity;
    }

    /**
     * Scans the photo folders (DCIM and Pictures) of the external storage on a worker thread. Every
     * folder holding images becomes an ImageFloder; the folder with the most images becomes the
     * current one. IMAGE_SCAN_FINISH is then sent to the activity's handler.
     */
    public void getImages(final ImageInfo imageInfo) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                List<ImageFloder> floders = new ArrayList<ImageFloder>();
                scanDir(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), floders);
                scanDir(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), floders);

                // A strict comparison keeps the first folder found on a tie: DCIM comes before
                // Pictures, and a parent before its subfolders, so DCIM/Camera with 40 beats
                // Pictures/Shots with 40.
                int maxCount = 0;
                for (ImageFloder floder : floders) {
                    if (floder.getCount() > maxCount) {
                        maxCount = floder.getCount();
                        imageInfo.setImgDir(new File(floder.getDir()));
                        imageInfo.setTotalCount(maxCount);
                    }
                }
                // No folder found: the list stays null, as AbPhotoActivity expects.
                if (!floders.isEmpty()) {
                    imageInfo.setImageFloders(floders);
                }
                // The message is sent even when nothing was found, so the waiting page always gets
                // an answer.
                mActivity.getHandler().sendEmptyMessage(Constants.PhotoListConstant.IMAGE_SCAN_FINISH);
            }
        }).start();
    }

    private void scanDir(File dir, List<ImageFloder> floders) {
        File[] files = dir.listFiles();
        // listFiles returns null for an unreadable path or a non-directory; such a branch is
        // skipped.
        if (files == null) {
            return;
        }
        // Only images directly in this folder are counted; subfolders become their own entries.
        List<File> images = filterDirImages(dir);
        if (!images.isEmpty()) {
            ImageFloder floder = new ImageFloder();
            floder.setDir(dir.getAbsolutePath());
            floder.setFirstImagePath(images.get(0).getAbsolutePath());
            floder.setCount(images.size());
            floders.add(floder);
        }
        for (File file : files) {
            // Folders whose names start with "." are not scanned, and neither is anything inside
            // them.
            if (file.isDirectory() && !file.getName().startsWith(".")) {
                scanDir(file, floders);
            }
        }
    }

    /**
     * 列出目录中的图片文件
     */
    public List<File> filterDirImages(File dir) {
        List<File> images = new ArrayList<File>();
        File[] files = dir.listFiles(IMAGE_FILTER);
        // An unreadable folder yields an empty list rather than null.
        if (files != null) {
            for (File file : files) {
                images.add(file);
            }
        }
        return images;
    }

    /**
     * 生成拍照文件：DCIM/Camera/IMG_<日期>.jpg
     */
    public File getOutputMediaFile(int type) {
        // Only the image media type is handled; any other type gets null.
        if (type != Constants.PhotoListConstant.MEDIA_TYPE_IMAGE) {
            return null;
        }
        File mediaStorageDir = Constants.PhotoListConstant.DMTS_IMAGES_MEDIA_STORAGE_DIR;
        if (!mediaStorageDir.exists()) {
            // Creates the missing parent folders; the returned File is not created on disk here.
            mediaStorageDir.mkdirs();
        }
        String timeStamp = ToolsUtil.getCurrentDateToString(Constants.PhotoListConstant.DMTS_IMAGES_DATE_FORMAT);
        return new File(mediaStorageDir, Constants.PhotoListConstant.DMTS_IMAGES_PREFIX + timeStamp
                + Constants.PhotoListConstant.DMTS_IMAGES_SUFFIX);
    }
}
