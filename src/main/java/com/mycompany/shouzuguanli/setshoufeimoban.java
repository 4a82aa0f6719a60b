/*
 * Manages a second list of template names in the "default" preferences file, kept as one
 * "&&&"-joined string under shoufeimoban_list. It shares the static Public.set_moban_item_list
 * with the other template screen, so that list holds whatever the last refresh loaded; onStart
 * reloads it whenever this screen returns. Adding a name validates it, appends it, saves the
 * joined string and opens Editshoufeimoban with Public.set_moban_name set. Tapping a row's name or
 * image opens the same editor. Deleting clears the name's key in the shoufeimoban preferences
 * file, then removes it from both lists and saves the string again.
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

public class setshoufeimoban extends AppCompatActivity {
    /**
     * Found again on each shuaxin call; loadmobanlist reuses the reference from the last one.
     */
    private DragListView_shoufeimobanlist dragListView;
    /**
     * Replaced on every rebuild; delete callbacks read it at the moment they run.
     */
    private MyAdapter dragAdapter;
    /**
     * Runs after onCreate and again after returning from Editshoufeimoban, so the rows always
     * reflect the stored string at that time.
     */
    @Override
    public void onStart(){
        shuaxin();
        super.onStart();
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setshoufeimoban);
        // Records in shared static state that this template screen is in use, before any list is
        // built.
        Public.xuantian_or_shoufeimoban="shoufeimoban";
        // Fills the shared list that the add handler's duplicate check depends on.
        shuaxin();
        Button btn_addmoban = findViewById(R.id.btn_addmoban);
        btn_addmoban.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final EditText et = new EditText(setshoufeimoban.this);
                new AlertDialog.Builder(setshoufeimoban.this).setTitle("请输入模版名称").setIcon(android.R.drawable.sym_def_app_icon).setView(et).setPositiveButton("确定", new DialogInterface.OnClickListener(){public void onClick(DialogInterface dialog, int which){
                    String input = et.getText().toString();
                    // Blank input does nothing beyond closing the dialog.
                    if(!input.equals("")){
                        // The comparison is exact, so "a" and "A" are different templates.
                        if(Public.set_moban_item_list.contains(input)){
                            Toast.makeText(setshoufeimoban.this,"模版已存在", Toast.LENGTH_SHORT).show();
                        }else{
                            SharedPreferences sharedPreferences = getSharedPreferences("default", Context.MODE_PRIVATE);
                            SharedPreferences.Editor editor = sharedPreferences.edit();
                            // The shared list now includes the new name, so the loop below
                            // serializes the full updated set.
                            Public.set_moban_item_list.add(input);
                            if(Public.set_moban_item_list.size()==0){
                                editor.putString("shoufeimoban_list", "");
                            }else{
                                // t counts names written so far, so the first name gets no leading
                                // "&&&": ["X","Y","Z"] becomes "X&&&Y&&&Z".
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
                                editor.putString("shoufeimoban_list", list_tuple);
                            }
                            // Must complete before loadmobanlist, which parses the same key to
                            // rebuild the rows.
                            editor.commit();
                            loadmobanlist();
                            Toast.makeText(setshoufeimoban.this,"添加成功,请编辑", Toast.LENGTH_SHORT).show();

                            // Editshoufeimoban receives the chosen template only through this
                            // static field.
                            Public.set_moban_name=input;
                            Intent intent = new Intent(ContextApplication_shgsz_shouzuguanli.getAppContext(), Editshoufeimoban.class);
                            startActivity(intent);
                        }
                    }
                }}).setNegativeButton("取消",null).show();
            }
        });
    }
    /**
     * Refreshes everything: the list view reference, the shared list and a new adapter. The shared
     * list is cleared and filled twice, once by shuaxin_shoufeimoban_list and once by initData,
     * with the same names.
     */
    public void shuaxin(){
        dragListView = findViewById(R.id.draglistview_setshoufeimoban);
        shuaxin_shoufeimoban_list();
        List<String> data = initData();
        // Uses dragAdapter at call time rather than a captured adapter, so a later rebuild does
        // not leave it pointing at a stale one.
        dragAdapter = new MyAdapter(data, this, new IDeleteItem() {
            @Override
            public void deleteItem(int position) {
                dragAdapter.deleteItem(position);
            }
        });
        dragListView.setAdapter(dragAdapter);

        // Handles no taps; rows use their own child-view listeners set in getView.
        dragListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

            }
        });
    }
    /**
     * Reloads only the shared list from shoufeimoban_list; an empty or missing value leaves it
     * empty.
     */
    public void shuaxin_shoufeimoban_list(){
        Public.set_moban_item_list.clear();
        SharedPreferences sharedPreferences =getSharedPreferences("default", Context.MODE_PRIVATE);
        // 使用getString方法获得value，注意第2个参数是value的默认值
        String input_text =sharedPreferences.getString("shoufeimoban_list", "");
        // Skips splitting an empty string, which would otherwise produce a single blank name.
        if(!input_text.equals("")){
            String[] fc_list_string = input_text.split("&&&");
            for(String each:fc_list_string){
                Public.set_moban_item_list.add(each);
            }
        }
    }
    /**
     * Returns a new list for the adapter and refills the shared list in the same pass, so the two
     * hold the same names in the same order right after this call.
     */
    private List<String> initData() {
        List<String> mData = new ArrayList<>();

        SharedPreferences sharedPreferences =getSharedPreferences("default", Context.MODE_PRIVATE);
        Public.set_moban_item_list.clear();
        String input_text =sharedPreferences.getString("shoufeimoban_list", "");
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
     * Resyncs the rows with preferences after an add or a delete, without looking up the list view
     * again.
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
     * Each instance owns the list from initData; deletions must also update
     * Public.set_moban_item_list and the stored string, as the delete handler does.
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
         * Index-based removal: the name at this position must be captured before calling, because
         * the following items shift down by one.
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
         * Recycles the row views through Holder, but rebinds the text and every listener on each
         * call so they match the current position.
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
            // Each listener on this row captures the local name; for data [P,Q] at position 0,
            // taps open "P".
            String moban_name=this.data.get(position);
            holder.tvName.setText(temp);
            holder.iv_drag.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Public.set_moban_name=moban_name;
                    Intent intent = new Intent(ContextApplication_shgsz_shouzuguanli.getAppContext(), Editshoufeimoban.class);
                    startActivity(intent);

                }
            });
            holder.tvName.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Public.set_moban_name=moban_name;
                    Intent intent = new Intent(ContextApplication_shgsz_shouzuguanli.getAppContext(), Editshoufeimoban.class);
                    startActivity(intent);

                }
            });
            holder.tvDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The confirmation dialog shows the name; nothing changes unless its positive
                    // button is pressed.
                    new AlertDialog.Builder(setshoufeimoban.this).setTitle("您确定要删除吗?(不可撤销)").setIcon(android.R.drawable.sym_def_app_icon).setMessage("模版名称: "+data.get(position)).setPositiveButton("退出", new DialogInterface.OnClickListener(){public void onClick(DialogInterface dialog, int which){
                        // The template's own entry in the shoufeimoban preferences file is keyed
                        // by its name and removed there.
                        SharedPreferences sharedPreferences_1 = setshoufeimoban.this.getSharedPreferences("shoufeimoban", Context.MODE_PRIVATE);
                        SharedPreferences.Editor editor_1 = sharedPreferences_1.edit();
                        editor_1.remove(data.get(position));
                        editor_1.commit();
                        // Removes the first matching name; the add handler keeps names unique.
                        Public.set_moban_item_list.remove(data.get(position));
                        // Must follow the reads of data.get(position) above, since removing by
                        // index shifts the later names.
                        if(listener != null) {
                            listener.deleteItem(position);
                        }
                        SharedPreferences sharedPreferences =getSharedPreferences("default", Context.MODE_PRIVATE);
                        String shoufeimoban_list =sharedPreferences.getString("shoufeimoban_list", "");
                        SharedPreferences.Editor editor = sharedPreferences.edit();
                        // Saves the remaining names in their current order, or "" when none are
                        // left, which initData reads as an empty list.
                        if(Public.set_moban_item_list.size()==0){
                            editor.putString("shoufeimoban_list", "");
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
                            editor.putString("shoufeimoban_list", shoufeimoban_list);
                        }
                        editor.commit();
                        // Replaces the adapter with one built from the freshly saved string, so
                        // both lists are rebuilt together.
                        loadmobanlist();
                    }}).setNegativeButton("返回",null).show();
                }
            });
            return convertView;
        }

        /**
         * Row child views are looked up once, then reached through the view tag.
         */
        private class Holder {
            TextView tvName;
            TextView tvDelete;
            ImageView iv_drag;
        }
    }
}
