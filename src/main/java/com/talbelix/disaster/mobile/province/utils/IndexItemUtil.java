/*
 * Builds a grid of editable index-item cells for a report, checks each cell's value against rule
 * strings when its field loses focus, and passes accepted values to a change listener.
 * addIndexItems stores its arguments in static fields that every later helper reads, so it must
 * run before the cell builders or onVerify, and a second call replaces that state for all cells
 * already shown. Validation runs onVerifyHandler, then ItemValueUtil.verifyItemValue, then either
 * an error dialog whose click restores the stored value or the success path that notifies the
 * listener. The remaining public methods are standalone helpers for focus, the soft keyboard,
 * error dialogs and empty-value checks.
 */
package com.talbelix.disaster.mobile.province.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talbelix.disaster.mobile.model.vo.DisasterKind;
import com.talbelix.disaster.mobile.model.vo.IndexItem;
import com.talbelix.disaster.mobile.model.vo.Report;
import com.talbelix.disaster.mobile.model.vo.ReportItemValue;
import com.talbelix.disaster.mobile.province.base.activity.SuperActivity;
import com.talbelix.disaster.mobile.province.betas.R;
import com.talbelix.disaster.mobile.province.handler.ReportItemValueHandler;
import com.talbelix.disaster.mobile.utils.DialogUtil;

import java.util.Arrays;
import java.util.List;
import java.util.Locale;

/**
 * 指标项工具类
 */
public abstract class IndexItemUtil {

    static Context mContext;//上下文

    static int mLayouy, mColumn;//指标项布局、列

    static List<IndexItem> mIndexItems;//指标项列表

    /**
     * This is the report's own list, and getReportItemValue appends missing entries to it, so
     * those entries become part of the report.
     */
    static List<ReportItemValue> mItemValues;//指标值列表

    static Report mReport;//上报信息

    static DisasterKind mDisasterKind;//灾害类型

    static LayoutInflater mInflater;//布局填充器

    /**
     * Applied to every value field as it is built, so one call enables or disables the whole grid.
     */
    static boolean mEnabled = true;//是否可用

    /**
     * Loaded from R.array.index_item_check_rule; each entry is split by ItemValueUtil on "|" into
     * expression, error message and disaster kind ids.
     */
    static String[] rules = {};//规则

    static OnItemValueChangedListener mListener;//指标项改变监听器

    public interface OnItemValueChangedListener {

        void onChanged(ReportItemValue value, String newValue);

    }

    public interface OnVerifyListener {

        void onFinish(boolean isSuccess);

    }

    public interface OnClearFocusListener {

        void afterClearFocus(EditText editText);

    }

    /**
     * 动态加载项目资源
     *
     * @param context       上下文
     * @param report        上报信息
     * @param layoutLinear  指标项布局
     * @param isEnabled     指标项是否可用
     * @param listener      指标项改变监听器
     */
    public static void addIndexItems(int layout, int column, List<IndexItem> indexItems,
                                     Report report, Context context, LinearLayout layoutLinear,
                                     boolean isEnabled, OnItemValueChangedListener listener) {
        mLayouy = layout;
        mColumn = column;
        mReport = report;
        mContext = context;
        mEnabled = isEnabled;
        mListener = listener;
        mIndexItems = indexItems;
        mInflater = LayoutInflater.from(mContext);
        mItemValues = mReport.getReportItemValues();
        mDisasterKind = mReport.getDisaster().getDisasterKind();
        //检测规则
        rules = mContext.getResources().getStringArray(R.array.index_item_check_rule);
        //添加线性布局
        int rowCount = mIndexItems.size() / mColumn + (mIndexItems.size() % mColumn == 0 ? 0 : 1);
        // Row count is a ceiling division: 7 items in 3 columns gives 7 / 3 = 2 plus 1 for the
        // remainder, so 3 rows, the last holding one cell.
        for (int i = 0; i < rowCount; i++) {
            addRowLinearLayout(i, context, layoutLinear);
        }
    }

    /**
     * 动态添加线性布局
     *
     * @param index       索引
     * @param context     上下文
     * @param layoutLinear 线性布局
     */
    static void addRowLinearLayout(int index, Context context, LinearLayout layoutLinear) {
        LinearLayout linearLayout = new LinearLayout(context);
        linearLayout.setOrientation(LinearLayout.HORIZONTAL);
        // The row index lets addColumnLayout compute which items belong in this row.
        addColumnLayout(index, linearLayout);
        layoutLinear.addView(linearLayout);
    }

    /**
     * 添加列布局
     *
     * @param index        行索引
     * @param linearLayout 线性布局
     */
    @SuppressLint("InflateParams")
    static void addColumnLayout(int index, LinearLayout linearLayout) {
        for (int i = 0; i < mColumn; i++) {
            // Item index is row * column + column position; with 7 items and 3 columns, row 2
            // gives 6, then 7, which breaks the loop, so a short last row is built without empty
            // cells.
            int indexItemCount = index * mColumn + i;
            if (!(indexItemCount < mIndexItems.size())) break;
            View itemView = mInflater.inflate(mLayouy, null);// 填充项目资源
            // Zero width with weight 1 shares the row equally among the cells actually added, so
            // cells in a short last row come out wider.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    0, LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f);
            itemView.setLayoutParams(params);// 设置布局参数
            setEditText(itemView, indexItemCount);
            setTextView(itemView, indexItemCount);// 添加指标项名称
            linearLayout.addView(itemView);
        }
    }

    /**
     * 设置指标值输入框
     *
     * @param view           指标项布局
     * @param indexItemCount 指标项索引
     */
    static void setEditText(final View view, int indexItemCount) {
        final EditText editText = (EditText) view.findViewById(R.id.item_value);// 获取文本框控件
        editText.setEnabled(mEnabled);// 文本框是否可用
        editText.setSelectAllOnFocus(true);
        // The background is looked up by the item's code; see getDrawableResourceId.
        editText.setBackgroundResource(getDrawableResourceId(mContext, mIndexItems.get(indexItemCount)));
        // Only the last item's keyboard shows Done; every other field shows Next.
        editText.setImeOptions(indexItemCount + 1 == mIndexItems.size() ? EditorInfo.IME_ACTION_DONE : EditorInfo.IME_ACTION_NEXT);
        // 设置指标值对象
        final ReportItemValue value = getReportItemValue(mIndexItems.get(indexItemCount));
        // The tag carries the ReportItemValue so verification and failure handling can find the
        // item code and its stored value.
        editText.setTag(value);
        // A null stored value is shown as "0".
        editText.setText(value.getReportItemValue() == null ? "0" : value.getReportItemValue());
        editText.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void onTextChanged(CharSequence text, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable edit) {
            }
        });
        editText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            public void onFocusChange(View view, boolean isFocus) {
                // Verification runs only when the field loses focus, with no finish listener.
                if (!isFocus) {
                    onVerify(editText, null);
                }
            }
        });
    }

    /**
     * 验证指标项
     */
    public static void onVerify(final EditText editText, OnVerifyListener listener) {
        // On failure the dialog is shown and verifyFailureHandler runs only after its button is
        // clicked, while the listener below gets the result at once.
        final ReportItemValue value = (ReportItemValue) editText.getTag();
        List<String> checkMsgs = onVerifyHandler(editText);
        if (!checkMsgs.isEmpty()) {
            showCheckErrorDialogs(mContext, checkMsgs, new OnVerityEvent() {

                @Override
                public void onEvent() {
                    verifyFailureHandler(editText, value);
                }

            });
        } else {
            verifySuccessHandler(editText, value);
        }
        if (listener != null) listener.onFinish(checkMsgs.isEmpty());
    }

    /**
     * 验证指标项处理
     *
     * @param editText 指标项输入框
     */
    final static List<String> onVerifyHandler(EditText editText) {
        // An empty field is set to "0" before it is read, so rules always see a value and the
        // field shows 0.
        if (TextUtils.isEmpty(editText.getText())) editText.setText("0");
        String currentValue = editText.getText().toString();
        ReportItemValue reportItemValue = (ReportItemValue) editText.getTag();
        String indexItemCode = reportItemValue.getIndexItem().getIndexItemCode();// 指标项Code
        // Returns the messages of failed rules; an empty list means the value passed.
        return ItemValueUtil.verifyItemValue(mContext, rules, mItemValues, mDisasterKind, indexItemCode, currentValue);

    }

    /**
     * 验证指标项成功处理
     *
     * @param editText 指标项输入框
     */
    final static void verifySuccessHandler(EditText editText, ReportItemValue value) {
        editText.setTextColor(Color.WHITE);// 设置字体颜色
        String newValue = editText.getText().toString();// 获取修改后的值
        if (mListener != null) {
            // The listener receives the field's current text, or "0" when it is empty.
            mListener.onChanged(value, TextUtils.isEmpty(newValue) ? "0" : newValue);
        }
    }

    /**
     * 验证指标项失败处理
     *
     * @param editText 指标项输入框
     */
    static void verifyFailureHandler(EditText editText, ReportItemValue value) {
        ReportItemValue reportItemValue = (ReportItemValue) editText.getTag();
        IndexItem indexItem = reportItemValue.getIndexItem();//指标项
        // Restores the text from the item's ReportItemValue and marks it red; focus and selection
        // come back so the user can retype at once.
        editText.setText(getReportItemValue(indexItem).getReportItemValue());// 恢复原来指标值
        editText.setTextColor(Color.RED);// 设置字体颜色
        editText.requestFocus();
        editText.selectAll();// 全选
    }

    /**
     * 验证A008项值是否为空
     */
    public static boolean verifyIsEmptyByA008(Context context, Report report) {
        // An existing shared context is kept; the argument is used only when none has been set.
        mContext = mContext == null ? context : mContext;
        boolean isEmpty = false;
        // Empty means the A008 entry is missing, blank or "0"; see isEmptyByIndexItem.
        if (IndexItemUtil.isEmptyByIndexItem(report.getReportItemValues(), "A008")) {
            isEmpty = true;
            String dialogMsg = mContext.getString(R.string.prompt_a008_check_error_msg);
            IndexItemUtil.showCheckErrorDialog(context, dialogMsg, null);
        }
        return isEmpty;
    }

    /**
     * 验证灾害情况说明是否为空
     */
    public static boolean verifyIsEmptyByExplain(final Context context, Report report, OnVerityEvent event) {
        boolean isEmpty = false;
        // A description counts as missing when it is null, empty or shorter than 25 characters;
        // the event runs after the dialog button is clicked.
        if (TextUtils.isEmpty(report.getDisasterLocaleDescription()) || report.getDisasterLocaleDescription().length() < 25) {
            String dialogMsg = context.getString(R.string.toast_sub_dist_explain_input);
            IndexItemUtil.showCheckErrorDialog(context, dialogMsg, event);
            isEmpty = true;
        }
        return isEmpty;
    }

    /**
     * 添加指标项名称
     *
     * @param view  指标项布局
     * @param count 索引
     */
    static void setTextView(View view, int count) {
        TextView textView = (TextView) view.findViewById(R.id.item_name_unit);
        String indexItemName = mIndexItems.get(count).getIndexItemName();
        // The label becomes the name followed by its unit in full-width parentheses, for example
        // name plus "（亩）".
        indexItemName += "（" + handleIndexItemUnit(count) + "）";
        textView.setText(indexItemName);
    }

    /**
     * 指标项单位处理
     *
     * @param count 索引
     */
    static String handleIndexItemUnit(int count) {
        String[] switchUnitIndexItems = ReportItemValueHandler.switchUnitIndexItems;
        String indexItemCode = mIndexItems.get(count).getIndexItemCode();//指标项code
        String indexItemUnit = mIndexItems.get(count).getIndexItemUnit();//指标项单位
        // Codes listed in ReportItemValueHandler.switchUnitIndexItems always show "亩", whatever
        // unit the item itself holds.
        indexItemUnit = Arrays.asList(switchUnitIndexItems).contains(indexItemCode) ? "亩" : indexItemUnit;
        return indexItemUnit;
    }

    /**
     * 通过指标项获取背景资源于R.java的int值
     *
     * @param context   上下文
     * @param indexItem 指标项对象
     * @return int
     */
    static int getDrawableResourceId(Context context, IndexItem indexItem) {
        String packageName = context.getPackageName();
        String name = "selector_index_item_" + indexItem.getIndexItemCode();
        // getIdentifier returns 0 when no drawable has that lowercased name, and a resource id of
        // 0 leaves the field with no background.
        return context.getResources().getIdentifier(name.toLowerCase(Locale.getDefault()), "drawable", packageName);
    }

    /**
     * 通过指标项获取上报信息指标值
     *
     * @param indexItem 指标项对象
     * @return ReportItemValue
     */
    static ReportItemValue getReportItemValue(IndexItem indexItem) {
        // Matches by item code and returns the first hit.
        for (ReportItemValue value : mItemValues) {
            if (indexItem.getIndexItemCode().equals(value.getIndexItem().getIndexItemCode())) {
                return value;
            }
        }
        // A missing value is created as "0" and appended to the shared list, so later lookups for
        // the same item find this object.
        ReportItemValue value = new ReportItemValue(null, indexItem, "0");
        mItemValues.add(value);
        return value;
    }

    /**
     * 干掉当前活动界面焦点
     */
    public static void clearEditTextFocus(SuperActivity activity, final OnClearFocusListener listener) {
        View view = activity.getCurrentFocus();
        if (view instanceof EditText) {
            final EditText editText = (EditText) view;
            // The current listener (the verifying one from setEditText) is kept so it can be put
            // back after this one clear.
            final View.OnFocusChangeListener curListener = editText.getOnFocusChangeListener();
            // The temporary listener replaces the verifying one, so clearing focus here runs the
            // callback instead of verification, then restores the original listener.
            editText.setOnFocusChangeListener(new View.OnFocusChangeListener() {

                @Override
                public void onFocusChange(View focusView, boolean isFocus) {
                    if (!isFocus) {
                        listener.afterClearFocus((EditText) focusView);
                        focusView.setOnFocusChangeListener(curListener);
                    }
                }

            });
            view.clearFocus();
        } else {
            // When the focused view is not an EditText, the callback runs at once with null.
            listener.afterClearFocus(null);
        }
    }

    public interface OnVerityEvent {
        void onEvent();
    }

    public static View closeSoftInputFromWindow(SuperActivity activity) {
        View currentFocus = activity.getCurrentFocus();
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // The keyboard is hidden only when the input method is active and the focused view is
        // attached to a window; the focused view, possibly null, is returned either way.
        if (imm.isActive() && currentFocus != null && currentFocus.getWindowToken() != null) {
            imm.hideSoftInputFromWindow(currentFocus.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
        return currentFocus;
    }

    public final static void showCheckErrorDialogs(Context context, final List<?> list, OnVerityEvent event) {
        StringBuilder dialogMsg = new StringBuilder();
        for (Object msg : list) {
            // Messages are joined by newlines with no leading newline, for example two messages
            // give "a\nb".
            dialogMsg.append((dialogMsg.length() == 0 ? "" : "\n") + msg);
        }
        showCheckErrorDialog(context, dialogMsg.toString(), event);
    }

    public final static void showCheckErrorDialog(Context context, final String dialogMsg, final OnVerityEvent event) {
        // No dialog is shown when the context is null or is an Activity that is finishing.
        if (context != null && (!(context instanceof Activity) || !((Activity) context).isFinishing())) {
            AlertDialog.Builder builder = DialogUtil.getErrorAlertBuilder(context, dialogMsg, new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.cancel();
                    dialog.dismiss();
                    // The event runs only after the user clicks the dialog button, once the dialog
                    // is dismissed.
                    if (event != null) {
                        event.onEvent();
                    }
                }

            }, null);
            DialogUtil.showDialog(builder, false, false);
        }
    }

    /**
     * 通过指标项编码判读指标值是否为空
     *
     * @param reportItemValues 上报指标项
     * @param indexItemCode    指标项编码
     */
    public static boolean isEmptyByIndexItem(List<ReportItemValue> reportItemValues, String indexItemCode) {
        // Starts as true, so a code with no entry in the list counts as empty.
        boolean isEmpty = true;
        for (ReportItemValue reportItemValue : reportItemValues) {
            String indexItemCode0 = reportItemValue.getIndexItem().getIndexItemCode();
            String value = reportItemValue.getReportItemValue();
            if (indexItemCode.equals(indexItemCode0)) {
                // Only the first entry with the code is checked; null, blank or "0" after trimming
                // counts as empty.
                isEmpty = value == null || "".equals(value.trim()) || "0".equals(value.trim());
                break;
            }
        }
        return isEmpty;
    }
}
