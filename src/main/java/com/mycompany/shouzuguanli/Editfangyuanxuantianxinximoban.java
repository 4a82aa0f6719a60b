/*
 * Lets the user edit the item names of one moban, whose name is held in the shared set_moban_name,
 * by adding, renaming and deleting them. Items are stored in the "fangyuanxuantianxinxi"
 * preferences under the moban name as one string joined by "&&&". The list of moban names lives in
 * the "default" preferences under "fangyuanxuantianxinxi_list". initData decodes the stored string
 * into a fresh list for the adapter and into the shared edit_moban_item_list, which the add and
 * delete handlers change in memory, re-encode and commit. After each add or delete,
 * loadshoufeimoban rebuilds the adapter from preferences, so the rows shown follow what was just
 * saved.
 */
package com.mycompany.shouzuguanli;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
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
import java.util.Iterator;
import java.util.List;

import static com.mycompany.shouzuguanli.Public.edit_moban_item_list;
import static com.mycompany.shouzuguanli.Public.fc_list;
import static com.mycompany.shouzuguanli.Public.set_moban_item_list;
import static com.mycompany.shouzuguanli.Public.set_moban_name;

/**
 * Works through the static fields of Public, so set_moban_name has to name the moban to edit
 * before this activity is created, since the title and initData read it in onCreate.
 */
public class Editfangyuanxuantianxinximoban extends AppCompatActivity
{
    /**
     * Hosts the item rows; it is looked up again on every reload.
     */
    private DragListView_editshoufeimoban dragListView;
    /**
     * Current adapter, replaced on every reload; the delete callbacks reach it through this field,
     * so they act on whichever adapter is current when a row is deleted.
     */
    private MyAdapter dragAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_editfangyuanxuantianxinximoban);

        Button btn_new = findViewById(R.id.editfangyuanxuantianxinximoban_btn_addshoufeiitem);
        btn_new.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                // Bare text field used as the dialog body; its text is read only when the positive
                // button is pressed.
                final EditText et = new EditText(Editfangyuanxuantianxinximoban.this);
                AlertDialog.Builder builder = new AlertDialog.Builder(Editfangyuanxuantianxinximoban.this).setTitle("请输入选填项目名称").setIcon(android.R.drawable.sym_def_app_icon).setView(et).setPositiveButton("确定", new DialogInterface.OnClickListener()
                {
                    @Override
                    public void onClick(DialogInterface dialog, int which)
                    {
                        String new_item_name = et.getText().toString();
                        // An empty name does nothing and the dialog simply closes.
                        if(new_item_name.equals(""))
                        {
                        }
                        else
                        {
                            // Names are compared by exact string equality, so a name already in
                            // this moban is refused with a toast and nothing is stored.
                            if(edit_moban_item_list.contains(new_item_name))
                            {
                                Toast.makeText(Editfangyuanxuantianxinximoban.this,"选填项目已存在", Toast.LENGTH_SHORT).show();
                            }
                            else
                            {
                                SharedPreferences sharedPreferences = getSharedPreferences("fangyuanxuantianxinxi", Activity.MODE_PRIVATE);
                                SharedPreferences.Editor editor = sharedPreferences.edit();

                                // Appended at the end, so the new item shows as the last row after
                                // the reload.
                                edit_moban_item_list.add(new_item_name) ;

                                if(edit_moban_item_list.size() == 0)
                                {
                                    editor.putString(set_moban_name,"");
                                }
                                else
                                {
                                    // Joins the items with "&&&" and no trailing separator; the
                                    // counter t marks the first element. For example ["A","B","C"]
                                    // gives "A&&&B&&&C", which initData splits back in the same
                                    // order.
                                    int t = 0;

                                    String item_name_code = "";

                                    Iterator<String> item = edit_moban_item_list.iterator();
                                    while (item.hasNext())
                                    {
                                        String n = item.next();
                                        if(t == 0)
                                        {
                                            item_name_code = n;
                                        }
                                        else
                                        {
                                            item_name_code = item_name_code + "&&&" + n;
                                        }
                                        t = t + 1;
                                    }

                                    editor.putString(set_moban_name,item_name_code);
                                }
                                // commit stores the change before returning, and the reload below
                                // reads the same preferences.
                                editor.commit();

                                // Rebuilds the adapter from the stored string, which also refills
                                // edit_moban_item_list from it.
                                loadshoufeimoban();

                                Toast.makeText(Editfangyuanxuantianxinximoban.this,"添加成功", Toast.LENGTH_SHORT).show();

                            }
                        }
                    }
                }).setNegativeButton("取消", null);
                builder.show();
            }
        });


        Button btn_editmobanname = findViewById(R.id.editfangyuanxuantianxinximoban_btn_editmobanname);
        btn_editmobanname.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                final EditText et = new EditText(Editfangyuanxuantianxinximoban.this);
                // Prefilled with the current name so the user edits it rather than retyping it.
                et.setText(set_moban_name);
                AlertDialog.Builder builder = new AlertDialog.Builder(Editfangyuanxuantianxinximoban.this).setTitle("请输入模版名称").setIcon(android.R.drawable.sym_def_app_icon).setView(et).setPositiveButton("确定", new DialogInterface.OnClickListener()
                {
                    @Override
                    public void onClick(DialogInterface dialog, int which)
                    {
                        String new_item_name = et.getText().toString();
                        if(new_item_name.equals(""))
                        {
                        }
                        else
                        {
                            // The new name is refused with a toast when any existing moban already
                            // has it, which includes leaving the name unchanged.
                            if(set_moban_item_list.contains(new_item_name))
                            {
                                Toast.makeText(Editfangyuanxuantianxinximoban.this,"名称未修改", Toast.LENGTH_SHORT).show();
                            }
                            else
                            {
                                SharedPreferences sf_mobaninfo = getSharedPreferences("default", Activity.MODE_PRIVATE);
                                SharedPreferences sharedPreferences_list = getSharedPreferences("fangyuanxuantianxinxi_list", Activity.MODE_PRIVATE);
                                SharedPreferences.Editor editor_list = sharedPreferences_list.edit();
                                SharedPreferences.Editor editor = sf_mobaninfo.edit();

                                // Looks for an item string under the old name in the
                                // "fangyuanxuantianxinxi_list" preferences and copies it to the
                                // new name only when one is found.
                                String items_name = sharedPreferences_list.getString(set_moban_name,"");
                                if(items_name.equals(""))
                                {
                                    ;
                                }
                                else
                                {
                                    editor_list.putString(new_item_name,items_name);
                                    editor_list.commit();
                                }

                                // The old name is removed and the new one appended, so the renamed
                                // moban moves to the end of the name list; for example ["A","B"]
                                // with A renamed to C becomes ["B","C"] and is stored as "B&&&C".
                                set_moban_item_list.remove(set_moban_name);
                                set_moban_item_list.add(new_item_name);

                                if(set_moban_item_list.size() == 0)
                                {
                                    editor.putString("fangyuanxuantianxinxi_list","");
                                }
                                else
                                {
                                    int t = 0;

                                    String item_name_code = "";

                                    Iterator<String> item_set_moban = set_moban_item_list.iterator();
                                    while (item_set_moban.hasNext())
                                    {
                                        String n = item_set_moban.next();
                                        if(t == 0)
                                        {
                                            item_name_code = n;
                                        }
                                        else
                                        {
                                            item_name_code = item_name_code + "&&&" + n;
                                        }
                                        t = t + 1;
                                    }

                                    editor.putString("fangyuanxuantianxinxi_list",item_name_code);
                                }
                                editor.commit();

                                // Reloads set_moban_item_list from the string just committed, so
                                // memory matches storage.
                                loadmobanlist();

                                // Moves the item string to the new key: the old key is removed and
                                // committed first, then set_moban_name is switched, and the
                                // in-memory edit_moban_item_list is written under the new name.
                                SharedPreferences sharedPreferences = getSharedPreferences("fangyuanxuantianxinxi", Activity.MODE_PRIVATE);
                                SharedPreferences.Editor sf = sharedPreferences.edit();

                                sf.remove(set_moban_name);
                                sf.commit();

                                // Has to change before the put below, because that put is keyed on
                                // set_moban_name.
                                set_moban_name = new_item_name;

                                // With no items the new key holds an empty string, which initData
                                // reads as an empty list.
                                if(edit_moban_item_list.size() == 0)
                                {
                                    sf.putString(set_moban_name,"");
                                }
                                else
                                {
                                    int t = 0;

                                    String item_name_code = "";

                                    Iterator<String> item_edit_moban = edit_moban_item_list.iterator();
                                    while (item_edit_moban.hasNext())
                                    {
                                        String n = item_edit_moban.next();
                                        if(t == 0)
                                        {
                                            item_name_code = n;
                                        }
                                        else
                                        {
                                            item_name_code = item_name_code + "&&&" + n;
                                        }
                                        t = t + 1;
                                    }

                                    sf.putString(set_moban_name,item_name_code);
                                }
                                sf.commit();

                                Toast.makeText(Editfangyuanxuantianxinximoban.this,"修改成功", Toast.LENGTH_SHORT).show();

                                // The title shows the new name at once; the rows stay as they are
                                // because their content did not change.
                                Editfangyuanxuantianxinximoban.this.setTitle("编辑模版: " + set_moban_name);
                            }
                        }
                    }
                }).setNegativeButton("取消", null);
                builder.show();
            }
        });

        this.setTitle("编辑模版: " + set_moban_name);

        dragListView = findViewById(R.id.draglistview_editfangyuanxuantianxinximoban);

        // initData refills edit_moban_item_list here, and the add and delete handlers later
        // compare against and change that list.
        final List<String> data = initData();
        // The delete callback goes through the dragAdapter field instead of a captured adapter, so
        // after a reload it still reaches the newest adapter.
        dragAdapter = new MyAdapter(data, this, new IDeleteItem() {
            @Override
            public void deleteItem(int position) {
                dragAdapter.deleteItem(position);
            }
        });

        dragListView.setAdapter(dragAdapter);
        //item的点击事件
        dragListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

            }
        });

    }

    //加载可用的模版
    public void loadmobanlist()
    {
        // Rebuilds set_moban_item_list from the "&&&"-joined names under
        // "fangyuanxuantianxinxi_list" in the "default" preferences; a missing or empty value
        // leaves the list empty.
        SharedPreferences sf_setting = getSharedPreferences("default", Activity.MODE_PRIVATE);
        set_moban_item_list.clear();
        String item_list = sf_setting.getString("fangyuanxuantianxinxi_list","");
        if(item_list.equals(""))
        {
            ;
        }
        else
        {
            String[] item_list_a = item_list.split("&&&");
            for(String item_list_b : item_list_a)
            {
                set_moban_item_list.add(item_list_b);
            }
        }
    }

    /**
     * Looks up the list view again and installs a new adapter over freshly loaded data, dropping
     * the old adapter and the rows it held.
     */
    public void loadshoufeimoban()
    {
        dragListView = findViewById(R.id.draglistview_editfangyuanxuantianxinximoban);
        //数据
        final List<String> data = initData();
        dragAdapter = new MyAdapter(data, Editfangyuanxuantianxinximoban.this, new IDeleteItem() {
            @Override
            public void deleteItem(int position) {
                dragAdapter.deleteItem(position);
            }
        });
        dragListView.setAdapter(dragAdapter);
        //item的点击事件
        dragListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

            }
        });
    }

    /**
     * Decodes the current moban's item string. The shared edit_moban_item_list is cleared first so
     * repeated calls do not pile up entries, and the returned ArrayList is a separate list holding
     * the same names in stored order.
     */
    private List<String> initData()
    {
        //读取数据
        final List<String> data = new ArrayList<>();

        SharedPreferences sf_edit_fangyuanxuantianxinxi = Editfangyuanxuantianxinximoban.this.getSharedPreferences("fangyuanxuantianxinxi", Activity.MODE_PRIVATE);
        //清除缓存
        edit_moban_item_list.clear();
        //读取当前模版选填相关内容
        String item_edit = sf_edit_fangyuanxuantianxinxi.getString(set_moban_name,"");
        // A missing or empty value means the moban has no items, so both lists stay empty.
        if(item_edit.equals(""))
        {
            ;
        }
        else
        {
            String[] item_edit_a = item_edit.split("&&&");
            for(String item_edit_b : item_edit_a)
            {
                data.add(item_edit_b);
                edit_moban_item_list.add(item_edit_b);
            }
        }

        return data;
    }



    /**
     * Adapter over the item names; each row shows one name and a delete control that removes it
     * from memory and from storage.
     */
    private class MyAdapter extends DragAdapter_editshoufeimoban {

        private Context context;
        /**
         * The same list object is passed to the superclass, so a removal here is seen by both.
         */
        private List<String> data;
        private IDeleteItem listener;

        public MyAdapter(List<String> data, Context context, IDeleteItem listener) {
            super(data);
            this.data = data;
            this.context = context;
            this.listener = listener;
        }

        //删除
        public void deleteItem(int position) {
            // Removes by index, so position has to still point at the row being deleted; the
            // shared list is updated by the caller.
            data.remove(position);
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return data.size();
        }

        /**
         * Returns the entry at position in the shared fc_list.
         */
        public String getName(int position){return fc_list.get(position);}

        @Override
        public Object getItem(int position) {
            // Always null; rows are built straight from data in getView.
            return null;
        }

        @Override
        public long getItemId(int position) {
            // The row index doubles as the id, so ids shift when a row is removed.
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {

            Holder holder;
            // Reuses a recycled row when one is offered and inflates a new one otherwise; the
            // Holder stored in the tag saves repeated view lookups.
            if (convertView == null) {
                holder = new Holder();
                convertView = View.inflate(context, R.layout.drag_list_item_edit_shoufeimoban, null);
                holder.tvName = convertView.findViewById(R.id.tv_name_edit_shoufeimoban);
                holder.tvDelete = convertView.findViewById(R.id.tv_delete_edit_shoufeimoban);
                holder.iv_drag = convertView.findViewById(R.id.drag_list_item_image_edit_shoufeimoban);
                convertView.setTag(holder);
            } else {
                holder = (Holder) convertView.getTag();
            }

            final String name = data.get(position);  // 每行中展示的数据
            holder.tvName.setText(name);
            holder.iv_drag.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v)
                {
                }
            });
            holder.tvName.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v)
                {
                }
            });


            holder.tvDelete.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View view)
                {
                    // Removes the name by value before the adapter drops the row, because once
                    // that index is removed data.get(position) would return the next row's name
                    // instead.
                    edit_moban_item_list.remove(MyAdapter.this.data.get(position));

                    if(null != listener) {
                        listener.deleteItem(position);
                    }

                    // Re-encodes the remaining items and saves them under the current moban name;
                    // deleting the last item stores an empty string.
                    SharedPreferences sharedPreferences = getSharedPreferences("fangyuanxuantianxinxi", Activity.MODE_PRIVATE);
                    SharedPreferences.Editor editor = sharedPreferences.edit();

                    if(edit_moban_item_list.size() == 0)
                    {
                        editor.putString(set_moban_name,"");
                    }
                    else
                    {
                        int t = 0;

                        String item_name_code = "";

                        Iterator<String> item = edit_moban_item_list.iterator();
                        while (item.hasNext())
                        {
                            String n = item.next();
                            if(t == 0)
                            {
                                item_name_code = n;
                            }
                            else
                            {
                                item_name_code = item_name_code + "&&&" + n;
                            }
                            t = t + 1;
                        }

                        editor.putString(set_moban_name,item_name_code);
                    }
                    editor.commit();

                    // Reloads from preferences, replacing the adapter this row belonged to.
                    loadshoufeimoban();
                }
            });


            return convertView;
        }

        /**
         * Holds the three row views found when the row was inflated.
         */
        private class Holder {
            private TextView tvName;
            private TextView tvDelete;
            private ImageView iv_drag;
        }
    }

    /**
     * Callback the activity hands to the adapter, so a row's deletion runs through the activity's
     * current adapter.
     */
    private interface IDeleteItem {
        public void deleteItem(int position);
    }

}
