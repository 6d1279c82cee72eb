package com.pelrovo.sms_mazaa;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

/**
 * The SMS of a category (extra cat_id) as cards, starting at sms_id when it is given; cat_id -1
 * shows the favourites.
 */
public class SMSList extends AppCompatActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sms_list);
		int cat_id = getIntent().getIntExtra("cat_id", -1);
		ConnectionMonitor dbsource = new ConnectionMonitor(getApplicationContext());
		dbsource.openDatabse();
		List<SMS> smslist;
		if (cat_id == -1) {
			smslist = new ArrayList<SMS>();
			for (Favourites fav : dbsource.getAllFavourites()) {
				SMS sms = new SMS();
				sms.setSms_id(fav.getSms_id());
				sms.setCat_id(fav.getCat_id());
				sms.setLang_id(fav.getLang());
				sms.setSms(fav.getFav_joke());
				smslist.add(sms);
			}
		} else if (getIntent().hasExtra("sms_id")) {
			smslist = dbsource.getAllSms(cat_id, getIntent().getIntExtra("sms_id", 0));
		} else {
			smslist = dbsource.getAllSms(cat_id);
		}
		dbsource.closeDatabse();
		((ListView) findViewById(R.id.list)).setAdapter(smsCards(this, smslist));
	}

	/**
	 * One card per SMS; the ad cards are SMS whose text is the literal "Ad".
	 */
	static SimpleCardStackAdapter smsCards(AppCompatActivity activity, List<SMS> smslist) {
		List<CardModel> cards = new ArrayList<CardModel>();
		for (SMS sms : smslist) {
			cards.add(new CardModel(sms));
		}
		SMS ad = new SMS();
		ad.setSms("Ad");
		return cardsWithAds(activity, cards, new CardModel(ad));
	}

	/**
	 * The cards with the ad card after every fifth; the adapter fills an ad card from
	 * Loading.adsManager.
	 */
	static SimpleCardStackAdapter cardsWithAds(AppCompatActivity activity, List<CardModel> cards, CardModel ad) {
		SimpleCardStackAdapter adapter = new SimpleCardStackAdapter(activity);
		for (int i = 0; i < cards.size(); i++) {
			adapter.add(cards.get(i));
			if ((i + 1) % 5 == 0) {
				adapter.add(ad);
			}
		}
		return adapter;
	}
}
