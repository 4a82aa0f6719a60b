/*
 * Tests the rent flow: the pending list on the daishouzu tab, collecting rent, collecting other
 * fees, manual ledger bills, and the totals kept for statistics. Most tests start from
 * daishouzu(), which sets main from Yunxing.yichuzu() and returns shouzu_list. Bills are checked
 * in SharedPreferences. fangyuanxx_lishi_zhangdan keeps the bill ids joined by "&&&", and
 * fangyuanxx_lishi_neirong keeps each field under the id plus a suffix. shouzu_tongji and jine
 * hold integer sums keyed by year, month and day strings. Those keys come from today's date, so
 * the expected keys are built at run time from a Calendar.
 */
package com.mycompany.shouzuguanli;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.icu.util.Calendar;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

/** 收租: 待处理列表, 收租, 收其他费用, 流水账单, 收租统计, 以及它们依据的规则 */
@RunWith(RobolectricTestRunner.class)
public class ShouzuTest {
    private ActivityController<MainActivity> main;
    private final Calendar jintian = Calendar.getInstance();
    /**
     * nian is the year followed by 年, and yue adds the month followed by 月. Calendar.MONTH counts
     * from 0, so it gets +1 to give 1 to 12.
     */
    private final String nian = jintian.get(Calendar.YEAR) + "年";
    private final String yue = nian + (jintian.get(Calendar.MONTH) + 1) + "月";
    /**
     * ri joins year, month and day with "/" without zero padding, matching the day keys in the
     * jine file.
     */
    private final String ri = jintian.get(Calendar.YEAR) + "/" + (jintian.get(Calendar.MONTH) + 1) + "/"
            + jintian.get(Calendar.DAY_OF_MONTH);

    /** 一个从 3 个月前的 1 日出租的房源, 回到待处理页面 */
    private ListView daishouzu() throws Exception {
        // Sets main, so fanhui(main) and the ledger helper in the same test act on this screen;
        // the tab click makes sure the pending page is active before its list is read.
        main = Yunxing.yichuzu();
        main.get().findViewById(R.id.mainTextView_daishouzu).performClick();
        return main.get().findViewById(R.id.shouzu_list);
    }

    private int hangHao(ListView list, String leixing) {
        // Returns the first row whose List_content type equals leixing, so tests do not depend on
        // row order; if no row matches, it fails the test with an AssertionError.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (((List_content) list.getAdapter().getItem(i)).getType().equals(leixing)) {
                return i;
            }
        }
        throw new AssertionError("没有 " + leixing);
    }

    /** 填写收费项目第 i 行的金额 */
    private void feiyong(ListView list, int i, String jine) {
        ((EditText) Yunxing.hang(list, i).findViewById(R.id.list_shoufeimoban_vaule_ed)).setText(jine);
    }

    @Test
    public void chakanDaishouzu() throws Exception {
        ListView list = daishouzu();
        // Yunxing.yueqian(2) gives the year and month of the earliest expected due date; the day
        // is written as 1.
        int[] qishi = Yunxing.yueqian(2);
        // The setup gives four rows: row 0 is the other-fees entry and row 1 is the earliest rent
        // entry, with 1000 due.
        assertEquals(4, list.getAdapter().getCount());
        View hang = Yunxing.hang(list, 1);
        assertEquals("阳光小区: 101", Yunxing.wenzi(hang, R.id.list_fanghao));
        assertEquals("应当收租日期: " + qishi[0] + "-" + qishi[1] + "-1", Yunxing.wenzi(hang, R.id.list_shouzudata));
        assertEquals("待收金额1000元", Yunxing.wenzi(hang, R.id.list_daishoujine));
        assertEquals("收租", Yunxing.wenzi(hang, R.id.list_shouzu));
        assertEquals("收其他费用", Yunxing.wenzi(Yunxing.hang(list, 0), R.id.list_shouzu));

        // The phone icon opens an item list, and item 0 starts an ACTION_DIAL intent with the
        // tenant's number as a tel: Uri.
        hang.findViewById(R.id.list_dianhua).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        Intent bohao = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, bohao.getAction());
        assertEquals("tel:13800000000", bohao.getDataString());

        // 历史统计的适配器也能刷新待处理列表
        new ListViewAdapter_lishitongji(main.get(), R.layout.listview_lishitongji, new ArrayList()).shuaxindaishouzu();
        // Row 1 is read again after the refresh to check that it still holds a rent entry.
        assertEquals("收租", Yunxing.wenzi(Yunxing.hang(list, 1), R.id.list_shouzu));
    }

    /** 日期在今天或之前才列出: 去年今天出租两年、已付一年, 第一个收租日期就是今天 */
    @Test
    public void daishouzuGuize() throws Exception {
        // The rent starts on today's date one year back, and the expected thirteen rows show that
        // a due date equal to today is listed.
        main = Yunxing.zhujiemian();
        Yunxing.tianjiaFangchan(main, "阳光小区");
        ActivityController<fygl> fygl = Yunxing.dakaiFangchan(main, 0);
        Yunxing.tianjiaFangyuan(fygl, "101", 0, "1000", "2000");
        fycz f = Yunxing.dakaiFangyuan(fygl, 0).get();
        Yunxing.tianjiaZuke(f, "张三", "13800000000");
        // The month is passed 1-based, hence +1 on Calendar.MONTH.
        Yunxing.chuzu(f, jintian.get(Calendar.YEAR) - 1, jintian.get(Calendar.MONTH) + 1, jintian.get(Calendar.DAY_OF_MONTH),
                2, 0, 1, 0, "1000", "2000");
        Yunxing.fanhui(main);
        main.get().findViewById(R.id.mainTextView_daishouzu).performClick();
        ListView list = main.get().findViewById(R.id.shouzu_list);
        assertEquals(13, list.getAdapter().getCount());
        // With thirteen rows the last index is 12; its date joins year, month and day with "-"
        // without padding.
        List_content zuihou = (List_content) list.getAdapter().getItem(12);
        assertEquals("收租", zuihou.getType());
        assertEquals(jintian.get(Calendar.YEAR) + "-" + (jintian.get(Calendar.MONTH) + 1) + "-"
                + jintian.get(Calendar.DAY_OF_MONTH), zuihou.getShouzudata());
    }

    @Test
    public void shouzu() throws Exception {
        ListView list = daishouzu();
        Yunxing.hang(list, 1).findViewById(R.id.list_shouzu).performClick();
        // The rent screen opened from row 1 shows that row's due date and a monthly rent of 1000,
        // and lists five items from the default template.
        ActivityController<shouzu> shouzu = Yunxing.genzhe(shouzu.class);
        int[] qishi = Yunxing.yueqian(2);
        String riqi = qishi[0] + "-" + qishi[1] + "-1";
        assertEquals(riqi, Yunxing.wenzi(shouzu.get(), R.id.tv_shouzu_yingdangshouzuriqi));
        assertEquals("1000", Yunxing.wenzi(shouzu.get(), R.id.ed_shouzu_yuezujin));
        ListView xiangmu = shouzu.get().findViewById(R.id.listview_shouzu_shoufeimoban);
        assertEquals(5, xiangmu.getAdapter().getCount());
        feiyong(xiangmu, 0, "50");
        Yunxing.hang(xiangmu, 0); // 列表重画第一行
        feiyong(xiangmu, 1, "30");
        // The total is rent plus items: 1000 + 50 + 30 = 1080.
        assertEquals("总金额: 1080", Yunxing.wenzi(shouzu.get(), R.id.tv_shouzu_zongjine));
        shouzu.get().findViewById(R.id.btn_shouzu_confirm).performClick();

        // With one bill, zhangdan_list holds just that id, which begins with the project name and
        // room number.
        String id = Yunxing.sp("fangyuanxx_lishi_zhangdan").getString("zhangdan_list", "");
        assertTrue(id.startsWith("阳光小区101"));
        SharedPreferences zhangdan = Yunxing.sp("fangyuanxx_lishi_neirong");
        assertEquals("+1080", zhangdan.getString(id + "金额", ""));
        // Item values are joined by "&&", with 0 for blank items, and a copy of the template item
        // names is saved with the bill, joined by "&&&".
        assertEquals("50&&30&&0&&0&&0", zhangdan.getString(id + "收费模版内容", ""));
        assertEquals("水费&&&电费&&&物业管理费&&&电梯费&&&垃圾费", zhangdan.getString(id + "shoufeimobansave", ""));
        // The month key in shouzu_tongji and today's key in jine both receive the same 1080.
        assertEquals(1080, Yunxing.sp("shouzu_tongji").getInt(yue, 0));
        assertEquals(1080, Yunxing.sp("jine").getInt(ri, 0));
        // The collected due date no longer heads the room's rent date list, and after returning
        // the pending list has one row fewer.
        assertFalse(Yunxing.sp("fangyuanxx").getString("阳光小区101shouzutime_list", "").startsWith(riqi + "&&&"));

        Yunxing.fanhui(main);
        list = main.get().findViewById(R.id.shouzu_list);
        assertEquals(3, list.getAdapter().getCount());

        // 删掉两个模版后添加并出租 102, 它的收租不带 101 的收费项目
        int[] anniu = {R.id.btn_caiwu_setshoufeimoban, R.id.btn_caiwu_setfangyuanxuantianxinximoban};
        Class<?>[] jiemian = {setshoufeimoban.class, setfangyuanxuantianxinximoban.class};
        for (int i = 0; i < 2; i++) {
            main.get().findViewById(R.id.mainTextView_me).performClick();
            main.get().findViewById(anniu[i]).performClick();
            // asSubclass is needed because the array holds Class<?> while genzhe takes an Activity
            // subclass.
            ListView moban = Yunxing.genzhe(jiemian[i].asSubclass(Activity.class)).get().findViewById(R.id.draglistview_setshoufeimoban);
            Yunxing.hang(moban, 0).findViewById(R.id.tv_delete_shoufeimoban_list).performClick();
            Yunxing.dianji(ShadowDialog.getLatestDialog(), DialogInterface.BUTTON_POSITIVE);
        }
        main.get().findViewById(R.id.mainTextView_fygl).performClick();
        Yunxing.chuzuFangyuan(Yunxing.dakaiFangchan(main, 0), "102");
        Yunxing.fanhui(main);
        main.get().findViewById(R.id.mainTextView_daishouzu).performClick();
        list = main.get().findViewById(R.id.shouzu_list);
        // The new room's rent entry is taken as the last row of the pending list.
        Yunxing.hang(list, list.getAdapter().getCount() - 1).findViewById(R.id.list_shouzu).performClick();
        Yunxing.genzhe(shouzu.class).get().findViewById(R.id.btn_shouzu_confirm).performClick();
        // zhangdan_list now holds two ids joined by "&&&"; index 1 is the newer bill, and its
        // amount is the rent alone.
        id = Yunxing.sp("fangyuanxx_lishi_zhangdan").getString("zhangdan_list", "").split("&&&")[1];
        assertEquals("+1000", zhangdan.getString(id + "金额", ""));
    }

    /** 直接从添加房源后的待处理页面收其他费用, 五个收费项目都记入账单 */
    @Test
    public void shouqitafeiyong() throws Exception {
        ListView list = daishouzu();
        // The row is found by type rather than index, because hangHao scans the whole list.
        Yunxing.hang(list, hangHao(list, "收其他费用")).findViewById(R.id.list_shouzu).performClick();
        ActivityController<shouqitafeiyong> shoufei = Yunxing.genzhe(shouqitafeiyong.class);
        // The rent is shown as already collected, so only item values make up the total: 50 + 20 =
        // 70.
        assertEquals("1000(已收取)", Yunxing.wenzi(shoufei.get(), R.id.tv_shouqitafeiyong_yuezujin));
        ListView xiangmu = shoufei.get().findViewById(R.id.listview_shouqitafeiyong_shoufeimoban);
        feiyong(xiangmu, 0, "50");
        feiyong(xiangmu, 3, "20");
        assertEquals("总金额: 70", Yunxing.wenzi(shoufei.get(), R.id.tv_shouqitafeiyong_zongjine));
        shoufei.get().findViewById(R.id.btn_shouqitafeiyong_confirm).performClick();
        // The confirm button opens a dialog, and only its positive button saves the bill.
        Yunxing.dianji(ShadowDialog.getLatestDialog(), DialogInterface.BUTTON_POSITIVE);

        String id = Yunxing.sp("fangyuanxx_lishi_zhangdan").getString("zhangdan_list", "");
        SharedPreferences zhangdan = Yunxing.sp("fangyuanxx_lishi_neirong");
        assertEquals("+70", zhangdan.getString(id + "金额", ""));
        assertEquals("其他费用账单\n[点击查看详情]", zhangdan.getString(id + "类型", ""));
        // Values follow the template positions: 50 at index 0, 20 at index 3, and 0 for each blank
        // item.
        assertEquals("50&&0&&0&&20&&0", zhangdan.getString(id + "收费模版内容", ""));
        assertEquals("水费&&&电费&&&物业管理费&&&电梯费&&&垃圾费", zhangdan.getString(id + "shoufeimobansave", ""));
        // This bill also adds the current month to the month list for the year.
        assertEquals(yue, Yunxing.sp("shouzu_tongji").getString("monthlist" + nian, ""));
        assertEquals(70, Yunxing.sp("jine").getInt(ri, 0));
        // The room's other-fee date list stays empty, and returning shows three rows, one fewer
        // than before.
        assertEquals("", Yunxing.sp("fangyuanxx").getString("阳光小区101qitafeiyong_time_list", ""));

        Yunxing.fanhui(main);
        assertEquals(3, ((ListView) main.get().findViewById(R.id.shouzu_list)).getAdapter().getCount());
    }

    /** 收租统计的年和月合计: 收租, 收其他费用, 手动收入和支出, 删除账单 */
    @Test
    public void tongjiGuize() throws Exception {
        ListView list = daishouzu();
        Yunxing.hang(list, hangHao(list, "收租")).findViewById(R.id.list_shouzu).performClick();
        // Rent with no extra items adds 1000, and the other-fees bill adds 80 on item 1, so the
        // year, month and today's totals are all 1080.
        Yunxing.genzhe(shouzu.class).get().findViewById(R.id.btn_shouzu_confirm).performClick();
        Yunxing.fanhui(main);
        list = main.get().findViewById(R.id.shouzu_list);
        Yunxing.hang(list, hangHao(list, "收其他费用")).findViewById(R.id.list_shouzu).performClick();
        ActivityController<shouqitafeiyong> shoufei = Yunxing.genzhe(shouqitafeiyong.class);
        feiyong(shoufei.get().findViewById(R.id.listview_shouqitafeiyong_shoufeimoban), 1, "80");
        shoufei.get().findViewById(R.id.btn_shouqitafeiyong_confirm).performClick();
        Yunxing.dianji(ShadowDialog.getLatestDialog(), DialogInterface.BUTTON_POSITIVE);
        hejiShi(1080);

        Yunxing.fanhui(main);
        ActivityController<liushuizhangdan> liushui = liushuizhangdan();
        // The last argument selects income (true) or expense (false): 1080 + 500 - 200 = 1380.
        Yunxing.shoudongZhangdan(liushui, "车位租金", "500", true);
        Yunxing.shoudongZhangdan(liushui, "维修", "200", false);
        hejiShi(1380);
        assertEquals(yue, Yunxing.sp("shouzu_tongji").getString("monthlist" + nian, ""));
        assertEquals(nian, Yunxing.sp("shouzu_tongji").getString("yearlist", ""));

        // 删除最早的收租账单 (列表最下面)
        ListView zhangdan = liushui.get().findViewById(R.id.listview_liushuizhangdan);
        // The ledger lists the newest bill first, so with four bills index 3 is the rent bill;
        // deleting it takes 1000 off every total, leaving 380.
        zhangdan.performItemClick(Yunxing.hang(zhangdan, 3), 3, 3);
        ActivityController<liushuizhangdan_xiangqing> xiangqing = Yunxing.genzhe(liushuizhangdan_xiangqing.class);
        xiangqing.get().findViewById(R.id.liushuizhangdan_xiangqing_delete).performClick();
        Yunxing.dianji(ShadowDialog.getLatestDialog(), DialogInterface.BUTTON_POSITIVE);
        hejiShi(380);
    }

    private void hejiShi(int jine) {
        // The year key and month key in shouzu_tongji and today's key in jine must all hold the
        // same amount, since every bill here is dated today.
        assertEquals(jine, Yunxing.sp("shouzu_tongji").getInt(nian, 0));
        assertEquals(jine, Yunxing.sp("shouzu_tongji").getInt(yue, 0));
        assertEquals(jine, Yunxing.sp("jine").getInt(ri, 0));
    }

    private ActivityController<liushuizhangdan> liushuizhangdan() throws Exception {
        // main must already be set by the caller; the me tab stays active afterwards, so a later
        // fanhui(main) can click me-page buttons directly.
        main.get().findViewById(R.id.mainTextView_me).performClick();
        main.get().findViewById(R.id.btn_caiwu_chakanliushui).performClick();
        return Yunxing.genzhe(liushuizhangdan.class);
    }

    @Test
    public void chakanLiushuizhangdan() throws Exception {
        ListView list = daishouzu();
        Yunxing.hang(list, hangHao(list, "收租")).findViewById(R.id.list_shouzu).performClick();
        ActivityController<shouzu> shouzu = Yunxing.genzhe(shouzu.class);
        feiyong(shouzu.get().findViewById(R.id.listview_shouzu_shoufeimoban), 0, "50");
        shouzu.get().findViewById(R.id.btn_shouzu_confirm).performClick();
        Yunxing.fanhui(main);

        ActivityController<liushuizhangdan> liushui = liushuizhangdan();
        Yunxing.shoudongZhangdan(liushui, "维修", "200", false);
        Yunxing.shoudongZhangdan(liushui, "车位租金", "500", true);
        // A non-integer amount is rejected with a toast and adds no bill, which is why the ledger
        // has three rows.
        Yunxing.shoudongZhangdan(liushui, "押金", "12.5", true);
        assertEquals("请填写整数金额", ShadowToast.getTextOfLatestToast());
        ListView zhangdan = liushui.get().findViewById(R.id.listview_liushuizhangdan);
        assertEquals(3, zhangdan.getAdapter().getCount());
        // Newest first: the last valid manual bill is at row 0, the expense at row 1, and the rent
        // bill at row 2.
        View zuixin = Yunxing.hang(zhangdan, 0);
        assertEquals("车位租金", Yunxing.wenzi(zuixin, R.id.list_liushui_title));
        assertEquals("+500元", Yunxing.wenzi(zuixin, R.id.list_liushui_jine));
        assertEquals("-200元", Yunxing.wenzi(Yunxing.hang(zhangdan, 1), R.id.list_liushui_jine));
        assertEquals("阳光小区: 101", Yunxing.wenzi(Yunxing.hang(zhangdan, 2), R.id.list_liushui_title));

        // 收租账单的详情有收费项目
        zhangdan.performItemClick(Yunxing.hang(zhangdan, 2), 2, 2);
        ActivityController<liushuizhangdan_xiangqing> xiangqing = Yunxing.genzhe(liushuizhangdan_xiangqing.class);
        // The detail total is 1000 rent + 50 on the first item = 1050, and the detail list repeats
        // the five template items with their values.
        assertEquals("+1050", Yunxing.wenzi(xiangqing.get(), R.id.liushuizhangdan_xiangqing_zongjine));
        ListView xiangmu = xiangqing.get().findViewById(R.id.lv_liushuizhangdan_xiangqing);
        assertEquals(5, xiangmu.getAdapter().getCount());
        assertEquals("水费", Yunxing.wenzi(Yunxing.hang(xiangmu, 0), R.id.list_shoufeimoban_Title_tv_xiangqing));
        assertEquals("50", Yunxing.wenzi(Yunxing.hang(xiangmu, 0), R.id.list_shoufeimoban_vaule_tv_xiangqing));

        // 删除手动添加的支出账单
        Yunxing.fanhui(liushui);
        // The ListView found before the detail screen opened is reused to open row 1, the expense
        // bill.
        zhangdan.performItemClick(Yunxing.hang(zhangdan, 1), 1, 1);
        xiangqing = Yunxing.genzhe(liushuizhangdan_xiangqing.class);
        assertEquals("维修", Yunxing.wenzi(xiangqing.get(), R.id.liushuizhangdan_xiangqing_name));
        xiangqing.get().findViewById(R.id.liushuizhangdan_xiangqing_delete).performClick();
        Yunxing.dianji(ShadowDialog.getLatestDialog(), DialogInterface.BUTTON_POSITIVE);
        Yunxing.fanhui(liushui);
        // After the deletion the list is looked up again; it has two rows, with the income bill
        // above the rent bill.
        zhangdan = liushui.get().findViewById(R.id.listview_liushuizhangdan);
        assertEquals(2, zhangdan.getAdapter().getCount());
        assertEquals("车位租金", Yunxing.wenzi(Yunxing.hang(zhangdan, 0), R.id.list_liushui_title));
        assertEquals("阳光小区: 101", Yunxing.wenzi(Yunxing.hang(zhangdan, 1), R.id.list_liushui_title));
    }

    @Test
    public void lishitongji() throws Exception {
        main = Yunxing.zhujiemian();
        main.get().findViewById(R.id.mainTextView_me).performClick();
        main.get().findViewById(R.id.btn_caiwu_chakantongji).performClick();
        ActivityController<lishitongji> tongji = Yunxing.genzhe(lishitongji.class);
        // With no bills, the empty-state text is VISIBLE.
        assertEquals(View.VISIBLE, tongji.get().findViewById(R.id.lishitongji_tv_wujilu).getVisibility());

        ActivityController<liushuizhangdan> liushui = liushuizhangdan();
        Yunxing.shoudongZhangdan(liushui, "车位租金", "500", true);
        Yunxing.shoudongZhangdan(liushui, "停车费", "300", true);
        Yunxing.fanhui(main);
        // The me tab is still active from liushuizhangdan(), so the statistics button can be
        // clicked at once. The new list has a year row and a month row indented by four spaces,
        // each showing 500 + 300 = 800.
        main.get().findViewById(R.id.btn_caiwu_chakantongji).performClick();
        tongji = Yunxing.genzhe(lishitongji.class);
        ListView list = tongji.get().findViewById(R.id.lv_lishitongji_lishijine);
        assertEquals(2, list.getAdapter().getCount());
        assertEquals(nian, Yunxing.wenzi(Yunxing.hang(list, 0), R.id.list_lishitongji_Title));
        assertEquals("800元", Yunxing.wenzi(Yunxing.hang(list, 0), R.id.list_lishitongji_jine));
        assertEquals("    " + yue, Yunxing.wenzi(Yunxing.hang(list, 1), R.id.list_lishitongji_Title));
        assertEquals("800元", Yunxing.wenzi(Yunxing.hang(list, 1), R.id.list_lishitongji_jine));
    }
}
