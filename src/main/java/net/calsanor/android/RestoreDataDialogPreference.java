/*
 * Shows a dialog holding the restore message and, once the user confirms, records a "RESTORED"
 * flag in the default shared preferences and closes the screen that hosts it. Cancelling changes
 * nothing, and the context must be an Activity because confirming casts it to one in order to
 * finish it.
 */
package net.calsanor.android;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.preference.DialogPreference;
import android.preference.PreferenceManager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

public class RestoreDataDialogPreference extends DialogPreference {
    public RestoreDataDialogPreference(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public RestoreDataDialogPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected View onCreateDialogView() {
        LinearLayout.LayoutParams p = 
            new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                                          ViewGroup.LayoutParams.WRAP_CONTENT);
        // Margins are in pixels: 20 left and right, 15 top and bottom around the message.
        p.setMargins(20, 15, 20, 15);

        TextView tv = new TextView(getContext());
        tv.setLayoutParams(p);
        tv.setText(getContext().getString(R.string.restore_msg));
        
        LinearLayout layout = new LinearLayout(getContext());
        layout.addView(tv);

        return layout;
    }

    @Override
    protected void onDialogClosed(boolean positiveResult) {
        if(positiveResult){
            SharedPreferences pre = 
                PreferenceManager.getDefaultSharedPreferences(getContext());
            SharedPreferences.Editor editor = pre.edit();
            editor.putBoolean("RESTORED", true);
            // commit writes synchronously, so the flag is stored before the activity is finished
            // below.
            editor.commit();

            ((Activity)getContext()).finish();
        }

        // The base class runs on both confirm and cancel.
        super.onDialogClosed(positiveResult);
    }
}
