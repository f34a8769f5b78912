/*
 * Shows a focusable popup listing the photo kinds from a string-array resource and reports the
 * tapped kind's text to a registered listener. The constructor stores the activity and content
 * view, then fills the list and configures the window; both steps need the activity already
 * assigned. A tap outside closes the popup through the touch interceptor, and a list tap closes it
 * before reporting. Every dismissal resets the activity window's alpha to 1.0.
 */
package com.talbelix.disaster.mobile.province.win;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.talbelix.disaster.mobile.province.adapter.PhotoKindListAdapter;
import com.talbelix.disaster.mobile.province.base.activity.SuperActivity;
import com.talbelix.disaster.mobile.province.betas.R;

/**
 *  上报照片选择照片种类的弹出列表窗口
 */
public class PhotoKindPopupWindow extends PopupWindow implements AdapterView.OnItemClickListener{
    public SuperActivity mActivity;
    private View mContentView;
    public ListView mListView;
    private PhotoKindListAdapter mAdapter;

    /**
     * 选择了照片种类的接口
     */
    public interface ObtainPhotoKindListener{
        void getPhotoKindName(String photoKindName);
    }

    public ObtainPhotoKindListener mObtainPhotoKindListener;

    public PhotoKindPopupWindow(SuperActivity activity,View contentView, int wigth, int hight) {
        // The final true makes the popup focusable. The two listener fields below are initialized
        // after this super call returns and before the next line, so they are already set when
        // initPopupWindow uses them.
        super(contentView, wigth, hight, true);
        this.mActivity = activity;
        this.mContentView = contentView;
        initListView();
        initPopupWindow();
    }

    /**
     * 初始化列表
     */
    private void initListView(){
        String[] photoKinds= mActivity.getResources().getStringArray(R.array.photo_kind_list);
        mAdapter = new PhotoKindListAdapter(mActivity,photoKinds);
        // The content view must contain this ListView id; otherwise findViewById returns null and
        // setAdapter throws.
        mListView = (ListView)mContentView.findViewById(R.id.id_photo_kind_list_view);
        mListView.setAdapter(mAdapter);

        mListView.setOnItemClickListener(this);
    }

    /**
     * 实例化弹出窗口
     */
    private void initPopupWindow(){
        // 使用全屏大小的透明位图作为背景
        Bitmap bitmap = Bitmap.createBitmap(mActivity.mScreenWigth,mActivity.mScreenHeight, Bitmap.Config.ALPHA_8);
        // ALPHA_8 keeps only an alpha channel, and a freshly created bitmap is fully transparent,
        // so this background draws nothing while still giving the window a non-null background.
        setBackgroundDrawable(new BitmapDrawable(mActivity.getResources(),bitmap));
        setTouchable(true);
        setOutsideTouchable(true);

        setTouchInterceptor(mOnTouchListener);

        setOnDismissListener(mOnDismissListener);

    }

    /**
     * 设置照片种类监听
     * @param listener
     */
    public void setObtainPhotoKindListener(final ObtainPhotoKindListener listener)
    {
        mObtainPhotoKindListener=listener;
    }

    View.OnTouchListener mOnTouchListener =new View.OnTouchListener() {
        @Override
        public boolean onTouch(View view, MotionEvent event) {
            boolean result;
            // Only ACTION_OUTSIDE closes the popup, and it arrives because outside touches are
            // enabled above. Returning false for every other event lets the list receive it
            // normally.
            if(MotionEvent.ACTION_OUTSIDE == event.getAction()){
                dismiss();
                result=true;
            }
            else{
                result=false;
            }
            return result;
        }
    };

    OnDismissListener mOnDismissListener=new OnDismissListener() {
        @Override
        public void onDismiss() {
            //PopupWindow 消失时恢复透明度
            WindowManager.LayoutParams lp= mActivity.getWindow().getAttributes();
            lp.alpha= 1.0f;
            mActivity.getWindow().setAttributes(lp);
        }
    };

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The popup closes before the listener runs, so the dismiss listener has already restored
        // the window alpha. The name is read from the tapped row's TextView, not from the resource
        // array, so it is whatever the adapter put on screen.
        dismiss();
        if(mObtainPhotoKindListener!=null){
            TextView photoKindTv=(TextView) view.findViewById(R.id.id_photo_kind_item_tv);

            mObtainPhotoKindListener.getPhotoKindName(photoKindTv.getText().toString());
        }
    }
}
