/*
 * Syncs the local SMS database with a server in one pass. onCreate reads the values from
 * getLastSMS, getLastCategory and getTopCat, then posts them with the saved last_sync. The JSON
 * reply is applied in a fixed order: deletions, edits, additions, then top-flag changes, opening
 * and closing the database around each single call. A summary builds up in message, and showAlert
 * shows it before returning to MainActivity. Most fields are shared scratch state that is
 * overwritten as the reply is read.
 */
package com.pelrovo.sms_mazaa;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.AlertDialog;
import android.util.Log;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UpdateSMS extends Activity{

	RequestParams params;
	AsyncHttpClient client;
	ProgressDialog pDialog;
	JSONArray catlist;
	JSONObject category;
	String cat_name,last_sycn;
	int on_top,visible;
	int cat_id;
	JSONArray delcatlist;
	JSONArray modilist;
	JSONArray delsmslist;
	JSONObject sms;
	int sms_id;
	ConnectionMonitor dbsource;
	JSONArray smslist;
	String sms_txt;
	JSONArray updatelist;
	JSONObject update;
	JSONArray toplist;
	JSONObject top;
	ProgressDialog progressDialog;
	SharedPreferences sharedPreferences;
	SharedPreferences.Editor editor;
	int app_id;
	int lang_id;
	/**
	 * Ids of categories on top before this sync, checked against top_list to report categories
	 * that are newly on top.
	 */
	List<Integer> topcats;
	int count;
	/**
	 * Summary for showAlert, filled by onSuccess or onFailure.
	 */
	StringBuilder message;
	int ack_code;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.update);
		// The dialog cannot be cancelled, so it stays up until onSuccess or onFailure dismisses
		// it.
		progressDialog = new ProgressDialog(this);
		progressDialog.setTitle(getString(R.string.app_name));
		progressDialog.setMessage("Updating SMS....");
		progressDialog.setCancelable(false);
		progressDialog.setIndeterminate(false);
		progressDialog.show();
		message = new StringBuilder();
		client = new AsyncHttpClient();
		client.setUserAgent(getString(R.string.useragent));
		params = new RequestParams();	
		dbsource = new ConnectionMonitor(getApplicationContext());
		sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
		topcats = new ArrayList<Integer>();
		// The local ids are read before the request is built because they are sent as sms_id and
		// cat_id.
		dbsource.openDatabse();
		sms_id = dbsource.getLastSMS();
		cat_id = dbsource.getLastCategory();
		topcats = dbsource.getTopCat();
		dbsource.closeDatabse();
		app_id = 109;
		// With nothing stored yet, "0" is sent as last_sync.
		last_sycn = sharedPreferences.getString("last_sync", "0");
		Log.i(getString(R.string.app_name), "Last Sync "+last_sycn);
		// These ids are saved before any reply, so they are stored even if the request fails.
		editor = sharedPreferences.edit();
		editor.putInt("last_sms", sms_id);
		editor.commit();
		editor.putInt("last_cat", cat_id);
		editor.commit();
		params.put("app_id", app_id);
		params.put("sms_id", sms_id);
		params.put("cat_id", cat_id);
		params.put("last_sync", last_sycn);	
		// The handler runs after onCreate returns, and reading the reply overwrites cat_id, sms_id
		// and the other scratch fields.
		client.post(getString(R.string.update_url), params, new JsonHttpResponseHandler()
				{
					@Override
					public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
						super.onSuccess(statusCode, headers, response);
						try{

							//Deleted Categories
							if(response.has("del_cat"))
							{
								// Each optional section is applied only when its key is present. A
								// missing field inside any item throws, which skips every later
								// step of the try.
								delcatlist = response.getJSONArray("del_cat");
								for(int dc=0;dc < delcatlist.length();dc++)
								{
									category = delcatlist.getJSONObject(dc);
									cat_id = category.getInt("cat_id");
									dbsource.openDatabse();
									dbsource.deleteCategory(cat_id);
									dbsource.closeDatabse();
								}
							}

							// Modified Categories
							if(response.has("modi_list"))
							{
								modilist = response.getJSONArray("modi_list");
								for(int m=0;m < modilist.length();m++)
								{
									category = modilist.getJSONObject(m);
									cat_id = category.getInt("cat_id");
									cat_name = category.getString("cat_name");
									on_top = category.getInt("on_top");
									visible = category.getInt("visible");
									dbsource.openDatabse();
									dbsource.updateCategory(cat_id, cat_name, on_top, visible);
									dbsource.closeDatabse();
								}
							}

							//Deleted Shayaris
							if(response.has("del_sms"))
							{
								delsmslist = response.getJSONArray("del_sms");
								for(int ds=0;ds < delsmslist.length();ds++)
								{
									sms = delsmslist.getJSONObject(ds);
									sms_id = sms.getInt("sms_id");
									dbsource.openDatabse();
									dbsource.deleteSMS(sms_id);
									dbsource.closeDatabse();
								}
							}

							//Categories
							if(response.has("cat_list"))
							{
								catlist = response.getJSONArray("cat_list");
								for(int c=0;c < catlist.length();c++)
								{
									category = catlist.getJSONObject(c);
									cat_id = category.getInt("cat_id");
									cat_name = category.getString("cat_name");
									on_top = category.getInt("on_top");
									visible = category.getInt("visible");
									lang_id = category.getInt("lang_id");
									dbsource.openDatabse();
									dbsource.addtoCategory(lang_id, cat_name,cat_id,on_top,visible);
									dbsource.closeDatabse();
								}
							}

							//Shayaris
							if(response.has("sms_list"))
							{
								smslist = response.getJSONArray("sms_list");
								for(int s=0;s < smslist.length();s++)
								{
									sms = smslist.getJSONObject(s);
									sms_id = sms.getInt("sms_id");
									cat_id = sms.getInt("cat_id");
									sms_txt = sms.getString("sms");
									lang_id = sms.getInt("lang_id");																	
									dbsource.openDatabse();
									dbsource.addtoSMS(lang_id,sms_txt, cat_id, sms_id);
									dbsource.closeDatabse();
									
								}								
							}
							
							//Updated Info
							if(response.has("update_info"))
							{
								updatelist = response.getJSONArray("update_info");
								for(int u=0;u < updatelist.length();u++)
								{									
									update = updatelist.getJSONObject(u);
									cat_name = update.getString("cat_name");
									count = update.getInt("count");
									// update_info only feeds the summary. For example, count 5 for
									// category Jokes appends "5 shayaris added to Jokes".
									message.append(count+" shayaris added to "+cat_name+"\n");
								}
								
							}


							//Top List
							toplist = response.getJSONArray("top_list");
							// top_list is read just above without a has() check. If it is absent,
							// getJSONArray throws, the catch drops sync_time and last_sync keeps
							// its old value.
							for(int t=0;t < toplist.length();t++)
							{
								top = toplist.getJSONObject(t);
								cat_id = top.getInt("cat_id");
								on_top = top.getInt("on_top");
								visible = top.getInt("visible");
								System.out.println("Cat id "+cat_id);
								// getCat must run before closeDatabse because it reads the name
								// from the open database.
								dbsource.openDatabse();								
								dbsource.updateOnTop(cat_id, on_top, visible);
								cat_name = dbsource.getCat(cat_id);								
								dbsource.closeDatabse();
								// cat_id autoboxes to Integer, so contains compares by id value.
								// For example, with topcats [2, 5], cat_id 7 and on_top 1, a line
								// for category 7 is added.
								if(!topcats.contains(cat_id) && on_top == 1)
								{
									message.append("New SMS added to "+cat_name+"\n");
								}
							}

							if(message.length() == 0)
							{
								message.append("No update available");
							}

							last_sycn = response.getString("sync_time");
							editor.putString("last_sync", last_sycn);
							editor.commit();
							
						}	//try
						catch(Exception e)
						{
							e.printStackTrace();
							// Without its sync time the finally block keeps the last one, so the
							// next update asks again for what this one did not apply.
							response.remove("sync_time");
						}finally
						{
							// After the catch has removed sync_time, getString throws here and the
							// JSONException is only logged, so the preferences keep the older
							// value.
							try {
								last_sycn = response.getString("sync_time");
								editor.putString("last_sync", last_sycn);
								editor.commit();
							} catch (JSONException e) {
								e.printStackTrace();
								
							}
						}
						
						// These run after the finally block, so the summary shows even when
						// applying the reply stopped part-way, holding only lines added before the
						// error.
						progressDialog.dismiss();
						showAlert();
						
					}
					// last_sync is left unchanged here, so the next run sends the same value
					// again.
					@Override
					public void onFailure(int statusCode,Header[] headers, Throwable throwable, JSONObject errorResponse) {
				        super.onFailure(statusCode, headers, throwable, errorResponse);
				        progressDialog.dismiss();
						message.append("Error in connecting to server\n");
						showAlert();
				    }
				});
	}

	/**
	 * The dialog cannot be cancelled, so OK is the only way out. It clears back to MainActivity
	 * with FLAG_ACTIVITY_CLEAR_TOP and finishes this activity.
	 */
	private void showAlert()
	{
		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
		// set title
		alertDialogBuilder.setTitle(getString(R.string.app_name));
		alertDialogBuilder.setMessage(message.toString());
		alertDialogBuilder.setCancelable(false);
		alertDialogBuilder.setPositiveButton("OK",new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog,int which) {
				Intent update = new Intent(getApplicationContext(),MainActivity.class);
				update.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(update);
				finish();
			}
			
		});								
		// create alert dialog
		AlertDialog alertDialog = alertDialogBuilder.create();
		// show it
		alertDialog.show();
	}
}
