/*
 * Shows a list of article rows, choosing for each item one of two layouts in the same view: a
 * question-and-answer group when the item's own type is 3, and the columns/advisory group for any
 * other type. Each row fills its title, time, optional first image, avatar, name, counts and
 * like/collect icons. The adapter's own `type`, fixed at construction, decides which listeners are
 * wired: 1 or 2 wire like, comment, share and collect; 3 wires Q&A like, report and reply; and 11
 * adds a long-press. A row tap is wired for every type. Every callback reports only the position
 * captured at bind time, so the receiver looks the item up in the same list it passed in.
 */
package com.caltara.test.ewatersys.adapter.hydrosphere;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.caltara.test.ewatersys.R;
import com.caltara.test.ewatersys.model.hydrosphere.FindArticleBeanList;
import com.caltara.test.ewatersys.view.CircleImageView;

import java.util.List;

public class HydrosphereItemAdapter extends RecyclerView.Adapter<HydrosphereItemAdapter.ViewHolder> {
    private List<FindArticleBeanList> list;
    private Context context;
    private LayoutInflater layoutInflater;
    private OnItemClickListener onItemClickListener;
    private OnItemLongClickListener onItemLongClickListener;
    /**
     * The adapter-level mode, separate from each item's getType(); it selects which click
     * listeners are attached in onBindViewHolder.
     */
    private int type;
    private OnCoulmnsAndAdvisoryItemClickListener onCoulmnsAndAdvisoryItemClickListener;
    private OnQaaItemClickListener onQaaItemClickListener;

    /**
     * The inflater is created only for a non-null context, and onCreateViewHolder depends on it.
     */
    public HydrosphereItemAdapter(Context context, int type, List<FindArticleBeanList> list) {
        this.type = type;
        this.context = context;
        this.list = list;
        if (context == null) {
            return;
        }
        layoutInflater = LayoutInflater.from(context);
    }

    public void setOnQaaItemClickListener(OnQaaItemClickListener onQaaItemClickListener) {
        this.onQaaItemClickListener = onQaaItemClickListener;
    }

    public void setOnCoulmnsAndAdvisoryItemClickListener(OnCoulmnsAndAdvisoryItemClickListener onCoulmnsAndAdvisoryItemClickListener) {
        this.onCoulmnsAndAdvisoryItemClickListener = onCoulmnsAndAdvisoryItemClickListener;
    }

    /**
     * The isFromHome argument is always false when called from this adapter.
     */
    public interface OnCoulmnsAndAdvisoryItemClickListener {
        void OnLikeClick(int position,boolean isFromHome);

        void OnCommentClick(int position);

        void OnShareClick(int position);

        void OnCollectionClick(int position,boolean isFromHome);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener {
        void OnItemClick(int position);
    }

    public void setOnItemLongClickListener(OnItemLongClickListener onItemLongClickListener) {
        this.onItemLongClickListener = onItemLongClickListener;
    }

    /**
     * As with the columns listener, this adapter always passes false for isFromHome.
     */
    public interface OnQaaItemClickListener {
        void OnQaaLike(int position,boolean isFromHome);

        void OnQaaReport(int position);

        void OnQaaReply(int position);
    }

    public interface OnItemLongClickListener {
        void OnItemLongClick(int position);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = layoutInflater.inflate(R.layout.adapter_hydrosphere_item_view, parent, false);
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;


    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, @SuppressLint("RecyclerView") final int position) {
        final FindArticleBeanList findArticleBean = list.get(position);
        // The item's own type, which chooses the visible layout group and where counts and like
        // icons go; the adapter `type` is used only for wiring listeners.
        int myType = findArticleBean.getType();

        // Both groups get an explicit visibility on every bind so that a recycled view showing the
        // other layout is switched over.
        if (myType != 3) {
            holder.hydrosphereAdapterQaaGroup.setVisibility(View.GONE);
            holder.hydrosphereAdapterCoulmnsAndAdvisoryGruop.setVisibility(View.VISIBLE);
        } else if (myType == 3) {
            holder.hydrosphereAdapterQaaGroup.setVisibility(View.VISIBLE);
            holder.hydrosphereAdapterCoulmnsAndAdvisoryGruop.setVisibility(View.GONE);
        } else {
            holder.hydrosphereAdapterQaaGroup.setVisibility(View.GONE);
            holder.hydrosphereAdapterCoulmnsAndAdvisoryGruop.setVisibility(View.GONE);
        }
        holder.hydrosphereAdapterContent.setText(findArticleBean.getTitle() == null ? "" : findArticleBean.getTitle());
        holder.hydrosphereAdapterTime.setText(findArticleBean.getCreatetimeStr());
        // The image view is shown only when the item has a first image URL and is hidden
        // otherwise, so recycled rows don't keep an old picture visible.
        if (findArticleBean.getFirstimg() != null) {
            String url = findArticleBean.getFirstimg();
            Glide.with(context).load(url).error(R.drawable.default_head).into(holder.imageView);
            holder.imageView.setVisibility(View.VISIBLE);
        } else {
            holder.imageView.setVisibility(View.GONE);
        }
        Glide.with(context).load(findArticleBean.getUserhead()).error(R.drawable.default_head).into(holder.hydrosphereAdapterHeadView);
        holder.hydrosphereAdapterName.setText(findArticleBean.getUsername() == null ? "" : findArticleBean.getUsername());
        // The like count goes to whichever like view belongs to the visible group. For example, a
        // type 3 item with likecount 7 shows "7" on the Q&A like view, and the columns like button
        // keeps whatever text it had.
        if (myType != 3) {
            holder.btnThumbsUp.setText(String.valueOf(findArticleBean.getLikecount()));
        } else {
            holder.hydrosphereAdapterQaaLike.setText(String.valueOf(findArticleBean.getLikecount()));
        }
        if (myType != 3) {
            holder.btnComment.setText(String.valueOf(findArticleBean.getReviewcount()));
        } else {
            // The Q&A reply button prefixes the count with its label; a reviewcount of 4 shows "回复
            // 4".
            holder.hydrosphereAdapterQaaReply.setText("回复  " + findArticleBean.getReviewcount());
        }
        // Share and collection counts are written for every item type, even when their group is
        // hidden.
        holder.btnShare.setText(String.valueOf(findArticleBean.getSharecount()));
        holder.btnCollection.setText(String.valueOf(findArticleBean.getCollectcount()));
        // Sets the pressed or normal thumbs icon on the same like view that received the count.
        if (findArticleBean.isIslike()) {

            if (myType != 3) {
                setImage(holder.btnThumbsUp, R.mipmap.home_good_pressed);
            } else {
                setImage(holder.hydrosphereAdapterQaaLike, R.mipmap.home_good_pressed);
            }

        } else {

            if (myType != 3) {
                setImage(holder.btnThumbsUp, R.mipmap.home_good);
            } else {
                setImage(holder.hydrosphereAdapterQaaLike, R.mipmap.home_good);
            }

        }

        if (findArticleBean.getIscollect()) {
            setImage(holder.btnCollection, R.mipmap.home_shoucang_pressed);
        } else {
            setImage(holder.btnCollection, R.mipmap.home_collect);
        }
        // Wired only for adapter types 1 and 2, and the columns/advisory listener must be set
        // first or a tap will fail on the null field.
        if (type == 1 || type == 2) {
            holder.btnThumbsUp.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onCoulmnsAndAdvisoryItemClickListener.OnLikeClick(position,false);
                }
            });
            holder.btnComment.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onCoulmnsAndAdvisoryItemClickListener.OnCommentClick(position);
                }
            });
            holder.btnShare.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onCoulmnsAndAdvisoryItemClickListener.OnShareClick(position);
                }
            });
            holder.btnCollection.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onCoulmnsAndAdvisoryItemClickListener.OnCollectionClick(position,false);
                }
            });
        }


        // Q&A actions are wired only in adapter type 3; setOnQaaItemClickListener must have been
        // called before any tap.
        if (type == 3) {
            holder.hydrosphereAdapterQaaLike.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onQaaItemClickListener.OnQaaLike(position,false);
                }
            });
            holder.hydrosphereAdapterQaaReport.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onQaaItemClickListener.OnQaaReport(position);
                }
            });
            holder.hydrosphereAdapterQaaReply.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onQaaItemClickListener.OnQaaReply(position);
                }
            });

        }
        // Attached for every adapter type, so setOnItemClickListener is required before any row
        // can be tapped.
        holder.hydrosphereAdapterRoot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onItemClickListener.OnItemClick(position);
            }
        });

        // Only adapter type 11 supports long-press; returning true consumes the gesture, so the
        // row's ordinary click does not also fire.
        if (type == 11) {
            holder.hydrosphereAdapterRoot.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    onItemLongClickListener.OnItemLongClick(position);
                    return true;
                }
            });
        }


    }

    @Override
    public int getItemCount() {
        return list.size();
    }


    /**
     * setCompoundDrawables draws nothing without bounds, so the drawable's bounds are set to its
     * minimum size first and it is placed to the left of the text.
     */
    private void setImage(TextView button, int img_id) {
        Drawable drawable = context.getResources().getDrawable(img_id);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        button.setCompoundDrawables(drawable, null, null, null);
    }

    /**
     * Finds every child of both layout groups once per inflated row, so that a bind only toggles
     * visibility and fills contents.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        LinearLayout hydrosphereAdapterRoot;
        TextView hydrosphereAdapterContent;
        CircleImageView hydrosphereAdapterHeadView;
        TextView hydrosphereAdapterName;
        TextView hydrosphereAdapterTime;
        TextView btnThumbsUp;
        TextView btnComment;
        TextView btnShare;
        TextView btnCollection;
        private ImageView imageView;
        LinearLayout hydrosphereAdapterCoulmnsAndAdvisoryGruop;
        TextView hydrosphereAdapterQaaLike;
        Button hydrosphereAdapterQaaReport;
        Button hydrosphereAdapterQaaReply;
        LinearLayout hydrosphereAdapterQaaGroup;

        public ViewHolder(View itemView) {
            super(itemView);
            hydrosphereAdapterRoot = (LinearLayout) itemView.findViewById(R.id.hydroshpere_item_root);
            hydrosphereAdapterContent = (TextView) itemView.findViewById(R.id.hydrosphere_adapter_content);
            hydrosphereAdapterHeadView = (CircleImageView) itemView.findViewById(R.id.hydrosphere_adapter_head_view);
            hydrosphereAdapterName = (TextView) itemView.findViewById(R.id.hydrosphere_adapter_name);
            hydrosphereAdapterTime = (TextView) itemView.findViewById(R.id.hydrosphere_adapter_time);
            btnThumbsUp = (TextView) itemView.findViewById(R.id.btn_thumbs_up);
            btnComment = (TextView) itemView.findViewById(R.id.btn_comment);
            btnShare = (TextView) itemView.findViewById(R.id.btn_share);
            btnCollection = (TextView) itemView.findViewById(R.id.btn_collection);
            imageView = itemView.findViewById(R.id.hydrosphere_adapter_iv);
            hydrosphereAdapterCoulmnsAndAdvisoryGruop = (LinearLayout) itemView.findViewById(R.id.hydrosphere_adapter_coulmns_and_advisory_gruop);
            hydrosphereAdapterQaaLike = (TextView) itemView.findViewById(R.id.hydrosphere_adapter_qaa_like);
            hydrosphereAdapterQaaReport = (Button) itemView.findViewById(R.id.hydrosphere_adapter_qaa_report);
            hydrosphereAdapterQaaReply = (Button) itemView.findViewById(R.id.hydrosphere_adapter_qaa_reply);
            hydrosphereAdapterQaaGroup = (LinearLayout) itemView.findViewById(R.id.hydrosphere_adapter_qaa_group);

        }
    }
}
