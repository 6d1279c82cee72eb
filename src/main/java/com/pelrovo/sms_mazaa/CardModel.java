package com.pelrovo.sms_mazaa;

/**
 * One card of a card stack: an SMS, an image (img_flag) or an e-card (card_flag).
 */
public class CardModel {

	SMS sms;
	OnlineImages image;
	Ecard ecard;
	boolean img_flag,card_flag;

	public CardModel(SMS sms) {
		this.sms = sms;
	}
	public CardModel(OnlineImages image) {
		this.image = image;
		this.img_flag = true;
	}
	public CardModel(Ecard ecard) {
		this.ecard = ecard;
		this.card_flag = true;
	}
	public SMS getSms() {
		return sms;
	}
	public OnlineImages getImage() {
		return image;
	}
	public Ecard getEcard() {
		return ecard;
	}
	public boolean isImg_flag() {
		return img_flag;
	}
	public boolean isCard_flag() {
		return card_flag;
	}
}
