/*
 * Shows a paged, pull-to-refresh list of articles or questions whose data source and row actions
 * depend on the integer type passed to newInstance. onCreateView inflates the layout once and
 * keeps it, but every call runs initData, which clears the shared list, builds a fresh adapter and
 * helper, requests page 1 and registers the share receiver. setListener then attaches refresh,
 * paging and row handlers to that new adapter, so it must run after initData. Replies come back
 * through the helper callback and are appended to list, which the handlers, onActivityResult and
 * the receiver read and change by position, with mPosition naming the row last opened or shared.
 */
package com.caltara.test.ewatersys.fragment.hydrosphere;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.caltara.test.ewatersys.R;
import com.caltara.test.ewatersys.activity.home.HydrosphereContentActivity;
import com.caltara.test.ewatersys.adapter.hydrosphere.HydrosphereItemAdapter;
import com.caltara.test.ewatersys.model.hydrosphere.FindArticleBean;
import com.caltara.test.ewatersys.model.hydrosphere.FindArticleBeanList;
import com.caltara.test.ewatersys.presenter.HydrosphereHelp;
import com.caltara.test.ewatersys.utils.Constants;
import com.caltara.test.ewatersys.utils.MessageHandler;
import com.caltara.test.ewatersys.utils.ToastManager;
import com.caltara.test.ewatersys.view.CustomDialog;
import com.caltara.test.ewatersys.wxapi.BaseUiListener;
import com.caltara.test.ewatersys.wxapi.MyQQShare;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.tencent.tauth.Tencent;

import java.util.ArrayList;
import java.util.List;

/**
 * 水权条目列表页面
 */
public class HydrosphereItemFragment extends Fragment {
    //定义View对象(Fragment界面)
    private View view;
    //定义fragment条目类型
    private int type;
    /**
     * 1-based number of the last requested page; set to 1 on first load, refresh, an added
     * question and QQ share success, and raised only by load-more.
     */
    private int pageNo;
    //定义recyclerView对象
    private RecyclerView recyclerView;
    //定义数据源
    private List<FindArticleBeanList> list;
    //定义用于填充列表的adapter
    private HydrosphereItemAdapter hydrosphereItemAdapter;
    //定义帮助类
    private HydrosphereHelp hydrosphereHelp;
    //定义文章实体类(包含该页面显示数据)
    private FindArticleBean findArticle;
    //定义smartRefreshLayout对象用于刷新
    private SmartRefreshLayout smartRefreshLayout;
    /**
     * 定义无数据空View
     */
    private LinearLayout llNoCollect;
    private TextView tvNoCollect;
    private ImageView ivNoData;
    /**
     * Request code for the detail screen; its result copies like, comment, share and collect state
     * back into the row at mPosition.
     */
    private final int REQUEST_CONTENT=123;
    /**
     * Request code whose result, for type 3 only, reloads the list from page 1 when the returned
     * "add" flag is true.
     */
    private final int ADD_QAA=100;
    //QQ第三方分享
    private BaseUiListener baseUiListener;
    //定义position
    private int mPosition;
    // true while a share started from this fragment waits for its success broadcast
    private boolean mSharePending;
    // the share receiver of the current view
    private SendAuthReceive mAuthReceive;

    /**
     * 实例化HydrosphereItemFragment
     * @param type fragment的类型
     * @return 返回HydrosphereItemFragment
     */
    public static HydrosphereItemFragment newInstance(int type) {
        // The type travels in the arguments bundle, so onCreate can read it back when the system
        // recreates the fragment.
        Bundle args = new Bundle();
        HydrosphereItemFragment fragment = new HydrosphereItemFragment();
        args.putInt("type", type);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments type stays 0, which falls to the default branch and calls
        // hydrosphereFindArticle with type 0.
        if (getArguments() != null) {
            type = getArguments().getInt("type");
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // The inflated view is kept across onCreateView calls, so view lookups and the list are
        // created once, while initData and setListener below run every time.
        if (view == null) {
            view = View.inflate(getContext(), R.layout.fragment_hydrosphere_item_view, null);
            recyclerView = (RecyclerView) view.findViewById(R.id.hydrosphere_item_rv);
            /**
             * find无数据页面
             */
            llNoCollect = (LinearLayout) view.findViewById(R.id.ll_no_collection_art);
            tvNoCollect = (TextView) view.findViewById(R.id.no_collection_art_text);
            ivNoData = (ImageView) view.findViewById(R.id.no_data_iv);
            //find刷新
            smartRefreshLayout = (SmartRefreshLayout) view.findViewById(R.id.hydrosphere_smart_refresh);
            //设置LayoutManager为LinearLayoutManager
            LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
            //设置recyclerView的LayoutManager
            recyclerView.setLayoutManager(layoutManager);
            //设置布局管理器
            layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            //设置增加或删除条目的动画
            recyclerView.setItemAnimator(new DefaultItemAnimator());
            // Created once and later cleared in place, because the callback, click handlers,
            // result handler and receiver all work on this same instance.
            list = new ArrayList<>();
        }
        initData();
        setListener();
        return view;
    }

           //初始化数据
    private void initData() {
        // Registers a new receiver on each call, so each onCreateView adds one; onDestroyView
        // unregisters it.
        shareSuccess();
        // Each call starts again from page 1 with an empty list, even when the view was reused.
        pageNo = 1;
        list.clear();
        //设置HydrosphereItemAdapter
        hydrosphereItemAdapter = new HydrosphereItemAdapter(getActivity(), type, list);
        recyclerView.setAdapter(hydrosphereItemAdapter);
        hydrosphereHelp = new HydrosphereHelp(getActivity());
        //我发表的文章
        if (type==4){
            // Types 4, 5, 7, 9, 10 and 11 map to findMyArticle categories 0 to 5 in that order;
            // every other type, including 1 to 3, goes to hydrosphereFindArticle with an empty
            // third argument. getMyData repeats this mapping, so the two must be changed together.
            hydrosphereHelp.findMyArticle(pageNo,0);
        }
            //我关注的用户
            else if (type == 5) {
                // Type 5 also resets the stored count for MY_LIKE_CONTENT_MESSAGE to zero on each
                // first-page load here, which getMyData does not do.
                hydrosphereHelp.findMyArticle(pageNo, 1);
                //清空消息
                MessageHandler.setMessageNumToZero(getActivity(), Constants.MY_LIKE_CONTENT_MESSAGE);
            }
             //我赞过的文章
            else if(type == 7){
            hydrosphereHelp.findMyArticle(pageNo,2);
        }else if(type == 9){
            //获取我收藏的
            hydrosphereHelp.findMyArticle(pageNo,3);
            }else if(type == 10){
            hydrosphereHelp.findMyArticle(pageNo,4);
        }else if (type==11){
            hydrosphereHelp.findMyArticle(pageNo,5);
        }else {
        hydrosphereHelp.hydrosphereFindArticle(pageNo,type,"");
    }
        // This one callback handles the replies to every page request made through
        // hydrosphereHelp, whether first load, refresh or load-more.
        hydrosphereHelp.setHydrosphereArticleCallBack(new HydrosphereHelp.HydrosphereArticleCallBack() {
            @Override
            public void callBack(FindArticleBean findArticleBean) {
                //防止数据显示异常
                smartRefreshLayout.finishLoadmore();
                // Both indicators are ended because the same reply may answer either a refresh or
                // a load-more.
                smartRefreshLayout.finishRefresh();
                findArticle = findArticleBean;
                if (findArticleBean != null) {
                    List<FindArticleBeanList> findArticleBeanList = findArticleBean.getList();
                    if (findArticleBeanList != null && findArticleBeanList.size() > 0) {
                        // Pages are appended, so page 2 rows follow page 1 rows; refresh clears
                        // the list first so rows are not duplicated.
                        list.addAll(findArticleBeanList);
                        hydrosphereItemAdapter.notifyDataSetChanged();
                    }
                    // The check is on the whole list, not the page: an empty later page keeps the
                    // earlier rows and hides the empty view.
                    if (list != null && list.size() > 0) {
                        llNoCollect.setVisibility(View.GONE);
                    } else {
                        haveNoData();
                    }
                } else {
                    // A null reply is treated the same as an empty list.
                    haveNoData();
                }
            }

            //点赞
            @Override
            public void checkLike() {
                hydrosphereItemAdapter.notifyDataSetChanged();
            }

            @Override
            public void addComment(int position) {
                // Raises the comment count of the reported row by one locally, with no reload.
                list.get(position).setReviewcount(list.get(position).getReviewcount() + 1);
                hydrosphereItemAdapter.notifyDataSetChanged();
            }

            @Override
            public void addRestore(int position) {
            }
        });
    }

    /**
     * 没有数据显示
     */
    private void haveNoData() {
        // Only types 9, 7, 5, 4, 11 and 10 show the empty view; for any other type the list just
        // stays blank and the empty view keeps its current visibility.
        if (9 == type) {
            llNoCollect.setVisibility(View.VISIBLE);
            ivNoData.setBackgroundResource(R.mipmap.no_collection_art);
            tvNoCollect.setText("您还没有收藏过文章");
        } else if (7 == type) {
            llNoCollect.setVisibility(View.VISIBLE);
            ivNoData.setBackgroundResource(R.mipmap.no_collection_art);
            tvNoCollect.setText("您还没有赞过文章");
        } else if (type == 5) {
            llNoCollect.setVisibility(View.VISIBLE);
            ivNoData.setBackgroundResource(R.mipmap.no_collection_art);
            tvNoCollect.setText("您还没有关注过其他用户");
        }else if(4 == type){
            llNoCollect.setVisibility(View.VISIBLE);
            ivNoData.setBackgroundResource(R.mipmap.no_artical);
            tvNoCollect.setText("您还没有发表过文章");
        }else if(11 == type){
            llNoCollect.setVisibility(View.VISIBLE);
            ivNoData.setBackgroundResource(R.mipmap.no_artical);
            tvNoCollect.setText("您还没有发表过问答");
        }else if(10 == type){
            llNoCollect.setVisibility(View.VISIBLE);
            ivNoData.setBackgroundResource(R.mipmap.no_artical);
            tvNoCollect.setText("您还没有浏览过其他文章");
        }
    }

    /**
     * 从接口获取数据
     */
    private void getMyData() {
        // Same type-to-category mapping as initData, sent with the current pageNo; used by
        // refresh, load-more and the QQ share reload.
        if(4 == type){
            //我发表的文章
            hydrosphereHelp.findMyArticle(pageNo, 0);
        } else if (type == 5) {
            //我关注的用户
            hydrosphereHelp.findMyArticle(pageNo, 1);
        } else if (type == 7) {
            //我赞过的文章
            hydrosphereHelp.findMyArticle(pageNo, 2);
        } else if (type == 9) {
            //我收藏的
            hydrosphereHelp.findMyArticle(pageNo, 3);
        }else if(type == 10){
            //浏览过的
            hydrosphereHelp.findMyArticle(pageNo,4);
        }else if (11 == type){
            //我发表的问答
            hydrosphereHelp.findMyArticle(pageNo,5);
        } else {
            hydrosphereHelp.hydrosphereFindArticle(pageNo, type, "");
        }
    }

    /**
     * 设置刷新和条目监听
     */
    private void setListener() {
        /**
         * 下拉刷新头布局
         */
        smartRefreshLayout.setRefreshHeader(new ClassicsHeader(getContext()));
        /**
         * 上拉加载脚布局
         */
        smartRefreshLayout.setRefreshFooter(new ClassicsFooter(getContext()));
        /**
         * 下拉刷新监听
         */
        smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            //按水权类型刷新
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // Resets the page, re-enables load-more after an earlier no-more-data state,
                // empties the list and redraws before asking for page 1, so the reply is not
                // appended to stale rows.
                pageNo = 1;
                smartRefreshLayout.resetNoMoreData();
                list.clear();
                hydrosphereItemAdapter.notifyDataSetChanged();
                getMyData();
            }
        });
        smartRefreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            //按水权类型加载更多
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                if (null != findArticle && findArticle.getTotalCount() > 0) {
                    //判断页码
                    if (pageNo < Math.ceil(findArticle.getTotalCount() / 10.0)) {
                        pageNo++;
                        getMyData();
                    } else {
                        smartRefreshLayout.finishLoadmore();
                        smartRefreshLayout.finishLoadmoreWithNoMoreData();
                    }
                } else {
                    // No reply yet, or a total of zero, means there is nothing further to page.
                    smartRefreshLayout.finishLoadmoreWithNoMoreData();
                }
            }
        });
        //条目点击监听
        hydrosphereItemAdapter.setOnItemClickListener(new HydrosphereItemAdapter.OnItemClickListener() {
            @Override
            public void OnItemClick(int position) {
                // Remembering the row lets onActivityResult write the detail screen's counts back
                // to it.
                mPosition = position;
                // A history record is added for the item id before the detail screen opens.
                hydrosphereHelp.addHisRcord(list.get(position).getId());
                Intent intent = new Intent(getContext(), HydrosphereContentActivity.class);
                intent.putExtra("id", list.get(position).getId());
                intent.putExtra("type", type);
                startActivityForResult(intent, REQUEST_CONTENT);
            }
        });
        //设置栏目和问答4个点击监听事件
        if (type == 1 || type == 2) {
            // Types 1 and 2 get like, comment, share and collect handlers; type 3 gets its own set
            // below; other types get only item click and long press.
            hydrosphereItemAdapter.setOnCoulmnsAndAdvisoryItemClickListener(new HydrosphereItemAdapter.OnCoulmnsAndAdvisoryItemClickListener() {
                @Override
                public void OnLikeClick(int position, boolean check) {
                    // The like state is flipped locally first, then the request sends 1 for now
                    // liked or 0 for now unliked: an unliked row with 4 likes becomes liked with 5
                    // and sends 1. The first argument is always 1 here.
                    FindArticleBeanList findArticleBean = list.get(position);
                    if (findArticleBean.isIslike()) {
                        findArticleBean.setLikecount(findArticleBean.getLikecount() - 1);
                        findArticleBean.setIslike(false);
                    } else {
                        findArticleBean.setLikecount(findArticleBean.getLikecount() + 1);
                        findArticleBean.setIslike(true);
                    }
                    if (findArticleBean.isIslike()) {
                        hydrosphereHelp.clickPraise(1, list.get(position).getId(), 1);
                    } else {
                        hydrosphereHelp.clickPraise(1, list.get(position).getId(), 0);
                    }
                }

                @Override
                public void OnCommentClick(int position) {
                    mPosition = position;
                    //点击跳转到详情
                    Intent intent = new Intent(getContext(), HydrosphereContentActivity.class);
                    hydrosphereHelp.addHisRcord(list.get(position).getId());
                    intent.putExtra("id", list.get(position).getId());
                    // Opens the same detail screen as an item click but without the type extra.
                    startActivityForResult(intent, REQUEST_CONTENT);
                }

                @Override
                public void OnShareClick(int position) {
                    mPosition = position;
                    // The pending flag lets the SHARE_SUCCESS broadcast count only a share started
                    // from this list.
                    mSharePending = true;
                    // The listener is fetched and initialised before addShare so that a later QQ
                    // share result in onActivityResult can be forwarded to it.
                    baseUiListener = baseUiListener.getInstance();
                    baseUiListener.init(getContext());
                    FindArticleBeanList item = list.get(position);
                    hydrosphereHelp.addShare(getActivity(), item.getId(), item.getTitle() + "", item.getTitle(), item.getFirstimg(), item.getH5adress());
                }

                @Override
                public void OnCollectionClick(int position, boolean check) {
                    // Same flip-then-send pattern as likes: a collected row with 3 collections
                    // becomes uncollected with 2 and sends 0.
                    FindArticleBeanList findArticleBean = list.get(position);
                    if (findArticleBean.getIscollect()) {
                        findArticleBean.setCollectcount(findArticleBean.getCollectcount() - 1);
                        findArticleBean.setIscollect(false);
                    } else {
                        findArticleBean.setCollectcount(findArticleBean.getCollectcount() + 1);
                        findArticleBean.setIscollect(true);
                    }
                    if (findArticleBean.getIscollect()) {
                        hydrosphereHelp.clickCollection(list.get(position).getId(), 1);
                    } else {
                        hydrosphereHelp.clickCollection(list.get(position).getId(), 0);
                    }
                }
            });
        }
        //问答模块item点击监听处理
        if (type == 3) {
            // Type 3 rows get like, report and reply handlers; the like handler matches the one
            // for types 1 and 2.
            hydrosphereItemAdapter.setOnQaaItemClickListener(new HydrosphereItemAdapter.OnQaaItemClickListener() {
                @Override
                public void OnQaaLike(int position, boolean check) {
                    FindArticleBeanList findArticleBean = list.get(position);
                    if (findArticleBean.isIslike()) {
                        findArticleBean.setLikecount(findArticleBean.getLikecount() - 1);
                        findArticleBean.setIslike(false);
                    } else {
                        findArticleBean.setLikecount(findArticleBean.getLikecount() + 1);
                        findArticleBean.setIslike(true);
                    }
                    if (findArticleBean.isIslike()) {
                        hydrosphereHelp.clickPraise(1, list.get(position).getId(), 1);
                    } else {
                        hydrosphereHelp.clickPraise(1, list.get(position).getId(), 0);
                    }
                }

                @Override
                public void OnQaaReport(int position) {
                    //违规举报
                    ToastManager.makeToast(getContext(), "举报成功");
                }

                @Override
                public void OnQaaReply(int position) {
                    // As with comments, the row is remembered so the detail result can update it.
                    mPosition = position;
                    //跳转到回复问题详情
                    Intent intent = new Intent(getContext(), HydrosphereContentActivity.class);
                    hydrosphereHelp.addHisRcord(list.get(position).getId());
                    intent.putExtra("id", list.get(position).getId());
                    startActivityForResult(intent, REQUEST_CONTENT);
                }
            });
        }
        //长按删除
        hydrosphereItemAdapter.setOnItemLongClickListener(new HydrosphereItemAdapter.OnItemLongClickListener() {
            @Override
            public void OnItemLongClick(int position) {
                // The labels are swapped against the button roles: the positive button reads 取消
                // and only dismisses, while the negative button reads 确认 and deletes.
                new CustomDialog.Builder(getContext())
                        .setMessage("确定删除？")
                        .setPositiveButton("取消", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                dialogInterface.dismiss();
                            }
                        })
                        .setNegativeButton("确认", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                // Asks the server to delete the item by id, then removes the row
                                // locally at once without waiting for a reply; this long press
                                // handler is set for every type.
                                dialogInterface.dismiss();
                                //删除我的问答
                                hydrosphereHelp.deleteMyQuestion(list.get(position).getId());
                                list.remove(position);
                                hydrosphereItemAdapter.notifyDataSetChanged();
                            }
                        }).create().show();
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Counts are replaced, not adjusted; any missing extra sets the field to false or 0.
        if (requestCode == REQUEST_CONTENT && resultCode == Activity.RESULT_OK && data != null) {
            // Guards against the list having shrunk, for example after a refresh or delete, while
            // the detail screen was open.
            if (mPosition < list.size()) {
                FindArticleBeanList item = list.get(mPosition);
                item.setIslike(data.getBooleanExtra("islike", false));
                item.setLikecount(data.getIntExtra("likenum", 0));
                item.setReviewcount(data.getIntExtra("reviewnum", 0));
                item.setSharecount(data.getIntExtra("sharenum", 0));
                item.setIscollect(data.getBooleanExtra("iscollect", false));
                item.setCollectcount(data.getIntExtra("collectnum", 0));
                list.set(mPosition, item);
                // Only the changed row is rebound instead of the whole list.
                hydrosphereItemAdapter.notifyItemChanged(mPosition);
            }
        } else if (requestCode == ADD_QAA && resultCode == Activity.RESULT_OK) {
            //添加问答
            if (type == 3) {
                if (data.getBooleanExtra("add", false)) {
                    pageNo = 1;
                    list.clear();
                    hydrosphereItemAdapter.notifyDataSetChanged();
                    hydrosphereHelp.hydrosphereFindArticle(pageNo, type, "");
                }
            }
        }else if (null != baseUiListener && isVisible() && requestCode == MyQQShare.REQUEST_QQ_SHARE) {//QQ分享回调
            // The QQ result is forwarded only while a listener is set and the fragment is visible;
            // clearing the listener afterwards means a later result is not passed to it again.
            Tencent.onActivityResultData(requestCode, resultCode, data, baseUiListener);
            baseUiListener = null;
        }
    }

    private void shareSuccess() {
        // A new receiver is made on each call and the field keeps only the latest one, which
        // onDestroyView unregisters.
        mAuthReceive = new SendAuthReceive();
        IntentFilter mFilter = new IntentFilter();
        mFilter.addAction(SendAuthReceive.SHARE_SUCCESS);
        mFilter.addAction(SendAuthReceive.QQ_SHARE_SUCCESS);
        // Registered with LocalBroadcastManager, so it hears only broadcasts sent through it
        // inside this app's process.
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(mAuthReceive, mFilter);
    }

    @Override
    public void onDestroyView() {
        // The receiver goes with the view whose rows it updates; the next onCreateView registers a new one.
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(mAuthReceive);
        super.onDestroyView();
    }

    public class SendAuthReceive extends BroadcastReceiver {
        public static final String SHARE_SUCCESS = "shareSuccess";
        public static final String QQ_SHARE_SUCCESS = "QQShareSuccess";

        @Override
        public void onReceive(Context context, Intent intent) {
            // Only the two actions in the filter reach this receiver, so the switch needs no
            // default.
            switch (intent.getAction()) {
                case SHARE_SUCCESS:
                    // The share count rises only when a share started here is pending, the adapter
                    // exists and mPosition still points inside the list.
                    if (null != hydrosphereItemAdapter && mSharePending && mPosition < list.size()) {
                        list.get(mPosition).setSharecount(list.get(mPosition).getSharecount() + 1);
                        hydrosphereItemAdapter.notifyItemChanged(mPosition);
                    }
                    // Cleared in every case so one success broadcast counts at most one share.
                    mSharePending = false;
                    break;
                case QQ_SHARE_SUCCESS:
                    // A QQ share success reloads from page 1 with the same steps as
                    // pull-to-refresh, instead of raising one row's count.
                    pageNo = 1;
                    smartRefreshLayout.resetNoMoreData();
                    list.clear();
                    hydrosphereItemAdapter.notifyDataSetChanged();
                    getMyData();
                    break;
            }
        }
    }
}
