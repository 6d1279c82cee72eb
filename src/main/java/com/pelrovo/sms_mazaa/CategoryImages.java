/*
 * Data holder for one row of the image database's category table; only the id, cat_name and
 * cat_img have getters, and cat_img may be empty, as the sync test expects for Tyohar.
 */
package com.pelrovo.sms_mazaa;

/**
 * Holds one image category record.
 */
public class CategoryImages {

	int cat_id,lang_id,visible,cat_type;
	String cat_name,cat_img;
	public int getCat_id() {
		return cat_id;
	}
	public void setCat_id(int cat_id) {
		this.cat_id = cat_id;
	}
	public String getCat_name() {
		return cat_name;
	}
	public void setCat_name(String cat_name) {
		this.cat_name = cat_name;
	}
	public void setLang_id(int lang_id) {
		this.lang_id = lang_id;
	}
	public String getCat_img() {
		return cat_img;
	}
	public void setCat_img(String cat_img) {
		this.cat_img = cat_img;
	}
	public void setVisible(int visible) {
		this.visible = visible;
	}
	public void setCat_type(int cat_type) {
		this.cat_type = cat_type;
	}
}
