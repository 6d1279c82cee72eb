/*
 * Page fragment for one category in CatList's pager, showing the category name on a colored,
 * scaled card that opens that category's SMS list when tapped. newInstance packs the position,
 * scale and the chosen category's id and name into the arguments, and onCreateView reads them back
 * to build the view.
 */
package com.pelrovo.sms_mazaa;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.List;

public class MyFragment extends Fragment
{
	/**
	 * Static and set only by newInstance, so every page shares the last font loaded.
	 */
	private static Typeface font;
	public static Fragment newInstance(CatList context, int pos,
			                         float scale, boolean IsBlured,List<Category> catlist)
	{
	 font = Typeface.createFromAsset(context.getAssets(), "fonts/LCALLIG.TTF");
	 Bundle b = new Bundle();
	 b.putInt("pos", pos);
	 b.putFloat("scale", scale);
	 b.putBoolean("IsBlured", IsBlured);
	 // pos must be a valid index into catlist; only the id and name are kept, not the list.
	 b.putInt("cat_id",catlist.get(pos).getCat_id());
	 b.putString("cat_name",catlist.get(pos).getCategory());
	 return Fragment.instantiate(context, MyFragment.class.getName(), b);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState)
	{
	 LinearLayout l = null;
	 if (container == null) 
	 {
	  // With no container there is nothing to attach to, so no view is made.
	  return null;
	 }
	 l = (LinearLayout) inflater.inflate(R.layout.mf, container, false);

	 int pos = this.getArguments().getInt("pos");
	 final String cat_name = this.getArguments().getString("cat_name");
	 final int cat_id = this.getArguments().getInt("cat_id");
	 TextView tv = l.findViewById(R.id.viewID);
	 tv.setText(cat_name);
	 tv.setTypeface(font);
	 // Colors cycle every ten positions; for example, pos 13 gives 13 % 10 = 3 and the b2 color.
	 switch(pos%10)
	 {
	 case 0:tv.setBackgroundResource(R.color.v2);break;
	 case 1:tv.setBackgroundResource(R.color.y2);break;
	 case 2:tv.setBackgroundResource(R.color.lg2);break;
	 case 3:tv.setBackgroundResource(R.color.b2);break;
	 case 4:tv.setBackgroundResource(R.color.p2);break;
	 case 5:tv.setBackgroundResource(R.color.o2);break;
	 case 6:tv.setBackgroundResource(R.color.br2);break;
	 case 7:tv.setBackgroundResource(R.color.r2);break;
	 case 8:tv.setBackgroundResource(R.color.t2);break;
	 case 9:tv.setBackgroundResource(R.color.g2);break;
	 }
	 l.setOnClickListener(new View.OnClickListener() {
		@Override
		public void onClick(View v) 
		{
			Toast.makeText(getContext(), "Cat name "+cat_name, Toast.LENGTH_LONG).show();
			// After the toast, SMSList opens with the id of the category saved in the arguments.
			Intent catIntent = new Intent(getContext(), SMSList.class);
			catIntent.putExtra("cat_id", cat_id);
			getActivity().startActivity(catIntent);
			
		}
	});

	 MyLinearLayout root = l.findViewById(R.id.root);
	 float scale = this.getArguments().getFloat("scale");
	 // Scales the custom root layout by the factor passed to newInstance.
	 root.setScaleBoth(scale);

	 return l;
	}
}
