// Stand-in for the Tencent IM demo's ListPickerDialog (a demo module no registry serves): a dialog listing strings to pick one.
package com.tencent.qcloud.ui;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;

public class ListPickerDialog extends DialogFragment {
    private String[] list = new String[0];
    private DialogInterface.OnClickListener listener;

    /**
     * The listener gets the index of the picked entry.
     */
    public void show(String[] list, FragmentManager fragmentManager, DialogInterface.OnClickListener listener) {
        this.list = list;
        this.listener = listener;
        show(fragmentManager, "ListPickerDialog");
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new AlertDialog.Builder(getActivity()).setItems(list, listener).create();
    }
}
