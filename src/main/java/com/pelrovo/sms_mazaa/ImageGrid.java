package com.pelrovo.sms_mazaa;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.GridView;

import java.util.ArrayList;
import java.util.List;

/**
 * The images and then the e-cards of a category (extra cat_id) as cards; cat_id -1 shows the
 * favourite images.
 */
public class ImageGrid extends AppCompatActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.image_grid);
		int cat_id = getIntent().getIntExtra("cat_id", -1);
		ConnectionMonitorImages dbsource = new ConnectionMonitorImages(getApplicationContext());
		List<CardModel> cards = new ArrayList<CardModel>();
		dbsource.openDatabse();
		if (cat_id == -1) {
			for (OnlineImages image : dbsource.getFav()) {
				cards.add(new CardModel(image));
			}
		} else {
			for (OnlineImages image : dbsource.getImages(cat_id)) {
				cards.add(new CardModel(image));
			}
			for (Ecard ecard : dbsource.getECards(cat_id)) {
				cards.add(new CardModel(ecard));
			}
		}
		dbsource.closeDatabse();

		// The ad cards are images whose image is the literal "Ad".
		OnlineImages ad = new OnlineImages();
		ad.setImage("Ad");
		((GridView) findViewById(R.id.grid)).setAdapter(SMSList.cardsWithAds(this, cards, new CardModel(ad)));
	}
}
