/*
 * Data holder for one fav_table row; SMSList copies sms_id, cat_id, lang and the text in fav_joke
 * into an SMS so favourites show as ordinary SMS cards, and fav_id has no getter.
 */
package com.pelrovo.sms_mazaa;

/**
 * Holds one favourite SMS; fav_joke is the message text.
 */
public class Favourites {

	int lang,fav_id,sms_id,cat_id;
	String fav_joke;
	public int getLang() {
		return lang;
	}
	public void setLang(int lang) {
		this.lang = lang;
	}
	public void setFav_id(int fav_id) {
		this.fav_id = fav_id;
	}
	public String getFav_joke() {
		return fav_joke;
	}
	public void setFav_joke(String fav_joke) {
		this.fav_joke = fav_joke;
	}
	public int getSms_id() {
		return sms_id;
	}
	public void setSms_id(int sms_id) {
		this.sms_id = sms_id;
	}
	public int getCat_id() {
		return cat_id;
	}
	public void setCat_id(int cat_id) {
		this.cat_id = cat_id;
	}
}
