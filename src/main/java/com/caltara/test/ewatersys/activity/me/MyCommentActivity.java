/*
 * Lists comments fetched through MyHomePagerHelp.findMyComment in a paged RecyclerView with
 * pull-to-refresh and load-more. Tapping a row opens HydrosphereContentActivity, and a long press
 * asks for confirmation before deleting that comment. initView builds the adapter over the shared
 * list, and initData requests page 1. The single callback registered in setListener appends each
 * page and toggles the empty-state view. Refresh resets pageNo and clears the list before
 * requesting again, while load-more uses the last parsed result's total count to decide whether
 * another page exists.
 */
package com.caltara.test.ewatersys.activity.me;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import com.caltara.test.ewatersys.R;
import com.caltara.test.ewatersys.activity.home.HydrosphereContentActivity;
import com.caltara.test.ewatersys.adapter.myhomepager.MyCommentAdapter;
import com.caltara.test.ewatersys.base.BaseAppCompatActivity;
import com.caltara.test.ewatersys.model.myhomepager.MyCommentBean;
import com.caltara.test.ewatersys.model.myhomepager.MyCommentData;
import com.caltara.test.ewatersys.model.myhomepager.MyCommentResult;
import com.caltara.test.ewatersys.presenter.HydrosphereHelp;
import com.caltara.test.ewatersys.presenter.MyHomePagerHelp;
import com.caltara.test.ewatersys.view.CustomDialog;
import com.google.gson.Gson;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

/*
 * 我的评论
 */
public class MyCommentActivity extends BaseAppCompatActivity {

    private RecyclerView rvMyCommentList;
    private MyHomePagerHelp myHomePagerHelp;
    /**
     * Backing list handed to the adapter by reference, so every add, remove or clear here must be
     * followed by a notify call for the rows to update.
     */
    private List<MyCommentData> list;
    private MyCommentAdapter myCommentAdapter;
    /**
     * Number of the most recently requested page, starting at 1. Refresh resets it and load-more
     * increments it.
     */
    private int pageNo = 1;
    /**
     * Result of the latest parsed response. Load-more reads its total count, so before any
     * response arrives it is null and load-more ends at once.
     */
    private MyCommentResult myCommentResut;
    private SmartRefreshLayout smartRefreshLayout;
    private LinearLayout llNoComment;
    /**
     * Created in initData and used only for deleting a comment from the long-press dialog.
     */
    private HydrosphereHelp hydrosphereHelp;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_my_comment;
    }

    @Override
    protected void initView() {
        getToolbarTitle().setText("我的评论");
        rvMyCommentList = (RecyclerView) findViewById(R.id.my_comment_list);
        llNoComment = (LinearLayout) findViewById(R.id.ll_no_comment);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        rvMyCommentList.setLayoutManager(layoutManager);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rvMyCommentList.setItemAnimator(new DefaultItemAnimator());
        smartRefreshLayout = (SmartRefreshLayout) findViewById(R.id.my_comment_refush);
        myHomePagerHelp = new MyHomePagerHelp(this);
        list = new ArrayList<>();
        // The adapter is given the same list instance that the callback and listeners mutate.
        myCommentAdapter = new MyCommentAdapter(this,list);
        rvMyCommentList.setAdapter(myCommentAdapter);
        
    }

    @Override
    protected void initData() {
        hydrosphereHelp = new HydrosphereHelp(this);
        myHomePagerHelp.findMyComment(pageNo);
    }

    @Override
    protected void setListener() {
        myHomePagerHelp.setMyHomePagerCallBack(new MyHomePagerHelp.MyHomePagerCallBack() {
            @Override
            public void callBack(String respond) {

                // Both indicators are finished whichever gesture started the request. This keeps
                // neither spinner running after an empty or unusable response.
                smartRefreshLayout.finishLoadmore();
                smartRefreshLayout.finishRefresh();
                if (!TextUtils.isEmpty(respond)) {
                    // Gson returns null for an empty document. Text that is not valid JSON makes
                    // Gson throw instead of returning null.
                    MyCommentBean myCommentBean = new Gson().fromJson(respond,MyCommentBean.class);
                    if (myCommentBean != null&&myCommentBean.getResut() != null) {
                        myCommentResut = myCommentBean.getResut();

                        if (myCommentResut.getList()!=null&&myCommentResut.getList().size()>0) {
                            // Pages accumulate by appending. Only refresh clears earlier pages.
                            list.addAll(myCommentResut.getList());
                            myCommentAdapter.notifyDataSetChanged();
                            llNoComment.setVisibility(View.GONE);
                        }else {
                            // A page with no entries shows the placeholder only when nothing was
                            // loaded before, so earlier items stay visible after an empty later
                            // page.
                            llNoComment.setVisibility(list.isEmpty() ? View.VISIBLE : View.GONE);
                        }

                    }else {
                        // Same rule when the response has no result object: the placeholder
                        // appears only if the list is still empty.
                        llNoComment.setVisibility(list.isEmpty() ? View.VISIBLE : View.GONE);
                    }

                }else {
                    // An empty response string also leaves existing rows in place and shows the
                    // placeholder only for an empty list.
                    llNoComment.setVisibility(list.isEmpty() ? View.VISIBLE : View.GONE);
                }
            }
        });


        smartRefreshLayout.setRefreshHeader(new ClassicsHeader(this));
        smartRefreshLayout.setRefreshFooter(new ClassicsFooter(this));
        smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                pageNo = 1;
                // Clearing before the request prevents page 1 from being appended after the old
                // rows.
                list.clear();
                myCommentAdapter.notifyDataSetChanged();
                myHomePagerHelp.findMyComment(pageNo);
            }
        });
        smartRefreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                if (myCommentResut != null&&myCommentResut.getTotalCount()>0) {
                    // Assumes 10 items per page. For example, totalCount 25 gives ceil(2.5)=3, so
                    // pages 2 and 3 are requested and at pageNo 3 the footer reports no more data.
                    if (pageNo < Math.ceil(myCommentResut.getTotalCount()/10.0)) {
                        pageNo ++;
                        myHomePagerHelp.findMyComment(pageNo);
                    }else {
                        smartRefreshLayout.finishLoadmore();
                        smartRefreshLayout.finishLoadmoreWithNoMoreData();
                    }
                }else {
                    // Reached when no response has been parsed yet or the total count is 0.
                    smartRefreshLayout.finishLoadmoreWithNoMoreData();
                }
            }
        });

        myCommentAdapter.setOnItemClickListener(new MyCommentAdapter.OnItemClickListener() {
            @Override
            public void click(int position) {
                Intent intent = new Intent(MyCommentActivity.this, HydrosphereContentActivity.class);
                // Sends getId() of the tapped entry under the extra key "id", which the opened
                // screen reads.
                intent.putExtra("id",list.get(position).getId());
                startActivity(intent);
            }
        });

        myCommentAdapter.setOnItemLongClickListener(new MyCommentAdapter.OnItemLongClickListener() {
            @Override
            public void longClick(final int position) {

                // The positive button carries the cancel label and only dismisses. The negative
                // button carries the confirm label and performs the deletion.
                CustomDialog dialog = new CustomDialog.Builder(MyCommentActivity.this)
                        .setMessage("确定删除此评论？")
                        .setPositiveButton("取消", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                dialogInterface.dismiss();

                            }
                        }).setNegativeButton("确认", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                dialogInterface.dismiss();


                                // Reads getCommentid before the entry is removed below, passing 0
                                // and the row position as well.
                                hydrosphereHelp.delRestoreOrComment(list.get(position).getCommentid(), 0, position);

                                // The row is removed locally right away without waiting for the
                                // delete request's outcome. The position comes from the long press
                                // that opened the dialog.
                                list.remove(position);
                                myCommentAdapter.notifyDataSetChanged();
                            }
                        })
                        .create();
                dialog.show();


            }
        });

    }
}
