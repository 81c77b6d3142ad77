/*
 * A plain ProgressDialog subclass; all setup goes through the platform's own methods.
 */
package com.miveren.qixin.ui.widget.popupdialog;

import android.app.ProgressDialog;
import android.content.Context;

public class RFProgressDialog extends ProgressDialog {
    public RFProgressDialog(Context context) {
        super(context);
    }
}
