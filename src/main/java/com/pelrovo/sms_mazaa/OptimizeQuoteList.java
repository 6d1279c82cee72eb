/*
 * Adapts a list of SMS objects into rows of R.layout.sms_item, each showing the message's trimmed
 * text in a calligraphic font on a fixed background color.
 */
package com.pelrovo.sms_mazaa;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.List;

public class OptimizeQuoteList extends ArrayAdapter<SMS>{
    private final Activity context;
    private List<SMS> l;
    private final Typeface font;
    SharedPreferences preferences;
    int previndex=0;
    Typeface tf;

    static class ViewHolder {
        public TextView txtview;
    }

    public OptimizeQuoteList(Activity context,
                             List<SMS> list) {
        super(context, R.layout.sms_item, list);
        this.context = context;
        this.l=list;
        preferences=context.getSharedPreferences("pref", Context.MODE_PRIVATE);
        previndex = preferences.getInt("previndex", 0);
        // The font is built once here from the app's assets and shared by every row, so getView
        // never reads the asset again.
        font = Typeface.createFromAsset(context.getAssets(),"fonts/LCALLIG.TTF");
    }

    @Override
    public View getView(int pos, View convertView,ViewGroup parent)
    {
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Each call inflates a new row rather than reusing convertView, so no state from another
        // position carries over.
        View rowView = inflater.inflate(R.layout.sms_item, parent, false);
        TextView txt = rowView.findViewById(R.id.sms);
        rowView.setBackgroundResource(R.color.c2);
        // trim() drops leading and trailing whitespace before display.
        String sms = l.get(pos).getSms().trim();
        txt.setText(sms);
        txt.setTypeface(font);
        return rowView;
    }
}
