/*
 * Keeps cards in a list that only grows and lets a subclass draw them: getView looks up the card
 * at a position and hands it, with the recycled view, to getCardView.
 */
package com.pelrovo.sms_mazaa;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter over a list of cards; each card's view comes from getCardView.
 */
public abstract class CardStackAdapter extends BaseAdapter {

	private final Context mContext;
	private final List<CardModel> mData = new ArrayList<CardModel>();

	public CardStackAdapter(Context context) {
		mContext = context;
	}

	public Context getContext() {
		return mContext;
	}

	/**
	 * Each add redraws the attached list, so adding n cards one by one notifies n times.
	 */
	public void add(CardModel item) {
		mData.add(item);
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return mData.size();
	}

	@Override
	public CardModel getItem(int position) {
		// A position outside 0 to getCount()-1 throws IndexOutOfBoundsException.
		return mData.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		return getCardView(position, getItem(position), convertView, parent);
	}

	public abstract View getCardView(int position, CardModel model, View convertView, ViewGroup parent);
}
