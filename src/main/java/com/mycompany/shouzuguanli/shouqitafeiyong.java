/*
 * Records an "other fees" bill for the house picked in Public.dangqiandianji_fc and
 * Public.dangqiandianji_fy. onCreate shows the monthly rent, the rent period ending at
 * Public.shouzuriqi and one template row per fee item, built by shuaxin_qitashoufei_item through
 * initList. Confirming reads the total back from the static TextView Public.tv_zongjine and writes
 * the bill into several SharedPreferences files: the bill id list, the bill fields, the house's
 * pending fee dates, a per-day amount and the year and month totals. initList must run before any
 * confirmation, because it stores the row count that the save loop reads.
 */
package com.mycompany.shouzuguanli;

import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.icu.util.Calendar;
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
import java.util.Random;

public class shouqitafeiyong extends AppCompatActivity {

    /**
     * Shared by initList, which fills it, and the adapter built in shuaxin_qitashoufei_item, which
     * receives this same object.
     */
    private List shopList=new ArrayList();

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shouqitafeiyong);

        // Global mode flag, set to the other-fees value before any template rows are built.
        Public.qitafeiyong_or_shouzu="收其他费用";

        // Kept in a static field; the confirm handler parses the amount out of this view's text,
        // so the text must stay "总金额: " followed by a whole number.
        Public.tv_zongjine=findViewById(R.id.tv_shouqitafeiyong_zongjine);
        SharedPreferences sp_fangyuanxx= ContextApplication_shgsz_shouzuguanli.getAppContext().getSharedPreferences("fangyuanxx",MODE_PRIVATE);
        // Key is group name + house name + "chuzu_yuezujin"; a house without a stored rent shows
        // "0".
        String yuezujin=sp_fangyuanxx.getString(Public.dangqiandianji_fc+Public.dangqiandianji_fy+"chuzu_yuezujin","0");//获取没有数据的为0
        Public.tv_zongjine.setText("总金额: 0");//设置总金额为0

        TextView tv_shouqitafeiyong_yuezujin = findViewById(R.id.tv_shouqitafeiyong_yuezujin);
        tv_shouqitafeiyong_yuezujin.setText(yuezujin+"(已收取)");
        // Builds the template rows now; this also resets the slot values and the slot count that
        // the confirm handler reads later.
        shuaxin_qitashoufei_item();
        TextView tv_shouqitafeiyong_title = findViewById(R.id.tv_shouqitafeiyong_title);
        tv_shouqitafeiyong_title.setText(Public.dangqiandianji_fc+": "+Public.dangqiandianji_fy);

        TextView tv_shouqitafeiyong_zuqi = findViewById(R.id.tv_shouqitafeiyong_zuqi);//TextView 租期
        String found_shouzuriqi=Public.shouzuriqi;
        // Public.shouzuriqi must have the form year-month-day with "-" separators; fewer than
        // three parts throws ArrayIndexOutOfBoundsException, and a non-numeric year or month
        // throws NumberFormatException.
        String year=found_shouzuriqi.split("-")[0];
        String month=found_shouzuriqi.split("-")[1];
        String day=found_shouzuriqi.split("-")[2];
        String last_month="";
        // Derives the previous month, with year rollover: month 1 gives month 12 and the year
        // minus one, while month 7 simply gives month 6. The day is copied unchanged, so the
        // period reads from the same day of the previous month up to the collection date.
        if(Integer.valueOf(month)-1==0){
            year=String.valueOf(Integer.valueOf(year)-1);
            last_month="12";
        }else{
            last_month=String.valueOf(Integer.valueOf(month)-1);
        }

        tv_shouqitafeiyong_zuqi.setText(year+"-"+last_month+"-"+day+"至"+found_shouzuriqi);//TextView 租期 设置

        TextView tv_shouqitafeiyong_yingdangshouzuriqi = findViewById(R.id.tv_shouqitafeiyong_yingdangshouzuriqi);//收租日期
        tv_shouqitafeiyong_yingdangshouzuriqi.setText(Public.shouzuriqi);



        Button btn_shouqitafeiyong_confirm=findViewById(R.id.btn_shouqitafeiyong_confirm);
        btn_shouqitafeiyong_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Strips the label to leave only the number: "总金额: 120" gives "120". The string is
                // empty only when nothing follows the label, and then no dialog opens.
                String jine=Public.tv_zongjine.getText().toString().replaceAll("总金额: ","");
                if(!jine.equals("")) {
                    AlertDialog.Builder dialog = new AlertDialog.Builder(shouqitafeiyong.this);
                    dialog.setTitle("金额为" + jine + ",是否确认账单?")
                            .setIcon(android.R.drawable.sym_def_app_icon)
                            .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface d, int i) {
                                    SharedPreferences fangyuanxx = ContextApplication_shgsz_shouzuguanli.getAppContext().getSharedPreferences("fangyuanxx", MODE_PRIVATE);
                                    SharedPreferences fangyuanxx_lishi_zhangdan = ContextApplication_shgsz_shouzuguanli.getAppContext().getSharedPreferences("fangyuanxx_lishi_zhangdan", MODE_PRIVATE);
                                    SharedPreferences lishi_neirong = ContextApplication_shgsz_shouzuguanli.getAppContext().getSharedPreferences("fangyuanxx_lishi_neirong", MODE_PRIVATE);

                                    SharedPreferences.Editor editor = fangyuanxx.edit();
                                    SharedPreferences.Editor editor_zhangdan = fangyuanxx_lishi_zhangdan.edit();
                                    SharedPreferences.Editor editor_lishineirong = lishi_neirong.edit();
                                    // android.icu Calendar in the device's default zone; every
                                    // date and time field below comes from this single snapshot.
                                    Calendar cal = Calendar.getInstance();

                                    int day_of_month = cal.get(Calendar.DAY_OF_MONTH);
                                    int month = cal.get(Calendar.MONTH);
                                    int year = cal.get(Calendar.YEAR);
                                    int hour_of_day = cal.get(Calendar.HOUR_OF_DAY);
                                    int min = cal.get(Calendar.MINUTE);
                                    int sec = cal.get(Calendar.SECOND);
                                    Random random = new Random();
                                    // Random suffix from 0 to 9999, so two bills confirmed in the
                                    // same second usually get different ids.
                                    int ran = random.nextInt(10000);
                                    List after_list = new ArrayList();
                                    String minute;
                                    // Pads only the minutes for display, so 7 becomes "07"; hours
                                    // and seconds stay unpadded, giving times such as 9:07:3.
                                    if (String.valueOf(min).length() == 1) {
                                        minute = "0" + min;
                                    } else {
                                        minute = min + "";
                                    }

                                    // Calendar.MONTH 从0开始
                                    month++;

                                    String given_time = year + "-" + month + "-" + day_of_month + " " + hour_of_day + ":" + minute + ":" + sec;
                                    // The id uses unpadded fields plus the random suffix;
                                    // prefixing it with the group and house names below makes
                                    // every per-bill key start with that house.
                                    String recordID = year + "-" + month + "-" + day_of_month + "-" + hour_of_day + "-" + min + "-" + sec + "-" + ran;
                                    String fcfy_zhangdanid = (Public.dangqiandianji_fc + Public.dangqiandianji_fy) + recordID;

                                    String found = fangyuanxx_lishi_zhangdan.getString("zhangdan_list", "");
                                    // Splitting "" yields one empty element, so the empty check
                                    // below keeps an empty string out of the list.
                                    String[] list = found.split("&&&");
                                    if (found.equals("")) {

                                    } else {
                                        for (String every_record : list) {
                                            after_list.add(every_record);
                                        }
                                    }
                                    // The new id goes last, so the stored list keeps bills in
                                    // confirmation order.
                                    after_list.add(fcfy_zhangdanid);

                                    if (after_list.size() == 0) {
                                        after_list.clear();
                                        found = "";
                                    } else if (after_list.size() == 1) {
                                        found = (String) after_list.get(0);
                                    } else {
                                        // Joins with "&&&": [a, b, c] becomes "a&&&b&&&c", the
                                        // same format the split above reads.
                                        int n = 0;
                                        Iterator it = after_list.iterator();
                                        while (it.hasNext()) {
                                            String str = (String) it.next();
                                            if (n == 0) {
                                                found = str;
                                            } else {
                                                found = found + "&&&" + str;
                                            }
                                            n++;

                                        }
                                    }

                                    editor_zhangdan.putString("zhangdan_list", found);
                                    // Committed before the slot values are parsed, so a parse
                                    // failure below still leaves this id in the list.
                                    editor_zhangdan.commit();

                                    SharedPreferences sp_default = ContextApplication_shgsz_shouzuguanli.getAppContext().getSharedPreferences("default", MODE_PRIVATE);
                                    // Slot count written by initList, one per template row; 0 when
                                    // the house has no template, in which case the loop is
                                    // skipped.
                                    int linshi_edittext_shuliang = sp_default.getInt("linshi_edittext_shuliang", 0);
                                    SharedPreferences linshi_edittext_neirong = ContextApplication_shgsz_shouzuguanli.getAppContext().getSharedPreferences("linshi_edittext_neirong", MODE_PRIVATE);
                                    int a = 0;
                                    String neirong = "";
                                    // Each slot string is parsed as an int, with empty counting as
                                    // 0; text that is not an integer throws NumberFormatException
                                    // and ends the save here.
                                    for (; a < linshi_edittext_shuliang; a++) {
                                        found = linshi_edittext_neirong.getString("" + a, "");
                                        int yibaozhang;

                                        if (found.equals("")) {
                                            yibaozhang = 0;
                                        } else {
                                            yibaozhang = Integer.valueOf(found);
                                        }

                                        // Joins values with "&&" in slot order: slots "30", "" and
                                        // "15" give "30&&0&&15".
                                        if (a == 0) {
                                            neirong = yibaozhang + "";

                                        } else {
                                            neirong = neirong + "&&" + yibaozhang;
                                        }


                                    }
                                    editor_lishineirong.putString(fcfy_zhangdanid + "收费模版内容", neirong);
                                    editor_lishineirong.commit();


                                    // This view holds the rent text plus the "(已收取)" suffix set in
                                    // onCreate, so the 月租金 field below stores that suffix too.
                                    TextView yuezujin_shouqitafeiyong = findViewById(R.id.tv_shouqitafeiyong_yuezujin);


                                    // Every field of the bill shares the id prefix; the int "jine"
                                    // key is 0, while the amount goes into the 金额 string with a
                                    // leading "+".
                                    editor_lishineirong.putInt(fcfy_zhangdanid + "jine", 0);
                                    editor_lishineirong.putString(fcfy_zhangdanid + "标题", Public.dangqiandianji_fc + ": " + Public.dangqiandianji_fy + "(其他费用)");

                                    editor_lishineirong.putString(fcfy_zhangdanid + "备注", "租期: " + tv_shouqitafeiyong_zuqi.getText().toString());
                                    editor_lishineirong.putString(fcfy_zhangdanid + "时间", given_time);

                                    editor_lishineirong.putString(fcfy_zhangdanid + "月租金", yuezujin_shouqitafeiyong.getText().toString());
                                    editor_lishineirong.putString(fcfy_zhangdanid + "金额", "+" + jine);
                                    editor_lishineirong.putString(fcfy_zhangdanid + "类型", "其他费用账单" + "\n[点击查看详情]");

                                    // Looks up the house's template key, then copies that
                                    // template's item string into the bill, so later edits to the
                                    // template do not change what this bill stores.
                                    String shoufei_moban_xuhao = fangyuanxx.getString(Public.dangqiandianji_fc + Public.dangqiandianji_fy + "shoufeimoban", "");

                                    SharedPreferences shoufeimoban = ContextApplication_shgsz_shouzuguanli.getAppContext().getSharedPreferences("shoufeimoban", MODE_PRIVATE);
                                    String saved_shoufeimoban = shoufeimoban.getString(shoufei_moban_xuhao, "");
                                    editor_lishineirong.putString(fcfy_zhangdanid + "shoufeimobansave", saved_shoufeimoban);

                                    editor_lishineirong.putString(fcfy_zhangdanid + "zujinzhangdan", "Y");

                                    // One commit writes every field put since the commit of the
                                    // slot values above.
                                    editor_lishineirong.commit();


                                    // Pending fee dates for this house, "&&&"-joined, using the
                                    // same split-and-join pattern as the bill list.
                                    String qitafeiyong_time_list = fangyuanxx.getString(Public.dangqiandianji_fc + Public.dangqiandianji_fy + "qitafeiyong_time_list", "");

                                    List list_qitafeiyong = new ArrayList();
                                    String[] huoqu_list_qitafeiyong = qitafeiyong_time_list.split("&&&");
                                    if (qitafeiyong_time_list.equals("")) {

                                    } else {
                                        for (String shijian : huoqu_list_qitafeiyong) {
                                            list_qitafeiyong.add(shijian);
                                        }
                                    }
                                    //移除当前收租日期
                                    list_qitafeiyong.remove(Public.shouzuriqi);
                                    // remove(Object) drops only the first equal entry, so one
                                    // confirmation clears one due date; if the date is absent, the
                                    // list is rewritten unchanged.
                                    if (list_qitafeiyong.size() == 0) {
                                        list_qitafeiyong.clear();
                                        qitafeiyong_time_list = "";
                                    } else if (list_qitafeiyong.size() == 1) {
                                        qitafeiyong_time_list = (String) list_qitafeiyong.get(0);
                                    } else {
                                        int z = 0;
                                        Iterator iterator_qitafeiyong = list_qitafeiyong.iterator();
                                        while (iterator_qitafeiyong.hasNext()) {
                                            String shijian = (String) iterator_qitafeiyong.next();
                                            if (z == 0) {
                                                qitafeiyong_time_list = shijian;
                                            } else {
                                                qitafeiyong_time_list = qitafeiyong_time_list + "&&&" + shijian;
                                            }
                                            z++;
                                        }


                                    }

                                    editor.putString(Public.dangqiandianji_fc + Public.dangqiandianji_fy + "qitafeiyong_time_list", qitafeiyong_time_list);
                                    editor.commit();

                                    //统计开始
                                    SharedPreferences jine_tongji = ContextApplication_shgsz_shouzuguanli.getAppContext().getSharedPreferences("jine", MODE_PRIVATE);
                                    SharedPreferences.Editor editor_jine = jine_tongji.edit();
                                    // Per-day key with a 1-based month, for example year/3/8;
                                    // Integer.valueOf(jine) throws for a decimal amount such as
                                    // "12.5" before this block writes anything, and repeated bills
                                    // on one day add up under the same key.
                                    String key = year + "/" + month + "/" + day_of_month;
                                    int exist_jine = jine_tongji.getInt(key, 0);
                                    exist_jine = exist_jine + Integer.valueOf(jine);
                                    editor_jine.putInt(key, exist_jine);
                                    editor_jine.commit();

                                    //存入key+每个月总收租金额+每年总收租金额
                                    SharedPreferences preferences = ContextApplication_shgsz_shouzuguanli.getAppContext().getSharedPreferences("shouzu_tongji", MODE_PRIVATE);
                                    SharedPreferences.Editor editor_preferences = preferences.edit();

                                    // yearlist holds "&&&"-joined names of the form <year>年; each
                                    // year has its own monthlist key holding <year>年<month>月
                                    // names.
                                    String year_list = preferences.getString("yearlist", "");//一共有多少年的数据
                                    String month_list = preferences.getString("monthlist" + year + "年", "");//有几个有数据月的月数据
                                    List list_year;//用于生成年List
                                    List list_month;//用于生成月信息List
                                    // Both totals are read before the branches but are only added
                                    // to when the name is already listed; a new name starts at
                                    // this bill's amount.
                                    int year_total = preferences.getInt(year + "年", 0);//获取现在有的年数据金额
                                    int month_total = preferences.getInt(year + "年" + month + "月", 0);//获取月数据金额
                                    //进行年金额获取存储处理
                                    list_year = new ArrayList();
                                    // With no years stored yet, the current year becomes the only
                                    // entry and its total is just this bill's amount.
                                    if (year_list.equals("")) {
                                        list_year.add(year + "年");
                                        editor_preferences.putInt(year + "年", Integer.valueOf(jine));
                                        editor_preferences.commit();
                                    } else {
                                        String[] years = year_list.split("&&&");
                                        for (String a_year : years) {
                                            list_year.add(a_year);
                                        }

                                        if (list_year.contains(year + "年")) {//如果已经有了这个年信息，则在这个年总金额的基础上加金额
                                            editor_preferences.putInt(year + "年", year_total + Integer.valueOf(jine));//重新存放年金额
                                            editor_preferences.commit();
                                        } else {//如果没有这个年则进行添加
                                            list_year.add(year + "年");
                                            editor_preferences.putInt(year + "年", Integer.valueOf(jine));//放入年金额
                                            editor_preferences.commit();
                                        }
                                    }
                                    // Rebuilds the "&&&" string from the list, including any year
                                    // appended above.
                                    if (list_year.size() == 0) {
                                        list_year.clear();
                                        year_list = "";
                                    } else if (list_year.size() == 1) {
                                        year_list = (String) list_year.get(0);

                                    } else {
                                        int q = 0;
                                        Iterator it = list_year.iterator();
                                        while (it.hasNext()) {
                                            String str = (String) it.next();
                                            if (q == 0) {
                                                year_list = str;
                                            } else {
                                                year_list = year_list + "&&&" + str;
                                            }
                                            q++;

                                        }
                                    }


                                    editor_preferences.putString("yearlist", year_list);
                                    editor_preferences.commit();
                                    //写完年list保存
                                    //进行月金额保存
                                    list_month = new ArrayList();
                                    // Same pattern as the years: a month already listed adds the
                                    // amount to its total, while a new month is appended and
                                    // starts at this amount.
                                    if (month_list.equals("")) {//如果为空
                                        list_month.add(year + "年" + month + "月");
                                        editor_preferences.putInt(year + "年" + month + "月", Integer.valueOf(jine));//放入月金额
                                        editor_preferences.commit();
                                    } else {
                                        String[] months = month_list.split("&&&");
                                        for (String a_month : months) {
                                            list_month.add(a_month);
                                        }

                                        if (list_month.contains(year + "年" + month + "月")) {//如果已经有了这个月信息，则在这个月总金额的基础上加金额
                                            editor_preferences.putInt(year + "年" + month + "月", month_total + Integer.valueOf(jine));//重新存放月金额
                                            editor_preferences.commit();
                                        } else {//如果没有这个月则进行添加
                                            list_month.add(year + "年" + month + "月");
                                            editor_preferences.putInt(year + "年" + month + "月", Integer.valueOf(jine));//放入月金额
                                            editor_preferences.commit();
                                        }
                                    }
                                    // Rejoins the month names in stored order, with the new month
                                    // last.
                                    if (list_month.size() == 0) {
                                        list_month.clear();
                                        month_list = "";
                                    } else if (list_month.size() == 1) {
                                        month_list = (String) list_month.get(0);

                                    } else {
                                        int q = 0;
                                        Iterator it = list_month.iterator();
                                        while (it.hasNext()) {
                                            String str = (String) it.next();
                                            if (q == 0) {
                                                month_list = str;
                                            } else {
                                                month_list = month_list + "&&&" + str;
                                            }
                                            q++;

                                        }
                                    }

                                    // Saved under this year's key only, so each year keeps its own
                                    // month list.
                                    editor_preferences.putString("monthlist" + year + "年", month_list);
                                    editor_preferences.commit();


                                    Toast.makeText(shouqitafeiyong.this, "收费成功", Toast.LENGTH_SHORT).show();


                                    // Closes the screen after the toast; nothing on this screen is
                                    // refreshed first.
                                    finish();


                                }
                            })
                            .setNegativeButton("取消", null)
                            .show();
                }
            }
        });

        Button btn_back=findViewById(R.id.btn_shouqitafeiyong_back);
        btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Leaves without saving; no bill or statistic is written on this path.
                finish();
            }
        });



    }

    /**
     * Rebuilds the template rows: clears Public.mobanedittext_list, refills shopList through
     * initList, then sets a new adapter on the ListView.
     */
    public void shuaxin_qitashoufei_item(){
        Public.mobanedittext_list.clear();
        initList();
        ListViewAdapter_shoufeimoban lva = new ListViewAdapter_shoufeimoban(shouqitafeiyong.this, R.layout.listview_shoufeimoban, shopList);
        ListView lv = findViewById(R.id.listview_shouqitafeiyong_shoufeimoban);
        lv.setAdapter(lva);


    }

    /**
     * Two-step lookup: the house's "shoufeimoban" value in fangyuanxx is the key of its template
     * in the shoufeimoban file, and that template is an "&&&"-joined list of fee items.
     */
    private void initList(){
        shopList.clear();
        SharedPreferences fangyuan=ContextApplication_shgsz_shouzuguanli.getAppContext().getSharedPreferences("fangyuanxx", MODE_PRIVATE);
        SharedPreferences shoufeimoban=ContextApplication_shgsz_shouzuguanli.getAppContext().getSharedPreferences("shoufeimoban", MODE_PRIVATE);
        String shoufeimoban_huoqu = shoufeimoban.getString(fangyuan.getString(Public.dangqiandianji_fc+Public.dangqiandianji_fy+"shoufeimoban",""),"");
        String[] huoqu=shoufeimoban_huoqu.split("&&&");
        if(shoufeimoban_huoqu.equals("")){

        }else{
            // Old slot values are wiped only when a template exists, so values left from an
            // earlier bill are not saved into this one; slots not written afterwards read as empty
            // and are saved as 0.
            SharedPreferences sharedPreferences=getSharedPreferences("linshi_edittext_neirong", MODE_PRIVATE);
            SharedPreferences.Editor editor1=sharedPreferences.edit();
            editor1.clear();
            editor1.commit();

            for(String moban : huoqu){
                // One row per item, in template order, so row index matches the slot index the
                // confirm loop reads.
                List_content_shoufeimoban lz = new List_content_shoufeimoban(moban);
                shopList.add(lz);

            }
        }
        // One fee slot per row, none without a template.
        getSharedPreferences("default", MODE_PRIVATE).edit().putInt("linshi_edittext_shuliang", shopList.size()).commit();
    }

}
