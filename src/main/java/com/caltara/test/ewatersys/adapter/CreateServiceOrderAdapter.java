/*
 * Shows the attachments of a service order in a RecyclerView, as image thumbnails or video first
 * frames. Each cell carries a second image view whose content is used as the drag shadow. Type 0
 * items are loaded by Glide with caching disabled. Types 1 and 2 have a frame pulled by
 * MediaMetadataRetriever on the io scheduler and get a play overlay. A long press records the cell
 * index in pos, notifies the long-click listener and starts a drag, and the caller then uses
 * getPos and changeShow to act on that item. A plain click forwards the position.
 */
package com.caltara.test.ewatersys.adapter;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.ClipData;
import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.caltara.test.ewatersys.R;
import com.caltara.test.ewatersys.model.CreateServiceOrderInfo;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.List;

/**
 * RecyclerView adapter
 */

public class CreateServiceOrderAdapter extends RecyclerView.Adapter<CreateServiceOrderAdapter.CreateServiceOrderHolder> {
    /**
     * The caller's list object is held directly, so changes the caller makes appear after the next
     * notify.
     */
    private List<CreateServiceOrderInfo> list;

    private Context context;

    private OnItemLongClickListener onItemLongClickListener;

    private OnItemClickListener onItemClickListener;

    /**
     * Index of the most recently long-pressed item. It starts at 0, so getPos and changeShow
     * target the first item before any long press.
     */
    private int pos = 0;

    public CreateServiceOrderAdapter(Context context, List<CreateServiceOrderInfo> list) {
        this.context = context;
        this.list = list;
    }

    public void setOnItemLongClickListener(OnItemLongClickListener onItemLongClickListener) {
        this.onItemLongClickListener = onItemLongClickListener;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public int getPos() {
        return pos;
    }

    /**
     * Toggles visibility of the item at pos and redraws. For example, with 3 items and pos 1,
     * changeShow(false) marks item 1 hidden and its cell turns INVISIBLE. An empty list returns
     * early, and a pos beyond the end skips the flag but still redraws.
     */
    public void changeShow(boolean show) {
        if (list.size() == 0) {
            return;
        }
        if (list.size() > pos) {
            list.get(pos).setShow(show);
        }
        notifyDataSetChanged();
    }


    class CreateServiceOrderHolder extends RecyclerView.ViewHolder {

        private ImageView imageView, imageViewBg;
        private RelativeLayout rvGroup;

        public CreateServiceOrderHolder(View itemView) {
            super(itemView);

            imageView = itemView.findViewById(R.id.image_view);
            imageViewBg = itemView.findViewById(R.id.image_view_bg);
            rvGroup = itemView.findViewById(R.id.rl_image_group);
        }
    }

    @Override
    @NonNull
    public CreateServiceOrderHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflates against the parent without attaching, so the cell takes the parent's layout
        // params while the RecyclerView handles attaching it.
        View v = LayoutInflater.from(context).inflate(R.layout.image_view_for_createservice, parent, false);
        CreateServiceOrderHolder holder = new CreateServiceOrderHolder(v);
        return holder;
    }

    @SuppressLint("CheckResult")
    @TargetApi(Build.VERSION_CODES.M)
    @Override
    public void onBindViewHolder(@NonNull CreateServiceOrderHolder holder, @SuppressLint("RecyclerView") final int position) {
        // Type 0 is a still image. Skipping both caches reloads it from the path on every bind,
        // and thumbnail(0.1f) shows a tenth-size version first. The same image goes into the
        // background view used for the drag shadow.
        if (list.get(position).getType() == 0) {
            Glide.with(context).load(list.get(position).getPath()).error(R.mipmap.pic)
                    .placeholder(R.mipmap.pic).thumbnail(0.1f).skipMemoryCache(true)
                    .diskCacheStrategy(DiskCacheStrategy.NONE).into(holder.imageView);
            Glide.with(context).load(list.get(position).getPath()).error(R.mipmap.pic)
                    .placeholder(R.mipmap.pic).thumbnail(0.1f).skipMemoryCache(true)
                    .diskCacheStrategy(DiskCacheStrategy.NONE).into(holder.imageViewBg);
            // Clears any play overlay left by a video cell that was recycled for this image;
            // setForeground is the reason for the API 23 target.
            holder.imageView.setForeground(null);
        } else if (list.get(position).getType() == 1) {
            // Shows video_fore until the extracted frame arrives.
            holder.imageView.setImageDrawable(context.getResources().getDrawable(R.mipmap.video_fore));
            MediaMetadataRetriever mmr = new MediaMetadataRetriever();

            // Frame extraction runs on the io scheduler. The bitmap is applied on the main thread,
            // and only then is the retriever released; an error releases it as well.
            Observable.just("").map(s -> {
                // Type 1 opens the path as a plain file path.
                mmr.setDataSource(list.get(position).getPath());
                Bitmap bitmap = mmr.getFrameAtTime();
                return bitmap;
            }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                    .subscribe(s -> {
                        holder.imageView.setImageBitmap(s);
                        holder.imageViewBg.setImageBitmap(s);
                        holder.imageView.setForeground(context.getResources().getDrawable(R.mipmap.play));
                        mmr.release();
                    }, e -> mmr.release());
        } else if (list.get(position).getType() == 2) {
            holder.imageView.setImageDrawable(context.getResources().getDrawable(R.mipmap.video_fore));
            MediaMetadataRetriever mmr = new MediaMetadataRetriever();

            Observable.just("").map(s -> {
                // Type 2 uses the overload that takes a header map, here an empty one.
                mmr.setDataSource(list.get(position).getPath(), new HashMap<>());
                Bitmap bitmap = mmr.getFrameAtTime();
                return bitmap;
            }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                    .subscribe(s -> {
                        holder.imageView.setImageBitmap(s);
                        holder.imageViewBg.setImageBitmap(s);
                        holder.imageView.setForeground(context.getResources().getDrawable(R.mipmap.play));
                        mmr.release();
                    }, e -> mmr.release());
        }
        // A hidden item uses INVISIBLE rather than GONE, so the cell keeps its size and the
        // background copy stays visible.
        if (list.size() != 0 && list.get(position).isShow()) {
            holder.imageView.setVisibility(View.VISIBLE);
        } else {
            holder.imageView.setVisibility(View.INVISIBLE);
        }


        holder.imageView.setOnLongClickListener(v -> {
            if (onItemLongClickListener != null) {
                onItemLongClickListener.onItemLongClick();
            }
            // pos is set before the drag starts, so getPos already returns this index while drag
            // events are handled.
            pos = position;
            ClipData data = ClipData.newPlainText("", "");
            // The shadow comes from imageViewBg, which stays visible when imageView is hidden. SDK
            // levels above N use startDragAndDrop with an opaque shadow, and lower levels use
            // startDrag. The dragged view is passed as the local state.
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.N) {
                holder.imageView.startDragAndDrop(data, new View.DragShadowBuilder(holder.imageViewBg), holder.imageView, View.DRAG_FLAG_OPAQUE);
            } else {
                holder.imageView.startDrag(data, new View.DragShadowBuilder(holder.imageViewBg), holder.imageView, 0);
            }
            // Returning true consumes the long press, so no click is delivered after it.
            return true;
        });

        // Forwards the position captured at bind time.
        holder.imageView.setOnClickListener(v -> {
            if (onItemClickListener != null) {
                onItemClickListener.onItemClick(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Callback for the start of a long-press drag; it carries no index, so the listener reads it
     * through getPos.
     */
    public interface OnItemLongClickListener {
        void onItemLongClick();
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }
}
