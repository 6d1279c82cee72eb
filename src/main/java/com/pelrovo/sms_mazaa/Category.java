/*
 * Data holder for one category_table row; lang_id, on_top and visible are only set here, while the
 * id and name also have getters for the list screens.
 */
package com.pelrovo.sms_mazaa;

/**
 * Holds one SMS category record.
 */
public class Category {

	int cat_id,lang_id,on_top,visible;
	String category;
	public int getCat_id() {
		return cat_id;
	}
	public void setCat_id(int cat_id) {
		this.cat_id = cat_id;
	}
	public String getCategory() {
		return category;
	}
	public void setCategory(String category) {
		this.category = category;
	}
	public void setLang_id(int lang_id) {
		this.lang_id = lang_id;
	}
	public void setOn_top(int on_top) {
		this.on_top = on_top;
	}
	public void setVisible(int visible) {
		this.visible = visible;
	}
}
