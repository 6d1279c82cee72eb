package com.pelrovo.sms_mazaa;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;

import contentserver.ContentServer;

import java.io.File;
import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * Runs the content server stand-in on the port of R.string.domain around each test, and starts
 * the app as its launcher does.
 */
public class AppRule extends ExternalResource {

    private ContentServer server;

    @Override
    protected void before() throws Throwable {
        server = start();
        // LocalBroadcastManager would keep an earlier test's application for the rest of the JVM.
        Field instance = LocalBroadcastManager.class.getDeclaredField("mInstance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    @Override
    protected void after() {
        server.stop();
    }

    static ContentServer start() throws Exception {
        ContentServer server = new ContentServer(new File("stubs/contentserver"), port());
        server.start();
        return server;
    }

    /** The content server's port, that of R.string.domain. */
    static int port() {
        return Uri.parse(RuntimeEnvironment.getApplication().getString(R.string.domain)).getPort();
    }

    ContentServer server() {
        return server;
    }

    /** Loading, started from the launcher intent with an extra msg when one is given. */
    static Loading launch(String msg) {
        Context context = RuntimeEnvironment.getApplication();
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        if (msg != null) {
            launch.putExtra("msg", msg);
        }
        return Robolectric.buildActivity(Loading.class, launch).setup().get();
    }

    /** Runs the main looper until the condition holds, for at most ten seconds. */
    static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10_000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        fail("condition not met within ten seconds");
    }
}
