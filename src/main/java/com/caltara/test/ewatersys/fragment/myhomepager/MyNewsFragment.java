/*
 * Shows one paged history list of the current user inside a pull-to-refresh layout. The root view
 * is built once and cached, and each onCreateView call binds a fresh adapter and callbacks to it.
 * Requests go through MyHomePagerHelp, and its single callback handles the first load, refresh and
 * load-more alike: it parses the response with Gson and appends the page to the shared list. The
 * fields list, pageNo and myCommentResult are shared between that callback and the refresh and
 * load-more listeners, which decide the next page from the stored total count.
 */
package com.caltara.test.ewatersys.fragment.myhomepager;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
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
import com.caltara.test.ewatersys.adapter.myhomepager.MyNewsAdapter;
import com.caltara.test.ewatersys.http.CN;
import com.caltara.test.ewatersys.model.myhomepager.MyCommentBean;
import com.caltara.test.ewatersys.model.myhomepager.MyCommentData;
import com.caltara.test.ewatersys.model.myhomepager.MyCommentResult;
import com.caltara.test.ewatersys.presenter.MyHomePagerHelp;
import com.google.gson.Gson;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists one history of the current user, chosen by the type argument: 13 requests praise
 * history, 14 collect history and 15 comment history. Any other value sends no request.
 */
public class MyNewsFragment extends Fragment {

    /**
     * Root view kept across onCreateView calls, so a recreated fragment view reuses it instead of
     * inflating again, and the loaded rows stay in place.
     */
    private View view;

    private RecyclerView recyclerView;

    private TextView tvNoData;

    private ImageView ivNoData;

    private LinearLayout llNoData;

    private SmartRefreshLayout smartRefreshLayout;

    private MyNewsAdapter myNewsAdapter;

    /**
     * Rows shown by every adapter this fragment creates; the response callback appends to it and
     * refresh clears it.
     */
    private List<MyCommentData> list;

    private MyHomePagerHelp myHomePagerHelp;

    /**
     * Most recent successfully parsed result; its total count drives load-more and its page
     * decides the empty state. It keeps its old value when a request fails.
     */
    private MyCommentResult myCommentResult;

    private int type;

    /**
     * Page last requested, starting at 1; load-more raises it before requesting.
     */
    private int pageNo = 1;

    /**
     * The type goes into the arguments bundle so it survives the fragment being recreated by
     * the system.
     */
    public static MyNewsFragment newInstance(int type) {
        Bundle args = new Bundle();
        // Stored under the key "position", which onCreate reads back as the type.
        args.putInt("position", type);
        MyNewsFragment fragment = new MyNewsFragment();
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments type stays 0, and no history is ever requested.
        if (getArguments() != null) {
            type = getArguments().getInt("position");
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Only the first call inflates and finds views; later calls skip straight to rebinding.
        if (view == null) {
            view = View.inflate(getContext(), R.layout.fragment_hydrosphere_item_view, null);
            recyclerView = (RecyclerView) view.findViewById(R.id.hydrosphere_item_rv);
            llNoData = (LinearLayout) view.findViewById(R.id.ll_no_collection_art);
            ivNoData = (ImageView) view.findViewById(R.id.no_data_iv);
            tvNoData = (TextView) view.findViewById(R.id.no_collection_art_text);
            smartRefreshLayout = (SmartRefreshLayout) view.findViewById(R.id.hydrosphere_smart_refresh);
            list = new ArrayList<>();
            myHomePagerHelp = new MyHomePagerHelp(getContext());
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
            recyclerView.setLayoutManager(linearLayoutManager);
            linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            recyclerView.setItemAnimator(new DefaultItemAnimator());
        }
        // These run on every call, including when the cached view is returned. A new adapter is
        // bound over the same list, and page pageNo is requested only while the list is empty.
        initData();
        setListener();

        return view;
    }

    private void initData() {

        myNewsAdapter = new MyNewsAdapter(getContext(), type, list);
        recyclerView.setAdapter(myNewsAdapter);
        // Rows already loaded, for example after returning from the back stack, are reused without
        // a new request.
        if (!list.isEmpty()) {
            return;
        }
        if (type == 13) {
            myHomePagerHelp.findPraiseHis(pageNo);
        } else if (type == 14) {
            myHomePagerHelp.findCollectHis(pageNo);
        } else if (type == 15) {
            myHomePagerHelp.findCommentHis(pageNo);
        }
    }

    private void setListener() {

        // Registered again on each onCreateView call, replacing the previous callback on the same
        // helper.
        myHomePagerHelp.setMyHomePagerCallBack(new MyHomePagerHelp.MyHomePagerCallBack() {
            @Override
            public void callBack(String respond) {
                // checkRespond is true only for a response whose code is 1; on other codes it may
                // already have shown a toast or opened the login dialog.
                if (CN.checkRespond(getActivity(), respond)) {
                    MyCommentBean myCommentBean = new Gson().fromJson(respond, MyCommentBean.class);
                    if (myCommentBean != null && myCommentBean.getResut() != null) {
                        myCommentResult = myCommentBean.getResut();
                        // An empty page adds nothing and leaves the list unchanged.
                        if (myCommentResult.getList() != null && myCommentResult.getList().size() > 0) {
                            list.addAll(myCommentResult.getList());
                            myNewsAdapter.notifyDataSetChanged();
                        }
                    }
                } else if (pageNo > 1) {
                    // Undoes the increment from load-more so the next attempt asks for the same
                    // page again; page 1 is never lowered.
                    pageNo = pageNo - 1;
                }
                // Visibility follows the most recently stored result: a stored page with at least
                // one item shows the list, while no stored result or an empty page shows the
                // placeholder text and image.
                if (myCommentResult != null && myCommentResult.getList() != null && myCommentResult.getList().size() != 0) {
                    llNoData.setVisibility(View.GONE);
                    recyclerView.setVisibility(View.VISIBLE);
                } else {
                    llNoData.setVisibility(View.VISIBLE);
                    tvNoData.setText("暂无通知消息");
                    ivNoData.setBackgroundResource(R.mipmap.no_search);
                    recyclerView.setVisibility(View.GONE);
                }
                // Both indicators are finished because the callback cannot tell whether a refresh
                // or a load-more started the request.
                smartRefreshLayout.finishRefresh();
                smartRefreshLayout.finishLoadmore();
            }
        });
        myNewsAdapter.setMyNewsClickListener(new MyNewsAdapter.MyNewsClickListener() {
            @Override
            public void onClick(int position) {
                Intent intent = new Intent(getContext(), HydrosphereContentActivity.class);
                // The adapter position indexes the shared list.
                intent.putExtra("id", list.get(position).getId());
                startActivity(intent);
            }
        });

        smartRefreshLayout.setRefreshHeader(new ClassicsHeader(getContext()));
        smartRefreshLayout.setRefreshFooter(new ClassicsFooter(getContext()));
        smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                pageNo = 1;
                // Clears an earlier no-more-data state so load-more works again after refreshing.
                smartRefreshLayout.resetNoMoreData();
                // Cleared before the request so the response is appended to an empty list. The
                // adapter is notified at once so it never reports rows that are gone.
                list.clear();
                myNewsAdapter.notifyDataSetChanged();
                if (type == 13) {
                    myHomePagerHelp.findPraiseHis(pageNo);
                } else if (type == 14) {
                    myHomePagerHelp.findCollectHis(pageNo);
                } else if (type == 15) {
                    myHomePagerHelp.findCommentHis(pageNo);
                }
            }
        });
        smartRefreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                // With no stored result, or a total of 0, load-more ends at once with no more
                // data.
                if (myCommentResult != null && myCommentResult.getTotalCount() > 0) {
                    // 10 items per page
                    if (pageNo < Math.ceil(myCommentResult.getTotalCount() / 10.0)) {
                        pageNo = pageNo + 1;
                        if (type == 13) {
                            myHomePagerHelp.findPraiseHis(pageNo);
                        } else if (type == 14) {
                            myHomePagerHelp.findCollectHis(pageNo);
                        } else if (type == 15) {
                            myHomePagerHelp.findCommentHis(pageNo);
                        }
                    } else {
                        // Ends the running load-more and marks the footer as having no more data,
                        // so later pulls do not trigger it.
                        smartRefreshLayout.finishLoadmore();
                        smartRefreshLayout.finishLoadmoreWithNoMoreData();
                    }
                } else {
                    smartRefreshLayout.finishLoadmoreWithNoMoreData();
                }
            }
        });
    }

}
