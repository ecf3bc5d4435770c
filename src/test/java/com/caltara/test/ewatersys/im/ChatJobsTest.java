package com.caltara.test.ewatersys.im;

import static com.caltara.test.ewatersys.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.ExpandableListView;
import android.widget.ListView;

import com.caltara.test.ewatersys.R;
import com.caltara.test.ewatersys.Screens;
import com.caltara.test.ewatersys.activity.MainActivity;
import com.caltara.test.ewatersys.im.module.ChatActivity;
import com.caltara.test.ewatersys.im.module.ContactGroupActivity;
import com.caltara.test.ewatersys.im.module.ProfileActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The chat and contacts jobs (L1–L8), each through the app's own screens against the server and IM stand-ins. */
@RunWith(RobolectricTestRunner.class)
public class ChatJobsTest {
    private static final String MANAGER_NAME = "张厂长";
    private static final String OPERATOR_NAME = "李娜";

    @Before
    public void setUp() throws Exception {
        Screens.setUp();
    }

    @After
    public void tearDown() {
        Screens.tearDown();
    }

    /** The Friends tab's conversation list of the user who logs in. */
    private static ListView conversations(String phone, String password) throws Exception {
        MainActivity main = logInTo(phone, password, EAST);
        tab(main, 2);
        return main.findViewById(R.id.lv_conversation);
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
        tab(main, 2);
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
}
