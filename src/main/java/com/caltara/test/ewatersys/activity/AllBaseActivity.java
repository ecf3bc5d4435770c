/*
 * Backs a screen built on BaseAppCompatActivity: it hands the base class the add-water layout id
 * and, when data initialisation runs, sets the toolbar title to 新增水质. Its view setup and listener
 * hooks do nothing yet.
 */
package com.caltara.test.ewatersys.activity;

import android.os.Bundle;
import android.view.View;

import com.caltara.test.ewatersys.R;
import com.caltara.test.ewatersys.base.BaseAppCompatActivity;

public class AllBaseActivity extends BaseAppCompatActivity implements View.OnClickListener{


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int getLayoutId() {

        return R.layout.activity_add_water;
    }

    @Override
    protected void initView() {
    }

    @Override
    protected void initData() {
        getToolbarTitle().setText("新增水质");
    }

    @Override
    protected void setListener() {

    }
    // 控件的点击
    @Override
    public void onClick(View v) {
        switch (v.getId()){



        }
    }
}
