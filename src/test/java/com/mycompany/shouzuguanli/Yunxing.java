/*
 * Shared helpers that drive the app under Robolectric as a user would: launch from the manifest,
 * click through screens, fill forms and dialogs, and combine these into ready-made scenarios such
 * as yichuzu. Every click that starts an activity must be followed by genzhe, which consumes the
 * next started intent, so calls have to follow the app's startActivity order. Steps that trigger
 * work end with dengdai, so the next step sees finished background results and redrawn views.
 * fanhui replays the lifecycle of returning to a screen, so lists reload after a child screen
 * saves data.
 */
package com.mycompany.shouzuguanli;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Environment;
import android.os.Looper;
import android.app.Dialog;
import android.content.SharedPreferences;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowStatFs;

import android.icu.util.Calendar;

import java.io.File;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * 启动与测试共用: 按 Android 的方式从清单的启动项打开应用, 跟随 startActivity 打开下一个界面
 */
final class Yunxing {
    /**
     * Robolectric 的 StatFs 默认报告没有剩余空间; 这里登记本机的真实剩余空间, 和设备报告的一样
     */
    static void dengjiKongjian() {
        // Usable bytes are turned into blocks and clamped to Integer.MAX_VALUE before the int
        // cast, so a large disk cannot wrap to a negative count.
        int kuai = (int) Math.min(new File(".").getUsableSpace() / ShadowStatFs.BLOCK_SIZE, Integer.MAX_VALUE);
        // The same count is registered as total, free and available blocks.
        ShadowStatFs.registerStats(Environment.getDataDirectory(), kuai, kuai, kuai);
    }

    /** 清单里 MAIN/LAUNCHER 的界面 */
    static ActivityController<? extends Activity> qidong() throws Exception {
        // Space is registered before launch so the activity already sees it in onCreate.
        dengjiKongjian();
        Context app = RuntimeEnvironment.getApplication();
        // Precondition: the manifest declares a launcher activity, otherwise there is no intent
        // whose component can be read.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // setup() takes the activity through create, start, resume and makes it visible, as a real
        // launch would.
        ActivityController<? extends Activity> c = Robolectric.buildActivity(
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup();
        dengdai();
        return c;
    }

    /** 打开应用刚 startActivity 的界面, 并检查是哪一个 */
    static <T extends Activity> ActivityController<T> genzhe(Class<T> jiemian) throws InterruptedException {
        // Each call removes one recorded intent, so the calls must match the order in which the
        // app started activities.
        Intent it = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(jiemian.getName(), it.getComponent().getClassName());
        ActivityController<T> c = Robolectric.buildActivity(jiemian, it).setup();
        dengdai();
        return c;
    }

    /** 从上面的界面返回: 下面的界面重新开始 */
    static void fanhui(ActivityController<?> xiamian) throws InterruptedException {
        // Mirrors a return to a stopped activity: onRestart, then onStart and onResume run, which
        // is where screens reload their data.
        xiamian.pause().stop().restart().start().resume();
        dengdai();
    }

    /** 等应用的后台任务 (AsyncTask) 做完, 主线程再处理完已排好的消息, 后台任务的结果从这里到达 */
    static void dengdai() throws InterruptedException {
        // The latch task is queued on the serial executor behind every AsyncTask already queued,
        // so it runs only after their background work is done.
        CountDownLatch houtai = new CountDownLatch(1);
        AsyncTask.SERIAL_EXECUTOR.execute(houtai::countDown);
        // The await result is ignored: after 30 seconds the method goes on anyway.
        houtai.await(30, TimeUnit.SECONDS);
        // Idling the main looper delivers the queued messages, including AsyncTask completions, to
        // the UI thread.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** 打开应用并同意首次进入的协议 */
    static ActivityController<MainActivity> zhujiemian() throws Exception {
        @SuppressWarnings("unchecked")
        ActivityController<MainActivity> main = (ActivityController<MainActivity>) qidong();
        // The first dialog ever shown is taken to be the first-launch agreement; the box is ticked
        // before confirming.
        Dialog xieyi = ShadowDialog.getShownDialogs().get(0);
        xieyi.findViewById(R.id.shoujinjinru_checkBox).performClick();
        xieyi.findViewById(R.id.shoujinjinru_confirm).performClick();
        return main;
    }

    /** 列表第 i 行的视图, 如同 ListView 向适配器要的那样 */
    static View hang(ListView list, int i) {
        // Passing null as convertView makes the adapter build a fresh row that is not attached to
        // the list; clicks work through whatever listeners the adapter sets on it.
        return list.getAdapter().getView(i, null, list);
    }

    /** 对话框的按钮, 如 DialogInterface.BUTTON_POSITIVE */
    static void dianji(Dialog dialog, int anniu) throws InterruptedException {
        // Both the framework and the AppCompat AlertDialog are handled, since the app may show
        // either kind.
        if (dialog instanceof android.app.AlertDialog) {
            ((android.app.AlertDialog) dialog).getButton(anniu).performClick();
        } else {
            ((AlertDialog) dialog).getButton(anniu).performClick();
        }
        dengdai();
    }

    /** 房源管理标签 → 添加房源组 */
    static void tianjiaFangchan(ActivityController<MainActivity> main, String mingcheng) throws Exception {
        // The property tab is clicked first so the add button is the one on that tab.
        main.get().findViewById(R.id.mainTextView_fygl).performClick();
        main.get().findViewById(R.id.btn_addfc).performClick();
        ActivityController<add_fc> add = genzhe(add_fc.class);
        ((EditText) add.get().findViewById(R.id.add_fc_ed_name)).setText(mingcheng);
        add.get().findViewById(R.id.add_fc_btn_add).performClick();
        // Returning to the main screen restarts it so the new group appears in its list.
        fanhui(main);
    }

    /** 房源组列表第 i 行 → 该组的房源 */
    static ActivityController<fygl> dakaiFangchan(ActivityController<MainActivity> main, int i) throws Exception {
        hang(main.get().findViewById(R.id.draglistview_fc), i).findViewById(R.id.tv_name).performClick();
        return genzhe(fygl.class);
    }

    /** 添加房源, 类型取第 leixing 项, 选填信息依次填入 */
    static void tianjiaFangyuan(ActivityController<fygl> fygl, String mingcheng, int leixing, String yuezujin, String yajin,
                                String... xuantian) throws Exception {
        fygl.get().findViewById(R.id.btn_addfy).performClick();
        ActivityController<add_fy> add = genzhe(add_fy.class);
        tianxie(add.get(), mingcheng, leixing, yuezujin, yajin, xuantian);
        add.get().findViewById(R.id.add_fy_btn_add).performClick();
        // Waits for the save to finish before the list screen restarts and reloads.
        dengdai();
        fanhui(fygl);
    }

    /** 填写添加/编辑房源的表单 */
    static void tianxie(add_fy add, String mingcheng, int leixing, String yuezujin, String yajin, String... xuantian) {
        ((EditText) add.findViewById(R.id.add_fy_ed_name)).setText(mingcheng);
        ((Spinner) add.findViewById(R.id.add_fy_sp_type)).setSelection(leixing);
        ((EditText) add.findViewById(R.id.add_fy_ed_yuezujin)).setText(yuezujin);
        ((EditText) add.findViewById(R.id.add_fy_ed_yajin)).setText(yajin);
        // The optional values fill rows 0, 1, ... in the order given.
        ListView list = add.findViewById(R.id.listview_xuantian);
        for (int i = 0; i < xuantian.length; i++) {
            ((EditText) hang(list, i).findViewById(R.id.list_xuantian_vaule_ed)).setText(xuantian[i]);
        }
    }

    /** 房源列表第 i 行 → 房源操作 */
    static ActivityController<fycz> dakaiFangyuan(ActivityController<fygl> fygl, int i) throws Exception {
        hang(fygl.get().findViewById(R.id.draglistview_fy), i).findViewById(R.id.tv_name_fygl).performClick();
        return genzhe(fycz.class);
    }

    /** 房源操作 → 添加租客 */
    static void tianjiaZuke(fycz fycz, String xingming, String dianhua) throws InterruptedException {
        fycz.findViewById(R.id.fycz_btn_addzuke).performClick();
        // The latest dialog is the one the button just opened.
        Dialog d = ShadowDialog.getLatestDialog();
        ((EditText) d.findViewById(R.id.addzuke_dialog_ed_name)).setText(xingming);
        ((EditText) d.findViewById(R.id.addzuke_dialog_ed_tel)).setText(dianhua);
        d.findViewById(R.id.addzuke_dialog_confirm).performClick();
        dengdai();
    }

    /** 房源操作 → 出租房源: 起始日期, 租期与已付款时长 (年, 月) */
    static void chuzu(fycz fycz, int nian, int yue, int ri, int zuqiNian, int zuqiYue, int yifuNian, int yifuYue,
                      String yuezujin, String yajin) throws InterruptedException {
        fycz.findViewById(R.id.fycz_btn_czfy).performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        ((DatePicker) d.findViewById(R.id.fycz_date_picker_czrq)).updateDate(nian, yue - 1, ri);
        ((NumberPicker) d.findViewById(R.id.np_year)).setValue(zuqiNian);
        ((NumberPicker) d.findViewById(R.id.np_month)).setValue(zuqiYue);
        ((NumberPicker) d.findViewById(R.id.np_year_yifu)).setValue(yifuNian);
        ((NumberPicker) d.findViewById(R.id.np_month_yifu)).setValue(yifuYue);
        ((EditText) d.findViewById(R.id.fycz_ed_yuezujin)).setText(yuezujin);
        ((EditText) d.findViewById(R.id.fycz_ed_yajin)).setText(yajin);
        d.findViewById(R.id.fycz_dialog_confirm).performClick();
        dengdai();
    }

    static SharedPreferences sp(String mingcheng) {
        return RuntimeEnvironment.getApplication().getSharedPreferences(mingcheng, Context.MODE_PRIVATE);
    }

    static String wenzi(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    static String wenzi(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    /** 今天往前 n 个月的 {年, 月}, 月从 1 起 */
    static int[] yueqian(int n) {
        // Calendar.add rolls over years: in January, n = 3 gives October of the previous year.
        Calendar c = Calendar.getInstance();
        c.add(Calendar.MONTH, -n);
        // Calendar months start at 0, so 1 is added.
        return new int[] {c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1};
    }

    /**
     * 在房源组里添加房源 (月租金 1000, 押金 2000) 和一位租客, 从 3 个月前的 1 日出租:
     * 租期 1 年, 已付 1 个月。返回房源操作界面。
     */
    static ActivityController<fycz> chuzuFangyuan(ActivityController<fygl> fygl, String fy) throws Exception {
        // Type index 0, no optional fields.
        tianjiaFangyuan(fygl, fy, 0, "1000", "2000");
        ListView list = fygl.get().findViewById(R.id.draglistview_fy);
        // The new property is taken to be the last row of the list.
        ActivityController<fycz> fycz = dakaiFangyuan(fygl, list.getAdapter().getCount() - 1);
        tianjiaZuke(fycz.get(), "张三", "13800000000");
        int[] qishi = yueqian(3);
        // Start on day 1 of the month three months back; lease 1 year 0 months; paid 0 years 1
        // month; rent 1000, deposit 2000.
        chuzu(fycz.get(), qishi[0], qishi[1], 1, 1, 0, 0, 1, "1000", "2000");
        return fycz;
    }

    /** 在对话框里唯一的输入框中输入 */
    static void shuru(Dialog dialog, String wenzi) {
        ((EditText) zhaoShurukuang(dialog.getWindow().getDecorView())).setText(wenzi);
    }

    /**
     * Depth-first search in child order: returns the first EditText found, or null when the tree
     * has none.
     */
    private static View zhaoShurukuang(View v) {
        if (v instanceof EditText) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View zhao = zhaoShurukuang(((ViewGroup) v).getChildAt(i));
                if (zhao != null) {
                    return zhao;
                }
            }
        }
        return null;
    }

    /** 流水账单 → 添加账单: 收入或支出 */
    static void shoudongZhangdan(ActivityController<liushuizhangdan> liushui, String mingcheng, String jine, boolean shouru)
            throws Exception {
        liushui.get().findViewById(R.id.liushuizhangdan_btn_add_zhangdan).performClick();
        ActivityController<liushuizhangdan_add> add = Yunxing.genzhe(liushuizhangdan_add.class);
        ((EditText) add.get().findViewById(R.id.liushuizhangdan_add_ed_name)).setText(mingcheng);
        ((EditText) add.get().findViewById(R.id.liushuizhangdan_add_ed_jine)).setText(jine);
        ((EditText) add.get().findViewById(R.id.liushuizhangdan_add_ed_beizhu)).setText("备注");
        // The radio button chosen marks the bill as income or expense before saving.
        add.get().findViewById(shouru ? R.id.liushuizhangdan_add_rb_shouru : R.id.liushuizhangdan_add_rb_zhichu).performClick();
        add.get().findViewById(R.id.liushuizhangdan_add_btn_add).performClick();
        // The ledger screen restarts so the new bill shows in its list.
        Yunxing.fanhui(liushui);
    }

    /** 打开应用, 添加房源组 "阳光小区" 并出租其中的 101 (见 chuzuFangyuan), 回到主界面 */
    static ActivityController<MainActivity> yichuzu() throws Exception {
        ActivityController<MainActivity> main = zhujiemian();
        tianjiaFangchan(main, "阳光小区");
        // The new group is row 0 because it is the only one added since launch.
        chuzuFangyuan(dakaiFangchan(main, 0), "101");
        // Restarts the main screen so its figures reflect the rental.
        fanhui(main);
        return main;
    }
}
