/*
 * Lists recorded bills newest first and opens a bill's detail screen when it is tapped. initList
 * reads the "&&&"-joined bill names from "fangyuanxx_lishi_zhangdan" and, for each name, reads its
 * title, note, time, amount and type from "fangyuanxx_lishi_neirong" under keys made of the name
 * plus a suffix. shuaxindaishouzu reverses those rows and attaches them to
 * ListViewAdapter_zhangdan. onStart runs it each time the screen becomes visible, so a bill saved
 * in liushuizhangdan_add appears on return. The click handler turns the tapped position into a
 * bill name, stores it in Public.zhangdan_name and starts liushuizhangdan_xiangqing.
 */
package com.mycompany.shouzuguanli;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class liushuizhangdan extends AppCompatActivity {
    private List shopList = new ArrayList();
    /**
     * Bill names kept alongside the displayed rows; the click handler looks up the tapped bill
     * here by list position.
     */
    private List<String> zhangdanlist_quanju=new ArrayList<>();
    @SuppressLint("MissingInflatedId")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_liushuizhangdan);
        setTitle("流水账单");

        Button Button_add_zhangdan=findViewById(R.id.liushuizhangdan_btn_add_zhangdan);
        // Opens the add-bill form; the list is reloaded in onStart when this screen comes back
        // into view.
        Button_add_zhangdan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ContextApplication_shgsz_shouzuguanli.getAppContext(), liushuizhangdan_add.class);
                startActivity(intent);
            }
        });
    }

    //跳转界面刷新listview
    @Override
    public void onStart() {
        //listview修改
        shuaxindaishouzu();
        ListView listview_liushuizhangdan=findViewById(R.id.listview_liushuizhangdan);
        listview_liushuizhangdan.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent,View view,int position,long id){

                //点击后修改public存储的账单名称，然后打开详情界面
                String leixing_zhangdan;
                String zhangdan_name=zhangdanlist_quanju.get(position);

                SharedPreferences fangyuanxx_lishi_neirong = ContextApplication_shgsz_shouzuguanli.getAppContext().getSharedPreferences("fangyuanxx_lishi_neirong",Context.MODE_PRIVATE);

                // The detail screen gets the bill through this shared field rather than intent
                // extras, so it must be set before startActivity.
                Public.zhangdan_name=zhangdan_name;

                // The type text is stored with each bill; only the three values below open the
                // detail screen, and any other value, including the "" default for a missing key,
                // does nothing.
                leixing_zhangdan=fangyuanxx_lishi_neirong.getString(zhangdan_name+"类型","");
                if(leixing_zhangdan.equals("收租账单\n[点击查看详情]")){
                    Intent intent = new Intent(ContextApplication_shgsz_shouzuguanli.getAppContext(), liushuizhangdan_xiangqing.class);
                    startActivity(intent);
                }else if(leixing_zhangdan.equals("其他费用账单\n[点击查看详情]")){
                    Intent intent = new Intent(ContextApplication_shgsz_shouzuguanli.getAppContext(), liushuizhangdan_xiangqing.class);
                    startActivity(intent);
                }else if(leixing_zhangdan.equals("手动添加账单\n[点击查看详情]")){
                    Intent intent = new Intent(ContextApplication_shgsz_shouzuguanli.getAppContext(), liushuizhangdan_xiangqing.class);
                    startActivity(intent);
                }
            }
        });
        super.onStart();
    }

    //为加载流水账单页面myadapter 新添加的内容
    public void shuaxindaishouzu(){
        shopList.clear();
        initList();
        // Bills are appended to the stored list in creation order, so reversing puts the newest at
        // the top.
        Collections.reverse(shopList);
        ListViewAdapter_zhangdan listViewAdapter_liushui = new ListViewAdapter_zhangdan(this,R.layout.listview_liushui,shopList);
        ListView listView= findViewById(R.id.listview_liushuizhangdan);
        listView.setAdapter(listViewAdapter_liushui);
    }

    private void initList(){
        SharedPreferences fangyuanxx_lishi_zhangdan = getSharedPreferences("fangyuanxx_lishi_zhangdan",Context.MODE_PRIVATE);
        SharedPreferences fangyuanxx_lishi_neirong = ContextApplication_shgsz_shouzuguanli.getAppContext().getSharedPreferences("fangyuanxx_lishi_neirong",Context.MODE_PRIVATE);
        String zhangdanlist=fangyuanxx_lishi_zhangdan.getString("zhangdan_list","");
        if(!zhangdanlist.equals("")){
            String[] zhangdanlist_fenge=zhangdanlist.split("&&&");
            for (String zhangdan_name:zhangdanlist_fenge) {
                // The second argument of each getString is what is shown when that field was never
                // stored for this name.
                String shouzu_biaoti=fangyuanxx_lishi_neirong.getString(zhangdan_name+"标题","房租");
                String shouzu_neirong=fangyuanxx_lishi_neirong.getString((zhangdan_name+"备注"),"示例楼 101");
                String shouzu_timechuo=fangyuanxx_lishi_neirong.getString((zhangdan_name+"时间"),"2022-5-5 14:22");
                String shouzu_jine=fangyuanxx_lishi_neirong.getString((zhangdan_name+"金额"),"50000");
                String shouzu_leixing=fangyuanxx_lishi_neirong.getString((zhangdan_name+"类型"),"普通账单");
                List_content_liushui list_content_liushui = new List_content_liushui(shouzu_biaoti, shouzu_neirong, shouzu_timechuo, shouzu_jine, shouzu_leixing, zhangdan_name);
                shopList.add(list_content_liushui);
                zhangdanlist_quanju.add(zhangdan_name);
            }
            // Reversed so its order runs newest-first like the reversed shopList that positions
            // refer to.
            Collections.reverse(zhangdanlist_quanju);
        }
    }
}
