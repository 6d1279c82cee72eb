/*
 * Exercises UpdateSMS against the HTTP content server that AppRule provides. The static update()
 * helper, also used by SmsScreensTest, builds the activity and waits until a new AlertDialog
 * becomes the latest dialog. A first sync adds SMS and stores the server's time as last_sync. A
 * later sync applies deletions and a rename while reporting "No update available". An answer
 * missing its top_list leaves last_sync unchanged, and a stopped server produces an error dialog
 * whose OK button opens MainActivity.
 */
package com.pelrovo.sms_mazaa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.support.v7.app.AlertDialog;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class UpdateSMSTest {

    @Rule
    public AppRule app = new AppRule();

    private final Context context = RuntimeEnvironment.getApplication();

    /** Runs UpdateSMS until the server has answered and its summary dialog shows. */
    static UpdateSMS update() {
        // Keeps the dialog already showing, such as the previous update's summary, so that the
        // wait only ends on a new one.
        final Dialog before = ShadowDialog.getLatestDialog();
        UpdateSMS update = Robolectric.buildActivity(UpdateSMS.class).setup().get();
        // The summary comes after setup() returns, so the helper polls until a different dialog of
        // type AlertDialog is the latest.
        AppRule.waitFor(() -> ShadowDialog.getLatestDialog() != before
                && ShadowDialog.getLatestDialog() instanceof AlertDialog);
        return update;
    }

    private static String message() {
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString();
    }

    @Test
    public void updateStoresNewSmsThenAppliesDeletionsAndRenames() {
        // The server's current time is what a successful sync stores as last_sync.
        app.server().setNow("2026-02-01 00:00:00");
        update();
        String first = message();
        // One line per category with its count, in this order; startsWith also checks the order.
        assertTrue(first, first.startsWith("7 shayaris added to Love\n2 shayaris added to Friendship\n"
                + "2 shayaris added to Funny\n1 shayaris added to Good Morning\n2 shayaris added to Pyar\n"
                + "2 shayaris added to Dosti\n1 shayaris added to Purane\n"));
        assertTrue(first, first.contains("New SMS added to Love\n"));
        assertEquals("2026-02-01 00:00:00",
                PreferenceManager.getDefaultSharedPreferences(context).getString("last_sync", null));

        app.server().setNow("2026-04-01 00:00:00");
        update();
        // The second sync, at a later time, reports no update even though deletions and a rename
        // are applied below.
        assertEquals("No update available", message());
        ConnectionMonitor db = new ConnectionMonitor(context);
        db.openDatabse();
        // The deleted category goes with its SMS; the deleted SMS goes; the renamed one is renamed.
        assertEquals("", db.getCat(3));
        assertTrue(db.getAllSms(3).isEmpty());
        assertEquals(6, db.getAllSms(1).size());
        assertEquals("Yaari", db.getCat(6));
        // Love is down to 6 SMS, and its first remaining SMS has id 7.
        assertEquals(7, db.getAllSms(1).get(0).getSms_id());
        db.closeDatabse();
    }

    @Test
    public void anAnswerThatFailsPartwayKeepsTheLastSyncTime() throws Exception {
        app.server().setNow("2026-02-01 00:00:00");
        update();
        // Stopping the content server frees its port, so the broken server can bind to the same
        // address.
        app.server().stop();
        // An answer without its top_list, on the content server's port.
        HttpServer broken = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), AppRule.port()), 0);
        broken.createContext("/", exchange -> {
            // A successful response with sms_list and sync_time but no top_list, so the update
            // fails partway through.
            byte[] body = "{\"sms_list\":[],\"sync_time\":\"2026-04-01 00:00:00\"}".getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json");
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        broken.start();
        try {
            update();
        } finally {
            // Stopped in finally, so the port is released even if update() fails.
            broken.stop(0);
        }
        // last_sync still holds the first sync's time, because the failing answer did not
        // complete.
        assertEquals("2026-02-01 00:00:00",
                PreferenceManager.getDefaultSharedPreferences(context).getString("last_sync", null));
    }

    @Test
    public void serverDownIsReportedAndOkOpensMain() {
        app.server().stop();
        UpdateSMS update = update();
        // With no server the summary holds only the connection error, ending in a newline.
        assertEquals("Error in connecting to server\n", message());

        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Idling lets the OK button's handling run, so MainActivity has been started before it is
        // read.
        shadowOf(update.getMainLooper()).idle();
        Intent next = shadowOf(update).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
    }
}
