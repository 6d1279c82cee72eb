/*
 * Each button press opens the SMS database, runs getSearch on the typed text, closes the database
 * and shows the matches through OptimizeQuoteList. Tapping a row opens SMSList with that SMS's
 * cat_id and sms_id, and the sms_id extra makes SMSList start the category at that SMS.
 */
package com.pelrovo.sms_mazaa;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;

import java.util.List;

/**
 * Searches the SMS by text and by category name; a result opens its category's cards starting at
 * that SMS.
 */
public class SearchInfo extends AppCompatActivity {

	/**
	 * Replaced on every search and read by the row listener, so a tapped position indexes the same
	 * list the current adapter was built from.
	 */
	List<SMS> results;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.search);
		final EditText text = findViewById(R.id.search_text);
		final ListView list = findViewById(R.id.search_list);
		findViewById(R.id.search_button).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ConnectionMonitor dbsource = new ConnectionMonitor(getApplicationContext());
				dbsource.openDatabse();
				results = dbsource.getSearch(text.getText().toString());
				dbsource.closeDatabse();
				list.setAdapter(new OptimizeQuoteList(SearchInfo.this, results));
			}
		});
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(SearchInfo.this, SMSList.class);
				intent.putExtra("cat_id", results.get(position).getCat_id());
				intent.putExtra("sms_id", results.get(position).getSms_id());
				startActivity(intent);
			}
		});
	}
}
