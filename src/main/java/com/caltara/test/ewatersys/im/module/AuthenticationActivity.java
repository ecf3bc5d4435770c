/*
 * Collects a verification message and a group name, and returns both to the activity that started
 * this screen. The caller's intent supplies a display name and an image URL for the header.
 * Tapping the group row opens NewGroupActvity with request code 100, and a RESULT_OK reply sets
 * that row's new content. The confirm button returns the typed text under "content" and the row's
 * content under "group" with result code 200, then closes the screen.
 */
package com.caltara.test.ewatersys.im.module;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.caltara.test.ewatersys.R;
import com.tencent.qcloud.ui.CircleImageView;
import com.tencent.qcloud.ui.LineControllerView;
import com.tencent.qcloud.ui.TemplateTitle;

/**
 * 添加好友-验证申请界面
 */
public class AuthenticationActivity extends Activity {

    private TemplateTitle mTilte;
    private EditText etAuthentication;
    private LineControllerView llGroup;
    private Button btnAuthenticationOk;
    private TextView tvAuthenticationName;
    private CircleImageView imageView;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_authentication);
        mTilte = (TemplateTitle) findViewById(R.id.tt_tilte);
        etAuthentication = (EditText) findViewById(R.id.et_authentication);
        llGroup = (LineControllerView) findViewById(R.id.llGroup);
        btnAuthenticationOk = (Button) findViewById(R.id.btn_authentiction_ok);

        tvAuthenticationName = (TextView) findViewById(R.id.authentication_name);
        imageView = (CircleImageView) findViewById(R.id.authentication_head);

        Intent intent = getIntent();
        if (intent != null) {
            // getStringExtra gives null when "name" is absent, and the empty check turns that into
            // "" so the header shows blank text.
            tvAuthenticationName.setText(TextUtils.isEmpty(intent.getStringExtra("name")) ? "" : intent.getStringExtra("name"));
            // If "image" is missing or fails to load, Glide falls back to default_head.
            Glide.with(this)
                    .load(intent.getStringExtra("image"))
                    .error(R.drawable.default_head).into(imageView);

        }

        llGroup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(AuthenticationActivity.this, NewGroupActvity.class);
                // Sends the row's current getNewContent value to the group picker under "name".
                intent.putExtra("name", llGroup.getNewContent());
                // Request code 100 must match the check in onActivityResult, or the picked group
                // is never shown.
                startActivityForResult(intent, 100);
                overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
            }
        });
        btnAuthenticationOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String content = etAuthentication.getText().toString();
                String myGroup = llGroup.getContent();
                Intent intent = new Intent();
                intent.putExtra("content", content);
                intent.putExtra("group", myGroup);
                // The result code is 200, not RESULT_OK, so the caller must compare against 200 to
                // read "content" and "group".
                setResult(200, intent);
                finish();
            }
        });


    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 100 && resultCode == Activity.RESULT_OK) {
            // The picker's choice arrives under "select" and goes into the row's new content, not
            // into getContent.
            llGroup.setNewContent(data.getStringExtra("select"));
        }
    }


}
