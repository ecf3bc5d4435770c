package com.caltara.test.ewatersys.im;

import static com.caltara.test.ewatersys.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.Switch;
import android.widget.TextView;

import com.caltara.test.ewatersys.R;
import com.caltara.test.ewatersys.Screens;
import com.caltara.test.ewatersys.activity.MainActivity;
import com.caltara.test.ewatersys.activity.me.AccountManagerActivity;
import com.caltara.test.ewatersys.activity.me.CodePhotoActivity;
import com.caltara.test.ewatersys.http.OkHttpHelp;
import com.caltara.test.ewatersys.im.manager.Foreground;
import com.caltara.test.ewatersys.im.module.AddFriendActivity;
import com.caltara.test.ewatersys.im.module.AuthenticationActivity;
import com.caltara.test.ewatersys.im.module.ChatActivity;
import com.caltara.test.ewatersys.im.module.ChatGroupProfileActivity;
import com.caltara.test.ewatersys.im.module.ChooseFriendActivity;
import com.caltara.test.ewatersys.im.module.CreateChatGroupActivity;
import com.caltara.test.ewatersys.im.module.DeleteChatMember;
import com.caltara.test.ewatersys.im.module.ContactGroupActivity;
import com.caltara.test.ewatersys.im.module.EditActivity;
import com.caltara.test.ewatersys.im.module.FriendSettingActivity;
import com.caltara.test.ewatersys.im.module.FriendshipManageMessageActivity;
import com.caltara.test.ewatersys.im.module.ManageFriendGroupActivity;
import com.caltara.test.ewatersys.im.module.NewGroupActvity;
import com.caltara.test.ewatersys.im.module.ProfileActivity;
import com.caltara.test.ewatersys.im.module.SearchConversationActivity;
import com.caltara.test.ewatersys.im.module.SearchFriendsActivity;
import com.caltara.test.ewatersys.zxing.DeCodeActivity;
import com.tencent.TIMCallBack;
import com.tencent.TIMManager;
import com.tencent.qcloud.ui.LineControllerView;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;

import java.awt.image.BufferedImage;
import java.io.InputStream;
import java.net.URL;
import java.net.URLEncoder;

import javax.imageio.ImageIO;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowNotificationManager;
import org.robolectric.util.ReflectionHelpers;

/** The chat and contacts jobs (L1–L8), each through the app's own screens against the server and IM stand-ins. */
@RunWith(RobolectricTestRunner.class)
public class ChatJobsTest {
    private static final String MANAGER_NAME = "张厂长";
    private static final String OPERATOR_NAME = "李娜";
    private static final String GROUP_NAME = "王总";
    private static final String CARD = "https://api.scanhost.example/water/app/friend/getFriendByPhoneNum.do?mobile=";

    @Rule
    public final TestRule stub = Screens.serverPerTest();

    /** The Friends tab's conversation list of the user who logs in. */
    private static ListView conversations(String phone, String password) throws Exception {
        MainActivity main = logInTo(phone, password, EAST);
        tab(main, "好友");
        return main.findViewById(R.id.lv_conversation);
    }

    /** The contacts, from the Friends tab of the user who logs in. */
    private static ContactGroupActivity contacts(String phone, String password, String plant) throws Exception {
        MainActivity main = logInTo(phone, password, plant);
        tab(main, "好友");
        click(main, R.id.iv_conversation_contacts);
        return follow(ContactGroupActivity.class);
    }

    /** The friend's profile, from the contacts' friend group at the index. */
    private static ProfileActivity profile(ContactGroupActivity contacts, int group, String name) throws Exception {
        ExpandableListView groups = contacts.findViewById(R.id.groupList);
        groups.expandGroup(group);
        clickRow(groups, name);
        return follow(ProfileActivity.class);
    }

    /** The friend requests, from the contacts. */
    private static ListView requests(ContactGroupActivity contacts) throws Exception {
        click(contacts, R.id.btnNewFriend);
        ListView list = follow(FriendshipManageMessageActivity.class).findViewById(R.id.lv_im_list);
        await("the requests", () -> list.getAdapter().getCount() > 0);
        return list;
    }

    /** The screen for a result that the caller starts, answered there, its result handed back. */
    private static <T extends Activity> T answer(Activity caller, Class<T> screen, Answer<T> answer) throws Exception {
        Intent request = started(screen);
        T opened = open(screen, request);
        answer.on(opened);
        await(screen.getSimpleName() + " closes", opened::isFinishing);
        result(caller, request, opened);
        back(caller);
        return opened;
    }

    interface Answer<T> {
        void on(T screen) throws Exception;
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    // the QR code in a PNG
    private static String decode(InputStream png) throws Exception {
        BufferedImage image = ImageIO.read(png);
        int[] pixels = image.getRGB(0, 0, image.getWidth(), image.getHeight(), null, 0, image.getWidth());
        return new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(image.getWidth(), image.getHeight(), pixels)))).getText();
    }

    /** The manager's friend search, from the Friends tab's menu. */
    private static SearchFriendsActivity searchFriends() throws Exception {
        MainActivity main = logInTo(MANAGER, "123456", EAST);
        tab(main, "好友");
        click(main, R.id.iv_conversation_more);
        click(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.tv_add_friend));
        return follow(SearchFriendsActivity.class);
    }

    /** The friend group management, from the contacts' menu of a friend group. */
    private static ManageFriendGroupActivity manageGroups(ContactGroupActivity contacts, String group) throws Exception {
        longPress(contacts.findViewById(R.id.groupList), group);
        choose("分组管理");
        return follow(ManageFriendGroupActivity.class);
    }

    /** A group chat that the manager starts from the operator's chat, with the operator in it. */
    private static ChatActivity groupChat() throws Exception {
        click(profile(contacts(MANAGER, "123456", EAST), 1, OPERATOR_NAME), R.id.btnChat);
        ChatActivity chat = follow(ChatActivity.class);
        click(chat, R.id.toolbar_right_image);
        CreateChatGroupActivity create = follow(CreateChatGroupActivity.class);
        click(create, R.id.btn_add_group_member);
        answer(create, ChooseFriendActivity.class, choose -> {
            clickRow(choose.findViewById(R.id.lv_im_list), OPERATOR_NAME);
            click(choose, R.id.toolbar_right_button);
        });
        return follow(ChatActivity.class);
    }

    // a text message from the sender's own phone through the IM cloud: the cloud's code (0 sent, -1 refused)
    private static int send(String from, String to, String text) throws Exception {
        return code(fetch("https://im.example/cloud/sendmsg?from=" + from + "&to=" + to + "&text=" + URLEncoder.encode(text, "UTF-8")));
    }

    private static ChatActivity say(ChatActivity chat, String text) throws InterruptedException {
        type(chat, R.id.et_chat_input, text);
        click(chat, R.id.btn_chat_send);
        return chat;
    }

    // L1, L2: the manager writes to a friend from the contacts; the operator sees the conversation unread and answers
    @Test
    public void aMessageReachesTheFriendWhoAnswers() throws Exception {
        MainActivity main = logInTo(MANAGER, "123456", EAST);
        tab(main, "好友");
        click(main, R.id.iv_conversation_contacts);
        ContactGroupActivity contacts = follow(ContactGroupActivity.class);
        ExpandableListView groups = contacts.findViewById(R.id.groupList);
        groups.expandGroup(1);
        clickRow(groups, OPERATOR_NAME);
        ProfileActivity profile = follow(ProfileActivity.class);
        click(profile, R.id.btnChat);
        say(follow(ChatActivity.class), "2号泵声音异常，请去看看");

        ListView list = conversations(OPERATOR, "654321");
        await("the conversation", () -> list.getAdapter().getCount() == 1);
        assertTrue(find(list.getAdapter().getView(0, null, list), "2号泵声音异常，请去看看") != null);
        assertTrue(find(list.getAdapter().getView(0, null, list), "1") != null);
        clickRow(list, MANAGER_NAME);
        ChatActivity chat = say(follow(ChatActivity.class), "好的，马上去");

        ListView back = conversations(MANAGER, "123456");
        await("the answer", () -> back.getAdapter().getCount() == 1
                && find(back.getAdapter().getView(0, null, back), "好的，马上去") != null);
    }

    // L3: a seeded request is accepted, and the new friend filed in a friend group made for it
    @Test
    public void anAcceptedRequestIsFiledInANewFriendGroup() throws Exception {
        ContactGroupActivity contacts = contacts(OPERATOR, "654321", EAST);
        ListView requests = requests(contacts);
        assertEquals(0, index(requests, "我是集团的王强"));
        View request = row(requests, "我是集团的王强");
        assertNotNull("the sender under the IM profile's name", find(request, GROUP_NAME));
        click(find(request, "接受"));
        FriendSettingActivity setting = follow(FriendSettingActivity.class);
        await("the new friend's plant", () -> shows(setting, "清源水务集团"));
        click(setting, R.id.llGroup);
        answer(setting, NewGroupActvity.class, groups -> {
            click(groups, R.id.tv_new_group);
            ((EditText) ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.et_friend_add_group)).setText("集团");
            click(ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.friend_add_group_ok));
        });

        ExpandableListView groups = contacts(OPERATOR, "654321", EAST).findViewById(R.id.groupList);
        int filed = index(groups, "集团 (1)");
        groups.expandGroup(filed);
        assertEquals(filed + 1, index(groups, GROUP_NAME));
        assertEquals(0, send(GROUP, OPERATOR, "欢迎加入"));   // the new friend's message from his phone goes through
    }

    // L4: the manager finds the group account by name, asks to be friends, and the request reaches that account
    @Test
    public void aFoundStrangerGetsTheFriendRequest() throws Exception {
        SearchFriendsActivity search = searchFriends();
        ListView recommended = search.findViewById(R.id.list_recommend);
        // the other users, the daily report's three approvers among them
        await("the recommendations", () -> recommended.getAdapter() != null && recommended.getAdapter().getCount() == 5);
        // the letter index: 李娜 under L comes before 王总 under W
        assertEquals(0, index(recommended, OPERATOR_NAME));
        type(search, R.id.inputSearch, "王强");
        click(search, R.id.cancel);
        AddFriendActivity add = follow(AddFriendActivity.class);
        await("the stranger's name", () -> shows(add, GROUP_NAME));
        click(add, R.id.btn_add_friend);
        answer(add, AuthenticationActivity.class, ask -> {
            type(ask, R.id.et_authentication, "我是东湖的张伟");
            click(ask, R.id.btn_authentiction_ok);
        });
        await("the request sent", () -> "好友申请已发送".equals(toast()));

        ListView requests = requests(contacts(GROUP, "888888", "清源水务集团"));
        assertEquals(0, index(requests, "我是东湖的张伟"));
    }

    // L5: the friend's profile from the server, and a remark given through the edit screen
    @Test
    public void aFriendGetsARemark() throws Exception {
        ProfileActivity profile = profile(contacts(MANAGER, "123456", EAST), 1, OPERATOR_NAME);
        await("the friend's plant", () -> shows(profile, EAST));
        click(profile, R.id.friend_profile_nickname);
        answer(profile, EditActivity.class, edit -> {
            type(edit, R.id.et_edit, "李工");
            click(edit, R.id.toolbar_right_button);
        });
        await("the remark", () -> "李工".equals(text(profile, R.id.tv_posit)));
        // a block that the IM service refuses (the user's IM session has ended) leaves the switch off
        TIMManager.getInstance().logout(new TIMCallBack() {
            @Override
            public void onError(int code, String desc) {
            }

            @Override
            public void onSuccess() {
            }
        });
        Switch block = first(profile.findViewById(R.id.blackList), Switch.class);
        click(block);
        run(500);
        assertFalse(block.isChecked());
        assertFalse(profile.isFinishing());

        ExpandableListView groups = contacts(MANAGER, "123456", EAST).findViewById(R.id.groupList);
        groups.expandGroup(1);
        assertEquals(2, index(groups, "李工"));
    }

    // L8: the manager's QR card holds the manager's code; a picture of a stranger's card opens the add-friend screen
    @Test
    public void aScannedCardOpensTheStrangersAddFriendScreen() throws Exception {
        MainActivity main = logInTo(MANAGER, "123456", EAST);
        tab(main, "我的");
        click(main, R.id.rl_account_manager);
        click(follow(AccountManagerActivity.class), R.id.ry_scanner_code);
        String card = started(CodePhotoActivity.class).getStringExtra("Eqrcode");
        try (InputStream png = new URL(OkHttpHelp.resolve(card)).openStream()) {
            assertEquals(CARD + MANAGER, decode(png));
        }

        tab(main, "好友");
        click(main, R.id.iv_conversation_more);
        click(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.tv_scan));
        scan(CARD + GROUP);
        follow(DeCodeActivity.class);
        assertEquals(GROUP, started(AddFriendActivity.class).getStringExtra("identify"));
    }

    // L7: the user's conversations searched by the friend's name
    @Test
    public void aConversationIsFoundByTheFriendsName() throws Exception {
        ContactGroupActivity contacts = contacts(MANAGER, "123456", EAST);
        click(profile(contacts, 1, OPERATOR_NAME), R.id.btnChat);
        say(follow(ChatActivity.class), "今天的巡检表交了吗");
        MainActivity main = logInTo(MANAGER, "123456", EAST);
        tab(main, "好友");
        click(main, R.id.iv_conversation_search);
        SearchConversationActivity search = follow(SearchConversationActivity.class);
        type(search, R.id.inputSearch, "李");
        click(search, R.id.cancel);
        clickRow(search.findViewById(R.id.list), OPERATOR_NAME);
        assertEquals(OPERATOR, started(ChatActivity.class).getStringExtra("identify"));
    }

    // L3: a friend group renamed from the contacts' group menu keeps its friends; deleted, they go to the default group
    @Test
    public void aFriendGroupIsRenamedThenDeleted() throws Exception {
        ContactGroupActivity contacts = contacts(MANAGER, "123456", EAST);
        ExpandableListView groups = contacts.findViewById(R.id.groupList);
        ManageFriendGroupActivity manage = manageGroups(contacts, "同事 (1)");
        ListView list = manage.findViewById(R.id.lv_im_list);
        clickRow(list, "同事");
        choose("重命名");
        answer(manage, EditActivity.class, edit -> {
            type(edit, R.id.et_edit, "运维班");
            click(edit, R.id.toolbar_right_button);
        });
        back(contacts);
        assertEquals(1, index(groups, "运维班 (1)"));

        clickRow(list, "运维班");
        choose("删除");
        click(ShadowAlertDialog.getLatestAlertDialog(), "确定");
        assertEquals("分组已删除", toast());
        back(contacts);
        assertEquals(0, index(groups, "我的好友 (1)"));
        assertEquals(1, groups.getExpandableListAdapter().getGroupCount());
    }

    // L5: the friend moved to another friend group from the profile shows there in the contacts
    @Test
    public void aFriendMovesToAnotherFriendGroup() throws Exception {
        ContactGroupActivity contacts = contacts(MANAGER, "123456", EAST);
        ProfileActivity profile = profile(contacts, 1, OPERATOR_NAME);
        click(profile, R.id.friend_profile_group);
        choose("我的好友");
        assertEquals("我的好友", text(profile, R.id.friend_group));
        click(profile, R.id.friend_profile_group);                  // and back again
        choose("同事");
        assertEquals("同事", text(profile, R.id.friend_group));
        back(contacts);
        ExpandableListView groups = contacts.findViewById(R.id.groupList);
        assertEquals(0, index(groups, "我的好友 (0)"));
        assertEquals(1, index(groups, "同事 (1)"));

        // the profile of someone not among the friends: a picked group is asked for, the screen stays
        ProfileActivity unknown = open(ProfileActivity.class, new Intent(contacts, ProfileActivity.class).putExtra("identify", "13800000000"));
        click(unknown, R.id.friend_profile_group);
        choose("同事");
        run(500);
        assertFalse(unknown.isFinishing());
    }

    // L5: a friend deleted from the profile leaves both users' contacts
    @Test
    public void aDeletedFriendLeavesBothContacts() throws Exception {
        ProfileActivity profile = profile(contacts(MANAGER, "123456", EAST), 1, OPERATOR_NAME);
        click(profile, R.id.btnDel);
        click(ShadowAlertDialog.getLatestAlertDialog(), "确定");
        await("the profile closes", profile::isFinishing);
        assertEquals("删除好友成功", toast());

        ExpandableListView groups = contacts(OPERATOR, "654321", EAST).findViewById(R.id.groupList);
        assertEquals(0, index(groups, "我的好友 (0)"));
        assertEquals(-1, send(MANAGER, OPERATOR, "还在吗"));   // nor does his phone reach her any more
    }

    // L6: from a friend's chat the manager starts a group chat, names it and writes in it; the friend finds it by name
    @Test
    public void aNamedGroupChatReachesItsMembers() throws Exception {
        ChatActivity group = groupChat();
        click(group, R.id.toolbar_right_image);
        ChatGroupProfileActivity profile = follow(ChatGroupProfileActivity.class);
        click(profile, R.id.ll_chat_name);
        answer(profile, EditActivity.class, edit -> {
            type(edit, R.id.et_edit, "2号泵抢修");
            click(edit, R.id.toolbar_right_button);
        });
        assertEquals("2号泵抢修", ((LineControllerView) profile.findViewById(R.id.ll_chat_name)).getContent());
        say(group, "下午两点到2号泵集合");

        ListView list = conversations(OPERATOR, "654321");
        await("the group chat", () -> index(list, "2号泵抢修") >= 0);
        clickRow(list, "2号泵抢修");
        ListView chat = follow(ChatActivity.class).findViewById(R.id.lv_chat);
        assertEquals(0, index(chat, "下午两点到2号泵集合"));
    }

    // L6: a member that the owner removes gets no more of the group's messages; quitting closes the chat
    @Test
    public void aRemovedMemberGetsNoMoreOfTheGroupsMessages() throws Exception {
        ChatActivity group = say(groupChat(), "先到的请签到");
        click(group, R.id.toolbar_right_image);
        ChatGroupProfileActivity profile = follow(ChatGroupProfileActivity.class);
        GridView members = profile.findViewById(R.id.gv_group_member);
        // the two members, then the invite and remove cells
        assertEquals(4, members.getAdapter().getCount());
        members.performItemClick(members.getAdapter().getView(3, null, members), 3, 0);
        answer(profile, DeleteChatMember.class, delete -> {
            clickRow(delete.findViewById(R.id.listview), OPERATOR_NAME);
            tap(delete, "删除");
            click(ShadowAlertDialog.getLatestAlertDialog(), "确定");
        });
        assertEquals(3, members.getAdapter().getCount());
        say(group, "人齐了");
        click(profile, R.id.exit_group);
        assertTrue(group.isFinishing() && profile.isFinishing());

        ListView list = conversations(OPERATOR, "654321");
        await("the group chat", () -> index(list, "先到的请签到") >= 0);
        assertEquals(-1, index(list, "人齐了"));
    }

    // friend group names: a name in use can be taken neither by a new group nor by a renamed one
    @Test
    public void aFriendGroupNameInUseIsRefused() throws Exception {
        ManageFriendGroupActivity manage = manageGroups(contacts(MANAGER, "123456", EAST), "同事 (1)");
        tap(manage, "新建");
        NewGroupActvity create = follow(NewGroupActvity.class);
        for (String name : new String[]{"运维班", "同事"}) {
            click(create, R.id.tv_new_group);
            ((EditText) ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.et_friend_add_group)).setText(name);
            click(ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.friend_add_group_ok));
        }
        assertEquals("该分组已存在", toast());
        back(manage);
        ListView list = manage.findViewById(R.id.lv_im_list);
        assertEquals(2, list.getAdapter().getCount());

        clickRow(list, "同事");
        choose("重命名");
        EditActivity edit = follow(EditActivity.class);
        type(edit, R.id.et_edit, "运维班");
        click(edit, R.id.toolbar_right_button);
        assertEquals("修改失败", toast());
        assertFalse(edit.isFinishing());
    }

    // the server's search: a name that no user has is answered with the server's message
    @Test
    public void aSearchForNobodyShowsTheServersAnswer() throws Exception {
        SearchFriendsActivity search = searchFriends();
        type(search, R.id.inputSearch, "赵六");
        click(search, R.id.cancel);
        await("the answer", () -> "没有找到该用户".equals(toast()));
    }

    // group chats: removing needs a chosen member, and only the group's owner removes members
    @Test
    public void onlyTheOwnerRemovesMembers() throws Exception {
        say(groupChat(), "请确认排班");
        ListView list = conversations(OPERATOR, "654321");
        await("the group chat", () -> index(list, "请确认排班") >= 0);
        clickRow(list, "请确认排班");
        ChatActivity chat = follow(ChatActivity.class);
        click(chat, R.id.toolbar_right_image);
        ChatGroupProfileActivity profile = follow(ChatGroupProfileActivity.class);
        GridView members = profile.findViewById(R.id.gv_group_member);
        members.performItemClick(members.getAdapter().getView(3, null, members), 3, 0);
        answer(profile, DeleteChatMember.class, delete -> {
            tap(delete, "删除");
            assertEquals("请至少选择一位好友", toast());
            clickRow(delete.findViewById(R.id.listview), MANAGER_NAME);
            tap(delete, "删除");
            click(ShadowAlertDialog.getLatestAlertDialog(), "确定");
        });
        assertEquals("移出群成员失败", toast());
        assertEquals(4, members.getAdapter().getCount());
    }

    // L1, L2: a friend's message that arrives with the app in front marks the Friends tab; in the background it is told in a notice
    @Test
    public void aMessageInFrontMarksTheFriendsTabAndInTheBackgroundIsNoticed() throws Exception {
        // Robolectric gives each test a new application; the app's foreground watcher starts with this one
        ReflectionHelpers.setStaticField(Foreground.class, "instance", null);
        Foreground.get();
        MainActivity main = logInTo(OPERATOR, "654321", EAST);
        TextView mark = main.findViewById(R.id.main_friend);
        assertEquals(View.GONE, mark.getVisibility());
        assertEquals(0, send(MANAGER, OPERATOR, "2号泵声音异常"));
        await("the Friends tab's mark", () -> mark.getVisibility() == View.VISIBLE);
        home();
        assertEquals(0, send(MANAGER, OPERATOR, "出水氨氮超标"));
        ShadowNotificationManager notices = shadowOf((NotificationManager)
                RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE));
        await("the notice", () -> notices.size() == 1);
        Notification notice = notices.getAllNotifications().get(0);
        assertEquals(MANAGER_NAME, notice.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("出水氨氮超标", notice.extras.getString(Notification.EXTRA_TEXT));
    }
}
