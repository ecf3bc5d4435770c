/*
 * Screen for changing a password: it inflates a layout with two ClearEditText fields and a confirm
 * button and sets the toolbar title. Clicking the button shows a success toast and closes the
 * current activity through AppManager. The entered text is never read in this class.
 */
package com.caltara.test.ewatersys.activity.splash;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.caltara.test.ewatersys.R;
import com.caltara.test.ewatersys.base.BaseAppCompatActivity;
import com.caltara.test.ewatersys.utils.AppManager;
import com.caltara.test.ewatersys.utils.ToastManager;
import com.caltara.test.ewatersys.view.ClearEditText;

public class AmendPasswordActivity extends BaseAppCompatActivity implements View.OnClickListener {

    private ClearEditText etPassword;
    private ClearEditText affirmPassword;
    private Button btnAffirmUpdate;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_amend_password;
    }

    @Override
    protected void initView() {
        // setListener dereferences btnAffirmUpdate, so this lookup must run before it, or that
        // call fails with a null field.
        etPassword = (ClearEditText) findViewById(R.id.et_password);
        affirmPassword = (ClearEditText) findViewById(R.id.affirm_password);
        btnAffirmUpdate = (Button) findViewById(R.id.btn_affirm_update);
    }

    @Override
    protected void initData() {
        getToolbarTitle().setText("修改密码");

    }

    @Override
    protected void setListener() {
        btnAffirmUpdate.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
       // Only the confirm button is registered with this listener, so any other id falls through
       // the switch and does nothing.
       switch  (v.getId()){
           case R.id.btn_affirm_update:
               ToastManager.showShortText(this,"密码修改成功！");
               AppManager.getInstance().finishActivity();
               break;
       }
    }
}
