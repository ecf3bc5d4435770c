/*
 * Offers the same camera, album or cancel choice as a bottom dialog inside the caller's activity,
 * not as a separate activity. Builder collects the zoom, multi-select, output size and callback
 * options, then builds and shows the dialog. Each choice checks permissions through PictureHelp,
 * dismisses the dialog, registers the callback and starts the picker against the host activity.
 * That activity receives the picker's result, so it has to pass it to this dialog's public
 * onActivityResult, which adds the options and hands the data to PictureHelp.
 */
package com.caltara.test.ewatersys.photo;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import com.caltara.test.ewatersys.R;
import com.caltara.test.ewatersys.dialog.TestToast;

public class SweetPictureDialog extends Dialog implements View.OnClickListener {

    private boolean isZoom;
    private boolean multiPicture;
    private Activity mContext;
    private int mOutputX;
    private int mOutputY;
    private PictureHelp.PictureCallBack onPictureListener;

    /**
     * Copies every option from the builder once, so later builder changes never reach this dialog.
     */
    public SweetPictureDialog(Builder builder, int themeResId) {
        super(builder.mContext, themeResId);
        this.isZoom = builder.isZoom;
        this.mContext = builder.mContext;
        this.mOutputX = builder.mOutputX;
        this.mOutputY = builder.mOutputY;
        this.onPictureListener = builder.onPictureListener;
        this.multiPicture = builder.multiPicture;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Layout runs in onCreate, which happens on the first show, so the bottom gravity and full
        // width apply before the dialog appears.
        getWindow().setContentView(R.layout.dialog_sweet_picture);
        getWindow().setGravity(Gravity.BOTTOM);//设置显示在底部
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        findViewById(R.id.tv_picture_camera).setOnClickListener(this);
        findViewById(R.id.tv_picture_album).setOnClickListener(this);
        findViewById(R.id.tv_picture_cancel).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_picture_cancel) {
            dismiss();
        } else if (id == R.id.tv_picture_album) {
            startAlbum();
        } else if (id == R.id.tv_picture_camera) {
            startCamera();
        }
    }

    private void startAlbum() {
        // A failed check leaves the dialog open and starts nothing, so the user can choose again.
        if (!PictureHelp.getInstance().checkPermissions(mContext)) {
            return;
        }
        dismiss();
        // The callback is set on the shared PictureHelp instance before the picker starts.
        PictureHelp.getInstance().setOnPictureListener(onPictureListener);
        // Multi-select uses a separate album entry point; both pickers are launched from the host
        // activity, mContext.
        if (multiPicture){
            PictureHelp.getInstance().selectPictureFromAlbumMulti(mContext);
        }else {
            PictureHelp.getInstance().selectPictureFromAlbum(mContext);
        }
    }

    private void startCamera() {
        if (!PictureHelp.getInstance().checkCameraPermission(mContext)) {
            return;
        }
        dismiss();
        PictureHelp.getInstance().setOnPictureListener(onPictureListener);
        PictureHelp.getInstance().selectPictureFromCamera(mContext);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK && requestCode == 0) {
            TestToast.show(mContext, "权限被拒绝");
            dismiss();
        }
        if (resultCode == Activity.RESULT_OK) {
            if (data == null) {
                data = new Intent();
            }
            // Output size is sent only when both sides are non-zero: with 750 and 0 neither extra
            // is added, while isZoom is always added.
            if (mOutputX != 0 && mOutputY != 0) {
                data.putExtra("outputX", mOutputX);
                data.putExtra("outputY", mOutputY);
            }
            data.putExtra("isZoom", isZoom);
            PictureHelp.getInstance().onActivityResult(mContext, requestCode, data);
        }
    }

    public static class Builder {
        private boolean isZoom;
        private boolean multiPicture;
        private Activity mContext;
        private int mOutputX;
        private int mOutputY;
        private PictureHelp.PictureCallBack onPictureListener;

        /**
         * Dialog built on the first show call and returned again by every later call.
         */
        private SweetPictureDialog mDialog;

        public Builder(Activity activity) {
            this.mContext = activity;
        }

        public Builder setOutputX(int outputX) {
            this.mOutputX = outputX;
            return this;
        }

        public Builder setOutputY(int outputY) {
            this.mOutputY = outputY;
            return this;
        }

        public Builder setMultiPicture(boolean multiPicture) {
            this.multiPicture = multiPicture;
            return this;
        }

        public Builder setZoom(boolean isZoom) {
            this.isZoom = isZoom;
            return this;
        }

        public Builder setOnPictureListener(PictureHelp.PictureCallBack onPicture) {
            this.onPictureListener = onPicture;
            return this;
        }

        public SweetPictureDialog show() {

            // Reuses the first dialog this builder made, so setters called after the first show
            // change nothing on screen.
            mDialog = mDialog != null ? mDialog : new SweetPictureDialog(this, R.style.SweetPictureDialog);
            mDialog.show();
            return mDialog;
        }
    }
}
