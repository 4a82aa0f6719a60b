/*
 * Shows one rental property, chosen elsewhere through the static Public.dangqiandianji_fc and
 * Public.dangqiandianji_fy, and lets the user add tenants, rent the property out or take it back.
 * Per-property values live in the SharedPreferences file "fangyuanxx" under keys made of those two
 * strings plus a suffix. Tenants, their phone numbers, the rented-property list and the deposit
 * total are kept in separate preference files. onCreate reads the stored state, fills the screen
 * and wires the buttons, and the rent dialog computes an end date and two "&&&"-joined lists of
 * "year-month-day" entries before committing them. The rent button's label doubles as the mode
 * flag ("出租房源" for renting out, "收回房源" for taking back), and onStart, onCreate and the click
 * handler all branch on it.
 */
package com.mycompany.shouzuguanli;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.icu.util.Calendar;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

//房源操作界面
public class fycz extends AppCompatActivity {

    /**
     * Row objects of type List_content_zuke, one per tenant name with its phone number, handed to
     * ListViewAdapter_zuke. initList clears and refills it from storage.
     */
    private List shopList = new ArrayList();
    /**
     * Plain tenant names for this property, filled by initList in the same order as shopList. The
     * add-tenant dialog uses it for the duplicate-name check and to decide between writing a first
     * name or appending one.
     */
    List<String> list_zuke = new ArrayList<>();
    /**
     * Static reference to the most recently created screen, assigned in onCreate.
     */
    public static Activity instance = null;

    /**
     * Runs on every start, including right after onCreate on the first launch. It refreshes the
     * name, rent and deposit only when Public.ganggangshoufuxiugai is true, then resets the flag
     * so later starts skip the refresh.
     */
    @Override
    protected void onStart() {
        if (Public.ganggangshoufuxiugai == true) {
            ((TextView) findViewById(R.id.fycz_tv_fymc)).setText(Public.ganggangxiugai_name);
            SharedPreferences sp_fyxx = getSharedPreferences("fangyuanxx", Context.MODE_PRIVATE);
            // The mode comes from the button label already set by onCreate or the click handler.
            // When rented, the agreed values under the "chuzu_" keys are shown instead of the
            // defaults, e.g. key fc + fy + "chuzu_yuezujin" rather than fc + fy + "yuezujin".
            String yueding = ((Button) findViewById(R.id.fycz_btn_czfy)).getText().equals("收回房源") ? "chuzu_" : "";
            ((TextView) findViewById(R.id.fycz_tv_yuezujin)).setText(sp_fyxx.getString(Public.dangqiandianji_fc + Public.dangqiandianji_fy + yueding + "yuezujin", "读取失败"));
            ((TextView) findViewById(R.id.fycz_tv_yajin)).setText(sp_fyxx.getString(Public.dangqiandianji_fc + Public.dangqiandianji_fy + yueding + "yajin", "读取失败"));
            Public.ganggangshoufuxiugai = false;
        }
        super.onStart();
    }

    /**
     * Builds the screen from stored state. Order matters: the tenant list is loaded first, then
     * the mode branch sets the button label, and only after that is the label read to pick which
     * rent and deposit keys to display.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fycz);
        instance = this;
        setTitle("房源: " + Public.dangqiandianji_fc + ": " + Public.dangqiandianji_fy);
        // 创建数据源
        initList();

        //创建适配器，为ListView提供数据
        ListViewAdapter_zuke adapter = new ListViewAdapter_zuke(fycz.this, R.layout.listview_zuke, shopList);
        //将创建好的适配器装载在ListView视图上
        ListView listView = findViewById(R.id.zuke_list);
        listView.setAdapter(adapter);

        // Both are final so the click handlers below can capture them. The same editor is reused
        // by the rent and return handlers, and each batch of puts takes effect only at its commit.
        final SharedPreferences sp_fyxx = getSharedPreferences("fangyuanxx", Context.MODE_PRIVATE);
        final SharedPreferences.Editor editor_fyxx = sp_fyxx.edit();

        final Button fycz_btn_czfy = findViewById(R.id.fycz_btn_czfy);
        final TextView fycz_tv_dqrq = findViewById(R.id.fycz_tv_dqrq);
        // A missing status reads as "空置", so a property that was never rented shows the rent-out
        // mode. The button label set here also acts as the mode switch that the click handler of
        // fycz_btn_czfy checks.
        if (sp_fyxx.getString(Public.dangqiandianji_fc + Public.dangqiandianji_fy + "zhuangtai", "空置").equals("空置")) {
            fycz_btn_czfy.setText("出租房源");
            ((TextView) findViewById(R.id.fycz_tv_yuezujin_tv)).setText("默认月租金");
            ((TextView) findViewById(R.id.fycz_tv_yajin_tv)).setText("默认押金");
        } else {
            // Rented mode: shows the stored duration, end date, collection cycle and first pending
            // rent date, each parsed in the format the rent handler writes it.
            TextView fycz_tv_czsc = findViewById(R.id.fycz_tv_czsc);
            String czsc = sp_fyxx.getString(Public.dangqiandianji_fc + Public.dangqiandianji_fy + "chuzushichang", "未出租");
            String czsc_xianshi = "";
            // chuzushichang is "years-months". "1-6" shows "1年6个月", "0-6" drops the zero year and
            // shows "6个月", and "2-0" shows "2年0个月" because only an empty month part is left out.
            if (!czsc.split("-")[0].equals("0")) {
                czsc_xianshi = czsc.split("-")[0] + "年";
            }
            if (!czsc.split("-")[1].equals("")) {
                czsc_xianshi = czsc_xianshi + czsc.split("-")[1] + "个月";
            }
            fycz_tv_czsc.setText(czsc_xianshi);
            ((TextView) findViewById(R.id.fycz_tv_yuezujin_tv)).setText("约定月租金");
            ((TextView) findViewById(R.id.fycz_tv_yajin_tv)).setText("约定押金");
            // daoqiriqi is stored as "year&&month&&day&&". split("&&") drops the trailing empty
            // piece, so indexes 0 to 2 are year, month and day, which are shown after the start
            // date and "至".
            String daoqiriqi = sp_fyxx.getString(Public.dangqiandianji_fc + Public.dangqiandianji_fy + "daoqiriqi", "未出租");
            fycz_tv_dqrq.setText(sp_fyxx.getString(Public.dangqiandianji_fc + Public.dangqiandianji_fy + "chuzudata", "未出租") + "至" + daoqiriqi.split("&&")[0] + "年" + daoqiriqi.split("&&")[1] + "月" + daoqiriqi.split("&&")[2] + "日");
            ((TextView) findViewById(R.id.fycz_tv_szzq)).setText(sp_fyxx.getString(Public.dangqiandianji_fc + Public.dangqiandianji_fy + "shouzuzhouqi", "未出租"));
            //待收租日期列表设置
            TextView fycz_tv_xcszrq = findViewById(R.id.fycz_tv_xcszrq);
            List list = new ArrayList();//收租时间
            // shouzutime_list holds the unpaid rent dates as "year-month-day" entries joined by
            // "&&&". An empty string means no dates, and the split is skipped so the list stays
            // empty.
            String list_shouzu_time = sp_fyxx.getString(Public.dangqiandianji_fc + Public.dangqiandianji_fy + "shouzutime_list", "");
            if (!list_shouzu_time.equals("")) {
                String[] shouzutime_array = list_shouzu_time.split("&&&");
                for (String shouzutime : shouzutime_array) {
                    list.add(shouzutime);
                }
            }
            // Only the first entry is shown as the next rent date. With an empty list the text
            // view keeps its layout text.
            if (list.size() >= 1) {
                fycz_tv_xcszrq.setText(((String) list.get(0)).split("-")[0] + "年" + ((String) list.get(0)).split("-")[1] + "月" + ((String) list.get(0)).split("-")[2] + "日");
            }

            fycz_btn_czfy.setText("收回房源");//之前为挂出租的  操作为收回房源

        }

        ((TextView) findViewById(R.id.fycz_tv_fymc)).setText(Public.dangqiandianji_fy);

        TextView fycz_tv_fyzt = findViewById(R.id.fycz_tv_fyzt);

        String yueding = fycz_btn_czfy.getText().equals("收回房源") ? "chuzu_" : "";//已出租的显示约定金额
        ((TextView) findViewById(R.id.fycz_tv_yuezujin)).setText(sp_fyxx.getString(Public.dangqiandianji_fc + Public.dangqiandianji_fy + yueding + "yuezujin", "读取失败"));
        ((TextView) findViewById(R.id.fycz_tv_yajin)).setText(sp_fyxx.getString(Public.dangqiandianji_fc + Public.dangqiandianji_fy + yueding + "yajin", "读取失败"));

        // A missing status displays "闲置" here, while the mode test above still treats the property
        // as one to rent out.
        fycz_tv_fyzt.setText(sp_fyxx.getString(Public.dangqiandianji_fc + Public.dangqiandianji_fy + "zhuangtai", "闲置"));

        ((Button) findViewById(R.id.fycz_btn_szrqlb)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the rent-date list screen only when this property has pending dates. The
                // return handler removes this key, so after a return this button shows the toast.
                if (sp_fyxx.getString(Public.dangqiandianji_fc + Public.dangqiandianji_fy + "shouzutime_list", "").equals("")) {
                    Toast.makeText(fycz.this, "当前该房源没有待收租日期", Toast.LENGTH_SHORT).show();
                } else {
                    // The intent carries no extras, so nothing about the property is passed with
                    // it.
                    Intent intent = new Intent(ContextApplication_shgsz_shouzuguanli.getAppContext(), shouzuriqiliebiao.class);
                    fycz.this.startActivity(intent);
                }
            }
        });

        ((Button) findViewById(R.id.fycz_btn_fyxxxx)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the detail screen with no extras, like the rent-date list button.
                Intent intent = new Intent(ContextApplication_shgsz_shouzuguanli.getAppContext(), fyxx.class);
                fycz.this.startActivity(intent);
            }
        });

        ((Button) findViewById(R.id.fycz_btn_addzuke)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final View dialogView;
                // Each click inflates a fresh dialog, so the name and phone fields start empty
                // every time.
                dialogView = LayoutInflater.from(fycz.this).inflate(R.layout.dialog_addzuke, null);
                final Dialog dialog = new Dialog(fycz.this, R.style.Theme_AppCompat_DayNight_Dialog);
                dialog.setContentView(dialogView);

                ((Button) dialogView.findViewById(R.id.addzuke_dialog_back)).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                final EditText addzuke_dialog_ed_name = dialogView.findViewById(R.id.addzuke_dialog_ed_name);
                final EditText addzuke_dialog_ed_tel = dialogView.findViewById(R.id.addzuke_dialog_ed_tel);

                ((Button) dialogView.findViewById(R.id.addzuke_dialog_confirm)).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Inputs are taken as typed. Only emptiness is checked, not the phone
                        // format.
                        String name = addzuke_dialog_ed_name.getText().toString();
                        String tel = addzuke_dialog_ed_tel.getText().toString();
                        String key = Public.dangqiandianji_fc + Public.dangqiandianji_fy;
                        // Reloads list_zuke from storage before the checks, so the duplicate test
                        // and the first-name decision below see the stored names rather than an
                        // older copy.
                        shuaxinzukelist();
                        if (name.equals("") || tel.equals("")) {
                            Toast.makeText(fycz.this, "请将信息填写完整", Toast.LENGTH_SHORT).show();
                        } else {
                            //重复名称验证
                            if (list_zuke.contains(name)) {
                                Toast.makeText(fycz.this, "姓名已存在", Toast.LENGTH_SHORT).show();
                            } else {
                                SharedPreferences sp_zuke = getSharedPreferences("fangyuan_zuke", Context.MODE_PRIVATE);
                                SharedPreferences.Editor editor = sp_zuke.edit();
                                // Names are kept as one string joined by "&&&". The first name is
                                // written alone and later ones are appended, e.g. "A" then
                                // "A&&&B". The append re-reads the stored string under the same
                                // key.
                                if (list_zuke.size() == 0) {
                                    editor.putString(key, name);
                                } else {
                                    editor.putString(key, sp_zuke.getString(Public.dangqiandianji_fc + Public.dangqiandianji_fy, "") + "&&&" + name);
                                }
                                // commit is synchronous, so the reload below sees the new name.
                                editor.commit();
                                // Phone numbers live in a separate file under key fc + fy + name,
                                // which is why names must be unique within a property. initList
                                // reads them back with the same key.
                                SharedPreferences sp_ldh = getSharedPreferences("fangyuan_zuke_tel", Context.MODE_PRIVATE);
                                SharedPreferences.Editor editor_ldh = sp_ldh.edit();
                                editor_ldh.putString(key + name, tel);
                                editor_ldh.commit();
                                Toast.makeText(fycz.this, "添加成功", Toast.LENGTH_SHORT).show();
                                //刷新租客列表
                                shuaxinzukelist();
                                // The dialog closes only on success. After a validation toast it
                                // stays open for correction.
                                dialog.dismiss();
                            }
                        }
                    }
                });
                dialog.show();
            }
        });

        // One button, two actions. The label decides between opening the rent dialog and
        // confirming a return, and each action flips the label when it finishes.
        fycz_btn_czfy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (fycz_btn_czfy.getText().equals("出租房源")) {
                    //出租操作
                    SharedPreferences sp_zuke = getSharedPreferences("fangyuan_zuke", Context.MODE_PRIVATE);
                    // Renting needs at least one tenant stored for this property. Otherwise only a
                    // toast is shown.
                    String zuke_str = sp_zuke.getString(Public.dangqiandianji_fc + Public.dangqiandianji_fy, "");
                    if (!zuke_str.equals("")) {
                        final View dialogView;
                        dialogView = LayoutInflater.from(fycz.this).inflate(R.layout.dialog_chuzu, null);
                        final Dialog dialog = new Dialog(fycz.this, R.style.Theme_AppCompat_DayNight_Dialog);
                        dialog.setContentView(dialogView);

                        //弹窗日期控件设置
                        final DatePicker fycz_date_picker_czrq = dialogView.findViewById(R.id.fycz_date_picker_czrq);
                        // The start date defaults to today. The picker gets no change listener, so
                        // its values are read only on confirm.
                        Calendar calendar = Calendar.getInstance();
                        int mDay = calendar.get(Calendar.DAY_OF_MONTH);
                        // Calendar.MONTH is 0-based, the same as DatePicker.init expects, so it is
                        // passed unchanged. The +1 is applied only when the value is read back on
                        // confirm.
                        int mMonth = calendar.get(Calendar.MONTH);
                        int mYear = calendar.get(Calendar.YEAR);
                        //参数依次是，始年份，始月份，始天
                        fycz_date_picker_czrq.init(mYear, mMonth, mDay, null);

                        //弹窗租约时长控件设置
                        final NumberPicker np_year = dialogView.findViewById(R.id.np_year);
                        //设置最小值
                        np_year.setMinValue(0);
                        //设置最大值
                        np_year.setMaxValue(99);
                        //设置当前值
                        np_year.setValue(0);
                        // Months range from 0 to 11, so a duration is whole years plus a
                        // remainder, and a 12-month lease is entered as 1 year 0 months. The
                        // paid-time pickers below use the same ranges.
                        final NumberPicker np_month = dialogView.findViewById(R.id.np_month);
                        //设置最小值
                        np_month.setMinValue(0);
                        //设置最大值
                        np_month.setMaxValue(11);
                        //设置当前值
                        np_month.setValue(0);

                        //已付款时长控件设置
                        final NumberPicker np_year_yifu = dialogView.findViewById(R.id.np_year_yifu);
                        //设置最小值
                        np_year_yifu.setMinValue(0);
                        //设置最大值
                        np_year_yifu.setMaxValue(99);
                        //设置当前值
                        np_year_yifu.setValue(0);
                        final NumberPicker np_month_yifu = dialogView.findViewById(R.id.np_month_yifu);
                        //设置最小值
                        np_month_yifu.setMinValue(0);
                        //设置最大值
                        np_month_yifu.setMaxValue(11);
                        //设置当前值
                        np_month_yifu.setValue(0);

                        ((EditText) dialogView.findViewById(R.id.fycz_ed_yuezujin)).setText(sp_fyxx.getString(Public.dangqiandianji_fc + Public.dangqiandianji_fy + "yuezujin", "读取失败"));
                        ((EditText) dialogView.findViewById(R.id.fycz_ed_yajin)).setText(sp_fyxx.getString(Public.dangqiandianji_fc + Public.dangqiandianji_fy + "yajin", "读取失败"));

                        //弹窗确认 按钮逻辑
                        ((Button) dialogView.findViewById(R.id.fycz_dialog_confirm)).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Checks run in order, and the first failure shows its toast and
                                // stops. They require a lease that is not zero and a paid time
                                // that is not zero, then a paid time no longer than the lease. The
                                // last check compares years first and months only when the years
                                // are equal. For example, a 1-year 2-month lease with 1 year 3
                                // months paid fails, while 0 years 11 months paid passes.
                                if (np_year.getValue() == 0 && np_month.getValue() == 0) {
                                    Toast.makeText(fycz.this, "出租时长的年和月不能都为0", Toast.LENGTH_SHORT).show();
                                } else if (np_year_yifu.getValue() == 0 && np_month_yifu.getValue() == 0) {
                                    Toast.makeText(fycz.this, "已付款时长不能为0", Toast.LENGTH_SHORT).show();
                                } else if (np_year_yifu.getValue() > np_year.getValue()) {
                                    Toast.makeText(fycz.this, "已付款时长不能大于租期时长", Toast.LENGTH_SHORT).show();
                                } else if (np_year_yifu.getValue() == np_year.getValue() && np_month_yifu.getValue() > np_month.getValue()) {
                                    Toast.makeText(fycz.this, "已付款时长不能大于租期时长", Toast.LENGTH_SHORT).show();
                                } else {
                                    final EditText ed_yuezujin = dialogView.findViewById(R.id.fycz_ed_yuezujin);
                                    String yuezujin_str = ed_yuezujin.getText().toString();
                                    if (yuezujin_str.equals("")) {
                                        Toast.makeText(fycz.this, "请填写月租金", Toast.LENGTH_SHORT).show();
                                        return;
                                    }
                                    final EditText ed_yajin = dialogView.findViewById(R.id.fycz_ed_yajin);
                                    String yajin_str = ed_yajin.getText().toString();
                                    if (yajin_str.equals("")) {
                                        Toast.makeText(fycz.this, "请填写押金", Toast.LENGTH_SHORT).show();
                                        return;
                                    }
                                    // Both amounts must be 1 to 9 digits, so they are non-negative
                                    // and at most 999,999,999. That fits in an int for the
                                    // Integer.valueOf call later.
                                    if (!yuezujin_str.matches("\\d{1,9}") || !yajin_str.matches("\\d{1,9}")) {
                                        Toast.makeText(fycz.this, "月租金和押金请填写整数", Toast.LENGTH_SHORT).show();
                                        return;
                                    }
                                    // This is only a notice, and equal paid and lease times still
                                    // proceed. In that case no unpaid rent dates are generated, so
                                    // shouzutime_list is stored empty.
                                    if (np_year_yifu.getValue() == np_year.getValue() && np_month_yifu.getValue() == np_month.getValue()) {
                                        Toast.makeText(fycz.this, "已付款时长与租期相等,房屋到期将在待处理页面展示", Toast.LENGTH_SHORT).show();
                                    }
                                    //计算下次收租日期   计算到期时间
                                    int shouzuchangyear = np_year.getValue();
                                    int shouzuchangmonth = np_month.getValue();
                                    int qishinian = fycz_date_picker_czrq.getYear();
                                    // getMonth is 0-based, so qishiyue is the 1-based month used
                                    // in every date string below.
                                    int qishiyue = fycz_date_picker_czrq.getMonth() + 1;
                                    int qishitian = fycz_date_picker_czrq.getDayOfMonth();
                                    Spinner spinner = dialogView.findViewById(R.id.fycz_shouzuzhouqi);// 寻找Spinner的资源id.

                                    // End date: the lease months are added to the start month, and
                                    // a sum above 12 carries one extra year. The day is always the
                                    // start day.
                                    int year_jieshu = 0;
                                    int month_jieshu = 0;
                                    // Example: start month 11 with a lease of 1 year 3 months
                                    // gives 14 > 12, so the end is start year + 2, month 2. Start
                                    // month 3 with 0 years 6 months stays in the start year at
                                    // month 9.
                                    if ((qishiyue + shouzuchangmonth) > 12) {
                                        year_jieshu = qishinian + shouzuchangyear + 1;//+1是因为又过了一年
                                        month_jieshu = (qishiyue + shouzuchangmonth) - 12;
                                        if (month_jieshu == 0) {
                                            month_jieshu = 1;
                                        }
                                    } else {
                                        year_jieshu = qishinian + shouzuchangyear;
                                        month_jieshu = qishiyue + shouzuchangmonth;
                                    }
                                    // Whole lease in months: 1 year 3 months gives 15 and 0 years
                                    // 5 months gives 5. Both arms of the conditional compute years
                                    // * 12 + months.
                                    int m_month = (shouzuchangyear >= 1 ? (shouzuchangyear * 12) + shouzuchangmonth : shouzuchangmonth);
                                    // Paid time in months, computed the same way. The checks above
                                    // keep it between 1 and m_month.
                                    int m_yifu = (np_year_yifu.getValue() >= 1 ? (np_year_yifu.getValue() * 12) + np_month_yifu.getValue() : np_month_yifu.getValue());
                                    List list = new ArrayList();//已付款时长内的日期

                                    // The loop below advances dangqiannian and nothing resets it,
                                    // so later branches that use it start from the year of the
                                    // last paid entry.
                                    int dangqiannian = qishinian;
                                    // Paid-period entries begin one month after the start month.
                                    int qishiyuem = qishiyue + 1;
                                    // Example: start month 11 with m_yifu 3 gives entries for
                                    // month 12 of the start year and months 1 and 2 of the next,
                                    // each on the start day. When the month reaches 13 it wraps to
                                    // 1 and the year advances.
                                    for (int i = 0; i < m_yifu; i++) {
                                        if (qishiyuem == 13) {
                                            dangqiannian++;
                                            qishiyuem = 1;
                                        }
                                        list.add(dangqiannian + "-" + qishiyuem + "-" + qishitian);

                                        qishiyuem++;
                                    }

                                    // Joins entries with "&&&", the separator that every reader
                                    // here splits on. An empty list yields "", which those readers
                                    // treat as no entries.
                                    String liststr = "";
                                    if (list.size() == 0) {
                                        list.clear();
                                    } else if (list.size() == 1) {
                                        liststr = (String) list.get(0);
                                    } else {
                                        int ii = 0;
                                        Iterator it1 = list.iterator();
                                        while (it1.hasNext()) {
                                            if (ii == 0) {
                                                liststr = (String) it1.next();
                                            } else {
                                                liststr = liststr + "&&&" + it1.next();
                                            }
                                            ii++;
                                        }
                                    }
                                    // Stored under qitafeiyong_time_list. The return handler
                                    // removes this key.
                                    editor_fyxx.putString(Public.dangqiandianji_fc + Public.dangqiandianji_fy + "qitafeiyong_time_list", liststr);
                                    editor_fyxx.commit();

                                    //收租时间
                                    List list1 = new ArrayList();

                                    // Three cases build the unpaid rent dates, m_month - m_yifu
                                    // entries in all. This first case covers leases under a year
                                    // that end in the start year. The toasts here only report
                                    // which case ran.
                                    if ((qishiyue + shouzuchangmonth) <= 12 && shouzuchangyear < 1) {
                                        Toast.makeText(fycz.this, "年份都相同", Toast.LENGTH_SHORT).show();
                                        int yue = qishiyue + m_yifu;
                                        if (yue > 12) {
                                            Toast.makeText(fycz.this, "成功2", Toast.LENGTH_SHORT).show();
                                            int nianshu = m_yifu / 12;
                                            for (int i = 0; i < nianshu; i++) {
                                                dangqiannian++;
                                            }
                                            int yue1 = qishiyue + (yue - nianshu * 12);
                                            if (yue1 > 12) {
                                                dangqiannian++;
                                                yue1 -= 12;
                                            }
                                            for (int i = 0; i < m_month - m_yifu; i++) {
                                                if (yue1 == 13) {
                                                    dangqiannian++;
                                                    yue1 = 1;
                                                }
                                                list1.add(dangqiannian + "-" + yue1 + "-" + qishitian);
                                                yue1++;
                                            }
                                        } else {
                                            // Dates run from month qishiyue + m_yifu in the start
                                            // year, one per unpaid month. For example, start month
                                            // 3 with a 6-month lease and 2 paid gives months 5, 6,
                                            // 7 and 8.
                                            for (int i = 0; i < m_month - m_yifu; i++) {
                                                list1.add(qishinian + "-" + yue + "-" + qishitian);
                                                yue++;
                                            }
                                        }
                                    } else if (shouzuchangmonth == 0 && shouzuchangyear >= 1) {
                                        // Second case: leases of whole years only. yue is the
                                        // first unpaid month counted from the start, and whole
                                        // years are folded out of it.
                                        int yue = qishiyue + m_yifu;
                                        int nianshu;
                                        if (yue > 12) {
                                            // (yue - 1) / 12 keeps the result between 1 and 12.
                                            // Start month 11 with 3 paid gives yue 14, nianshu 1,
                                            // so dates begin in month 2 of the next year. A yue of
                                            // 24 gives nianshu 1 and month 12, not month 0.
                                            nianshu = (yue - 1) / 12;
                                            yue -= nianshu * 12;
                                        } else {
                                            nianshu = 0;
                                        }
                                        int nian = qishinian + nianshu;
                                        // Example: a 1-year lease from month 11 with 3 months paid
                                        // produces 9 dates, from month 2 through month 10 of the
                                        // next year, wrapping after 12.
                                        for (int i = 0; i < m_month - m_yifu; i++) {
                                            if (yue == 13) {
                                                nian++;
                                                yue = 1;
                                            }
                                            list1.add(nian + "-" + yue + "-" + qishitian);
                                            yue++;
                                        }
                                    } else {
                                        // Third case: a lease of whole years plus extra months, or
                                        // a shorter lease whose months cross into the next year.
                                        int yue = qishiyue + m_yifu;
                                        if (yue > 12) {
                                            // yue1 takes out whole years the same way as the case
                                            // above. Start month 11 with 3 paid gives yue 14 and
                                            // yue1 = 11 + (3 - 12) = 2. The year comes from
                                            // dangqiannian, which the paid loop left at the year
                                            // of its last entry, here the next year.
                                            int yue1 = qishiyue + (m_yifu - (yue - 1) / 12 * 12);
                                            if (yue1 > 12) {
                                                dangqiannian++;
                                                yue1 -= 12;
                                            }
                                            // Writes m_month - m_yifu dates from that month on,
                                            // advancing the year each time the month wraps from 12
                                            // to 1.
                                            for (int i = 0; i < m_month - m_yifu; i++) {
                                                if (yue1 == 13) {
                                                    dangqiannian++;
                                                    yue1 = 1;
                                                }
                                                list1.add(dangqiannian + "-" + yue1 + "-" + qishitian);
                                                yue1++;
                                            }
                                        } else {
                                            // Here the first unpaid month still falls in the start
                                            // year, so counting starts from qishinian, which the
                                            // loop advances on each wrap.
                                            Toast.makeText(fycz.this, "月份相加小于1年", Toast.LENGTH_SHORT).show();
                                            for (int i = 0; i < m_month - m_yifu; i++) {
                                                if (yue == 13) {
                                                    qishinian++;
                                                    yue = 1;
                                                }
                                                list1.add(qishinian + "-" + yue + "-" + qishitian);
                                                yue++;
                                            }
                                        }
                                    }
                                    // Joined the same way as the paid list. When paid time equals
                                    // the lease this is "", which makes the rent-date list button
                                    // report no dates.
                                    String liststr1 = "";
                                    if (list1.size() == 0) {
                                        list1.clear();
                                    } else if (list1.size() == 1) {
                                        liststr1 = (String) list1.get(0);
                                    } else {
                                        int ii = 0;
                                        Iterator it2 = list1.iterator();
                                        while (it2.hasNext()) {
                                            if (ii == 0) {
                                                liststr1 = (String) it2.next();
                                            } else {
                                                liststr1 = liststr1 + "&&&" + it2.next();
                                            }
                                            ii++;
                                        }
                                    }
                                    editor_fyxx.putString(Public.dangqiandianji_fc + Public.dangqiandianji_fy + "shouzutime_list", liststr1);
                                    editor_fyxx.commit();

                                    // Shows the end date computed at the start of this handler,
                                    // with the day of the start date.
                                    Toast.makeText(fycz.this, "下次收租时间: " + year_jieshu + "年" + month_jieshu + "月" + qishitian + "日", Toast.LENGTH_SHORT).show();
                                    // The status, start date, end date, cycle and duration are
                                    // committed together. chuzushichang is written as
                                    // "years-months", which matches the parsing in onCreate and below.
                                    editor_fyxx.putString(Public.dangqiandianji_fc + Public.dangqiandianji_fy + "zhuangtai", "已出租");

                                    // The start date is stored as display text and shown as is.
                                    // The end date below keeps a separator format so it can be
                                    // split.
                                    editor_fyxx.putString(Public.dangqiandianji_fc + Public.dangqiandianji_fy + "chuzudata", fycz_date_picker_czrq.getYear() + "年" + (fycz_date_picker_czrq.getMonth() + 1) + "月" + fycz_date_picker_czrq.getDayOfMonth() + "日");
                                    // The trailing "&&" leaves an empty last piece that split
                                    // drops, e.g. "Y&&2&&15&&" splits into three parts.
                                    editor_fyxx.putString(Public.dangqiandianji_fc + Public.dangqiandianji_fy + "daoqiriqi", year_jieshu + "&&" + month_jieshu + "&&" + qishitian + "&&");
                                    // This relies on the spinner adapter set further down, before the
                                    // dialog is shown. Its only item is "每月".
                                    editor_fyxx.putString(Public.dangqiandianji_fc + Public.dangqiandianji_fy + "shouzuzhouqi", spinner.getSelectedItem().toString());
                                    editor_fyxx.putString(Public.dangqiandianji_fc + Public.dangqiandianji_fy + "chuzushichang", shouzuchangyear + "-" + shouzuchangmonth);
                                    editor_fyxx.commit();
                                    //写入出租的已出租列表
                                    SharedPreferences sp_yichuzu = getSharedPreferences("fangyuan_yichuzu", Context.MODE_PRIVATE);
                                    // fangyuan_yichuzu keeps one "&&&"-joined list of rented
                                    // properties, each entry written as fc + "&&" + fy. The list
                                    // is rebuilt from the stored string, extended and written
                                    // back.
                                    SharedPreferences.Editor editor_yichuzu = sp_yichuzu.edit();
                                    List yichuzu = new ArrayList();
                                    String str_yichuzu = sp_yichuzu.getString("yichuzu_list", "");
                                    if (!str_yichuzu.equals("")) {
                                        String[] genzong_str = str_yichuzu.split("&&&");
                                        for (String g : genzong_str) {
                                            yichuzu.add(g);
                                        }
                                    }
                                    // After this add the list holds at least one item, so the
                                    // size-zero arm below is never taken here.
                                    yichuzu.add(Public.dangqiandianji_fc + "&&" + Public.dangqiandianji_fy);
                                    int i = 0;
                                    if (yichuzu.size() == 0) {
                                        yichuzu.clear();
                                        str_yichuzu = "";
                                    } else if (yichuzu.size() == 1) {
                                        str_yichuzu = (String) yichuzu.get(0);
                                    } else {
                                        for (Iterator it = yichuzu.iterator(); it.hasNext(); ) {
                                            if (i == 0) {
                                                str_yichuzu = (String) it.next();
                                            } else {
                                                str_yichuzu = str_yichuzu + "&&&" + it.next();
                                            }
                                            i++;
                                        }
                                    }
                                    editor_yichuzu.putString("yichuzu_list", str_yichuzu);
                                    editor_yichuzu.commit();
                                    //写入结束

                                    dialog.dismiss();
                                    // The screen is updated in place rather than rebuilt, and the
                                    // button label switches to the take-back mode.
                                    fycz_tv_fyzt.setText("已出租");
                                    fycz_btn_czfy.setText("收回房源");
                                    fycz_tv_dqrq.setText(sp_fyxx.getString(Public.dangqiandianji_fc + Public.dangqiandianji_fy + "chuzudata", "未出租") + "至" + year_jieshu + "年" + month_jieshu + "月" + qishitian + "日");

                                    // sp opens the same "fangyuanxx" file through the application
                                    // context, so it reads the values committed just above.
                                    SharedPreferences sp = ContextApplication_shgsz_shouzuguanli.getAppContext().getSharedPreferences("fangyuanxx", Context.MODE_PRIVATE);
                                    SharedPreferences.Editor editor = sp.edit();
                                    // Two kongzhifangyuanshu counters are kept, one per fc in
                                    // "fangyuanxx" and one overall in "default". Renting lowers
                                    // both by one and the return handler raises both, with 0
                                    // assumed when a counter is missing.
                                    int kongzhifangyuanshu = sp.getInt(Public.dangqiandianji_fc + "kongzhifangyuanshu", 0);
                                    final EditText fycz_ed_yuezujin = dialogView.findViewById(R.id.fycz_ed_yuezujin);
                                    String fycz_ed_yuezujinstr = fycz_ed_yuezujin.getText().toString();

                                    // The agreed amounts go under "chuzu_" keys so the default
                                    // amounts stay untouched. onStart and onCreate show these
                                    // while the property is rented.
                                    editor_fyxx.putString(Public.dangqiandianji_fc + Public.dangqiandianji_fy + "chuzu_yuezujin", fycz_ed_yuezujinstr);
                                    editor_fyxx.commit();
                                    final EditText fycz_ed_yajin = dialogView.findViewById(R.id.fycz_ed_yajin);
                                    String fycz_ed_yajinstr = fycz_ed_yajin.getText().toString();

                                    editor_fyxx.putString(Public.dangqiandianji_fc + Public.dangqiandianji_fy + "chuzu_yajin", fycz_ed_yajinstr);
                                    editor_fyxx.commit();
                                    editor.putInt(Public.dangqiandianji_fc + "kongzhifangyuanshu", kongzhifangyuanshu - 1);
                                    editor.commit();//kongzhifangyuan - 1

                                    SharedPreferences sp_moren = ContextApplication_shgsz_shouzuguanli.getAppContext().getSharedPreferences("default", Context.MODE_PRIVATE);
                                    SharedPreferences.Editor editor_moren = sp_moren.edit();
                                    int kongzhifangyuanshu_country = sp_moren.getInt("kongzhifangyuanshu", 0);
                                    editor_moren.putInt("kongzhifangyuanshu", kongzhifangyuanshu_country - 1);
                                    editor_moren.commit();//kongzhifangyuan - 1

                                    SharedPreferences sp_jine = ContextApplication_shgsz_shouzuguanli.getAppContext().getSharedPreferences("jine", Context.MODE_PRIVATE);
                                    SharedPreferences.Editor editor_jine = sp_jine.edit();
                                    // 押金总额 in the "jine" file is a running deposit total. Renting
                                    // adds this property's agreed deposit, and returning subtracts
                                    // the stored chuzu_yajin.
                                    int zhongjine = sp_jine.getInt("押金总额", 0);
                                    // The deposit text was checked to be an integer before
                                    // anything was committed.
                                    editor_jine.putInt("押金总额", zhongjine + Integer.valueOf(fycz_ed_yajinstr));
                                    editor_jine.commit();

                                    ((TextView) findViewById(R.id.fycz_tv_yuezujin_tv)).setText("约定月租金");
                                    ((TextView) findViewById(R.id.fycz_tv_yajin_tv)).setText("约定押金");
                                    ((TextView) findViewById(R.id.fycz_tv_yuezujin)).setText(fycz_ed_yuezujinstr);
                                    ((TextView) findViewById(R.id.fycz_tv_yajin)).setText(fycz_ed_yajinstr);
                                    // Re-reads the duration just committed and formats it as
                                    // onCreate does, e.g. "0-8" shows "8个月".
                                    TextView fycz_tv_czsc = findViewById(R.id.fycz_tv_czsc);
                                    String czsc = sp.getString(Public.dangqiandianji_fc + Public.dangqiandianji_fy + "chuzushichang", "未出租");
                                    String czsc_xianshi = "";
                                    if (!czsc.split("-")[0].equals("0")) {
                                        czsc_xianshi = czsc.split("-")[0] + "年";
                                    }
                                    if (!czsc.split("-")[1].equals("")) {
                                        czsc_xianshi = czsc_xianshi + czsc.split("-")[1] + "个月";
                                    }
                                    fycz_tv_czsc.setText(czsc_xianshi);

                                    ((TextView) findViewById(R.id.fycz_tv_szzq)).setText(sp.getString(Public.dangqiandianji_fc + Public.dangqiandianji_fy + "shouzuzhouqi", "未出租"));

                                    //待收租日期列表设置
                                    TextView fycz_tv_xcszrq = findViewById(R.id.fycz_tv_xcszrq);
                                    List list_shouzutime = new ArrayList();//收租时间
                                    String list_shouzu_time = sp.getString(Public.dangqiandianji_fc + Public.dangqiandianji_fy + "shouzutime_list", "");
                                    if (!list_shouzu_time.equals("")) {
                                        String[] shouzutime_array = list_shouzu_time.split("&&&");
                                        for (String shouzutime : shouzutime_array) {
                                            list_shouzutime.add(shouzutime);
                                        }
                                    }
                                    // The size check uses the stored string but the text comes
                                    // from list1. Both hold the same dates because list1 was
                                    // joined and committed above.
                                    if (list_shouzutime.size() >= 1) {
                                        fycz_tv_xcszrq.setText(((String) list1.get(0)).split("-")[0] + "年" + ((String) list1.get(0)).split("-")[1] + "月" + ((String) list1.get(0)).split("-")[2] + "日");
                                    }
                                    Toast.makeText(fycz.this, "房源出租成功", Toast.LENGTH_SHORT).show();
                                }
                            }
                        });
                        ((Button) dialogView.findViewById(R.id.fycz_dialog_back)).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog.dismiss();
                            }
                        });
                        Spinner spinner = dialogView.findViewById(R.id.fycz_shouzuzhouqi);// 寻找Spinner的资源id.

                        List list = new ArrayList();
                        list.add("每月");
                        ArrayAdapter adapter = new ArrayAdapter(getApplicationContext(),
                                android.R.layout.simple_list_item_1, list);//加载列表样式
                        spinner.setAdapter(adapter);//对数据和界面进行绑定
                        dialog.show();
                    } else {
                        Toast.makeText(fycz.this, "请先添加至少一位租客", Toast.LENGTH_SHORT).show();
                    }
                } else {//收回房源
                    // Taking back asks for confirmation first. Only the positive button changes
                    // any data.
                    AlertDialog.Builder dialog = new AlertDialog.Builder(fycz.this);
                    dialog.setTitle("提示");
                    dialog.setIcon(android.R.drawable.sym_def_app_icon);
                    dialog.setMessage("确定收回房源吗?(不可撤销)");
                    dialog.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                            // Putting a null value removes the key in SharedPreferences, so later
                            // reads of chuzudata and daoqiriqi return their defaults ("未出租").
                            // chuzu_yajin is not cleared, because it is read at the end.
                            editor_fyxx.putString(Public.dangqiandianji_fc + Public.dangqiandianji_fy + "zhuangtai", "空置");
                            editor_fyxx.putString(Public.dangqiandianji_fc + Public.dangqiandianji_fy + "chuzudata", null);
                            editor_fyxx.putString(Public.dangqiandianji_fc + Public.dangqiandianji_fy + "daoqiriqi", null);
                            // The paid-period list is deleted. The agreed amounts under the chuzu_
                            // keys, chuzushichang and shouzuzhouqi stay stored.
                            editor_fyxx.remove(Public.dangqiandianji_fc + Public.dangqiandianji_fy + "qitafeiyong_time_list");
                            editor_fyxx.commit();
                            //从已出租列表中移除
                            SharedPreferences sp_yichuzu = getSharedPreferences("fangyuan_yichuzu", Context.MODE_PRIVATE);
                            SharedPreferences.Editor editor_yichuzu = sp_yichuzu.edit();
                            List yichuzu = new ArrayList();
                            String str_yichuzu = sp_yichuzu.getString("yichuzu_list", "");
                            if (!str_yichuzu.equals("")) {
                                String[] genzong_str = str_yichuzu.split("&&&");
                                for (String g : genzong_str) {
                                    yichuzu.add(g);
                                }
                            }
                            // List.remove with an object takes out only the first equal entry and
                            // does nothing when none matches.
                            yichuzu.remove(Public.dangqiandianji_fc + "&&" + Public.dangqiandianji_fy);
                            int i = 0;
                            // An empty list is stored as "", the same value the read above treats
                            // as an empty list.
                            if (yichuzu.size() == 0) {
                                yichuzu.clear();
                                str_yichuzu = "";
                            } else if (yichuzu.size() == 1) {
                                str_yichuzu = (String) yichuzu.get(0);
                            } else {
                                for (Iterator it = yichuzu.iterator(); it.hasNext(); ) {
                                    if (i == 0) {
                                        str_yichuzu = (String) it.next();
                                    } else {
                                        str_yichuzu = str_yichuzu + "&&&" + it.next();
                                    }
                                    i++;
                                }
                            }
                            editor_yichuzu.putString("yichuzu_list", str_yichuzu);
                            editor_yichuzu.commit();
                            editor_fyxx.commit();

                            fycz_tv_fyzt.setText("空置");
                            fycz_btn_czfy.setText("出租房源");
                            fycz_tv_dqrq.setText("未出租");

                            // Both counters go back up by one, and the pending rent dates are
                            // removed through this editor on the same file.
                            SharedPreferences sp = ContextApplication_shgsz_shouzuguanli.getAppContext().getSharedPreferences("fangyuanxx", Context.MODE_PRIVATE);
                            SharedPreferences.Editor editor = sp.edit();
                            int kongzhifangyuanshu = sp.getInt(Public.dangqiandianji_fc + "kongzhifangyuanshu", 0);
                            editor.putInt(Public.dangqiandianji_fc + "kongzhifangyuanshu", kongzhifangyuanshu + 1);
                            // After this removal, the rent-date list button reports no
                            // pending dates for this property.
                            editor.remove(Public.dangqiandianji_fc + Public.dangqiandianji_fy + "shouzutime_list");
                            editor.commit();//kongzhifangyuan + 1

                            SharedPreferences sp_moren = ContextApplication_shgsz_shouzuguanli.getAppContext().getSharedPreferences("default", Context.MODE_PRIVATE);
                            SharedPreferences.Editor editor_moren = sp_moren.edit();
                            int kongzhifangyuanshu_country = sp_moren.getInt("kongzhifangyuanshu", 0);
                            editor_moren.putInt("kongzhifangyuanshu", kongzhifangyuanshu_country + 1);
                            editor_moren.commit();//kongzhifangyuan + 1

                            ((TextView) findViewById(R.id.fycz_tv_yuezujin_tv)).setText("默认月租金");
                            ((TextView) findViewById(R.id.fycz_tv_yajin_tv)).setText("默认押金");
                            ((TextView) findViewById(R.id.fycz_tv_yuezujin)).setText(sp.getString(Public.dangqiandianji_fc + Public.dangqiandianji_fy + "yuezujin", "读取失败"));
                            ((TextView) findViewById(R.id.fycz_tv_yajin)).setText(sp.getString(Public.dangqiandianji_fc + Public.dangqiandianji_fy + "yajin", "读取失败"));
                            ((TextView) findViewById(R.id.fycz_tv_xcszrq)).setText("未出租");
                            ((TextView) findViewById(R.id.fycz_tv_czsc)).setText("未出租");

                            // Subtracts the agreed deposit kept under chuzu_yajin. If that key is
                            // missing, the default "0" leaves the total unchanged.
                            SharedPreferences sp_jine = ContextApplication_shgsz_shouzuguanli.getAppContext().getSharedPreferences("jine", Context.MODE_PRIVATE);
                            SharedPreferences.Editor editor_jine = sp_jine.edit();
                            int zhongjine = sp_jine.getInt("押金总额", 0);
                            editor_jine.putInt("押金总额", zhongjine - Integer.valueOf(sp.getString(Public.dangqiandianji_fc + Public.dangqiandianji_fy + "chuzu_yajin", "0")));
                            editor_jine.commit();

                            Toast.makeText(fycz.this, "已收回", Toast.LENGTH_SHORT).show();
                        }
                    });
                    // A null listener on the negative button just closes the dialog.
                    dialog.setNegativeButton("取消", null);
                    dialog.show();
                }
            }
        });

    }

    /**
     * Rebuilds both tenant lists from the "&&&"-joined name string stored under fc + fy in
     * "fangyuan_zuke". A missing key gives an empty string and two empty lists.
     */
    private void initList() {//initList 初始化  在onCreate里面 写初始化的内容
        SharedPreferences sp = getSharedPreferences("fangyuan_zuke", Context.MODE_PRIVATE);
        String str = sp.getString(Public.dangqiandianji_fc + Public.dangqiandianji_fy, "");
        // Clearing first lets the method be called again without duplicating rows.
        list_zuke.clear();
        shopList.clear();
        if (!str.equals("")) {
            for (String s : str.split("&&&")) {
                list_zuke.add(s);
                SharedPreferences sp_ldh = getSharedPreferences("fangyuan_zuke_tel", Context.MODE_PRIVATE);
                String key = Public.dangqiandianji_fc + Public.dangqiandianji_fy;
                // Each row pairs a name with its phone number, looked up under fc + fy + name. A
                // missing phone number reads as "".
                List_content_zuke list_content_zuke = new List_content_zuke(s, sp_ldh.getString(key + s, ""));
                shopList.add(list_content_zuke);
            }
        }
    }

    /**
     * Reloads the tenants and attaches a new adapter over the refilled shopList, so the ListView
     * shows the stored list after an add.
     */
    public void shuaxinzukelist() {
        // 重新读取数据源并刷新租客列表
        initList();

        ListViewAdapter_zuke listAdapter = new ListViewAdapter_zuke(fycz.this,
                R.layout.listview_zuke, shopList);
        // 绑定适配器到 ListView
        ListView zuke_list = findViewById(R.id.zuke_list);
        zuke_list.setAdapter(listAdapter);
    }

}
