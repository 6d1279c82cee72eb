/*
 * Reads the categories of the language in extra lang_id (1 when absent) from the SMS database and
 * stacks one MyFragment per category into R.id.container, each given its position and the whole
 * list.
 */
package com.pelrovo.sms_mazaa;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;

import java.util.List;

/**
 * The SMS categories of one language (extra lang_id), one MyFragment card each.
 */
public class CatList extends AppCompatActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cat_list);
		int lang_id = getIntent().getIntExtra("lang_id", 1);
		ConnectionMonitor dbsource = new ConnectionMonitor(getApplicationContext());
		dbsource.openDatabse();
		List<Category> catlist = dbsource.getAllCategory(lang_id);
		dbsource.closeDatabse();
		// After a recreation the fragment manager restores the fragments itself, so adding them
		// again would double every card.
		if (savedInstanceState == null) {
			FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
			for (int pos = 0; pos < catlist.size(); pos++) {
				transaction.add(R.id.container, MyFragment.newInstance(this, pos, 1f, false, catlist));
			}
			transaction.commit();
		}
	}
}
