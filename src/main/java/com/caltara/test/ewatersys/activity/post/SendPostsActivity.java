/*
 * Lets the user write a post with a title, body and photos, then publish it. Tapping a grid cell
 * opens the photo picker. Each returned path is added as a map entry to the grid's data list, and
 * the decoded image, converted by BitmapUtil to a string, is added to imageList. The toolbar's
 * right text view publishes. After non-empty checks and a confirmation dialog, the progress dialog
 * is shown and HydrosphereHelp.addQuestion receives the title, content and imageList. Its success
 * callback closes the progress dialog and finishes the screen. One input filter rejects
 * emoji-range characters in both text fields.
 */
package com.caltara.test.ewatersys.activity.post;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;

import com.caltara.test.ewatersys.R;
import com.caltara.test.ewatersys.adapter.hydrosphere.GridViewAddImgesAdpter;
import com.caltara.test.ewatersys.base.BaseAppCompatActivity;
import com.caltara.test.ewatersys.monitor.utils.DialogProgress;
import com.caltara.test.ewatersys.photo.SendPhotoActivity;
import com.caltara.test.ewatersys.presenter.HydrosphereHelp;
import com.caltara.test.ewatersys.utils.BitmapUtil;
import com.caltara.test.ewatersys.utils.ToastManager;
import com.caltara.test.ewatersys.view.CustomDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SendPostsActivity extends BaseAppCompatActivity implements View.OnClickListener {
    private EditText etPostsTitle;//帖子标题
    private EditText etSendContent;//发帖内容
    private GridView gvPic;
    /**
     * Both lists are handed to the adapter and grow together in onActivityResult, one entry per
     * picked photo; imageList holds the encoded images that get uploaded.
     */
    private List<Map<String, String>> datas;
    private List<String> imageList;
    private GridViewAddImgesAdpter gridViewAddImgesAdpter;
    private DialogProgress dialogProgress;
    private HydrosphereHelp hydrosphereHelp;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_send_posts;
    }

    @Override
    protected void initView() {

        etPostsTitle = (EditText) findViewById(R.id.et_posts_title);
        etSendContent = (EditText) findViewById(R.id.et_send_content);
        gvPic = (GridView) findViewById(R.id.gv_hydrosphere_add_qaa_pic);

        datas = new ArrayList<>();
        imageList = new ArrayList<>();
        gridViewAddImgesAdpter = new GridViewAddImgesAdpter(datas, this, imageList);
        gvPic.setAdapter(gridViewAddImgesAdpter);

        // setListener registers the publish-success callback on this instance.
        hydrosphereHelp = new HydrosphereHelp(this);
        gvPic.setOnItemClickListener((adapterView, view, i, l) -> pickPhoto());  //添加照片
    }

    @Override
    protected void initData() {
        getToolbarTitle().setText("编辑问答");
        getRightTextView().setVisibility(View.VISIBLE);
        getRightTextView().setText("发布");

        // Shown by the confirm button in sendArticle and dismissed by the success callback.
        dialogProgress = new DialogProgress(this);
    }

    @Override
    protected void setListener() {
        // The right text view, labelled for publishing, routes to onClick and from there to
        // sendArticle.
        getRightTextView().setOnClickListener(this);

        // On success, the progress dialog is closed and the screen finishes with RESULT_OK and
        // "add" set to true.
        hydrosphereHelp.setHydrosphereAddQuestionCallBack(() -> {
            if (dialogProgress != null) {
                dialogProgress.dismiss();
            }
            ToastManager.makeToast(SendPostsActivity.this, "发布成功");
            Intent intent = new Intent();
            intent.putExtra("add", true);
            setResult(RESULT_OK, intent);
            finish();
        });

        // Blocks any inserted text containing a character in the listed surrogate-pair ranges or
        // in the U+2600 to U+27FF block.
        InputFilter inputFilter = new InputFilter() {
            private Pattern emoji = Pattern.compile(
                    "[\uD83C\uDC00-\uD83C\uDFFF]|[\uD83D\uDC00-\uD83D\uDFFF]|[\u2600-\u27FF]",
                    Pattern.UNICODE_CASE | Pattern.CASE_INSENSITIVE);

            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest,
                                       int dstart, int dend) {
                // If any character of the inserted text matches, the whole insertion becomes an
                // empty string, so pasting two letters plus one emoji inserts nothing; returning
                // null keeps the input as typed.
                Matcher emojiMatcher = emoji.matcher(source);
                if (emojiMatcher.find()) {
                    ToastManager.makeToast(SendPostsActivity.this, "不支持输入表情");
                    return "";
                }
                return null;
            }
        };

        // The emoji filter runs before the length limit, which is 30 characters for the title and
        // 150 for the content.
        etPostsTitle.setFilters(new InputFilter[]{inputFilter, new InputFilter.LengthFilter(30)});
        etSendContent.setFilters(new InputFilter[]{inputFilter, new InputFilter.LengthFilter(150)});
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.toolbar_right_button) {    //发布文章
            sendArticle();
        }
    }

    private void pickPhoto() {
        SendPhotoActivity.navToSendPhoto(this, SendPhotoActivity.REQUEST_CODE_ASK_PHOTO);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The request code matches the one passed in pickPhoto.
        if (requestCode == SendPhotoActivity.REQUEST_CODE_ASK_PHOTO && resultCode == RESULT_OK) {
            // The picker returns a file path under the photo extra; the same path is shown in the
            // grid and decoded for upload.
            String path = data.getStringExtra("photo");

            Map<String, String> map = new HashMap<>();
            map.put("path", path);
            datas.add(map);
            gridViewAddImgesAdpter.notifyDataSetChanged();

            Bitmap bitmap = BitmapFactory.decodeFile(path);
            imageList.add(BitmapUtil.BitmapToString(bitmap));
        }
    }

    private void sendArticle() {
        // Both texts are read once and captured as finals so the dialog's confirm listener sends
        // exactly what was checked.
        final String title = etPostsTitle.getText().toString();//标题
        final String content = etSendContent.getText().toString();//内容
        if (TextUtils.isEmpty(title)) {
            ToastManager.makeToast(SendPostsActivity.this, "标题不能为空");
            return;
        }
        if (TextUtils.isEmpty(content)) {
            ToastManager.makeToast(SendPostsActivity.this, "内容不能为空");
            return;
        }
        // The listener on the negative button, labelled as the confirm action, starts publishing;
        // the positive button only closes the dialog.
        new CustomDialog.Builder(this).setTitle("发布帖子")
                .setMessage(getString(R.string.txt_send_posts_prompt))
                .setPositiveButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                    }
                }).setNegativeButton("确定发布", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
                dialogProgress.show();
                hydrosphereHelp.addQuestion(title, content, imageList);
            }
        }).create().show();
    }
}
