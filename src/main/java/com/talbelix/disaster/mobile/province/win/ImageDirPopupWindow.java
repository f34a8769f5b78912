/*
 * A focusable popup that lists image folders, each row showing the folder's first image, its name
 * and its picture count, and hands the tapped folder to a registered callback. The constructor
 * keeps the folder list, makes any touch outside the window close it, binds the list view found in
 * the supplied content view, then attaches the click handler. The callback lives in one field and
 * can be set at any time; taps before it is set do nothing. Click positions index the same list
 * given to the constructor, so its order decides which folder a row stands for.
 */
package com.talbelix.disaster.mobile.province.win;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.talbelix.disaster.mobile.model.bean.ImageFloder;
import com.talbelix.disaster.mobile.model.bean.ViewHolder;
import com.talbelix.disaster.mobile.province.adapter.CommonAdapter;
import com.talbelix.disaster.mobile.province.betas.R;

import java.util.List;

/**
 * 照片页面选择图片文件夹的弹出列表窗口
 */
public class ImageDirPopupWindow extends PopupWindow {

    /**
     * 选择了图片文件夹的接口
     */
    public interface OnImageDirSelected {
        void selected(ImageFloder floder);
    }

    private ListView mListDir;
    private List<ImageFloder> mDatas;
    private OnImageDirSelected mImageDirSelected;

    /**
     * The content view must hold a ListView with id id_list_dir, or initEvents fails; the final
     * true makes the window focusable.
     */
    public ImageDirPopupWindow(int width, int height, List<ImageFloder> datas, View contentView) {
        super(contentView, width, height, true);
        this.mDatas = datas;
        // A background lets an outside touch close the window.
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setTouchable(true);
        setOutsideTouchable(true);
        // An ACTION_OUTSIDE event closes the window and is consumed; returning false for all
        // others leaves normal touch handling in place.
        setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
                    dismiss();
                    return true;
                }
                return false;
            }
        });
        initViews(contentView);
        // Has to run after initViews, which assigns mListDir.
        initEvents();
    }

    private void initViews(View contentView) {
        mListDir = (ListView) contentView.findViewById(R.id.id_list_dir);
        // The scan may have found no folder, in which case the list stays empty.
        if (mDatas != null) {
            mListDir.setAdapter(new CommonAdapter<ImageFloder>(contentView.getContext(), mDatas, R.layout.list_dir_item) {
                @Override
                public void convert(ViewHolder helper, ImageFloder item) {
                    helper.setImageResource(R.id.id_dir_item_image, R.drawable.pictures_no);
                    helper.setImageByUrl(R.id.id_dir_item_image, item.getFirstImagePath());
                    TextView name = helper.getView(R.id.id_dir_item_name);
                    name.setText(item.getName());
                    TextView count = helper.getView(R.id.id_dir_item_count);
                    // For example, a folder with 12 pictures shows 12张.
                    count.setText(item.getCount() + "张");
                }
            });
        }
    }

    private void initEvents() {
        mListDir.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (mImageDirSelected != null) {
                    mImageDirSelected.selected(mDatas.get(position));
                }
            }
        });
    }

    public void setOnImageDirSelected(OnImageDirSelected imageDirSelected) {
        this.mImageDirSelected = imageDirSelected;
    }
}
