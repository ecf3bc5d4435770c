/*
 * Shows every image in the device's external media store as a checkable grid and returns the
 * checked file paths to the caller. onCreate loads the image list once through getMultiPicture and
 * hands it to MultiPictureAdapter, which keeps each check state on its PictureModel. On the submit
 * click the adapter's checked paths are tested against the PictureHelp count limits, then placed
 * in the launching intent under MULTI_PICTURE with RESULT_OK before the activity finishes.
 */
package com.caltara.test.ewatersys.photo;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.caltara.test.ewatersys.R;
import com.caltara.test.ewatersys.utils.ToastManager;

import java.util.ArrayList;
import java.util.List;

public class MultiPictureActivity extends Activity implements View.OnClickListener {

    private TextView tvSubmit;
    private GridView gvMultiPicture;
    private MultiPictureAdapter adapter;
    /**
     * Extra key under which the chosen paths are returned to the caller.
     */
    public static final String MULTI_PICTURE = "picture_list";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_multi_picture);
        tvSubmit = findViewById(R.id.tv_submit);
        gvMultiPicture = findViewById(R.id.gv_multi_picture);
        // The image list is read once, here in onCreate; images added later appear only after the
        // activity is created again.
        adapter = new MultiPictureAdapter(this, R.layout.item_multi_picture, getMultiPicture(this));
        gvMultiPicture.setAdapter(adapter);
        tvSubmit.setOnClickListener(this);
    }

    public static List<PictureModel> getMultiPicture(Context context) {
        List<PictureModel> list = new ArrayList<>();
        ContentResolver contentResolver = context.getContentResolver();

        Uri mImageUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;

        String[] projection = {
                MediaStore.Images.Media._ID
                , MediaStore.Images.Media.DATA};

        // Newest images first, by the time each was added to the media store.
        String sortOrder = MediaStore.Images.Media.DATE_ADDED + " desc";

        Cursor cursor = contentResolver.query(mImageUri, projection, null, null, sortOrder);

        int idColumn = cursor.getColumnIndex(MediaStore.Images.Media._ID);
        int pathColumn = cursor.getColumnIndex(MediaStore.Images.Media.DATA);

        // On an empty result moveToFirst leaves the cursor after the last row, so the loop is
        // skipped and an empty list is returned.
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            String id = cursor.getString(idColumn);
            String path = cursor.getString(pathColumn);
            PictureModel imageModel = new PictureModel(id, path);
            list.add(imageModel);
            cursor.moveToNext();
        }
        cursor.close();
        return list;
    }

    @Override
    public void onClick(View v) {
        ArrayList<String> pictureList = adapter.getPicture();
        if (pictureList == null || pictureList.size() == 0) {
            ToastManager.makeToast(this, "至少选择一张图片");
            return;
        }
        // The limit counts pictures already held, PictureHelp.CUR_NUM, plus the new selection: for
        // example with CUR_NUM 2 and MAX_NUM 9, checking 8 gives 10 and is refused with a toast.
        if (pictureList == null || pictureList.size() + PictureHelp.CUR_NUM > PictureHelp.MAX_NUM) {
            ToastManager.makeToast(this, "至多选择" + int2String(PictureHelp.MAX_NUM) + "张图片");
            return;
        }
        // Reuses the launching intent as the result, so its original extras travel back along with
        // the list.
        Intent intent = getIntent();
        intent.putStringArrayListExtra(MULTI_PICTURE, pictureList);
        setResult(Activity.RESULT_OK, intent);
        this.finish();
    }

    /**
     * Turns a one-digit count into its Chinese numeral for the toast text, so 9 becomes 九; any
     * number with two or more characters, such as 12, comes back as plain digits.
     */
    private String int2String(int num) {
        String str = num + "";
        String[] strs = new String[]{"零", "一", "二", "三", "四", "五", "六", "七", "八", "九"};
        if (str.length() == 1) {
            return strs[num];
        }
        return str;
    }
}
