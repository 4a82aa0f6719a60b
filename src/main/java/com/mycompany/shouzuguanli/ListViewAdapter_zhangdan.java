/*
 * Renders each List_content_liushui as a row whose title, beizhu, time, amount and type each go
 * into their own TextView.
 */
package com.mycompany.shouzuguanli;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.List;

class ListViewAdapter_zhangdan extends ArrayAdapter {
    private final int resourceId;
    public ListViewAdapter_zhangdan(Context context, int textViewResourceId, List objects) {
        super(context,textViewResourceId, objects);
        resourceId = textViewResourceId;
    }
    @Override
    public View getView(final int position, View convertView, ViewGroup parent)
    {
        // Each item is cast, so the list must contain only List_content_liushui objects.
        final List_content_liushui shop = (List_content_liushui)getItem(position);
        // A new row is inflated on every call, without reusing convertView.
        convertView = LayoutInflater.from(getContext()). inflate(resourceId, null);
        TextView list_liushui_title = convertView.findViewById(R.id.list_liushui_title);
        TextView list_liushui_beizhu = convertView.findViewById(R.id.list_liushui_beizhu);
        TextView list_liushui_time = convertView.findViewById(R.id.list_liushui_time);
        TextView list_liushui_jine = convertView.findViewById(R.id.list_liushui_jine);
        TextView list_liushui_zhangdan_type = convertView.findViewById(R.id.list_liushui_zhangdan_type);
        list_liushui_title.setText(shop.getTitle());
        list_liushui_beizhu.setText(shop.getbeizhu());
        list_liushui_time.setText(shop.gettime());
        // The amount is shown as stored, with "元" appended and no number formatting, so "1200"
        // becomes "1200元".
        list_liushui_jine.setText(shop.getjine()+"元");
        list_liushui_zhangdan_type.setText(shop.gettype());
        return convertView;
    }
}
