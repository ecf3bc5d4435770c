/*
 * Lists the drugs available to the current staff member in a grid and opens
 * PharmacyDetailsActivity for the tapped one. initData sets the title and starts initPharmacy,
 * which fetches and parses the list in the background and then builds the adapter. The click
 * listener reads mPharmacyList at the tapped position.
 */
package com.caltara.test.ewatersys.activity.home;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.caltara.test.ewatersys.R;
import com.caltara.test.ewatersys.adapter.PharmacyTypeAdapter;
import com.caltara.test.ewatersys.base.BaseAppCompatActivity;
import com.caltara.test.ewatersys.http.CN;
import com.caltara.test.ewatersys.http.OkHttpHelp;
import com.caltara.test.ewatersys.model.Pharmacy;
import com.caltara.test.ewatersys.utils.ActivityUtil;
import com.caltara.test.ewatersys.view.GridViewForScrollView;
import com.google.gson.Gson;

import java.util.List;

/**
 * 药房更多的界面
 */
public class PharmacyMoreActivity extends BaseAppCompatActivity {

    private GridViewForScrollView gvPharmacy;
    private PharmacyTypeAdapter pharmacyTypeAdapter;
    /**
     * Set only from a valid response; it stays null if the first request fails, which leaves the
     * grid without an adapter.
     */
    private List<Pharmacy.ResultBean.DataBean> mPharmacyList;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_pharmacy_more;
    }

    @Override
    protected void initView() {
        gvPharmacy = (GridViewForScrollView) findViewById(R.id.gv_pharmacy);
    }

    @Override
    protected void initData() {
        getToolbarTitle().setText("\u66f4\t\t\u591a");
        initPharmacy();
    }

    /**
     * 获取药房
     */
    private void initPharmacy() {
        new AsyncTask<Void, Void, String>() {
            @Override
            protected void onPreExecute() {
            }

            @Override
            protected String doInBackground(Void... params) {
                return OkHttpHelp.getInstance().findDrugByEid();
            }

            @Override
            protected void onPostExecute(String respond) {
                if (CN.checkRespond(PharmacyMoreActivity.this, respond)) {
                    Pharmacy pharmacy = new Gson().fromJson(respond, Pharmacy.class);
                    // A response without a result or data keeps the earlier list, so a failed load
                    // leaves the grid as it was.
                    if (pharmacy != null && pharmacy.getResult() != null && pharmacy.getResult().getData() != null) {
                        mPharmacyList = pharmacy.getResult().getData();
                    }
                }
                if (mPharmacyList != null) {
                    // The adapter is given a count one larger than the list size.
                    pharmacyTypeAdapter = new PharmacyTypeAdapter(PharmacyMoreActivity.this, mPharmacyList, mPharmacyList.size() + 1);
                    gvPharmacy.setAdapter(pharmacyTypeAdapter);
                }
            }
        }.execute();
    }

    @Override
    protected void setListener() {
        gvPharmacy.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Marks the tapped cell as selected and redraws the grid before moving to the
                // details screen.
                pharmacyTypeAdapter.setSelection(position);
                pharmacyTypeAdapter.notifyDataSetChanged();
                Bundle bundle = new Bundle();
                // Writes the three extras that PharmacyDetailsActivity reads in initData; the
                // remaining amount is sent as text.
                bundle.putString("drug_name", mPharmacyList.get(position).getName());// 药品名称
                bundle.putString("drug_id", mPharmacyList.get(position).getId());// 药品id
                bundle.putString("drug_remain", mPharmacyList.get(position).getRemain() + "");// 药品余额
                ActivityUtil.navToActivityRight2Left(PharmacyMoreActivity.this, PharmacyDetailsActivity.class, bundle);
            }
        });
    }
}
