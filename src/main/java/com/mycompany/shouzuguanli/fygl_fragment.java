/*
 * Shows the list of property groups stored in the "default" preferences under "fangchan_list" as
 * one "&&&"-joined string, plus total, vacant and rented counts read from the same file. initData
 * splits that string into both the adapter's own list and the shared Public.fc_list, so row
 * positions and Public.fc_list indices line up. Tapping a row name stores the group in
 * Public.dangqiandianji_fc and opens the group screen. The delete button, after confirmation,
 * clears every unit of the group from several preference files, lowers the global counts, rewrites
 * the group list and rebuilds the adapter. onStart repeats the list and count refresh so changes
 * made in other screens appear on return.
 */
package com.mycompany.shouzuguanli;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.List;

public class fygl_fragment extends Fragment  {


    /**
     * Assigned in onCreateView. loadfclist dereferences it, so loadfclist must not run before the
     * view has been created.
     */
    private DragListView dragListView;

    Menu menu2;
    /**
     * Kept from onCreateView so onStart and the delete handler can refresh the count labels. It
     * stays null until the view is first created, which is why both callers check it.
     */
    View rootview = null;

    /**
     * Reads the global totals and derives the rented count as total minus vacant, e.g. 10 units
     * with 3 vacant shows 7 rented. Missing keys read as 0, so an empty store shows 0, 0 and 0. v
     * must be the inflated fygl_fragment layout, because the three TextViews are looked up inside
     * it.
     */
    public void shuaxinfangyuanshu(View v){

        SharedPreferences fangyuanshu_sp = getActivity().getSharedPreferences("default", Context.MODE_PRIVATE);
        int zongfangyuan_shu = fangyuanshu_sp.getInt("zongfangyuanshu",0);
        int kongzhi_shu = fangyuanshu_sp.getInt("kongzhifangyuanshu",0);

        TextView tv_fcgl_zongshu = v.findViewById(R.id.tv_fcgl_zongshu);
        TextView tv_fcgl_zongkongzhi = v.findViewById(R.id.tv_fcgl_zongkongzhi);
        TextView tv_fcgl_zongchuzushu = v.findViewById(R.id.tv_fcgl_zongchuzushu);
        tv_fcgl_zongshu.setText("所有房源数\n"+zongfangyuan_shu);
        tv_fcgl_zongkongzhi.setText("所有空置数\n"+kongzhi_shu);
        tv_fcgl_zongchuzushu.setText("所有已出租数\n"+(zongfangyuan_shu-kongzhi_shu));

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);// 要在这里添加这句话，不然不会执行回调menu
    }

    @Override
    public void onStart() {
        // In the fragment lifecycle this runs after onCreateView, so dragListView is already set.
        // Re-reading here picks up groups that were added or deleted in other screens when the
        // user comes back.
        loadfclist();
        if(rootview != null) {
            shuaxinfangyuanshu(rootview);
        }
        super.onStart();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        menu2 = menu;
        super.onCreateOptionsMenu(menu, inflater);
    }

    /**
     * Rebuilds only Public.fc_list from the stored group string and leaves the adapter untouched.
     */
    public void shuaxin_fc_list(){
        SharedPreferences fangchan_sp = getActivity().getSharedPreferences("default", Context.MODE_PRIVATE);
        Public.fc_list.clear();
        String jiances = fangchan_sp.getString("fangchan_list","");
        // The guard is needed because splitting an empty string yields one empty element, which
        // would otherwise appear as a blank group.
        if (!jiances.equals("")){
            String [] jion_jiances = jiances.split("&&&");
            for (String jiance : jion_jiances){
                Public.fc_list.add(jiance);
            }
        }
    }

    /**
     * Builds a fresh adapter from the current preferences and attaches it, replacing any earlier
     * adapter. The delete callback forwards to whatever dragAdapter holds when it fires, so the
     * current adapter's own list drops the row.
     */
    public void loadfclist () {
        //初始化数据源
        List<String> mDataSource = initData();

        dragAdapter = new MyAdapter(mDataSource, getContext(), new IDeleteItem() {

            @Override
            public void deleteItem(int Position) {
                dragAdapter.deleteItem(Position);//删除条目时，刷新UI
            }
        });
        dragListView.setAdapter(dragAdapter);

        dragListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                //点击事件，注意根据Adapter找到带你点击的item
            }
        });
    }

    /**
     * Inflates the layout, fills the counts, and wires the add and global-search buttons before
     * creating the first adapter. onStart then builds the adapter once more from the same
     * preferences.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view =  inflater.inflate(R.layout.fygl_fragment, container, false);

        shuaxinfangyuanshu(view);
        rootview = view;

        shuaxin_fc_list();


        Button btn_addfc = view.findViewById(R.id.btn_addfc);
        btn_addfc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent it_add_fangchan = new Intent(getContext(),add_fc.class);
                startActivity(it_add_fangchan);
            }
        });

        Button btn_fygl_fragment_quanju_search = view.findViewById(R.id.btn_fygl_fragment_quanju_search);
        btn_fygl_fragment_quanju_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // fygl_search reads this flag to list the units of every group instead of only the
                // current group.
                Public.search_quanju_or_fy = "quanju";
                Intent it_fygl_search = new Intent(getContext(),fygl_search.class);
                startActivity(it_fygl_search);
            }
        });



        //初始化数据源
        dragListView = view.findViewById(R.id.draglistview_fc);
        // Same adapter setup as loadfclist, done here because dragListView has only just been
        // looked up.
        List<String> mDataSource = initData();

        dragAdapter = new MyAdapter(mDataSource, getContext(), new IDeleteItem() {

            @Override
            public void deleteItem(int Position) {
                dragAdapter.deleteItem(Position);//删除条目时，刷新UI
            }
        });
        dragListView.setAdapter(dragAdapter);

        dragListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                //点击事件，注意根据Adapter找到带你点击的item
            }
        });
        return view;
    }


    /**
     * Replaced each time loadfclist runs. The delete callbacks read this field when they fire, so
     * they always act on the adapter that is current at that moment.
     */
    private MyAdapter dragAdapter;




    /**
     * Returns a new list of group names and, as a side effect, refills Public.fc_list with the
     * same names in the same order. getName and the delete handler rely on that matching order. An
     * empty stored string gives an empty list and an empty Public.fc_list.
     */
    private List<String> initData () {
        List<String> mDataSource = new ArrayList<>();

        SharedPreferences fangchan_sp = getActivity().getSharedPreferences("default", Context.MODE_PRIVATE);
        Public.fc_list.clear();
        String jiances = fangchan_sp.getString("fangchan_list","");
        if (!jiances.equals("")){
            String [] jion_jiances = jiances.split("&&&");
            for (String jiance : jion_jiances){
                mDataSource.add(jiance);
                Public.fc_list.add(jiance);

            }
        }

        return mDataSource;
    }


    /**
     * Callback from a row's delete button back to the adapter. It is invoked only after the
     * preferences have been updated.
     */
    private interface IDeleteItem {
        void deleteItem(int position);
    }


    /**
     * Adapter over the group-name list. Each row is bound to its position, so the name and delete
     * controls act on the matching entry of both data and Public.fc_list.
     */
    private class MyAdapter extends DragAdapter {


        private List<String> data;
        private Context context;
        private IDeleteItem listener;

        public MyAdapter (List<String> data, Context context, IDeleteItem listener) {
            super(data);
            this.data = data;
            this.context = context;
            this.listener = listener;
        }

        /**
         * Removes the entry at this index from the list passed to the constructor and redraws. A
         * position outside the list throws IndexOutOfBoundsException.
         */
        public void deleteItem (int position) {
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
            // Row ids are simply positions, so they shift after a delete.
            return position;
        }

        /**
         * View holder stored in each row's tag, so recycled rows skip the findViewById lookups.
         */
        private class Holder {
            TextView tvName;
            ImageView iv_drag;
            TextView tvDelete;
        }

        /**
         * Looks the name up in Public.fc_list, not in data. The two agree only while both were
         * filled by the same initData call.
         */
        public String getName (int position) {
            return Public.fc_list.get(position);
        }

        @Override
        public View getView (final int position, View convertView, ViewGroup parent) {
            final Holder holder;
            View view;

            // convertView is null for a new row. Otherwise it is a recycled row that already
            // carries its Holder in its tag.
            if (convertView == null) {
                holder = new Holder();

                //获得布局文件
                view = View.inflate(context, R.layout.drag_list_item, null);

                //获得控件
                holder.tvName = view.findViewById(R.id.tv_name);
                holder.tvDelete = view.findViewById(R.id.tv_delete);
                holder.iv_drag = view.findViewById(R.id.drag_list_item_image);
                view.setTag(holder);
            } else {
                view = convertView;

                holder = (Holder) view.getTag();
            }


            // The listeners below are set again on every bind so that a recycled row captures the
            // new position, not the one it was first created for.
            holder.tvName.setText(data.get(position));

            holder.iv_drag.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                }
            });

            //点击了进入房产
            holder.tvName.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The group screen gets the chosen group from this shared static, not from the
                    // Intent.
                    Public.dangqiandianji_fc = data.get(position);
                    Intent it_jiance = new Intent(getActivity(),fygl.class);
                    startActivity(it_jiance);
                }
            });
            //点击了删除
            holder.tvDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Captured before the dialog opens. The confirm handler uses this name to
                    // build every preference key.
                    String fangchanname = getName(position);


                    // Nothing is deleted unless the user confirms. The negative button only
                    // dismisses the dialog.
                    new AlertDialog.Builder(getContext())
                            .setTitle("您确定要删除吗?(不可撤销)")
                            .setIcon(android.R.drawable.sym_def_app_icon)
                            .setMessage("房源组的所有房源都会被删除"+"\n房源组: "+fangchanname)
                            .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {

                                    // The "fangyuan" file maps each group name to its "&&&"-joined
                                    // unit list. The "fangyuanxx" file holds per-unit details
                                    // under keys made of group+unit+suffix, plus per-group counts
                                    // under group+suffix.
                                    SharedPreferences forfangyuan_sp = getActivity().getSharedPreferences("fangyuan", Context.MODE_PRIVATE);
                                    SharedPreferences fangyuanxx_sp = getActivity().getSharedPreferences("fangyuanxx", Context.MODE_PRIVATE);
                                    SharedPreferences.Editor fangyuanxx_spedit = fangyuanxx_sp.edit();

                                    //点了删除房源组里的每个房源



                                    String fangyuan_list_str = forfangyuan_sp.getString(fangchanname,"");
                                    // Runs only when the group has units. An empty group goes
                                    // straight to removing its list entry and counts.
                                    if (!fangyuan_list_str.equals("")){
                                        String [] fangyuans = fangyuan_list_str.split("&&&");
                                        for (String fangyuanname : fangyuans){


                                            // Rented units are listed in "fangyuan_yichuzu" under
                                            // "yichuzu_list", each entry as group+"&&"+unit,
                                            // joined by "&&&". The list is re-read and rewritten
                                            // once for each unit.
                                            SharedPreferences fangyuan_yichuzu_sp = getActivity().getSharedPreferences("fangyuan_yichuzu", Context.MODE_PRIVATE);
                                            SharedPreferences.Editor fangyuan_yichuzu_spedit = fangyuan_yichuzu_sp.edit();

                                            List<String> fangyuan_yichuzu_list = new ArrayList<>();
                                            String fangyuan_yichuzu_list_string = fangyuan_yichuzu_sp.getString("yichuzu_list","");
                                            if (!fangyuan_yichuzu_list_string.equals("")){
                                                String [] yichuzu_array = fangyuan_yichuzu_list_string.split("&&&");
                                                for (String yichuzu_item : yichuzu_array){
                                                    fangyuan_yichuzu_list.add(yichuzu_item);
                                                }
                                            }
                                            String this_yichuzu_fc_fy = fangchanname+"&&"+fangyuanname;
                                            // List.remove(Object) drops only the first equal
                                            // entry, and does nothing when this unit was never
                                            // rented.
                                            fangyuan_yichuzu_list.remove(this_yichuzu_fc_fy);

                                            String yichuzu_list_str="";
                                            // Rejoins the list with "&&&". An empty list stores
                                            // "", a single entry is stored alone, and more entries
                                            // are chained, e.g. [a&&1, b&&2] becomes
                                            // "a&&1&&&b&&2".
                                            if (fangyuan_yichuzu_list.size()==0){
                                                fangyuan_yichuzu_list.clear();
                                                yichuzu_list_str="";
                                            }else if (fangyuan_yichuzu_list.size()==1){
                                                yichuzu_list_str = fangyuan_yichuzu_list.get(0);

                                            }else {
                                                // k is 0 only for the first element, so the joined
                                                // string starts without a leading separator.
                                                int k=0;
                                                for (String tt : fangyuan_yichuzu_list) {
                                                    if (k != 0) {
                                                        tt = yichuzu_list_str + "&&&" + tt;
                                                    }
                                                    yichuzu_list_str = tt;
                                                    k++;
                                                }
                                            }
                                            fangyuan_yichuzu_spedit.putString("yichuzu_list", yichuzu_list_str);
                                            fangyuan_yichuzu_spedit.commit();




                                            // Each per-unit key is the group name joined directly
                                            // to the unit name and a suffix, with no separator
                                            // between them.
                                            fangyuanxx_spedit.remove(fangchanname+fangyuanname+"qitafeiyong_time_list");
                                            fangyuanxx_spedit.remove(fangchanname+fangyuanname+"shouzutime_list");
                                            fangyuanxx_spedit.remove(fangchanname+fangyuanname+"zhuangtai");
                                            fangyuanxx_spedit.remove(fangchanname+fangyuanname+"chuzudata");
                                            fangyuanxx_spedit.remove(fangchanname+fangyuanname+"daoqiriqi");
                                            fangyuanxx_spedit.remove(fangchanname+fangyuanname+"shouzuzhouqi");
                                            fangyuanxx_spedit.remove(fangchanname+fangyuanname+"shouzutime_list");
                                            fangyuanxx_spedit.remove(fangchanname+fangyuanname+"yuezujin");
                                            fangyuanxx_spedit.remove(fangchanname+fangyuanname+"yajin");
                                            fangyuanxx_spedit.remove(fangchanname+fangyuanname+"type");
                                            fangyuanxx_spedit.remove(fangchanname+fangyuanname+"shoufeimoban");
                                            fangyuanxx_spedit.remove(fangchanname+fangyuanname+"chuzu_yuezujin");
                                            fangyuanxx_spedit.remove(fangchanname+fangyuanname+"chuzu_yajin");
                                            fangyuanxx_spedit.commit();
                                        }
                                    }

                                    // Drops the group's unit list from "fangyuan" after all of its
                                    // units have been cleared.
                                    SharedPreferences.Editor fangyuan_sp = forfangyuan_sp.edit();
                                    fangyuan_sp.remove(fangchanname);
                                    fangyuan_sp.commit();







                                    SharedPreferences fangyuanshu_sp = getActivity().getSharedPreferences("default", Context.MODE_PRIVATE);
                                    SharedPreferences.Editor fangyuanshu_spedit = fangyuanshu_sp.edit();

                                    //房源组里的房源数
                                    int fangyuanzushu = fangyuanxx_sp.getInt(fangchanname+"zongfangyuanshu",0);
                                    // These per-group counts must be read before their keys are
                                    // removed further down. Read afterwards, they would fall back
                                    // to 0 and the global totals would not change.
                                    int kongzhifangyuanshu = fangyuanxx_sp.getInt(fangchanname+"kongzhifangyuanshu",0);
                                    int allzongfangyuan = fangyuanshu_sp.getInt("zongfangyuanshu",0);
                                    int allkongzhi = fangyuanshu_sp.getInt("kongzhifangyuanshu",0);

                                    // Subtracts the group's share from the global totals. For
                                    // example, 20 total and 5 vacant, minus a group of 6 with 2
                                    // vacant, leaves 14 and 3. Missing keys count as 0.
                                    allzongfangyuan = allzongfangyuan - fangyuanzushu;
                                    allkongzhi = allkongzhi -kongzhifangyuanshu;
                                    fangyuanshu_spedit.putInt("zongfangyuanshu",allzongfangyuan);
                                    fangyuanshu_spedit.putInt("kongzhifangyuanshu",allkongzhi);
                                    fangyuanshu_spedit.commit();

                                    //删除该房源组房源数
                                    fangyuanxx_spedit.remove(fangchanname+"zongfangyuanshu");
                                    fangyuanxx_spedit.remove(fangchanname+"kongzhifangyuanshu");


                                    fangyuanxx_spedit.commit();



                                    // position is zero-based, so deleting the first row reports 0.
                                    Toast.makeText(context, "点击删除第" + position + "条记录", Toast.LENGTH_LONG).show();
                                    // fc_list2 keeps a copy so the shift below can read the old
                                    // order while fc_list is being rewritten.
                                    Public.fc_list2.clear();
                                    for (int i = 0; i < Public.fc_list.size(); i++) {
                                        Public.fc_list2.add(Public.fc_list.get(i));
                                    }
                                    //暂存 当前组 到list2

                                    if (position == Public.fc_list.size() -1) {
                                        Public.fc_list.remove(position);
                                    } else {
                                        Public.fc_list.remove(Public.fc_list.size() -1);
                                        Public.fc_list.set(position,Public.fc_list2.get(position+1));
                                        for (int i = position; i <= Public.fc_list.size() -1; i++){
                                            System.out.println(i+"|"+Public.fc_list2.get(i+1));
                                            Public.fc_list.set(i,Public.fc_list2.get(i+1));
                                        }
                                    }

                                    // Also removes the row from the adapter's own data list, which
                                    // is a separate list from Public.fc_list.
                                    if (null != listener) {
                                        listener.deleteItem(position);
                                    }

                                    //保存
                                    SharedPreferences.Editor fangchan_sp = fangyuanshu_sp.edit();

                                    // Writes the shortened group list back to "default" in the
                                    // same "&&&" format that initData reads. An empty list stores
                                    // "".
                                    String fangchan_list_str="";
                                    if (Public.fc_list.size()==0){
                                        fangchan_sp.putString("fangchan_list","");
                                    }else {
                                        int k=0;
                                        for (String tt : Public.fc_list) {
                                            if (k != 0) {
                                                tt = fangchan_list_str + "&&&" + tt;
                                            }
                                            fangchan_list_str = tt;
                                            k++;
                                        }

                                        fangchan_sp.putString("fangchan_list", fangchan_list_str);
                                    }
                                    fangchan_sp.commit();

                                    // Rebuilds the adapter from the rewritten preferences and
                                    // refreshes the counts, so the screen shows the stored state
                                    // rather than the in-memory edits above.
                                    loadfclist();
                                    if(rootview != null) {
                                        shuaxinfangyuanshu(rootview);
                                    }



                                }
                            })
                            .setNegativeButton("返回", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();//取消弹出框
                                }

                            }).show();
                }
                });

            return view;
        }
    }
}
