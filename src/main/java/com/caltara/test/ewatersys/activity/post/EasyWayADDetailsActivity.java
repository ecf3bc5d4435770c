/*
 * Shows one banner ad passed in the launching intent as a read-only detail page. initData reads
 * the serialized AdDomain.ResultBean under the key "banner". When the extra is present, setPosts
 * fills the toolbar, title, body, optional image, creation time and author. The screen registers
 * no listeners.
 */
package com.caltara.test.ewatersys.activity.post;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.caltara.test.ewatersys.R;
import com.caltara.test.ewatersys.base.BaseAppCompatActivity;
import com.caltara.test.ewatersys.model.AdDomain;
import com.caltara.test.ewatersys.utils.DateUtils;

import java.text.ParseException;

/**
 * 易之道 点击banner广告，跳到详情页面
 */

public class EasyWayADDetailsActivity extends BaseAppCompatActivity {
    private TextView tvPostsTimes;
    private TextView tvPostsName;
    private TextView tvPostsTitle;
    private TextView tvPostsContent;
    private ImageView ivPostsImage;

    /**
     * Stays null when the intent lacks the "banner" extra, in which case the views are left
     * unfilled.
     */
    private AdDomain.ResultBean mDetails;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_easy_way_ad_details;
    }

    @Override
    protected void initView() {
        tvPostsTimes = (TextView) findViewById(R.id.tv_posts_times);
        tvPostsName = (TextView) findViewById(R.id.tv_posts_name);
        tvPostsTitle = (TextView) findViewById(R.id.tv_posts_title);
        tvPostsContent = (TextView) findViewById(R.id.tv_posts_content);
        ivPostsImage = (ImageView) findViewById(R.id.tv_posts_image);
    }

    /**
     * Reads the extra only when the intent, its extras and the key all exist, then fills the page
     * only if the cast bean is non-null.
     */
    @Override
    protected void initData() {
        if (getIntent() != null
                && getIntent().getExtras() != null
                && getIntent().getExtras().containsKey("banner")) {
            mDetails = (AdDomain.ResultBean) getIntent().getExtras().getSerializable("banner");

        }
        if (mDetails != null) {
            setPosts();
        }
    }

    /**
     * The "" + prefixes turn a null getter result into the text "null" rather than passing null to
     * setText.
     */
    private void setPosts() {
        getToolbarTitle().setText("" + mDetails.getTitle());
        tvPostsTitle.setText("----" + mDetails.getTitle());
        // The content goes through getClickableHtml before display.
        tvPostsContent.setText(EasyWayADDetailsActivity.this.getClickableHtml("" + mDetails.getContent()));

        // Glide is started only for a non-empty image address, so an ad without an image leaves
        // the ImageView as laid out.
        if (!TextUtils.isEmpty(mDetails.getImage())) {

            Glide.with(this).load(mDetails.getImage()).into(ivPostsImage);
        }

        // A ParseException from the date conversion is printed and the time field is left unset;
        // the author line below still runs.
        try {
            tvPostsTimes.setText("" + DateUtils.long2String(mDetails.getCreatetime(), "yyyy-MM-dd HH:mm"));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        tvPostsName.setText("" + mDetails.getAuther());
    }

    /**
     * Left empty because the ad page has no clickable controls of its own.
     */
    @Override
    protected void setListener() {

    }
}
