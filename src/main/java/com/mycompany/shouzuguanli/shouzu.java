/*
 * Shows the rent-collection screen for the property and room held in Public.dangqiandianji_fc and
 * Public.dangqiandianji_fy, and on confirm records a rent bill in SharedPreferences. onCreate
 * fills in the rent, the due date from Public.shouzuriqi and a one-month period. It then builds
 * one fee row per entry of the property's fee template through shuaxin_qitashoufei_item and
 * initList. A TextWatcher keeps Public.tv_zongjine at the rent plus every EditText in
 * Public.mobanedittext_list. The confirm handler adds the rent to the fee amounts stored under
 * linshi_edittext_neirong and saves the bill under a time-based id. It then removes the due date
 * from the property's pending list, adds the total to the daily, yearly and monthly statistics,
 * and closes the screen.
 */
package com.mycompany.shouzuguanli;

import android.content.Context;
import android.content.SharedPreferences;
import android.icu.util.Calendar;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class shouzu extends AppCompatActivity {

    /**
     * Row items of the fee template, rebuilt by initList and handed to the list adapter in
     * shuaxin_qitashoufei_item.
     */
    private List shopList = new ArrayList();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shouzu);

        // Kept in a shared static so the text watcher below can rewrite the total; it has to be
        // assigned before the watcher or the rows can update it.
        Public.tv_zongjine = findViewById(R.id.tv_shouzu_zongjine);

        Public.qitafeiyong_or_shouzu = "收租";
        setTitle("收租: " + Public.dangqiandianji_fc + ": " + Public.dangqiandianji_fy);
        TextView tv_shouzu_title = findViewById(R.id.tv_shouzu_title);
        tv_shouzu_title.setText(Public.dangqiandianji_fc + ": " + Public.dangqiandianji_fy);
        TextView ed_shouzu_yuezujin = findViewById(R.id.ed_shouzu_yuezujin);
        SharedPreferences spFyxx = ContextApplication_shgsz_shouzuguanli.getAppContext().getSharedPreferences("fangyuanxx", Context.MODE_PRIVATE);
        SharedPreferences spFyxxLishiZhangdan = ContextApplication_shgsz_shouzuguanli.getAppContext().getSharedPreferences("fangyuanxx_lishi_zhangdan", Context.MODE_PRIVATE);
        SharedPreferences spFyxxLishiNeirong = ContextApplication_shgsz_shouzuguanli.getAppContext().getSharedPreferences("fangyuanxx_lishi_neirong", Context.MODE_PRIVATE);
        SharedPreferences.Editor editorFyxxLishiZhangdan = spFyxxLishiZhangdan.edit();
        SharedPreferences.Editor editorFyxxLishiNeirong = spFyxxLishiNeirong.edit();
        // Monthly rent is kept per property and room under the key fc+fy+"chuzu_yuezujin"; a
        // missing value shows as "0".
        String yuezujin = spFyxx.getString(Public.dangqiandianji_fc + Public.dangqiandianji_fy + "chuzu_yuezujin", "0");
        Public.tv_zongjine.setText("总金额: " + yuezujin);
        ed_shouzu_yuezujin.setText(yuezujin);
        // Integer.valueOf throws NumberFormatException if the stored rent is not a whole number;
        // the value seeds Public.shouzu_yuejine, which the text watcher later overwrites.
        Public.shouzu_yuejine = Integer.valueOf(yuezujin);
        TextView tv_shouzu_zuqi = findViewById(R.id.tv_shouzu_zuqi);
        TextView tv_shouzu_yingdangshouzuriqi = findViewById(R.id.tv_shouzu_yingdangshouzuriqi);
        String shouzuriqi = Public.shouzuriqi;
        tv_shouzu_yingdangshouzuriqi.setText(shouzuriqi);
        // Public.shouzuriqi must have at least three "-"-separated parts, or the index access
        // throws; e.g. "2024-5-15" gives year 2024, month 5, day 15.
        String shouzunian = shouzuriqi.split("-")[0];
        String shouzuyue = shouzuriqi.split("-")[1];
        String shouzuri = shouzuriqi.split("-")[2];
        String huishourixian_yue = "";
        // The period ends one month later on the same day. Month 12 rolls over to month 1 of the
        // next year, so "2024-12-15" gives "2024-12-15至2025-1-15", while "2024-5-15" gives
        // "2024-5-15至2024-6-15"; the day is copied unchanged.
        if (Integer.valueOf(shouzuyue) + 1 == 13) {
            shouzunian = String.valueOf(Integer.valueOf(shouzunian) + 1);
            huishourixian_yue = "1";
        } else {
            huishourixian_yue = String.valueOf(Integer.valueOf(shouzuyue) + 1);
        }
        tv_shouzu_zuqi.setText(shouzuriqi + "至" + shouzunian + "-" + huishourixian_yue + "-" + shouzuri);
        Button btn_shouzu_confirm = findViewById(R.id.btn_shouzu_confirm);


        //收租，记录收租备份数据
        btn_shouzu_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String shourushuju = ed_shouzu_yuezujin.getText().toString();
                // Only the empty case is rejected here; a non-numeric entry reaches
                // Integer.valueOf further down and throws.
                if (shourushuju.equals("")) {
                    Toast.makeText(shouzu.this, "月租金不能为空", Toast.LENGTH_SHORT).show();
                } else {
//                    登记收租账单
//                    读取SP中的收租模板
                    String shoufeimobanfilename = spFyxx.getString(Public.dangqiandianji_fc + Public.dangqiandianji_fy + "shoufeimoban", "");

                    // The template content read here is copied into the bill record at the end, so
                    // the bill keeps the template as it was at collection time.
                    SharedPreferences spShoufeimoban = shouzu.this.getSharedPreferences("shoufeimoban", Context.MODE_PRIVATE);

                    String shoufeimobansave = spShoufeimoban.getString(shoufeimobanfilename, "");

                    //生成账单id
                    Calendar calendar = Calendar.getInstance();
                    int shijianri = calendar.get(Calendar.DAY_OF_MONTH);
                    // Calendar.MONTH is zero-based; each of these three copies is pre-incremented
                    // exactly once where it is used, giving a 1-based month without the increments
                    // stacking on one variable.
                    int shijianyue_fangbian_tongji = calendar.get(Calendar.MONTH);
                    int shijianyue_fangbian_riqishijian = calendar.get(Calendar.MONTH);
                    int shijianyue_fangbian_zhangdanid = calendar.get(Calendar.MONTH);
                    int shijiannian = calendar.get(Calendar.YEAR);
                    int shijiannian_fangbian_riqishijian = calendar.get(Calendar.YEAR);
                    int shijiannian_fangbian_zhangdanid = calendar.get(Calendar.YEAR);
                    int shijianxiaoshi = calendar.get(Calendar.HOUR_OF_DAY);
                    int shijianfeizhong = calendar.get(Calendar.MINUTE);
                    int shijianmiao = calendar.get(Calendar.SECOND);

                    Random random = new Random();// 创建一个Random类对象实例

                    // 分钟不足两位时补零
                    String shijianfeizhong_str = shijianfeizhong + "";
                    // Pads minutes to two digits for the display time only, e.g. 7 becomes "07";
                    // hours, seconds and the bill id stay unpadded.
                    if (String.valueOf(shijianfeizhong).length() == 1) {
                        shijianfeizhong_str = 0 + shijianfeizhong_str;
                    }

                    String shoufeiriqi = Public.shouzuriqi;
                    // At 2024-03-05 14:07:09 this gives "2024-3-5 14:07:9", stored as the bill's
                    // time text.
                    String shoufeishijian = shijiannian_fangbian_riqishijian + "-" + ++shijianyue_fangbian_riqishijian + "-" + shijianri + " " + shijianxiaoshi + ":" + shijianfeizhong_str + ":" + shijianmiao;
                    // The same moment gives an id like "2024-3-5-14-7-9-4821"; the last part is
                    // random from 0 to 9999, so bills created in the same second usually get
                    // different ids.
                    String zhangdanid = (shijiannian_fangbian_zhangdanid + "-" + ++shijianyue_fangbian_zhangdanid + "-" + shijianri + "-" + shijianxiaoshi + "-" + shijianfeizhong + "-" + shijianmiao + "-" + random.nextInt(10000));//产生账单id
                    // Property, room and id are joined with no separator; this string prefixes
                    // every key of the bill's record below.
                    String fcfy_zhangdanid = Public.dangqiandianji_fc + Public.dangqiandianji_fy + zhangdanid;//fc+fy+zhangdanid，要保存的账单id

                    //登记收费账单，先存储收费账单的时间列表
                    String str_shoufeizhangdan_timelist = spFyxxLishiZhangdan.getString("zhangdan_list", "");//读取账单列表
                    // Splitting "" yields one empty element, so the equals check below keeps an
                    // empty store from contributing a blank id.
                    String[] arry = str_shoufeizhangdan_timelist.split("&&&");
                    List list_shoufeizhangdan_timelist = new ArrayList();

                    if (!str_shoufeizhangdan_timelist.equals("")) {
                        for (String zhangdan : arry) {
                            list_shoufeizhangdan_timelist.add(zhangdan);
                        }
                    }

                    //添加
                    list_shoufeizhangdan_timelist.add(fcfy_zhangdanid);
                    // Rejoins the ids with "&&&" in their existing order with the new id last,
                    // e.g. "a&&&b" plus c becomes "a&&&b&&&c".
                    if (list_shoufeizhangdan_timelist.size() == 0) {
                        list_shoufeizhangdan_timelist.clear();
                        str_shoufeizhangdan_timelist = "";
                    } else if (list_shoufeizhangdan_timelist.size() == 1) {
                        str_shoufeizhangdan_timelist = (String) list_shoufeizhangdan_timelist.get(0);
                    } else {
                        int i = 0;
                        for (Object zhangdan : list_shoufeizhangdan_timelist
                        ) {
                            if (i == 0) {
                                str_shoufeizhangdan_timelist = (String) zhangdan;
                            } else {
                                str_shoufeizhangdan_timelist = str_shoufeizhangdan_timelist + "&&&" + zhangdan;
                            }
                            i++;
                        }
                    }


                    // Starts the bill total from the entered rent; throws NumberFormatException
                    // for non-numeric input.
                    int jine_huizong = Integer.valueOf(shourushuju);

                    //  记录其它费用填写的内容
                    SharedPreferences spDefault = ContextApplication_shgsz_shouzuguanli.getAppContext().getSharedPreferences("default", Context.MODE_PRIVATE);
                    //读取数据
                    int linshiEditText_shuliang = spDefault.getInt("linshi_edittext_shuliang", 0);
                    SharedPreferences spLinshiEditTextNeirong = ContextApplication_shgsz_shouzuguanli.getAppContext().getSharedPreferences("linshi_edittext_neirong", Context.MODE_PRIVATE);
                    int i = 0;
                    String linshiEditTextNeirong_str = "";
                    // Each slot k is read from key "k"; empty values count as 0, and the amounts
                    // are joined with "&&" while being added to the total. E.g. rent 1500 with
                    // slots "50", "", "30" stores "50&&0&&30" and a total of 1580.
                    for (int k = 0; k < linshiEditText_shuliang; k++) {
                        String str = spLinshiEditTextNeirong.getString(k + "", "");
                        if (str.equals("")) {
                            str = 0 + "";
                        }
                        int feiyong = Integer.valueOf(str);
                        if (i == 0) {
                            linshiEditTextNeirong_str = "" + feiyong;
                        } else {
                            linshiEditTextNeirong_str = linshiEditTextNeirong_str + "&&" + feiyong;
                        }
                        i++;
                        jine_huizong = jine_huizong + feiyong;
                    }

//                    存储收费模板内容
                    editorFyxxLishiNeirong.putString(fcfy_zhangdanid + "收费模版内容", linshiEditTextNeirong_str);
                    editorFyxxLishiNeirong.commit();

//                    登记收费账单
                    editorFyxxLishiZhangdan.putString("zhangdan_list", str_shoufeizhangdan_timelist);
                    editorFyxxLishiZhangdan.commit();
                    // The bill record holds the amount both as an int and as "+"-prefixed text. It
                    // also holds the title, the period shown on screen, the time, the entered
                    // rent, a type label, the template snapshot and the "Y" flag marking it as a
                    // rent bill.
                    editorFyxxLishiNeirong.putInt(fcfy_zhangdanid + "jine", jine_huizong);
                    editorFyxxLishiNeirong.putString(fcfy_zhangdanid + "标题", Public.dangqiandianji_fc + ": " + Public.dangqiandianji_fy);
                    editorFyxxLishiNeirong.putString(fcfy_zhangdanid + "备注", "租期: " + tv_shouzu_zuqi.getText().toString());
                    editorFyxxLishiNeirong.putString(fcfy_zhangdanid + "时间", shoufeishijian);
                    editorFyxxLishiNeirong.putString(fcfy_zhangdanid + "月租金", shourushuju);
                    editorFyxxLishiNeirong.putString(fcfy_zhangdanid + "金额", "+" + jine_huizong);
                    editorFyxxLishiNeirong.putString(fcfy_zhangdanid + "类型", "收租账单" + "\n[点击查看详情]");
                    editorFyxxLishiNeirong.putString(fcfy_zhangdanid + "shoufeimobansave", shoufeimobansave);
                    editorFyxxLishiNeirong.putString(fcfy_zhangdanid + "zujinzhangdan", "Y");//区分是租金账单还是其它费用
                    editorFyxxLishiNeirong.commit();
                    SharedPreferences.Editor editor_sp_fyxx = spFyxx.edit();

//                    从收租时间列表中移除本次租期
//                    读取sp中的收租时间列表
                    List shouzutime_arraylist = new ArrayList();
                    // Pending due dates for this property and room are stored "&&&"-separated
                    // under fc+fy+"shouzutime_list".
                    String shouzutime_list_str = spFyxx.getString(Public.dangqiandianji_fc + Public.dangqiandianji_fy + "shouzutime_list", "");
                    String[] shouzutime_list_str_array = shouzutime_list_str.split("&&&");
                    if (!shouzutime_list_str.equals("")) {
                        for (String shouzutime : shouzutime_list_str_array) {
                            shouzutime_arraylist.add(shouzutime);
                        }
                    }
                    // List.remove(Object) drops only the first entry equal to the current due
                    // date; if none matches, the list is saved back unchanged.
                    shouzutime_arraylist.remove(shoufeiriqi);
                    String shouzutime_list_str1 = "";
                    // The list is rejoined with "&&&"; an emptied list is stored as "".
                    if (shouzutime_arraylist.size() == 0) {
                        shouzutime_arraylist.clear();
                        shouzutime_list_str1 = "";
                    } else if (shouzutime_arraylist.size() == 1) {
                        shouzutime_list_str1 = (String) shouzutime_arraylist.get(0);
                    } else {
                        i = 0;
                        for (Object str : shouzutime_arraylist
                        ) {
                            if (i == 0) {
                                shouzutime_list_str1 = (String) str;
                            } else {
                                shouzutime_list_str1 = shouzutime_list_str1 + "&&&" + str;
                            }
                            i++;
                        }
                    }
                    editor_sp_fyxx.putString(Public.dangqiandianji_fc + Public.dangqiandianji_fy + "shouzutime_list", shouzutime_list_str1);
                    editor_sp_fyxx.commit();

                    // Daily income: the total is added to the int under a key like "2024/3/5",
                    // which starts from 0.
                    SharedPreferences spJine = getSharedPreferences("jine", MODE_PRIVATE);
                    SharedPreferences.Editor editorJine = spJine.edit();
                    // This increment makes shijianyue_fangbian_tongji 1-based, and every month
                    // statistics key below relies on it having run first.
                    String riqi = shijiannian + "/" + ++shijianyue_fangbian_tongji + "/" + shijianri;

                    int jecunchu = spJine.getInt(riqi, 0);
                    editorJine.putInt(riqi, jecunchu + jine_huizong);
                    editorJine.commit();
                    SharedPreferences spShouzuTongji = getSharedPreferences("shouzu_tongji", MODE_PRIVATE);
                    SharedPreferences.Editor editorShouzuTongji = spShouzuTongji.edit();
                    String tongji_year_list = spShouzuTongji.getString("yearlist", "");
                    // Month names are listed per year under "monthlist"+year, e.g.
                    // "monthlist2024年".
                    String tongji_monthlist = spShouzuTongji.getString("monthlist" + shijiannian + "年", "");
                    // The current year and month totals are read before the lists are checked;
                    // they are added to only when the year or month is already listed.
                    int yeartongji_jine = spShouzuTongji.getInt(shijiannian + "年", 0);
                    int monthtongji_jine = spShouzuTongji.getInt(shijiannian + "年" + shijianyue_fangbian_tongji + "月", 0);
                    List tongjiList_year = new ArrayList();

                    // With no year list yet, the year total is written fresh as this bill's
                    // amount.
                    if (tongji_year_list.equals("")) {
                        //新建，存储不用考虑原有内容
                        tongjiList_year.add(shijiannian + "年");

                        editorShouzuTongji.putInt(shijiannian + "年", jine_huizong);
                        editorShouzuTongji.commit();
                    } else {
                        String[] arrayyearlist = tongji_year_list.split("&&&");
                        //将原数据添加到List中
                        for (String nian : arrayyearlist) {
                            tongjiList_year.add(nian);
                        }
                        //判断是否已经存在
                        if (tongjiList_year.indexOf(shijiannian + "年") != -1)//如果列表中已经存在本年，则将收租数据追加进去，否则直接新建并存储
                        {
                            // When the year is already listed, its stored total grows by this
                            // bill, e.g. 12000 + 1580 = 13580.
                            editorShouzuTongji.putInt(shijiannian + "年", yeartongji_jine + jine_huizong);
                            editorShouzuTongji.commit();
                        } else {
                            // A new year is appended to the list, and its total starts at this
                            // bill's amount.
                            tongjiList_year.add(shijiannian + "年");
                            editorShouzuTongji.putInt(shijiannian + "年", jine_huizong);
                            editorShouzuTongji.commit();
                        }
                    }
                    // The year list is saved back "&&&"-joined, e.g. "2023年&&&2024年".
                    if (tongjiList_year.size() == 0) {
                        tongjiList_year.clear();
                        tongji_year_list = "";
                    } else if (tongjiList_year.size() == 1) {
                        tongji_year_list = (String) tongjiList_year.get(0);
                    } else {
                        int i1 = 0;
                        for (Object str : tongjiList_year
                        ) {
                            if (i1 == 0) {
                                tongji_year_list = (String) str;
                            } else {
                                tongji_year_list = tongji_year_list + "&&&" + str;
                            }
                            i1++;
                        }
                    }

                    editorShouzuTongji.putString("yearlist", tongji_year_list);
                    editorShouzuTongji.commit();

                    List tongjiList_month = new ArrayList();
                    if (tongji_monthlist.equals("")) {
                        //新建，存储不用考虑原有内容
                        tongjiList_month.add(shijiannian + "年" + shijianyue_fangbian_tongji + "月");
                        // For the first month of the year, a key like "2024年3月" gets this bill's
                        // amount.
                        editorShouzuTongji.putInt(shijiannian + "年" + shijianyue_fangbian_tongji + "月", jine_huizong);
                        editorShouzuTongji.commit();
                    } else {
                        //将原数据添加到List中
                        String[] arraymonthlist = tongji_monthlist.split("&&&");
                        for (String yue : arraymonthlist) {
                            tongjiList_month.add(yue);
                        }
                        //判断是否已经存在
                        if (tongjiList_month.indexOf(shijiannian + "年" + shijianyue_fangbian_tongji + "月") != -1)//如果列表中已经存在本月，则将收租数据追加进去，否则直接新建并存储
                        {
                            // When the month is already listed, its total grows by this bill.
                            editorShouzuTongji.putInt(shijiannian + "年" + shijianyue_fangbian_tongji + "月", monthtongji_jine + jine_huizong);
                            editorShouzuTongji.commit();
                        } else {
                            tongjiList_month.add(shijiannian + "年" + shijianyue_fangbian_tongji + "月");

                            editorShouzuTongji.putInt(shijiannian + "年" + shijianyue_fangbian_tongji + "月", jine_huizong);
                            editorShouzuTongji.commit();
                        }
                    }
                    if (tongjiList_month.size() == 0) {
                        tongjiList_month.clear();
                        tongji_monthlist = "";
                    } else if (tongjiList_month.size() == 1) {
                        tongji_monthlist = (String) tongjiList_month.get(0);
                    } else {
                        int i1 = 0;
                        for (Object str : tongjiList_month
                        ) {
                            if (i1 == 0) {
                                tongji_monthlist = (String) str;
                            } else {
                                tongji_monthlist = tongji_monthlist + "&&&" + str;
                            }
                            i1++;
                        }
                    }
                    // The month list is saved back under the year's own month-list key.
                    editorShouzuTongji.putString("monthlist" + shijiannian + "年", tongji_monthlist);
                    editorShouzuTongji.commit();

                    Toast.makeText(shouzu.this, "收租成功", Toast.LENGTH_SHORT).show();
                    // The screen closes only after every commit above has returned.
                    shouzu.this.finish();
                }
            }
        });


        //重新计算总租金
        ed_shouzu_yuezujin.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Recomputes the total as the rent plus every template fee EditText; blanks count
                // as 0 and non-numeric text throws NumberFormatException. E.g. rent 1500 with fees
                // 50 and blank shows "总金额: 1550".
                String yuezujin = ed_shouzu_yuezujin.getText().toString();
                if (yuezujin.equals("")) {
                    Public.shouzu_yuejine = 0;
                } else {
                    Public.shouzu_yuejine = Integer.valueOf(yuezujin);
                }
                int yuejiziheji = Public.shouzu_yuejine;
                for (EditText editText : Public.mobanedittext_list
                ) {
                    String str = editText.getText().toString();
                    if (str.equals("")) {
                        str = 0 + "";
                    }
                    yuejiziheji += Integer.valueOf(str);
                }
                Public.tv_zongjine.setText("总金额: " + yuejiziheji);
            }
        });

        Button btn_shouzu_back = findViewById(R.id.btn_shouzu_back);
        btn_shouzu_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shouzu.this.finish();
            }
        });

        // The EditText registry is emptied before the rows are rebuilt, so the total counts only
        // fields belonging to this screen.
        Public.mobanedittext_list.clear();
        shuaxin_qitashoufei_item();
    }

    /**
     * Rebuilds the fee rows: empties Public.mobanedittext_list, reloads shopList through initList
     * and sets a fresh ListViewAdapter_shoufeimoban on the list view.
     */
    public void shuaxin_qitashoufei_item() {

        Public.mobanedittext_list.clear();

        initList();
        ListViewAdapter_shoufeimoban listViewAdapter_shoufeimoban = new ListViewAdapter_shoufeimoban(shouzu.this, R.layout.listview_shoufeimoban, shopList);//对象集合填充，用于显示
        ListView listView = findViewById(R.id.listview_shouzu_shoufeimoban);
        listView.setAdapter(listViewAdapter_shoufeimoban);
    }

    /**
     * Loads the fee template named under fc+fy+"shoufeimoban" and makes one row item per
     * "&&&"-separated entry. The row count is then saved as linshi_edittext_shuliang, which the
     * confirm handler uses as its loop bound; with no template it is 0.
     */
    private void initList() {
        // The list is cleared so a repeat call does not append to the old rows.
        shopList.clear();
        //从SP中获取模版名称
        SharedPreferences spFyxx = getSharedPreferences("fangyuanxx", MODE_PRIVATE);
        SharedPreferences spShoufeiMoban = getSharedPreferences("shoufeimoban", MODE_PRIVATE);
        String shoufeiMobanName = spFyxx.getString(Public.dangqiandianji_fc + Public.dangqiandianji_fy + "shoufeimoban", "");
        //根据模板名称从SP中获取模版内容
        String shoufeimobancontent = spShoufeiMoban.getString(shoufeiMobanName, "");

        //分割模版内容转为数组，然后转List
        String[] array = shoufeimobancontent.split("&&&");

        //进行过滤
        if (!shoufeimobancontent.equals("")) {
            //清除旧内容
            SharedPreferences spLinshiNeirong = getSharedPreferences("linshi_edittext_neirong", MODE_PRIVATE);
            SharedPreferences.Editor editorLinshiNeirong = spLinshiNeirong.edit();
            // When a template exists, every stored fee value in linshi_edittext_neirong is wiped,
            // not only this template's slots, so slots start empty.
            editorLinshiNeirong.clear();
            editorLinshiNeirong.commit();
            for (String shoufei : array) {
                List_content_shoufeimoban list_content_shoufeimoban = new List_content_shoufeimoban(shoufei);
                shopList.add(list_content_shoufeimoban);
            }
        }
        //  保存临时emdittext数量: one fee slot per row, none without a template.
        getSharedPreferences("default", MODE_PRIVATE).edit().putInt("linshi_edittext_shuliang", shopList.size()).commit();
    }
}
