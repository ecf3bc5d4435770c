// Stand-in for the Tencent IM demo's NotifyDialog (a demo module no registry serves): a message with an OK button.
package com.tencent.qcloud.ui;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;

public class NotifyDialog extends DialogFragment {
    private String message = "";
    private DialogInterface.OnClickListener okListener;

    public void show(String message, FragmentManager fragmentManager, DialogInterface.OnClickListener okListener) {
        this.message = message;
        this.okListener = okListener;
        show(fragmentManager, "NotifyDialog");
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new AlertDialog.Builder(getActivity())
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, okListener)
                .create();
    }
}
