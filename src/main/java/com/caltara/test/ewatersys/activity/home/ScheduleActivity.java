/*
 * Shows a work schedule for one chosen date as four slots, each with a shift background and label.
 * On start, the date button holds today's date in dash form, and getData fetches the whole
 * schedule off the main thread. The reply is parsed as a JSON object keyed by the button's current
 * text, so the button text and the keys must share one format. Each slot reads its shift type from
 * the keys "one" to "four" of the matched entry, and checkBackground and setTextForView turn that
 * type into a drawable and a label. Picking a new date rewrites the button and fetches again.
 */
package com.caltara.test.ewatersys.activity.home;

import android.os.AsyncTask;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.caltara.test.ewatersys.R;
import com.caltara.test.ewatersys.base.BaseAppCompatActivity;
import com.caltara.test.ewatersys.http.OkHttpHelp;
import com.caltara.test.ewatersys.popwindow.PopDataPicker;
import com.caltara.test.ewatersys.utils.DateUtils;
import com.google.gson.Gson;

import java.util.Map;

public class ScheduleActivity extends BaseAppCompatActivity implements View.OnClickListener {
    private Button btnTime;
    /**
     * The four slot layouts, together with tvTime, are shown or hidden as a group against
     * llScheduleNoNews: either the slots and tvTime are visible or only the no-news layout is.
     */
    private LinearLayout llOne,llTwo,llThree,llFour,llScheduleNoNews;
    private TextView tvOne,tvTwo,tvThree,tvFour,tvTime;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_schedule;
    }

    @Override
    protected void initView() {
        btnTime = (Button) findViewById(R.id.btn_schedule_time);
        llOne = (LinearLayout) findViewById(R.id.ll_schedule_one);
        tvOne = (TextView) findViewById(R.id.tv_schudule_one);
        llTwo = (LinearLayout) findViewById(R.id.ll_schedule_two);
        tvTwo = (TextView) findViewById(R.id.tv_schudule_two);
        llThree = (LinearLayout) findViewById(R.id.ll_schedule_three);
        tvThree = (TextView) findViewById(R.id.tv_schudule_three);
        llFour = (LinearLayout) findViewById(R.id.ll_schedule_four);
        tvFour = (TextView) findViewById(R.id.tv_schudule_four);
        llScheduleNoNews = (LinearLayout) findViewById(R.id.ll_schedule_no_news);
        tvTime = (TextView) findViewById(R.id.tv_schedule_time);
    }

    @Override
    protected void initData() {
        // Slashes are swapped for dashes so the text matches the schedule keys looked up in
        // onPostExecute; onClick swaps them back before handing the date to the picker.
        String time=DateUtils.getCurrentDateStr()+"";
        btnTime.setText(time.replace("/","-"));

        getData();
    }

    @Override
    protected void setListener() {
        btnTime.setOnClickListener(this);
    }

    public void getData(){
        // getSchedule takes no date, so each call fetches the same full schedule and the date
        // filter is applied locally; the network call runs in doInBackground and every view change
        // runs in onPostExecute on the main thread.
        new AsyncTask<Void, Void, String>() {
            @Override
            protected String doInBackground(Void... params) {
                return OkHttpHelp.getInstance().getSchedule();
            }

            @Override
            protected void onPostExecute(String respond) {
                // An empty or null reply is treated like a date with no entry: only the no-news
                // layout stays visible.
                if(TextUtils.isEmpty(respond)){
                    llScheduleNoNews.setVisibility(View.VISIBLE);

                    llOne.setVisibility(View.GONE);
                    llTwo.setVisibility(View.GONE);
                    llThree.setVisibility(View.GONE);
                    llFour.setVisibility(View.GONE);
                    tvTime.setVisibility(View.GONE);
                    return;
                }
                Gson gson = new Gson();
                // Gson with Map.class yields nested maps: the outer key is the date text and the
                // inner map links slot names to shift types.
                Map<String, Map<String, String>> map = gson.fromJson(respond, Map.class);

                // The lookup reads the button text when the reply arrives, so if another date was
                // picked while a request was running, the reply is matched against the newer date.
                Map<String, String> info = map.get(btnTime.getText().toString());
                if (info!=null){
                    llScheduleNoNews.setVisibility(View.GONE);

                    llOne.setVisibility(View.VISIBLE);
                    llTwo.setVisibility(View.VISIBLE);
                    llThree.setVisibility(View.VISIBLE);
                    llFour.setVisibility(View.VISIBLE);
                    tvTime.setVisibility(View.VISIBLE);
                }else {
                    llScheduleNoNews.setVisibility(View.VISIBLE);

                    llOne.setVisibility(View.GONE);
                    llTwo.setVisibility(View.GONE);
                    llThree.setVisibility(View.GONE);
                    llFour.setVisibility(View.GONE);
                    tvTime.setVisibility(View.GONE);
                    return;
                }
                // A missing or unknown type clears that slot's background and text, because both
                // helpers reset the view before applying the type.
                checkBackground(llOne,info.get("one"));
                setTextForView(tvOne,info.get("one"));
                checkBackground(llTwo,info.get("two"));
                setTextForView(tvTwo,info.get("two"));
                checkBackground(llThree,info.get("three"));
                setTextForView(tvThree,info.get("three"));
                checkBackground(llFour,info.get("four"));
                setTextForView(tvFour,info.get("four"));

            }
        }.execute();
    }

    /**
     * Maps a shift type to its background drawable. Null, empty or unrecognised types leave no
     * background. The type strings must match those in setTextForView.
     */
    private void  checkBackground(View view,String type){
        if (view==null){
            return;
        }
        view.setBackground(null);

        if (TextUtils.isEmpty(type)){
            return;
        }

        if ("bigNight".equals(type)){
            view.setBackground(getResources().getDrawable(R.mipmap.big_night));
        }else if ("rest".equals(type)){
            view.setBackground(getResources().getDrawable(R.mipmap.rest));
        }else if ("smallNight".equals(type)){
            view.setBackground(getResources().getDrawable(R.mipmap.mid_night));
        }else if ("dayShift".equals(type)){
            view.setBackground(getResources().getDrawable(R.mipmap.day_shift));
        }

    }

    /**
     * Maps a shift type to its label. Null, empty or unrecognised types leave the text empty.
     */
    private void setTextForView(TextView tv,String type){
        if (tv==null){
            return;
        }
        tv.setText("");

        if (TextUtils.isEmpty(type)){
            return;
        }

        if ("bigNight".equals(type)){
            tv.setText("大夜");
        }else if ("rest".equals(type)){
            tv.setText("休息");
        }else if ("smallNight".equals(type)){
            tv.setText("小夜");
        }else if ("dayShift".equals(type)){
            tv.setText("白班");
        }
    }

    @Override
    public void onClick(View v) {
        // The picker gets the date back in slash form, and its callback converts the chosen value
        // to dash form before the refetch, so the button text stays in key format.
        if (v.getId()==R.id.btn_schedule_time){
            PopDataPicker startTimes = new PopDataPicker(this,  false,btnTime.getText().toString().replace("-","/"));
            startTimes.showAsDropDown(btnTime);
            startTimes.setPickerCallBack(new PopDataPicker.PickerCallBack() {
                @Override
                public void onSelectAndShow(String dataStr) {
                    btnTime.setText(dataStr.replace("/","-"));
                    getData();
                }
            });
        }
    }
}
