/*
 * Shows the selected images for a new post in a grid, plus one trailing add cell. getView loads
 * image cells from the map entry's path with Glide and shows a delete button. The delete button
 * removes the same index from datas and imageList, then refreshes. The add cell clears any pending
 * load and shows the add icon. Both lists are shared with the caller, so deletions made here
 * change the caller's data.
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
import java.util.Map;

/**
 * 发帖时已选图片的网格，最后一格是“添加”。
 * 每张图片右上角有删除按钮，删除时同时去掉datas里的路径和imageList里对应的编码图片。
 */
public class GridViewAddImgesAdpter extends BaseAdapter {
    private List<Map<String, String>> datas;
    private Context context;
    private List<String> imageList;

    /**
     * @param datas     已选图片，每项的"path"为本地路径
     * @param imageList 与datas一一对应的上传用编码图片
     */
    public GridViewAddImgesAdpter(List<Map<String, String>> datas, Context context, List<String> imageList) {
        this.datas = datas;
        this.context = context;
        this.imageList = imageList;
    }

    @Override
    public int getCount() {
        // One extra cell for the add button, so two images give three cells and index 2 is the add
        // cell.
        return datas.size() + 1;
    }

    @Override
    public Object getItem(int position) {
        // The add cell has no data and returns null.
        return position < datas.size() ? datas.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_add_image, parent, false);
        }
        ImageView imageView = (ImageView) convertView.findViewById(R.id.iv_image);
        ImageView deleteView = (ImageView) convertView.findViewById(R.id.iv_delete);
        if (position < datas.size()) {
            // The placeholder shows while loading and the error image replaces a path that fails
            // to load.
            Glide.with(context).load(datas.get(position).get("path")).placeholder(R.mipmap.pic).error(R.mipmap.pic).into(imageView);
            deleteView.setVisibility(View.VISIBLE);
            // The clicked position is captured at bind time. The refresh that follows rebinds
            // every cell, so later images move down one index with matching handlers.
            deleteView.setOnClickListener(v -> {
                datas.remove(position);
                // The bounds check skips the second removal when imageList is shorter than datas.
                if (position < imageList.size()) {
                    imageList.remove(position);
                }
                notifyDataSetChanged();
            });
        } else {
            // Cancels any Glide load still bound to a recycled view, so a late image cannot
            // replace the add icon.
            Glide.clear(imageView);
            imageView.setImageResource(R.drawable.add2);
            deleteView.setVisibility(View.GONE);
        }
        return convertView;
    }
}
