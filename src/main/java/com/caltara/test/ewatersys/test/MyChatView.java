/*
 * A custom view that draws fixed-size axes and a polyline of small integer samples, using
 * hard-coded pixel geometry: origin (60, 400), 40 px per step, and axes 900 × 400. setHandler
 * posts a task to the view's Handler. The task drops the oldest sample once the list is over
 * MaxDataSize, appends a random value from 1 to 8, and sends message 1001, which redraws. A sample
 * v is drawn at y = 400 - 40v, so 1 sits on the tick labelled "1000".
 */
package com.caltara.test.ewatersys.test;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;

import com.caltara.test.ewatersys.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class MyChatView extends View {

    // 坐标原点
    private int xPoint = 60;
    /**
     * Both the bottom of the y axis and the x axis lie at 400 px from the top of the view.
     */
    private int yPoint = 400;
    // 坐标刻度
    private int xScale = 40;
    private int yScale = 40;
    // 坐标长度
    private int xLength = 900;
    private int yLength = 400;
    /**
     * 900 / 40 = 22. Trimming happens only when size > 22 before the add, so the list settles at
     * 23 points, and the last x is 60 + 22 × 40 = 940.
     */
    private int MaxDataSize = xLength / xScale;
    private String[] yLabel = new String[yLength / yScale];

    /**
     * The no-argument Handler uses the looper of the thread that creates the view, so the posted
     * tasks and redraws run on that thread.
     */
    private Handler mh = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            // 接收消息并且去更新UI线程上的控件内容
            if (msg.what == 1001) {
                // Codes 1001 and 1002 both just trigger a redraw.
                notifyChart();
                invalidate();
            } else if (msg.what == 1002) {
                notifyChart();
            }
        }

    };
    private List<Integer> data = new ArrayList<Integer>();

    public MyChatView(Context context, AttributeSet attrs) {
        super(context, attrs);

        for (int i = 0; i < yLabel.length; i++) {
            // The labels run "0", "1000" … "9000", one for each of the 10 ticks.
            yLabel[i] = "" + i * 1000;
        }
        System.out.println("y轴的数量" + yLabel.length);

    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Paint paint = new Paint();
        paint.setStyle(Paint.Style.FILL);
        paint.setTextSize(20);
        paint.setStrokeWidth(3);
        paint.setAntiAlias(true); // 消除锯齿
        paint.setColor(Color.rgb(151, 151, 151));

        // 数据曲线画笔
        Paint paint2 = new Paint();
        paint2.setStyle(Paint.Style.STROKE);
        paint2.setTextSize(20);
        paint2.setStrokeWidth(4);
        paint2.setAntiAlias(true); // 消除锯齿
        paint2.setColor(getResources().getColor(R.color.top_title_bg));

        // y轴
        canvas.drawLine(xPoint, 0, xPoint, yPoint, paint);

        // 箭头
        canvas.drawLine(xPoint, yPoint - yLength, xPoint - 3, yPoint - yLength + 6, paint);
        // The arrowhead sits at yPoint - yLength = 0, the top edge of the view.
        canvas.drawLine(xPoint, yPoint - yLength, xPoint + 3, yPoint - yLength + 6, paint);

        int i = 0;
        // Ticks are drawn for i = 0 to 9, at y 400 down to 40, so yLabel[i] stays within its 10
        // entries. Changing yLength or yScale alone would not resize the labels.
        while (yScale * i < yLength) {
            // y轴坐标点线段
            canvas.drawLine(xPoint, yPoint - yScale * i, xPoint + 5, yPoint - yScale * i, paint);
            // y轴显示的刻度值
            canvas.drawText(yLabel[i], xPoint - 50, yPoint - yScale * i, paint);
            i++;
        }
        // x轴
        canvas.drawLine(xPoint, yPoint, xPoint + xLength, yPoint, paint);

        if (data.size() > 1) {
            // 绘制曲线
            for (i = 1; i < data.size(); i++) {
                // Each segment joins sample i-1 to sample i. A value of 8 reaches y = 400 - 320 =
                // 80.
                canvas.drawLine(xPoint + (i - 1) * xScale, yPoint - data.get(i - 1) * yScale, xPoint
                        + xScale * i, yPoint - data.get(i) * yScale, paint2);
            }
        }

    }

    public void notifyChart() {
        invalidate();
    }

    public void setData(List<Integer> data) {
        // The list is kept by reference, so setHandler's removes and adds also change the caller's
        // list.
        this.data = data;
    }

    public void setHandler(boolean isDelete) {
        // 模拟数据源：超出最大数量时删除最早的数据，再添加一个随机数据
        // 绘图需要UI线程操作，所以通过mh这个Handler通知刷新
        mh.post(new Runnable() {

            // This runs on the handler's thread, the same thread that draws, so data is not
            // changed during onDraw.
            @Override
            public void run() {
                if (data.size() > MaxDataSize) {
                    data.remove(0);
                }
                data.add(new Random().nextInt(8) + 1);
                mh.sendEmptyMessage(1001);

            }
        });


    }

}
