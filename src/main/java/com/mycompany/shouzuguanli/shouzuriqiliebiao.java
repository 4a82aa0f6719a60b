/*
 * Lists the pending collection dates of the property and room in Public.dangqiandianji_fc and
 * Public.dangqiandianji_fy, and shows how much rent can still be collected. On each onStart the
 * layout is set again and shuaxindaishouzu rebuilds shopList through initList. initList reads the
 * other-fee dates and then the rent dates from fangyuanxx, so dates removed on the rent screen
 * disappear on return.
 */
package com.mycompany.shouzuguanli;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;
import java.util.List;

public class shouzuriqiliebiao extends AppCompatActivity {
    private List shopList = new ArrayList();

    @Override
    protected void onStart() {
        super.onStart();
        setContentView(R.layout.activity_shouzuriqiliebiao);
        setTitle("收租日期列表: " + Public.dangqiandianji_fc + ": " + Public.dangqiandianji_fy);
        shuaxindaishouzu();

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shouzuriqiliebiao);
    }

    public void shuaxindaishouzu() {
        // shopList is cleared first because onStart runs on every return to the screen.
        shopList.clear();
        initList();
        ListViewAdapter_shouzuriqiliebiao listViewAdapter_shouzuriqiliebiao = new ListViewAdapter_shouzuriqiliebiao(shouzuriqiliebiao.this, R.layout.listview_shouzuriqiliebiao, shopList);//对象集合填充，用于显示
        ListView listView = findViewById(R.id.lv_shouzuriqiliebiao);
        listView.setAdapter(listViewAdapter_shouzuriqiliebiao);
    }

    private void initList() {
        /*
         * qitafeiyong_time_list
         *
         * shouzutime_list
         *
         * */
        SharedPreferences sp_fyxx = getSharedPreferences("fangyuanxx", MODE_PRIVATE);

        // l counts rent dates and m counts other-fee dates; only l is multiplied by the rent.
        int l = 0;
        int m = 0;
        String qitafeiyong_time_list_str = sp_fyxx.getString(Public.dangqiandianji_fc + Public.dangqiandianji_fy + "qitafeiyong_time_list", "");
        if (!qitafeiyong_time_list_str.equals("")) {
            String[] qitafeiyong_time_list_array = qitafeiyong_time_list_str.split("&&&");
            for (String qitafeiyong_time : qitafeiyong_time_list_array
            ) {
                // Other-fee dates come first in the list, tagged "qitafeiyong"; rent dates follow,
                // tagged "shouzu".
                List_content_shouzuriqiliebiao list_content_shouzuriqiliebiao = new List_content_shouzuriqiliebiao(qitafeiyong_time, "qitafeiyong");
                shopList.add(list_content_shouzuriqiliebiao);
                m++;
            }
        }

        String shouzutime_list_str = sp_fyxx.getString(Public.dangqiandianji_fc + Public.dangqiandianji_fy + "shouzutime_list", "");
        if (!shouzutime_list_str.equals("")) {
            String[] shouzutime_list_array = shouzutime_list_str.split("&&&");
            for (String shouzutime : shouzutime_list_array
            ) {
                List_content_shouzuriqiliebiao list_content_shouzuriqiliebiao = new List_content_shouzuriqiliebiao(shouzutime, "shouzu");
                shopList.add(list_content_shouzuriqiliebiao);
                l++;
            }
        }

        String yuezujin = sp_fyxx.getString(Public.dangqiandianji_fc + Public.dangqiandianji_fy + "chuzu_yuezujin", "0");
        TextView tv_shouzuriqiliebiao_gaishu = findViewById(R.id.tv_shouzuriqiliebiao);
        // E.g. rent 1500 with three rent dates and two other-fee dates shows 5 entries and 4500
        // collectable; a non-numeric stored rent makes Integer.valueOf throw.
        tv_shouzuriqiliebiao_gaishu.setText("一共有" + (l + m) + "条信息" + "\n" + "租金可收" + (Integer.valueOf(yuezujin) * l) + "元");

    }
}
