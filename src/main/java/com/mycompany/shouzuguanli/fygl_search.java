/*
 * Searches units by name, either within one group or across every group, depending on
 * Public.search_quanju_or_fy. onCreate fills fy_list once from the "fangyuan" and "default"
 * preferences, with global entries formatted as "group: unit". Each text change rebuilds shopList
 * from fy_list, adds each unit's status, and sets a new adapter. A row tap turns the chosen entry
 * back into Public.dangqiandianji_fc and Public.dangqiandianji_fy before opening fycz.
 */
package com.mycompany.shouzuguanli;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;
import java.util.List;

public class fygl_search extends AppCompatActivity {

    /**
     * Holds exactly the rows currently shown, so a list position indexes it directly in the click
     * handler.
     */
    private List<List_content_search> shopList = new ArrayList<>();

    //list所有房源名
    List<String> fy_list = new ArrayList<>();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fygl_search);

        // Any value other than "quanju" means searching only within the current group,
        // Public.dangqiandianji_fc.
        if (Public.search_quanju_or_fy.equals("quanju")){
            initList("quanju");
            setTitle("全局房源搜索");
        }else {
            initList("fy");
            setTitle("房源搜索: "+Public.dangqiandianji_fc);
        }

        EditText fygl_search_ed = findViewById(R.id.fygl_search_ed);
        fygl_search_ed.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Every edit reruns the whole filter. An emptied box clears the results.
                String search_text = fygl_search_ed.getText().toString();

                shuaxin_search(search_text);
            }
        });

        ListView fygl_search_list = findViewById(R.id.lv_fygl_search);
        fygl_search_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (Public.search_quanju_or_fy.equals("quanju")){

                    // Global titles have the form "group: unit", so splitting on ": " recovers
                    // both parts.
                    String search_title = shopList.get(position).getTitle();
                    String fc = search_title.split(": ")[0];
                    String fy = search_title.split(": ")[1];

                    Public.dangqiandianji_fc = fc;
                    Public.dangqiandianji_fy = fy;

                    Intent it_fycz = new Intent(ContextApplication_shgsz_shouzuguanli.getAppContext(),fycz.class);
                    startActivity(it_fycz);

                }else {
                    Public.dangqiandianji_fy = shopList.get(position).getTitle();
                    Intent it_fycz = new Intent(ContextApplication_shgsz_shouzuguanli.getAppContext(),fycz.class);
                    startActivity(it_fycz);
                }
            }
        });
    }

    /**
     * Keeps entries whose unit name contains search_text as a case-sensitive substring. In global
     * mode only the part after ": " is matched, so typing a group name alone finds nothing. Status
     * comes from the "fangyuanxx" key group+unit+"zhuangtai", with "闲置" used when the key is
     * absent. An empty search_text leaves the list empty.
     */
    public void shuaxin_search(String search_text){
        shopList.clear();

        SharedPreferences fangyuanxx_sp = getSharedPreferences("fangyuanxx",MODE_PRIVATE);

        if (!search_text.equals("")){

            if (Public.search_quanju_or_fy.equals("quanju")){
                for (String all : fy_list){

                    String fc = all.split(": ")[0];
                    String fy = all.split(": ")[1];
                    if (fy.contains(search_text)){


                        List_content_search xianshi = new List_content_search(all,fangyuanxx_sp.getString(fc+fy+"zhuangtai","闲置"));
                        shopList.add(xianshi);

                    }
                }
            }else {

                for (String all : fy_list){
                    if (all.contains(search_text)){


                        List_content_search xianshi = new List_content_search(all,fangyuanxx_sp.getString(Public.dangqiandianji_fc+all+"zhuangtai","闲置"));
                        shopList.add(xianshi);

                    }
                }
            }
        }

        // A new adapter is created on every call so the ListView shows the freshly built shopList.
        ListViewAdapter_search adapter = new ListViewAdapter_search(fygl_search.this,R.layout.listview_search,shopList);
        ListView fygl_search_list = findViewById(R.id.lv_fygl_search);
        fygl_search_list.setAdapter(adapter);

    }




    /**
     * Tag "fy" loads the current group's units. Any other tag walks every group in "fangchan_list"
     * and prefixes each unit with its group name; e.g. group A with units 101 and 102 gives "A:
     * 101" and "A: 102".
     */
    private void initList(String tag) {

        SharedPreferences fangyuan_sp = getSharedPreferences("fangyuan", MODE_PRIVATE);

        fy_list.clear();
        if (tag.equals("fy")){

            String fangyuans = fangyuan_sp.getString(Public.dangqiandianji_fc,"");
            if (!fangyuans.equals("")){
                String [] jion_jiances = fangyuans.split("&&&");
                for (String jiance : jion_jiances){
                    fy_list.add(jiance);
                }
            }
        }else {


            SharedPreferences fygl_sp = getSharedPreferences("default", MODE_PRIVATE);
            String fc_list_string = fygl_sp.getString("fangchan_list","");
            if (!fc_list_string.equals("")){
                String [] jion_jiances = fc_list_string.split("&&&");
                for (String fyzmc : jion_jiances){

                    // 空房源组不加入，避免搜索时拆分出错
                    String fangyuans = fangyuan_sp.getString(fyzmc,"");
                    if (!fangyuans.equals("")){
                        String [] jion_jiances2 = fangyuans.split("&&&");
                        for (String fbh : jion_jiances2){

                            fy_list.add(fyzmc+": "+fbh);
                        }
                    }
                }
            }
        }


    }

}
