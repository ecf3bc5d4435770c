/*
 * Hosts a single HydrosphereItemFragment in a frame. The list type is taken from the launching
 * Intent, and the toolbar title is set for that type.
 */
package com.caltara.test.ewatersys.activity.me;

import android.content.Intent;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.widget.FrameLayout;

import com.caltara.test.ewatersys.R;
import com.caltara.test.ewatersys.base.BaseAppCompatActivity;
import com.caltara.test.ewatersys.fragment.hydrosphere.HydrosphereItemFragment;
import com.caltara.test.ewatersys.presenter.MyHomePagerHelp;
import com.caltara.test.ewatersys.utils.Constants;
import com.caltara.test.ewatersys.utils.MyHomePagerGetTitle;

public class MyHomePagerActivity extends BaseAppCompatActivity {


    private FrameLayout frameLayout;
    private HydrosphereItemFragment hydrosphereItemFragment;
    private MyHomePagerHelp myHomePagerHelp;
    private int type;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_my_home_pager;
    }

    @Override
    protected void initView() {
        frameLayout = (FrameLayout) findViewById(R.id.fl_my_home_pager);
    }

    @Override
    protected void initData() {
        Intent intent = getIntent();
        // A nonzero "type" extra takes precedence. Otherwise the NOTIFIVATION_TO_MY_LIKE extra is
        // read, and with neither extra type stays 0. An explicit 0 cannot be told apart from a
        // missing extra.
        if (intent != null && intent.getIntExtra("type", 0) != 0) {

                type = intent.getIntExtra("type", 0);
        } else if (intent != null && intent.getExtras() != null) {
            type = intent.getExtras().getInt(Constants.NOTIFIVATION_TO_MY_LIKE, 0);
        }
        // The title and the fragment are derived from the same resolved type, so they always
        // match.
        getToolbarTitle().setText(MyHomePagerGetTitle.getTitle(type));
        hydrosphereItemFragment = HydrosphereItemFragment.newInstance(type);
        FragmentManager supportFragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = supportFragmentManager.beginTransaction();
        fragmentTransaction.add(R.id.fl_my_home_pager, hydrosphereItemFragment);
        // commit is asynchronous, so the fragment is attached after initData returns, not during
        // this call.
        fragmentTransaction.commit();
    }

    @Override
    protected void setListener() {


    }

}
