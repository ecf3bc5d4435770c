/*
 * Searches the IM SDK's local conversation list by substring. Typing turns the cancel button into
 * a confirm button. After that, the button or the Enter key runs enterSearch, which clears the
 * results, hides the keyboard and, for non-empty text, keeps conversations whose trimmed name or
 * identifier contains the text. Tapping a result opens that conversation and closes the screen.
 * The adapter shares mConversationList, so each change to it is followed by notifyDataSetChanged.
 */
package com.caltara.test.ewatersys.im.module;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.caltara.test.ewatersys.R;
import com.caltara.test.ewatersys.im.adapter.ConversationAdapter;
import com.caltara.test.ewatersys.im.model.Conversation;
import com.caltara.test.ewatersys.im.model.NomalConversation;
import com.caltara.test.ewatersys.im.util.Utils;
import com.tencent.TIMConversation;
import com.tencent.TIMManager;

import java.util.LinkedList;
import java.util.List;

public class SearchConversationActivity extends Activity implements AdapterView.OnItemClickListener, View.OnKeyListener, View.OnClickListener {

    /**
     * Handed to the adapter by reference, so the list must not be replaced, only cleared and
     * refilled.
     */
    private List<Conversation> mConversationList = new LinkedList<>();
    ConversationAdapter adapter;
    EditText mSearchInput;
    ListView mSearchList;
    TextView tvNoResult;
    /**
     * Set to true on the first text change and never reset, so from then on the button searches
     * instead of closing the screen.
     */
    boolean isCanSearch;
    private TextView tvCancel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_conversation);
        mSearchInput = (EditText)findViewById(R.id.inputSearch);
        mSearchInput.addTextChangedListener(new InputTextChange());
        tvCancel = (TextView)findViewById(R.id.cancel);
        tvCancel.setOnClickListener(this);
        mSearchList = (ListView)findViewById(R.id.list);
        tvNoResult = (TextView)findViewById(R.id.noResult);
        adapter = new ConversationAdapter(this, R.layout.item_conversation, mConversationList, null);
        mSearchList.setAdapter(adapter);
        mSearchList.setOnItemClickListener(this);
        mSearchInput.setOnKeyListener(this);
    }


    @Override
    public void onClick(View v) {
        if (isCanSearch)
            enterSearch();
        else
            finish();
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
        // Ignores positions that no longer point into the list.
        if (Utils.isInvalid(mConversationList, position))
            return;
        mConversationList.get(position).navToDetail(this);
        finish();
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        // Acts only on key release, so one press runs one search.
        if (event.getAction() != KeyEvent.ACTION_UP) return false;
        switch (keyCode) {
            /** 软键盘搜索按钮  **/
            case KeyEvent.KEYCODE_ENTER:
                // Enter is consumed either way, so the EditText never receives it.
                if (enterSearch())
                    return true;
                return true;
            default:
                // Other keys are passed to the activity's own key-up handling.
                return super.onKeyUp(keyCode, event);
        }
    }

    /**
     * 输入搜索
     */
    private boolean enterSearch() {
        // Results are cleared before the text is checked, so empty input leaves an empty list
        // while tvNoResult keeps its last state. The method returns true for empty text and false
        // once a search has run.
        mConversationList.clear();
        adapter.notifyDataSetChanged();
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        //隐藏软键盘
        if (imm.isActive()) {
            imm.hideSoftInputFromWindow(mSearchInput.getWindowToken(), 0);
        }
        String key = mSearchInput.getText().toString();
        if (key.equals(""))
            return true;
        searchConversation(key);
        return false;
    }

    /**
     * 搜索
     */
    public void searchConversation(String key) {
        mConversationList.clear();
        // Reads the SDK's conversation list afresh on each search.
        List<TIMConversation> conversionList = TIMManager.getInstance().getConversionList();
        for (TIMConversation item : conversionList) {
            // && binds tighter than ||, so either a name match or an identifier match is enough.
            // Matching is case-sensitive on trimmed text; for example, key "ab" matches the name "
            // Tab ".
            NomalConversation conversation = new NomalConversation(item);
            // 会话名称或标识包含关键字即匹配
            if (conversation.getName() != null && conversation.getName().trim() != null
                    && conversation.getName().trim().contains(key)
                    || conversation.getIdentify() != null
                    && conversation.getIdentify().trim() != null
                    && conversation.getIdentify().trim().contains(key)) {
                mConversationList.add(conversation);
            }
        }
        adapter.notifyDataSetChanged();
        // Shows the no-result label only when nothing matched.
        if (mConversationList.size() == 0) {
            tvNoResult.setVisibility(View.VISIBLE);
        } else {
            tvNoResult.setVisibility(View.GONE);
        }

    }

    private class InputTextChange implements TextWatcher{

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Runs on every edit, including one that leaves the box empty.
            tvCancel.setText("确定");
            isCanSearch = true;
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    }
}
