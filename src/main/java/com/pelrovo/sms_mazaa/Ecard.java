package com.pelrovo.sms_mazaa;

/**
 * Holds one e-card: a gif to show and a video to share.
 */
public class Ecard {

	int ecard_id,cat_id;
	String ecard_gif,ecard_vid;
	public void setEcard_id(int ecard_id) {
		this.ecard_id = ecard_id;
	}
	public void setCat_id(int cat_id) {
		this.cat_id = cat_id;
	}
	public String getEcard_gif() {
		return ecard_gif;
	}
	public void setEcard_gif(String ecard_gif) {
		this.ecard_gif = ecard_gif;
	}
	public String getEcard_vid() {
		return ecard_vid;
	}
	public void setEcard_vid(String ecard_vid) {
		this.ecard_vid = ecard_vid;
	}
}
