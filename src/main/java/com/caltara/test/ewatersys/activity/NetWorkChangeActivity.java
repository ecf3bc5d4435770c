/*
 * Shows a no-network screen whose text view acts as a retry button. A tap closes the screen only
 * when NetUtils reports a connection, and it then sets Constants.netWorkChange so that
 * MainActivity rebuilds its tabs on its next resume.
 */
package com.caltara.test.ewatersys.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;

import com.caltara.test.ewatersys.R;
import com.caltara.test.ewatersys.utils.Constants;
import com.caltara.test.ewatersys.utils.NetUtils;

public class NetWorkChangeActivity extends AppCompatActivity implements View.OnClickListener{
    private TextView tvNetWorkChange;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_net_work_change);
        tvNetWorkChange = (TextView)findViewById(R.id.tv_net_work_change);
        tvNetWorkChange.setOnClickListener(this);
    }


    @Override
    public void onClick(View view) {
        // While still offline, the tap does nothing and the screen stays open.
        if (NetUtils.isNetConnected(this)){
            Constants.netWorkChange = true;
            finish();
        }
    }
}
