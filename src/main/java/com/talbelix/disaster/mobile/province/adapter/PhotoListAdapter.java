/*
 * Builds the cells for the image files of one directory and tracks selection across every adapter
 * instance through static lists. mSelectedImage holds the selected paths. mPhotoItems holds one
 * PhotoItem per selected path, carrying its chosen theme and the ViewHolder of the cell last
 * showing it. Tapping a cell toggles its selection. Selecting also opens the PhotoKindPopupWindow,
 * when one was given, and its callback writes the chosen kind into the PhotoItem and redraws that
 * cell's theme label. The static state outlives each adapter and is reset by clearSelectedPhotos.
 */
package com.talbelix.disaster.mobile.province.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.talbelix.disaster.mobile.model.bean.PhotoItem;
import com.talbelix.disaster.mobile.model.bean.ViewHolder;
import com.talbelix.disaster.mobile.province.betas.R;
import com.talbelix.disaster.mobile.province.win.PhotoKindPopupWindow;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class PhotoListAdapter extends CommonAdapter<File> {

    /**
     * The list is static, so it is shared by all adapters and keeps the order in which paths were
     * selected.
     */
    public static List<String> mSelectedImage = new LinkedList<String>();
    /**
     * It is kept in step with mSelectedImage by addSelectedImage and removeSelectedImage: one
     * entry per selected path.
     */
    public static List<PhotoItem> mPhotoItems = new ArrayList<PhotoItem>();
    /**
     * Within this class it is only reset, in clearSelectedPhotos.
     */
    public static boolean mOriginal = false;
    private String mCurrentDirPath;

    private PhotoKindPopupWindow mPhotoKindPopupWindow;

    public PhotoListAdapter(Context context, List<File> mDatas, int itemLayoutId, String dirPath) {
        super(context, mDatas, itemLayoutId);
        mCurrentDirPath = dirPath;
    }

    public PhotoListAdapter(Context context, List<File> mDatas, int itemLayoutId, String dirPath, PhotoKindPopupWindow photoKindPopupWindow) {
        super(context, mDatas, itemLayoutId);
        mCurrentDirPath = dirPath;
        mPhotoKindPopupWindow = photoKindPopupWindow;
    }

    public String getCurrentDirPath() {
        return mCurrentDirPath;
    }

    @Override
    public void convert(ViewHolder helper, final File item) {

        // Cells can be reused, so the placeholder image and the unselected mark are set first.
        // This keeps a previous file's picture and state from showing while the new image loads.
        helper.setImageResource(R.id.id_item_image, R.drawable.pictures_no);
        helper.setImageResource(R.id.id_item_select, R.drawable.picture_unselected);
        helper.setImageByUrl(R.id.id_item_image, item.getPath());

        setPhotoImageView(helper, item, mPhotoKindPopupWindow);
        setPhotoNumberTextView(helper);
        setPhotoThemeTextView(helper, item);

    }

    /**
     * Wires the toggle on the image and restores the selected look. The listener captures this
     * cell's holder and file, so a tap acts on the file the cell showed when it was bound.
     */
    private static void setPhotoImageView(final ViewHolder helper, final File item, final PhotoKindPopupWindow popupWindow) {
        final ImageView mSelect = helper.getView(R.id.id_item_select);
        final ImageView mImageView = helper.getView(R.id.id_item_image);
        // This clears any dimming left from a cell that was used for a selected file.
        mImageView.setColorFilter(null);
        mImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Selection is decided by the shared path list rather than by view state, so it
                // stays correct after cells are reused.
                if (mSelectedImage.contains(item.getPath())) {
                    //取消选中
                    removeSelectedImage(item.getPath(), helper);
                    mSelect.setImageResource(R.drawable.picture_unselected);
                    mImageView.setColorFilter(null);
                } else {
                    //设置选中
                    addSelectedImage(item.getPath(), helper, popupWindow);
                    mSelect.setImageResource(R.drawable.pictures_selected);
                    // The semi-transparent black filter dims the image to mark it as selected.
                    mImageView.setColorFilter(Color.parseColor("#77000000"));
                }
            }
        });

        //有选中设置选中
        if (mSelectedImage.contains(item.getPath())) {
            mSelect.setImageResource(R.drawable.pictures_selected);
            mImageView.setColorFilter(Color.parseColor("#77000000"));
        }
    }

    private static void setPhotoNumberTextView(ViewHolder helper) {
        TextView mNubertextView = helper.getView(R.id.id_photo_num_tv);
        // The number shown is 1-based: position 0 displays "1".
        mNubertextView.setText(String.valueOf(helper.getPosition() + 1));
    }

    /**
     * Shows the photo's theme in blue at size 18 when one is set. Otherwise it shows the gray
     * size-12 prompt. A null holder makes this do nothing.
     */
    private static void setPhotoThemeTextView(ViewHolder helper, File item) {
        if (helper != null) {
            TextView mThemeTextView = helper.getView(R.id.id_photo_theme_tv);

            PhotoItem photoItem = getPhotoItem(item.getPath());
            if (photoItem != null) {
                // The current holder is stored so the theme callback later redraws the cell that
                // now shows this file.
                photoItem.setHelper(helper);
            }

            if (photoItem != null && photoItem.getPhotoTheme() != null) {
                setPhotoTheme(mThemeTextView, photoItem.getPhotoTheme(), 18, Color.BLUE);
                mThemeTextView.setTag(photoItem.getPhotoTheme());
            } else {
                setPhotoTheme(mThemeTextView, "点击照片选择主题", 12, Color.GRAY);
            }

        }
    }

    /**
     * 添加选择照片
     */
    public static void addSelectedImage(String photoPath, ViewHolder helper, PhotoKindPopupWindow popupWindow) {
        // There is no duplicate check here; the click handler only calls this for paths that are
        // not yet in mSelectedImage.
        mSelectedImage.add(photoPath);

        // A null holder gives a PhotoItem without one, so a later theme callback has no cell to
        // redraw.
        if (helper == null) {
            mPhotoItems.add(new PhotoItem(photoPath));
        } else {
            mPhotoItems.add(new PhotoItem(photoPath, helper));
        }

        // The first constructor leaves the popup null, so selections made through it never ask for
        // a theme.
        if (popupWindow != null) {
            selectPhotoTheme(popupWindow, photoPath);
        }

    }

    private static void removeSelectedImage(String photoPath, ViewHolder helper) {
        mSelectedImage.remove(photoPath);

        // The theme is cleared and the label redrawn while the item is still in the list, so the
        // redraw finds it with no theme and shows the prompt. The break after the removal is
        // needed because the for-each loop would otherwise throw ConcurrentModificationException
        // on its next step.
        for (PhotoItem photoItem : mPhotoItems) {
            if (photoItem.getPhotoPath().equals(photoPath)) {
                photoItem.setPhotoTheme(null);
                setPhotoThemeTextView(helper, new File(photoPath));
                mPhotoItems.remove(photoItem);
                break;
            }
        }

    }

    /**
     * 清除集合
     */
    public static void clearSelectedPhotos() {
        // This resets all the shared selection state, including the mOriginal flag.
        mSelectedImage.clear();
        mPhotoItems.clear();
        mOriginal = false;
    }

    private static void setPhotoTheme(TextView mThemeTextView, String photoTheme, int textSize, int textColor) {
        mThemeTextView.setText(photoTheme);
        mThemeTextView.setTextSize(textSize);
        mThemeTextView.setTextColor(textColor);
    }

    /**
     * A linear search returns the first item with the same path, or null when the path is not
     * selected.
     */
    private static PhotoItem getPhotoItem(String photoPath) {
        for (PhotoItem item : mPhotoItems) {
            if (item.getPhotoPath().equals(photoPath)) {
                return item;
            }
        }
        return null;
    }

    /**
     * Shows the kind popup at the right of the screen and dims the activity window to alpha 0.3
     * behind it.
     */
    private static void selectPhotoTheme(PhotoKindPopupWindow popupWindow, final String photoPath) {

        popupWindow.setAnimationStyle(R.style.anim_popup_dir);
        popupWindow.showAtLocation(popupWindow.mListView, Gravity.RIGHT, 0, 0);

        //设置背景颜色变暗
        WindowManager.LayoutParams lp = popupWindow.mActivity.getWindow().getAttributes();
        lp.alpha = 0.3f;
        popupWindow.mActivity.getWindow().setAttributes(lp);

        // The listener is replaced on each selection, so only the most recently selected path
        // receives the next chosen kind.
        popupWindow.setObtainPhotoKindListener(new PhotoKindPopupWindow.ObtainPhotoKindListener() {
            @Override
            public void getPhotoKindName(String photoKind) {
                //更新PhotoTheme
                PhotoItem photoItem = getPhotoItem(photoPath);
                photoItem.setPhotoTheme(photoKind);
                //重新刷新数据
                setPhotoThemeTextView(photoItem.getHelper(), new File(photoPath));
            }
        });

    }

}
