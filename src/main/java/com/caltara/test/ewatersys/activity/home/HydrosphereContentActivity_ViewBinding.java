package com.caltara.test.ewatersys.activity.home;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.caltara.test.ewatersys.R;
import com.caltara.test.ewatersys.view.CircleImageView;

/**
 * Binds the views of HydrosphereContentActivity into its fields and clears them again in unbind();
 * the activity must declare every field assigned here.
 */
public class HydrosphereContentActivity_ViewBinding implements Unbinder {
  private HydrosphereContentActivity target;

  /**
   * Uses the window's decor view as the search root, so the activity's content view must be set
   * before this runs.
   */
  @UiThread
  public HydrosphereContentActivity_ViewBinding(HydrosphereContentActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public HydrosphereContentActivity_ViewBinding(HydrosphereContentActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing or the view is not of the given class;
    // the quoted field name is used in that error message.
    target.hydroshpereContentSc = Utils.findRequiredViewAsType(source, R.id.hydrosphere_content_sc, "field 'hydroshpereContentSc'", ScrollView.class);
    target.hydroshpereContentContent = Utils.findRequiredViewAsType(source, R.id.hydroshpere_content_content, "field 'hydroshpereContentContent'", WebView.class);
    target.contentGroup = Utils.findRequiredViewAsType(source, R.id.hydroshpere_content_column_group, "field 'contentGroup'", LinearLayout.class);
    target.btnThumbsUp = Utils.findRequiredViewAsType(source, R.id.btn_thumbs_up, "field 'btnThumbsUp'", TextView.class);
    target.btnComment = Utils.findRequiredViewAsType(source, R.id.btn_comment, "field 'btnComment'", TextView.class);
    target.btnShare = Utils.findRequiredViewAsType(source, R.id.btn_share, "field 'btnShare'", TextView.class);
    target.btnCollection = Utils.findRequiredViewAsType(source, R.id.btn_collection, "field 'btnCollection'", TextView.class);
    target.qaaGroup = Utils.findRequiredViewAsType(source, R.id.hydrosphere_content_qaa_group, "field 'qaaGroup'", LinearLayout.class);
    // This TextView and the CheckBox bound below to hydroshpereContentQaaLike are separate fields
    // with separate ids, despite the similar names.
    target.hydrosphereContentQaaLike = Utils.findRequiredViewAsType(source, R.id.hydrosphere_content_qaa_like, "field 'hydrosphereContentQaaLike'", TextView.class);
    target.hydrosphereContentQaaRealy = Utils.findRequiredViewAsType(source, R.id.hydrosphere_content_qaa_reply, "field 'hydrosphereContentQaaRealy'", Button.class);
    target.hydrosphereContentQaaReport = Utils.findRequiredViewAsType(source, R.id.hydrosphere_content_qaa_report, "field 'hydrosphereContentQaaReport'", Button.class);
    target.hydroshpereContentColumn = Utils.findRequiredViewAsType(source, R.id.hydroshpere_content_column, "field 'hydroshpereContentColumn'", RecyclerView.class);
    target.hydroshpereContentQaa = Utils.findRequiredViewAsType(source, R.id.hydroshpere_content_qaa, "field 'hydroshpereContentQaa'", LinearLayout.class);
    target.hydroshpereContentQaaTitle = Utils.findRequiredViewAsType(source, R.id.hydroshpere_content_qaa_title, "field 'hydroshpereContentQaaTitle'", TextView.class);
    target.hydrosphereContentQaaHead = Utils.findRequiredViewAsType(source, R.id.hydrosphere_content_qaa_head, "field 'hydrosphereContentQaaHead'", CircleImageView.class);
    target.hydroshpereContentQaaName = Utils.findRequiredViewAsType(source, R.id.hydroshpere_content_qaa_name, "field 'hydroshpereContentQaaName'", TextView.class);
    target.hydroshpereContentQaaTime = Utils.findRequiredViewAsType(source, R.id.hydroshpere_content_qaa_time, "field 'hydroshpereContentQaaTime'", TextView.class);
    target.hydroshpereContentQaaLike = Utils.findRequiredViewAsType(source, R.id.hydroshpere_content_qaa_like, "field 'hydroshpereContentQaaLike'", CheckBox.class);
    target.hydroshpereContentQaaContent = Utils.findRequiredViewAsType(source, R.id.hydroshpere_content_qaa_content, "field 'hydroshpereContentQaaContent'", TextView.class);
    target.hydroshpereContentQaaImage = Utils.findRequiredViewAsType(source, R.id.hydroshpere_content_qaa_image, "field 'hydroshpereContentQaaImage'", GridView.class);
  }

  /**
   * A second call throws, because target is cleared before the fields are.
   */
  @Override
  @CallSuper
  public void unbind() {
    HydrosphereContentActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first so that any later unbind() hits the "already cleared" check.
    this.target = null;

    // Nulling every field means the activity holds no view references after unbind, so field
    // access after this point returns null.
    target.hydroshpereContentSc = null;
    target.hydroshpereContentContent = null;
    target.contentGroup = null;
    target.btnThumbsUp = null;
    target.btnComment = null;
    target.btnShare = null;
    target.btnCollection = null;
    target.qaaGroup = null;
    target.hydrosphereContentQaaLike = null;
    target.hydrosphereContentQaaRealy = null;
    target.hydrosphereContentQaaReport = null;
    target.hydroshpereContentColumn = null;
    target.hydroshpereContentQaa = null;
    target.hydroshpereContentQaaTitle = null;
    target.hydrosphereContentQaaHead = null;
    target.hydroshpereContentQaaName = null;
    target.hydroshpereContentQaaTime = null;
    target.hydroshpereContentQaaLike = null;
    target.hydroshpereContentQaaContent = null;
    target.hydroshpereContentQaaImage = null;
  }
}
