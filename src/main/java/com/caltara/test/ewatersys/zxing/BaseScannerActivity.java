/*
 * An activity base that receives the decoder's callback and turns the parsed result into a Bundle,
 * then passes it with the raw result and its type to the subclass's onResultActivity.
 */
package com.caltara.test.ewatersys.zxing;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.caltara.test.ewatersys.utils.ToastManager;
import com.google.zxing.Result;
import com.google.zxing.client.result.ParsedResult;
import com.google.zxing.client.result.ParsedResultType;
import com.google.zxing.client.result.URIParsedResult;
import com.mylhyl.zxing.scanner.OnScannerCompletionListener;
import com.mylhyl.zxing.scanner.result.URIResult;

/**
 * 解码结果的分发：把解码结果按类型放进 Bundle 的 "SCAN_RESULT"（网址为 URIResult，其余为显示文字），交给 onResultActivity。
 * 没有解出二维码时提示并关闭。
 */
public abstract class BaseScannerActivity extends AppCompatActivity implements OnScannerCompletionListener {

    @Override
    public void onScannerCompletion(Result rawResult, ParsedResult parsedResult, Bitmap barcode) {
        // Either part missing counts as no code found: a toast, then the activity finishes without
        // reaching the subclass.
        if (rawResult == null || parsedResult == null) {
            ToastManager.makeToast(this, "未发现二维码");
            finish();
            return;
        }
        Bundle bundle = new Bundle();
        ParsedResultType type = parsedResult.getType();
        // A URI is stored as a serializable URIResult and every other type only as its display
        // text, so a receiver must read the key with the getter that matches the type.
        if (type == ParsedResultType.URI) {
            bundle.putSerializable("SCAN_RESULT", new URIResult((URIParsedResult) parsedResult));
        } else {
            bundle.putString("SCAN_RESULT", parsedResult.getDisplayResult());
        }
        onResultActivity(rawResult, type, bundle);
    }

    /**
     * Package-private, so only subclasses in this package can implement it; the type lets them
     * choose the screen to open.
     */
    abstract void onResultActivity(Result rawResult, ParsedResultType parsedResultType, Bundle bundle);
}
