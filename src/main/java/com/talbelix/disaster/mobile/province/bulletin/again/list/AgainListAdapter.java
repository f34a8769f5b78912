/*
 * Binds each row of the continued-report list and decides which action the row's button carries
 * from the row's flow action status and report quantity. setActionBtn stores the chosen action id
 * in an ActionContent that also holds the row's DisasterResultSet. A button click hands that
 * object to the listener given at construction, which AgainListActivity supplies as itself.
 */
package com.talbelix.disaster.mobile.province.bulletin.again.list;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.talbelix.disaster.mobile.model.vo.DisasterResultSet;
import com.talbelix.disaster.mobile.province.betas.R;
import com.talbelix.disaster.mobile.province.bulletin.AbListAdapter;
import com.talbelix.disaster.mobile.province.constant.Constants;

import java.math.BigDecimal;
import java.util.List;

/**
 * 类描述：AbListActivity的子类 Activity所用适配器
 */
public class AgainListAdapter extends AbListAdapter {

    public AgainListAdapter(Context context, List<?> list,
            OnClickButtonListener onClickButtonListener) {
        super(context, list, onClickButtonListener);
    }

    @Override
    public int getAdapterLayoutId() {
        return R.layout.bulletin_list_item_layout;
    }

    @Override
    protected View getViewHandler(int position, View convertView,
            ViewGroup parent) {
        DisasterResultSet data = (DisasterResultSet) getItem(position);

        // The row's data is kept as the view tag.
        convertView.setTag(data);

        addNumberTextView(convertView, position, data);

        addImageView(convertView, data);

        addDisasterKindTextView(convertView, data);

        addDisasterTimeTextView(convertView, data);

        setActionBtn(convertView, data);

        return convertView;
    }

    protected void setActionBtn(View convertView, DisasterResultSet data) {
        Button btn = (Button) convertView
                .findViewById(R.id.base_list_item_action_button);

        // Report id, kind name, start time, kind id and flow action id all come from the row. The
        // whole result set is attached as well, because AgainListActivity reads the quantity and
        // report type from it when a creation fails.
        final ActionContent actionContent = new ActionContent(data
                .getDisasterReport().getReportId(), data.getDisaster()
                .getDisasterKind().getDisasterKindName(), data.getDisaster()
                .getDisasterStartTime(), data.getDisaster().getDisasterKind()
                .getDisasterKindId(), data.getDisasterReport()
                .getFlowActionId());

        actionContent.setResultSet(data);

        // 获取续报状态与上报总次数,指定按钮视图与动作
        String fcode = data.getDisasterReport().getFlowActionStatus()
                .getFlowActionStatusCode();
        BigDecimal quantity = data.getDisasterReport().getQuantity();

        // Resets the row to white first because ListView recycles row views; otherwise a row
        // reused after a status "4" row would stay red.
        convertView.setBackgroundColor(Color.WHITE);
        // Status "1" gives EDIT_ONCE when quantity is 0 and EDIT_AGAIN when it is, for example, 3,
        // and both use the same button text. Status "4" paints the row red and gives
        // SHOW_OVERRULE_AGAIN. Any other status code, including null, gives CREATE_AGAIN. The
        // quantity must be non-null when the status is "1".
        if ("1".equals(fcode)) {

            // 可编辑
            if (quantity.intValue() == 0) {
                // 退回首报状态
                btn.setText(R.string.bulletin_list_content_edit_continue);
                actionContent.setActionId(Constants.ReportListConstant.EDIT_ONCE);
            } else {
                btn.setText(R.string.bulletin_list_content_edit_continue);
                actionContent.setActionId(Constants.ReportListConstant.EDIT_AGAIN);
            }

        } else if ("4".equals(fcode)) {
            convertView.setBackgroundColor(Color.RED);
            btn.setText(R.string.bulletin_list_content_create_continue);
            actionContent.setActionId(Constants.ReportListConstant.SHOW_OVERRULE_AGAIN);
        } else {

            // 其它状态
            btn.setText(R.string.bulletin_list_content_create_continue);
            actionContent.setActionId(Constants.ReportListConstant.CREATE_AGAIN);
        }

        btn.setTag(actionContent);

        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mOnClickButtonListener.onClick(v, actionContent);
            }
        });
    }

}
