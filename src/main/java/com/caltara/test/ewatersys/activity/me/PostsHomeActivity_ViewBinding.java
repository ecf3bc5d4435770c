/*
 * Fills the view fields of a PostsHomeActivity from a view tree and later clears them. The
 * one-argument constructor passes the activity window's decor view as the root to the two-argument
 * constructor, which looks up each field by its layout id. unbind undoes every assignment and
 * drops the held activity, so each binding instance can be cleared only once.
 */
package com.caltara.test.ewatersys.activity.me;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.caltara.test.ewatersys.R;
import com.caltara.test.ewatersys.view.CircleImageView;

public class PostsHomeActivity_ViewBinding implements Unbinder {
  /**
   * Activity whose fields are filled; it becomes null once unbind has run, which is how a repeated
   * unbind is detected.
   */
  private PostsHomeActivity target;

  @UiThread
  public PostsHomeActivity_ViewBinding(PostsHomeActivity target) {
    // Searching from the decor view covers the whole window content, so the activity's layout must
    // already be set when this constructor runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PostsHomeActivity_ViewBinding(PostsHomeActivity target, View source) {
    this.target = target;

    // Each lookup finds the view by id under source and casts it to the given class. A missing id
    // or a view of another type throws, with the quoted field name in the message, so the layout
    // must hold all eighteen ids.
    target.ivMineHead = Utils.findRequiredViewAsType(source, R.id.iv_mine_head, "field 'ivMineHead'", CircleImageView.class);
    target.tvMineName = Utils.findRequiredViewAsType(source, R.id.tv_mine_name, "field 'tvMineName'", TextView.class);
    target.tvMineIntegral = Utils.findRequiredViewAsType(source, R.id.tv_mine_integral, "field 'tvMineIntegral'", TextView.class);
    target.tvMineArticle = Utils.findRequiredViewAsType(source, R.id.tv_mine_article, "field 'tvMineArticle'", TextView.class);
    target.tvMineAttentionNotify = Utils.findRequiredViewAsType(source, R.id.tv_mine_attention_notify, "field 'tvMineAttentionNotify'", TextView.class);
    target.tvMineAttention = Utils.findRequiredViewAsType(source, R.id.tv_mine_attention, "field 'tvMineAttention'", TextView.class);
    target.tvMineFansNotify = Utils.findRequiredViewAsType(source, R.id.tv_mine_fans_notify, "field 'tvMineFansNotify'", TextView.class);
    target.tvMineFans = Utils.findRequiredViewAsType(source, R.id.tv_mine_fans, "field 'tvMineFans'", TextView.class);
    target.llMineArticle = Utils.findRequiredViewAsType(source, R.id.ll_mine_article, "field 'llMineArticle'", LinearLayout.class);
    // This field, llMineFans and llMineNews are looked up as RelativeLayout, unlike the other ll
    // fields, so their declared types in the activity must accept that class.
    target.llMineAttention = Utils.findRequiredViewAsType(source, R.id.ll_mine_attention, "field 'llMineAttention'", RelativeLayout.class);
    target.llMineFans = Utils.findRequiredViewAsType(source, R.id.ll_mine_fans, "field 'llMineFans'", RelativeLayout.class);
    target.llMineLike = Utils.findRequiredViewAsType(source, R.id.ll_mine_like, "field 'llMineLike'", LinearLayout.class);
    target.llMineComment = Utils.findRequiredViewAsType(source, R.id.ll_mine_comment, "field 'llMineComment'", LinearLayout.class);
    target.llMineCollection = Utils.findRequiredViewAsType(source, R.id.ll_mine_collection, "field 'llMineCollection'", LinearLayout.class);
    target.llMineBrowsingHistory = Utils.findRequiredViewAsType(source, R.id.ll_mine_browsing_history, "field 'llMineBrowsingHistory'", LinearLayout.class);
    target.llMineQaa = Utils.findRequiredViewAsType(source, R.id.ll_mine_qaa, "field 'llMineQaa'", LinearLayout.class);
    target.llMineNews = Utils.findRequiredViewAsType(source, R.id.ll_mine_news, "field 'llMineNews'", RelativeLayout.class);
    target.tvMineNewsNptify = Utils.findRequiredViewAsType(source, R.id.tv_mine_news_notify, "field 'tvMineNewsNptify'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PostsHomeActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the fields means a second call fails the check above instead of
    // silently running again.
    this.target = null;

    // Nulling every bound field releases the views, so after unbind any activity code that reads
    // these fields gets null.
    target.ivMineHead = null;
    target.tvMineName = null;
    target.tvMineIntegral = null;
    target.tvMineArticle = null;
    target.tvMineAttentionNotify = null;
    target.tvMineAttention = null;
    target.tvMineFansNotify = null;
    target.tvMineFans = null;
    target.llMineArticle = null;
    target.llMineAttention = null;
    target.llMineFans = null;
    target.llMineLike = null;
    target.llMineComment = null;
    target.llMineCollection = null;
    target.llMineBrowsingHistory = null;
    target.llMineQaa = null;
    target.llMineNews = null;
    target.tvMineNewsNptify = null;
  }
}
