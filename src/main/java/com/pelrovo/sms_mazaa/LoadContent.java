/*
 * Pulls new content from a remote endpoint and copies it into the local image database. loadImages
 * reads the highest stored category, image and e-card ids and posts them with fixed app and type
 * values. The response handler then inserts new categories, images and e-cards and updates the
 * on-top settings of existing categories. Parsed values pass through instance fields that each row
 * overwrites, and the static intask flag is true while a successful response is being written.
 */
package com.pelrovo.sms_mazaa;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import org.json.JSONArray;
import org.json.JSONObject;

public class LoadContent
{
	/**
	 * Scratch fields reused by every loop of the response handler; each holds the values of the
	 * row being parsed, so they carry no meaning between rows or calls.
	 */
	JSONObject jsonObject;
	JSONArray cat_array,image_array,ontop_array,ecard_array;
	int img_id,cat_id,server_id, lang_id, visible, cat_type, on_top, e_id;
	String cat_name, cat_img, preview, uni, image_url,gif,vid;
	Context context;
	ConnectionMonitorImages dbsourceImages;
	SharedPreferences preferences;
	String domain;
	String responseString, errorString;
	int type;
	AsyncHttpClient client = new AsyncHttpClient();
	RequestParams params = new RequestParams();
	/**
	 * Shared by all instances; true only while onSuccess is writing rows, and cleared at its end
	 * and on a failed request.
	 */
	public static boolean intask = false;
	public LoadContent(Context context)
	{
		this.context =context;
		dbsourceImages = new ConnectionMonitorImages(context);
		preferences = PreferenceManager.getDefaultSharedPreferences(context);
		// The request type comes from preferences and is 12 when nothing has been saved.
		type = preferences.getInt("type", 12);
	}
	
	// Requests everything newer than the last stored category, image and e-card ids
	public void loadImages(String url)
	{
		// The database is opened only to read the three last ids and is closed before the request,
		// so no connection is held across the network call.
		dbsourceImages.openDatabse();
		cat_id = dbsourceImages.getLastCat();
		img_id =dbsourceImages.getLastImage();
		e_id = dbsourceImages.getLastECard();
		dbsourceImages.closeDatabse();
		
		// Worked example: if the last stored category is 40, image 310 and e-card 7, the body
		// carries cat_id=40, img_id=310, e_id=7 and sub_cat=0, plus app_id and type.
		params.add("app_id","106" );
		params.add("cat_id", Integer.toString(cat_id));
		params.add("img_id", Integer.toString(img_id));
		params.add("type", Integer.toString(type));
		params.add("sub_cat",Integer.toString(0));
		params.add("e_id", Integer.toString(e_id));
		client.setUserAgent(context.getString(R.string.useragent));
		// The post goes to the url2 string resource, and the handler runs later, after loadImages
		// has returned.
		client.post(context, context.getString(R.string.url2), params, new JsonHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers,
					JSONObject response) {
				intask = true;
				// One try covers all four sections, so a missing key or bad value in any row stops
				// the rest of that section and every section after it; intask is still reset
				// below.
				try {
					if (response.has("newcat"))
					{
						cat_array = response.getJSONArray("newcat");
						domain = "http://cms.content-host.example";
						for(int c=0; c<cat_array.length();c++)
						{
							jsonObject=cat_array.getJSONObject(c);
							cat_id = jsonObject.getInt("cat_id");
							cat_name = jsonObject.getString("cat_name");
							lang_id = jsonObject.getInt("lang_id");
							visible = jsonObject.getInt("visible");
							cat_img = jsonObject.getString("cat_img");
							cat_type = jsonObject.getInt("cat_type");
							cat_img = domain + cat_img;
							// Only categories with lang_id 1 or 2 are stored; others are parsed
							// and dropped.
							if((lang_id == 1)||(lang_id==2))
							{
									// Each row opens and closes the database around its single
									// insert.
									dbsourceImages.openDatabse();
									dbsourceImages.addCategory(cat_id, cat_name, lang_id, visible, cat_img, cat_type);
									dbsourceImages.closeDatabse();
							}
						}
						
					}
					if(response.has("images"))
					{
						image_array = response.getJSONArray("images");
						String domain = "http://cms.content-host.example";
						for (int i=0; i<image_array.length();i++)
						{
							jsonObject=image_array.getJSONObject(i);
							img_id = jsonObject.getInt("image_id");
							image_url = jsonObject.getString("url");
							image_url = domain + image_url;
							cat_id = jsonObject.getInt("cat_id");
							preview = jsonObject.getString("preview");
							preview = domain + preview;
							uni = jsonObject.getString("uni");
							uni = domain + uni;
							server_id = jsonObject.getInt("server_id");
							lang_id = jsonObject.getInt("lang_id");
							// The same lang_id filter as for categories applies here; the e-card
							// section below has no such filter.
							if((lang_id == 1)||(lang_id==2))
							{
									dbsourceImages.openDatabse();
									dbsourceImages.addImage(img_id, cat_id, preview, image_url, uni, server_id, lang_id);
									dbsourceImages.closeDatabse();
							}
						
						}
					}
					if (response.has("ecard_list"))
					{
						ecard_array = response.getJSONArray("ecard_list");
						for(int e = 0; e<ecard_array.length();e++)
						{
							jsonObject = ecard_array.getJSONObject(e);
							e_id = jsonObject.getInt("e_id");
							System.out.print("E_ID to be added "+e_id);
							cat_id = jsonObject.getInt("cat_id");
							// E-card paths are joined to the domain string resource with a slash,
							// unlike the other sections, which put a fixed host directly in front
							// of the path.
							gif = context.getString(R.string.domain)+"/"+jsonObject.getString("gif");
							vid = context.getString(R.string.domain)+"/"+jsonObject.getString("vid");
							dbsourceImages.openDatabse();
							dbsourceImages.addECard(e_id, cat_id, gif, vid);
							dbsourceImages.closeDatabse();
						}
						
					}
					if(response.has("top_list"))
					{
						ontop_array= response.getJSONArray("top_list");
						String domain = "http://cms.content-host.example";
						for(int t=0;t<ontop_array.length();t++)
						{
							jsonObject = ontop_array.getJSONObject(t);
							cat_id = jsonObject.getInt("cat_id");
							on_top = jsonObject.getInt("on_top");
							visible = jsonObject.getInt("visible");
							cat_type = jsonObject.getInt("cat_type");
							cat_img = jsonObject.getString("cat_img");
							// An empty cat_img stays empty instead of becoming a bare host prefix,
							// so updateOnTop receives an empty string.
							if (!cat_img.equals(""))
							{
								cat_img = domain+cat_img;
							}
							dbsourceImages.openDatabse();
							dbsourceImages.updateOnTop(cat_id, on_top, visible, cat_img, cat_type);
							dbsourceImages.closeDatabse();
						}
					}
					
					
					
				} catch (Exception e) 
				{
					e.printStackTrace();
				}
				intask = false;
			}

			// On an HTTP failure nothing is written; only the status code is printed and intask is
			// cleared.
			@Override
			public void onFailure(int statusCode, Header[] headers,
					String responseString,
					Throwable throwable) {
				System.out.println("Failed "+statusCode);
				intask = false;
			}
	});
		
	}

}
