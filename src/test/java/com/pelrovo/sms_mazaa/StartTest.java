/*
 * Covers the splash screen (Loading) and its hand-off to MainActivity. In the first test the
 * splash, launched with a message, waits 3 s, shows and clears its interstitial, starts
 * MainActivity and finishes; MainActivity then shows that message in a dialog. In the second test
 * a first splash is paused and resumed, which starts MainActivity at once. A later splash launched
 * from the menu starts nothing until its timer runs, passes its msg extra on to MainActivity, and
 * starts nothing more when paused and resumed again.
 */
package com.pelrovo.sms_mazaa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import java.time.Duration;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Rule
    public AppRule app = new AppRule();

    @Test
    public void splashOpensMainThroughTheInterstitialAndMainShowsTheMessage() {
        // The message given at launch is expected to reach MainActivity's dialog.
        Loading loading = AppRule.launch("Welcome back");
        // Advancing the clock by 3 s fires the splash timer that shows the ad and leads on to
        // MainActivity.
        shadowOf(loading.getMainLooper()).idleFor(Duration.ofSeconds(3));

        // Only the interstitial's show clears the loaded state that its load set.
        assertFalse(Loading.admob.isLoaded());
        Intent main = shadowOf(loading).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        // The splash finishes itself, so it is not left behind MainActivity.
        assertTrue(loading.isFinishing());

        Robolectric.buildActivity(MainActivity.class, main).setup();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The dialog shows the launch message in its standard message view.
        assertEquals("Welcome back", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
    }

    @Test
    public void aLaterSplashWaitsForItsTimerAndItsAdLeadsToMainWithTheMessage() {
        // The first splash is left and reopened, then its MainActivity opens the pictures.
        ActivityController<Loading> first = Robolectric.buildActivity(Loading.class).setup();
        // A pause and resume alone is enough for the first splash to start MainActivity; no looper
        // time is advanced.
        first.pause().resume();
        Intent main = shadowOf(first.get()).getNextStartedActivity();
        MainActivity menu = Robolectric.buildActivity(MainActivity.class, main).setup().get();
        menu.findViewById(R.id.picture).performClick();
        assertEquals(PictureSMS.class.getName(), shadowOf(menu).getNextStartedActivity().getComponent().getClassName());

        Intent launch = new Intent(menu, Loading.class).putExtra("msg", "Hello");
        ActivityController<Loading> splash = Robolectric.buildActivity(Loading.class, launch).setup();
        Loading later = splash.get();
        // Before its timer runs, the later splash has started nothing.
        assertNull(shadowOf(later).getNextStartedActivity());
        shadowOf(later.getMainLooper()).idleFor(Duration.ofSeconds(3));
        Intent next = shadowOf(later).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // The msg extra given to the splash is forwarded unchanged to MainActivity.
        assertEquals("Hello", next.getStringExtra("msg"));
        // Leaving after the ad was shown opens nothing more.
        splash.pause().resume();
        assertNull(shadowOf(later).getNextStartedActivity());
    }
}
