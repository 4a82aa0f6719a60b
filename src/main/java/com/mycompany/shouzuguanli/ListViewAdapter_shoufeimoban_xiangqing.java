/*
 * Shows fee template details read-only: each List_content_shoufeimoban_xiangqing item becomes a
 * freshly inflated row with its title and value in two TextViews.
 */
package com.mycompany.shouzuguanli;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.List;

class ListViewAdapter_shoufeimoban_xiangqing extends ArrayAdapter {
    private final int resourceId;
	
    public ListViewAdapter_shoufeimoban_xiangqing(Context context, int textViewResourceId, List objects){
		super(context, textViewResourceId, objects);
		resourceId = textViewResourceId;
	}
	@Override
    public View getView(int position, View convertView, ViewGroup parent){
		
        // Items must be List_content_shoufeimoban_xiangqing; any other type throws
        // ClassCastException.
        final List_content_shoufeimoban_xiangqing shop = (List_content_shoufeimoban_xiangqing)getItem(position);
        View view = LayoutInflater.from(getContext()).inflate(resourceId, null);
		
		TextView list_shoufeimoban_Title_tv = view.findViewById(R.id.list_shoufeimoban_Title_tv_xiangqing);
        TextView list_shoufeimoban_vaule_tv = view.findViewById(R.id.list_shoufeimoban_vaule_tv_xiangqing);
		list_shoufeimoban_Title_tv.setText(shop.getTitle());
        list_shoufeimoban_vaule_tv.setText(shop.getvaule());
        
        return view;
    }
}
