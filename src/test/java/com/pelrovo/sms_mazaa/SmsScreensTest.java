/*
 * Drives the app's SMS screens under Robolectric, starting from the state a user would have. Setup
 * launches the splash, advances its 3-second timer and runs an update, so the database holds the
 * downloaded SMS. It then clears the recorded activity starts, so each test reads only the starts
 * it causes itself. Small helpers open an expected activity from an intent, pop the next started
 * intent, build a list row through its adapter and click with a looper drain. The counts and texts
 * asserted (7 rows for category 1, 6 search hits, 14 stored SMS) follow from the content that
 * update delivers.
 */
package com.pelrovo.sms_mazaa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SmsScreensTest {

    @Rule
    public AppRule app = new AppRule();

    /**
     * The Robolectric application, used to build intents and fetch system services such as the
     * clipboard and connectivity manager.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    /** The app as a user has it: started, past the splash, with the SMS of the server's update. */
    @Before
    public void startAndUpdate() {
        Loading loading = AppRule.launch(null);
        // Advancing the main looper clock by 3 s lets the splash's delayed step run before the
        // update starts.
        shadowOf(loading.getMainLooper()).idleFor(Duration.ofSeconds(3));
        UpdateSMSTest.update();
        // Clears the intents started by the splash and the update, so that next() in each test
        // begins from an empty queue.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
    }

    private static <T extends Activity> T open(Class<T> screen, Intent intent) {
        // Fails early if the intent targets another activity; otherwise the wrong intent would be
        // fed to the screen being built.
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        // setup() runs the activity through create, start and resume, so its views and adapters
        // exist before the test uses them.
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    private static Intent next() {
        // Removes and returns the oldest recorded activity start, or null when nothing was
        // started, as the offline Facebook case relies on.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    private static View card(Activity screen, int position) {
        ListView list = screen.findViewById(R.id.list);
        // Passing a null convertView makes the adapter inflate a fresh row, so the result depends
        // only on the position and not on a reused view.
        return list.getAdapter().getView(position, null, list);
    }

    private static String text(View card) {
        return ((TextView) card.findViewById(R.id.description)).getText().toString();
    }

    /** The ad card's container holds the rendered native ad. */
    private static void assertAdCard(View card) {
        ViewGroup ad = card.findViewById(R.id.ad_con);
        assertEquals(View.VISIBLE, ad.getVisibility());
        // The rendered ad is expected as the container's first child, showing the text "Ad".
        assertEquals("Ad", ((TextView) ad.getChildAt(0)).getText().toString());
    }

    private void click(Activity screen, int button) {
        screen.findViewById(button).performClick();
        // Idling after the click lets work posted to the main thread, such as showing an
        // interstitial or starting the next screen, finish before the assertions.
        shadowOf(screen.getMainLooper()).idle();
    }

    @Test
    public void mainMenuOpensEachScreenDirectlyOrThroughAReadyInterstitial() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // buttons and screens are parallel arrays: index i pairs a menu button with the activity
        // it must open.
        int[] buttons = { R.id.english, R.id.hindi, R.id.picture, R.id.search, R.id.random };
        List<Class<?>> screens = Arrays.asList(CatList.class, CatList.class, PictureSMS.class,
                SearchInfo.class, ViewRandom.class);
        // Two passes: in the first no interstitial is loaded, so each click opens its screen
        // directly; in the second an ad is loaded before every click, and the screen must still
        // open while the ad's loaded state is cleared by showing it.
        for (boolean adReady : new boolean[] { false, true }) {
            for (int i = 0; i < buttons.length; i++) {
                if (adReady) {
                    Loading.admob.loadAd(new AdRequest.Builder().build());
                }
                click(main, buttons[i]);
                // Loading.loc records the 1-based button index: the english button (i = 0) gives 1
                // and random (i = 4) gives 5.
                assertEquals(i + 1, Loading.loc);
                assertFalse("an ad that was ready has been shown", Loading.admob.isLoaded());
                Intent intent = next();
                assertEquals(screens.get(i).getName(), intent.getComponent().getClassName());
                // The first two buttons both open CatList and differ only in lang_id: 1 for
                // english and 2 for hindi.
                if (i < 2) {
                    assertEquals(i + 1, intent.getIntExtra("lang_id", 0));
                }
            }
        }
        click(main, R.id.favourites);
        // The favourites list is an SMSList with cat_id -1; the default of 0 in getIntExtra tells
        // a missing extra apart from -1.
        assertEquals(-1, open(SMSList.class, next()).getIntent().getIntExtra("cat_id", 0));
        click(main, R.id.update);
        assertEquals(UpdateSMS.class.getName(), next().getComponent().getClassName());
    }

    @Test
    public void backShowsTheExitAdWhoseCloseOpensThanksOrLeaves() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // With the exit ad loaded, the first back press leads to Thanks and leaves main running;
        // the second press finishes main.
        UILApplication.admobad.loadAd(new AdRequest.Builder().build());
        main.onBackPressed();
        open(Thanks.class, next());
        assertFalse(main.isFinishing());

        main.onBackPressed();
        assertTrue(main.isFinishing());
    }

    @Test
    public void categoriesShowOneColouredCardPerListedCategoryAndOpenItsSms() {
        // Expected category names per language, row 0 first; the colours depend only on the row
        // position, v2 for the first card and y2 for the second.
        String[][] expected = { { "Love", "Friendship" }, { "Pyar", "Yaari" } };
        int[] colours = { R.color.v2, R.color.y2 };
        for (int lang = 1; lang <= 2; lang++) {
            Intent intent = new Intent(context, CatList.class).putExtra("lang_id", lang);
            CatList list = Robolectric.buildActivity(CatList.class, intent).setup().get();
            ViewGroup container = list.findViewById(R.id.container);
            assertEquals(2, container.getChildCount());
            for (int pos = 0; pos < 2; pos++) {
                TextView name = (TextView) container.getChildAt(pos).findViewById(R.id.viewID);
                assertEquals(expected[lang - 1][pos], name.getText().toString());
                // The name view's background is a plain ColorDrawable, so its colour can be
                // compared with the resource colour directly.
                assertEquals(context.getColor(colours[pos]), ((ColorDrawable) name.getBackground()).getColor());
            }
            container.getChildAt(0).performClick();
            // Clicking the first category opens cat_id 1 for language 1 and cat_id 5 for language
            // 2, so in the updated data the second language's categories start at 5.
            assertEquals(lang == 1 ? 1 : 5, next().getIntExtra("cat_id", 0));
        }
    }

    @Test
    public void smsCardsCopyShareSendAndKeepFavouritesWithAnAdAfterTheFifth() {
        SMSList list = open(SMSList.class, new Intent(context, SMSList.class).putExtra("cat_id", 1));
        ListView cards = list.findViewById(R.id.list);
        // Seven rows for category 1, and position 5 (the sixth row) is the ad card.
        assertEquals(7, cards.getAdapter().getCount());
        View ad = card(list, 5);
        assertAdCard(ad);
        // The list hands the ad card's view on to a later SMS card, which shows its favourite button.
        View recycled = cards.getAdapter().getView(6, ad, cards);
        assertEquals(View.VISIBLE, recycled.findViewById(R.id.ad_fav).getVisibility());
        View card = card(list, 0);
        assertEquals("You had me at hello.", text(card));

        // Copy puts the card's text on the clipboard and shows the "Copied" toast.
        card.findViewById(R.id.copy).performClick();
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("You had me at hello.", clipboard.getText().toString());
        assertEquals("Copied", ShadowToast.getTextOfLatestToast());

        card.findViewById(R.id.share).performClick();
        Intent share = next();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("You had me at hello.", share.getStringExtra(Intent.EXTRA_TEXT));

        card.findViewById(R.id.sms).performClick();
        Intent sms = next();
        // The SMS action starts an intent with the bare "sms:" URI and the text in the sms_body
        // extra.
        assertEquals("sms:", sms.getDataString());
        assertEquals("You had me at hello.", sms.getStringExtra("sms_body"));

        card.findViewById(R.id.whatsapp).performClick();
        // The WhatsApp action starts a wrapper intent; the real send intent, bound to the
        // com.whatsapp package, sits in its EXTRA_INTENT.
        Intent whatsapp = next().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("com.whatsapp", whatsapp.getPackage());
        assertEquals("You had me at hello.", whatsapp.getStringExtra(Intent.EXTRA_TEXT));

        card.findViewById(R.id.ad_fav).performClick();
        assertEquals("Added to Favourites", ShadowToast.getTextOfLatestToast());
        // A second press on the same card is refused with a toast; the leading space is part of
        // the expected text.
        card.findViewById(R.id.ad_fav).performClick();
        assertEquals(" Already added to Favourites", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void facebookShareGoesThroughFBActivityOnlineAndToastsOffline() {
        SMSList list = open(SMSList.class, new Intent(context, SMSList.class).putExtra("cat_id", 2));
        View card = card(list, 0);
        card.findViewById(R.id.fb).performClick();
        // The Facebook button opens FBActivity, which starts a chooser around a text/plain send
        // bound to com.facebook.katana and then finishes itself.
        FBActivity fb = open(FBActivity.class, next());
        Intent chooser = next();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("com.facebook.katana", share.getPackage());
        assertEquals("text/plain", share.getType());
        assertEquals(text(card), share.getStringExtra(Intent.EXTRA_TEXT));
        assertTrue(fb.isFinishing());

        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes the device appear offline; the click then only toasts, and
        // next() shows that no activity was started.
        shadowOf(cm).setActiveNetworkInfo(null);
        card.findViewById(R.id.fb).performClick();
        assertEquals("The device is not connected to internet", ShadowToast.getTextOfLatestToast());
        assertEquals(null, next());
    }

    @Test
    public void favouritesFromTheMenuShowTheSmsAddedAsFavourites() {
        SMSList love = open(SMSList.class, new Intent(context, SMSList.class).putExtra("cat_id", 1));
        // Marks the card at position 1 of Love as a favourite, so the favourites list must hold
        // only that SMS.
        card(love, 1).findViewById(R.id.ad_fav).performClick();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        click(main, R.id.favourites);
        SMSList favourites = open(SMSList.class, next());
        assertEquals(1, ((ListView) favourites.findViewById(R.id.list)).getAdapter().getCount());
        assertEquals("In your arms is where I belong.", text(card(favourites, 0)));
    }

    @Test
    public void searchListsTrimmedMatchesAndOpensTheCategoryAtThatSms() {
        SearchInfo search = Robolectric.buildActivity(SearchInfo.class).setup().get();
        ((EditText) search.findViewById(R.id.search_text)).setText("love");
        // The search for "love" yields 6 results; the first is shown without the surrounding
        // spaces that the stored text keeps.
        click(search, R.id.search_button);
        ListView results = search.findViewById(R.id.search_list);
        assertEquals(6, results.getAdapter().getCount());
        TextView first = (TextView) results.getAdapter().getView(0, null, results).findViewById(R.id.sms);
        assertEquals("Love is not about how much you say it, but how much you show it.", first.getText().toString());

        // The fourth result is SMS 5; its list starts there and runs down.
        shadowOf(results).performItemClick(3);
        // The result at position 3 opens SMSList with sms_id 5; the list starts at that SMS and
        // runs down, and its last row keeps the stored text's spaces.
        SMSList list = open(SMSList.class, next());
        assertEquals(5, list.getIntent().getIntExtra("sms_id", 0));
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < 4; i++) {
            texts.add(text(card(list, i)));
        }
        assertEquals(Arrays.asList("I love you more than yesterday and less than tomorrow.",
                "My heart is and always will be yours.", "You are the reason I smile every day.",
                "  Love is not about how much you say it, but how much you show it.  "), texts);
    }

    @Test
    public void randomShowsEveryStoredSmsOnceWithAdCards() {
        ViewRandom random = Robolectric.buildActivity(ViewRandom.class).setup().get();
        ListView list = random.findViewById(R.id.list);
        // The 14 stored SMS plus 2 ad cards, placed at positions 5 and 11, one after every five
        // SMS rows.
        assertEquals(14 + 2, list.getAdapter().getCount());
        List<String> shown = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (i == 5 || i == 11) {
                assertAdCard(card(random, i));
            } else {
                // Each non-ad row's adapter item is a CardModel wrapping the SMS shown.
                shown.add(((CardModel) list.getAdapter().getItem(i)).getSms().getSms());
            }
        }
        // The shown texts are compared with the database contents directly; the database is opened
        // and closed around the read.
        ConnectionMonitor db = new ConnectionMonitor(context);
        db.openDatabse();
        List<String> stored = new ArrayList<>();
        for (SMS sms : db.getAllSms()) {
            stored.add(sms.getSms());
        }
        db.closeDatabse();
        // containsAll both ways checks that the same texts appear, ignoring order, and the size
        // check gives 14 entries in all.
        assertTrue(shown.containsAll(stored) && stored.containsAll(shown));
        assertEquals(14, shown.size());
    }
}
