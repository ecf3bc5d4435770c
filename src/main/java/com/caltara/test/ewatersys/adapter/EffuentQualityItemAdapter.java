/*
 * Renders each outlet-quality record as one row: the record's nickname plus six readings (COD,
 * BOD₅, NH₃-N, SS, TP, PH). Each reading is placed by matching its parameter name. getView fills a
 * recycled or newly inflated row through a cached holder. It first resets every reading to a
 * placeholder, then writes the values it finds. setTextColor runs after each value is written; it
 * picks the text colour from the reading's alert level, and for some levels it replaces the value
 * with "Err".
 */
package com.caltara.test.ewatersys.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.caltara.test.ewatersys.R;
import com.caltara.test.ewatersys.model.group.OutParamInfo;

import java.util.List;

public class EffuentQualityItemAdapter extends BaseAdapter {

    private Context context;
    /**
     * Rows shown by the list; getCount and getItem read it directly, so it must not be null, and
     * each position indexes straight into it.
     */
    private List<OutParamInfo.OutParamInfoResult.OutParamInfoDataList> data;

    public EffuentQualityItemAdapter( Context context, List<OutParamInfo.OutParamInfoResult.OutParamInfoDataList> data ){
        this.context = context;
        this.data = data;
    }

    @Override
    public int getCount( ) {
        return this.data.size();
    }

    @Override
    public Object getItem( int position ) {
        return this.data.get(position);
    }

    @Override
    public long getItemId( int position ) {
        // The row id is just its position, so ids change if the list is reordered.
        return position;
    }

    @Override
    public View getView( int position, View convertView, ViewGroup parent ) {
        RealTimeAlarmViewHolder viewHolder;
        // Views are looked up only when a row is first inflated; the holder rides on the view's
        // tag so a recycled view reuses those lookups.
        if (convertView == null){
            viewHolder = new RealTimeAlarmViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.adapter_effuent_quality_item,null);
            viewHolder.tvWaterWorksName = convertView.findViewById(R.id.tv_water_works_name);
            viewHolder.tvCod = convertView.findViewById( R.id.tv_cod_data);
            viewHolder.tvBod = convertView.findViewById( R.id.tv_bod_data);
            viewHolder.tvNhn = convertView.findViewById(R.id.tv_nhn_data);
            viewHolder.tvSs = convertView.findViewById(R.id.tv_ss_data);
            viewHolder.tvTp = convertView.findViewById(R.id.tv_tp_data);
            viewHolder.tvPh = convertView.findViewById(R.id.tv_ph_data);
            convertView.setTag(viewHolder);
        }else {
            viewHolder = (RealTimeAlarmViewHolder) convertView.getTag();
        }
        // The parameter list of this record is iterated below, so a record with a null list cannot
        // be shown.
        OutParamInfo.OutParamInfoResult.OutParamInfoDataList result = this.data.get(position);

        List<OutParamInfo.OutParamInfoResult.OutParamInfoParamListInfo> paramList = result.getParamList();
        viewHolder.tvWaterWorksName.setText(result.getNickname());
        // Every reading is reset first because a recycled row still carries the previous record's
        // text and colour; a parameter absent from paramList keeps the placeholder.
        viewHolder.tvCod.setText("--,--");
        viewHolder.tvBod.setText("--,--");
        viewHolder.tvNhn.setText("--,--");
        viewHolder.tvNhn.setText("--,--");
        viewHolder.tvSs.setText("--,--");
        viewHolder.tvTp.setText("--,--");
        viewHolder.tvPh.setText("--,--");


        // Names are matched exactly, so entries with other names are ignored; if a name occurs
        // twice the later entry wins. A null number shows the placeholder, otherwise
        // String.valueOf of the number, e.g. 12.3 becomes "12.3".
        for (int i = 0; i < paramList.size(); i++) {
            if("COD".equals(paramList.get(i).getName())){
                viewHolder.tvCod.setText(String.valueOf((paramList.get(i).getNum() == null ? "--,--" :paramList.get(i).getNum())));
                setTextColor(viewHolder.tvCod, paramList.get(i).getAlertNow());
            }else if ("BOD₅".equals(paramList.get(i).getName())){
                viewHolder.tvBod.setText(String.valueOf((paramList.get(i).getNum() == null ? "--,--" :paramList.get(i).getNum())));
                setTextColor(viewHolder.tvBod, paramList.get(i).getAlertNow());
            }else if("TP".equals(paramList.get(i).getName())){
                viewHolder.tvTp.setText(String.valueOf((paramList.get(i).getNum() == null ? "--,--" :paramList.get(i).getNum())));
                setTextColor(viewHolder.tvTp, paramList.get(i).getAlertNow());
            }else if ("NH₃-N".equals(paramList.get(i).getName())){
                viewHolder.tvNhn.setText(String.valueOf((paramList.get(i).getNum() == null ? "--,--" :paramList.get(i).getNum())));
                setTextColor(viewHolder.tvNhn, paramList.get(i).getAlertNow());
            }else if("PH".equals(paramList.get(i).getName())){
                viewHolder.tvPh.setText(String.valueOf((paramList.get(i).getNum() == null ? "--,--" :paramList.get(i).getNum())));
                setTextColor(viewHolder.tvPh, paramList.get(i).getAlertNow());
            }else if ("SS".equals(paramList.get(i).getName())){
                viewHolder.tvSs.setText(String.valueOf((paramList.get(i).getNum() == null ? "--,--" :paramList.get(i).getNum())));
                setTextColor(viewHolder.tvSs, paramList.get(i).getAlertNow());
            }
        }
        return convertView;
    }

    /**
     * 根据不同的报警级别对字体颜色进行设置
     * @param tv 被设置的TextView
     * @param policeLevel 报警级别
     */
    private void setTextColor(TextView tv,String policeLevel){
        // Must run after setText, since the r-levels overwrite the value with "Err". The c-levels
        // and r-levels use board_police, and the w-levels use board_orage. Any other level,
        // including null, falls back to type_title, which also clears an alert colour left on a
        // recycled view.
        if ("rupper".equals(policeLevel) || "runder".equals(policeLevel)) {
            tv.setText("Err");
            tv.setTextColor(context.getResources().getColor(R.color.board_police));
        }else if ("cupper".equals(policeLevel) || "cunder".equals(policeLevel)){
            tv.setTextColor(context.getResources().getColor(R.color.board_police));
        }else if ("wupper".equals(policeLevel) || "wunder".equals(policeLevel)){
            tv.setTextColor(context.getResources().getColor(R.color.board_orage));
        }else {
            tv.setTextColor(context.getResources().getColor(R.color.type_title));
        }
    }

    /**
     * Caches the seven text views of one inflated row so getView skips findViewById on reuse.
     */
    class RealTimeAlarmViewHolder {
        private TextView
                tvWaterWorksName,
                tvCod,
                tvBod,
                tvNhn,
                tvSs,
                tvTp,
                tvPh;
    }
}
