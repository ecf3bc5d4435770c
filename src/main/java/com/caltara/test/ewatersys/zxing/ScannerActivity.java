/*
 * The album button starts the system picker for images; onActivityResult turns the chosen picture
 * into scaled-down PNG bytes through readImage. When the launching intent carries the
 * SERIAL_NUMBER flag, the bytes are decoded here and the text goes to AddVideoRecorderActivity;
 * otherwise the bytes go to DeCodeActivity. Both paths finish this screen, while a picture that
 * can't be read leaves it open with a toast.
 */
package com.caltara.test.ewatersys.zxing;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.widget.Button;

import com.caltara.test.ewatersys.R;
import com.caltara.test.ewatersys.base.BaseAppCompatActivity;
import com.caltara.test.ewatersys.monitor.view.AddVideoRecorderActivity;
import com.caltara.test.ewatersys.utils.ToastManager;
import com.mylhyl.zxing.scanner.decode.QRDecode;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 扫一扫：从相册选一张二维码图片，缩小后交给 DeCodeActivity 解码并按结果打开设备、好友等页面；
 * 为添加录像机而扫时（SERIAL_NUMBER）自己解码，把序列号交回 AddVideoRecorderActivity。
 */
public class ScannerActivity extends BaseAppCompatActivity {

    /** Extra: the code read is a recorder's serial number, for AddVideoRecorderActivity. */
    public static final String SERIAL_NUMBER = "serial_number";
    /**
     * Request code that onActivityResult checks so results of other requests are ignored.
     */
    private static final int PICK_IMAGE = 1;
    // 图片最长边缩到不超过此值，避免 Intent 传输过大
    private static final int MAX_SIDE = 1024;

    private Button btnAlbum;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_scanner;
    }

    @Override
    protected void initView() {
        btnAlbum = (Button) findViewById(R.id.btn_scanner_album);
    }

    @Override
    protected void initData() {
        getToolbarTitle().setText("扫一扫");
    }

    @Override
    protected void setListener() {
        btnAlbum.setOnClickListener(v -> {
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.setType("image/*");
            startActivityForResult(intent, PICK_IMAGE);
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled picks, other requests and results without a URI are ignored and the screen
        // stays open.
        if (requestCode != PICK_IMAGE || resultCode != RESULT_OK || data == null || data.getData() == null) {
            return;
        }
        byte[] bytes = readImage(data.getData());
        if (bytes == null) {
            ToastManager.makeToast(this, "图片读取失败");
            return;
        }
        // The flag defaults to false, so launches without it take the DeCodeActivity path.
        if (getIntent().getBooleanExtra(SERIAL_NUMBER, false)) {
            // 录像机序列号：二维码的文字填进添加设备页的序列号
            QRDecode.decodeQR(BitmapFactory.decodeByteArray(bytes, 0, bytes.length), (rawResult, parsedResult, barcode) -> {
                // A null raw result means no code was found; in both cases the screen finishes
                // once the callback has run.
                if (rawResult == null) {
                    ToastManager.makeToast(this, "未发现二维码");
                } else {
                    AddVideoRecorderActivity.navToWriteVId(rawResult.getText());
                }
                finish();
            });
            return;
        }
        // The PNG bytes travel to DeCodeActivity, which does the decoding, and this screen closes
        // right away.
        DeCodeActivity.gotoActivity(this, bytes);
        finish();
    }

    /**
     * Returns PNG bytes of the picture shrunk by a power of two so its longer side is at most
     * MAX_SIDE, or null when the picture can't be opened or decoded.
     */
    private byte[] readImage(Uri uri) {
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            // The first pass reads only the size, without decoding any pixels.
            options.inJustDecodeBounds = true;
            try (InputStream in = getContentResolver().openInputStream(uri)) {
                BitmapFactory.decodeStream(in, null, options);
            }
            int sample = 1;
            // The sample doubles until the longer side fits: for 3000×2000, 3000/2 = 1500 is still
            // too big and 3000/4 = 750 fits, so sample 4 gives a 750×500 bitmap. An unknown size
            // of -1 stops at sample 1.
            while (Math.max(options.outWidth, options.outHeight) / sample > MAX_SIDE) {
                sample *= 2;
            }
            // New options turn bounds-only decoding off, and a second stream is opened because the
            // first was used up.
            options = new BitmapFactory.Options();
            options.inSampleSize = sample;
            Bitmap bitmap;
            try (InputStream in = getContentResolver().openInputStream(uri)) {
                bitmap = BitmapFactory.decodeStream(in, null, options);
            }
            if (bitmap == null) {
                return null;
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            // PNG is lossless, so the quality argument has no effect and the code's edges stay
            // sharp.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            return out.toByteArray();
        } catch (IOException | SecurityException e) {
            return null;
        }
    }
}
