/*
 * Shows one editable row per List_content_xuantian and keeps what is typed in the
 * "linshi_edittext_neirong" preferences, keyed by the row position as a string. Each getView
 * restores the saved text and then attaches a watcher that writes every change back.
 */
package com.mycompany.shouzuguanli;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.TextView;

import java.util.List;

class ListViewAdapter_xuantian extends ArrayAdapter {
    private final int resourceId;
    public ListViewAdapter_xuantian(Context context, int textViewResourceId, List objects) {
        super(context,textViewResourceId, objects);
        resourceId = textViewResourceId;
    }
    @Override
    public View getView(final int position, View convertView, ViewGroup parent)
    {
        final List_content_xuantian shop = (List_content_xuantian)getItem(position);
        convertView = LayoutInflater.from(getContext()). inflate(resourceId, null);
        TextView list_xuantian_Title_tv = convertView.findViewById(R.id.list_xuantian_Title_tv);
        EditText list_xuantian_vaule_ed = convertView.findViewById(R.id.list_xuantian_vaule_ed);
        list_xuantian_Title_tv.setText(shop.getTitle());

        final SharedPreferences sp_linshitext= ContextApplication_shgsz_shouzuguanli.getAppContext().getSharedPreferences("linshi_edittext_neirong", Context.MODE_PRIVATE);
        // The text is restored before the watcher is added, so this setText does not trigger a
        // write; a row with no saved entry starts empty.
        list_xuantian_vaule_ed.setText(sp_linshitext.getString(""+position,""));
//监听EditText里的内容变化
        list_xuantian_vaule_ed.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    SharedPreferences.Editor sp_linshitext_edit=sp_linshitext.edit();
                    sp_linshitext_edit.putString(""+position,s.toString());
                    sp_linshitext_edit.commit();}
                @Override
                public void afterTextChanged(Editable s) {}});
        return convertView;
    }
}
