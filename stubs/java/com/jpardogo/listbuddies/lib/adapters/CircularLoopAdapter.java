package com.jpardogo.listbuddies.lib.adapters;

import android.widget.BaseAdapter;

/**
 * Stand-in for the ListBuddies library (not served by any registry): an adapter whose list loops,
 * each position wrapping into the items that getCircularCount counts.
 */
public abstract class CircularLoopAdapter extends BaseAdapter {

    protected abstract int getCircularCount();

    public int getCircularPosition(int position) {
        return position % getCircularCount();
    }

    @Override
    public int getCount() {
        return getCircularCount() == 0 ? 0 : Integer.MAX_VALUE;
    }

    @Override
    public long getItemId(int position) {
        return getCircularPosition(position);
    }
}
