/*
 * Lets the user edit the item names of one moban, named by the shared set_moban_name, by adding,
 * renaming and deleting them. Items live in the "shoufeimoban" preferences under the moban name as
 * one "&&&"-joined string, and the moban names live in the "default" preferences under
 * "shoufeimoban_list". initData decodes the item string into a new adapter list and into the
 * shared edit_moban_item_list; add and delete change that shared list, write it back re-joined and
 * then call loadshoufeimoban to rebuild the rows from what was saved. Renaming copies the item
 * string to the new key, updates and reloads the name list, and only then switches set_moban_name.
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
 * Relies on the static fields of Public; set_moban_name has to name the moban before onCreate,
 * which reads it for the title and for initData.
 */
public class Editshoufeimoban extends AppCompatActivity
{
    /**
     * List view holding the item rows; looked up again on every reload.
     */
    private DragListView_editshoufeimoban dragListView;
    /**
     * Replaced by each reload; the delete callbacks reach it through this field, so they act on
     * the adapter that is current at click time.
     */
    private MyAdapter dragAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_editshoufeimoban);

        Button btn_new = findViewById(R.id.editshoufeimoban_btn_addshoufeiitem);
        btn_new.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                // Plain text field used as the dialog body; its content is read only when the
                // positive button is pressed.
                final EditText et = new EditText(Editshoufeimoban.this);
                AlertDialog.Builder builder = new AlertDialog.Builder(Editshoufeimoban.this).setTitle("请输入收费项目名称").setIcon(android.R.drawable.sym_def_app_icon).setView(et).setPositiveButton("确定", new DialogInterface.OnClickListener()
                {
                    @Override
                    public void onClick(DialogInterface dialog, int which)
                    {
                        String new_item_name = et.getText().toString();
                        // An empty name is ignored and the dialog just closes.
                        if(new_item_name.equals(""))
                        {
                        }
                        else
                        {
                            // Exact-match check against the loaded items, so a repeated name is
                            // refused with a toast and nothing is written.
                            if(edit_moban_item_list.contains(new_item_name))
                            {
                                Toast.makeText(Editshoufeimoban.this,"收费项目已存在", Toast.LENGTH_SHORT).show();
                            }
                            else
                            {
                                SharedPreferences sharedPreferences = getSharedPreferences("shoufeimoban", Activity.MODE_PRIVATE);
                                SharedPreferences.Editor editor = sharedPreferences.edit();

                                // Added at the end, so the new item appears as the last row after
                                // the reload.
                                edit_moban_item_list.add(new_item_name) ;

                                if(edit_moban_item_list.size() == 0)
                                {
                                    editor.putString(set_moban_name,"");
                                }
                                else
                                {
                                    // Builds the stored form: the first item as is, then "&&&"
                                    // before each later one, e.g. ["A","B"] becomes "A&&&B" and
                                    // splits back to the same two names.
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
                                // Synchronous write, finished before loadshoufeimoban reads these
                                // preferences again.
                                editor.commit();

                                // Rebuilds the rows, and through initData also refills
                                // edit_moban_item_list from storage.
                                loadshoufeimoban();

                                Toast.makeText(Editshoufeimoban.this,"添加成功", Toast.LENGTH_SHORT).show();

                            }
                        }
                    }
                }).setNegativeButton("取消", null);
                builder.show();
            }
        });


        Button btn_editmobanname = findViewById(R.id.editshoufeimoban_btn_editmobanname);
        btn_editmobanname.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                final EditText et = new EditText(Editshoufeimoban.this);
                // Starts from the current name so a small edit does not need retyping.
                et.setText(set_moban_name);
                AlertDialog.Builder builder = new AlertDialog.Builder(Editshoufeimoban.this).setTitle("请输入模版名称").setIcon(android.R.drawable.sym_def_app_icon).setView(et).setPositiveButton("确定", new DialogInterface.OnClickListener()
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
                            // Any name already in the moban name list is refused with a toast,
                            // including the unchanged current name.
                            if(set_moban_item_list.contains(new_item_name))
                            {
                                Toast.makeText(Editshoufeimoban.this,"名称未修改", Toast.LENGTH_SHORT).show();
                            }
                            else
                            {
                                SharedPreferences sf_mobaninfo = getSharedPreferences("default", Activity.MODE_PRIVATE);
                                SharedPreferences sharedPreferences_list = getSharedPreferences("shoufeimoban", Activity.MODE_PRIVATE);
                                SharedPreferences.Editor editor_list = sharedPreferences_list.edit();
                                SharedPreferences.Editor editor = sf_mobaninfo.edit();

                                // The item string stored under the old name is copied to the new
                                // name only when it is non-empty.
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

                                // Replacing means removing the old name and appending the new one,
                                // so the renamed moban moves to the end; ["A","B","C"] with B
                                // renamed to D becomes ["A","C","D"], stored as "A&&&C&&&D".
                                set_moban_item_list.remove(set_moban_name);
                                set_moban_item_list.add(new_item_name);

                                if(set_moban_item_list.size() == 0)
                                {
                                    // An empty name list is stored as an empty string, which
                                    // loadmobanlist reads back as no names.
                                    editor.putString("shoufeimoban_list","");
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

                                    editor.putString("shoufeimoban_list",item_name_code);
                                }
                                editor.commit();

                                // Reloads set_moban_item_list from the string just committed.
                                loadmobanlist();

                                Toast.makeText(Editshoufeimoban.this,"修改成功", Toast.LENGTH_SHORT).show();

                                // Switched after the item string has been copied, because the copy
                                // above reads the old key through set_moban_name.
                                set_moban_name = new_item_name;
                                Editshoufeimoban.this.setTitle("编辑模版: " + set_moban_name);

                            }
                        }
                    }
                }).setNegativeButton("取消", null);
                builder.show();
            }
        });

        // Title names the moban being edited.
        this.setTitle("编辑模版: " + set_moban_name);

        dragListView = findViewById(R.id.draglistview_editshoufeimoban);

        // initData here also refills edit_moban_item_list, which the add and delete handlers later
        // check and change.
        final List<String> data = initData();
        // The callback uses the dragAdapter field, not a captured adapter, so it keeps working
        // after a reload swaps the adapter.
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

    //加载可用的收费模版
    public void loadmobanlist()
    {
        // Refills set_moban_item_list from the "&&&"-joined string under "shoufeimoban_list" in
        // the "default" preferences; nothing stored gives an empty list.
        SharedPreferences sf_setting = getSharedPreferences("default", Activity.MODE_PRIVATE);
        set_moban_item_list.clear();
        String item_list = sf_setting.getString("shoufeimoban_list","");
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
     * Finds the list view again and sets a new adapter over freshly loaded data, discarding the
     * previous adapter and its rows.
     */
    public void loadshoufeimoban()
    {
        dragListView = findViewById(R.id.draglistview_editshoufeimoban);
        //数据
        final List<String> data = initData();
        dragAdapter = new MyAdapter(data, Editshoufeimoban.this, new IDeleteItem() {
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
     * Decodes the current moban's item string into a new ArrayList and into edit_moban_item_list,
     * clearing the shared list first so repeated calls do not add entries twice; both lists end up
     * with the same names in stored order.
     */
    private List<String> initData()
    {
        //读取数据
        final List<String> data = new ArrayList<>();

        SharedPreferences sf_edit_shoufeimoban_list = Editshoufeimoban.this.getSharedPreferences("shoufeimoban", Activity.MODE_PRIVATE);
        //清除缓存
        edit_moban_item_list.clear();
        //读取当前模版的收费项目
        String item_edit = sf_edit_shoufeimoban_list.getString(set_moban_name,"");
        // Nothing stored under this name means the moban has no items, so both lists stay empty.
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
     * Adapter showing one item name per row, each with a delete control that updates memory and
     * storage.
     */
    private class MyAdapter extends DragAdapter_editshoufeimoban {

        private Context context;
        /**
         * The same list object given to the superclass, so a removal here is visible to both.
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
            // Index-based removal; the caller has already taken the name out of
            // edit_moban_item_list.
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
            // Always returns null; getView reads names from data directly.
            return null;
        }

        @Override
        public long getItemId(int position) {
            // Uses the position as the id, so ids change as rows are deleted.
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {

            Holder holder;
            // Inflates a row only when no recycled view is passed in; otherwise the Holder kept in
            // the tag gives the row's views without new lookups.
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
                    // Removes the name by value before the adapter drops the row, since after that
                    // removal data.get(position) would give the next row's name.
                    edit_moban_item_list.remove(MyAdapter.this.data.get(position));

                    if(null != listener) {
                        listener.deleteItem(position);
                    }

                    // Saves the remaining items re-joined under the current moban name; when the
                    // last item is deleted the stored value becomes an empty string.
                    SharedPreferences sharedPreferences = getSharedPreferences("shoufeimoban", Activity.MODE_PRIVATE);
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

                    // Reloads the rows from preferences, so the adapter this row belonged to is
                    // replaced.
                    loadshoufeimoban();
                }
            });


            return convertView;
        }

        /**
         * Keeps the row's three views found at inflate time.
         */
        private class Holder {
            private TextView tvName;
            private TextView tvDelete;
            private ImageView iv_drag;
        }
    }

    /**
     * Callback passed from the activity to the adapter, so deleting a row goes through the
     * activity's current adapter.
     */
    private interface IDeleteItem {
        public void deleteItem(int position);
    }

}
