/*
 * Stand-in for the maker's widget library (com.raltedex.fwidget), which can't be had: the one loading dialog that
 * is shown while a request runs.
 */
package com.raltedex.fwidget.view;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.widget.ProgressBar;

public class JHDialog extends DialogFragment {

    private static JHDialog sDialog;

    public static JHDialog getInstance(FragmentManager fm, String tag) {
        dismissDialog();
        sDialog = new JHDialog();
        sDialog.setCancelable(false);
        fm.beginTransaction().add(sDialog, tag).commitAllowingStateLoss();
        return sDialog;
    }

    public static void dismissDialog() {
        if (sDialog != null) {
            sDialog.dismissAllowingStateLoss();
            sDialog = null;
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(getActivity());
        dialog.setContentView(new ProgressBar(getActivity()));
        return dialog;
    }
}
