/*
 * Shows a paged, pull-to-refresh list of audit records in one of four modes, set in mType from the
 * "type" intent extra, and lets a radio group flip usePhara between two record kinds, which
 * changes the request only in modes 1 and 3. Every full reload sets mPageNo to 1, clears data and
 * calls getData, which picks the server call from mType and usePhara on a background thread and
 * appends the parsed page to data before notifying the adapter. mRequestSeq tags each request so
 * that only the newest response is applied. In mode 1, onResume also fetches two pending counts
 * into the badge views, and tapping an item opens one of two detail activities depending on
 * usePhara.
 */
package com.caltara.test.ewatersys.activity.home;

import android.content.Intent;
import android.os.AsyncTask;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.caltara.test.ewatersys.R;
import com.caltara.test.ewatersys.adapter.pharmacy.AuditPharmacyItemAdapter;
import com.caltara.test.ewatersys.base.BaseAppCompatActivity;
import com.caltara.test.ewatersys.http.CN;
import com.caltara.test.ewatersys.http.OkHttpHelp;
import com.caltara.test.ewatersys.itemdecoration.OperatingItemDecoration;
import com.caltara.test.ewatersys.model.pharmacy.GetAllAuditUseInfo;
import com.caltara.test.ewatersys.model.pharmacy.NoAuditCountInfo;
import com.google.gson.Gson;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 审核界面
 */
public class AuditPharmacyActivity extends BaseAppCompatActivity implements RadioGroup.OnCheckedChangeListener {


    private TextView tvAuditOneNotify;
    private TextView tvAuditTwoNotify;
    private RadioGroup rgGroup;
    private RecyclerView recyclerView;
    private AuditPharmacyItemAdapter auditPharmacyItemAdapter;
    /**
     * List handed to the adapter in initData; it is cleared before every page-1 reload and
     * appended to in getData, so click positions index straight into it.
     */
    private List<GetAllAuditUseInfo.GetAllAuditUseResultInfo.GetAllAuditUseDataInfo> data;
    private RadioButton rbAduitPhara, rbAduitOther;
    /**
     * Set to false in initView when the "usePhara" extra is false, and updated by
     * onCheckedChanged; it selects both the request in getData for modes 1 and 3 and the target
     * activity on item click.
     */
    private boolean usePhara = true;//是否底下选中的药剂
    private RelativeLayout rlAuditTitle;
    /**
     * 1 to 4 from the type extra; stays 0 when the extra is missing or unrecognised, in which case
     * doInBackground returns null.
     */
    private int mType;
    /**
     * One-based page that getData requests; reset to 1 on each full reload and advanced only by
     * load-more while below the page count.
     */
    private int mPageNo;
    private SmartRefreshLayout smartRefreshLayout;//刷新控件
    /**
     * Last response that passed CN.checkRespond, kept so load-more can derive the page count from
     * its total count.
     */
    private GetAllAuditUseInfo info;
    /**
     * Incremented for every list request; only the response of the latest request is applied.
     */
    private int mRequestSeq;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_audit_pharmacy;
    }

    @Override
    protected void initView() {
        rlAuditTitle = (RelativeLayout) findViewById(R.id.rl_audit_other_title);
        tvAuditOneNotify = (TextView) findViewById(R.id.tv_audit_pharmacy_one_noty);
        tvAuditTwoNotify = (TextView) findViewById(R.id.tv_audit_pharmacy_two_noty);
        rgGroup = (RadioGroup) findViewById(R.id.alarm_rg);
        rbAduitPhara = (RadioButton) findViewById(R.id.rb_audit_phar);
        rbAduitOther = (RadioButton) findViewById(R.id.rb_audit_other);
        //刷新布局
        smartRefreshLayout = (SmartRefreshLayout) findViewById(R.id.audit_pharmacy_srf);
        //设置刷新
        smartRefreshLayout.setRefreshHeader(new ClassicsHeader(this));
        //设置滚动底部
        smartRefreshLayout.setRefreshFooter(new ClassicsFooter(this));

        recyclerView = (RecyclerView) findViewById(R.id.audit_pharmacy_rv);
        //1. 创建布局管理器
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        //2. 设置布局的方向
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        //3. 为recycle view设置layout manager
        recyclerView.setLayoutManager(layoutManager);
        //列表项间距
        recyclerView.addItemDecoration(new OperatingItemDecoration(9));
        // Modes 1 and 3 show the rl_audit_other_title row, and modes 1 and 2 label the right-hand
        // toolbar text so it can open the matching history mode.
        if (getIntent() != null) {
            String type = getIntent().getStringExtra("type");
            if (!TextUtils.isEmpty(type)) {
                if ("药剂实时".equals(type)) {
                    mType = 1;
                    getToolbarTitle().setText("药剂审核");
                    rlAuditTitle.setVisibility(View.VISIBLE);
                    getRightTextView().setText("历史");
                } else if ("水质实时".equals(type)) {
                    mType = 2;
                    getToolbarTitle().setText("水质审核");
                    getRightTextView().setText("历史");
                } else if ("药剂历史".equals(type)) {
                    mType = 3;
                    rlAuditTitle.setVisibility(View.VISIBLE);
                    getToolbarTitle().setText("审核历史");
                } else if ("水质历史".equals(type)) {
                    mType = 4;
                    getToolbarTitle().setText("审核历史");
                }
            }
            // A false extra checks the second radio button and sets usePhara before any list
            // request is made.
            boolean effective_use = getIntent().getBooleanExtra("usePhara", true);
            if (!effective_use) {//如果不是用药剂，则选中其他一项
                usePhara = false;
                rbAduitOther.setChecked(true);
            }
        }
    }

    @Override
    protected void initData() {
        data = new ArrayList<>();
        // The adapter receives mType here, so it relies on initView having already set it.
        auditPharmacyItemAdapter = new AuditPharmacyItemAdapter(this, data, mType);
        recyclerView.setAdapter(auditPharmacyItemAdapter);
    }

    @Override
    protected void setListener() {
        rgGroup.setOnCheckedChangeListener(this);
        // The branch follows usePhara at click time: one branch sends oid and dtype to
        // AuditInventoryActivity, the other sends id, both times, name and, only when non-empty,
        // suggest to AuditDetailsActivity.
        auditPharmacyItemAdapter.setOnItemClickListener((position) -> {
            if (!usePhara) {
                Intent intent = new Intent(AuditPharmacyActivity.this, AuditInventoryActivity.class);
                intent.putExtra("id", data.get(position).getOid());
                intent.putExtra("dType", data.get(position).getDtype());
                intent.putExtra("type", mType);
                startActivity(intent);
            } else {
                Intent intent = new Intent(this, AuditDetailsActivity.class);
                intent.putExtra("type", mType);
                if (data != null && data.size() > 0) {
                    if (!TextUtils.isEmpty(data.get(position).getSuggest())) {
                        intent.putExtra("suggest", data.get(position).getSuggest());
                    }
                    intent.putExtra("id", data.get(position).getId());
                    intent.putExtra("time", data.get(position).getCreatetime());
                    intent.putExtra("timeStr", data.get(position).getCollecttime());
                    intent.putExtra("name", data.get(position).getName());
                }
                startActivity(intent);
            }
        });

        // Opens a new instance of this activity: mode 1 leads to mode 3 and mode 2 to mode 4. From
        // modes 3 and 4 no type extra is put, so that instance keeps mType 0, and usePhara falls
        // back to its default of true.
        getRightTextView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(AuditPharmacyActivity.this, AuditPharmacyActivity.class);
                if (mType == 1) {//历史药剂
                    intent.putExtra("type", "药剂历史");
                } else if (mType == 2) {
                    intent.putExtra("type", "水质历史");
                }
                startActivity(intent);
            }
        });
        smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // Page 1 replaces the list, so data must be emptied first because getData only
                // appends.
                mPageNo = 1;
                data.clear();
                getData();
            }
        });
        smartRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Without a parsed response or with a zero total there is nothing to page, so the
                // footer is switched to the no-more-data state.
                if (info == null || info.getResult() == null ||
                        info.getResult().getTotalCount() <= 0) {
                    smartRefreshLayout.finishLoadMoreWithNoMoreData();
                    return;
                }
                //获取总页数
                int pageCount = (int) Math.ceil(info.getResult().getTotalCount() / 10.0);
                if (mPageNo < pageCount) {
                    mPageNo = mPageNo + 1;
                    getData();
                } else {
                    smartRefreshLayout.finishLoadMore();
                    smartRefreshLayout.finishLoadMoreWithNoMoreData();
                }

            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        //水质的没有消息提示
        if (data != null) {
            data.clear();
            mPageNo = 1;
            getData();
            // Only mode 1 fetches badge counts; the other modes hide both badges.
            if (mType == 1) {
                getNoAuditCount();
            } else {
                tvAuditOneNotify.setVisibility(View.GONE);
                tvAuditTwoNotify.setVisibility(View.GONE);
            }
        }
    }

    private void getData() {
        // If the user switches the radio button while page 1 is loading, the old request has seq 1
        // and the new one 2; when the old response arrives, 1 != 2, so it is dropped instead of
        // adding stale rows to the freshly cleared list.
        final int seq = ++mRequestSeq;
        new AsyncTask<Void, Void, String>() {

            @Override
            protected String doInBackground(Void... params) {

                // mType, usePhara and mPageNo are read here on the background thread when the task
                // runs. Live modes 1 and 2 pass 0 and history modes 3 and 4 pass 1 as the first
                // argument.
                if (mType == 1) {//用药剂
                    if (usePhara) {
                        return OkHttpHelp.getInstance().getAllAuditUse(0, mPageNo);
                    } else {
                        return OkHttpHelp.getInstance().getAuditSaveAndCheck(0, mPageNo);
                    }

                } else if (mType == 3) {
                    if (usePhara) {
                        return OkHttpHelp.getInstance().getAllAuditUse(1, mPageNo);
                    } else {
                        return OkHttpHelp.getInstance().getAuditSaveAndCheck(1, mPageNo);
                    }

                } else if (mType == 2) {
                    return OkHttpHelp.getInstance().getAllAuditWater(0, mPageNo);
                } else if (mType == 4) {
                    return OkHttpHelp.getInstance().getAllAuditWater(1, mPageNo);
                }
                return null;
            }

            @Override
            protected void onPostExecute(String sRespond) {

                // Both indicators are finished before the sequence check, so a dropped response
                // still stops the spinner.
                smartRefreshLayout.finishLoadMore();
                smartRefreshLayout.finishRefresh();
                if (seq != mRequestSeq) {
                    return;
                }
                // On a failed check, data is left as it was, but the adapter is still notified.
                if (CN.checkRespond(AuditPharmacyActivity.this, sRespond)) {
                    info = new Gson().fromJson(
                            sRespond, GetAllAuditUseInfo.class);
                    if (info != null && info.getResult() != null
                            && info.getResult().getList() != null
                            && info.getResult().getList().size() > 0) {
                        data.addAll(info.getResult().getList());
                    }

                }
                auditPharmacyItemAdapter.notifyDataSetChanged();
            }
        }.execute();


    }

    private void getNoAuditCount() {
        new AsyncTask<Void, Void, String>() {

            @Override
            protected String doInBackground(Void... params) {
                return OkHttpHelp.getInstance().getNoAuditCount();
            }

            @Override
            protected void onPostExecute(String sRespond) {
                // A count above zero is shown in its badge; zero or less hides that badge.
                if (CN.checkRespond(AuditPharmacyActivity.this, sRespond)) {
                    NoAuditCountInfo info = new Gson().fromJson(
                            sRespond, NoAuditCountInfo.class);
                    if (info != null && info.getResult() != null) {
                        NoAuditCountInfo.NoAuditCountInfoResult result = info.getResult();
                        //使用药剂的消耗
                        if (result.getUse() > 0) {
                            tvAuditOneNotify.setText(String.valueOf(result.getUse()));
                            tvAuditOneNotify.setVisibility(View.VISIBLE);
                        } else {
                            tvAuditOneNotify.setVisibility(View.GONE);
                        }
                        //另外其他的
                        if (result.getSaveOrCheck() > 0) {
                            tvAuditTwoNotify.setText(String.valueOf(result.getSaveOrCheck()));
                            tvAuditTwoNotify.setVisibility(View.VISIBLE);
                        } else {
                            tvAuditTwoNotify.setVisibility(View.GONE);
                        }
                    }
                }
            }
        }.execute();
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Either button restarts at page 1 with an empty list, and resetNoMoreData re-enables
        // load-more after an earlier no-more-data state.
        switch (checkedId) {
            case R.id.rb_audit_phar:
                usePhara = true;
                mPageNo = 1;
                data.clear();
                getData();
                smartRefreshLayout.resetNoMoreData();
                break;
            case R.id.rb_audit_other:
                usePhara = false;
                mPageNo = 1;
                data.clear();
                getData();
                smartRefreshLayout.resetNoMoreData();
                break;
        }
    }
}
