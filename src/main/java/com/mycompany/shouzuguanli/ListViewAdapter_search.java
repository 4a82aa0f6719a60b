/*
 * Renders search results, one freshly inflated row per List_content_search item, showing its title
 * and its zhuangtai value.
 */
package com.mycompany.shouzuguanli;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.List;

class ListViewAdapter_search extends ArrayAdapter {
    private final int resourceId;
	
    public ListViewAdapter_search(Context context, int textViewResourceId, List objects){
		super(context, textViewResourceId, objects);
		resourceId = textViewResourceId;
	}
	@Override
    public View getView(int position, View convertView, ViewGroup parent){
		
        // Items must be List_content_search; any other type makes this cast throw
        // ClassCastException.
        final List_content_search shop = (List_content_search)getItem(position);
        View view = LayoutInflater.from(getContext()).inflate(resourceId, null);
		
		TextView list_search_Title = view.findViewById(R.id.list_search_Title);
		TextView list_search_zhuangtai = view.findViewById(R.id.list_search_zhuangtai);
		list_search_Title.setText(shop.getTitle());
		list_search_zhuangtai.setText(shop.getzhuangtai());
		
        return view;
    }
}
