/*
 * Binds a list of dashboard readings to RecyclerView cards, each showing a name and a value.
 * onBindViewHolder picks the value text from the raw reading, trimming large numbers, and colors
 * it from the entry's policeLevel string. A null reading shows the placeholder "暂无" in the default
 * colour.
 */
package com.caltara.test.ewatersys.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.caltara.test.ewatersys.R;
import com.caltara.test.ewatersys.model.board.BoardCardResultValue;

import java.util.List;

public class BoardWaterAdapter extends RecyclerView.Adapter<BoardWaterAdapter.BoardWaterHolder> {
    private LayoutInflater mInflater;
    private List<BoardCardResultValue> data;
    private Context context;

    /**
     * The inflater is created only when a context is given; the context is also kept for colour
     * lookups while binding.
     */
    public BoardWaterAdapter(List<BoardCardResultValue> data, Context context) {
        if(context!=null){
            mInflater = LayoutInflater.from(context);
        }
        this.context=context;
        this.data = data;
    }

    @Override
    public BoardWaterHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // 通过inflater填充layoutId所对应的item布局
        View view = mInflater.inflate(R.layout.board_item,
                parent, false);
        // Replaces the inflated layout params with full-width, wrap-content-height RelativeLayout
        // params.
        view.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,RelativeLayout.LayoutParams.WRAP_CONTENT));
        BoardWaterHolder viewHolder = new BoardWaterHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(BoardWaterHolder holder, int position) {
        holder.name.setText(data.get(position).getName());
        if(data.get(position).getValue()!=null){
            String string=String.valueOf(data.get(position).getValue());
            // The placeholder strings "Err", "暂无" and "--" are shown as they are, without numeric
            // parsing.
            if("Err".equals(string)||"暂无".equals(string)||"--".equals(string)){
                holder.value.setText(string);
            }else {
                Double value=Double.valueOf(data.get(position).getValue());
                // Above 9999 in magnitude the fraction is cut off and the integer digits are shown
                // as they are. For example, "12345.678" shows as "12345" and "12345678" shows as
                // "12345678".
                if(Math.abs(value)>9999){
                    // 去掉小数部分；没有小数点时保留整串
                    int dot=string.indexOf(".");
                    String str=dot>=0?string.substring(0,dot):string;
                    holder.value.setText(str);
                }else {
                    holder.value.setText(string);
                }
            }
            // The text colour is set in every branch because holders are recycled and would
            // otherwise keep a previous row's colour. rupper, runder, cupper and cunder map to
            // board_police, wupper and wunder to board_orage, anything else or null to
            // content_font_color.
            String policeLevel=data.get(position).getPoliceLevel();
            if(policeLevel!=null){
                if("rupper".equals(policeLevel)||"runder".equals(policeLevel)||"cupper".equals(policeLevel)||"cunder".equals(policeLevel)){
                    holder.value.setTextColor(context.getResources().getColor(R.color.board_police));
                }else if("wupper".equals(policeLevel)||"wunder".equals(policeLevel)){
                    holder.value.setTextColor(context.getResources().getColor(R.color.board_orage));
                }else {
                    holder.value.setTextColor(context.getResources().getColor(R.color.content_font_color));
                }
            }else {
                holder.value.setTextColor(context.getResources().getColor(R.color.content_font_color));
            }
        }else {
            // A missing reading also resets the colour, for the same recycling reason.
            holder.value.setText("暂无");
            holder.value.setTextColor(context.getResources().getColor(R.color.content_font_color));
        }
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    class BoardWaterHolder extends RecyclerView.ViewHolder {
        private TextView name, value;

        public BoardWaterHolder(View itemView) {
            super(itemView);
            name = (TextView) itemView.findViewById(R.id.board_name);
            value = (TextView) itemView.findViewById(R.id.board_value);
        }
    }

}
