/*
 * Shows the rent statistics history as a list of year rows, each followed by indented rows for the
 * months recorded under that year, with totals read from the "shouzu_tongji" preferences. onCreate
 * calls shuaxindaishouzu, which has initList rebuild shopList and then attaches a new
 * ListViewAdapter_lishitongji to it. When no years are stored, the list view is hidden and the
 * no-records text is shown instead.
 */
package com.mycompany.shouzuguanli;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;
import java.util.List;

public class lishitongji extends AppCompatActivity {
    /**
     * Raw list of List_content_lishitongji rows handed to the adapter; initList clears it first,
     * so repeated refreshes never stack old rows.
     */
    private List shopList = new ArrayList();

    @SuppressLint("MissingInflatedId")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lishitongji);
        setTitle("收租统计");
        //listview修改
        shuaxindaishouzu();
    }

    /**
     * Rebuilds the rows and then sets a fresh adapter, so calling it again shows the totals as
     * they are currently stored.
     */
    public void shuaxindaishouzu(){
        initList();
        ListViewAdapter_lishitongji listViewAdapter_lishitongji = new ListViewAdapter_lishitongji(this,R.layout.listview_lishitongji,shopList);
        ListView listView= findViewById(R.id.lv_lishitongji_lishijine);
        listView.setAdapter(listViewAdapter_lishitongji);
    }

    private void initList(){
        shopList.clear();
        SharedPreferences lishitongji=this.getSharedPreferences("shouzu_tongji",Context.MODE_PRIVATE);
        String yearlist_string=lishitongji.getString("yearlist","");
        // An empty string is the default when "yearlist" has never been written, meaning no bill
        // has been counted yet.
        if(yearlist_string.equals("")){
            ListView listView= findViewById(R.id.lv_lishitongji_lishijine);
            listView.setVisibility(View.GONE);
            TextView lishitongji_tv_wujilu = findViewById(R.id.lishitongji_tv_wujilu);
            lishitongji_tv_wujilu.setVisibility(View.VISIBLE);
        }else {
            // Years are kept as one "&&&"-joined string, e.g. "A年&&&B年" gives two entries; each
            // entry is also the key of that year's int total.
            String[] yearlist_array = yearlist_string.split("&&&");
            int iplus = 0;
            for (String year : yearlist_array) {
                int yearjine = lishitongji.getInt(year, 0);
                List_content_lishitongji list_content_lishitongji_year = new List_content_lishitongji(year, yearjine + "元");
                shopList.add(list_content_lishitongji_year);
                // Each year's months sit under "monthlist" plus the year key, and each month entry
                // is itself the key of that month's total; the four leading spaces indent month
                // rows under their year.
                String monthlist_string = lishitongji.getString("monthlist" + year, "");
                if (!monthlist_string.equals("")) {
                    String[] monthlist_array = monthlist_string.split("&&&");
                    for (String month : monthlist_array) {
                        int monthjine = lishitongji.getInt(month, 0);
                        List_content_lishitongji list_content_lishitongji_month = new List_content_lishitongji("    " + month, monthjine + "元");
                        shopList.add(list_content_lishitongji_month);
                    }
                }
                iplus += 1;
            }
            // iplus counts the years processed, so the no-records view is also shown if the stored
            // list yielded no years.
            if (iplus == 0) {
                ListView listView= findViewById(R.id.lv_lishitongji_lishijine);
                listView.setVisibility(View.GONE);
                TextView lishitongji_tv_wujilu = findViewById(R.id.lishitongji_tv_wujilu);
                lishitongji_tv_wujilu.setVisibility(View.VISIBLE);
            }
        }
    }
}
