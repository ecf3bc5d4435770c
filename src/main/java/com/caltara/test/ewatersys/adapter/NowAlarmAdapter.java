/*
 * Shows alarm records in a ListView, one row per NowAlarmResultInfo. Each row holds the alarm text
 * tagged by level, the parameter name tagged by severity, the mill name, the solved state and a
 * time. Coloured tags are built as HTML font markup and turned into styled text with
 * Html.fromHtml. Row views are inflated once and reused through a holder stored on the view's tag.
 */
package com.caltara.test.ewatersys.adapter;

import android.content.Context;
import android.os.Build;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.caltara.test.ewatersys.R;
import com.caltara.test.ewatersys.model.alarm.NowAlarmResultInfo;
import com.caltara.test.ewatersys.utils.DateUtils;

import java.text.ParseException;
import java.util.List;

/**
 * Description:报警数据的适配器
 */
public class NowAlarmAdapter extends BaseAdapter{
    private Context context;
    /**
     *解析后的报警的list数据
     */
    private List<NowAlarmResultInfo> nowAlarmResultList;
    private LayoutInflater layoutInflater;

    /**
     *
     * @param list 报警数据
     * @param context 上下文
     */
    public NowAlarmAdapter(Context context,List<NowAlarmResultInfo> list) {
        // With a null context no inflater is created. getView needs both the inflater and the
        // context's resources, so rows can only be built with a non-null context.
        nowAlarmResultList = list;
        this.context = context;
        if (context != null) {
            layoutInflater = LayoutInflater.from(context);
        }
    }

    @Override
    public int getCount() {
        return nowAlarmResultList.size();
    }

    @Override
    public Object getItem(int position) {
        return nowAlarmResultList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        NowAlarmItemViewHoler nowAlarmItemViewHoler;
        if (convertView == null) {
            nowAlarmItemViewHoler = new NowAlarmItemViewHoler();
            convertView = layoutInflater.inflate(R.layout.now_alarm_item,null);
            nowAlarmItemViewHoler.nowAlarmTv = convertView.findViewById(R.id.now_alarm_tv);
            nowAlarmItemViewHoler.nowAlarmGradle = convertView.findViewById(R.id.now_alarm_gradle);
            nowAlarmItemViewHoler.nowAlarmGradleName = convertView.findViewById(R.id.now_alarm_gradle_name);
            nowAlarmItemViewHoler.nowAlarmTime = convertView.findViewById(R.id.now_alarm_time);
            nowAlarmItemViewHoler.nowAlarmState = convertView.findViewById(R.id.now_alarm_isfinish);
            convertView.setTag(nowAlarmItemViewHoler);
        }else{
            nowAlarmItemViewHoler = (NowAlarmItemViewHoler) convertView.getTag();
        }
        NowAlarmResultInfo nowAlarmResultInfo = nowAlarmResultList.get(position);
        // State 0 means unsolved and 1 means solved, each with its own colour. Any other state
        // leaves the text and colour the reused view already had.
        if (nowAlarmResultInfo.getState() == 0) {
            nowAlarmItemViewHoler.nowAlarmState.setText("未解决");
            nowAlarmItemViewHoler.nowAlarmState.setTextColor(context.getResources().getColor(R.color.alarm_fix));
        } else if (nowAlarmResultInfo.getState() == 1) {
            nowAlarmItemViewHoler.nowAlarmState.setText("已解决");
            nowAlarmItemViewHoler.nowAlarmState.setTextColor(context.getResources().getColor(R.color.alarm_not_fix));
        }
        String alarmString = nowAlarmResultInfo.getContent();
        // Level 0 appends the warning tag. Any other level appends the alarm tag, each in its own
        // colour.
        if (nowAlarmResultInfo.getLevel() == 0) {
            alarmString += "<font color='#ffad00'>[警告]</font>";
        } else {
            alarmString += "<font color='#bc0000'>[报警]</font>";
        }
        nowAlarmItemViewHoler.nowAlarmTv.setText(Html.fromHtml(alarmString));
        String str = "";
        // Severity levels 1 to 4 each get their own coloured tag. Any other value leaves str
        // empty, so the name is followed only by two spaces.
        if (nowAlarmResultInfo.getClevel() == 1) {
            str = "<font color='#bc0000'>[严重等级:一级]</font>";
        } else if (nowAlarmResultInfo.getClevel() == 2) {
            str = "<font color='#ff9000'>[严重等级:二级]</font>";
        } else if (nowAlarmResultInfo.getClevel() == 3) {
            str = "<font color='#decc01'>[严重等级:三级]</font>";
        } else if (nowAlarmResultInfo.getClevel() == 4) {
            str = "<font color='#0054ff'>[严重等级:四级]</font>";
        }
        String gradleName = nowAlarmResultInfo.getParamname() + "  " + str;
        // From API 24 the overload that takes a flag is used, in legacy mode. Older releases only
        // have the one-argument form.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            nowAlarmItemViewHoler.nowAlarmGradleName.setText(Html.fromHtml(gradleName, Html.FROM_HTML_MODE_LEGACY));
        } else {
            nowAlarmItemViewHoler.nowAlarmGradleName.setText(Html.fromHtml(gradleName));
        }
        nowAlarmItemViewHoler.nowAlarmGradle.setText(nowAlarmResultInfo.getMillsname());
        // Cleared first so a reused row never keeps an earlier record's time when both times are
        // null.
        nowAlarmItemViewHoler.nowAlarmTime.setText("");
        if (nowAlarmResultInfo.getReporttime()!= null){

            try {
                nowAlarmItemViewHoler.nowAlarmTime.setText(DateUtils.long2String(nowAlarmResultInfo.getReporttime(),"yyyy-MM-dd HH:mm:ss")+"");
            } catch (ParseException e) {
                // On a parse failure the text stays as set before: empty for the report time, or
                // the report time for the solve time.
                e.printStackTrace();
            }
        }
        // This runs after the report time, so a record with both timestamps shows its solve time.
        if (nowAlarmResultInfo.getSolvetime() != null) {
            try {
                nowAlarmItemViewHoler.nowAlarmTime.setText(DateUtils.long2String(nowAlarmResultInfo.getSolvetime(),"yyyy-MM-dd HH:mm:ss")+"");
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        return convertView;
    }
    class NowAlarmItemViewHoler{
        private TextView nowAlarmTv;
        private TextView nowAlarmGradle;
        private TextView nowAlarmGradleName;
        private TextView nowAlarmTime;
        private TextView nowAlarmState;
    }

}
