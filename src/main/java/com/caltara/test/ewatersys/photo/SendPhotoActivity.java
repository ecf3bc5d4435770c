/*
 * Runs a bottom-anchored, dialog-like activity that lets the user take a photo or pick one from
 * the album, and returns its path under the photo extra. navToSendPhoto packs the zoom,
 * multi-image and output-size options into the intent, and initData reads them back. Each choice
 * first checks runtime permissions; when a request is pending, onRequestPermissionsResult either
 * finishes or re-enters the same flow. The chosen flow hides the window, starts the PictureHelp
 * picker and registers a callback that sets RESULT_OK and finishes; onActivityResult adds the
 * stored options to the returned data before forwarding it to PictureHelp.
 */
package com.caltara.test.ewatersys.photo;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.caltara.test.ewatersys.R;

import java.util.ArrayList;
import java.util.List;

public class SendPhotoActivity extends Activity implements View.OnClickListener {

    /**
     * Options copied from the launching intent in initData; isZoom and the output size are
     * forwarded with the picker's result in onActivityResult.
     */
    private boolean isZoom;
    private boolean isImages;
    private int mOutputX;
    private int mOutputY;
    /**
     * Codes 3 and 4 are matched only in onRequestPermissionsResult; the photo and images codes are
     * visible to other classes.
     */
    public final static int REQUEST_CODE_ASK_PHOTO = 1;
    public final static int REQUEST_CODE_ASK_IMAGES = 2;
    private final static int REQUEST_CODE_ASK_PERMISSIONS_WRITE = 3;
    private final static int REQUEST_CODE_ASK_PERMISSIONS_CAMERA = 4;


    public static void navToSendPhoto(Activity context, int requestCode) {
        // Default launch: single image, zoom on, 750 by 750 output.
        navToSendPhoto(context, requestCode, false, true, 750, 750);
    }

    public static void navToSendPhoto(Activity context, int requestCode, boolean isImages, boolean isZoom, int outputX, int outputY) {
        Intent intent = new Intent(context, SendPhotoActivity.class);
        intent.putExtra("isImages", isImages);
        intent.putExtra("isZoom", isZoom);
        intent.putExtra("outputX", outputX);
        intent.putExtra("outputY", outputY);
        context.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        initData();
    }

    private void initView() {
        // requestWindowFeature has to run before setContentView, which is why the window features
        // come first; calling it after content is set throws.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Touching outside the window finishes the activity, the way tapping outside cancels a
        // dialog.
        setFinishOnTouchOutside(true);
        getWindow().setGravity(Gravity.BOTTOM);//设置显示在底部
        getWindow().getDecorView().setPadding(0, 0, 0, 0);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        setContentView(R.layout.dialog_sweet_picture);
        findViewById(R.id.tv_picture_camera).setOnClickListener(this);
        findViewById(R.id.tv_picture_album).setOnClickListener(this);
        findViewById(R.id.tv_picture_cancel).setOnClickListener(this);
    }

    private void initData() {
        // Missing extras default to false and 0, so a launch that skips navToSendPhoto gets no
        // zoom and a zero output size.
        isZoom = getIntent().getBooleanExtra("isZoom", false);
        isImages = getIntent().getBooleanExtra("isImages", false);
        mOutputX = getIntent().getIntExtra("outputX", 0);
        mOutputY = getIntent().getIntExtra("outputY", 0);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_picture_cancel) {
            finish();
        } else if (id == R.id.tv_picture_album) {
            startAlbum();
        } else if (id == R.id.tv_picture_camera) {
            startCamera();
        }
    }

    private void startCamera() {
        // The checks run left to right, and requestStorage is skipped when requestCamera has
        // already asked, since requestCamera requests storage as well. A missing permission
        // returns without starting the picker, and the flow restarts from
        // onRequestPermissionsResult.
        if (requestCamera()&&requestStorage()) {
            // Hides the chooser's content while the picker is in front, keeping the activity alive
            // to receive onActivityResult.
            getWindow().getDecorView().setVisibility(View.GONE);
            PictureHelp.getInstance().selectPictureFromCamera(this);
            PictureHelp.getInstance().setOnPictureListener(new PictureHelp.PictureCallBack() {
                @Override
                public void onPicture(int requestCode, final String imgPath) {
                    Intent intent = new Intent();
                    setResult(Activity.RESULT_OK, intent.putExtra("photo", imgPath));
                    finish();
                }
            });
        }
    }

    private void startAlbum() {
        if (requestStorage()) {
            getWindow().getDecorView().setVisibility(View.GONE);
            PictureHelp.getInstance().selectPictureFromAlbum(this);
            PictureHelp.getInstance().setOnPictureListener(new PictureHelp.PictureCallBack() {
                @Override
                public void onPicture(int requestCode, final String imgPath) {
                    Intent intent = new Intent();
                    setResult(Activity.RESULT_OK, intent.putExtra("photo", imgPath));
                    finish();
                }
            });
        }
    }

    //照相机权限
    private boolean requestCamera() {
        // Before Android 6.0 permissions are granted at install, so both checks pass straight
        // through.
        if (afterM()) {
            List<String> mPermissionList = new ArrayList<>();
            int hasCameraPermission = checkSelfPermission(Manifest.permission.CAMERA);
            if (hasCameraPermission != PackageManager.PERMISSION_GRANTED) {
                mPermissionList.add(Manifest.permission.CAMERA);
            }
            int hasStoragePermission = checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            if (hasStoragePermission != PackageManager.PERMISSION_GRANTED) {
                mPermissionList.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            }
            // Only the missing permissions are requested, in one prompt under the camera code;
            // with camera granted and storage denied, for example, the array holds only
            // WRITE_EXTERNAL_STORAGE.
            if (mPermissionList.size() != 0) {
                String[] permissions = mPermissionList.toArray(new String[mPermissionList.size()]);
                requestPermissions(permissions, REQUEST_CODE_ASK_PERMISSIONS_CAMERA);
                return false;
            }
        }
        return true;
    }

    //存储权限
    private boolean requestStorage() {
        if (afterM()) {
            int hasStoragePermission = checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            if (hasStoragePermission != PackageManager.PERMISSION_GRANTED) {
                requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQUEST_CODE_ASK_PERMISSIONS_WRITE);
                return false;
            }
        }
        return true;
    }

    private boolean afterM() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    }

    private boolean hasAllPermissionsGranted(@NonNull int[] grantResults) {
        // An empty grantResults array counts as granted, since no entry equals PERMISSION_DENIED.
        for (int grantResult : grantResults) {
            if (grantResult == PackageManager.PERMISSION_DENIED) {
                return false;
            }
        }
        return true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {
            case REQUEST_CODE_ASK_PERMISSIONS_CAMERA:
                // A denial finishes the chooser. A full grant restarts the camera flow
                // from its permission checks.
                if (!hasAllPermissionsGranted(grantResults)) {
                    finish();
                } else {
                    startCamera();
                }
                break;
            case REQUEST_CODE_ASK_PERMISSIONS_WRITE:
                // A denial finishes the chooser. A grant restarts the album flow from
                // its permission check.
                if (!hasAllPermissionsGranted(grantResults)) {
                    finish();
                } else {
                    startAlbum();
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled or failed results finish the chooser without a picked image.
        if (resultCode == Activity.RESULT_OK) {
            // A null data intent is replaced so the options below always have an intent to go in.
            if (data == null) {
                data = new Intent();
            }
            // Re-attaches the options read in initData, so PictureHelp receives them together with
            // the picker's result.
            data.putExtra("isZoom", isZoom);
            data.putExtra("outputX", mOutputX);
            data.putExtra("outputY", mOutputY);
            PictureHelp.getInstance().onActivityResult(this, requestCode, data);
        } else {
            finish();
        }
    }
}
