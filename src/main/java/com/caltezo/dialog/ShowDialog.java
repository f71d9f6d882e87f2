/*
 * Builds a two-button AlertDialog inside a DialogFragment. newInstance() stores four strings in
 * the arguments Bundle, and onCreateDialog() reads them back from it. One click handler serves
 * both buttons and tells them apart by the which code it receives.
 */
package com.caltezo.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;

/**
 * A title, a message and two buttons. Each button dismisses the dialog and reports "SURE" (ok) or
 * "CANEL" (cancel) to the listener.
 */
public class ShowDialog extends DialogFragment {

    /**
     * Bundle keys shared by newInstance() and onCreateDialog(); the two must use the same
     * constants.
     */
    private static final String TITLE = "title";
    private static final String MESSAGE = "message";
    private static final String OK = "ok";
    private static final String CANCEL = "cancel";

    /**
     * Not part of the arguments; a fragment the system recreates is a new instance, so this starts
     * null there and must be set again.
     */
    private OnDialogClickListener listener;

    /**
     * Values travel in the arguments rather than a constructor because the system recreates
     * fragments through the no-argument constructor and restores only the arguments.
     */
    public static ShowDialog newInstance(String title, String message, String okText, String cancelText) {
        Bundle args = new Bundle();
        args.putString(TITLE, title);
        args.putString(MESSAGE, message);
        args.putString(OK, okText);
        args.putString(CANCEL, cancelText);
        ShowDialog dialog = new ShowDialog();
        dialog.setArguments(args);
        return dialog;
    }

    /** May be set after show(): it is read at click time. */
    public void setOnDialogClickListener(OnDialogClickListener listener) {
        this.listener = listener;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Bundle args = getArguments();
        DialogInterface.OnClickListener click = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Dismisses before reporting, so the dialog closes whether or not a listener is
                // set.
                dismiss();
                if (listener != null) {
                    // Any button other than the positive one, here only the negative, reports
                    // "CANEL".
                    listener.onClick(which == DialogInterface.BUTTON_POSITIVE ? "SURE" : "CANEL");
                }
            }
        };
        return new AlertDialog.Builder(requireContext())
                .setTitle(args.getString(TITLE))
                .setMessage(args.getString(MESSAGE))
                .setPositiveButton(args.getString(OK), click)
                .setNegativeButton(args.getString(CANCEL), click)
                .create();
    }
}
