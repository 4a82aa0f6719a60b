/*
 * Shows the current unit, named by Public.dangqiandianji_fc and Public.dangqiandianji_fy, with its
 * type and a table of optional fields. Field names come from a template in "fangyuanxuantianxinxi"
 * and values from "fangyuanxx", paired by position. The table is rebuilt in onStart so it reflects
 * edits made after returning from add_fy. The edit button sets the Public edit-mode statics and
 * opens add_fy.
 */
package com.mycompany.shouzuguanli;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;
import java.util.List;

public class fyxx extends AppCompatActivity {

    private List shopList = new ArrayList<>();



    @Override
    protected void onStart() {
        super.onStart();
        // onStart runs after onCreate's setContentView and again on every return, so the list view
        // exists and the data is re-read each time.
        shuaxin_xuantian();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fyxx);

        setTitle("房源信息");
        Button fyxx_btn_back = findViewById(R.id.fyxx_btn_back);
        fyxx_btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fyxx.this.finish();
            }
        });

        TextView fyxx_tv_fyzmc = findViewById(R.id.fyxx_tv_fyzmc);
        fyxx_tv_fyzmc.setText(Public.dangqiandianji_fc);

        TextView fyxx_tv_fymc = findViewById(R.id.fyxx_tv_fymc);
        fyxx_tv_fymc.setText(Public.dangqiandianji_fy);

        SharedPreferences sp_fyxx = ContextApplication_shgsz_shouzuguanli.getAppContext().getSharedPreferences("fangyuanxx",MODE_PRIVATE);


        Button fyxx_btn_edit = findViewById(R.id.fyxx_btn_edit);
        fyxx_btn_edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The type is re-read from preferences at click time, and "读取失败" is used when the
                // key is missing.
                Public.edit_mode_fy_type = sp_fyxx.getString(Public.dangqiandianji_fc+Public.dangqiandianji_fy+"type","读取失败");
                Public.edit_mode_fy_name = Public.dangqiandianji_fy;
                Public.shifouweieditfangyuan = true;
                Intent it_add_fy = new Intent(ContextApplication_shgsz_shouzuguanli.getAppContext(),add_fy.class);
                startActivity(it_add_fy);
            }
        });



        TextView fyxx_tv_fylx = findViewById(R.id.fyxx_tv_fylx);
        fyxx_tv_fylx.setText(sp_fyxx.getString(Public.dangqiandianji_fc+Public.dangqiandianji_fy+"type","读取失败"));
    }

    public void shuaxin_xuantian(){
        initList();
        ListViewAdapter_xuantian_xiangqing adapter = new ListViewAdapter_xuantian_xiangqing(fyxx.this,R.layout.listview_xuantian_xiangqing,shopList);
        ListView listview_xuantian_xiangqing = findViewById(R.id.listview_xuantian_xiangqing);
        listview_xuantian_xiangqing.setAdapter(adapter);
    }



    /**
     * Values are stored "&&"-separated under group+unit+"xuantian_vaule". Names are stored
     * "&&&"-separated under the template name that is kept at group+unit+"xuantianmoban". Name i
     * is paired with value i.
     */
    private void initList() {
        shopList.clear();
        SharedPreferences sp = ContextApplication_shgsz_shouzuguanli.getAppContext().getSharedPreferences("fangyuanxx",MODE_PRIVATE);
        SharedPreferences sp_fangyuanxuantianxinxi = getSharedPreferences("fangyuanxuantianxinxi",MODE_PRIVATE);



        //拿此房的所有选填值（list2）
        String xuantian_vaules = sp.getString(Public.dangqiandianji_fc+Public.dangqiandianji_fy+"xuantian_vaule","");
        List<String> list2 = new ArrayList<>();
        // Cleared for every unit, and refilled only when this unit has stored values.
        Public.edit_xuantian_yuan.clear();
        if (!xuantian_vaules.equals("")){

            String [] jiance_all = xuantian_vaules.split("&&");
            for (String item : jiance_all) {
                list2.add(item);
                Public.edit_xuantian_yuan.add(item);
            }
        }



        // When no name list is found for the template, the table stays empty even if values exist.
        String fangyuan_xuantian_name_string=sp_fangyuanxuantianxinxi.getString(sp.getString(Public.dangqiandianji_fc+Public.dangqiandianji_fy+"xuantianmoban",""),"");
        if (!fangyuan_xuantian_name_string.equals("")){

            String [] jion_xuantian_name_string = fangyuan_xuantian_name_string.split("&&&");
            int cishu = 0;
            for (String item2 : jion_xuantian_name_string) {
                // Names beyond the stored values get an empty value; for example, 3 names and 2
                // values leave the third row "".
                if (cishu > list2.size() -1){
                    List_content_xuantian_xiangqing xianshi = new List_content_xuantian_xiangqing(item2,"");
                    shopList.add(xianshi);
                }else {

                    List_content_xuantian_xiangqing xianshi = new List_content_xuantian_xiangqing(item2,list2.get(cishu));
                    shopList.add(xianshi);
                }
                cishu ++;
            }
        }

    }

}
