/*
 * Shows a friend-search screen that first fetches recommended friends in the background, turns
 * them into contacts sorted by the first pinyin letter of their names, and lists them beside a
 * letter side bar that scrolls that list. Typing switches the cancel button to a confirm button.
 * Confirming or pressing Enter clears the old results, hides the keyboard and, for non-blank
 * input, swaps the recommendation panel for the search list and queries the server. A tapped row
 * or a found user opens the profile screen when the identifier is already a friend, and the
 * add-friend screen otherwise.
 */
package com.caltara.test.ewatersys.im.module;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.caltara.test.ewatersys.R;
import com.caltara.test.ewatersys.http.CN;
import com.caltara.test.ewatersys.http.OkHttpHelp;
import com.caltara.test.ewatersys.im.adapter.SearchFriendAdapter;
import com.caltara.test.ewatersys.im.model.FriendshipInfo;
import com.caltara.test.ewatersys.im.model.SearchRecommendFriends;
import com.caltara.test.ewatersys.im.quick.Contact;
import com.caltara.test.ewatersys.im.quick.ContactAdapter;
import com.caltara.test.ewatersys.im.quick.PinyinComparator;
import com.caltara.test.ewatersys.im.quick.PinyinUtils;
import com.caltara.test.ewatersys.im.quick.QuickIndexBar;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

public class SearchFriendsActivity extends Activity implements View.OnKeyListener, View.OnClickListener, QuickIndexBar.OnTouchedLetterChangeListener {
    private EditText mSearchInput;
    private TextView tvCancel;
    private ListView mSearchList;
    private LinearLayout llNoSerach;
    /**
     * Search hits shared by the search callback and the result click listener; enterSearch clears
     * it before each search, so its size after the callback decides whether the no-result panel
     * shows.
     */
    private List<SearchRecommendFriends.ResultBean.DataBean> searchList = new ArrayList<>();
    /**
     * Only the text watcher sets this, to true, so after the first edit the button always searches
     * instead of closing the screen.
     */
    private boolean isCanSearch;
    private RelativeLayout rlRecommend;
    private ListView mRecommendList;
    private QuickIndexBar indexSideBar;
    private TextView textViewDialog;
    /**
     * Null until the recommendation request succeeds; rows of mRecommendList map to these indexes
     * because the adapter is built from this same list.
     */
    private List<Contact> contacts;
    private ContactAdapter contactAdapter;
    private SearchFriendAdapter    searchAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        initData();
    }

    private void initView() {
        // Pans the window instead of resizing it when the keyboard opens, so the side bar keeps
        // its layout height.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        setContentView(R.layout.activity_search_friend);
        mSearchInput = (EditText) findViewById(R.id.inputSearch);
        tvCancel = (TextView) findViewById(R.id.cancel);
        mSearchList = (ListView) findViewById(R.id.list_search);
        llNoSerach = (LinearLayout) findViewById(R.id.ll_no_search);
        rlRecommend = (RelativeLayout) findViewById(R.id.rl_recommend);
        mRecommendList = (ListView) findViewById(R.id.list_recommend);
        indexSideBar = (QuickIndexBar) findViewById(R.id.quick_sidebar);
        textViewDialog = (TextView) findViewById(R.id.floating_header);
        tvCancel.setOnClickListener(this);
        mSearchInput.setOnKeyListener(this);
        mSearchInput.addTextChangedListener(new InputTextChange());
        indexSideBar.setOnTouchedLetterChangeListener(this);
        mRecommendList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Guards taps made before the recommendations have loaded.
                if(contacts != null && contacts.get(position) != null){
                // The identify value holds the friend's mobile number (set in generateContacts),
                // the same key the search list passes to navToNext.
                navToNext(contacts.get(position).getIdentify()+"");
                }
            }
        });
        mSearchList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if(searchList != null && searchList.get(position) != null){
                    navToNext(searchList.get(position).getMobile()+"");
                }
            }
        });
        handleSoft();
    }

    private void navToNext(String identify) {
        // The shared friendship data picks the target screen, so the same tap leads to the profile
        // for friends and to the add-friend screen for others.
        if (FriendshipInfo.getInstance().isFriend(identify)) {
            ProfileActivity.navToProfile(SearchFriendsActivity.this, identify, "", "", "", "");
        } else {
            AddFriendActivity.navToAddFriend(SearchFriendsActivity.this, identify);
        }
    }

    private void initData() {
        mSearchList.setVisibility(View.GONE);
        rlRecommend.setVisibility(View.VISIBLE);
        // The request runs off the main thread; onPostExecute runs on the UI thread, which is why
        // it can set the adapter.
        new AsyncTask<Void,Void,String>() {
            @Override
            protected String doInBackground(Void... params) {
                return OkHttpHelp.getInstance().getFriendRecommend();
            }

            @Override
            protected void onPostExecute(String result) {
                if (CN.checkRespond(SearchFriendsActivity.this, result)) {//判断访问码
                    SearchRecommendFriends recommendFriend = new Gson().fromJson(result, SearchRecommendFriends.class);
                    // If any level of the parsed reply is missing, no adapter is set and the side
                    // bar's handler returns early because contactAdapter stays null.
                    if (recommendFriend != null && recommendFriend.getResult() != null &&
                            recommendFriend.getResult().getData() != null) {
                        List<SearchRecommendFriends.ResultBean.DataBean> recommends = recommendFriend.getResult().getData();
                        contacts = generateContacts(recommends);
                        contactAdapter = new ContactAdapter(SearchFriendsActivity.this,contacts);
                        mRecommendList.setAdapter(contactAdapter);
                    }
                }
            }
        }.execute();
    }
    private void searchFriend(final String keyword) {
        rlRecommend.setVisibility(View.GONE);
        mSearchList.setVisibility(View.VISIBLE);
        new AsyncTask<Void,Void,String>() {
            @Override
            protected String doInBackground(Void... params) {

                return OkHttpHelp.getInstance().findFriends(keyword);
            }

            @Override
            protected void onPostExecute(String result) {
                if (CN.checkRespond(SearchFriendsActivity.this, result)) {//判断访问码
                    // The data part is parsed as one object, not a list, so a query yields at most
                    // one hit.
                    String data = CN.getResult(SearchFriendsActivity.this, result);
                    if (data != null) {
                        SearchRecommendFriends.ResultBean.DataBean resultBean = new Gson().fromJson(data, SearchRecommendFriends.ResultBean.DataBean.class);
                        searchList.add(resultBean);
                        // A found user is opened at once, without waiting for a tap on the list.
                        navToNext(resultBean.getMobile() + "");
                    }
                }
                // Both callers run enterSearch first, so a failed or empty reply leaves the list
                // empty and shows the no-result panel.
                if (searchList.size() == 0) {
                    llNoSerach.setVisibility(View.VISIBLE);
                } else
                    llNoSerach.setVisibility(View.GONE);
            }
        }.execute();

    }
    private List<Contact> generateContacts(List<SearchRecommendFriends.ResultBean.DataBean> recommends) {
        List<Contact> contacts = new ArrayList<>(recommends.size());
        for (int i = 0; i < recommends.size(); i++) {
            SearchRecommendFriends.ResultBean.DataBean friendProfile = recommends.get(i);
            Contact contact = new Contact();
            contact.setId(friendProfile.getId());
            contact.setName(friendProfile.getNickname());//姓名(必填项)
            contact.setAvatar(friendProfile.getHeadImage());//头像
            contact.setIdentify(friendProfile.getMobile());//唯一标识符(手机号)
            contact.setCompany(friendProfile.getCompany());
            contact.setPosit(friendProfile.getPosit());
            contact.setDistance(friendProfile.getDistance());
            String pinyin = null;

            try {
                // Takes the first character of the converted name in upper case: a name converting
                // to "zhang" gives "Z", while one starting with "7" fails the [A-Z] match and is
                // filed under "#".
                pinyin = PinyinUtils.getPinyinOfHanyu(friendProfile.getNickname()).substring(0, 1).toUpperCase();
                if (pinyin.matches("[A-Z]")) {
                    contact.setFirstLetter(pinyin);
                } else {
                    contact.setFirstLetter("#");
                }
                // Adding inside the try means a contact whose name conversion throws is left out
                // of the list.
                contacts.add(contact);
            } catch (BadHanyuPinyinOutputFormatCombination badHanyuPinyinOutputFormatCombination) {
                badHanyuPinyinOutputFormatCombination.printStackTrace();
            }
        }
        // Sorting before returning means the adapter, the click listener and the section lookup
        // all see the same order.
        Collections.sort(contacts, new PinyinComparator());
        return contacts;
    }

    @Override
    public void onTouchedLetterChange(String letterTouched) {
        textViewDialog.setVisibility(View.VISIBLE);
        textViewDialog.setText(letterTouched);
        // The two symbols above "A" on the side bar both jump to the first row.
        if (("↑").equals(letterTouched) || ("☆").equals(letterTouched)) {//点击到的是"↑"或"☆"
            mRecommendList.setSelection(0);
            return;
        }
        if (contactAdapter == null)
            return;
        // Gives -1 when no row starts with the letter, and the list then stays where it is.
        int section = contactAdapter.getPositionForSection(letterTouched.charAt(0));
        if (section != -1) {
            mRecommendList.setSelection(section);
        }
    }

    @Override
    public void onHideLetterChange() {
        textViewDialog.setVisibility(View.INVISIBLE);
    }
    /**
     * tvCancel is the only view given this listener, so it acts as confirm after an edit and as
     * cancel before one.
     */
    @Override
    public void onClick(View v) {          //确定 or 取消
        if (isCanSearch) { //可以查找
            if (!enterSearch())
                searchFriend(mSearchInput.getText().toString());
        } else //取消
            finish();
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        // Only key release is handled, so one Enter press cannot start two searches (one on down,
        // one on up).
        if (event.getAction() != KeyEvent.ACTION_UP) {
            return false;
        } else {
            switch (keyCode) {
                case KeyEvent.KEYCODE_ENTER: {
                    // Blank input consumes Enter without searching, so the keyboard's own search
                    // action does not fire.
                    if (enterSearch())
                        return true; //返回true表示不响应软键盘搜索事件
                    else {
                        searchFriend(mSearchInput.getText().toString());
                        return true;
                    }
                }
                default:
                    // Every other key goes to the Activity's default key-up handling.
                    return super.onKeyUp(keyCode, event);
            }
        }
    }

    /**
     * Always clears results and hides the keyboard, then returns true when searching must be
     * skipped: "" and "   " both give true, " ab " gives false.
     */
    private boolean enterSearch() {
        searchList.clear();
        handleSoft();
        String key = mSearchInput.getText().toString();
        if (TextUtils.isEmpty(key) || TextUtils.isEmpty(key.trim()))
            return true;
        else
            return false;
    }

    /**
     * 处理软件盘收回操作
     */
    private void handleSoft() {
        //处理软键盘
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // Only asks to hide the keyboard while an input method is active for this window.
        if (imm.isActive()) {
            imm.hideSoftInputFromWindow(mSearchInput.getWindowToken(), 0);
        }
    }

    @Override
    protected void onPause() {
        // Hides the keyboard before the screen loses focus, so it does not stay open over the next
        // screen.
        handleSoft();
        super.onPause();
    }

    private class InputTextChange implements TextWatcher {


        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Runs on any change, deletions included, so clearing the field still leaves the
            // button in confirm mode.
            tvCancel.setText("确定");
            isCanSearch = true; //可以查找
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    }

}
