/*
 * Robolectric tests that drive the tenant and letting screens through the Yunxing helpers. They
 * check both the visible text and the values stored in SharedPreferences. Each test builds a fresh
 * group 阳光小区 with one or more houses, opens a fycz screen, adds tenants, lets the house and often
 * reclaims it. Per-house keys are the group name, the house name and a field joined together, so
 * 阳光小区101zhuangtai holds the status of house 101. The main and fygl fields keep the controllers so
 * later steps can navigate back.
 */
package com.mycompany.shouzuguanli;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.robolectric.Shadows.shadowOf;

/** 租客和出租: 租客, 出租, 收租日期列表, 收回, 以及收租日期的计算 */
@RunWith(RobolectricTestRunner.class)
public class ChuzuTest {
    private ActivityController<MainActivity> main;
    private ActivityController<fygl> fygl;

    /**
     * Builds the fixture: the main screen, one group, each named house added with the arguments 0,
     * "1000" and "2000", and then the first house opened. The controllers go into fields because
     * tests later return to them with fanhui.
     */
    private ActivityController<fycz> fangyuan(String... mingcheng) throws Exception {
        main = Yunxing.zhujiemian();
        Yunxing.tianjiaFangchan(main, "阳光小区");
        fygl = Yunxing.dakaiFangchan(main, 0);
        for (String m : mingcheng) {
            Yunxing.tianjiaFangyuan(fygl, m, 0, "1000", "2000");
        }
        return Yunxing.dakaiFangyuan(fygl, 0);
    }

    @Test
    public void zuke() throws Exception {
        fycz f = fangyuan("101").get();
        // Letting is refused while the house has no tenant.
        f.findViewById(R.id.fycz_btn_czfy).performClick();
        assertEquals("请先添加至少一位租客", ShadowToast.getTextOfLatestToast());

        Yunxing.tianjiaZuke(f, "张三", "13800000000");
        Yunxing.tianjiaZuke(f, "李四", "13900000000");
        // An empty name is rejected, and so is a repeated name even with a different phone number.
        // Neither changes the stored list, which stays 张三&&&李四.
        Yunxing.tianjiaZuke(f, "", "13700000000");
        assertEquals("请将信息填写完整", ShadowToast.getTextOfLatestToast());
        Yunxing.tianjiaZuke(f, "张三", "13700000000");
        assertEquals("姓名已存在", ShadowToast.getTextOfLatestToast());
        assertEquals("张三&&&李四", Yunxing.sp("fangyuan_zuke").getString("阳光小区101", ""));
        // Phone numbers are keyed by group, house and tenant name together.
        assertEquals("13900000000", Yunxing.sp("fangyuan_zuke_tel").getString("阳光小区101李四", ""));
        ListView zuke = f.findViewById(R.id.zuke_list);
        assertEquals(2, zuke.getAdapter().getCount());
        // Row 1 is 李四, matching the order of the stored list.
        assertEquals("李四", Yunxing.wenzi(Yunxing.hang(zuke, 1), R.id.list_zuke_name));

        // 拨打电话
        Yunxing.hang(zuke, 1).findViewById(R.id.list_zuke_caozuo).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.zuke_caozuo_dialog_bodatel).performClick();
        Intent bohao = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // Dialling opens the dialer with a tel: URI and does not place the call directly.
        assertEquals(Intent.ACTION_DIAL, bohao.getAction());
        assertEquals("tel:13900000000", bohao.getDataString());

        // 删除租客
        ShadowDialog.getLatestDialog().findViewById(R.id.zuke_caozuo_dialog_delete).performClick();
        // Deleting needs confirmation. Afterwards the name leaves the list and the tenant's phone
        // key is cleared as well.
        Yunxing.dianji(ShadowDialog.getLatestDialog(), DialogInterface.BUTTON_POSITIVE);
        assertEquals("张三", Yunxing.sp("fangyuan_zuke").getString("阳光小区101", ""));
        assertEquals("", Yunxing.sp("fangyuan_zuke_tel").getString("阳光小区101李四", ""));
        // The list view is looked up again so the count comes from the refreshed adapter.
        assertEquals(1, ((ListView) f.findViewById(R.id.zuke_list)).getAdapter().getCount());
    }

    @Test
    public void chuzu() throws Exception {
        fycz f = fangyuan("101", "102").get();
        Yunxing.tianjiaZuke(f, "张三", "13800000000");
        // A term of zero years and zero months is refused.
        Yunxing.chuzu(f, 2025, 3, 10, 0, 0, 0, 1, "1000", "2000");
        assertEquals("出租时长的年和月不能都为0", ShadowToast.getTextOfLatestToast());
        // The rejected entry leaves a dialog showing, and it is dismissed before the next attempt.
        ShadowDialog.getLatestDialog().dismiss();

        Yunxing.chuzu(f, 2025, 3, 10, 1, 0, 0, 3, "1100", "12.5");
        // A deposit of 12.5 is refused because rent and deposit must be whole numbers. The status
        // is still 空置, so nothing was stored.
        assertEquals("月租金和押金请填写整数", ShadowToast.getTextOfLatestToast());
        assertEquals("空置", Yunxing.sp("fangyuanxx").getString("阳光小区101zhuangtai", ""));
        ShadowDialog.getLatestDialog().dismiss();

        // Worked case: start 2025-3-10, a one-year term and three months paid ahead, with rent
        // 1100. The expected values place three other-fee dates on the 10th of April to June. The
        // first unpaid rent is due 2025-6-10, followed by nine monthly dates up to 2026-2-10. The
        // lease ends 2026-3-10.
        Yunxing.chuzu(f, 2025, 3, 10, 1, 0, 0, 3, "1100", "2000");
        SharedPreferences xx = Yunxing.sp("fangyuanxx");
        assertEquals("2025-4-10&&&2025-5-10&&&2025-6-10", xx.getString("阳光小区101qitafeiyong_time_list", ""));
        assertEquals("2025-6-10&&&2025-7-10&&&2025-8-10&&&2025-9-10&&&2025-10-10&&&2025-11-10&&&2025-12-10"
                + "&&&2026-1-10&&&2026-2-10", xx.getString("阳光小区101shouzutime_list", ""));
        // The end date is stored as year&&month&&day&&, with a trailing separator.
        assertEquals("2026&&3&&10&&", xx.getString("阳光小区101daoqiriqi", ""));
        assertEquals("已出租", xx.getString("阳光小区101zhuangtai", ""));
        assertEquals("1100", xx.getString("阳光小区101chuzu_yuezujin", ""));
        assertEquals("已出租", Yunxing.wenzi(f, R.id.fycz_tv_fyzt));
        assertEquals("收回房源", Yunxing.wenzi(f, R.id.fycz_btn_czfy));
        assertEquals("2025年3月10日至2026年3月10日", Yunxing.wenzi(f, R.id.fycz_tv_dqrq));
        assertEquals("1年0个月", Yunxing.wenzi(f, R.id.fycz_tv_czsc));
        assertEquals("2025年6月10日", Yunxing.wenzi(f, R.id.fycz_tv_xcszrq));
        // The per-group vacant count lives in fangyuanxx under the group name: two houses with one
        // let gives 1.
        assertEquals(1, xx.getInt("阳光小区kongzhifangyuanshu", 0));

        Yunxing.fanhui(fygl);
        fycz f2 = Yunxing.dakaiFangyuan(fygl, 1).get();
        Yunxing.tianjiaZuke(f2, "李四", "13900000000");
        // The second house gets a six-month term and a 2400 deposit.
        Yunxing.chuzu(f2, 2025, 5, 1, 0, 6, 0, 2, "1200", "2400");
        // Let houses are stored as group&&house and joined by &&&, in the order they were let.
        assertEquals("阳光小区&&101&&&阳光小区&&102", Yunxing.sp("fangyuan_yichuzu").getString("yichuzu_list", ""));
        // The deposit total adds both deposits: 2000 + 2400 = 4400.
        assertEquals(4400, Yunxing.sp("jine").getInt("押金总额", 0));
        // The global vacant count in default drops to 0 once both houses are let.
        assertEquals(0, Yunxing.sp("default").getInt("kongzhifangyuanshu", 0));
        Yunxing.fanhui(fygl);
        // The group screen's row for the second house now shows its status.
        assertEquals("已出租", Yunxing.wenzi(Yunxing.hang(fygl.get().findViewById(R.id.draglistview_fy), 1), R.id.tv_name_czzt));
        // 再打开时显示约定的月租金
        assertEquals("1100", Yunxing.wenzi(Yunxing.dakaiFangyuan(fygl, 0).get(), R.id.fycz_tv_yuezujin));
    }

    /** 收租日期和收其他费用日期: 短租期, 整年租期, 跨年的租期 */
    @Test
    public void shouzuriqi() throws Exception {
        // Each case lets house 101, checks the stored dates and then reclaims the house, so one
        // house serves every case.
        fycz f = fangyuan("101").get();
        Yunxing.tianjiaZuke(f, "张三", "13800000000");
        // A five-month term with two months paid ahead gives two other-fee dates, then three rent
        // dates from 2025-5-10, ending 2025-8-10.
        jiancha(f, new int[] {2025, 3, 10, 0, 5, 0, 2}, "2025-4-10&&&2025-5-10",
                "2025-5-10&&&2025-6-10&&&2025-7-10", "2025&&8&&10&&");
        // A two-year term with one year paid gives twelve rent dates from 2025-12-10 to
        // 2026-11-10. null skips the other-fee check.
        jiancha(f, new int[] {2024, 12, 10, 2, 0, 1, 0}, null,
                "2025-12-10&&&2026-1-10&&&2026-2-10&&&2026-3-10&&&2026-4-10&&&2026-5-10&&&2026-6-10&&&2026-7-10"
                        + "&&&2026-8-10&&&2026-9-10&&&2026-10-10&&&2026-11-10", "2026&&12&&10&&");
        // One year and six months with one year paid leaves six rent dates, ending 2026-6-10.
        jiancha(f, new int[] {2024, 12, 10, 1, 6, 1, 0}, null,
                "2025-12-10&&&2026-1-10&&&2026-2-10&&&2026-3-10&&&2026-4-10&&&2026-5-10", "2026&&6&&10&&");
        // A term that crosses the year end: four months from 2024-11-10 with one paid gives rent
        // dates from 2024-12-10 to 2025-2-10.
        jiancha(f, new int[] {2024, 11, 10, 0, 4, 0, 1}, "2024-12-10",
                "2024-12-10&&&2025-1-10&&&2025-2-10", "2025&&3&&10&&");
    }

    /** 出租, 检查日期, 再收回, 房源又可出租 */
    private void jiancha(fycz f, int[] c, String qitafeiyong, String shouzu, String daoqi) throws Exception {
        // The array reads as start year, month and day, then the term and the prepaid years and
        // months, as the expected lists in each case show.
        Yunxing.chuzu(f, c[0], c[1], c[2], c[3], c[4], c[5], c[6], "1000", "2000");
        SharedPreferences xx = Yunxing.sp("fangyuanxx");
        if (qitafeiyong != null) {
            assertEquals(qitafeiyong, xx.getString("阳光小区101qitafeiyong_time_list", ""));
        }
        assertEquals(shouzu, xx.getString("阳光小区101shouzutime_list", ""));
        assertEquals(daoqi, xx.getString("阳光小区101daoqiriqi", ""));
        // Reclaiming with confirmation returns the house to vacant so the next case can let it
        // again.
        f.findViewById(R.id.fycz_btn_czfy).performClick();
        Yunxing.dianji(ShadowDialog.getLatestDialog(), DialogInterface.BUTTON_POSITIVE);
    }

    @Test
    public void shouzuriqiliebiao() throws Exception {
        fycz f = fangyuan("101").get();
        // Before any letting, the date list screen is not opened and a toast is shown instead.
        f.findViewById(R.id.fycz_btn_szrqlb).performClick();
        assertEquals("当前该房源没有待收租日期", ShadowToast.getTextOfLatestToast());
        Yunxing.tianjiaZuke(f, "张三", "13800000000");
        Yunxing.chuzu(f, 2025, 3, 10, 1, 0, 0, 3, "1000", "2000");

        f.findViewById(R.id.fycz_btn_szrqlb).performClick();
        ActivityController<shouzuriqiliebiao> liebiao = Yunxing.genzhe(shouzuriqiliebiao.class);
        // Twelve entries are three other-fee dates plus nine rent dates. The amount is 9 × 1000 =
        // 9000.
        assertEquals("一共有12条信息\n租金可收9000元", Yunxing.wenzi(liebiao.get(), R.id.tv_shouzuriqiliebiao));
        ListView list = liebiao.get().findViewById(R.id.lv_shouzuriqiliebiao);
        // Rows 0 to 2 are the other-fee dates. Row 3 is the first rent date, 2025-6-10, which
        // offers early collection.
        assertEquals("收其他费用", Yunxing.wenzi(Yunxing.hang(list, 0), R.id.list_shouzuriqiliebiao_tiqianshouzu));
        assertEquals("提前收租", Yunxing.wenzi(Yunxing.hang(list, 3), R.id.list_shouzuriqiliebiao_tiqianshouzu));

        // 提前收租 2025-6-10
        Yunxing.hang(list, 3).findViewById(R.id.list_shouzuriqiliebiao_tiqianshouzu).performClick();
        // Confirming the early collection opens the shouzu screen preset to that date.
        Yunxing.dianji(ShadowDialog.getLatestDialog(), DialogInterface.BUTTON_POSITIVE);
        ActivityController<shouzu> shouzu = Yunxing.genzhe(shouzu.class);
        assertEquals("2025-6-10", Yunxing.wenzi(shouzu.get(), R.id.tv_shouzu_yingdangshouzuriqi));
        shouzu.get().findViewById(R.id.btn_shouzu_confirm).performClick();
        // Returning to the list refreshes it, so the list view is looked up again.
        Yunxing.fanhui(liebiao);
        list = liebiao.get().findViewById(R.id.lv_shouzuriqiliebiao);
        assertEquals(11, list.getAdapter().getCount());
        // One rent date is gone: 11 entries and 8 × 1000 = 8000.
        assertEquals("一共有11条信息\n租金可收8000元", Yunxing.wenzi(liebiao.get(), R.id.tv_shouzuriqiliebiao));
        // The collected date is removed from the stored rent list.
        assertFalse(Yunxing.sp("fangyuanxx").getString("阳光小区101shouzutime_list", "").contains("2025-6-10"));
    }

    @Test
    public void shouhui() throws Exception {
        // 从房源操作收回
        ActivityController<fycz> c = fangyuan("101", "102");
        Yunxing.tianjiaZuke(c.get(), "张三", "13800000000");
        Yunxing.chuzu(c.get(), 2025, 3, 10, 1, 0, 0, 3, "1000", "2000");
        c.get().findViewById(R.id.fycz_btn_czfy).performClick();
        // Reclaiming from the house screen clears the rent dates, resets the labels and removes
        // the deposit from the total.
        Yunxing.dianji(ShadowDialog.getLatestDialog(), DialogInterface.BUTTON_POSITIVE);
        SharedPreferences xx = Yunxing.sp("fangyuanxx");
        assertEquals("空置", xx.getString("阳光小区101zhuangtai", ""));
        assertEquals("", xx.getString("阳光小区101shouzutime_list", ""));
        assertEquals("出租房源", Yunxing.wenzi(c.get(), R.id.fycz_btn_czfy));
        assertEquals("未出租", Yunxing.wenzi(c.get(), R.id.fycz_tv_dqrq));
        assertEquals(0, Yunxing.sp("jine").getInt("押金总额", 0));
        // Both houses are vacant again, so the global vacant count is back to 2.
        assertEquals(2, Yunxing.sp("default").getInt("kongzhifangyuanshu", 0));
        assertEquals("", Yunxing.sp("fangyuan_yichuzu").getString("yichuzu_list", ""));

        // 从待处理列表收回到期的房源: 14 个月前出租一年, 已付一年
        Yunxing.fanhui(fygl);
        fycz f2 = Yunxing.dakaiFangyuan(fygl, 1).get();
        Yunxing.tianjiaZuke(f2, "李四", "13900000000");
        int[] qishi = Yunxing.yueqian(14);
        // With a one-year term fully paid and started 14 months ago, the lease ended before today.
        Yunxing.chuzu(f2, qishi[0], qishi[1], 1, 1, 0, 1, 0, "1200", "2400");
        Yunxing.fanhui(main);
        main.get().findViewById(R.id.mainTextView_daishouzu).performClick();
        ListView shouzu = main.get().findViewById(R.id.shouzu_list);
        // The reclaim entry is expected as the last row of the pending list.
        int shouhui = shouzu.getAdapter().getCount() - 1;
        assertEquals("收回", ((List_content) shouzu.getAdapter().getItem(shouhui)).getType());
        Yunxing.hang(shouzu, shouhui).findViewById(R.id.list_shouzu).performClick();
        // Confirming the reclaim has the same stored effects as reclaiming from the house screen,
        // and it empties the pending list.
        Yunxing.dianji(ShadowDialog.getLatestDialog(), DialogInterface.BUTTON_POSITIVE);
        assertEquals("空置", xx.getString("阳光小区102zhuangtai", ""));
        assertEquals("", Yunxing.sp("fangyuan_yichuzu").getString("yichuzu_list", ""));
        assertEquals(0, Yunxing.sp("jine").getInt("押金总额", 0));
        assertEquals(2, Yunxing.sp("default").getInt("kongzhifangyuanshu", 0));
        assertEquals(0, ((ListView) main.get().findViewById(R.id.shouzu_list)).getAdapter().getCount());
    }
}
