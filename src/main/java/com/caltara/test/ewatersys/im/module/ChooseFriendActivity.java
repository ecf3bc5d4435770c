/*
 * Reads friends once from the FriendshipInfo cache, across every group, when the screen opens.
 * Friends that are still loading at that moment are not listed. Row positions map to accounts
 * through identifies, and the toolbar button turns the checked positions into the result.
 */
package com.caltara.test.ewatersys.im.module;

import android.content.Intent;
import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.caltara.test.ewatersys.R;
import com.caltara.test.ewatersys.base.BaseAppCompatActivity;
import com.caltara.test.ewatersys.im.model.FriendProfile;
import com.caltara.test.ewatersys.im.model.FriendshipInfo;
import com.caltara.test.ewatersys.utils.ToastManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择好友（发起群聊、邀请群成员）：多选好友，确定后把账号列表放在 "select" 里返回。
 * "selected" 里的账号（已在群里的成员）不列出。
 */
public class ChooseFriendActivity extends BaseAppCompatActivity {

    private ListView listView;
    /**
     * Accounts in list order. Index i here belongs to row i of the adapter built from names, and
     * onClick depends on that pairing.
     */
    private final List<String> identifies = new ArrayList<>();

    @Override
    protected int getLayoutId() {
        return R.layout.activity_im_list;
    }

    @Override
    protected void initView() {
        listView = (ListView) findViewById(R.id.lv_im_list);
        listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
    }

    @Override
    protected void initData() {
        getToolbarTitle().setText("选择好友");
        getRightTextView().setText("确定");
        List<String> selected = getIntent().getStringArrayListExtra("selected");
        List<String> names = new ArrayList<>();
        // HashMap values have no fixed order, so the order of groups in the list can change
        // between openings. Friends keep their cached order within each group.
        for (List<FriendProfile> group : FriendshipInfo.getInstance().getFriends().values()) {
            for (FriendProfile profile : group) {
                // A missing "selected" extra leaves out nobody.
                if (selected != null && selected.contains(profile.getIdentify())) {
                    continue;
                }
                identifies.add(profile.getIdentify());
                names.add(profile.getName());
            }
        }
        listView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_multiple_choice, names));
        if (names.isEmpty()) {
            TextView empty = (TextView) findViewById(R.id.tv_im_empty);
            empty.setText("没有可选择的好友");
            listView.setEmptyView(empty);
        }
    }

    @Override
    protected void setListener() {
        getRightTextView().setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() != R.id.toolbar_right_button) {
            return;
        }
        ArrayList<String> select = new ArrayList<>();
        // getCheckedItemPositions only records rows that were touched. checked.get(i) gives false
        // for the rest, including rows that were checked and then unchecked.
        SparseBooleanArray checked = listView.getCheckedItemPositions();
        for (int i = 0; i < identifies.size(); i++) {
            if (checked.get(i)) {
                select.add(identifies.get(i));
            }
        }
        // Example: with five friends listed and rows 0 and 3 checked, select holds identifies[0]
        // and identifies[3]. With nothing checked, a toast is shown and the screen stays open.
        if (select.isEmpty()) {
            ToastManager.makeToast(this, getString(R.string.choose_need_one));
            return;
        }
        Intent intent = new Intent();
        intent.putStringArrayListExtra("select", select);
        setResult(RESULT_OK, intent);
        finish();
    }
}
