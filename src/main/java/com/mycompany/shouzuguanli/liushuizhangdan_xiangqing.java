/*
 * Shows one ledger entry chosen through Public.zhangdan_name and lets the user delete it. onCreate
 * fills the fee list through shuaxinqitashoufei and initList. It then reads the title, time,
 * monthly rent and amount from the "fangyuanxx_lishi_neirong" preferences, using keys formed as
 * the entry name plus a suffix. After confirmation, deleting rewrites the "&&&"-joined entry list
 * and removes the entry's detail keys. It then reverses the entry's signed amount in the yearly
 * and monthly totals in "shouzu_tongji" and in the daily total in "jine". The time and amount must
 * be read before the detail keys are removed, because the totals are adjusted from them.
 */
package com.mycompany.shouzuguanli;

import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Activity for one entry's detail screen; its views and every preference read are keyed by the
 * entry name held in Public.zhangdan_name.
 */
public class liushuizhangdan_xiangqing extends AppCompatActivity {
    /**
     * Raw list of List_content_shoufeimoban_xiangqing rows handed to the fee list adapter;
     * initList appends without clearing, so rows accumulate if shuaxinqitashoufei runs more than
     * once.
     */
    private List shopList = new ArrayList();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_liushuizhangdan_xiangqing);

        // Fills the fee list first; it reads the same entry name from Public.zhangdan_name as the
        // lines below.
        shuaxinqitashoufei();

        // Captured once into a local, and the delete handler below uses this copy, so it acts on
        // the entry that was shown when the screen opened.
        String zhangdan_name = Public.zhangdan_name;
        // Opened through the application context, so this is the same named file that initList and
        // the delete handler use; missing keys show as empty text.
        SharedPreferences sp_fyxx_lishi_neirong = ContextApplication_shgsz_shouzuguanli.getAppContext().getSharedPreferences("fangyuanxx_lishi_neirong", MODE_PRIVATE);
        ((TextView)findViewById(R.id.liushuizhangdan_xiangqing_name)).setText(sp_fyxx_lishi_neirong.getString(zhangdan_name+"标题",""));
        ((TextView)findViewById(R.id.liushuizhangdan_xiangqing_time)).setText(sp_fyxx_lishi_neirong.getString(zhangdan_name+"时间",""));

        ((Button)findViewById(R.id.liushuizhangdan_xiangqing_guanbi)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Closes the screen without changing stored data.
                finish();
            }
        });

        ((Button)findViewById(R.id.liushuizhangdan_xiangqing_delete)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // All deletion work runs only when the positive button is pressed; the negative
                // button has a null listener and just dismisses the dialog.
                new AlertDialog.Builder(liushuizhangdan_xiangqing.this)
                        .setTitle("提示")
                        .setIcon(android.R.drawable.sym_def_app_icon)
                        .setMessage("您确定要删除吗")
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {

                                //处理账单列表
                                List list_gengxinzhangdan = new ArrayList();

                                //从账单列表中删除账单
                                SharedPreferences sp_fyxx_zhangdan = ContextApplication_shgsz_shouzuguanli.getAppContext().getSharedPreferences("fangyuanxx_lishi_zhangdan", MODE_PRIVATE);
                                // The bill list is one string of entry names joined by "&&&", and
                                // it is empty when there are none.
                                String oldzhangdan_list = sp_fyxx_zhangdan.getString("zhangdan_list","");
                                String newzhangdanlist = "";
                                String[] zhangdan_list = oldzhangdan_list.split("&&&");
                                // Splitting an empty string yields one empty element, so the empty
                                // case is skipped to keep a blank name out of the list.
                                if(oldzhangdan_list.equals("")){
                                    //为空的情况不做处理,因为原始为空,不需要存储
                                }else {
                                    for (String zhangdan : zhangdan_list) {
                                        list_gengxinzhangdan.add(zhangdan);
                                    }
                                }
                                // remove(Object) drops only the first matching name; if the name
                                // is absent, the list is written back unchanged.
                                list_gengxinzhangdan.remove(zhangdan_name);
                                // Rebuilds the "&&&"-joined string: zero names give "", one gives
                                // the name alone, and more are joined in their original order,
                                // e.g. [a, b, c] becomes "a&&&b&&&c".
                                if (list_gengxinzhangdan.size()==0){
                                    //说明只有这一个,直接删除
                                    list_gengxinzhangdan.clear();
                                    newzhangdanlist = "";
                                }else if (list_gengxinzhangdan.size()==1){
                                    newzhangdanlist = (String) list_gengxinzhangdan.get(0);
                                }else {
                                    int j = 0;
                                    Iterator iterator = list_gengxinzhangdan.iterator();
                                    while (iterator.hasNext()) {
                                        String linshi_zhangdan = (String) iterator.next();
                                        if (j==0) {
                                            newzhangdanlist = linshi_zhangdan;
                                        }else {
                                            newzhangdanlist = newzhangdanlist + "&&&" + linshi_zhangdan;
                                        }
                                        j++;
                                    }
                                }
                                SharedPreferences.Editor editor = sp_fyxx_zhangdan.edit();
                                editor.putString("zhangdan_list",newzhangdanlist);
                                // commit writes synchronously before the detail keys are read and
                                // removed below.
                                editor.commit();

                                SharedPreferences.Editor editor_fyxx = sp_fyxx_lishi_neirong.edit();
                                // Time and amount are read here, before the removals further down,
                                // because the totals are adjusted from them and the keys are gone
                                // after that commit. The time must start with a "-"-separated
                                // year, month and day followed by a space or the end of the
                                // string; otherwise the split indexing or Integer.valueOf throws.
                                String time_xiangqing = sp_fyxx_lishi_neirong.getString(zhangdan_name+"时间","");
                                String riqi = time_xiangqing.split(" ")[0];
                                // Year, month and day are parsed to ints, so a zero-padded part
                                // such as "05" becomes 5 in every key built below.
                                int dangqian_nian = Integer.valueOf(riqi.split("-")[0]);
                                String dangqian_yue = riqi.split("-")[1];
                                int dangqian_yue_i = Integer.valueOf(dangqian_yue);//注意存储时月份的基础
                                int dangqian_ri = Integer.valueOf(riqi.split("-")[2]);

                                // The amount string carries its sign, and the value computed here
                                // is its opposite, so adding it to a total undoes the entry:
                                // "+300" gives -300 and "-50" gives 50. An amount without "+" is
                                // treated like a "-" one, and an empty or non-numeric string makes
                                // parseInt throw NumberFormatException.
                                String quxiao_jine_txt = sp_fyxx_lishi_neirong.getString(zhangdan_name+"金额","");
                                int quxiao_jine = 0;
                                if (quxiao_jine_txt.contains("+")){
                                    quxiao_jine_txt = quxiao_jine_txt.replaceAll("[+]","");
                                    quxiao_jine = -Integer.parseInt(quxiao_jine_txt);
                                }else {
                                    quxiao_jine_txt = quxiao_jine_txt.replaceAll("-","");
                                    quxiao_jine = Integer.parseInt(quxiao_jine_txt);
                                }

                                // Removes each detail key of the entry, including the time and
                                // amount just read; the commit applies all removals together.
                                editor_fyxx.remove(zhangdan_name+"jine");
                                editor_fyxx.remove(zhangdan_name+"标题");
                                editor_fyxx.remove(zhangdan_name+"备注");
                                editor_fyxx.remove(zhangdan_name+"时间");
                                editor_fyxx.remove(zhangdan_name+"月租金");
                                editor_fyxx.remove(zhangdan_name+"金额");
                                editor_fyxx.remove(zhangdan_name+"类型");
                                editor_fyxx.remove(zhangdan_name+"zujinzhangdan");
                                editor_fyxx.commit();
//******************************以上取消操作已完成
                                //***************************以下取消后的重新统计
                                SharedPreferences sp_tongji = getSharedPreferences("shouzu_tongji",MODE_PRIVATE);
                                SharedPreferences.Editor editor_tongji = sp_tongji.edit();
                                String yearlist = sp_tongji.getString("yearlist","");
                                // Read now and rewritten later with the months of this entry's
                                // year only.
                                String monthlist = sp_tongji.getString("monthlist"+dangqian_nian+"年","");
// 年度收租统计
                                int tongji_nian = sp_tongji.getInt(dangqian_nian+"年",0);
                                List<String>  list_year_gengxin = new ArrayList<>();
                                // With no year list, the year is added and its total is set to the
                                // reversal value alone rather than added to a stored total; the
                                // same happens when a non-empty list lacks the year.
                                if (yearlist.equals("")){
                                    list_year_gengxin.add(dangqian_nian+"年");
                                    editor_tongji.putInt(dangqian_nian+"年", quxiao_jine);
                                    editor_tongji.commit();
                                }else {
                                    String[] year_list = yearlist.split("&&&");
                                    for (String year : year_list) {
                                        list_year_gengxin.add(year);
                                    }
                                    // For a known year, the reversal is added to its stored total,
                                    // e.g. a total of 1000 and an entry of "+300" leave 700.
                                    if (list_year_gengxin.contains(dangqian_nian+"年")){
                                        tongji_nian = tongji_nian + quxiao_jine;
                                        editor_tongji.putInt(dangqian_nian+"年", tongji_nian);
                                        editor_tongji.commit();
                                    }else {
                                        list_year_gengxin.add(dangqian_nian+"年");
                                        editor_tongji.putInt(dangqian_nian+"年", quxiao_jine);
                                        editor_tongji.commit();
                                    }
                                }
                                // Joins the years back with "&&&" in list order, with a newly
                                // added year placed last.
                                if (list_year_gengxin.size()==0){
                                    list_year_gengxin.clear();
                                    yearlist = "";
                                }else if (list_year_gengxin.size()==1){
                                    yearlist = list_year_gengxin.get(0);
                                }else {
                                    int j = 0;
                                    Iterator iterator_year = list_year_gengxin.iterator();
                                    while (iterator_year.hasNext()){
                                        String linshi_year =(String) iterator_year.next();
                                        if (j==0){
                                            yearlist = linshi_year;
                                        }else {
                                            yearlist = yearlist + "&&&" +linshi_year;
                                        }
                                        j++;
                                    }
                                }
                                // The joined list is written whether or not it changed.
                                editor_tongji.putString("yearlist",yearlist);
                                editor_tongji.commit();
//                                以下月度收租记录
                                int tongji_yue = sp_tongji.getInt(dangqian_nian+"年"+dangqian_yue_i+"月",0);
                                List<String> list_month_gengxin = new ArrayList<>();
                                // Mirrors the year logic for the month within this year: a missing
                                // month gets the reversal value alone, and an existing month has
                                // it added to its total.
                                if (monthlist.equals("")){
                                    list_month_gengxin.add(dangqian_nian+"年"+dangqian_yue_i+"月");
                                    editor_tongji.putInt(dangqian_nian+"年"+dangqian_yue_i+"月",quxiao_jine);
                                    editor_tongji.commit();
                                }else {
                                    String[] month_list = monthlist.split("&&&");
                                    for (String month : month_list) {
                                        list_month_gengxin.add(month);
                                    }
                                    if (list_month_gengxin.contains(dangqian_nian+"年"+dangqian_yue_i+"月")){
                                        tongji_yue = tongji_yue + quxiao_jine;
                                        editor_tongji.putInt(dangqian_nian+"年"+dangqian_yue_i+"月",tongji_yue);
                                        editor_tongji.commit();
                                    }else {
                                        list_month_gengxin.add(dangqian_nian+"年"+dangqian_yue_i+"月");
                                        editor_tongji.putInt(dangqian_nian+"年"+dangqian_yue_i+"月",quxiao_jine);
                                        editor_tongji.commit();
                                    }
                                }
                                // Joins the months back with "&&&"; the list is stored under the
                                // key of this entry's year only.
                                if (list_month_gengxin.size()==0){
                                    list_month_gengxin.clear();
                                }else if (list_month_gengxin.size()==1){
                                    monthlist = list_month_gengxin.get(0);
                                }else {
                                    int m = 0;
                                    Iterator iterator_month = list_month_gengxin.iterator();
                                    while (iterator_month.hasNext()){
                                        String linshi_month =(String) iterator_month.next();
                                        if (m==0){
                                            monthlist = linshi_month;
                                        }else {
                                            monthlist = monthlist + "&&&" +linshi_month;
                                        }
                                        m++;
                                    }
                                }
                                editor_tongji.putString("monthlist"+dangqian_nian+"年",monthlist);
                                editor_tongji.commit();
//*****************************************************************以上是统计数据完成
//******************************************************************以下是收取日金额的修改
                                SharedPreferences sp_xiugai_jine = getSharedPreferences("jine",MODE_PRIVATE);
                                SharedPreferences.Editor editor_xiugai_jine = sp_xiugai_jine.edit();
                                // E.g. a month part "05" and a day part "07" give a key ending in
                                // "/5/7".
                                String riqi_daozhang = dangqian_nian+"/"+dangqian_yue_i+"/"+dangqian_ri;
                                int daozhang_jine = sp_xiugai_jine.getInt(riqi_daozhang,0);
                                // A missing day defaults to 0, so the stored total can go negative
                                // after an income entry is reversed.
                                daozhang_jine = daozhang_jine+quxiao_jine;
                                editor_xiugai_jine.putInt(riqi_daozhang,daozhang_jine);
                                editor_xiugai_jine.commit();
                                Toast.makeText(liushuizhangdan_xiangqing.this,"删除成功",Toast.LENGTH_SHORT).show();
                                // Closes the detail screen after all four preference files have
                                // been committed.
                                finish();
                            }
                        })
                        .setNegativeButton("关闭",null)
                        .show();
            }
        });

        ((TextView)findViewById(R.id.liushuizhangdan_xiangqing_yuezujin)).setText(sp_fyxx_lishi_neirong.getString(zhangdan_name+"月租金",""));
        ((TextView)findViewById(R.id.liushuizhangdan_xiangqing_zongjine)).setText(sp_fyxx_lishi_neirong.getString(zhangdan_name+"金额",""));

    }

    /**
     * Builds the fee rows from storage and binds them to the list view with a new adapter on each
     * call.
     */
    public void shuaxinqitashoufei() {

        initList();
        ListViewAdapter_shoufeimoban_xiangqing adapter_otherListView = new ListViewAdapter_shoufeimoban_xiangqing(this, R.layout.listview_shoufeimoban_xiangqing, shopList);
        ListView listView_other = findViewById(R.id.lv_liushuizhangdan_xiangqing);
        listView_other.setAdapter(adapter_otherListView);
    }

    /**
     * Pairs each fee template name with its stored value by position. Names come from the
     * "shoufeimobansave" key split by "&&&", and values come from the "收费模版内容" key split by "&&".
     * E.g. names "A&&&B&&&C" and values "10&&20" give the rows (A,10), (B,20) and (C,"").
     */
    private void initList() {
        SharedPreferences sp_fyxx_lishi_neirong = ContextApplication_shgsz_shouzuguanli.getAppContext().getSharedPreferences("fangyuanxx_lishi_neirong", MODE_PRIVATE);
        String xiangqingneirong_fyxx = sp_fyxx_lishi_neirong.getString(Public.zhangdan_name+"收费模版内容","");
        // An empty stored string still splits into one empty element, so the first row gets "" as
        // its value.
        String[] fyxxs = xiangqingneirong_fyxx.split("&&");
        List list_fyxx = new ArrayList();
        for (String fyxx : fyxxs) {
            list_fyxx.add(fyxx);
        }

        String neirong_shezhi = sp_fyxx_lishi_neirong.getString(Public.zhangdan_name+"shoufeimobansave","");
        // With no saved template names, no rows are added and the list stays empty.
        if(neirong_shezhi.equals("")){

        }else {
            String[] shezhi_neirong = neirong_shezhi.split("&&&");
            int a =0;
            for (String moban : shezhi_neirong) {
                List_content_shoufeimoban_xiangqing list_content_shoufeimoban_xiangqing = null;

                // An index past the last value means there are fewer values than names; such rows
                // get an empty value instead of failing on get.
                if ((list_fyxx.size()-1)<a){
                    list_content_shoufeimoban_xiangqing = new List_content_shoufeimoban_xiangqing(moban,Public.zhangdan_name,"");
                }else {
                    list_content_shoufeimoban_xiangqing = new List_content_shoufeimoban_xiangqing(moban,Public.zhangdan_name,(String) list_fyxx.get(a));
                }
                shopList.add(list_content_shoufeimoban_xiangqing);
                a++;
            }
        }

    }

}
