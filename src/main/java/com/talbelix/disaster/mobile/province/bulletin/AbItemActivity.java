/*
 * Base activity for editing one report's index-item values. It pairs a total fragment for the
 * report itself with an expandable sub fragment that lists the report's per-village sub reports.
 * onCreate reads the report from the intent, drops its sub reports unless the user's relation has
 * crforVillage 1, and picks the drought or normal index items before the layout and its fragments
 * are bound. Each onResume pushes the report and index items into both fragments and sets the
 * report's disaster start time to the earliest sub-report start. Save, update and report first
 * clear edit-text focus, verify any pending field through mHandler, then pass two emptiness checks
 * before the inherited action runs.
 */
package com.talbelix.disaster.mobile.province.bulletin;

import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.MenuItem;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.talbelix.disaster.mobile.model.vo.CreditionRelation;
import com.talbelix.disaster.mobile.model.vo.Disaster;
import com.talbelix.disaster.mobile.model.vo.DisasterKind;
import com.talbelix.disaster.mobile.model.vo.DisasterResultSet;
import com.talbelix.disaster.mobile.model.vo.IndexItem;
import com.talbelix.disaster.mobile.model.vo.PhotoInfo;
import com.talbelix.disaster.mobile.model.vo.Report;
import com.talbelix.disaster.mobile.model.vo.ReportItemValue;
import com.talbelix.disaster.mobile.province.base.handler.AbServiceHandler;
import com.talbelix.disaster.mobile.province.base.handler.AbSuperHandler;
import com.talbelix.disaster.mobile.province.betas.R;
import com.talbelix.disaster.mobile.province.bulletin.again.list.AgainSubListAdapter;
import com.talbelix.disaster.mobile.province.constant.Constants;
import com.talbelix.disaster.mobile.province.handler.DisasterSendHandler;
import com.talbelix.disaster.mobile.province.handler.IndexItemHandler;
import com.talbelix.disaster.mobile.province.utils.DisasterInfoUtil;
import com.talbelix.disaster.mobile.province.utils.IndexItemUtil;
import com.talbelix.disaster.mobile.province.utils.ToastUtil;
import com.talbelix.disaster.mobile.utils.DialogUtil;
import com.talbelix.disaster.mobile.utils.ToolsUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

public abstract class AbItemActivity extends AbBulletinService {

    /**
     * Intent extra key for the Report being edited. initData reads it through getExtras(), so the
     * starting intent must carry extras with this key.
     */
    public static final String DISASTER_REPORT_DATA = "AbItemActivity.DISASTER_REPORT_DATA";

    /**
     * Index item definitions, chosen once in initData and handed to both fragments through
     * getIndexItems.
     */
    private List<IndexItem> mIndexItems;

    private DisasterKind mDisasterKind;

    private Disaster mDisaster;

    /**
     * Looked up once from the layout in initFragment. updateFragments and skipActivityHandler
     * null-check both fragments, so a layout without one of them still works.
     */
    private AbItemTotalFragment tFragment;

    private AbItemSubFragment sFragment;

    private TextView mTextView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initData runs before setContentView so that fragments inflated from the layout find
        // getReport() and getIndexItems() already set when they build their views.
        initData();
        setContentView(getLayoutResId());
        initFragment();
        // Runs after setContentView because findViewById needs the content view to be bound.
        initTextView();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Hides the soft keyboard before any menu action is handled. It only does so when a view
        // has focus, because that view's window token is needed to hide it.
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        if (imm.isActive() && getCurrentFocus() != null) {// 如果开启
            imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onResume() {
        super.onResume();
        Log.d("AbItemActivitycc", "onResumecc");
        // Runs on every return to the front, so both fragments and the text view show mReport as
        // it is now, including sub reports added or removed while the activity was away.
        updateFragments();
    }

    protected void updateFragments() {
        if (tFragment != null) {
            tFragment.updateFragmentUI(mReport, getIndexItems());
        }
        if (sFragment != null) {
            // mReport.getReports() is passed as the list itself, so the sub fragment gets the same
            // list object that loadSubReports and handleRemoveDistList change.
            sFragment.updateFragmentUI(mScreenWigth, mReport.getReports(), getIndexItems());
        }
        // As a side effect this sorts mReport's sub reports in place by start time. The earliest
        // start, or the report's own start when it has no sub reports, is written back as the
        // disaster start time. initTextView then shows it.
        Date date = this.getLeastDisasterStartTime(mReport);
        mReport.getDisaster().setDisasterStartTime(
                ToolsUtil.dateToDateStr(date, ToolsUtil.DateType.FORMATE_04));
        initTextView();
    }

    @Override
    protected void skipActivityHandler() {
        // 关闭所有展开的列表
        if (sFragment != null) {
            sFragment.onCollapsedAllGroups();
        }
    }

    protected abstract int getLayoutResId();

    /**
     * The null checks keep the first lookup on repeated calls.
     */
    protected void initFragment() {
        if (sFragment == null) {
            sFragment = (AbItemSubFragment) this.getFragmentManager().findFragmentById(R.id.item_sub_fragment);
        }
        if (tFragment == null) {
            tFragment = (AbItemTotalFragment) this.getFragmentManager().findFragmentById(R.id.item_total_fragment);

        }
    }

    protected void initData() {
        // getExtras() gives null when the intent carries no extras, and this line then throws, so
        // callers must always supply DISASTER_REPORT_DATA.
        mReport = (Report) getIntent().getExtras().get(DISASTER_REPORT_DATA);
        // 非分乡或删除分乡的数据
        if (!isCrforVillage()) {
            // The list is cleared in place. Outside village mode the sub list, the start-time
            // lookup and the totals therefore all see an empty sub-report list.
            mReport.getReports().clear();
        }
        mDisaster = mReport.getDisaster();
        mDisasterKind = mDisaster.getDisasterKind();
        // The index item set depends on the disaster kind, so mDisasterKind must be assigned
        // before this call.
        mIndexItems = IndexItemHandler.getIndexItems(this,
                isDrought() ? IndexItemHandler.IndexItemType.DROUGHT : IndexItemHandler.IndexItemType.NORMAL);
    }

    /**
     * The view is looked up once; every call shows the report's current disaster info, so the
     * start time that updateFragments sets is shown too.
     */
    protected void initTextView() {
        if (mTextView == null) {
            mTextView = (TextView) findViewById(R.id.item_disaster_text_view);
        }
        mTextView.setText(DisasterInfoUtil.getDisasterInfo(AbItemActivity.this, mReport));
    }

    protected boolean isDrought() {
        // Compares ids as strings. Only the id "1" makes this true and selects the drought index
        // items.
        return mDisasterKind.getDisasterKindId().equals("1");
    }

    public DisasterKind getDisasterKind() {
        return mDisasterKind;
    }

    public List<IndexItem> getIndexItems() {
        return mIndexItems;
    }

    /**
     * 选中的分乡
     */
    protected List<String> handleSelectedDistList() {
        // Collects report ids from the adapter's static selection and skips any whose disaster id
        // already matches a loaded sub report, so a village already shown is not fetched again.
        // Example: selections for disasters A and B, with A already in mReport's reports, yield
        // only B's report id. Two selections with the same unloaded disaster id both get added.
        List<String> rids = new ArrayList<String>();
        for (DisasterResultSet result : AgainSubListAdapter.selectedDistList) {
            String did = result.getDisaster().getDisasterId();
            boolean alreadyAdded = false;
            for (Report report : mReport.getReports()) {
                if (report.getDisaster().getDisasterId().equals(did)) {
                    alreadyAdded = true;
                    break;
                }
            }
            if (alreadyAdded)
                continue;

            rids.add(result.getDisasterReport().getReportId());
        }
        return rids;
    }

    /**
     * 删除的分乡
     */
    protected void handleRemoveDistList() {
        // Matches the adapter's static removed list by report id. Matches are gathered first and
        // removed afterwards, because removing from mReport.getReports() while iterating it would
        // throw ConcurrentModificationException.
        List<Report> tmpReport = new ArrayList<Report>();
        for (DisasterResultSet result : AgainSubListAdapter.removedDistList) {
            for (Report report : mReport.getReports()) {
                if (report.getReportId().equals(result.getDisasterReport().getReportId())) {
                    tmpReport.add(report);
                }
            }
        }
        mReport.getReports().removeAll(tmpReport);
    }

    /**
     * Sorts the given report's sub reports in place, ascending by start time parsed with
     * FORMATE_04, and returns the first one's start. With no sub reports it falls back to the
     * parent report's own start time. Example: subs starting on day 3 and day 1 are reordered to
     * day 1, day 3, and day 1 is returned.
     */
    protected Date getLeastDisasterStartTime(Report report) {
        List<Report> reports = report.getReports();
        // 按灾害开始时间排序
        Collections.sort(reports, new Comparator<Report>() {
            @Override
            public int compare(Report report1, Report report2) {
                String startTime1 = report1.getDisaster().getDisasterStartTime();
                Date d1 = ToolsUtil.dateStrToDate(startTime1, ToolsUtil.DateType.FORMATE_04);
                String startTime2 = report2.getDisaster().getDisasterStartTime();
                Date d2 = ToolsUtil.dateStrToDate(startTime2, ToolsUtil.DateType.FORMATE_04);
                return d1.compareTo(d2);
            }
        });
        Date d = null;

        if (reports.isEmpty()) {
            d = ToolsUtil.dateStrToDate(report.getDisaster().getDisasterStartTime(), ToolsUtil.DateType.FORMATE_04);
        } else {
            String startTime = reports.get(0).getDisaster().getDisasterStartTime();
            d = ToolsUtil.dateStrToDate(startTime, ToolsUtil.DateType.FORMATE_04);
        }
        return d;
    }

    /**
     * 根据修后过的分乡数据更新总计
     */
    public void updateTotalFragment(ReportItemValue itemValue) {
        // Totals are recomputed from sub-report edits only in village mode. The total fragment is
        // looked up again here rather than read from tFragment.
        if (isCrforVillage()) {
            AbItemTotalFragment fragment = (AbItemTotalFragment) getFragmentManager().findFragmentById(
                    R.id.item_total_fragment);
            fragment.updateTotal(itemValue);
        }
    }

    protected void loadSubReports(final List<String> rids) {
        // With nothing to fetch it returns before the progress dialog is shown.
        if (rids == null || rids.isEmpty())
            return;
        DialogUtil.updProgressDialog(mDialog, "正在处理报表数据...");
        DialogUtil.showDialog(mDialog, true, false);
        // The service call reports to the listener. success and failure both forward the code and
        // message through getHandler().
        AbBulletinServiceHandler.onGetRetrunList(Report.class,
                new AbServiceHandler.OnGetSimpleCallbackListener<List<Report>>() {
            @Override
            public void success(int code, String actMsg, final List<Report> result) {
                // Fetched reports are appended to the current sub reports on the main thread, since
                // the sub list shows that list. Either way, the result code and message go to
                // getHandler(), not mHandler.
                getHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        mReport.getReports().addAll(result);
                    }
                });
                getHandler().sendMessage(getHandler().obtainMessage(code, actMsg));
            }

            @Override
            public String getUrl() {
                // The ids are comma-joined into the query URL, so ids ["7", "9"] become "7,9".
                String ids = ToolsUtil.listToString(rids, ",");
                return Constants.RestfulUrlConstants.getUrlByQueryReports(getApplicationContext(), ids);
            }

            @Override
            public void failure(int code, String actMsg) {
                getHandler().sendMessage(getHandler().obtainMessage(code, actMsg));

            }

            @Override
            public String getPromptMsg() {
                return "加载报表数据";
            }
        });

    }

    @Override
    public boolean isCrforVillage() {
        // Village mode comes from the logged-in user's relation. Any crforVillage value other than
        // 1 counts as off.
        CreditionRelation relation = this.getDisasterApp().getUser_2().getRelation();
        int crforVillage = relation.getCrforVillage();
        return crforVillage == 1;
    }

    /**
     * Handed to verifyIsEmptyByExplain so that the check can call a subclass's explainVerityEvent.
     */
    private IndexItemUtil.OnVerityEvent onExplainVerityEvent = new IndexItemUtil.OnVerityEvent() {
        @Override
        public void onEvent() {
            explainVerityEvent();
        }
    };

    protected abstract void explainVerityEvent();

    @Override
    protected void saveBulletinHandler() {
        // clearEditTextFocus reports which EditText had focus. If none had focus, both checks run
        // at once. Otherwise that field is first verified through mHandler, and the checks run
        // only if it passes. The save proceeds only when neither verifyIsEmptyByA008 nor
        // verifyIsEmptyByExplain returns true.
        IndexItemUtil.clearEditTextFocus(AbItemActivity.this, new IndexItemUtil.OnClearFocusListener() {
            @Override
            public void afterClearFocus(EditText targetEditText) {
                if (targetEditText == null) {
                    if (!IndexItemUtil.verifyIsEmptyByA008(AbItemActivity.this, getReport())
                            && !IndexItemUtil.verifyIsEmptyByExplain(AbItemActivity.this, getReport(),
                                    onExplainVerityEvent)) {
                        AbItemActivity.super.saveBulletinHandler();
                    }
                } else {
                    IndexItemUtil.OnVerifyListener listener = new IndexItemUtil.OnVerifyListener() {
                        @Override
                        public void onFinish(boolean result) {
                            if (result) {
                                if (!IndexItemUtil.verifyIsEmptyByA008(AbItemActivity.this, getReport())
                                        && !IndexItemUtil.verifyIsEmptyByExplain(AbItemActivity.this, getReport(),
                                                onExplainVerityEvent)) {
                                    AbItemActivity.super.saveBulletinHandler();
                                }
                            }
                        }
                    };
                    // The EditText and listener travel in an Object[] whose order must match the
                    // casts in mHandler's ACTION_CHECK_ITEM_VALUE case.
                    mHandler.sendMessage(mHandler.obtainMessage(Constants.ReportItemValueConstant.ACTION_CHECK_ITEM_VALUE, new Object[] { targetEditText, listener }));
                }
            }
        });
    }

    @Override
    protected void updateBulletinHandler() {
        // Same focus, verify and check sequence as saveBulletinHandler, ending in the inherited
        // update action.
        IndexItemUtil.clearEditTextFocus(AbItemActivity.this, new IndexItemUtil.OnClearFocusListener() {
            @Override
            public void afterClearFocus(EditText targetEditText) {
                if (targetEditText == null) {
                    if (!IndexItemUtil.verifyIsEmptyByA008(AbItemActivity.this, getReport())
                            && !IndexItemUtil.verifyIsEmptyByExplain(AbItemActivity.this, getReport(),
                                    onExplainVerityEvent)) {
                        AbItemActivity.super.updateBulletinHandler();
                    }
                } else {
                    IndexItemUtil.OnVerifyListener listener = new IndexItemUtil.OnVerifyListener() {
                        @Override
                        public void onFinish(boolean result) {
                            if (result) {
                                if (!IndexItemUtil.verifyIsEmptyByA008(AbItemActivity.this, getReport())
                                        && !IndexItemUtil.verifyIsEmptyByExplain(AbItemActivity.this, getReport(),
                                                onExplainVerityEvent)) {
                                    AbItemActivity.super.updateBulletinHandler();
                                }
                            }
                        }
                    };
                    mHandler.sendMessage(mHandler.obtainMessage(Constants.ReportItemValueConstant.ACTION_CHECK_ITEM_VALUE, new Object[] { targetEditText, listener }));
                }
            }
        });
    }

    @Override
    protected void reportedBulletinHandler() {
        // Same focus, verify and check sequence as saveBulletinHandler, ending in the inherited
        // report action.
        IndexItemUtil.clearEditTextFocus(AbItemActivity.this, new IndexItemUtil.OnClearFocusListener() {
            @Override
            public void afterClearFocus(EditText targetEditText) {
                if (targetEditText == null) {
                    if (!IndexItemUtil.verifyIsEmptyByA008(AbItemActivity.this, getReport())
                            && !IndexItemUtil.verifyIsEmptyByExplain(AbItemActivity.this, getReport(),
                                    onExplainVerityEvent)) {
                        AbItemActivity.super.reportedBulletinHandler();
                    }
                } else {
                    IndexItemUtil.OnVerifyListener listener = new IndexItemUtil.OnVerifyListener() {
                        @Override
                        public void onFinish(boolean result) {
                            if (result) {
                                if (!IndexItemUtil.verifyIsEmptyByA008(AbItemActivity.this, getReport())
                                        && !IndexItemUtil.verifyIsEmptyByExplain(AbItemActivity.this, getReport(),
                                                onExplainVerityEvent)) {
                                    AbItemActivity.super.reportedBulletinHandler();
                                }
                            }
                        }
                    };
                    mHandler.sendMessage(mHandler.obtainMessage(Constants.ReportItemValueConstant.ACTION_CHECK_ITEM_VALUE, new Object[] { targetEditText, listener }));
                }
            }
        });
    }

    protected void selectBulletinPhoto() {
        // Photo selection skips both emptiness checks. Only a focused field must pass
        // verification, and the keyboard is closed once it has.
        IndexItemUtil.clearEditTextFocus(AbItemActivity.this, new IndexItemUtil.OnClearFocusListener() {
            @Override
            public void afterClearFocus(EditText targetEditText) {
                if (targetEditText == null) {
                    selectPhotoHandler();
                } else {
                    IndexItemUtil.OnVerifyListener listener = new IndexItemUtil.OnVerifyListener() {
                        @Override
                        public void onFinish(boolean result) {
                            if (result) {
                                IndexItemUtil.closeSoftInputFromWindow(AbItemActivity.this);
                                selectPhotoHandler();
                            }
                        }
                    };
                    mHandler.sendMessage(mHandler.obtainMessage(Constants.ReportItemValueConstant.ACTION_CHECK_ITEM_VALUE, new Object[] { targetEditText, listener }));
                }
            }
        });
    }

    /**
     * Does nothing here. A subclass may override it to start photo selection.
     */
    protected void selectPhotoHandler() {
    }

    /**
     * Runs field verification requests on the handler's thread and acts on service outcomes. It
     * reaches the activity through mReference.
     */
    AbSuperHandler<AbItemActivity> mHandler = new AbSuperHandler<AbItemActivity>(AbItemActivity.this) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
            case Constants.ReportItemValueConstant.ACTION_CHECK_ITEM_VALUE:
                Object[] objs = (Object[]) msg.obj;
                IndexItemUtil.onVerify((EditText) objs[0], (IndexItemUtil.OnVerifyListener) objs[1]);
                break;
            // On success it sends any photo found in the message bundle, shows msg.obj as a toast,
            // opens the list activity and finishes this one.
            case Constants.ACTION_SUCCESS:
                DialogUtil.closeDialog(mDialog);
                if (msg.getData() != null) {
                    PhotoInfo photoInfo = (PhotoInfo) msg.getData().getSerializable(
                            "com.talbelix.disaster.mobile.province.base.service.send.SendPhotoService_DISASTER_PHOTO_DATA");
                    DisasterSendHandler.sendDisasterPhoto(AbItemActivity.this, photoInfo);
                }
                ToastUtil.showToast(mReference.get(), (String) msg.obj);
                skipActivity(AbListActivity.class);
                mReference.get().finish();
                break;
            // On failure it shows the message and finishes the activity without opening another
            // screen.
            case Constants.ACTION_FAILURE:
                DialogUtil.closeDialog(mDialog);
                ToastUtil.showToast(mReference.get(), (String) msg.obj);
                mReference.get().finish();
                break;
            default:
                break;
            }
        }
    };

}
