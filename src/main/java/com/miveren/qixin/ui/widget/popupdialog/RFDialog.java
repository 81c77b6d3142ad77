/*
 * Wraps an AlertDialog.Builder behind chained setters: the left button is the builder's negative
 * button and the right one its positive button. Setters must run before show, which builds and
 * displays a new dialog from the builder's current state each time it is called.
 */
package com.miveren.qixin.ui.widget.popupdialog;

import android.app.AlertDialog;
import android.content.Context;

/**
 * A message with a left and a right button; each runs its listener, if any, and closes the
 * dialog.
 */
public class RFDialog {
    public interface OnButtonClickListener {
        void onClick(RFDialog dialog);
    }

    private final AlertDialog.Builder builder;

    public RFDialog(Context context) {
        builder = new AlertDialog.Builder(context);
    }

    public RFDialog setContent(CharSequence content) {
        builder.setMessage(content);
        return this;
    }

    public RFDialog setLeftButton(CharSequence text, OnButtonClickListener listener) {
        // Each listener gets this wrapper, not the platform's DialogInterface, and RFDialog offers
        // no way to dismiss itself.
        builder.setNegativeButton(text, (d, which) -> {
            if (listener != null) {
                listener.onClick(this);
            }
        });
        return this;
    }

    public RFDialog setRightButton(CharSequence text, OnButtonClickListener listener) {
        builder.setPositiveButton(text, (d, which) -> {
            if (listener != null) {
                listener.onClick(this);
            }
        });
        return this;
    }

    public void show() {
        builder.show();
    }
}
