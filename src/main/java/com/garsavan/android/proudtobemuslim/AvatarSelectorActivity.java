/*
 * Stores the chosen avatar number: the tapped view's text is parsed as an integer, saved under
 * "my_avatar" in the default preferences, and the screen then closes.
 */
package com.garsavan.android.proudtobemuslim;

import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.ActionBarActivity;
import android.view.View;
import android.widget.TextView;

public class AvatarSelectorActivity extends ActionBarActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_avatar_selector);
    }

    public void selectAvatar(View view) {
        // The tapped view must be a TextView whose text is a whole number, such as "2"; any other
        // text makes parseInt throw.
        int avatarId = Integer.parseInt(((TextView) view).getText().toString());
        PreferenceManager.getDefaultSharedPreferences(this).edit().putInt("my_avatar", avatarId).apply();
        finish();
    }
}
