/*
 * Loads every SMS, shuffles the list in place after the database is closed, and shows it through
 * SMSList.smsCards, which puts an ad card after every fifth; 12 SMS give 14 cards, with ads at
 * positions 5 and 11.
 */
package com.pelrovo.sms_mazaa;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.ListView;

import java.util.Collections;
import java.util.List;

/**
 * Every stored SMS once, in random order, as cards.
 */
public class ViewRandom extends AppCompatActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sms_list);
		ConnectionMonitor dbsource = new ConnectionMonitor(getApplicationContext());
		dbsource.openDatabse();
		List<SMS> smslist = dbsource.getAllSms();
		dbsource.closeDatabse();
		Collections.shuffle(smslist);
		((ListView) findViewById(R.id.list)).setAdapter(SMSList.smsCards(this, smslist));
	}
}
