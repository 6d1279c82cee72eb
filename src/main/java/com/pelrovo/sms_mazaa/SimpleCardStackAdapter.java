/*
 * Binds each card of a card stack to one layout, std_card_inner, showing it as an e-card with a
 * GIF preview and video sharing, an image card with save, wallpaper, favourite and share buttons,
 * an SMS text card with copy, SMS, share and favourite buttons, or a native ad slot. Image actions
 * run AsyncTasks that fetch the bitmap with Glide on a background thread, write it under a folder
 * on external storage, then send a share intent or set the wallpaper. E-card actions reuse a video
 * already stored in the Media folder and download it only when none is found. The tasks and
 * helpers pass data through the fields filename and uri and the static img, so filename must hold
 * a bare name before getFile or getGIFFile appends an extension. The static intask flag stops a
 * second image task from starting while one runs.
 */
package com.pelrovo.sms_mazaa;

import android.Manifest;
import android.animation.ObjectAnimator;
import android.app.ProgressDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.provider.Settings;
import android.support.design.widget.Snackbar;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdView;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;

/**
 * Card stack adapter that renders SMS, image and e-card cards together with their
 * share, save, favourite and wallpaper actions, using the layout std_card_inner.xml.
 */
public final class SimpleCardStackAdapter extends CardStackAdapter {


    /**
     * Calligraphy typeface loaded once from the assets folder and applied to the text of every SMS
     * card bound by this adapter.
     */
    private final Typeface font;

    /**
     * Favourites helper for SMS cards; each favourite click opens it, calls addtoFavourites with
     * the text and its ids, and closes it again.
     */
    ConnectionMonitor smsdb;

    /**
     * Favourites helper for image cards, used the same open, addFav, close way by the image card's
     * favourite button.
     */
    ConnectionMonitorImages imagedb;
    /**
     * Native ad taken for the ad slot bound most recently; each ad-slot bind overwrites it, so it
     * only refers to the last ad rendered.
     */
    NativeAd nativeAd;

    /**
     * Context used for inflating, toasts, dialogs, file paths and starting intents; the settings
     * intents started from it add FLAG_ACTIVITY_NEW_TASK, which Android requires when a context is
     * not an Activity.
     */
    Context context;


    String uri;

    String filename;

    /**
     * Asked whether the device is connecting to the internet before any e-card download starts.
     */
    ConnectionDetector detector;


    /**
     * Bitmap fetched by the latest image task; being static it is shared by all adapter instances,
     * and SetWallpaperTask relies on it still holding its own download when onPostExecute runs.
     */
    static Bitmap img;

    /**
     * Set in onPreExecute and cleared in onPostExecute by FBShare, WhatsAppShare, ShareTask,
     * SetWallpaperTask and SaveImgTask; the image share and wallpaper buttons refuse to start a
     * task while it is true. Static, so it spans all adapter instances; the e-card tasks neither
     * set nor read it.
     */
    static boolean intask = false;


    /**
     * Builds the font, the connectivity detector and both favourites helpers once per adapter, so
     * getCardView only has to bind.
     */
    public SimpleCardStackAdapter(Context mContext) {
        super(mContext);
        context = mContext;
        detector = new ConnectionDetector(context);
        font = Typeface.createFromAsset(context.getAssets(), "fonts/LCALLIG.TTF");
        smsdb = new ConnectionMonitor(getContext());
        imagedb = new ConnectionMonitorImages(getContext());
    }

    /**
     * Inflates std_card_inner only when no recycled view is passed in, and looks up every child on
     * each call. Because views are reused, each branch resets the visibility of the controls it
     * relies on and replaces their click listeners, so a view last bound as another card type is
     * reconfigured. The branch is picked by isCard_flag (e-card), then isImg_flag (image),
     * otherwise SMS; image and SMS cards whose content is the "Ad" literal become native ad slots.
     */
    @Override
    public View getCardView(final int position, final CardModel model, View convertView, ViewGroup parent) {
        if (convertView == null) {
            LayoutInflater inflater = LayoutInflater.from(getContext());
            convertView = inflater.inflate(R.layout.std_card_inner, parent, false);
            assert convertView != null;
        }
        final ImageButton sms = convertView.findViewById(R.id.sms);


        final ImageButton wall = convertView.findViewById(R.id.wall);

        final ImageButton whatsapp = convertView.findViewById(R.id.whatsapp);

        final ImageButton fb = convertView.findViewById(R.id.fb);

        final ImageButton save = convertView.findViewById(R.id.save);
        final ImageButton copy = convertView.findViewById(R.id.copy);
        final ImageButton share = convertView.findViewById(R.id.share);
        final ImageButton adfav = convertView.findViewById(R.id.ad_fav);

        final RelativeLayout con = convertView.findViewById(R.id.image);
        final RelativeLayout ad_con = convertView.findViewById(R.id.ad_con);

        final LinearLayout option_con = convertView.findViewById(R.id.optiobs);

        final ScrollView scrollView = convertView.findViewById(R.id.txtscroll);
        final TextView desp = convertView.findViewById(R.id.description);
        final FrameLayout img_con = convertView.findViewById(R.id.img_con);

        final FrameLayout gif_con = convertView.findViewById(R.id.gif_con);

        final ImageView gifview = convertView.findViewById(R.id.pic_gif);

        // Outer card colour cycles through eight colours by position; for example position 10
        // gives 10 % 8 = 2 and colour f3. Regular image cards later replace this with their own
        // cycle.
        switch (position % 8) {
            case 0:
                con.setBackgroundResource(R.color.g2);

                break;
            case 1:
                con.setBackgroundResource(R.color.b2);
                break;
            case 2:
                con.setBackgroundResource(R.color.f3);
                break;

            case 3:
                con.setBackgroundResource(R.color.o2);
                break;

            case 4:
                con.setBackgroundResource(R.color.f5);
                break;
            case 5:
                con.setBackgroundResource(R.color.f6);
                break;
            case 6:
                con.setBackgroundResource(R.color.f7);
                break;
            case 7:
                con.setBackgroundResource(R.color.f8);
                break;
        }

        // E-card: only the GIF preview and the whatsapp, share and fb buttons remain, and all
        // three share the video from getEcard_vid(), not the GIF that is displayed.
        if (model.isCard_flag()) {
            copy.setVisibility(View.GONE);
            sms.setVisibility(View.GONE);
            save.setVisibility(View.GONE);
            wall.setVisibility(View.GONE);
            adfav.setVisibility(View.GONE);
            gif_con.setVisibility(View.VISIBLE);
            img_con.setVisibility(View.GONE);
            option_con.setVisibility(View.VISIBLE);
            ad_con.setVisibility(View.GONE);

            // This local Uri named uri shadows the String field uri inside this branch; the field
            // is not touched here.
            Uri uri = Uri.parse(model.getEcard().getEcard_gif());


            // Glide loads the GIF into gifview asynchronously, so binding returns before the
            // preview appears.
            Glide.with(context)
                    .load(uri)
                    .into(gifview);

            // The runtime storage check applies only from API 23 (M), where WRITE_EXTERNAL_STORAGE
            // is granted at run time; on older versions the share starts directly. Every storage
            // action below follows this same two-level pattern.
            whatsapp.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        if (isStoragePermissionMissing()) {

                            // With the permission denied, an indefinite Snackbar offers a button
                            // that opens this app's details page in system settings; the share is
                            // not started again after the user grants the permission there.
                            Snackbar.make(img_con, context.getString(R.string.storage_deied),
                                    Snackbar.LENGTH_INDEFINITE).setAction(context.getString(R.string.button_allow), new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {

                                    Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                                            Uri.fromParts("package", context.getPackageName(), null));
                                    // FLAG_ACTIVITY_NEW_TASK lets the settings page start even
                                    // when context is not an Activity.
                                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    context.startActivity(intent);
                                }
                            }).show();
                        } else {
                            WhatsAppECardshare(model.getEcard().getEcard_vid());
                        }
                    } else {
                        WhatsAppECardshare(model.getEcard().getEcard_vid());
                    }

                }
            });

            // Same permission gate, then shareECard, which sets no target package, so the chooser
            // lists every app accepting a video stream.
            share.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        if (isStoragePermissionMissing()) {

                            Snackbar.make(img_con, context.getString(R.string.storage_deied),
                                    Snackbar.LENGTH_INDEFINITE).setAction(context.getString(R.string.button_allow), new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {

                                    Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                                            Uri.fromParts("package", context.getPackageName(), null));
                                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    context.startActivity(intent);
                                }
                            }).show();
                        } else {
                            shareECard(model.getEcard().getEcard_vid());
                        }
                    } else {
                        shareECard(model.getEcard().getEcard_vid());
                    }


                }
            });

            // Same permission gate, then ECardFBShare, which restricts the intent to the
            // com.facebook.katana package.
            fb.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        if (isStoragePermissionMissing()) {

                            Snackbar.make(img_con, context.getString(R.string.storage_deied),
                                    Snackbar.LENGTH_INDEFINITE).setAction(context.getString(R.string.button_allow), new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {

                                    Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                                            Uri.fromParts("package", context.getPackageName(), null));
                                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    context.startActivity(intent);
                                }
                            }).show();
                        } else {
                            ECardFBShare(model.getEcard().getEcard_vid());
                        }
                    } else {
                        ECardFBShare(model.getEcard().getEcard_vid());
                    }


                }
            });


        } else {


            // Image card: the inner image container gets its own colour cycle by position, for
            // example position 9 gives 9 % 8 = 1 and colour f2.
            if (model.isImg_flag()) {
                img_con.setVisibility(View.VISIBLE);
                gif_con.setVisibility(View.GONE);
                adfav.setVisibility(View.VISIBLE);
                switch (position % 8) {
                    case 0:
                        img_con.setBackgroundResource(R.color.f1);

                        break;
                    case 1:
                        img_con.setBackgroundResource(R.color.f2);
                        break;
                    case 2:
                        img_con.setBackgroundResource(R.color.f3);

                        break;
                    case 3:
                        img_con.setBackgroundResource(R.color.f4);
                        break;
                    case 4:
                        img_con.setBackgroundResource(R.color.f5);

                        break;
                    case 5:
                        img_con.setBackgroundResource(R.color.f6);
                        break;
                    case 6:
                        img_con.setBackgroundResource(R.color.f7);

                        break;
                    case 7:
                        img_con.setBackgroundResource(R.color.f8);
                        break;
                }


                // The text scroller is hidden for every image card, ad or not.
                scrollView.setVisibility(View.GONE);
                // Compared with ==, so only a string that is the same object as the "Ad" literal
                // turns this card into an ad slot.
                if (model.getImage().getImage() == "Ad") {

                    option_con.setVisibility(View.GONE);

                    adfav.setVisibility(View.GONE);
                    ad_con.setVisibility(View.VISIBLE);

                    // Clearing the container first keeps a recycled view from adding a new ad
                    // beside the one it showed before.
                    ad_con.removeAllViews();
                    // nextNativeAd may return null when no ad is ready; loadAds is then called and
                    // this slot stays empty until the position is bound again.
                    nativeAd = Loading.adsManager.nextNativeAd();
                    if (nativeAd != null) {

                        View ad_view = NativeAdView.render(context, nativeAd, NativeAdView.Type.HEIGHT_300);

                        ad_con.addView(ad_view);
                    } else {
                        Loading.adsManager.loadAds();
                    }

                } else {

                    // Regular image: copy and sms are hidden, save and wall are shown, and the SMS
                    // text view is hidden.
                    ad_con.setVisibility(View.GONE);

                    adfav.setVisibility(View.VISIBLE);
                    option_con.setVisibility(View.VISIBLE);
                    copy.setVisibility(View.GONE);
                    sms.setVisibility(View.GONE);
                    save.setVisibility(View.VISIBLE);
                    wall.setVisibility(View.VISIBLE);

                    desp.setVisibility(View.GONE);
                    img_con.setVisibility(View.VISIBLE);

                    // Replaces the outer colour picked at the top of the method for regular image
                    // cards, for example position 3 turns o2 into br1 and position 1 turns b2 into
                    // y2.
                    switch (position % 8) {
                        case 0:
                            con.setBackgroundResource(R.color.o2);

                            break;
                        case 1:
                            con.setBackgroundResource(R.color.y2);
                            break;
                        case 2:
                            con.setBackgroundResource(R.color.f3);

                            break;
                        case 3:
                            con.setBackgroundResource(R.color.br1);
                            break;
                        case 4:
                            con.setBackgroundResource(R.color.f5);
                            break;
                        case 5:
                            con.setBackgroundResource(R.color.f6);
                            break;
                        case 6:
                            con.setBackgroundResource(R.color.f7);

                            break;
                        case 7:
                            con.setBackgroundResource(R.color.f8);
                            break;
                    }

                    // This local ImageView named img shadows the static Bitmap field img.
                    ImageView img = convertView.findViewById(R.id.pic_img);
                    final ProgressBar bar = convertView.findViewById(R.id.loading);

                    // The card shows getImage(), while save, share and wallpaper all fetch
                    // getUni_image(), a separate string.
                    Glide.with(context)
                            .load(model.getImage().getImage())
                            .into(img);

                    // Save does not write at once: saveImage first asks the user for a file name,
                    // and SaveImgTask runs only after OK.
                    save.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                if (isStoragePermissionMissing()) {

                                    Snackbar.make(img_con, context.getString(R.string.storage_deied),
                                            Snackbar.LENGTH_INDEFINITE).setAction(context.getString(R.string.button_allow), new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {

                                            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                                                    Uri.fromParts("package", context.getPackageName(), null));
                                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                            context.startActivity(intent);
                                        }
                                    }).show();
                                } else {
                                    saveImage(model.getImage().getUni_image());
                                }
                            } else {
                                saveImage(model.getImage().getUni_image());
                            }
                        }
                    });

                    // Passes the image's server id, id, preview and both image strings to addFav,
                    // opening the database for this one call and closing it right after; each
                    // click calls addFav again.
                    adfav.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            imagedb.openDatabse();
                            imagedb.addFav(model.getImage().getServer_id(), model.getImage().getImg_id(), model.getImage().getPreview(), model.getImage().getImage(), model.getImage().getUni_image());

                            imagedb.closeDatabse();
                            Toast.makeText(context, "Image added to Favourites", Toast.LENGTH_SHORT).show();
                        }
                    });

                    // Starts WhatsAppShare unless intask shows another image task running, in
                    // which case only a toast appears; the same check repeats for devices below
                    // API 23.
                    whatsapp.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {


                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                if (isStoragePermissionMissing()) {

                                    Snackbar.make(img_con, context.getString(R.string.storage_deied),
                                            Snackbar.LENGTH_INDEFINITE).setAction(context.getString(R.string.button_allow), new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {

                                            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                                                    Uri.fromParts("package", context.getPackageName(), null));
                                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                            context.startActivity(intent);
                                        }
                                    }).show();
                                } else {
                                    if (intask == false) {
                                        new WhatsAppShare(model.getImage().getUni_image()).execute();
                                    } else {
                                        Toast.makeText(context, "Please wait another task already in progress", Toast.LENGTH_LONG).show();
                                    }
                                }
                            } else {
                                if (intask == false) {
                                    new WhatsAppShare(model.getImage().getUni_image()).execute();
                                } else {
                                    Toast.makeText(context, "Please wait another task already in progress", Toast.LENGTH_LONG).show();
                                }


                            }
                        }
                    });

                    // Same gate and intask check, then FBShare, which sends the stored image to
                    // com.facebook.katana.
                    fb.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                if (isStoragePermissionMissing()) {

                                    Snackbar.make(img_con, context.getString(R.string.storage_deied),
                                            Snackbar.LENGTH_INDEFINITE).setAction(context.getString(R.string.button_allow), new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {

                                            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                                                    Uri.fromParts("package", context.getPackageName(), null));
                                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                            context.startActivity(intent);
                                        }
                                    }).show();
                                } else {
                                    if (intask == false) {
                                        new FBShare(model.getImage().getUni_image()).execute();
                                    } else {
                                        Toast.makeText(context, "Please wait another task already in progress", Toast.LENGTH_LONG).show();
                                    }
                                }
                            } else {
                                if (intask == false) {
                                    new FBShare(model.getImage().getUni_image()).execute();
                                } else {
                                    Toast.makeText(context, "Please wait another task already in progress", Toast.LENGTH_LONG).show();
                                }

                            }

                        }
                    });

                    // Same gate and intask check, then ShareTask, which sets no target package.
                    share.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                if (isStoragePermissionMissing()) {

                                    Snackbar.make(img_con, context.getString(R.string.storage_deied),
                                            Snackbar.LENGTH_INDEFINITE).setAction(context.getString(R.string.button_allow), new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {

                                            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                                                    Uri.fromParts("package", context.getPackageName(), null));
                                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                            context.startActivity(intent);
                                        }
                                    }).show();
                                } else {
                                    if (intask == false) {
                                        new ShareTask(model.getImage().getUni_image()).execute();
                                    } else {
                                        Toast.makeText(context, "Please wait another task already in progress", Toast.LENGTH_LONG).show();
                                    }

                                }
                            } else {
                                if (intask == false) {
                                    new ShareTask(model.getImage().getUni_image()).execute();
                                } else {
                                    Toast.makeText(context, "Please wait another task already in progress", Toast.LENGTH_LONG).show();

                                }

                            }


                        }
                    });

                    // Same gate and intask check, then SetWallpaperTask, which only downloads the
                    // bitmap and never writes a file.
                    wall.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                if (isStoragePermissionMissing()) {

                                    Snackbar.make(img_con, context.getString(R.string.storage_deied),
                                            Snackbar.LENGTH_INDEFINITE).setAction(context.getString(R.string.button_allow), new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {

                                            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                                                    Uri.fromParts("package", context.getPackageName(), null));
                                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                            context.startActivity(intent);
                                        }
                                    }).show();
                                } else {
                                    if (intask == false) {
                                        new SetWallpaperTask(model.getImage().getUni_image()).execute();
                                    } else {
                                        Toast.makeText(context, "Please wait another task already in progress", Toast.LENGTH_LONG).show();
                                    }
                                }
                            } else {
                                if (intask == false) {
                                    new SetWallpaperTask(model.getImage().getUni_image()).execute();
                                } else {
                                    Toast.makeText(context, "Please wait another task already in progress", Toast.LENGTH_LONG).show();

                                }
                            }


                        }
                    });
                }
            } else {
                // SMS card: text, copy and sms are shown; save, wall, the option row and both
                // image containers are hidden before the ad check.
                scrollView.setVisibility(View.VISIBLE);
                copy.setVisibility(View.VISIBLE);
                sms.setVisibility(View.VISIBLE);
                save.setVisibility(View.GONE);
                wall.setVisibility(View.GONE);
                option_con.setVisibility(View.GONE);
                img_con.setVisibility(View.GONE);
                gif_con.setVisibility(View.GONE);

                // Same reference comparison with the "Ad" literal as for images; option_con stays
                // GONE from above, so an ad slot shows no buttons.
                if (model.getSms().getSms() == "Ad") {

                    ad_con.setVisibility(View.VISIBLE);
                    // INVISIBLE rather than GONE keeps the favourite button's space in the layout
                    // while hiding it.
                    adfav.setVisibility(View.INVISIBLE);

                    ad_con.removeAllViews();
                    nativeAd = Loading.adsManager.nextNativeAd();

                    if (nativeAd != null) {

                        View ad_view = NativeAdView.render(context, nativeAd, NativeAdView.Type.HEIGHT_300);
                        ad_con.addView(ad_view);
                    } else {
                        Loading.adsManager.loadAds();
                    }


                } else {
                    // Regular SMS: the option row returns and the text is shown in the calligraphy
                    // font.
                    ad_con.setVisibility(View.GONE);
                    adfav.setVisibility(View.VISIBLE);

                    option_con.setVisibility(View.VISIBLE);

                    scrollView.setVisibility(View.VISIBLE);
                    desp.setVisibility(View.VISIBLE);
                    desp.setText(model.getSms().getSms());
                    desp.setTypeface(font);

                    // Auto-scroll starts one second after binding; a new Handler and runnable are
                    // created on every bind of an SMS card.
                    Handler handler = new Handler();
                    handler.postDelayed(new Runnable() {

                        @Override
                        public void run() {
                            // desp.getBottom() is read when the runnable runs, after layout, not
                            // at bind time; the animator moves scrollY to that value over 20 000
                            // ms, so a text whose bottom is at 3000 px advances about 150 px per
                            // second.
                            ObjectAnimator anim = ObjectAnimator.ofInt(scrollView, "scrollY", desp.getBottom());
                            anim.setDuration(20000);
                            anim.start();
                        }
                    }, 1000);

                    // Passes the text with its SMS, language and category ids to addtoFavourites;
                    // unlike the image favourite, no toast confirms it.
                    adfav.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            smsdb.openDatabse();
                            smsdb.addtoFavourites(model.getSms().getSms(), model.getSms().getSms_id(), model.getSms().getLang_id(), model.getSms().getCat_id());
                            smsdb.closeDatabse();

                        }
                    });
                    // Sends the raw text through shareWatsapp; no storage permission is needed for
                    // text.
                    whatsapp.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            shareWatsapp(model.getSms().getSms());
                        }
                    });
                    // A null getActiveNetworkInfo() means no active network, so only a toast is
                    // shown; otherwise the text goes to FBActivity under the extra key "sms".
                    fb.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            ConnectivityManager cm =
                                    (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
                            NetworkInfo ni = cm.getActiveNetworkInfo();
                            if (ni == null) {
                                Toast.makeText(getContext(), "The device is not connected to internet", Toast.LENGTH_SHORT).show();
                            } else {
                                Intent fbIntent = new Intent(getContext(), FBActivity.class);
                                fbIntent.putExtra("sms", model.getSms().getSms());
                                context.startActivity(fbIntent);
                            }

                        }
                    });
                    // Writes the text to the system clipboard through ClipboardManager.setText and
                    // confirms with a toast.
                    copy.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ClipboardManager clipBoard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                            clipBoard.setText(model.getSms().getSms());
                            Toast.makeText(getContext(), "Copied", Toast.LENGTH_SHORT).show();
                        }
                    });
                    // Plain-text share started without createChooser, so the system resolver picks
                    // the receiving app.
                    share.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            Intent i = new Intent(Intent.ACTION_SEND);
                            i.setType("text/plain");
                            i.putExtra(android.content.Intent.EXTRA_TEXT, model.getSms().getSms());
                            getContext().startActivity(i);
                        }
                    });
                    // Two attempts: the "sms:" URI first, then the vnd.android-dir/mms-sms type if
                    // no activity handles it; a toast appears only when both are refused.
                    sms.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            String sms = model.getSms().getSms();

                            try {
                                Intent intent_sms = new Intent(Intent.ACTION_VIEW);
                                // An "sms:" URI with no number opens a compose screen, and the
                                // "sms_body" extra prefills the message.
                                intent_sms.setData(Uri.parse("sms:"));
                                intent_sms.putExtra("sms_body", sms);
                                context.startActivity(intent_sms);
                            } catch (android.content.ActivityNotFoundException anfe) {
                                try {
                                    Intent sendIntent = new Intent(Intent.ACTION_VIEW);
                                    sendIntent.putExtra("sms_body", sms);
                                    sendIntent.setType("vnd.android-dir/mms-sms");
                                    context.startActivity(sendIntent);
                                } catch (android.content.ActivityNotFoundException anfe1) {
                                    Toast.makeText(context, "No app found to send SMS", Toast.LENGTH_SHORT).show();
                                }
                            }

                        }
                    });


                }


            }


        }
        return convertView;
    }


    /**
     * Sends the text to the com.whatsapp package through a chooser titled "Share with"; setPackage
     * limits which app can receive it.
     */
    private void shareWatsapp(String sms) {
        Intent watsappIntent;

        watsappIntent = new Intent(Intent.ACTION_SEND);
        watsappIntent.setType("text/plain");
        watsappIntent.setPackage("com.whatsapp");
        if (watsappIntent != null) {
            watsappIntent.putExtra(Intent.EXTRA_TEXT, sms);

            context.startActivity(Intent.createChooser(watsappIntent, "Share with"));
        } else {
            Toast.makeText(context, "WhatsApp not Installed", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Image share to com.facebook.katana: onPreExecute sets intask and shows a non-cancelable
     * dialog, doInBackground fills img, filename and uri and stores the bitmap in the Temp folder,
     * and onPostExecute clears intask and sends the stored file as image/png through a chooser.
     */
    class FBShare extends AsyncTask<String, String, String> {

        private String url_1;

        private ProgressDialog progressDialog;


        public FBShare(String url1) {
            this.url_1 = url1;

        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            intask = true;
            progressDialog = new ProgressDialog(context);
            progressDialog.setMessage("Please wait fetching image from server");
            progressDialog.setCancelable(false);
            progressDialog.setIndeterminate(false);
            progressDialog.show();

        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            intask = false;
            progressDialog.dismiss();
            // doInBackground returns null when the image could not be fetched or stored.
            if (s == null) {
                Toast.makeText(context, "Unable to fetch image from server", Toast.LENGTH_SHORT).show();
                return;
            }
            Intent shareIntent = new Intent();
            shareIntent.setAction(Intent.ACTION_SEND);
            shareIntent.setPackage("com.facebook.katana");
            if (!uri.contains("file://")) {
                filename = "file://" + filename;
            } else {
                filename = uri;
            }

            Uri path = Uri.parse(filename);
            // The string that is shared, the local source or the stored copy, is appended to
            // Constants.delList.
            Constants.delList.add(filename);
            shareIntent.putExtra(Intent.EXTRA_STREAM, path);
            shareIntent.setType("image/png");
            context.startActivity(Intent.createChooser(shareIntent, "Select app"));

        }

        @Override
        protected String doInBackground(String... strings) {

            try {
                // get() blocks until Glide has decoded the bitmap, which is why this runs in
                // doInBackground; any failure goes to the catch and null is returned.
                img = Glide.with(context).load(url_1).asBitmap().into(-1, -1).get();
                // The current time in milliseconds becomes the bare file name, for example 12345,
                // which getFile extends to 12345.png for a URL without ".jpg".
                long time = System.currentTimeMillis();

                filename = String.valueOf(time);
                uri = url_1;

                if (!uri.contains("file://")) {
                    saveToSD(img, true);
                }
                return uri;

            } catch (Exception e) {
                e.printStackTrace();
            }

            return null;
        }
    }

    /**
     * Same steps as FBShare, with the intent restricted to the com.whatsapp package.
     */
    class WhatsAppShare extends AsyncTask<String, String, String> {

        private String url_1;

        private ProgressDialog progressDialog;


        public WhatsAppShare(String url1) {
            this.url_1 = url1;

        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            intask = true;
            progressDialog = new ProgressDialog(context);
            progressDialog.setMessage("Please wait fetching image from server");
            progressDialog.setCancelable(false);
            progressDialog.setIndeterminate(false);
            progressDialog.show();

        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            intask = false;
            progressDialog.dismiss();
            // doInBackground returns null when the image could not be fetched or stored.
            if (s == null) {
                Toast.makeText(context, "Unable to fetch image from server", Toast.LENGTH_SHORT).show();
                return;
            }
            Intent shareIntent = new Intent();
            shareIntent.setAction(Intent.ACTION_SEND);
            shareIntent.setPackage("com.whatsapp");
            if (!uri.contains("file://")) {
                filename = "file://" + filename;
            } else {
                filename = uri;
            }

            Uri path = Uri.parse(filename);
            Constants.delList.add(filename);
            shareIntent.putExtra(Intent.EXTRA_STREAM, path);
            shareIntent.setType("image/png");
            context.startActivity(Intent.createChooser(shareIntent, "Select app"));

        }

        @Override
        protected String doInBackground(String... strings) {

            try {
                img = Glide.with(context).load(url_1).asBitmap().into(-1, -1).get();
                long time = System.currentTimeMillis();

                filename = String.valueOf(time);
                uri = url_1;

                if (!uri.contains("file://")) {
                    saveToSD(img, true);
                }
                return uri;

            } catch (Exception e) {
                e.printStackTrace();
            }

            return null;
        }
    }

    /**
     * Same steps as FBShare with no package set, so the chooser lists every app that accepts an
     * image/png stream.
     */
    class ShareTask extends AsyncTask<String, String, String> {

        private String url_1;

        private ProgressDialog progressDialog;


        public ShareTask(String url1) {
            this.url_1 = url1;

        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            intask = true;
            progressDialog = new ProgressDialog(context);
            progressDialog.setMessage("Please wait fetching image from server");
            progressDialog.setCancelable(false);
            progressDialog.setIndeterminate(false);
            progressDialog.show();

        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            intask = false;
            progressDialog.dismiss();
            // doInBackground returns null when the image could not be fetched or stored.
            if (s == null) {
                Toast.makeText(context, "Unable to fetch image from server", Toast.LENGTH_SHORT).show();
                return;
            }
            Intent shareIntent = new Intent();
            shareIntent.setAction(Intent.ACTION_SEND);
            if (!uri.contains("file://")) {
                filename = "file://" + filename;
            } else {
                filename = uri;
            }

            Uri path = Uri.parse(filename);
            Constants.delList.add(filename);
            shareIntent.putExtra(Intent.EXTRA_STREAM, path);
            shareIntent.setType("image/png");
            context.startActivity(Intent.createChooser(shareIntent, "Select app"));

        }

        @Override
        protected String doInBackground(String... strings) {

            try {
                img = Glide.with(context).load(url_1).asBitmap().into(-1, -1).get();
                long time = System.currentTimeMillis();

                filename = String.valueOf(time);
                uri = url_1;

                if (!uri.contains("file://")) {
                    saveToSD(img, true);
                }
                return uri;

            } catch (Exception e) {
                e.printStackTrace();
            }

            return null;
        }
    }

    /**
     * Downloads the bitmap into the static img only; nothing goes to storage, and filename and uri
     * are left as they were.
     */
    class SetWallpaperTask extends AsyncTask<String, String, String> {

        private String url_1;

        private ProgressDialog progressDialog;


        public SetWallpaperTask(String url1) {
            this.url_1 = url1;

        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            intask = true;
            progressDialog = new ProgressDialog(context);
            progressDialog.setMessage("Please wait fetching image from server");
            progressDialog.setCancelable(false);
            progressDialog.setIndeterminate(false);
            progressDialog.show();

        }

        /**
         * Only the returned string is checked by onPostExecute; the bitmap itself travels through
         * the static field img.
         */
        @Override
        protected String doInBackground(String... strings) {

            try {
                img = Glide.with(context).load(url_1).asBitmap().into(-1, -1).get();
                return url_1;

            } catch (Exception e) {
                e.printStackTrace();
            }

            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            progressDialog.dismiss();
            // Uses the static img filled by doInBackground, which returns null when the download
            // failed. intask is cleared only after the wallpaper call returns.
            if (s != null) {
                setWallpaper();
            } else {
                Toast.makeText(context, "Unable to fetch image from server", Toast.LENGTH_SHORT).show();
            }
            intask = false;

        }
    }


    /**
     * Saves getUni_image() into the Images folder under the name the user typed in saveImage's
     * dialog, which must already be in filename when doInBackground reaches getFile.
     */
    class SaveImgTask extends AsyncTask<String, String, String> {

        private String url;

        private ProgressDialog progressDialog;


        public SaveImgTask(String url) {
            this.url = url;

        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            intask = true;
            progressDialog = new ProgressDialog(context);
            progressDialog.setMessage("Please wait fetching image from server");
            progressDialog.setCancelable(false);
            progressDialog.setIndeterminate(false);
            progressDialog.show();

        }

        @Override
        protected String doInBackground(String... strings) {

            try {
                // uri is set before the download because saveToSD hands it to storeImage for the
                // format and extension; for example the name "party" and a URL ending "x.jpg" give
                // <external>/<app_name>/<app_name> Images/party.jpg.
                uri = url;

                img = Glide.with(context).load(url).asBitmap().into(-1, -1).get();
                saveToSD(img, false);
                return url;

            } catch (Exception e) {
                e.printStackTrace();
            }

            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            intask = false;
            progressDialog.dismiss();
            // doInBackground returns null when the image could not be fetched or written.
            Toast.makeText(context, s != null ? "Image saved to the Gallery" : "Image could not be saved",
                    Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Passes the current uri field to storeImage as the format source; for a null bitmap nothing
     * is written and no exception is raised.
     */
    private void saveToSD(Bitmap img, boolean share) {
        if (img != null) {
            storeImage(img, share, uri);
        }
    }

    /**
     * Encodes by the URL's extension: ".jpg" or "jpeg" as JPEG and anything else as PNG, as
     * getFile names it. Quality 80 only affects JPEG, since PNG is lossless. A failure is thrown
     * on to the calling task, which reports it in onPostExecute.
     */
    private void storeImage(Bitmap image, boolean share, String url) {
        File pictureFile = getFile(url, share);
        if (pictureFile == null) {
            System.out.println("Error creating file ");
            throw new RuntimeException("Error creating file");
        } else {
            try {
                FileOutputStream fos = new FileOutputStream(pictureFile);
                if (!url.contains(".jpg") && !url.contains("jpeg")) {
                    image.compress(Bitmap.CompressFormat.PNG, 80, fos);
                    fos.flush();
                    fos.close();
                } else if (url.contains(".jpg") || url.contains("jpeg")) {
                    image.compress(Bitmap.CompressFormat.JPEG, 80, fos);
                    fos.flush();
                    fos.close();
                }

                // Broadcasts ACTION_MEDIA_MOUNTED for the external storage root after the write,
                // asking the media scanner to look at storage again so the new file can be listed.
                context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_MOUNTED,
                        Uri.parse("file://" + Environment.getExternalStorageDirectory())));

                fos.close();
            } catch (Exception e) {
                e.printStackTrace();
                throw new RuntimeException(e);
            }
        }
    }

    /**
     * Builds the target file for a downloaded image. The name comes from the filename field, not
     * from the url, which is only checked for ".jpg" to pick the extension; anything else gets
     * ".png". share=true chooses the "Temp" folder and false the "Images" folder, both
     * under a folder named by app_name. Returns null only when the directory cannot be created.
     */
    private File getFile(String url, boolean share) {
        File mediaStorageDir = null;
        File mediaFile = null;
        // startsWith means any state beginning with "mounted", including the read-only one, takes
        // this branch; both branches build the same folder for a given share value.
        if (Environment.getExternalStorageState().startsWith(
                Environment.MEDIA_MOUNTED)) {
            if (!share) {
                mediaStorageDir = new File(
                        Environment.getExternalStorageDirectory(),
                        context.getString(R.string.app_name)
                                + "/"
                                + context.getString(R.string.app_name)
                                + " Images");
            } else {
                mediaStorageDir = new File(
                        Environment.getExternalStorageDirectory(),
                        context.getString(R.string.app_name)
                                + "/"
                                + context.getString(R.string.app_name)
                                + " Temp");
            }

            // Create the storage directory if it does not exist
            if (!mediaStorageDir.exists()) {
                if (!mediaStorageDir.mkdirs()) {

                    return mediaFile;
                }
            }

        } else {
            if (!share) {
                mediaStorageDir = new File(
                        Environment.getExternalStorageDirectory(),
                        context.getString(R.string.app_name)
                                + "/"
                                + context.getString(R.string.app_name)
                                + " Images");
            } else {
                mediaStorageDir = new File(
                        Environment.getExternalStorageDirectory(),
                        context.getString(R.string.app_name)
                                + "/"
                                + context.getString(R.string.app_name)
                                + " Temp");
            }

            // Create the storage directory if it does not exist
            if (!mediaStorageDir.exists()) {

                if (!mediaStorageDir.mkdirs()) {
                    return mediaFile;
                }

            }

        }

        // Appends the extension to the bare name, for example filename 12345 with a URL ending
        // "a.jpg" gives 12345.jpg, and with "a.webp" gives 12345.png.
        if (url.contains(".jpg")) {
            filename = filename + ".jpg";
        } else {
            filename = filename + ".png";
        }

        System.out.println("File Name " + filename);
        mediaFile = new File(mediaStorageDir.getPath() + File.separator
                + filename);
        System.out.println(mediaStorageDir.getPath() + File.separator + filename);
        if (!mediaFile.exists()) {
            filename = mediaFile.toString();

        } else if (mediaFile.exists()) {
            mediaFile.delete();

        }
        return mediaFile;
    }

    /**
     * Applies the static img with Context.setWallpaper; on any exception only the stack trace is
     * printed and no toast appears.
     */
    private void setWallpaper() {
        try {

            context.setWallpaper(img);
            Toast.makeText(context, "Image set as wallpaper", Toast.LENGTH_SHORT).show();


        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    class FBTask extends AsyncTask<String, String, String> {

        private ProgressDialog progressDialog;

        private String url;

        public FBTask(String url) {
            this.url = url;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(context);
            progressDialog.setIndeterminate(false);
            progressDialog.setCancelable(false);
            progressDialog.setMessage("Please wait downloading the file");
            progressDialog.show();

        }

        @Override
        protected String doInBackground(String... strings) {
            storeVid(url);
            return filename;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);

            progressDialog.dismiss();
            // storeVid leaves filename null when the download failed.
            if (s == null) {
                Toast.makeText(context, "Unable to download the file", Toast.LENGTH_SHORT).show();
                return;
            }
            if (!filename.contains("file://")) {

                filename = "file://" + filename;
            }
            System.out.println("Filename after download" + filename);

            Uri path = Uri.parse(filename);
            Intent shareIntent = new Intent();
            shareIntent.setAction(Intent.ACTION_SEND);
            shareIntent.setPackage("com.facebook.katana");
            shareIntent.putExtra(Intent.EXTRA_STREAM, path);
            shareIntent.setType("video/*");
            context.startActivity(Intent.createChooser(shareIntent, "Select app"));


        }
    }

    class GIFShareTask extends AsyncTask<String, String, String> {

        private ProgressDialog progressDialog;

        private String url;

        public GIFShareTask(String url) {
            this.url = url;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(context);
            progressDialog.setIndeterminate(false);
            progressDialog.setCancelable(false);
            progressDialog.setMessage("Please wait downloading the file");
            progressDialog.show();

        }

        @Override
        protected String doInBackground(String... strings) {
            storeVid(url);
            return filename;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);

            progressDialog.dismiss();
            // storeVid leaves filename null when the download failed.
            if (s == null) {
                Toast.makeText(context, "Unable to download the file", Toast.LENGTH_SHORT).show();
                return;
            }
            if (!filename.contains("file://")) {

                filename = "file://" + filename;
            }
            System.out.println("Filename after download" + filename);

            Uri path = Uri.parse(filename);
            Intent shareIntent = new Intent();
            shareIntent.setAction(Intent.ACTION_SEND);
            shareIntent.putExtra(Intent.EXTRA_STREAM, path);
            shareIntent.setType("video/*");
            context.startActivity(Intent.createChooser(shareIntent, "Select app"));


        }
    }

    /**
     * Same flow as FBTask, with the intent restricted to the com.whatsapp package.
     */
    class WhatsappTask extends AsyncTask<String, String, String> {

        String url;
        private ProgressDialog progressDialog;


        public WhatsappTask(String url) {
            this.url = url;

        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(context);
            progressDialog.setIndeterminate(false);
            progressDialog.setCancelable(false);
            progressDialog.setMessage("Please wait downloading the file");
            progressDialog.show();

        }

        @Override
        protected String doInBackground(String... strings) {
            storeVid(url);
            return filename;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);

            progressDialog.dismiss();
            // storeVid leaves filename null when the download failed.
            if (s == null) {
                Toast.makeText(context, "Unable to download the file", Toast.LENGTH_SHORT).show();
                return;
            }
            if (!filename.contains("file://")) {

                filename = "file://" + filename;
            }
            System.out.println("Filename after download" + filename);

            Uri path = Uri.parse(filename);
            Intent shareIntent = new Intent();
            shareIntent.setAction(Intent.ACTION_SEND);
            shareIntent.setPackage("com.whatsapp");
            shareIntent.putExtra(Intent.EXTRA_STREAM, path);
            shareIntent.setType("video/*");
            context.startActivity(Intent.createChooser(shareIntent, "Select app"));


        }
    }

    /**
     * Takes the text between the last '/' and the last '.', for example a URL ending
     * /cards/hello.mp4 gives "hello". The URL needs a '.' after its last '/', otherwise the start
     * index passes the end and substring throws StringIndexOutOfBoundsException.
     */
    private String getFileName(String url) {
        int s_index = url.lastIndexOf("/");
        int e_index = url.lastIndexOf(".");

        String filename = url.substring(s_index + 1, e_index);

        return filename;
    }

    private String getFile(String name) {
        String path = null;
        File mediaStorageDir;
        if (Environment.getExternalStorageState().startsWith(
                Environment.MEDIA_MOUNTED)) {
            mediaStorageDir = new File(
                    Environment.getExternalStorageDirectory(),
                    context.getString(R.string.app_name)
                            + "/"
                            + context.getString(R.string.app_name)
                            + " Media");
        } else {
            // Otherwise the folder is sought at <Pictures>/<app_name>/<app_name> Media under the
            // public Pictures directory.
            mediaStorageDir = new File(
                    Environment
                            .getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES)
                            + "/"
                            + context.getString(R.string.app_name)
                            + "/"
                            + context.getString(R.string.app_name) + " Media");
        }

        if (mediaStorageDir.exists()) {

            File[] files = mediaStorageDir.listFiles();
            for (File f : files) {
                if (f.getAbsolutePath().contains(name)) {
                    path = "file://" + f.getAbsolutePath();
                }
            }

        }
        return path;
    }

    /**
     * Target file for a downloaded e-card. It is always "<filename>.mp4" in the "Media" folder,
     * whatever share is and whatever extension the url has. The field is set to the full path so
     * FBTask, GIFShareTask and WhatsappTask can share it. For example, "hello" becomes
     * "<external>/<app_name>/<app_name> Media/hello.mp4".
     */
    private File getGIFFile(String url, boolean share) {
        File mediaStorageDir = null;
        File mediaFile = null;
        if (Environment.getExternalStorageState().startsWith(
                Environment.MEDIA_MOUNTED)) {
            if (!share) {
                mediaStorageDir = new File(
                        Environment.getExternalStorageDirectory(),
                        context.getString(R.string.app_name)
                                + "/"
                                + context.getString(R.string.app_name)
                                + " Media");
            } else {
                mediaStorageDir = new File(
                        Environment.getExternalStorageDirectory(),
                        context.getString(R.string.app_name)
                                + "/"
                                + context.getString(R.string.app_name)
                                + " Media");
            }


            // Create the storage directory if it does not exist
            if (!mediaStorageDir.exists()) {
                // A null result makes storeVid's getAbsolutePath call throw inside its try block,
                // so its catch clears filename and the calling task reports the failure.
                if (!mediaStorageDir.mkdirs()) {

                    return mediaFile;
                }
            }

        } else {
            if (!share) {
                mediaStorageDir = new File(
                        Environment.getExternalStorageDirectory(),
                        context.getString(R.string.app_name)
                                + "/"
                                + context.getString(R.string.app_name)
                                + " Media");
            } else {
                mediaStorageDir = new File(
                        Environment.getExternalStorageDirectory(),
                        context.getString(R.string.app_name)
                                + "/"
                                + context.getString(R.string.app_name)
                                + " Media");
            }


            // Create the storage directory if it does not exist
            if (!mediaStorageDir.exists()) {

                if (!mediaStorageDir.mkdirs()) {
                    return mediaFile;
                }

            }

        }

        if (url.contains(".mp4")) {
            filename = filename + ".mp4";
        } else {
            filename = filename + ".mp4";
        }

        System.out.println("File Name " + filename);
        mediaFile = new File(mediaStorageDir.getPath() + File.separator
                + filename);
        System.out.println(mediaStorageDir.getPath() + File.separator + filename);

        filename = mediaFile.toString();
        return mediaFile;
    }

    private void storeVid(String vid) {
        String saveFile = getFile(filename);
        System.out.println("Save file as " + saveFile);
        // Only when no stored copy exists is the video downloaded, into the Media folder chosen by
        // getGIFFile.
        if (saveFile == null) {
            File vidFile = null;
            try {
                URL url = new URL(vid);
                vidFile = getGIFFile(vid, false);


                System.out.println("FILE to save vid " + vidFile.getAbsolutePath());

                URLConnection ucon = url.openConnection();
                InputStream is = ucon.getInputStream();
                // Bytes are copied in chunks of at most 5 KB until read returns -1 at the end of
                // the stream; for example a 12 KB video needs at least three reads.
                BufferedInputStream inStream = new BufferedInputStream(is, 1024 * 5);
                FileOutputStream outStream = new FileOutputStream(vidFile);
                byte[] buff = new byte[5 * 1024];
                //read from server into buffer
                int len;
                while ((len = inStream.read(buff)) != -1) {
                    outStream.write(buff, 0, len);
                }
                //clean up
                outStream.flush();
                outStream.close();
                inStream.close();
            } catch (Exception e) {
                e.printStackTrace();
                // A broken download is removed, so that getFile never takes it for a stored
                // video, and the task shares nothing.
                if (vidFile != null) {
                    vidFile.delete();
                }
                filename = null;
            }
        } else {
            filename = saveFile;
        }
    }

    /**
     * True when WRITE_EXTERNAL_STORAGE is not granted; callers consult it only on API 23 and
     * above.
     */
    private boolean isStoragePermissionMissing() {
        return ContextCompat.checkSelfPermission(context,
                Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Sets filename to the video's base name, shares a stored copy at once when getFile finds one,
     * and otherwise starts FBTask if the detector reports a connection, or shows a toast. For
     * example a URL ending /cards/hello.mp4 looks for a Media file whose path contains "hello".
     */
    private void ECardFBShare(String vid) {
        String temp = getFileName(vid);
        System.out.println("Temp file name " + temp);
        this.filename = temp;
        String local = getFile(filename);
        if (!(local == null) && local.contains("file://")) {
            filename = local;
            Uri path = Uri.parse(filename);
            Intent shareIntent = new Intent();
            shareIntent.setAction(Intent.ACTION_SEND);
            shareIntent.setPackage("com.facebook.katana");
            shareIntent.putExtra(Intent.EXTRA_STREAM, path);
            shareIntent.setType("video/*");
            context.startActivity(Intent.createChooser(shareIntent, "Select app"));
        } else {
            if (detector.isConnectingToInternet()) {
                new FBTask(vid).execute();
            } else {
                Toast.makeText(context, "Please connect to internet to share this file", Toast.LENGTH_LONG).show();
            }

        }
    }

    /**
     * Asks for a file name in the prompts layout; OK puts the typed text into filename and only
     * then starts SaveImgTask, which relies on it, and getFile later appends ".jpg" or ".png".
     * Cancel closes the dialog without starting anything.
     */
    private void saveImage(final String image) {
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        View promptView = layoutInflater.inflate(R.layout.prompts, null);
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);
        alertDialogBuilder.setView(promptView);

        final EditText userin = promptView.findViewById(R.id.editTextDialogUserInput);

        // setup a dialog window
        alertDialogBuilder.setCancelable(false).setPositiveButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {


                // Must be set before execute, because SaveImgTask's doInBackground reads filename
                // when it builds the target file.
                filename=userin.getText().toString();
                Toast.makeText(context,"Please wait.....", Toast.LENGTH_LONG).show();
                new SaveImgTask(image).execute("save");
                // Shown as soon as the task starts, not when it ends; SaveImgTask shows its own
                // result toast from onPostExecute.
                Toast.makeText(context,"Image Saved", Toast.LENGTH_LONG).show();
            }
        }).setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.cancel();

            }
        });

        // create an alert dialog
        AlertDialog alertD = alertDialogBuilder.create();

        alertD.show();

    }

    /**
     * Same lookup as ECardFBShare, but a stored copy is sent with no target package and a download
     * goes through GIFShareTask.
     */
    private void shareECard(String vid) {
        String temp = getFileName(vid);
        System.out.println("Temp file name " + temp);
        this.filename = temp;
        String local = getFile(filename);
        if (!(local == null) && local.contains("file://")) {
            filename = local;
            Uri path = Uri.parse(filename);
            Intent shareIntent = new Intent();
            shareIntent.setAction(Intent.ACTION_SEND);

            shareIntent.putExtra(Intent.EXTRA_STREAM, path);
            shareIntent.setType("video/*");
            context.startActivity(Intent.createChooser(shareIntent, "Select app"));
        } else {
            if (detector.isConnectingToInternet()) {
                new GIFShareTask(vid).execute();
            } else {
                Toast.makeText(context, "Please connect to internet to share this file", Toast.LENGTH_LONG).show();
            }

        }
    }

    /**
     * Same lookup as ECardFBShare, but the intent is restricted to com.whatsapp and a download
     * goes through WhatsappTask.
     */
    private void WhatsAppECardshare(String vid) {
        String temp = getFileName(vid);
        System.out.println("Temp file name " + temp);
        this.filename = temp;
        String local = getFile(filename);
        if (!(local == null) && local.contains("file://")) {
            filename = local;
            Uri path = Uri.parse(filename);
            Intent shareIntent = new Intent();
            shareIntent.setAction(Intent.ACTION_SEND);
            shareIntent.setPackage("com.whatsapp");
            shareIntent.putExtra(Intent.EXTRA_STREAM, path);
            shareIntent.setType("video/*");
            context.startActivity(Intent.createChooser(shareIntent, "Select app"));
        } else {
            if (detector.isConnectingToInternet()) {
                new WhatsappTask(vid).execute();
            } else {
                Toast.makeText(context, "Please connect to internet to share this file", Toast.LENGTH_LONG).show();
            }

        }
    }


}
