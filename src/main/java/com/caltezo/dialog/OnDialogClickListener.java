package com.caltezo.dialog;

/** ShowDialog's button clicks: "SURE" for ok, "CANEL" for cancel. */
public interface OnDialogClickListener {
    void onClick(String tag);
}
