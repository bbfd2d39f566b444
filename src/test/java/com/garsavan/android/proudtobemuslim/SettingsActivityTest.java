/*
 * Robolectric tests drive a SettingsActivity, click its rows, and check both the intents it starts
 * and the records BMTracker writes to the log. The click helper performs a click, asserts that the
 * matching UserAction event was logged with a null label and value, and returns the next started
 * intent. The tests cover the launcher entry and version line, the home button closing the screen,
 * and the rate and share intents. They also cover the companion-app row switching from download to
 * open once a launcher activity exists for that package, and the avatar round trip through
 * preferences.
 */
package com.garsavan.android.proudtobemuslim;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.*;
import android.preference.PreferenceManager;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {
    /**
     * JUnit makes a new test instance per method, so each test gets its own activity, already
     * created, started and resumed by setup().
     */
    private final ActivityController<SettingsActivity> controller = Robolectric.buildActivity(SettingsActivity.class).setup();
    private final SettingsActivity activity = controller.get();

    private String text(SettingsActivity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /**
     * The tag's whole log list is checked as one string, so the record only has to appear
     * somewhere in it.
     */
    private void assertTracked(String record) {
        assertTrue(ShadowLog.getLogsForTag("BMTracker").toString().contains(record));
    }

    /**
     * For action "InfoScreen_Rate" the expected record is "event UserAction InfoScreen_Rate null
     * null"; the returned intent is null if the click started nothing.
     */
    private Intent click(int id, String action) {
        activity.findViewById(id).performClick();
        assertTracked("event UserAction " + action + " null null");
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void launcherOpensScreenUntilHomeClosesIt() {
        Intent launch = activity.getPackageManager().getLaunchIntentForPackage(activity.getPackageName());
        assertEquals(new ComponentName(activity, SettingsActivity.class), launch.getComponent());
        assertEquals("Version 2.1 (21)", text(activity, R.id.versionInfoTextView));
        assertTracked("start SettingsActivity");

        assertTrue(activity.onOptionsItemSelected(new RoboMenuItem(android.R.id.home)));
        assertTrue(activity.isFinishing());
        // The close record is checked after destroy, so it may come from either the home press or
        // teardown.
        controller.destroy();
        assertTracked("InfoScreen_Close");
    }

    @Test
    public void rateAndShare() {
        Intent rate = click(R.id.rateAppTextView, "InfoScreen_Rate");
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        assertEquals(activity.getString(R.string.ptbm_playstore_url), rate.getDataString());

        Intent chooser = click(R.id.shareAppTextView, "InfoScreen_Share");
        // The chooser wraps the real send intent as its EXTRA_INTENT.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(activity.getString(R.string.share_intent_title), chooser.getStringExtra(Intent.EXTRA_TITLE));
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("text/plain", send.getType());
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains(activity.getString(R.string.ptbm_url)));
    }

    @Test
    public void companionRowDownloadsThenOpensApp() {
        assertEquals(activity.getString(R.string.download_muslimpro), text(activity, R.id.launchMPTextView));
        // No activity exists yet for the companion package, so the row offers a download and opens
        // its store page.
        assertEquals(activity.getString(R.string.mp_playstore_url), click(R.id.launchMPTextView, "InfoScreen_DownloadMP").getDataString());

        ComponentName main = new ComponentName("com.garsavan.android.muslimpro", "Main");
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        // Registering a launcher activity under that package lets the package manager resolve it,
        // which turns the row into an open action.
        shadowOf(activity.getPackageManager()).addActivityIfNotPresent(main);
        shadowOf(activity.getPackageManager()).addIntentFilterForActivity(main, launcher);
        assertEquals(main, click(R.id.launchMPTextView, "InfoScreen_OpenMP").getComponent());
        // The launch label is checked on a newly set up activity, not on the first one.
        assertEquals(activity.getString(R.string.launch_muslimpro), text(Robolectric.setupActivity(SettingsActivity.class), R.id.launchMPTextView));
    }

    @Test
    public void chosenAvatarShowsOnReturn() {
        TextView row = (TextView) activity.findViewById(R.id.avatarTextView);
        assertNull(row.getCompoundDrawables()[0]);
        row.performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        AvatarSelectorActivity selector = Robolectric.buildActivity(AvatarSelectorActivity.class, intent).setup().get();
        assertEquals(new ComponentName(activity, AvatarSelectorActivity.class), intent.getComponent());
        // Tapping avatar2 is expected to store 2, so that view's text must read "2" for
        // selectAvatar to parse.
        selector.findViewById(R.id.avatar2).performClick();
        assertEquals(2, PreferenceManager.getDefaultSharedPreferences(activity).getInt("my_avatar", 0));
        assertTrue(selector.isFinishing());

        // After pause and resume, the row shows pin_blue_2 for avatar 2 on its left, spaced by
        // avatar_padding truncated to whole pixels.
        controller.pause().resume();
        assertEquals(R.drawable.pin_blue_2, shadowOf(row.getCompoundDrawables()[0]).getCreatedFromResId());
        assertEquals((int) activity.getResources().getDimension(R.dimen.avatar_padding), row.getCompoundDrawablePadding());
    }
}
