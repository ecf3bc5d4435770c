/*
 * Draws Contact items into item_childmember rows, each showing an avatar, the name, and the
 * company with the position. getPositionForSection finds the row where a letter's block starts, so
 * it expects the list to be sorted already, for example with PinyinComparator.
 */
package com.caltara.test.ewatersys.im.quick;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.caltara.test.ewatersys.R;

import java.util.List;

/**
 * 推荐好友列表：头像、姓名与公司职位，按首字母分段
 */
public class ContactAdapter extends ArrayAdapter<Contact> {

    /**
     * contacts must be sorted so each first letter forms one block.
     */
    public ContactAdapter(Context context, List<Contact> contacts) {
        super(context, R.layout.item_childmember, contacts);
    }

    /**
     * The position of the first contact filed under the letter, or -1 when there is none.
     */
    public int getPositionForSection(int section) {
        // Scans from the top and returns the first match. With contacts sorted so a letter's
        // entries sit together, this gives the first row of that letter's block; for example,
        // section 'B' finds the first contact whose firstLetter starts with 'B'.
        for (int i = 0; i < getCount(); i++) {
            String letter = getItem(i).getFirstLetter();
            if (!TextUtils.isEmpty(letter) && letter.charAt(0) == section) return i;
        }
        return -1;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused as it is, so every view below is set again to overwrite what
        // the previous contact left.
        View view = convertView != null ? convertView : LayoutInflater.from(getContext()).inflate(R.layout.item_childmember, parent, false);
        Contact contact = getItem(position);
        ImageView avatar = (ImageView) view.findViewById(R.id.civ_avatar);
        // With no avatar URL the default head drawable is shown; otherwise Glide loads the URL
        // into the same ImageView.
        if (TextUtils.isEmpty(contact.getAvatar())) avatar.setImageResource(R.drawable.default_head);
        else Glide.with(getContext()).load(contact.getAvatar()).into(avatar);
        ((TextView) view.findViewById(R.id.name)).setText(contact.getName());
        // A null company becomes "" so the row never shows "null". Company "A" with position "B"
        // gives "A B", and company "A" with an empty position gives "A".
        String company = contact.getCompany() == null ? "" : contact.getCompany();
        ((TextView) view.findViewById(R.id.userId)).setText(TextUtils.isEmpty(contact.getPosit()) ? company : company + " " + contact.getPosit());
        // The selection tag in this layout is always hidden, because this list offers no
        // selection.
        view.findViewById(R.id.chooseTag).setVisibility(View.GONE);
        return view;
    }
}
