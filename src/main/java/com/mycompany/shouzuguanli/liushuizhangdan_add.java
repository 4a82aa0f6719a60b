/*
 * Form that adds a bill by hand and folds its amount into several running totals. After the name
 * and amount pass the checks, the add button builds a bill name from the current time, a random
 * suffix and two Public values, appends it to the "&&&"-joined list in
 * "fangyuanxx_lishi_zhangdan", and stores the bill's fields under name-plus-suffix keys in
 * "fangyuanxx_lishi_neirong". It then adds the signed amount to the current year and month totals
 * in "shouzu_tongji", registering the year and month in their lists when they are new, and to
 * today's total in "jine", then closes. liushuizhangdan and lishitongji read these same keys back.
 */
package com.mycompany.shouzuguanli;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.icu.util.Calendar;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class liushuizhangdan_add extends AppCompatActivity {
    @SuppressLint({"MissingInflatedId", "ClickableViewAccessibility"})
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_liushuizhangdan_add);
        setTitle("添加账单");
        Button liushuizhangdan_add_btn_back = findViewById(R.id.liushuizhangdan_add_btn_back);
        // Leaves the form without writing anything.
        liushuizhangdan_add_btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        EditText liushuizhangdan_add_ed_name = findViewById(R.id.liushuizhangdan_add_ed_name);
        EditText liushuizhangdan_add_ed_jine = findViewById(R.id.liushuizhangdan_add_ed_jine);
        EditText liushuizhangdan_add_ed_beizhu = findViewById(R.id.liushuizhangdan_add_ed_beizhu);
        Button liushuizhangdan_add_btn_add = findViewById(R.id.liushuizhangdan_add_btn_add);
        liushuizhangdan_add_btn_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //获取内容
                String jine_add_string;
                String name_add_string = liushuizhangdan_add_ed_name.getText().toString();
                String jine_add_string_fuhao = liushuizhangdan_add_ed_jine.getText().toString();
                String beizhu_add_string = liushuizhangdan_add_ed_beizhu.getText().toString();
                String lastmonthlist_string_add = "";

                // Name and amount must be non-empty, and the amount a plain integer string that
                // fits an int, before anything is written.
                if (name_add_string.equals("")) {
                    Toast.makeText(liushuizhangdan_add.this, "请填写名称", Toast.LENGTH_SHORT).show();
                } else if (jine_add_string_fuhao.equals("")) {
                    Toast.makeText(liushuizhangdan_add.this, "请填写价格", Toast.LENGTH_SHORT).show();
                } else if (!jine_add_string_fuhao.matches("\\d{1,9}")) {
                    Toast.makeText(liushuizhangdan_add.this, "请填写整数金额", Toast.LENGTH_SHORT).show();
                } else {
                    SharedPreferences jilu_biaoti = ContextApplication_shgsz_shouzuguanli.getAppContext().getSharedPreferences("fangyuanxx_lishi_zhangdan", Context.MODE_PRIVATE);
                    SharedPreferences shouzu_neirong = ContextApplication_shgsz_shouzuguanli.getAppContext().getSharedPreferences("fangyuanxx_lishi_neirong", Context.MODE_PRIVATE);
                    Calendar ca = Calendar.getInstance();
                    int mDay = ca.get(Calendar.DAY_OF_MONTH);
                    // Calendar.MONTH counts from zero, so every key and text below uses mMonth + 1
                    // for the month people read.
                    int mMonth = ca.get(Calendar.MONTH);
                    int mYear = ca.get(Calendar.YEAR);
                    int hour = ca.get(Calendar.HOUR_OF_DAY);
                    int min = ca.get(Calendar.MINUTE);
                    int second = ca.get(Calendar.SECOND);
                    Random rand = new Random();
                    List zhangdanlist = new ArrayList();
                    String min_string;
                    // Only minutes are zero-padded: at 9:05:07 the time text becomes "9:05:7",
                    // since hours and seconds are used as they are.
                    if (String.valueOf(min).length() == 1) {
                        min_string = "0" + min;
                    } else {
                        min_string = "" + min;
                    }
                    String time = mYear + "-" + (mMonth + 1) + "-" + mDay + " " + hour + ":" + min_string + ":" + second;
                    // Time to the second plus a random 0–9999 suffix keeps two bills made in the
                    // same second apart unless the random values coincide; this name prefixes
                    // every field key written below.
                    String zhangdan_name = mYear + "-" + (mMonth + 1) + "-" + mDay + "-" + hour + "-" + min + "-" + second + "-" + rand.nextInt(10000);
                    zhangdan_name = Public.dangqiandianji_fc + Public.dangqiandianji_fy + zhangdan_name;
                    //获取账单列表，添加账单名称
                    String zhangdanlist_string = jilu_biaoti.getString("zhangdan_list", "");
                    // Splitting "" gives one empty element, which is why the copy loop only runs
                    // when the stored list is non-empty.
                    String[] zhangdanlist_fenge = zhangdanlist_string.split("&&&");
                    if (!zhangdanlist_string.equals("")) {
                        for (String zhangdan : zhangdanlist_fenge) {
                            zhangdanlist.add(zhangdan);
                        }
                    }
                    zhangdanlist.add(zhangdan_name);
                    // Joins the names back with "&&&", e.g. [a, b, c] becomes "a&&&b&&&c"; a
                    // single name is stored without a separator.
                    String zhangdanlist_add_string;
                    if (zhangdanlist.size() == 0) {
                        zhangdanlist.clear();
                        zhangdanlist_add_string = "";
                    } else if (zhangdanlist.size() == 1) {
                        zhangdanlist_add_string = (String) zhangdanlist.get(0);
                    } else {
                        int iplus = 0;
                        zhangdanlist_add_string = "";
                        for (String zhangdan : (List<String>) zhangdanlist) {
                            if (iplus == 0) {
                                zhangdanlist_add_string = zhangdan;
                            } else {
                                zhangdanlist_add_string = zhangdanlist_add_string + "&&&" + zhangdan;
                            }
                            iplus += 1;
                        }
                    }
                    SharedPreferences.Editor editor_zhangdan_biaoti = jilu_biaoti.edit();
                    editor_zhangdan_biaoti.putString("zhangdan_list", zhangdanlist_add_string);
                    // commit writes synchronously, so the name is in the list before its fields
                    // are written below.
                    editor_zhangdan_biaoti.commit();
                    SharedPreferences.Editor editor_zhangdan_neirong = shouzu_neirong.edit();
                    RadioButton liushuizhangdan_add_rb_shouru = findViewById(R.id.liushuizhangdan_add_rb_shouru);
                    //记录账单名称，记录收租内容
                    editor_zhangdan_neirong.putInt(zhangdan_name + "jine", Integer.valueOf(jine_add_string_fuhao));
                    editor_zhangdan_neirong.putString(zhangdan_name + "标题", name_add_string);
                    editor_zhangdan_neirong.putString(zhangdan_name + "备注", beizhu_add_string);
                    editor_zhangdan_neirong.putString(zhangdan_name + "时间", time);
                    editor_zhangdan_neirong.putString(zhangdan_name + "月租金", "-");
                    int huifu_shouzu_shift;
                    // The income radio button decides the sign: entering 300 with it unchecked
                    // stores "-300" as the amount text and subtracts 300 from every total.
                    if (liushuizhangdan_add_rb_shouru.isChecked()) {
                        jine_add_string = "+" + jine_add_string_fuhao;
                        huifu_shouzu_shift = Integer.parseInt(jine_add_string_fuhao);//用来计入收租统计
                    } else {
                        jine_add_string = "-" + jine_add_string_fuhao;
                        huifu_shouzu_shift = -Integer.parseInt(jine_add_string_fuhao);//用来计入收租统计
                    }
                    editor_zhangdan_neirong.putString(zhangdan_name + "金额", jine_add_string);
                    // This type text is one of the three values liushuizhangdan matches to open
                    // the detail screen.
                    editor_zhangdan_neirong.putString(zhangdan_name + "类型", "手动添加账单\n[点击查看详情]");
                    // The "月租金" value "-" above and this "Y" flag are fixed for every hand-added
                    // bill.
                    editor_zhangdan_neirong.putString(zhangdan_name + "zujinzhangdan", "Y");
                    editor_zhangdan_neirong.commit();
                    //保存统计数据
                    SharedPreferences shouzu_tongji = liushuizhangdan_add.this.getSharedPreferences("shouzu_tongji", Context.MODE_PRIVATE);
                    SharedPreferences.Editor editor_shouzu_tongji = shouzu_tongji.edit();
                    String yearlist_string = shouzu_tongji.getString("yearlist", "");
                    // Both lists and both totals are read before any edit; months of a year are
                    // listed under "monthlist" plus "Y年", and each month's total is keyed "Y年M月".
                    String lastmonthlist_string = shouzu_tongji.getString("monthlist" + mYear + "年", "");
                    int shouzulastyeartotal = shouzu_tongji.getInt(mYear + "年", 0);
                    int shouzulastmonthtotal = shouzu_tongji.getInt(mYear + "年" + (mMonth + 1) + "月", 0);
                    List yearlist = new ArrayList();
                    // A year not yet listed starts at this bill's signed amount; a listed year
                    // adds to its stored total, e.g. 1200 with a shift of -300 becomes 900.
                    if (yearlist_string.equals("")) {
                        yearlist.add(mYear + "年");
                        editor_shouzu_tongji.putInt(mYear + "年", huifu_shouzu_shift);
                        editor_shouzu_tongji.commit();
                    } else {
                        String[] yearlist_fenge = yearlist_string.split("&&&");
                        for (String year_fenge : yearlist_fenge) {
                            yearlist.add(year_fenge);
                        }
                        if (yearlist.contains(mYear + "年")) {
                            editor_shouzu_tongji.putInt(mYear + "年", shouzulastyeartotal + huifu_shouzu_shift);
                            editor_shouzu_tongji.commit();
                        } else {
                            yearlist.add(mYear + "年");
                            editor_shouzu_tongji.putInt(mYear + "年", huifu_shouzu_shift);
                            editor_shouzu_tongji.commit();
                        }
                    }
                    String lishi_jilu_string_add;
                    // Rejoins the year list, now including the current year, and writes it back so
                    // lishitongji finds the year key.
                    if (yearlist.size() == 0) {
                        yearlist.clear();
                        lishi_jilu_string_add = "";
                    } else if (yearlist.size() == 1) {
                        lishi_jilu_string_add = (String) yearlist.get(0);
                    } else {
                        int iplus = 0;
                        lishi_jilu_string_add = "";
                        for (String nian : (List<String>) yearlist) {
                            if (iplus == 0) {
                                lishi_jilu_string_add = nian;
                            } else {
                                lishi_jilu_string_add = lishi_jilu_string_add + "&&&" + nian;
                            }
                            iplus += 1;
                        }
                    }
                    editor_shouzu_tongji.putString("yearlist", lishi_jilu_string_add);
                    editor_shouzu_tongji.commit();

                    List monthlist = new ArrayList();
                    // Same rule as for years: a new month starts at the signed amount, while a
                    // listed month adds it to the total read earlier.
                    if (lastmonthlist_string.equals("")) {
                        monthlist.add(mYear + "年" + (mMonth + 1) + "月");
                        editor_shouzu_tongji.putInt(mYear + "年" + (mMonth + 1) + "月", huifu_shouzu_shift);
                        editor_shouzu_tongji.commit();
                    } else {
                        String[] monthlist_fenge = lastmonthlist_string.split("&&&");
                        for (String month_fenge : monthlist_fenge) {
                            monthlist.add(month_fenge);
                        }
                        if (monthlist.contains(mYear + "年" + (mMonth + 1) + "月")) {
                            editor_shouzu_tongji.putInt(mYear + "年" + (mMonth + 1) + "月", shouzulastmonthtotal + huifu_shouzu_shift);
                            editor_shouzu_tongji.commit();
                        } else {
                            monthlist.add(mYear + "年" + (mMonth + 1) + "月");
                            editor_shouzu_tongji.putInt(mYear + "年" + (mMonth + 1) + "月", huifu_shouzu_shift);
                            editor_shouzu_tongji.commit();
                        }
                    }

                    // The starting value is replaced on the first item, so the result is just the
                    // months joined, e.g. [Y年1月, Y年2月] becomes "Y年1月&&&Y年2月".
                    if (monthlist.size() == 0) {
                        monthlist.clear();
                    } else if (monthlist.size() == 1) {
                        lastmonthlist_string_add = (String) monthlist.get(0);
                    } else {
                        int iplus = 0;
                        lastmonthlist_string_add = lastmonthlist_string;
                        for (String yue : (List<String>) monthlist) {
                            if (iplus != 0) {
                                lastmonthlist_string_add = lastmonthlist_string_add + "&&&" + yue;
                            } else {
                                lastmonthlist_string_add = yue;
                            }
                            iplus += 1;
                        }
                    }
                    // Stored under the current year's own key, so each year keeps its own month
                    // list.
                    editor_shouzu_tongji.putString("monthlist" + mYear + "年", lastmonthlist_string_add);
                    editor_shouzu_tongji.commit();
                    //保存当日总收租金额
                    SharedPreferences shouzu_danshtongji = liushuizhangdan_add.this.getSharedPreferences("jine", Context.MODE_PRIVATE);
                    SharedPreferences.Editor editor_shouzu_danshtongji = shouzu_danshtongji.edit();
                    //获取记录，并加上本次收租数据，储存
                    int int_shouzuriqi_add_danci;
                    // The day key uses unpadded numbers with "/" separators, e.g. day 7 of month 3
                    // gives "Y/3/7"; a day not yet present starts from 0.
                    String danci_shouzuriqi = mYear + "/" + (mMonth + 1) + "/" + mDay;
                    int_shouzuriqi_add_danci = shouzu_danshtongji.getInt(danci_shouzuriqi, 0) + huifu_shouzu_shift;
                    editor_shouzu_danshtongji.putInt(danci_shouzuriqi, int_shouzuriqi_add_danci);
                    editor_shouzu_danshtongji.commit();
                    Toast.makeText(liushuizhangdan_add.this, "添加成功", Toast.LENGTH_SHORT).show();
                    // Closes the form once all writes are committed; when it was opened from
                    // liushuizhangdan, that screen's onStart reloads the list.
                    finish();
                }
            }
        });
    }
}
