/*
 * Drives the picture screens against the synced content of the local server: image cards that
 * share, set the wallpaper and save; e-cards that download their video once and share it;
 * favourite images; the ad card after the fifth card; and the category lists and menu of
 * PictureSMS. Each test starts with Loading launched, the sync finished, the splash passed,
 * started activities cleared, the static intask flag reset and external storage mounted. Category
 * 1 holds four images and then two e-cards, so its grid has images at 0 to 3, an e-card at 4, the
 * ad at 5 and the second e-card at 6.
 */
package com.pelrovo.sms_mazaa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.WallpaperManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Environment;
import android.provider.Settings;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.time.Duration;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PictureScreensTest {

    /**
     * Must match the port that AppRule reads from R.string.domain, where the content server
     * listens.
     */
    private static final String SERVER = "http://127.0.0.1:8765/";
    /** The host that LoadContent writes before the image paths of the sync. */
    private static final String SYNCED = "http://cms.content-host.example/";

    @Rule
    public AppRule app = new AppRule();

    private final Context context = RuntimeEnvironment.getApplication();
    private final ConnectionMonitorImages db = new ConnectionMonitorImages(context);

    /** The app as a user has it: started, its image content synced, past the splash, its storage mounted. */
    @Before
    public void start() {
        Loading loading = AppRule.launch(null);
        AppRule.waitFor(() -> {
            db.openDatabse();
            int count = db.getCount();
            db.closeDatabse();
            return count > 0;
        });
        // Three seconds of main-looper time take the app past its splash screen.
        shadowOf(loading.getMainLooper()).idleFor(Duration.ofSeconds(3));
        // Drops the activities started so far, so next() in a test sees only what that test
        // started.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        // intask is static and would carry a busy flag left by an earlier test into this one.
        SimpleCardStackAdapter.intask = false;
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    }

    private static Intent next() {
        // Removes and returns the oldest started activity not yet taken, or null when there is
        // none.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    private static ImageGrid grid(int cat_id) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ImageGrid.class).putExtra("cat_id", cat_id);
        return Robolectric.buildActivity(ImageGrid.class, intent).setup().get();
    }

    private static View card(Activity screen, int position) {
        GridView grid = screen.findViewById(R.id.grid);
        // Builds a fresh view for the position with no recycled view, apart from the views the
        // grid has laid out.
        return grid.getAdapter().getView(position, null, grid);
    }

    private File appFolder(String folder) {
        String name = context.getString(R.string.app_name);
        // The folder is the app name under external storage, then the app name, a space and the
        // folder; "Temp" gives the folder of files shared from image cards.
        return new File(Environment.getExternalStorageDirectory(), name + "/" + name + " " + folder);
    }

    /** Clicks a card button and waits until its task has run and shown its chooser. */
    private Intent clickAndWaitForChooser(View card, int button) {
        card.findViewById(button).performClick();
        // Peeks instead of taking, so the chooser intent is still there for next() to return.
        AppRule.waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        return next();
    }

    @Test
    public void imageCardsSaveShareAndSetTheWallpaperWithThePermission() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ImageGrid grid = grid(1);
        // Position 1 is the png image of category 1; position 0, used below, is the jpg.
        View png = card(grid, 1);

        png.findViewById(R.id.share).performClick();
        // The share task is still running, so this click is refused with a toast.
        png.findViewById(R.id.whatsapp).performClick();
        assertEquals("Please wait another task already in progress", ShadowToast.getTextOfLatestToast());
        AppRule.waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        // The started intent is the chooser; the share intent itself is its EXTRA_INTENT.
        Intent share = next().getParcelableExtra(Intent.EXTRA_INTENT);
        File shared = new File(((Uri) share.getParcelableExtra(Intent.EXTRA_STREAM)).getPath());
        assertEquals(appFolder("Temp"), shared.getParentFile());
        assertTrue(shared.getName().endsWith(".png"));
        assertTrue(shared.length() > 0);

        Intent fb = clickAndWaitForChooser(png, R.id.fb).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("com.facebook.katana", fb.getPackage());
        Intent whatsapp = clickAndWaitForChooser(png, R.id.whatsapp).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("com.whatsapp", whatsapp.getPackage());

        png.findViewById(R.id.wall).performClick();
        AppRule.waitFor(() -> "Image set as wallpaper".equals(ShadowToast.getTextOfLatestToast()));
        // The wallpaper manager's shadow holds the bitmap that was set as the system wallpaper.
        assertNotNull(shadowOf(WallpaperManager.getInstance(context)).getBitmap(WallpaperManager.FLAG_SYSTEM));

        // A .jpg image is saved under the typed name with its own extension.
        card(grid, 0).findViewById(R.id.save).performClick();
        AlertDialog prompt = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) prompt.findViewById(R.id.editTextDialogUserInput)).setText("sunset");
        // The positive button saves under the typed name, and the file takes the image's own .jpg
        // extension.
        prompt.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        AppRule.waitFor(() -> "Image saved to the Gallery".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(new File(appFolder("Images"), "sunset.jpg").length() > 0);
    }

    @Test
    public void anImageThatCannotBeFetchedIsNeitherSharedNorSetNorSaved() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // A working image first leaves a different toast as the latest, so the fetch-failure check
        // cannot pass on an old toast.
        card(grid(1), 1).findViewById(R.id.wall).performClick();
        AppRule.waitFor(() -> "Image set as wallpaper".equals(ShadowToast.getTextOfLatestToast()));
        db.openDatabse();
        // Category 60 gets one image whose every path names a file the server cannot supply.
        db.addImage(90, 60, SERVER + "app_images/gone.png", SERVER + "app_images/gone.png", SERVER + "app_images/gone.png", 90, 1);
        db.closeDatabse();
        View gone = card(grid(60), 0);

        for (int button : new int[] { R.id.share, R.id.wall }) {
            gone.findViewById(button).performClick();
            // intask turns false once the task is over, whether it failed or not.
            AppRule.waitFor(() -> !SimpleCardStackAdapter.intask);
            assertEquals("Unable to fetch image from server", ShadowToast.getTextOfLatestToast());
        }
        // Neither failure started a chooser or any other activity.
        assertNull(next());
        gone.findViewById(R.id.save).performClick();
        AlertDialog prompt = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) prompt.findViewById(R.id.editTextDialogUserInput)).setText("gone");
        prompt.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Saving reports its own failure toast.
        AppRule.waitFor(() -> "Image could not be saved".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void withoutThePermissionTheSnackbarActionOpensTheAppSettings() {
        ImageGrid grid = grid(1);
        // Uses the child laid out on the screen, so the snackbar it raises is found under the
        // activity's decor view.
        View card = ((GridView) grid.findViewById(R.id.grid)).getChildAt(0);
        card.findViewById(R.id.share).performClick();
        // Runs the posted work that shows the snackbar.
        shadowOf(grid.getMainLooper()).idle();
        View root = grid.getWindow().getDecorView();
        assertEquals(context.getString(R.string.storage_deied),
                ((TextView) root.findViewById(R.id.snackbar_text)).getText().toString());
        root.findViewById(R.id.snackbar_action).performClick();
        // The action opens this app's details page in the system settings, and nothing else is
        // started.
        Intent settings = next();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        assertEquals("package:" + context.getPackageName(), settings.getDataString());
        assertNull(next());
    }

    @Test
    public void eCardsDownloadTheirVideoOnceAndShareIt() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ImageGrid grid = grid(1);
        View wishes = card(grid, 4);
        // An e-card shows its gif container.
        assertEquals(View.VISIBLE, wishes.findViewById(R.id.gif_con).getVisibility());

        Intent share = clickAndWaitForChooser(wishes, R.id.share).getParcelableExtra(Intent.EXTRA_INTENT);
        Uri video = share.getParcelableExtra(Intent.EXTRA_STREAM);
        // The video's length equals that of the file the server serves, so it was saved whole.
        assertEquals(new File(appFolder("Media"), "wishes.mp4").getPath(), video.getPath());
        assertEquals(new File("stubs/contentserver/files/ecards/wishes.mp4").length(), new File(video.getPath()).length());
        // Position 6 is the second e-card, after the ad card at 5; sharing it stores hello.mp4
        // too.
        Intent whatsapp = clickAndWaitForChooser(card(grid, 6), R.id.whatsapp).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("com.whatsapp", whatsapp.getPackage());
        assertTrue(new File(appFolder("Media"), "hello.mp4").exists());

        // Stored videos are shared again without the server.
        app.server().stop();
        // With the server stopped, the stored video is shared at once, with no wait, under the
        // same Uri.
        wishes.findViewById(R.id.fb).performClick();
        Intent fb = next().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("com.facebook.katana", fb.getPackage());
        assertEquals(video, fb.getParcelableExtra(Intent.EXTRA_STREAM));

        db.openDatabse();
        // Category 60 starts without e-cards, so the one added next is its only card.
        assertTrue(db.getECards(60).isEmpty());
        db.addECard(9, 60, SERVER + "ecards/hello.gif", SERVER + "ecards/other.mp4");
        db.closeDatabse();
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
        // With no active network and other.mp4 never downloaded, sharing is refused at once with a
        // toast.
        card(grid(60), 0).findViewById(R.id.share).performClick();
        assertEquals("Please connect to internet to share this file", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void anECardDownloadCutShortLeavesNoVideoAndSharesNothing() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // A server that sends the first chunk of the video and then drops the connection.
        try (ServerSocket cut = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            // Passing 0 put the listening socket on a free loopback port.
            new Thread(() -> {
                try (Socket socket = cut.accept()) {
                    socket.getInputStream().read(new byte[4096]);
                    // Sends the headers and one 10-byte chunk (size a in hex) without the closing
                    // zero-size chunk; then the socket closes, so the body ends too early.
                    socket.getOutputStream().write("HTTP/1.1 200 OK\r\nTransfer-Encoding: chunked\r\n\r\na\r\n0123456789\r\n"
                            .getBytes(StandardCharsets.US_ASCII));
                } catch (IOException e) {
                    throw new UncheckedIOException(e);
                }
            }).start();
            db.openDatabse();
            db.addECard(9, 60, SERVER + "ecards/hello.gif", "http://127.0.0.1:" + cut.getLocalPort() + "/cut.mp4");
            db.closeDatabse();
            card(grid(60), 0).findViewById(R.id.share).performClick();
            AppRule.waitFor(() -> "Unable to download the file".equals(ShadowToast.getTextOfLatestToast()));
        }
        // A kept partial file would later be shared as if it were complete, since stored videos
        // are shared without the server.
        assertFalse(new File(appFolder("Media"), "cut.mp4").exists());
        assertNull(next());
    }

    @Test
    public void favouriteImagesShowWithTheirOwnImageAndPreview() {
        // Marks the png image of category 1 as a favourite.
        card(grid(1), 1).findViewById(R.id.ad_fav).performClick();
        assertEquals("Image added to Favourites", ShadowToast.getTextOfLatestToast());

        // cat_id -1 makes ImageGrid list the favourite images instead of a category.
        GridView favourites = (GridView) grid(-1).findViewById(R.id.grid);
        assertEquals(1, favourites.getAdapter().getCount());
        OnlineImages favourite = ((CardModel) favourites.getAdapter().getItem(0)).getImage();
        assertEquals(SYNCED + "app_images/one.png", favourite.getImage());
        // The favourite keeps both paths of the image, with the synced host in front, and the two
        // differ: one.png is shown and two.jpg is the preview.
        assertEquals(SYNCED + "app_images/two.jpg", favourite.getPreview());
    }

    @Test
    public void anAdCardFollowsTheFifthCardAndAnEmptyOneAsksForMoreAds() {
        ImageGrid grid = grid(1);
        GridView cards = grid.findViewById(R.id.grid);
        // Four images and two e-cards give six cards, and the ad card follows the fifth (i = 4,
        // since (4 + 1) % 5 == 0), making seven.
        assertEquals(4 + 2 + 1, cards.getAdapter().getCount());
        ViewGroup ad = (ViewGroup) card(grid, 5).findViewById(R.id.ad_con);
        assertEquals("Ad", ((TextView) ad.getChildAt(0)).getText().toString());

        // Takes every native ad the ads manager holds, so the next ad card has none to show.
        while (Loading.adsManager.nextNativeAd() != null) {
        }
        ViewGroup empty = (ViewGroup) card(grid, 5).findViewById(R.id.ad_con);
        assertEquals(0, empty.getChildCount());
        // Drawing the empty ad card made another ad available.
        assertNotNull(Loading.adsManager.nextNativeAd());

        // An e-card drawn into the ad card's view shows its buttons and no ad.
        View ecard = cards.getAdapter().getView(6, card(grid, 5), cards);
        // Drawing the e-card at 6 into the ad card's recycled view must show the card buttons
        // again and hide the ad container.
        assertEquals(View.VISIBLE, ecard.findViewById(R.id.optiobs).getVisibility());
        assertEquals(View.GONE, ecard.findViewById(R.id.ad_con).getVisibility());
    }

    @Test
    public void pictureSmsListsBothLanguagesCategoriesAndOpensTheirGrid() {
        PictureSMS pictures = Robolectric.buildActivity(PictureSMS.class).setup().get();
        // The two lists sit side by side in R.id.listbuddies, language 1 on the left and language
        // 2 on the right.
        ViewGroup buddies = pictures.findViewById(R.id.listbuddies);
        ListView left = (ListView) buddies.getChildAt(0);
        ListView right = (ListView) buddies.getChildAt(1);
        String[][] names = { { "Love Pictures", "Good Night" }, { "Tyohar", "Shubh Prabhat" } };
        ListView[] lists = { left, right };
        for (int side = 0; side < 2; side++) {
            for (int i = 0; i < 2; i++) {
                View row = lists[side].getAdapter().getView(i, null, lists[side]);
                assertEquals(names[side][i], ((TextView) row.findViewById(R.id.cat_name)).getText().toString());
            }
        }
        // Positions loop: the fourth row on the left is the second category again.
        shadowOf(left).performItemClick(3);
        // With two categories on the left, position 3 is 3 mod 2 = 1, the second category: cat_id
        // 2 of language 1.
        Intent grid = next();
        assertEquals(ImageGrid.class.getName(), grid.getComponent().getClassName());
        assertEquals(2, grid.getIntExtra("cat_id", 0));
        assertEquals(1, grid.getIntExtra("lang_id", 0));
        shadowOf(right).performItemClick(0);
        grid = next();
        // Tyohar, first on the right, has cat_id 4.
        assertEquals(4, grid.getIntExtra("cat_id", 0));
        assertEquals(2, grid.getIntExtra("lang_id", 0));
    }

    @Test
    public void pictureSmsMenuItemsStartTheirIntents() {
        PictureSMS pictures = Robolectric.buildActivity(PictureSMS.class).setup().get();
        shadowOf(pictures).clickMenuItem(R.id.fav);
        // The favourites item is started for a result with cat_id -1, unlike the other items.
        assertEquals(-1, shadowOf(pictures).getNextStartedActivityForResult().intent.getIntExtra("cat_id", 0));
        int[] items = { R.id.fblike, R.id.rateus, R.id.refer, R.id.moreapps };
        String[] targets = { "https://www.facebook.com/examplepage", "market://details?id=com.pelrovo.sms_mazaa",
                "sms:", "http://short.example/more" };
        for (int i = 0; i < items.length; i++) {
            shadowOf(pictures).clickMenuItem(items[i]);
            Intent intent = next();
            assertEquals(Intent.ACTION_VIEW, intent.getAction());
            assertEquals(targets[i], intent.getDataString());
        }
        shadowOf(pictures).clickMenuItem(R.id.home);
        Intent home = next();
        assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
        // Home brings back the MainActivity below with FLAG_ACTIVITY_CLEAR_TOP alone, and the
        // picture screen finishes itself.
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP, home.getFlags());
        assertTrue(pictures.isFinishing());
    }
}
