/*
 * Shows messages about the user's articles as a RecyclerView list of MyCommentData, reusing the
 * comment row layout. The pos value given at construction picks one wording for every row. For 13
 * the row says the article was liked, and for 14 that it was favorited; both hide the comment
 * body. Any other value says it was commented on and shows the body. Each bind also loads the head
 * image, formats the creation time as yyyy-MM-dd and sets the title. Row taps go to
 * MyNewsClickListener with the bound position.
 */
package com.caltara.test.ewatersys.adapter.myhomepager;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.caltara.test.ewatersys.R;
import com.caltara.test.ewatersys.model.myhomepager.MyCommentData;
import com.caltara.test.ewatersys.utils.DateUtils;
import com.caltara.test.ewatersys.view.CircleImageView;

import java.text.ParseException;
import java.util.List;

/**
 * Description : 我的消息
 */

public class MyNewsAdapter extends RecyclerView.Adapter<MyNewsAdapter.MyCommentViewHolder> {

    private Context context;

    /**
     * Fixed for the adapter's lifetime, so all rows of one instance share the same wording and
     * visibility.
     */
    private int pos;

    private List<MyCommentData> list;

    /**
     * Must be set before any row is tapped, since the click handler calls it directly.
     */
    private MyNewsClickListener myNewsClickListener;

    public void setMyNewsClickListener(MyNewsClickListener myNewsClickListener) {
        this.myNewsClickListener = myNewsClickListener;
    }

    public MyNewsAdapter(Context context, int pos, List<MyCommentData> list) {
        this.context = context;
        this.pos = pos;
        this.list = list;
    }

    @NonNull
    @Override
    public MyCommentViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.adapter_my_comment_view, parent, false);
        return new MyCommentViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MyCommentViewHolder holder, final int position) {
        MyCommentData data = list.get(position);

        // Views are only ever set to GONE here and never back to VISIBLE. Recycled rows need no
        // reset because pos is the same for every row this adapter binds.
        if (13 == pos || 14 == pos) {
            holder.tvLikeName.setVisibility(View.GONE);
            holder.tvCommentContent.setVisibility(View.GONE);
            if (13 == pos) {
                holder.tvChangeText.setText("赞了我的文章  “");
            } else {
                holder.tvChangeText.setText("收藏了我的文章  “");

            }
        } else {
            holder.tvLikeName.setVisibility(View.GONE);
            holder.tvChangeText.setText("评论了我的文章  “");
        }

        Glide.with(context).load(data.getUserhead()).error(R.mipmap.logo).into(holder.ivCommentHeader);
        holder.tvCommentName.setText(data.getUsername());
        try {
            // The long creation time is turned into a date-only string. If that throws
            // ParseException, the trace is printed and binding continues with the remaining views.
            holder.tvCommentTime.setText(DateUtils.long2String(data.getCreatetime(), "yyyy-MM-dd"));
        } catch (ParseException e) {
            e.printStackTrace();
        }

        // A null title or comment becomes an empty string, unlike the "--" that MyCommentAdapter
        // uses.
        holder.tvLikeTitle.setText(data.getTitle() != null ? data.getTitle() : "");
        holder.tvCommentContent.setText(data.getCommentcontent() != null ? data.getCommentcontent() : "");

        holder.llGroup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reports the index as of this bind, so the adapter must be notified of list
                // changes for this value to stay current.
                myNewsClickListener.onClick(position);
            }
        });

    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public interface MyNewsClickListener {
        void onClick(int position);
    }

    class MyCommentViewHolder extends RecyclerView.ViewHolder {

        private CircleImageView ivCommentHeader;

        private TextView tvCommentName;

        private TextView tvCommentTime;

        private TextView tvCommentContent;

        private TextView tvLikeName;

        private TextView tvLikeTitle;

        private TextView tvChangeText;

        private LinearLayout llGroup;

        public MyCommentViewHolder(View itemView) {
            super(itemView);
            ivCommentHeader = itemView.findViewById(R.id.my_comment_header);
            tvCommentName = itemView.findViewById(R.id.my_comment_name);
            tvCommentTime = itemView.findViewById(R.id.my_comment_time);
            tvCommentContent = itemView.findViewById(R.id.my_comment_content);
            tvLikeName = itemView.findViewById(R.id.my_comment_like_name);
            tvLikeTitle = itemView.findViewById(R.id.my_comment_like_title);
            tvChangeText = itemView.findViewById(R.id.tv_change_text);
            llGroup = itemView.findViewById(R.id.my_news_adapter_gp);
        }
    }
}
