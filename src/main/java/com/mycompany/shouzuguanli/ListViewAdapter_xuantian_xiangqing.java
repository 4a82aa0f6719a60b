/*
 * Displays one read-only row per List_content_xuantian_xiangqing, with its title and value in
 * separate TextViews.
 */
package com.mycompany.shouzuguanli;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.List;

class ListViewAdapter_xuantian_xiangqing extends ArrayAdapter {
    private final int resourceId;
    public ListViewAdapter_xuantian_xiangqing(Context context, int textViewResourceId, List objects) {
        super(context,textViewResourceId, objects);
        resourceId = textViewResourceId;
    }
    @Override
    public View getView(final int position, View convertView, ViewGroup parent)
    {
        // getItem is cast, so the adapter's list must hold only List_content_xuantian_xiangqing
        // objects or a ClassCastException follows.
        final List_content_xuantian_xiangqing shop = (List_content_xuantian_xiangqing)getItem(position);
        // A new row is inflated on every call and convertView is ignored. The layout must contain
        // list_xuantian_Title_tv_xiangqing and list_xuantian_vaule_tv_xiangqing.
        convertView = LayoutInflater.from(getContext()). inflate(resourceId, null);
        TextView list_xuantian_Title_tv_xiangqing = convertView.findViewById(R.id.list_xuantian_Title_tv_xiangqing);
        TextView list_xuantian_vaule_tv_xiangqing = convertView.findViewById(R.id.list_xuantian_vaule_tv_xiangqing);
        list_xuantian_Title_tv_xiangqing.setText(shop.getTitle());
        list_xuantian_vaule_tv_xiangqing.setText(shop.getvaule());
        return convertView;
    }
}
