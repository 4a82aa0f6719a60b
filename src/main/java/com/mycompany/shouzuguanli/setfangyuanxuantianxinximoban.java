/*
 * Keeps a list of template names in the "default" preferences file, stored as one string joined by
 * "&&&" under fangyuanxuantianxinxi_list and mirrored in the static Public.set_moban_item_list.
 * Each refresh parses that string into both the shared list and a new MyAdapter for the drag list.
 * Adding a name appends it, rewrites the joined string, reloads the list and opens
 * Editfangyuanxuantianxinximoban with Public.set_moban_name set; tapping a row's name or image
 * opens the same editor. Deleting removes the name's key from the fangyuanxuantianxinxi
 * preferences file, drops it from the shared list and the adapter, and rewrites the joined string.
 */
package com.mycompany.shouzuguanli;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;
import java.util.List;

public class setfangyuanxuantianxinximoban extends AppCompatActivity {

    /**
     * Bound to a new MyAdapter on every refresh; it is looked up in shuaxin, so loadmobanlist
     * relies on shuaxin having run first.
     */
    private DragListView_shoufeimobanlist dragListView;
    /**
     * Holds the most recently built adapter; the delete callbacks read this field when they fire,
     * so they act on the current adapter rather than the one that existed when the callback was
     * made.
     */
    private MyAdapter dragAdapter;
    /**
     * Rebuilds the list each time the screen becomes visible, so changes stored while the editor
     * activity was on top show up on return; on first launch this repeats the refresh done in
     * onCreate.
     */
    @Override
    public void onStart(){
        shuaxin();
        super.onStart();
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setfangyuanxuantianxinximoban);
        // Marks in shared static state which template screen is in use, before the list is first
        // built.
        Public.xuantian_or_shoufeimoban="xuantian";
        // Must run before the add button is wired, since the add handler uses dragListView and the
        // shared list that this call fills.
        shuaxin();
        Button btn_addmoban = findViewById(R.id.btn_addmoban);
        btn_addmoban.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final EditText et = new EditText(setfangyuanxuantianxinximoban.this);
                new AlertDialog.Builder(setfangyuanxuantianxinximoban.this).setTitle("请输入模版名称").setIcon(android.R.drawable.sym_def_app_icon).setView(et).setPositiveButton("确定", new DialogInterface.OnClickListener(){public void onClick(DialogInterface dialog, int which){
                    String input = et.getText().toString();
                    // Empty input is ignored and the dialog simply closes.
                    if(!input.equals("")){
                        // The duplicate check runs against the shared list loaded by the last
                        // refresh; names are compared exactly, so a difference in case or spacing
                        // counts as a new name.
                        if(Public.set_moban_item_list.contains(input)){
                            Toast.makeText(setfangyuanxuantianxinximoban.this,"模版已存在", Toast.LENGTH_SHORT).show();
                        }else{
                            SharedPreferences sharedPreferences = getSharedPreferences("default", Context.MODE_PRIVATE);
                            SharedPreferences.Editor editor = sharedPreferences.edit();
                            // Appended at the end, so a new template appears last in the list.
                            Public.set_moban_item_list.add(input);
                            if(Public.set_moban_item_list.size()==0){
                                editor.putString("fangyuanxuantianxinxi_list", "");
                            }else{
                                // Joins with "&&&" only between names: ["A","B"] gives "A&&&B",
                                // and a single name is stored bare.
                                int t=0;
                                String list_tuple="";
                                for(String str:Public.set_moban_item_list){
                                    if(t==0){
                                        list_tuple=str;
                                    }else{
                                        list_tuple=list_tuple+"&&&"+str;
                                    }
                                    t++;
                                }
                                editor.putString("fangyuanxuantianxinxi_list", list_tuple);
                            }
                            // commit writes before returning; loadmobanlist then re-reads the
                            // string, so the shared list and adapter are rebuilt from what was
                            // just stored.
                            editor.commit();
                            loadmobanlist();
                            Toast.makeText(setfangyuanxuantianxinximoban.this,"添加成功,请编辑", Toast.LENGTH_SHORT).show();

                            // The editor activity learns which template to open only through this
                            // static field, so it must be set before startActivity.
                            Public.set_moban_name=input;
                            Intent intent = new Intent(ContextApplication_shgsz_shouzuguanli.getAppContext(), Editfangyuanxuantianxinximoban.class);
                            startActivity(intent);
                        }
                    }
                }}).setNegativeButton("取消",null).show();
            }
        });
    }
    /**
     * Full refresh: finds the list view, reloads the names and attaches a new adapter.
     * shuaxin_shoufeimoban_list and initData both clear and refill Public.set_moban_item_list from
     * the same key, so the second load replaces the first.
     */
    public void shuaxin(){
        dragListView = findViewById(R.id.draglistview_setshoufeimoban);
        shuaxin_shoufeimoban_list();
        List<String> data = initData();
        // The callback goes through the dragAdapter field, not a captured reference, so it reaches
        // whichever adapter is current when a delete fires.
        dragAdapter = new MyAdapter(data, this, new IDeleteItem() {
            @Override
            public void deleteItem(int position) {
                dragAdapter.deleteItem(position);
            }
        });
        dragListView.setAdapter(dragAdapter);

        // Row taps are handled by the views inside each row in getView; this listener does
        // nothing.
        dragListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

            }
        });
    }
    /**
     * Replaces the shared list's contents with the names parsed from the stored string, without
     * touching the adapter.
     */
    public void shuaxin_shoufeimoban_list(){
        Public.set_moban_item_list.clear();
        SharedPreferences sharedPreferences =getSharedPreferences("default", Context.MODE_PRIVATE);
        // 使用getString方法获得value，注意第2个参数是value的默认值
        String input_text =sharedPreferences.getString("fangyuanxuantianxinxi_list", "");
        // The guard is needed because splitting an empty string yields one empty element, which
        // would otherwise be added as a blank name.
        if(!input_text.equals("")){
            String[] fc_list_string = input_text.split("&&&");
            for(String each:fc_list_string){
                Public.set_moban_item_list.add(each);
            }
        }
    }
    /**
     * Parses the stored string into a fresh list for the adapter and also refills the shared list
     * with the same names in the same order; both end up empty when nothing is stored.
     */
    private List<String> initData() {
        List<String> mData = new ArrayList<>();

        SharedPreferences sharedPreferences =getSharedPreferences("default", Context.MODE_PRIVATE);
        Public.set_moban_item_list.clear();
        String input_text =sharedPreferences.getString("fangyuanxuantianxinxi_list", "");
        if(!input_text.equals("")){
            String[] fc_list_string = input_text.split("&&&");
            for(String each:fc_list_string){
                mData.add(each);
                Public.set_moban_item_list.add(each);
            }
        }
        return mData;
    }

    /**
     * Rebuilds only the adapter and the shared list, reusing dragListView from the last shuaxin;
     * called after an add or a delete to resync with preferences.
     */
    public void loadmobanlist(){
        List<String> data = initData();
        dragAdapter = new MyAdapter(data, this, new IDeleteItem() {
            @Override
            public void deleteItem(int position) {
                dragAdapter.deleteItem(position);
            }
        });
        dragListView.setAdapter(dragAdapter);

        dragListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

            }
        });
    }

    private interface IDeleteItem {
        void deleteItem(int position);
    }

    /**
     * Adapts the list returned by initData, which is a separate object from
     * Public.set_moban_item_list, so a deletion must update both.
     */
    private class MyAdapter extends DragAdapter_shoufeimobanlist {

        private List<String> data;
        private Context context;
        private IDeleteItem listener;

        public MyAdapter(List<String> data, Context context, IDeleteItem listener) {
            super(data);
            this.data = data;
            this.context = context;
            this.listener = listener;
        }
        /**
         * Removes by position from the adapter's own list and redraws; the caller must read the
         * name at that position first, because afterwards the index points at the next item.
         */
        public void deleteItem(int position) {
            data.remove(position);
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return data.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        public String getName(int index){
            String here_fc_name="";
            here_fc_name=Public.fc_list.get(index);
            return here_fc_name;
        }
        /**
         * Reuses the row's Holder when a recycled view arrives, and sets all three click listeners
         * again on each call so a recycled row acts on its current position and name.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            Holder holder;
            if (convertView == null){
                holder = new Holder();
                convertView = View.inflate(context, R.layout.drag_list_item_shoufeimobanlist, null);
                holder.tvName = convertView.findViewById(R.id.tv_name_shoufeimoban_list);
                holder.tvDelete = convertView.findViewById(R.id.tv_delete_shoufeimoban_list);
                holder.iv_drag = convertView.findViewById(R.id.drag_list_item_image_shoufeimoban_list);
                convertView.setTag(holder);
            }else {
                holder = (Holder) convertView.getTag();
            }
            String temp = this.data.get(position);
            // Copied into a local so the listeners below can capture it; with data [A,B,C] and
            // position 2, every listener on that row uses "C".
            String moban_name=this.data.get(position);
            holder.tvName.setText(temp);
            holder.iv_drag.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Public.set_moban_name=moban_name;
                    Intent intent = new Intent(ContextApplication_shgsz_shouzuguanli.getAppContext(), Editfangyuanxuantianxinximoban.class);
                    startActivity(intent);

                }
            });
            holder.tvName.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Public.set_moban_name=moban_name;
                    Intent intent = new Intent(ContextApplication_shgsz_shouzuguanli.getAppContext(), Editfangyuanxuantianxinximoban.class);
                    startActivity(intent);

                }
            });
            holder.tvDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Deletion runs only after confirmation; the name is read from data before
                    // listener.deleteItem shifts the positions.
                    new AlertDialog.Builder(setfangyuanxuantianxinximoban.this).setTitle("您确定要删除吗?(不可撤销)").setIcon(android.R.drawable.sym_def_app_icon).setMessage("模版名称: "+data.get(position)).setPositiveButton("退出", new DialogInterface.OnClickListener(){public void onClick(DialogInterface dialog, int which){
                        // The entry keyed by the template name in the separate
                        // fangyuanxuantianxinxi preferences file is removed first.
                        SharedPreferences sharedPreferences_1 = setfangyuanxuantianxinximoban.this.getSharedPreferences("fangyuanxuantianxinxi", Context.MODE_PRIVATE);
                        SharedPreferences.Editor editor_1 = sharedPreferences_1.edit();
                        editor_1.remove(data.get(position));
                        editor_1.commit();
                        // remove(Object) drops the first equal name; names are unique because the
                        // add handler rejects duplicates.
                        Public.set_moban_item_list.remove(data.get(position));
                        // Order matters: deleteItem removes by index, so the data.get(position)
                        // calls above must run before it.
                        if(listener != null) {
                            listener.deleteItem(position);
                        }
                        SharedPreferences sharedPreferences =getSharedPreferences("default", Context.MODE_PRIVATE);
                        String shoufeimoban_list =sharedPreferences.getString("fangyuanxuantianxinxi_list", "");
                        SharedPreferences.Editor editor = sharedPreferences.edit();
                        // Rebuilds the joined string from the shared list after the removal; an
                        // empty list stores "", so the next load finds no names.
                        if(Public.set_moban_item_list.size()==0){
                            editor.putString("fangyuanxuantianxinxi_list", "");
                        }else{
                            int k=0;
                            shoufeimoban_list="";
                            for(String tmp:Public.set_moban_item_list){
                                if(k==0){
                                    shoufeimoban_list=tmp;
                                }else{
                                    shoufeimoban_list=shoufeimoban_list+"&&&"+tmp;
                                }
                                k++;
                            }
                            editor.putString("fangyuanxuantianxinxi_list", shoufeimoban_list);
                        }
                        editor.commit();
                        // Rebuilds the adapter from the string just committed, replacing the one
                        // whose list was edited above.
                        loadmobanlist();
                    }}).setNegativeButton("返回",null).show();
                }
            });
            return convertView;
        }

        /**
         * Caches the row's child views in the view tag, so recycled rows skip findViewById.
         */
        private class Holder {
            TextView tvName;
            TextView tvDelete;
            ImageView iv_drag;
        }
    }
}
