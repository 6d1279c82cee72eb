/*
 * Lays out two plain ListViews side by side that never scroll on their own, unlike ListBuddies,
 * whose paired circular lists scroll automatically.
 */
package com.jpardogo.listbuddies.lib.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.jpardogo.listbuddies.lib.adapters.CircularLoopAdapter;

/**
 * Stand-in for the ListBuddies library: two looping lists side by side, buddy 0 on the left and
 * buddy 1 on the right. A click reports the buddy and the position wrapped into its items.
 */
public class ListBuddiesLayout extends LinearLayout {

    public interface OnBuddyItemClickListener {
        void onBuddyItemClicked(AdapterView<?> parent, View view, int buddy, int position, long id);
    }

    private final ListView[] lists = new ListView[2];

    public ListBuddiesLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        for (int buddy = 0; buddy < lists.length; buddy++) {
            lists[buddy] = new ListView(context);
            addView(lists[buddy], new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        }
    }

    public ListBuddiesLayout setAdapters(CircularLoopAdapter left, CircularLoopAdapter right) {
        lists[0].setAdapter(left);
        lists[1].setAdapter(right);
        return this;
    }

    public ListBuddiesLayout setOnItemClickListener(final OnBuddyItemClickListener listener) {
        for (int i = 0; i < lists.length; i++) {
            final int buddy = i;
            lists[i].setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    CircularLoopAdapter adapter = (CircularLoopAdapter) parent.getAdapter();
                    listener.onBuddyItemClicked(parent, view, buddy, adapter.getCircularPosition(position), id);
                }
            });
        }
        return this;
    }
}
