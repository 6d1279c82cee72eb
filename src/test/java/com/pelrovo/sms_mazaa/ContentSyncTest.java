/*
 * Runs the app against the local content server and checks what its first image sync stores: the
 * categories of languages 1 and 2 in order, the images and e-cards, and the highest ids. A second
 * sync must ask only for newer rows and add none, and with no network nothing is stored.
 */
package com.pelrovo.sms_mazaa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;

import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ContentSyncTest {

    @Rule
    public AppRule app = new AppRule();

    private final Context context = RuntimeEnvironment.getApplication();
    private final ConnectionMonitorImages db = new ConnectionMonitorImages(context);

    /**
     * Opens and closes the database on every call so waitFor can poll it while the sync writes.
     */
    private int imageCount() {
        db.openDatabse();
        int count = db.getCount();
        db.closeDatabse();
        return count;
    }

    @Test
    public void startStoresTheServersImageContentOfLanguagesOneAndTwoOnce() {
        AppRule.launch(null);
        AppRule.waitFor(() -> imageCount() > 0);

        db.openDatabse();
        List<CategoryImages> english = db.getCategory(1, 1);
        List<CategoryImages> hindi = db.getCategory(2, 1);
        assertEquals("Love Pictures", english.get(0).getCat_name());
        assertEquals("Good Night", english.get(1).getCat_name());
        // Category image paths are stored with the synced host in front, while the e-card links
        // below keep the local server address.
        assertEquals("http://cms.content-host.example/app_images/one.png", english.get(0).getCat_img());
        // Tyohar is on top; its empty top-list image stays empty.
        assertEquals("Tyohar", hindi.get(0).getCat_name());
        assertEquals("", hindi.get(0).getCat_img());
        assertEquals(2, hindi.size());
        // Language 3 is left out: its category and its image.
        assertTrue(db.getCategory(3, 1).isEmpty());
        assertEquals(7, db.getCount());
        assertEquals(7, db.getLastImage());
        List<Ecard> ecards = db.getECards(1);
        assertEquals("http://127.0.0.1:8765/ecards/wishes.gif", ecards.get(0).getEcard_gif());
        assertEquals(3, db.getLastECard());
        db.closeDatabse();

        // The next sync asks only for what is newer and adds nothing twice.
        LoadContent again = new LoadContent(context);
        again.loadImages(context.getString(R.string.url2));
        // The request carries the highest stored ids: category 4, image 7 and e-card 3.
        String asked = again.params.toString();
        assertTrue(asked, asked.contains("cat_id=4") && asked.contains("img_id=7") && asked.contains("e_id=3"));
        // jsonObject is set once the reply has arrived, so the counts after this see its effect.
        AppRule.waitFor(() -> again.jsonObject != null);
        assertEquals(7, imageCount());
        db.openDatabse();
        assertEquals(2, db.getECards(1).size());
        db.closeDatabse();
    }

    @Test
    public void offlineStartMakesNoRequest() throws Exception {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
        AppRule.launch(null);
        // Gives a background request time to run before the looper delivers any results, so an
        // empty table means none was made.
        Thread.sleep(500);
        shadowOf(context.getMainLooper()).idle();
        assertEquals(0, imageCount());
    }
}
