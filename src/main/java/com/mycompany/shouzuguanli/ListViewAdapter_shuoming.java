/*
 * Fills each row with a List_content_shuoming item's title and body text.
 */
package com.mycompany.shouzuguanli;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.List;

class ListViewAdapter_shuoming extends ArrayAdapter{
    private final int resourceId;
    public ListViewAdapter_shuoming(Context context, int textViewResourceId, List objects) {
        super(context,textViewResourceId, objects);
        resourceId = textViewResourceId;
    }
    @Override
    public View getView(final int position, View convertView, ViewGroup parent)
    {
        final List_content_shuoming shop = (List_content_shuoming)getItem(position);
        // Inflates a new row on every call without reusing convertView. The constructor's resource
        // id must name a layout that has tv_shuoming_biao and tv_shuoming_neirong, or findViewById
        // returns null and setText throws.
        convertView = LayoutInflater.from(getContext()). inflate(resourceId, null);
        TextView tv_shuoming_biao = convertView.findViewById(R.id.tv_shuoming_biao);
        TextView tv_shuoming_neirong = convertView.findViewById(R.id.tv_shuoming_neirong);
        tv_shuoming_biao.setText(shop.getTitle());
        tv_shuoming_neirong.setText(shop.getneirong());
        return convertView;
    }
}
