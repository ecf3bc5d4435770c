/*
 * Shows a bottom sheet where the user picks a photo from the album, takes a photo, or records a
 * video, and returns the resulting file path to the caller. Each click goes to an action that
 * first checks runtime permissions; if any are missing it asks for them and stops.
 * onRequestPermissionsResult then retries the same action, or closes the sheet on denial. Photos
 * go through the PictureHelp singleton, whose listener returns RESULT_OK with a "photo" extra.
 * Videos come back from VideoActivity and are passed on with RESULT_CODE_ASK_VIDEO and a "video"
 * extra.
 */
package com.caltara.test.ewatersys.activity.order;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.caltara.test.ewatersys.R;
import com.caltara.test.ewatersys.photo.PictureHelp;
import com.caltara.test.ewatersys.photo.VideoActivity;

import java.util.ArrayList;
import java.util.List;

public class AddPicOrVideoActivity extends Activity implements View.OnClickListener {

    private LinearLayout llPhoto;
    private LinearLayout llShoot;
    private LinearLayout llVideo;
    /**
     * The two permission request codes are distinct so that onRequestPermissionsResult can tell
     * which action to retry.
     */
    private static final int REQUEST_CODE_ASK_PERMISSIONS_WRITE = 3;
    private static final int REQUEST_CODE_ASK_PERMISSIONS_CAMERA = 4;
    /**
     * Set to 0 for taking a photo and 1 for video; read only when the camera permission result
     * arrives, to choose which action to repeat.
     */
    private int checked;
    /**
     * These three are never assigned in this class, so they keep their defaults (false, 0, 0) when
     * they are copied into the intent passed to PictureHelp.
     */
    private boolean isZoom;
    private int mOutputX;
    private int mOutputY;

    public static final int REQUEST_CODE_ASK_PHOTO = 1;
    /**
     * The caller can tell a video result from a photo result by this result code, because photos
     * come back as RESULT_OK.
     */
    public static final int RESULT_CODE_ASK_VIDEO = 5;
    public static final int REQUEST_CODE_ASK_VIDEO = 6;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        initData();
        initListener();
    }

    private void initView() {
        //隐藏标题
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        //点击空白处关闭
        this.setFinishOnTouchOutside(true);
        // requestWindowFeature must run before setContentView or it throws. Bottom gravity plus
        // full width and wrap-content height place the window as a sheet along the bottom edge.
        getWindow().setGravity(Gravity.BOTTOM);
        //去掉padding最小宽度
        getWindow().getDecorView().setPadding(0, 0, 0, 0);
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        setContentView(R.layout.activity_add_pic_or_video);
        llPhoto = (LinearLayout) findViewById(R.id.ll_equip_add_photo_album);
        llShoot = (LinearLayout) findViewById(R.id.ll_equip_add_shoot);
        llVideo = (LinearLayout) findViewById(R.id.ll_equip_add_video);
    }

    private void initData() {
    }

    private void initListener() {
        llPhoto.setOnClickListener(this);
        llShoot.setOnClickListener(this);
        llVideo.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_equip_add_photo_album:
                startAlbum();
                break;
            case R.id.ll_equip_add_shoot:
                startCamera();
                // checked is set after startCamera returns. This still works because the
                // permission result arrives in a later callback.
                checked=0;
                break;
            case R.id.ll_equip_add_video:
                checked=1;
                startVideo();
                break;
            default:
                break;
        }
    }
// Intents

    private void startAlbum() {
        if (requestStorage()) {
            // Hides the sheet's content while the picker is open, but the activity stays alive to
            // receive the result. The listener is registered before any result can come back
            // through onActivityResult.
            getWindow().getDecorView().setVisibility(View.GONE);
            PictureHelp.getInstance().selectPictureFromAlbum(AddPicOrVideoActivity.this);
            PictureHelp.getInstance().setOnPictureListener(new PictureHelp.OnResultListener() {
                @Override
                public void onGetPicture(int requestCode, String path) {
                    setResult(RESULT_OK,new Intent().putExtra("photo",path));
                    finish();
                }
            });
        }
    }

    private void startCamera() {
        // If requestCamera is false, && skips requestStorage. Storage is not lost, because
        // requestCamera already asks for WRITE_EXTERNAL_STORAGE in the same request.
        if (requestCamera()&&requestStorage()) {
            getWindow().getDecorView().setVisibility(View.GONE);
            PictureHelp.getInstance().selectPictureFromCamera(AddPicOrVideoActivity.this);
            PictureHelp.getInstance().setOnPictureListener(new PictureHelp.OnResultListener() {
                @Override
                public void onGetPicture(int requestCode, String path) {
                    setResult(RESULT_OK,new Intent().putExtra("photo",path));
                    finish();
                }
            });
        }
    }

    private void startVideo() {
        // Uses the same permission checks as the camera path, then hands recording to
        // VideoActivity rather than PictureHelp.
        if (requestCamera()&&requestStorage()) {
            Intent intent = new Intent(AddPicOrVideoActivity.this, VideoActivity.class);
            startActivityForResult(intent,REQUEST_CODE_ASK_VIDEO);
        }
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // For a video that returns OK, the path is read from the "video" extra; this branch
        // assumes data is non-null.
        if (requestCode == REQUEST_CODE_ASK_VIDEO && resultCode == RESULT_OK) {
            String path = data.getStringExtra("video");
            setResult(RESULT_CODE_ASK_VIDEO,new Intent().putExtra("video",path));
            finish();
        } else {
            // Any other OK result goes to PictureHelp, with a new intent created if data is null.
            // Any non-OK result, including a cancelled picker or video, closes the sheet without a
            // result, so the caller gets RESULT_CANCELED.
            if (resultCode == RESULT_OK) {
                if (data == null) {
                    data = new Intent();
                }
                data.putExtra("isZoom", isZoom);
                data.putExtra("outputX", mOutputX);
                data.putExtra("outputY", mOutputY);
                PictureHelp.getInstance().onActivityResult(AddPicOrVideoActivity.this,requestCode,data);
            } else {
                finish();
            }
        }
    }
// Permissions
    /**
     * 外设存储读取权限
     */
    private boolean requestStorage() {
        // Below API 23 permissions are granted at install time, so this returns true. A false
        // return means a request dialog is pending and the caller does nothing until the callback.
        if (afterM()) {
            int hasPermission = checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            if (hasPermission != PackageManager.PERMISSION_GRANTED) {//没有权限
                requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQUEST_CODE_ASK_PERMISSIONS_WRITE);
                //注册权限申请，返回值可以查看是否有权限 此处回调 onRequestPermissionsResult（）
                return false;  //无权限
            }
        }
        return true; //有权限
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {
            // This code is only requested by startAlbum: in the camera and video paths,
            // requestStorage runs only after requestCamera has confirmed storage, so retrying
            // startAlbum is the right action.
            case REQUEST_CODE_ASK_PERMISSIONS_WRITE://读取权限
                // If storage is denied, the sheet closes.
                if (hasAllPermissionsGranted(grantResults))
                    startAlbum();
                else finish();
                break;
            case REQUEST_CODE_ASK_PERMISSIONS_CAMERA:
                if (hasAllPermissionsGranted(grantResults)) {
                    if (checked==0) {
                        startCamera();
                    } else {
                        startVideo();
                    }
                }
                else finish();
                break;
        }
    }

    /**
     * An empty grantResults array returns true. The retried action then checks permissions again,
     * so nothing runs without them.
     */
    private boolean hasAllPermissionsGranted(@NonNull int[] grantResults) {
        for (int grantResult : grantResults) {
            if (grantResult == PackageManager.PERMISSION_DENIED) {
                return false;
            }
        }
        return true;
    }

    private boolean requestCamera() {
        if (afterM()) {
            List<String> permissionsList = new ArrayList<String>();
            // Collects only the missing permissions into one request. For example, with only
            // RECORD_AUDIO denied, the array holds just that one entry.
            if (checkSelfPermission(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                permissionsList.add(Manifest.permission.CAMERA);
            }
            if (checkSelfPermission(Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
                permissionsList.add(Manifest.permission.RECORD_AUDIO);
            }
            if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                permissionsList.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            }
            if (permissionsList.size() != 0) {
                requestPermissions(permissionsList.toArray(new String[permissionsList.size()]),
                        REQUEST_CODE_ASK_PERMISSIONS_CAMERA);
                //注册权限申请，返回值可以查看是否有权限 此处回调 onRequestPermissionsResult（）
                return false;//无权限
            }
        }
        return true; //有权限
    }

    private boolean afterM() {
        // Runtime permission checks exist from API 23 (Marshmallow) onward.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    }
}
