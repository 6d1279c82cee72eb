/*
 * Checks that launching the splash screen (Loading) starts RegistrationIntentService, and that
 * running that service sets the SENT_TOKEN_TO_SERVER preference and sends exactly one local
 * REGISTRATION_COMPLETE broadcast, which the Loading in front also receives. The test registers
 * its own receiver before launching. It then takes the requested service intent from the shadow
 * application, runs onHandleIntent itself on the test thread, and drains the main looper before
 * asserting, so that queued broadcasts have been delivered.
 */
package com.pelrovo.sms_mazaa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.preference.PreferenceManager;
import android.support.v4.content.LocalBroadcastManager;

import java.util.ArrayList;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class RegistrationTest {

    @Rule
    public AppRule app = new AppRule();

    @Test
    public void loadingStartsRegistrationWhichStoresTheFlagAndBroadcasts() {
        Context context = RuntimeEnvironment.getApplication();
        final List<String> received = new ArrayList<>();
        // Registered before launch so that any broadcast sent while the service runs is counted;
        // the receiver only records each action it hears.
        LocalBroadcastManager.getInstance(context).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent intent) {
                received.add(intent.getAction());
            }
        }, new IntentFilter(QuickstartPreferences.REGISTRATION_COMPLETE));

        Loading loading = AppRule.launch(null);
        // Robolectric records the start request but does not run the service, so the intent is
        // taken here and the service is built and driven by hand.
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(RegistrationIntentService.class.getName(), started.getComponent().getClassName());
        Robolectric.buildIntentService(RegistrationIntentService.class, started).create().get().onHandleIntent(started);
        // LocalBroadcastManager hands broadcasts to receivers through a handler on the main
        // looper, so nothing reaches either receiver until the looper is idled.
        shadowOf(context.getMainLooper()).idle();

        assertTrue(PreferenceManager.getDefaultSharedPreferences(context)
                .getBoolean(QuickstartPreferences.SENT_TOKEN_TO_SERVER, false));
        // Exactly one: a second completion broadcast would show up here as a size of 2.
        assertEquals(1, received.size());
        // Loading's own receiver, registered while it is in front, heard it too.
        assertTrue(loading.sentToken);
    }
}
