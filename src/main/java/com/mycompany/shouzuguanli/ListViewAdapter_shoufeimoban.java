/*
 * Shows a fee template as rows of a title and an editable amount, keeping typed text across
 * redraws and a live total. Each row's EditText is recorded in Public.mobanedittext_list by
 * position, and its text is restored from the linshi_edittext_neirong preferences under that
 * position. Every edit writes the text back and sums all recorded fields into Public.tv_zongjine,
 * first adding Public.shouzu_yuejine when Public.qitafeiyong_or_shouzu is 收租.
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

class ListViewAdapter_shoufeimoban extends ArrayAdapter {
    private final int resourceId;
	
	public ListViewAdapter_shoufeimoban(Context context, int textViewResourceId, List objects){
		super(context, textViewResourceId, objects);
		resourceId = textViewResourceId;
	}
	@Override
    public View getView(int position, View convertView, ViewGroup parent){
		
        final List_content_shoufeimoban shop = (List_content_shoufeimoban)getItem(position);
        View view = LayoutInflater.from(getContext()).inflate(resourceId, null);
		
		TextView list_shoufeimoban_Title_tv = view.findViewById(R.id.list_shoufeimoban_Title_tv);
        EditText list_shoufeimoban_vaule_ed = view.findViewById(R.id.list_shoufeimoban_vaule_ed);
		list_shoufeimoban_Title_tv.setText(shop.getTitle());
        // One EditText per row: a redrawn row replaces its old field, and the total below sums
        // every EditText in this list.
        if (position < Public.mobanedittext_list.size()) Public.mobanedittext_list.set(position, list_shoufeimoban_vaule_ed);
        else Public.mobanedittext_list.add(list_shoufeimoban_vaule_ed);
        final 	SharedPreferences sp_linshitext = ContextApplication_shgsz_shouzuguanli.getAppContext().getSharedPreferences("linshi_edittext_neirong", Context.MODE_PRIVATE);
        // Saved text is restored before the watcher is attached, so restoring writes nothing and
        // does not recompute the total.
        list_shoufeimoban_vaule_ed.setText(sp_linshitext.getString(position + "", ""));
        
		list_shoufeimoban_vaule_ed.addTextChangedListener(new TextWatcher() {

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                        // Each change commits the whole text under the row position as key, so the
                        // third row is saved under "2".
                        SharedPreferences.Editor edit = sp_linshitext.edit();
                        edit.putString(position + "", s.toString());
                        edit.commit();
                    }

                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        // Example: in 收租 mode with rent 1000 and fields 50, empty and 30, the
                        // total is 1080; an empty field counts as 0, and any other non-integer
                        // text throws NumberFormatException.
                        int zong = 0;
                        if (Public.qitafeiyong_or_shouzu.equals("收租"))
                            zong = Public.shouzu_yuejine; //加上租金
                        //然后遍历
                        for (EditText editText : Public.mobanedittext_list) {
                            String value = editText.getText().toString();
                            zong += (value.equals("") ? 0 : Integer.valueOf(value));
                        }
                        Public.tv_zongjine.setText("总金额: " + zong);
                    }

                });
        
        return view;
    }


}
