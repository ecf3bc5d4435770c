/*
 * Drives both gestures from onTouchEvent by tracking raw screen Y between events. At the top it
 * grows the header's inner content height; at the bottom it adds up upward travel; on release it
 * decides whether to start a refresh or a load. The refreshing and loading flags block re-entry,
 * so each trigger calls the listener once. PullHeader, PullFooter, dp and createText are
 * package-visible so XScrollView can reuse them.
 */
package com.caltara.test.ewatersys.refresh;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 下拉刷新、上拉加载更多的ListView。
 * 顶部有一个下拉头（占列表的第0个位置，条目位置因此从1开始），底部有加载更多的脚。
 * 在顶部下拉超过头部高度后松手触发onRefresh，在底部上拉或点击底部文字触发onLoadMore；
 * 加载完成后由调用方调用stopRefresh/stopLoadMore复位。
 */
public class XListView extends ListView {
    /** 手指移动距离与头部拉出高度之比，拉起来有阻力感 */
    private static final float OFFSET_RADIO = 1.8f;

    private final PullHeader header;
    private final PullFooter footer;
    private IXListViewListener listener;
    /**
     * False by default, so pulling up and clicking the footer do nothing until
     * setPullLoadEnable(true).
     */
    private boolean pullLoadEnable;
    /**
     * Set when onRefresh is called and cleared only by stopRefresh. While it is true, pulling does
     * not resize the header and load-more is refused.
     */
    private boolean refreshing;
    /**
     * Set by startLoadMore and cleared only by stopLoadMore, so repeated pulls or clicks in
     * between are ignored.
     */
    private boolean loading;
    /**
     * -1 means no gesture is being tracked. A MOVE that arrives without its DOWN takes its own Y
     * as the baseline, so its first delta is 0 and not a jump.
     */
    private float lastY = -1;
    /** 在底部继续上拉的距离 */
    private float pullUpDistance;

    public interface IXListViewListener {
        void onRefresh();

        void onLoadMore();
    }

    public XListView(Context context) {
        this(context, null);
    }

    public XListView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.listViewStyle);
    }

    public XListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        header = new PullHeader(context);
        footer = new PullFooter(context);
        // Added in the constructor, so both rows exist before any setAdapter call. The false flag
        // keeps them from being selected.
        addHeaderView(header, null, false);
        addFooterView(footer, null, false);
        // A footer click goes through the same guards as a pull-up.
        footer.setOnClickListener(v -> startLoadMore());
        // Only the footer's inner content is hidden; the footer row stays in the list with no
        // height.
        footer.setVisible(false);
    }

    public void setXListViewListener(IXListViewListener listener) {
        this.listener = listener;
    }

    public void setPullLoadEnable(boolean enable) {
        pullLoadEnable = enable;
        footer.setVisible(enable);
    }

    /** 底部未加载时显示的文字，例如“加载更多”“没有更多内容了” */
    public void setFootText(String text) {
        // While loading, the text is only stored, and it shows when loading ends.
        footer.setNormalText(text);
    }

    /**
     * 结束刷新，收起下拉头
     *
     * @param updateTime 为true时把当前时间记为最近一次刷新时间
     */
    public void stopRefresh(boolean updateTime) {
        if (updateTime) {
            header.setRefreshTime(new Date());
        }
        refreshing = false;
        // The state is reset before the header collapses, so the hint text is right as it shrinks;
        // setState ignores a repeat of the same state.
        header.setState(PullHeader.STATE_NORMAL);
        header.animateTo(0);
    }

    /** 结束加载更多，底部恢复原来的文字 */
    public void stopLoadMore() {
        loading = false;
        // Can be called when nothing is loading; it only restores the footer's normal text.
        footer.setLoading(false);
    }

    private void startLoadMore() {
        // A running refresh blocks load-more, but a running load does not block refresh.
        if (!pullLoadEnable || loading || refreshing) {
            return;
        }
        loading = true;
        footer.setLoading(true);
        if (listener != null) {
            listener.onLoadMore();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastY = ev.getRawY();
                pullUpDistance = 0;
                break;
            case MotionEvent.ACTION_MOVE:
                if (lastY == -1) {
                    lastY = ev.getRawY();
                }
                // Positive when the finger moves down. Example: a 36 px downward move opens the
                // header by 36 / 1.8 = 20 px.
                float deltaY = ev.getRawY() - lastY;
                lastY = ev.getRawY();
                // Entered only while the header row is first visible and the header is already
                // open or the finger moves down. An upward move on an open header therefore
                // shrinks it, with setVisibleHeight stopping at 0, instead of scrolling the list.
                if (!refreshing && getFirstVisiblePosition() == 0
                        && (header.getVisibleHeight() > 0 || deltaY > 0)) {
                    header.setVisibleHeight((int) (header.getVisibleHeight() + deltaY / OFFSET_RADIO));
                    // Ready once the open height passes refreshHeight (60 dp). At density 2 that
                    // is 120 px, which takes about 216 px of finger travel.
                    header.setState(header.getVisibleHeight() > header.getRefreshHeight()
                            ? PullHeader.STATE_READY : PullHeader.STATE_NORMAL);
                    // Keeps the header row pinned at the top. Returning true means super does not
                    // also scroll the list for this move.
                    setSelection(0);
                    return true;
                }
                // The last position is the footer row, because getCount includes the header and
                // footer. Only upward moves add to the distance; downward moves at the bottom do
                // not reduce it.
                if (getLastVisiblePosition() == getCount() - 1 && deltaY < 0) {
                    pullUpDistance -= deltaY;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                lastY = -1;
                // An open header takes priority over load-more. If it is pulled past
                // refreshHeight, a refresh starts and the header settles at refreshHeight.
                // Otherwise it springs back: to refreshHeight during a refresh, to 0 when idle.
                if (header.getVisibleHeight() > 0) {
                    if (!refreshing && header.getVisibleHeight() > header.getRefreshHeight()) {
                        refreshing = true;
                        header.setState(PullHeader.STATE_REFRESHING);
                        header.animateTo(header.getRefreshHeight());
                        if (listener != null) {
                            listener.onRefresh();
                        }
                    } else {
                        header.animateTo(refreshing ? header.getRefreshHeight() : 0);
                    }
                } else if (pullUpDistance > footer.getLoadDistance() && getLastVisiblePosition() == getCount() - 1) {
                    startLoadMore();
                }
                pullUpDistance = 0;
                break;
            default:
                break;
        }
        // UP, CANCEL and moves that were not consumed still reach super, so normal scrolling,
        // flinging and clicks keep working.
        return super.onTouchEvent(ev);
    }

    /**
     * 下拉头：内容高度随下拉距离变化
     */
    static class PullHeader extends LinearLayout {
        static final int STATE_NORMAL = 0;
        static final int STATE_READY = 1;
        static final int STATE_REFRESHING = 2;

        private final LinearLayout content;
        private final ProgressBar progressBar;
        private final TextView hintView;
        private final TextView timeView;
        private final int refreshHeight;
        /**
         * Starts at -1 so the constructor's setState(STATE_NORMAL) is not skipped and sets the
         * first hint text.
         */
        private int state = -1;
        /**
         * Only one animation runs at a time. animateTo cancels the previous one, so two animations
         * never drive the height together.
         */
        private ValueAnimator animator;

        PullHeader(Context context) {
            super(context);
            setOrientation(VERTICAL);
            // Converted to pixels once, with the density of the constructing context.
            refreshHeight = dp(context, 60);
            content = new LinearLayout(context);
            content.setOrientation(HORIZONTAL);
            content.setGravity(Gravity.CENTER);
            progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
            content.addView(progressBar);
            LinearLayout texts = new LinearLayout(context);
            texts.setOrientation(VERTICAL);
            texts.setGravity(Gravity.CENTER_HORIZONTAL);
            texts.setPadding(dp(context, 10), 0, 0, 0);
            hintView = createText(context, 14);
            timeView = createText(context, 12);
            timeView.setVisibility(GONE);
            texts.addView(hintView);
            texts.addView(timeView);
            content.addView(texts);
            // The content starts at height 0, so the header is collapsed. Its layout height is
            // also the value getVisibleHeight reads back.
            addView(content, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
            setState(STATE_NORMAL);
        }

        int getRefreshHeight() {
            return refreshHeight;
        }

        int getVisibleHeight() {
            return content.getLayoutParams().height;
        }

        void setVisibleHeight(int height) {
            ViewGroup.LayoutParams lp = content.getLayoutParams();
            // Negative heights are clamped to 0, so an upward swipe closes the header but goes no
            // further.
            lp.height = Math.max(0, height);
            content.setLayoutParams(lp);
        }

        void animateTo(int height) {
            if (animator != null) {
                animator.cancel();
            }
            // Runs from the current height to the target, so a half-pulled header shrinks
            // smoothly. Each frame passes through setVisibleHeight.
            animator = ValueAnimator.ofInt(getVisibleHeight(), height);
            animator.setDuration(250);
            animator.addUpdateListener(a -> setVisibleHeight((Integer) a.getAnimatedValue()));
            animator.start();
        }

        void setRefreshTime(Date date) {
            // Hours and minutes in local time. The time line stays hidden until the first
            // stopRefresh(true).
            timeView.setText("最近更新：" + new SimpleDateFormat("HH:mm", Locale.getDefault()).format(date));
            timeView.setVisibility(VISIBLE);
        }

        void setState(int newState) {
            // Skips a repeated state, so a move that keeps the same state does not reset the text.
            if (state == newState) {
                return;
            }
            state = newState;
            // The progress bar shows only in STATE_REFRESHING; NORMAL and any unknown value share
            // the pull hint.
            progressBar.setVisibility(newState == STATE_REFRESHING ? VISIBLE : GONE);
            if (newState == STATE_READY) {
                hintView.setText("松开刷新数据");
            } else if (newState == STATE_REFRESHING) {
                hintView.setText("正在刷新...");
            } else {
                hintView.setText("下拉刷新");
            }
        }
    }

    /**
     * 加载更多的脚：未加载时显示可设置的文字，加载中显示进度
     */
    static class PullFooter extends LinearLayout {
        private final LinearLayout content;
        private final ProgressBar progressBar;
        private final TextView hintView;
        /**
         * Kept apart from the shown text, so the latest text set by the caller returns when
         * loading ends.
         */
        private String normalText = "加载更多";

        PullFooter(Context context) {
            super(context);
            setOrientation(VERTICAL);
            content = new LinearLayout(context);
            content.setOrientation(HORIZONTAL);
            content.setGravity(Gravity.CENTER);
            int padding = dp(context, 12);
            content.setPadding(0, padding, 0, padding);
            progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
            progressBar.setVisibility(GONE);
            hintView = createText(context, 14);
            hintView.setText(normalText);
            content.addView(progressBar);
            content.addView(hintView);
            addView(content, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }

        /** 上拉超过这个距离松手才加载 */
        int getLoadDistance() {
            // Recomputed on each call from the current display density.
            return dp(getContext(), 50);
        }

        void setVisible(boolean visible) {
            content.setVisibility(visible ? VISIBLE : GONE);
        }

        void setNormalText(String text) {
            normalText = text;
            // The progress bar's visibility stands in for the loading state, so this text does not
            // replace the loading hint.
            if (progressBar.getVisibility() != VISIBLE) {
                hintView.setText(text);
            }
        }

        void setLoading(boolean loading) {
            progressBar.setVisibility(loading ? VISIBLE : GONE);
            hintView.setText(loading ? "正在加载..." : normalText);
        }
    }

    static int dp(Context context, int dp) {
        // Rounds half up to whole pixels. Example: 60 dp at density 1.5 gives 90 + 0.5 = 90.5,
        // which truncates to 90.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * Text size is in sp, so it follows the user's font scale, not only the display density.
     */
    static TextView createText(Context context, int sizeSp) {
        TextView textView = new TextView(context);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, sizeSp);
        textView.setTextColor(Color.GRAY);
        return textView;
    }
}
