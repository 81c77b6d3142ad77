/*
 * Holds the message, button label and listener until show, which builds a new non-cancellable
 * dialog from them. Setters called later do not change a dialog already shown, and neither back
 * nor an outside touch closes it.
 */
package com.miveren.qixin.ui.widget.popupdialog;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;

/**
 * A message with one button; the button runs its listener and closes the dialog.
 */
public class RFSingleButtonDialog {
    private final Context context;
    private CharSequence content;
    private CharSequence buttonText;
    private View.OnClickListener listener;
    private AlertDialog dialog;

    public RFSingleButtonDialog(Context context) {
        this.context = context;
    }

    public RFSingleButtonDialog setContent(CharSequence content) {
        this.content = content;
        return this;
    }

    public RFSingleButtonDialog setNegativeButton(CharSequence text, View.OnClickListener listener) {
        this.buttonText = text;
        this.listener = listener;
        return this;
    }

    public void show() {
        dialog = new AlertDialog.Builder(context)
                .setMessage(content)
                .setCancelable(false)
                .setNegativeButton(buttonText, null)
                .create();
        dialog.show();
        // getButton returns the button only after show; setting the button's own click listener
        // bypasses the builder's automatic dismiss, so close() dismisses the dialog after the
        // listener runs.
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setOnClickListener(v -> {
            if (listener != null) {
                listener.onClick(v);
            }
            close();
        });
    }

    public boolean isShowing() {
        return dialog != null && dialog.isShowing();
    }

    public void close() {
        if (isShowing()) {
            dialog.dismiss();
        }
    }
}
