/*
 * Feeds a grid of image cells from a list of URL strings and loads each one through Glide, using
 * the same placeholder image while loading and on failure. One optional listener, set after
 * construction, receives the tapped cell's position, which is also its index in the URL list.
 */
package com.caltara.test.ewatersys.adapter.hydrosphere;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.caltara.test.ewatersys.R;

import java.util.List;

/**
 * 问答里的图片九宫格，点击图片回调其位置
 */
public class QaaPictureAdapter extends BaseAdapter {
    private Context context;
    /**
     * The adapter keeps the caller's list by reference, so the row count is always its current
     * size.
     */
    private List<String> urlList;
    private OnPictrueClickListener onPictrueClickListener;

    public interface OnPictrueClickListener {
        void onPictrueClick(int position);
    }

    public QaaPictureAdapter(Context context, List<String> urlList) {
        this.context = context;
        this.urlList = urlList;
    }

    public void setOnPictrueClickListener(OnPictrueClickListener onPictrueClickListener) {
        this.onPictrueClickListener = onPictrueClickListener;
    }

    @Override
    public int getCount() {
        return urlList.size();
    }

    @Override
    public Object getItem(int position) {
        return urlList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A recycled cell keeps its inflated layout; only the image and the click handler are
        // bound again below.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.image_view_for_createservice, parent, false);
        }
        ImageView imageView = (ImageView) convertView.findViewById(R.id.image_view);
        Glide.with(context).load(urlList.get(position)).placeholder(R.mipmap.pic).error(R.mipmap.pic).into(imageView);
        // A fresh listener is attached on every bind, so a recycled cell reports its current
        // position and not the one it was created for. With no listener set, the tap is ignored.
        convertView.setOnClickListener(v -> {
            if (onPictrueClickListener != null) {
                onPictrueClickListener.onPictrueClick(position);
            }
        });
        return convertView;
    }
}
