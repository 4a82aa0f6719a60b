/*
 * An activity that lists the rooms of the property whose name is held in Public.dangqiandianji_fc,
 * shows its total, vacant and rented counts, and lets rows be opened or deleted. The room names
 * are stored as one "&&&"-joined string in the "fangyuan" preferences, keyed by that property
 * name. Per-room data lives in "fangyuanxx" under keys built as property + room + suffix, and the
 * property's counts live under property + "zongfangyuanshu" and property + "kongzhifangyuanshu".
 * Each read of the list also rebuilds the shared static Public.fy_list, and onStart rebuilds the
 * adapter and counters every time the screen comes back. Deleting a room adjusts the property and
 * global counts, drops it from the rented list, removes its keys, rewrites the stored list and
 * reloads the adapter.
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
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;
import java.util.List;

public class fygl extends AppCompatActivity {
    /**
     * Assigned in onCreate. loadfylist dereferences it, so it must be set before onStart runs.
     */
    private DragListView_fygl dragListView;
    /**
     * Replaced on every loadfylist. The delete callbacks read this field, so they always reach the
     * newest adapter.
     */
    private MyAdapter dragAdapter;

    /**
     * Runs after onCreate and again whenever the activity returns to the foreground, for example
     * after add_fy or fycz close, so the list and counts pick up their stored changes.
     */
    @Override
    public void onStart(){
        loadfylist();
        shuaxinfangyuanshu();
        super.onStart();
    }


    /**
     * Refills Public.fy_list from storage without building adapter data. "A&&&B" gives ["A","B"].
     * The empty check matters because "".split("&&&") yields one empty string, which would appear
     * as a blank room.
     */
    public void shuaxin_fy_list(){
        SharedPreferences fangyuan_list = getSharedPreferences("fangyuan", MODE_PRIVATE);

        Public.fy_list.clear();
        String cunchu_str_fy = fangyuan_list.getString(Public.dangqiandianji_fc, "");
        if(!cunchu_str_fy.equals("")){
            String[] array_fy = cunchu_str_fy.split("&&&");
            for(String fy_item: array_fy){
                Public.fy_list.add(fy_item);
            }
        }
    }
    /**
     * The rented count is derived, not stored. With total 5 and vacant 2 it shows 3, and missing
     * keys default to 0, so a new property shows 0, 0, 0. The "\n" puts each label above its
     * number.
     */
    public void shuaxinfangyuanshu(){
        SharedPreferences fangyuanshu = getSharedPreferences("fangyuanxx", MODE_PRIVATE);
        int zongfangyuanshu = fangyuanshu.getInt(Public.dangqiandianji_fc + "zongfangyuanshu", 0);
        int kongzhifangyuanshu = fangyuanshu.getInt(Public.dangqiandianji_fc + "kongzhifangyuanshu", 0);
        int chuzushu = zongfangyuanshu - kongzhifangyuanshu;

        TextView fygl_tv_zong_fangyuanshu = findViewById(R.id.tv_fygl_zongshu);
        TextView fygl_tv_kongzhi = findViewById(R.id.tv_fygl_kongzhishu);
        TextView fygl_tv_chuzushu = findViewById(R.id.tv_fygl_chuzushu);

        fygl_tv_zong_fangyuanshu.setText("房源数\n" + zongfangyuanshu);
        fygl_tv_kongzhi.setText("空置数\n" + kongzhifangyuanshu);
        fygl_tv_chuzushu.setText("已出租数\n" + chuzushu);
    }

    /**
     * Re-reads storage through initData, which also resets Public.fy_list, then builds a fresh
     * adapter. Any rows or listeners from the previous adapter are discarded.
     */
    public void loadfylist(){
        List<String> data = initData();
        // The callback removes the row from the adapter's own list by index and refreshes the
        // view. Storage is rewritten separately by the delete dialog.
        dragAdapter = new MyAdapter(data, this, new IDeleteItem() {
            @Override
            public void deleteItem(int position) {
                dragAdapter.deleteItem(position);
            }
        });
        dragListView.setAdapter(dragAdapter);
        // Row clicks are handled by the listeners set on each row's child views in getView, so
        // this list-level listener does nothing.
        dragListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_fygl);
        // The title uses the same property name that every storage key on this screen is built
        // from.
        setTitle(Public.dangqiandianji_fc + "的房源");// 设置标题

        dragListView = findViewById(R.id.draglistview_fy);//获取id

        shuaxin_fy_list();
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
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
            }
        });

        //新增房源按钮
        Button btn_addfy = findViewById(R.id.btn_addfy);
        btn_addfy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The shared static flag is set to false before add_fy opens, for that screen to
                // read.
                Public.shifouweieditfangyuan = false;

                // The intent only names the target class. startActivity is called on this
                // activity, so the application context here needs no new-task flag.
                Intent addfy_intent = new Intent(ContextApplication_shgsz_shouzuguanli.getAppContext(), add_fy.class);
                startActivity(addfy_intent);
            }
        });

        //搜索按钮
        Button sousuobtn = findViewById(R.id.fygl_btn_search);
        sousuobtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Marks the search scope in shared static state before fygl_search opens.
                Public.search_quanju_or_fy = "fy";


                Intent addfy_intent = new Intent(ContextApplication_shgsz_shouzuguanli.getAppContext(), fygl_search.class);
                startActivity(addfy_intent);
            }
        });
    }

    /**
     * Splits the stored "&&&" string and adds each name to both the returned list and
     * Public.fy_list, so both hold the same names in the same order. When nothing is stored, it
     * returns an empty list and leaves Public.fy_list empty.
     */
    private List<String> initData() {
        List<String> data = new ArrayList<>();
        SharedPreferences fangyuan_list = getSharedPreferences("fangyuan", MODE_PRIVATE);

        Public.fy_list.clear();
        String cunchu_str_fy = fangyuan_list.getString(Public.dangqiandianji_fc, "");
        if(!cunchu_str_fy.equals("")){
            String[] array_fy = cunchu_str_fy.split("&&&");
            for(String fy_item: array_fy){
                data.add(fy_item);
                Public.fy_list.add(fy_item);
            }
        }
        return data;
    }


    /**
     * Adapter for the draggable list. It passes the same list instance it keeps in data to the
     * superclass.
     */
    private class MyAdapter extends DragAdapter_fygl {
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
         * The position must be in 0..size-1, or ArrayList.remove throws IndexOutOfBoundsException.
         */
        public void deleteItem(int position) {
            data.remove(position);
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return data.size();
        }

        /**
         * Rows read their names straight from data by position, so no item object is returned
         * here.
         */
        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        public String getName(int position) {
            return Public.fc_list.get(position);
        }

        /**
         * Uses the view-holder pattern: a row layout is inflated only when no recycled view is
         * supplied, and its child views are cached in the tag. Listeners are set again on every
         * bind so they capture the current position.
         */
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            Holder holder = null;
            View contentView = null;
            if (convertView == null) {
                holder = new Holder();
                contentView = View.inflate(context, R.layout.drag_list_item_fygl, null);
                holder.tvzhuangtai = contentView.findViewById(R.id.tv_name_czzt);
                holder.tvName = contentView.findViewById(R.id.tv_name_fygl);
                holder.tvDelete = contentView.findViewById(R.id.tv_delete_fygl);
                holder.iv_drag = contentView.findViewById(R.id.drag_list_item_image_fygl);
                contentView.setTag(holder);
            } else {
                contentView = convertView;
                holder = (Holder) contentView.getTag();
            }
            // Each bind reads the status from storage. A room with no stored status shows the
            // default passed here.
            SharedPreferences fangyuanxx = getSharedPreferences("fangyuanxx", MODE_PRIVATE);
            String fangyuan_name = data.get(position);
            String fangyuan_zhuangtai = fangyuanxx.getString(Public.dangqiandianji_fc + fangyuan_name + "zhuangtai", "闲置");
            holder.tvzhuangtai.setText(fangyuan_zhuangtai);
            holder.tvName.setText(fangyuan_name);

            holder.tvzhuangtai.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Records the tapped room in shared static state before opening fycz. The drag
                    // icon and the name below do the same thing.
                    Public.dangqiandianji_fy = data.get(position);

                    Intent fycz = new Intent(ContextApplication_shgsz_shouzuguanli.getAppContext(), fycz.class);
                    startActivity(fycz);

                }
            });
            holder.iv_drag.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Public.dangqiandianji_fy = data.get(position);

                    Intent fycz = new Intent(ContextApplication_shgsz_shouzuguanli.getAppContext(), fycz.class);
                    startActivity(fycz);

                }
            });
            holder.tvName.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Public.dangqiandianji_fy = data.get(position);

                    Intent fycz = new Intent(ContextApplication_shgsz_shouzuguanli.getAppContext(), fycz.class);
                    startActivity(fycz);

                }
            });
            holder.tvDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The name is read at tap time. The dialog message and every key removed below
                    // are built from it.
                    String fangyuan_name = data.get(position);

                    // Nothing changes unless the positive button is pressed. A null negative
                    // listener just dismisses the dialog.
                    new AlertDialog.Builder(fygl.this)
                            .setTitle("您确定要删除吗?(不可撤销)")
                            .setIcon(android.R.drawable.sym_def_app_icon)
                            .setMessage("房源将会被删除\n房源名称:" + fangyuan_name)
                            .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {

                                    SharedPreferences fangyuan_yichuzu = getSharedPreferences("fangyuan_yichuzu", MODE_PRIVATE);
                                    SharedPreferences.Editor fangyuan_yichuzu_edit = fangyuan_yichuzu.edit();

                                    SharedPreferences fangyuanxx = getSharedPreferences("fangyuanxx", MODE_PRIVATE);
                                    SharedPreferences.Editor fangyuanxx_edit = fangyuanxx.edit();
                                    // The property's total goes down by exactly one, for example
                                    // from 5 to 4. A missing key starts from 0 and would go to -1.
                                    int fangyuanshu = fangyuanxx.getInt(Public.dangqiandianji_fc + "zongfangyuanshu", 0);
                                    fangyuanshu = fangyuanshu - 1;
                                    fangyuanxx_edit.putInt(Public.dangqiandianji_fc + "zongfangyuanshu", fangyuanshu);
                                    int kongzhifangyuanshu = fangyuanxx.getInt(Public.dangqiandianji_fc + "kongzhifangyuanshu", 0);
                                    // The status must be read before the per-room keys are removed
                                    // further down. Only the exact value "空置" lowers the vacant
                                    // count.
                                    String fangyuanzhuangtai = fangyuanxx.getString(Public.dangqiandianji_fc + fangyuan_name + "zhuangtai", "");
                                    if (fangyuanzhuangtai.equals("空置")) {
                                        kongzhifangyuanshu = kongzhifangyuanshu - 1;
                                    }
                                    fangyuanxx_edit.putInt(Public.dangqiandianji_fc + "kongzhifangyuanshu", kongzhifangyuanshu);
                                    // commit writes synchronously, so shuaxinfangyuanshu then
                                    // reads and displays the updated counts.
                                    fangyuanxx_edit.commit();
                                    shuaxinfangyuanshu();//实时更新房源状态


                                    //减少一个总房源数量
                                    SharedPreferences shgsz = getSharedPreferences("default", MODE_PRIVATE);
                                    SharedPreferences.Editor shgsz_edit = shgsz.edit();
                                    // These totals sit in the "default" preferences under
                                    // unprefixed keys, so they span all properties.
                                    int quanjufangyuanshu = shgsz.getInt("zongfangyuanshu", 0);
                                    quanjufangyuanshu = quanjufangyuanshu - 1;
                                    shgsz_edit.putInt("zongfangyuanshu", quanjufangyuanshu);

                                    //减少一个空置房源数量
                                    int quanjukongzhifangyuanshu = shgsz.getInt("kongzhifangyuanshu", 0);
                                    // The status key is still present here because the editor
                                    // removals happen later.
                                    String quanjufangyuanzhuangtai = fangyuanxx.getString(Public.dangqiandianji_fc + fangyuan_name + "zhuangtai", "");
                                    if (quanjufangyuanzhuangtai.equals("空置")) {
                                        quanjukongzhifangyuanshu = quanjukongzhifangyuanshu - 1;
                                    }
                                    shgsz_edit.putInt("kongzhifangyuanshu", quanjukongzhifangyuanshu);
                                    shgsz_edit.commit();


                                    //先获取存储的已出租列表，然后循环，最后删除
                                    List<String> fangyuan_yichuzu_list = new ArrayList<>();

                                    // The rented list stores entries of the form property + "&&" +
                                    // room, joined with "&&&". remove(Object) deletes the first
                                    // equal entry and changes nothing if there is none.
                                    String cunchu_str_chuzu = fangyuan_yichuzu.getString("yichuzu_list", "");
                                    if (!cunchu_str_chuzu.equals("")) {
                                        String[] array_chuzu = cunchu_str_chuzu.split("&&&");
                                        for (String chuzu_item : array_chuzu) {
                                            fangyuan_yichuzu_list.add(chuzu_item);
                                        }
                                    }

                                    fangyuan_yichuzu_list.remove(Public.dangqiandianji_fc + "&&" + fangyuan_name);

                                    // Rejoins the rented list. No entries stores "", one stores
                                    // that entry alone, and ["A&&1","B&&2"] stores "A&&1&&&B&&2".
                                    String yichuzu_list_str = "";
                                    if (fangyuan_yichuzu_list.size() == 0) {
                                        fangyuan_yichuzu_list.clear();
                                    } else if (fangyuan_yichuzu_list.size() == 1) {
                                        for (String item : fangyuan_yichuzu_list) {
                                            yichuzu_list_str = item;
                                        }
                                    } else {
                                        int count_s_r = 0;
                                        for (String item : fangyuan_yichuzu_list) {
                                            if (count_s_r == 0) {
                                                yichuzu_list_str = item;
                                            } else {
                                                yichuzu_list_str = yichuzu_list_str + "&&&" + item;
                                            }
                                            count_s_r = count_s_r + 1;
                                        }
                                    }
                                    fangyuan_yichuzu_edit.putString("yichuzu_list", yichuzu_list_str);
                                    fangyuan_yichuzu_edit.commit();

                                    // These removals take effect at the commit below. The counters
                                    // were already committed above from the same editor.
                                    fangyuanxx_edit.remove(Public.dangqiandianji_fc + fangyuan_name + "qitafeiyong_time_list");
                                    fangyuanxx_edit.remove(Public.dangqiandianji_fc + fangyuan_name + "shouzutime_list");
                                    fangyuanxx_edit.remove(Public.dangqiandianji_fc + fangyuan_name + "zhuangtai");
                                    fangyuanxx_edit.remove(Public.dangqiandianji_fc + fangyuan_name + "chuzudata");
                                    fangyuanxx_edit.remove(Public.dangqiandianji_fc + fangyuan_name + "daoqiriqi");
                                    fangyuanxx_edit.remove(Public.dangqiandianji_fc + fangyuan_name + "shouzuzhouqi");
                                    fangyuanxx_edit.remove(Public.dangqiandianji_fc + fangyuan_name + "shouzutime_list");
                                    fangyuanxx_edit.remove(Public.dangqiandianji_fc + fangyuan_name + "yuezujin");
                                    fangyuanxx_edit.remove(Public.dangqiandianji_fc + fangyuan_name + "yajin");
                                    fangyuanxx_edit.remove(Public.dangqiandianji_fc + fangyuan_name + "type");
                                    fangyuanxx_edit.remove(Public.dangqiandianji_fc + fangyuan_name + "shoufeimoban");
                                    fangyuanxx_edit.remove(Public.dangqiandianji_fc + fangyuan_name + "chuzu_yuezujin");
                                    fangyuanxx_edit.remove(Public.dangqiandianji_fc + fangyuan_name + "chuzu_yajin");

                                    fangyuanxx_edit.commit();

                                    // Removes only the first equal name, so the join below writes
                                    // every other room back in its original order.
                                    Public.fy_list.remove(fangyuan_name);

                                    // Removes the row from the current adapter by the position
                                    // captured when the row was bound.
                                    if (listener != null) {
                                        listener.deleteItem(position);
                                    }

                                    SharedPreferences fangyuan_list = getSharedPreferences("fangyuan", MODE_PRIVATE);
                                    SharedPreferences.Editor fangyuan_list_edit = fangyuan_list.edit();

                                    String fangyuan_list_str = "";
                                    // An empty list is stored as "", which initData and
                                    // shuaxin_fy_list treat as having no rooms.
                                    if (Public.fy_list.size() == 0) {
                                        fangyuan_list_edit.putString(Public.dangqiandianji_fc, "");
                                    } else {
                                        int count_fy = 0;
                                        for (String item : Public.fy_list) {
                                            if (count_fy == 0) {
                                                fangyuan_list_str = item;
                                            } else {
                                                fangyuan_list_str = fangyuan_list_str + "&&&" + item;
                                            }
                                            count_fy = count_fy + 1;
                                        }
                                        fangyuan_list_edit.putString(Public.dangqiandianji_fc, fangyuan_list_str);
                                    }
                                    fangyuan_list_edit.commit();

                                    // Rebuilds the adapter from storage so that fresh positions
                                    // are bound and later deletes use correct indexes.
                                    loadfylist();
                                }
                            })
                            .setNegativeButton("返回", null)
                            .show();


                }
            });
            return contentView;
        }

        /**
         * Cached child views of one row, stored in the row's tag so recycled rows skip
         * findViewById.
         */
        private class Holder {
            TextView tvzhuangtai;
            TextView tvName;
            TextView tvDelete;
            ImageView iv_drag;
        }
    }

    /**
     * Callback that lets the adapter's dialog ask for one row to be removed by position.
     */
    private interface IDeleteItem {
        public void deleteItem(int position);
    }


}
