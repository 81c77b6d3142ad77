/*
 * Stand-in for the customer-service SDK (not served): opens a plain screen with the given title
 * and where the consultation came from.
 */
package com.qiyukf.unicorn.api;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

public class Unicorn {
    public static void openServiceActivity(Context context, String title, ConsultSource source) {
        Intent intent = new Intent(context, ServiceActivity.class)
                .putExtra("title", title)
                .putExtra("source", source.sourceTitle + "\n" + source.custom);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * The stand-in's service screen.
     */
    public static class ServiceActivity extends Activity {
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setTitle(getIntent().getStringExtra("title"));
            TextView text = new TextView(this);
            text.setText(getIntent().getStringExtra("title") + "\n" + getIntent().getStringExtra("source"));
            setContentView(text);
        }
    }
}
