/*
 * Shows two looping, side-by-side lists of picture categories read from a local database, with a
 * banner ad below. onCreate loads both category lists once, opening and closing the database
 * around the reads, then hands them to the two inner adapters, which read the same lists through
 * wrap-around positions. A click on either list opens ImageGrid for that category, with language 1
 * for the left list and 2 for the right. The options menu starts other screens or external links,
 * and the window-attached flag gates image loading in the adapters.
 */
package com.pelrovo.sms_mazaa;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.jpardogo.listbuddies.lib.adapters.CircularLoopAdapter;
import com.jpardogo.listbuddies.lib.views.ListBuddiesLayout;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class PictureSMS extends AppCompatActivity {
    ListBuddiesLayout buddiesLayout;
    /**
     * True only between onAttachedToWindow and onDetachedFromWindow; the adapters skip loading
     * images while it is false.
     */
    private boolean isActive;
    List<CategoryImages> engcatList;
    AdRequest adRequest;
    AdView adView;
    List<CategoryImages> hincatList;
    ConnectionDetector detector;
    ConnectionMonitorImages dbsource;
    public static boolean loaded = false;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reflection sets the platform's private permanent-menu-key flag to false, so the system
        // treats the device as having no hardware menu key; if the field is missing or
        // inaccessible the exception is swallowed and startup goes on.
        try {
            ViewConfiguration config = ViewConfiguration.get(this);
            Field menuKeyField = ViewConfiguration.class.getDeclaredField("sHasPermanentMenuKey");
            if (menuKeyField != null) {
                menuKeyField.setAccessible(true);
                menuKeyField.setBoolean(config, false);
            }
        } catch (Exception ex) {
            // Ignore
        }
        setContentView(R.layout.picsms_list);
        adView = findViewById(R.id.adView);
        adRequest = new AdRequest.Builder().build();
        // The banner request is sent as soon as the layout exists; onPause, onResume and onDestroy
        // below forward the lifecycle to the same AdView.
        adView.loadAd(adRequest);
        dbsource = new ConnectionMonitorImages(getApplicationContext());
        engcatList = new ArrayList<>();
        hincatList = new ArrayList<>();
        detector = new ConnectionDetector(getApplicationContext());
        // Both queries must run between openDatabse and closeDatabse; they run on the main thread
        // before the adapters are set, so the lists are filled by the time any row is drawn.
        dbsource.openDatabse();
        // The first argument matches the lang_id later sent to ImageGrid for that list: 1 for the
        // left list, 2 for the right.
        engcatList = dbsource.getCategory(1, 1);
        hincatList = dbsource.getCategory(2, 1);
        dbsource.closeDatabse();
        buddiesLayout = findViewById(R.id.listbuddies);
        buddiesLayout.setAdapters(new LeftAdapter(), new RightAdapter());
        buddiesLayout.setOnItemClickListener(new ListBuddiesLayout.OnBuddyItemClickListener() {
            @Override
            public void onBuddyItemClicked(AdapterView<?> parent, View view, int buddy, int position, long id) {
                int cat_id, lang_id;
                // buddy 0 is the left list. Any other value is treated as the right list. The
                // lists loop, so position wraps into the list's size.
                if (buddy == 0) {
                    // For example, with 5 categories a click reported at position 12 maps to index
                    // 12 % 5 = 2.
                    cat_id = engcatList.get(position % engcatList.size()).getCat_id();
                    lang_id = 1;
                    Intent gridIntent = new Intent(PictureSMS.this, ImageGrid.class);
                    gridIntent.putExtra("cat_id", cat_id);
                    gridIntent.putExtra("lang_id", lang_id);
                    startActivity(gridIntent);
                } else {
                    cat_id = hincatList.get(position % hincatList.size()).getCat_id();
                    lang_id = 2;
                    Intent gridIntent = new Intent(PictureSMS.this, ImageGrid.class);
                    gridIntent.putExtra("cat_id", cat_id);
                    gridIntent.putExtra("lang_id", lang_id);
                    startActivity(gridIntent);
                }
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater menuInflater = getMenuInflater();
        menuInflater.inflate(R.menu.other_menu, menu);
        // Returning true makes the menu inflated from other_menu visible.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.fav:
                Intent gridIntent = new Intent(PictureSMS.this, ImageGrid.class);
                // The favourites entry sends cat_id -1 rather than a real category id, with no
                // lang_id extra, and starts ImageGrid for a result under request code 0.
                gridIntent.putExtra("cat_id", -1);
                startActivityForResult(gridIntent, 0);
                break;
            case R.id.fblike:
                startActivity(new Intent(
                        Intent.ACTION_VIEW,
                        Uri.parse("https://www.facebook.com/examplepage")));
                break;
            case R.id.rateus:
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri
                        .parse("market://details?id=com.pelrovo.sms_mazaa"));
                Toast.makeText(this, "You have selected Rate Us",
                        Toast.LENGTH_SHORT).show();

                startActivity(intent);
                break;
            case R.id.refer:
                Intent intent_sms = new Intent(Intent.ACTION_VIEW);
                // An sms: URI with no number opens a messaging app with only the sms_body text
                // filled in, leaving the recipient to the user.
                intent_sms.setData(Uri.parse("sms:"));
                intent_sms
                        .putExtra(
                                "sms_body",
                                "Check out this Android application that I'm using Which has the most amazing SMS \t\t http://short.example/share ");
                startActivity(intent_sms);
                Toast.makeText(this, "You have selected Refer Friend",
                        Toast.LENGTH_SHORT).show();

                break;
            case R.id.home:

                Intent i = new Intent(this, MainActivity.class);
                // Home restarts MainActivity and finishes this activity so it is not left behind
                // it.
                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(i);
                finish();

                break;
            case R.id.moreapps:
                Intent more = new Intent(
                        android.content.Intent.ACTION_VIEW);
                more.setData(Uri.parse("http://short.example/more"));
                Toast.makeText(this, "You have selected More app",
                        Toast.LENGTH_SHORT).show();

                startActivity(more);
                break;

            default:
                break;
        }
        // Every case ends here after starting its intent, so the superclass's return value, not a
        // fixed true, is what the menu framework receives.
        return super.onOptionsItemSelected(item);
    }
    @Override
    public boolean onMenuOpened(int featureId, Menu menu) {

        if (menu != null) {
            // The simple class name check limits the reflection to the framework's MenuBuilder,
            // whose private mOptionalIconsVisible flag is set so overflow items show their icons;
            // a failure is only logged under the app name.
            if (menu.getClass().getSimpleName().equals("MenuBuilder")) {
                try {
                    Field m = menu.getClass().getDeclaredField(
                            "mOptionalIconsVisible");
                    m.setAccessible(true);
                    m.setBoolean(menu, true);
                } catch (Exception e) {
                    Log.i(getString(R.string.app_name),
                            "onMenuOpened(" + featureId + ", " + menu + ")", e);

                }
            }
        }
        return super.onMenuOpened(featureId, menu);
    }
    @Override
    protected void onPause() {
        super.onPause();
        if (adView != null) {
            adView.pause();
        }
    }
    @Override
    protected void onResume() {
        super.onResume();
        if (adView != null) {
            adView.resume();
        }
    }

    /**
     * Called before the activity is destroyed
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (adView != null) {
            adView.destroy();
        }
    }
    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        isActive = true;
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        isActive = false;
    }

    /**
     * Left list adapter over engcatList; CircularLoopAdapter maps the unbounded adapter position
     * back into 0..getCircularCount()-1 through getCircularPosition, which lets the list loop.
     */
    class LeftAdapter extends CircularLoopAdapter {

        @Override
        protected int getCircularCount() {
            return engcatList.size();
        }

        @Override
        public Object getItem(int i) {
            return engcatList.get(getCircularPosition(i));
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            View view1 = getLayoutInflater().inflate(R.layout.item_list, viewGroup, false);
            ImageView cat_img = view1.findViewById(R.id.image);
            TextView cat_name = view1.findViewById(R.id.cat_name);
            cat_name.setText(engcatList.get(getCircularPosition(i)).getCat_name());
            // Every left row's image is given a fixed height of 500 pixels, whether or not an
            // image is loaded.
            cat_img.getLayoutParams().height = 500;

            // Only image paths containing "/app_images" are handed to Glide, and only while the
            // activity is attached; otherwise the row keeps its empty ImageView.
            if(engcatList.get(getCircularPosition(i)).getCat_img().contains(("/app_images"))) {
                if (isActive) {
                    Glide.with(PictureSMS.this).load(engcatList.get(getCircularPosition(i)).getCat_img()).into(cat_img);
                }
            }
            return view1;
        }
    }

    /**
     * Right list adapter, built like LeftAdapter but over hincatList.
     */
    class RightAdapter extends CircularLoopAdapter {

        @Override
        protected int getCircularCount() {
            return hincatList.size();
        }

        @Override
        public Object getItem(int i) {
            return hincatList.get(getCircularPosition(i));
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            View view1 = getLayoutInflater().inflate(R.layout.item_list, viewGroup, false);
            ImageView cat_img = view1.findViewById(R.id.image);
            TextView cat_name = view1.findViewById(R.id.cat_name);
            cat_name.setText(hincatList.get(getCircularPosition(i)).getCat_name());
            // Unlike the left list, the 350-pixel height is applied only when the path contains
            // "/app_images", so rows without such an image keep the layout's own height.
            if (hincatList.get(getCircularPosition(i)).getCat_img().contains("/app_images")) {
                cat_img.getLayoutParams().height = 350;
                if (isActive) {
                    Glide.with(PictureSMS.this).load(hincatList.get(getCircularPosition(i)).getCat_img()).into(cat_img);
                }
            }
            return view1;
        }
    }
}
