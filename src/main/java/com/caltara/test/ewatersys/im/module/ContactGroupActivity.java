/*
 * Shows the user's friends grouped in an expandable list built from the shared FriendshipInfo
 * maps, and also serves as a picker for forwarding content. When launched with a "value" or
 * "title" extra, tapping a friend opens ChatActivity carrying that content and closes this screen;
 * otherwise the tap is handed to the friend profile's own onClick. Only in plain browsing mode
 * does it register the long-press menu and create the FriendshipManagerPresenter. The presenter's
 * delete and change-group results come back through the FriendshipManageView callbacks. The
 * context-menu handler stores the pressed group name and friend id in fields that the confirmation
 * dialog and onActivityResult read later.
 */
package com.caltara.test.ewatersys.im.module;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;

import com.caltara.test.ewatersys.R;
import com.caltara.test.ewatersys.im.adapter.ExpandGroupListAdapter;
import com.caltara.test.ewatersys.im.model.FriendProfile;
import com.caltara.test.ewatersys.im.model.FriendshipInfo;
import com.caltara.test.ewatersys.utils.ActivityUtil;
import com.caltara.test.ewatersys.utils.ToastManager;
import com.tencent.TIMConversationType;
import com.tencent.TIMFriendStatus;
import com.tencent.qcloud.presentation.event.FriendshipEvent;
import com.tencent.qcloud.presentation.presenter.FriendshipManagerPresenter;
import com.tencent.qcloud.presentation.viewfeatures.FriendshipManageView;
import com.tencent.qcloud.ui.TemplateTitle;

import java.util.List;
import java.util.Map;

/**
 * 联系人界面，显示好友列表
 */

public class ContactGroupActivity extends Activity implements FriendshipManageView,View.OnClickListener {

    private LinearLayout mNewFriBtn;
    private LinearLayout mPublicGroupBtn;
    private LinearLayout mChatRoomBtn;
    private LinearLayout mPrivateGroupBtn;
    private ExpandableListView mGroupListView;
    private ExpandGroupListAdapter mGroupListAdapter;
    private TemplateTitle mTitle;

    /**
     * Launch extras, left empty when absent; whether value or title is empty decides which branch
     * a friend tap takes.
     */
    private String type = "";
    private String value = "";
    private String title = "";
    /**
     * Link fields filled by initData and used only by the profile branch of a child click.
     */
    private String myTitle;
    private String myUrl;
    private String myDescription;
    private String myThumbUrl;

    /**
     * Pressed group name and friend id stored by the context-menu handler, kept for the delete
     * dialog and for onActivityResult after the group picker returns; newGroup holds the group
     * that was picked.
     */
    private String categoryStr = "";
    private String identifyStr = "";
    private String newGroup = "";

    /**
     * Item ids for the long-press menu; onContextItemSelected switches on these.
     */
    public static final int GROUP_MENU_MENAGE = 1;
    public static final int GROUP_MENU_RENAME = 2;
    public static final int FRIEND_MENU_DEL = 3;
    public static final int FRIEND_MENU_CHOSE = 4;

    /**
     * Created only in browsing mode (empty value), the same mode in which the context menu is
     * registered, so the menu handlers that call it only run when it exists.
     */
    private FriendshipManagerPresenter friendshipManagerPresenter;
    private LinearLayout llNoFriend;

    /**
     * initView must run before setListener, because setListener uses mTitle, which initView looks
     * up; initData only fills the link fields.
     */
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        initData();
        setListener();
    }

    private void initView(){
        setContentView(R.layout.activity_contact_group);
        mNewFriBtn = (LinearLayout) findViewById(R.id.btnNewFriend);
        mPublicGroupBtn = (LinearLayout) findViewById(R.id.btnPublicGroup);
        mChatRoomBtn = (LinearLayout) findViewById(R.id.btnChatroom);
        mPrivateGroupBtn = (LinearLayout) findViewById(R.id.btnPrivateGroup);
        mTitle = (TemplateTitle) findViewById(R.id.contact_antionbar);
        mNewFriBtn.setOnClickListener(this);
        llNoFriend = (LinearLayout) findViewById(R.id.ll_no_friend);
        mPublicGroupBtn.setOnClickListener(this);
        mChatRoomBtn.setOnClickListener(this);
        mPrivateGroupBtn.setOnClickListener(this);
        mGroupListView = (ExpandableListView) findViewById(R.id.groupList);

        // The adapter and the click handler share this map, which is keyed by group name; the
        // order of the groups list gives the group positions.
        final Map<String, List<FriendProfile>> friends = FriendshipInfo.getInstance().getFriends();
        Intent intent = getIntent();
        // type is read only together with value, so a launch without "value" keeps both empty.
        if (intent != null && intent.getStringExtra("value") != null){
            type = intent.getStringExtra("type");
            value = intent.getStringExtra("value");
        }
        if (intent != null && intent.getStringExtra("title") != null) {
            title = intent.getStringExtra("title");
        }

        mGroupListAdapter = new ExpandGroupListAdapter(this, FriendshipInfo.getInstance().getGroups(), friends);
        mGroupListView.setAdapter(mGroupListAdapter);
        mGroupListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView expandableListView, View view, int groupPosition, int childPosition, long l) {
                // A non-empty value forwards the shared content of the given type to the tapped
                // friend in a one-to-one chat, then leaves this screen.
                if (!"".equals(value)){
                    Intent intent = new Intent(ContactGroupActivity.this, ChatActivity.class);
                    intent.putExtra("messageType", type);
                    intent.putExtra("value", value);
                    intent.putExtra("identify", friends.get(FriendshipInfo.getInstance().getGroups().get(groupPosition)).get(childPosition).getIdentify());
                    intent.putExtra("type", TIMConversationType.C2C);
                    startActivity(intent);
                    finish();
                } else if (!"".equals(title)){
                    Intent intent = new Intent(ContactGroupActivity.this, ChatActivity.class);
                    intent.putExtra("messageType", "urlLink");
                    intent.putExtra("title", title);
                    intent.putExtra("url", getIntent().getStringExtra("url"));
                    intent.putExtra("description", getIntent().getStringExtra("description"));
                    intent.putExtra("thumbUrl", getIntent().getStringExtra("thumbUrl"));
                    intent.putExtra("id", getIntent().getIntExtra("id", 0));
                    intent.putExtra("type", TIMConversationType.C2C);
                    intent.putExtra("identify", friends.get(FriendshipInfo.getInstance().getGroups().get(groupPosition)).get(childPosition).getIdentify());
                    startActivity(intent);
                    finish();
                }else {
                    friends.get(FriendshipInfo.getInstance().getGroups().get(groupPosition)).get(childPosition).setTitle(myTitle);
                    friends.get(FriendshipInfo.getInstance().getGroups().get(groupPosition)).get(childPosition).setUrl(myUrl);
                    friends.get(FriendshipInfo.getInstance().getGroups().get(groupPosition)).get(childPosition).setDescription(myDescription);
                    friends.get(FriendshipInfo.getInstance().getGroups().get(groupPosition)).get(childPosition).setThumbUrl(myThumbUrl);
                    friends.get(FriendshipInfo.getInstance().getGroups().get(groupPosition)).get(childPosition).onClick(ContactGroupActivity.this);
                }
                // Returning false reports the click as not consumed.
                return false;
            }
        });

        //未分享

        if ("".equals(value)){
            mGroupListAdapter.notifyDataSetChanged();
            registerForContextMenu(mGroupListView);
            //new一个对象，注册监听
            friendshipManagerPresenter = new FriendshipManagerPresenter(this);
        }

    }

    /**
     * 初始化数据
     */
    private void initData(){
        // Fills the link fields only when a "title" extra exists; otherwise they stay unset.
        Intent intent = getIntent();
        if (intent != null && intent.getStringExtra("title") != null) {
            myTitle = intent.getStringExtra("title");
            myUrl = intent.getStringExtra("url");
            myDescription = intent.getStringExtra("description");
            myThumbUrl = intent.getStringExtra("thumbUrl");
        }
    }

    /**
     * 设置监听器
     */
    private void setListener(){
        // The title's extra image opens NewGroupActvity with Group=contact; no result is awaited.
        mTitle.setMoreImgAction(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ContactGroupActivity.this,NewGroupActvity.class);
                intent.putExtra("Group","contact");
                startActivity(intent);
            }
        });
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);
        ExpandableListView.ExpandableListContextMenuInfo info = (ExpandableListView.ExpandableListContextMenuInfo)menuInfo;
        // The packed position type tells a pressed group header apart from a pressed friend row.
        int type = ExpandableListView.getPackedPositionType(info.packedPosition);
        if (type == ExpandableListView.PACKED_POSITION_TYPE_GROUP) {
            // 长按分组
            menu.add(0, GROUP_MENU_MENAGE, 0, "分组管理");
        } else {
            // 长按好友
            menu.add(0, FRIEND_MENU_DEL, 0, "删除好友");
            menu.add(0,FRIEND_MENU_CHOSE,0,"选择分组");
        }
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        final ExpandableListView.ExpandableListContextMenuInfo info = (ExpandableListView.ExpandableListContextMenuInfo)item.getMenuInfo();
        // Runs before the switch so that categoryStr is current when choseFriendIdentify reads it.
        choseGroupName(info);
        switch (item.getItemId()) {
            case GROUP_MENU_MENAGE:
                ActivityUtil.navToActivity(this,ManageFriendGroupActivity.class);
                break;
            case GROUP_MENU_RENAME:
                ActivityUtil.navToActivity(this,ManageFriendGroupActivity.class);
                break;
            case FRIEND_MENU_DEL:
                choseFriendIdentify(info);
                new AlertDialog.Builder(this)
                        .setTitle("是否删除好友？")
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int which) {
                                // Deletes the friend recorded above; the outcome arrives in
                                // onDelFriend.
                                friendshipManagerPresenter.delFriend(identifyStr + "");
                            }
                        })
                        .setNegativeButton("取消", null)
                        .show();
                break;
            case FRIEND_MENU_CHOSE:
                choseFriendIdentify(info);
                // Request code 100 is matched in onActivityResult, which moves identifyStr to the
                // picked group.
                ActivityUtil.navToActivityForResultRight2Left(this,NewGroupActvity.class,100);
                break;
            default:
                break;
        }
        return super.onContextItemSelected(item);
    }

    /**
     * 获取选中的要操作的好友
     * @param info Context info
     */
    private void choseFriendIdentify(ExpandableListView.ExpandableListContextMenuInfo info) {
        // This is the child index within the group chosen by choseGroupName. Example: with groups
        // [A, B], pressing the third friend of B gives categoryStr B and pos 2, so identifyStr
        // becomes the id at index 2 of B's list. If that list is missing or has no entry at pos,
        // identifyStr keeps its earlier value.
        int pos = ExpandableListView.getPackedPositionChild(info.packedPosition);
        List<FriendProfile> friends = FriendshipInfo.getInstance().getFriends().get(categoryStr);
        if (friends != null && friends.size() > pos) {
            identifyStr = friends.get(pos).getIdentify();
        }
    }


    /**
     * 获取选中的要操作的分组名称
     *
     * @param info Context info
     */
    private void choseGroupName(ExpandableListView.ExpandableListContextMenuInfo info) {
        int group = ExpandableListView.getPackedPositionGroup(info.packedPosition);
        // An index past the end of the group list leaves categoryStr empty, which onActivityResult
        // turns into null.
        if (FriendshipInfo.getInstance().getGroups().size() > group) {
            categoryStr = FriendshipInfo.getInstance().getGroups().get(group);
        } else {
            categoryStr = "";
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 100 && resultCode == RESULT_OK) {
            // An empty source group and the default group name are both passed to the presenter as
            // null; the result is reported in onChangeGroup.
            newGroup = data.getStringExtra("select");
            //修改好友所在分组
            friendshipManagerPresenter.changeFriendGroup(identifyStr, "".equals(categoryStr)?null:categoryStr,
                    getString(R.string.default_group_name).equals(newGroup)?null:newGroup);
        }
    }


    @Override
    public void onAddFriend(TIMFriendStatus status) {
    }

    @Override
    public void onDelFriend(TIMFriendStatus status) {
        // Only UNKNOWN and SUCC are handled, and other statuses show nothing; on success the
        // adapter is redrawn from the shared data.
        switch (status){
            case TIM_FRIEND_STATUS_UNKNOWN:
                ToastManager.makeToast(this,getResources().getString(R.string.profile_del_fail));
                break;
            case TIM_FRIEND_STATUS_SUCC:
                ToastManager.makeToast(this,getResources().getString(R.string.profile_del_succeed));
                mGroupListAdapter.notifyDataSetChanged();
                break;
        }
    }

    @Override
    public void onChangeGroup(TIMFriendStatus status, String groupName) {
        switch (status) {
            case TIM_FRIEND_STATUS_UNKNOWN:
                ToastManager.makeToast(this,getString(R.string.change_group_error) + groupName);
                break;
            case TIM_FRIEND_STATUS_SUCC:
                // Notifies listeners of the group change before redrawing the list.
                FriendshipEvent.getInstance().OnFriendGroupChange();
                mGroupListAdapter.notifyDataSetChanged();
                break;
        }
    }

    public void onResume() {
        super.onResume();
        // Redraws on return, since other screens may have changed the shared friend data the
        // adapter shows.
        mGroupListAdapter.notifyDataSetChanged();
    }


    @Override
    public void onClick(View view) {
        // Only the new-friend row has a case here.
        switch (view.getId()){
            case R.id.btnNewFriend:
                ActivityUtil.navToActivity(this, FriendshipManageMessageActivity.class);
                break;
        }
    }
}
