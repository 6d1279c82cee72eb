/*
 * Plain data holder for one online image: its ids, language, resolution, download and rating
 * counts, and its preview, full and uni image strings, each read and written through a getter and
 * setter that do no checks.
 */
package com.pelrovo.sms_mazaa;

public class OnlineImages {

	/**
	 * Unset int fields read as 0 and unset strings as null.
	 */
	int lang_id,img_id,cat_id,sub_cat,res_x,res_y,server_id;
	public int getLang_id() {
		return lang_id;
	}
	public void setLang_id(int lang_id) {
		this.lang_id = lang_id;
	}
	int download,rating;
	public int getDownload() {
		return download;
	}
	public void setDownload(int download) {
		this.download = download;
	}
	public int getRating() {
		return rating;
	}
	public void setRating(int rating) {
		this.rating = rating;
	}
	public int getServer_id() {
		return server_id;
	}
	public void setServer_id(int server_id) {
		this.server_id = server_id;
	}
	/**
	 * The image strings are stored exactly as given; nothing here joins them with a host.
	 */
	String preview,image,uni_image; 
	
	public String getUni_image() {
		return uni_image;
	}
	public void setUni_image(String uni_image) {
		this.uni_image = uni_image;
	}
	public int getImg_id() {
		return img_id;
	}
	public void setImg_id(int img_id) {
		this.img_id = img_id;
	}
	public int getCat_id() {
		return cat_id;
	}
	public void setCat_id(int cat_id) {
		this.cat_id = cat_id;
	}
	public int getSub_cat() {
		return sub_cat;
	}
	public void setSub_cat(int sub_cat) {
		this.sub_cat = sub_cat;
	}
	public int getRes_x() {
		return res_x;
	}
	public void setRes_x(int res_x) {
		this.res_x = res_x;
	}
	public int getRes_y() {
		return res_y;
	}
	public void setRes_y(int res_y) {
		this.res_y = res_y;
	}
	public String getPreview() {
		return preview;
	}
	public void setPreview(String preview) {
		this.preview = preview;
	}
	public String getImage() {
		return image;
	}
	public void setImage(String image) {
		this.image = image;
	}
}
