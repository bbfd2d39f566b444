/*
 * Runs the info screen, where taps on the avatar, rate, share and companion-app rows each start an
 * activity or intent. Every row except the avatar row also logs a user-action event through the
 * shared BMTracker instance. onCreate wires the listeners and fills in the version label once.
 * onResume redraws the avatar icon from shared preferences each time the screen returns to the
 * front, so a choice made in AvatarSelectorActivity shows up on return.
 */
package com.garsavan.android.proudtobemuslim;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.ActionBarActivity;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

public class SettingsActivity extends ActionBarActivity {
    /**
     * Assigned in onCreate and read in onResume; the lifecycle runs onCreate first, so the field
     * is set by the time onResume uses it.
     */
    private TextView avatarTextView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);
        avatarTextView = (TextView) findViewById(R.id.avatarTextView);

        avatarTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(SettingsActivity.this, AvatarSelectorActivity.class));
            }
        });
        findViewById(R.id.rateAppTextView).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.ptbm_playstore_url))));
                BMTracker.getSharedInstance().trackEvent(SettingsActivity.this, "UserAction", "InfoScreen_Rate", null, null);
            }
        });

        findViewById(R.id.shareAppTextView).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareApp(SettingsActivity.this);
                BMTracker.getSharedInstance().trackEvent(SettingsActivity.this, "UserAction", "InfoScreen_Share", null, null);
            }
        });

        TextView muslimProTextView = (TextView) findViewById(R.id.launchMPTextView);
        // The label is chosen only once, at creation, but the click handler checks the install
        // state again. A tap therefore opens or downloads correctly even if the app was installed
        // or removed while this screen stayed open.
        muslimProTextView.setText(isMuslimProInstalled() ? R.string.launch_muslimpro : R.string.download_muslimpro);
        muslimProTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isMuslimProInstalled()) {
                    startActivity(getPackageManager().getLaunchIntentForPackage("com.garsavan.android.muslimpro"));
                    BMTracker.getSharedInstance().trackEvent(SettingsActivity.this, "UserAction", "InfoScreen_OpenMP", null, null);
                } else {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.mp_playstore_url))));
                    BMTracker.getSharedInstance().trackEvent(SettingsActivity.this, "UserAction", "InfoScreen_DownloadMP", null, null);
                }


            }
        });

        // These fallbacks are used if the package lookup throws. The label is then formatted with
        // "1.0" and 1.
        String versionName = "1.0";
        int versionCode = 1;
        try {
            versionName = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
            versionCode = getPackageManager().getPackageInfo(getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        TextView versionInfoTextView = (TextView) findViewById(R.id.versionInfoTextView);
        versionInfoTextView.setText(getString(R.string.version_label, versionName, versionCode));
    }

    /**
     * Asks the package manager for the companion package's info. NameNotFoundException means it is
     * absent. The flag starts true, and only the catch clears it.
     */
    private boolean isMuslimProInstalled() {
        boolean installed = true;
        try {
            getPackageManager().getPackageInfo("com.garsavan.android.muslimpro", PackageManager.GET_ACTIVITIES);
        } catch (PackageManager.NameNotFoundException e) {
            installed = false;
        }
        return installed;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The avatar choice is read again on every resume. For example, a stored id of 3 maps to
        // the drawable name "pin_blue_3", and the default of 0 maps to "pin_blue_0". If no
        // drawable has that name, getIdentifier returns 0, which sets no left drawable.
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        int avatarId = prefs.getInt("my_avatar", 0);
        String mapAvatar = "pin_blue_" + avatarId;
        int res = getResources().getIdentifier(mapAvatar, "drawable", getPackageName());
        avatarTextView.setCompoundDrawablesWithIntrinsicBounds(res, 0, 0, 0);
        // getDimension returns pixels as a float, and the cast drops the fraction.
        int padding = (int) getResources().getDimension(R.dimen.avatar_padding);
        avatarTextView.setCompoundDrawablePadding(padding);
    }

    @Override
    public void onStart() {
        super.onStart();
        BMTracker.getSharedInstance().onStartActivity(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // This close event fires whenever the activity is destroyed, including when the system
        // recreates it.
        BMTracker.getSharedInstance().trackEvent(SettingsActivity.this, "UserAction", "InfoScreen_Close", null, null);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The action-bar home/up button just finishes this screen and returns to whatever is below
        // it on the back stack.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Static, so callers can share the app with any Context. The body string is formatted around
     * the app URL resource, and the chooser is titled from share_intent_title.
     */
    public static void shareApp(Context context) {
        Intent sharingIntent = new Intent(Intent.ACTION_SEND);
        sharingIntent.setType("text/plain");
        sharingIntent.putExtra(Intent.EXTRA_TEXT, context.getString(R.string.share_intent_body, context.getString(R.string.ptbm_url)));
        context.startActivity(Intent.createChooser(sharingIntent, context.getResources().getString(R.string.share_intent_title)));
    }
}
