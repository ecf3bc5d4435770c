/*
 * Shows equipment assets and energy consumption as two fragments in one container, switched by a
 * radio group, plus a toolbar button that opens a QR scanner once the camera permission is
 * granted. initView recovers the fragments by tag after recreation or makes new ones. initData
 * adds the asset fragment by default and sets currentFragment, and switchFragment hides the
 * current fragment and adds or shows the target. Permission results pass from
 * onRequestPermissionsResult through MPermissions to the methods annotated with REQUECT_CODE.
 */
package com.caltara.test.ewatersys.activity.menu;

import android.Manifest;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.caltara.test.ewatersys.R;
import com.caltara.test.ewatersys.application.CaltaRaApplication;
import com.caltara.test.ewatersys.base.BaseActivity;
import com.caltara.test.ewatersys.fragment.AssestInfoFragment;
import com.caltara.test.ewatersys.fragment.EnergyConsumptionFragment;
import com.caltara.test.ewatersys.utils.ActivityUtil;
import com.caltara.test.ewatersys.utils.ToastManager;
import com.caltara.test.ewatersys.zxing.ScannerActivity;
import com.zhy.m.permission.MPermissions;
import com.zhy.m.permission.PermissionDenied;
import com.zhy.m.permission.PermissionGrant;

public class EquipmentAssetsActivity extends BaseActivity implements View.OnClickListener, RadioGroup.OnCheckedChangeListener {


    private ImageView toolbarLeftImage;
    private ImageView toolbarRightImage;
    private TextView toolbarTitle;
    private RadioGroup slector;
    private RadioButton assetsTab;
    private RadioButton energyTab;
    private EnergyConsumptionFragment energyConsumptionFragment;
    private AssestInfoFragment assestInfoFragment;
    /**
     * Fragment now shown in the container; switchFragment hides it, so it must be set before any
     * tab change.
     */
    private Fragment currentFragment;

    private String repair;
    /**
     * Used for the camera request and in the PermissionGrant/PermissionDenied annotations; the
     * request and the handlers must use the same code for results to reach them.
     */
    private final int REQUECT_CODE = 1000;
    private String repairId;

    @Override
    protected void setLayout(Bundle savedInstanceState) {
        setContentView(R.layout.activity_equipment_assets);
    }

    @Override
    protected void initView() {
        toolbarLeftImage = (ImageView) findViewById(R.id.toolbar_left_image);
        toolbarRightImage = (ImageView) findViewById(R.id.toolbar_right_image);
        toolbarTitle = (TextView) findViewById(R.id.toolbar_title);
        slector = (RadioGroup) findViewById(R.id.alarm_rg);
        assetsTab = (RadioButton) findViewById(R.id.alarm_on_time);
        energyTab = (RadioButton) findViewById(R.id.alarm_history);
        // A lookup by tag returns the fragment the manager restored after recreation, so no second
        // copy is added; these tags must equal the ones used in initData and switchFragment.
        energyConsumptionFragment = (EnergyConsumptionFragment) getSupportFragmentManager().findFragmentByTag("history");
        if (energyConsumptionFragment == null) {
            energyConsumptionFragment = new EnergyConsumptionFragment();
        }
        assestInfoFragment = (AssestInfoFragment) getSupportFragmentManager().findFragmentByTag("assest");
        if (assestInfoFragment == null) {
            assestInfoFragment = new AssestInfoFragment();
        }
    }

    @Override
    protected void initData() {
        toolbarTitle.setText("资产管理");
        // Extras are optional; without them the asset fragment gets no arguments.
        if (getIntent().getExtras()!=null){
            repair = getIntent().getExtras().getString("repair");
            repairId = getIntent().getExtras().getString("id");
            // Arguments are set only before the fragment is added, because an attached fragment
            // rejects new arguments.
            if (!assestInfoFragment.isAdded()) {
                assestInfoFragment.setArguments(getIntent().getExtras());
            }
        }
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // Adds the default tab unless it was restored, and records the tab shown, because
        // switchFragment hides currentFragment and needs it non-null.
        if (currentFragment == null) {
            if (!assestInfoFragment.isAdded()) {
                transaction.add(R.id.alram_view_group, assestInfoFragment, "assest").commit();
            }
            // After recreation currentFragment starts null while both fragments may already be
            // attached. Example: the user is on the energy tab and rotates the device, the asset
            // fragment comes back hidden, so the energy fragment is taken as current.
            currentFragment = assestInfoFragment.isHidden() ? energyConsumptionFragment : assestInfoFragment;
        }
    }

    @Override
    protected void setListener() {
        toolbarLeftImage.setOnClickListener(this);
        toolbarRightImage.setOnClickListener(this);
        slector.setOnCheckedChangeListener(this);
    }

    private void switchFragment(Fragment targetFragment) {
        FragmentTransaction transaction = this.getSupportFragmentManager().beginTransaction();
        // Choosing the tab that is already visible does nothing, and the transaction begun above
        // is never committed.
        if (targetFragment.isVisible()) {
            return;
        }
        if (!targetFragment.isAdded()) {
            // The tag chosen here lets initView find the fragment again after recreation.
            transaction.hide(currentFragment).add(R.id.alram_view_group, targetFragment,
                    targetFragment == energyConsumptionFragment ? "history" : "assest").commit();
        } else {
            transaction.hide(currentFragment).show(targetFragment).commit();

        }
        // Recorded after the commit so the next switch hides this fragment.
        currentFragment = targetFragment;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.toolbar_left_image:
                finish();
                break;
            case R.id.toolbar_right_image:

                // Clears the app-wide scan-edit flag before the scanner can be opened.
                CaltaRaApplication.getInstance().isScanEdit = false;

                // The camera request is made whether or not MPermissions reports that a rationale
                // is needed.
                MPermissions.shouldShowRequestPermissionRationale(
                        this, Manifest.permission.CAMERA, REQUECT_CODE);
                MPermissions.requestPermissions(EquipmentAssetsActivity.this, REQUECT_CODE,
                        Manifest.permission.CAMERA);
                break;
            default:
                break;
        }
    }




    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Hands the result to MPermissions, which calls requestCameraSuccess or
        // requestCameraFailed when the code is REQUECT_CODE.
        MPermissions.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @PermissionGrant(REQUECT_CODE)
    public void requestCameraSuccess() {
        // Runs only after the camera permission is granted, so ScannerActivity can use the camera.
        ActivityUtil.navToActivity(this, ScannerActivity.class);
    }

    @PermissionDenied(REQUECT_CODE)
    public void requestCameraFailed() {
        ToastManager.makeToast(this, getString(R.string.refuse_authority));
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // alarm_history shows the energy fragment and alarm_on_time shows the asset fragment;
        // other ids are ignored.
        switch (checkedId) {
            case R.id.alarm_history:

                switchFragment(energyConsumptionFragment);
                break;
            case R.id.alarm_on_time:
                switchFragment(assestInfoFragment);
                break;
        }
    }
}
