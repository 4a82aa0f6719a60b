/*
 * Robolectric tests for houses inside one group, run through the Yunxing helpers. Values are
 * checked in 'fangyuan' (the house list per group), 'fangyuanxx' (per-house fields keyed by group
 * plus house name) and the counters in 'default'. Editing can rename a house. The tests check that
 * stored fields, the let list and the deposit move to the new name and that the old keys are
 * cleared.
 */
package com.mycompany.shouzuguanli;

import static org.junit.Assert.assertEquals;

import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.widget.EditText;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** 房源: 添加, 查看和编辑 (含改名), 删除 */
@RunWith(RobolectricTestRunner.class)
public class FangyuanTest {
    private ActivityController<MainActivity> main;
    private ActivityController<fygl> fygl;

    /**
     * Sets up the main screen and one group and opens it. The controllers are kept in fields for
     * later navigation.
     */
    private void zuFangchan() throws Exception {
        main = Yunxing.zhujiemian();
        Yunxing.tianjiaFangchan(main, "阳光小区");
        fygl = Yunxing.dakaiFangchan(main, 0);
    }

    @Test
    public void tianjiaFangyuan() throws Exception {
        zuFangchan();
        // Type index 1 is stored as 写字楼. The two trailing values fill the optional fields.
        Yunxing.tianjiaFangyuan(fygl, "101", 1, "1000", "2000", "80", "10");
        Yunxing.tianjiaFangyuan(fygl, "102", 0, "1200", "2400", "60");

        ListView list = fygl.get().findViewById(R.id.draglistview_fy);
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("101", Yunxing.wenzi(Yunxing.hang(list, 0), R.id.tv_name_fygl));
        // A new house starts as 空置, and both house and vacant counts rise.
        assertEquals("空置", Yunxing.wenzi(Yunxing.hang(list, 0), R.id.tv_name_czzt));
        assertEquals("房源数\n2", Yunxing.wenzi(fygl.get(), R.id.tv_fygl_zongshu));
        assertEquals("空置数\n2", Yunxing.wenzi(fygl.get(), R.id.tv_fygl_kongzhishu));
        SharedPreferences xx = Yunxing.sp("fangyuanxx");
        assertEquals("写字楼", xx.getString("阳光小区101type", ""));
        assertEquals("1000", xx.getString("阳光小区101yuezujin", ""));
        assertEquals("2000", xx.getString("阳光小区101yajin", ""));
        // The stored templates are the default residential ones even for type 写字楼.
        assertEquals("默认住宅收费模版", xx.getString("阳光小区101shoufeimoban", ""));
        assertEquals("默认住宅选填信息模版", xx.getString("阳光小区101xuantianmoban", ""));
        assertEquals("80&&10", xx.getString("阳光小区101xuantian_vaule", ""));
        // A single optional value is stored as "60&&", keeping the empty second slot.
        assertEquals("60&&", xx.getString("阳光小区102xuantian_vaule", ""));
        assertEquals(2, Yunxing.sp("default").getInt("zongfangyuanshu", 0));
        assertEquals(2, Yunxing.sp("default").getInt("kongzhifangyuanshu", 0));

        // 重复的名称不加
        fygl.get().findViewById(R.id.btn_addfy).performClick();
        ActivityController<add_fy> add = Yunxing.genzhe(add_fy.class);
        Yunxing.tianxie(add.get(), "101", 0, "1", "1");
        add.get().findViewById(R.id.add_fy_btn_add).performClick();
        // A duplicate name is refused and the list keeps 101&&&102.
        assertEquals("房源名称已存在,请换个名称", ShadowToast.getTextOfLatestToast());
        assertEquals("101&&&102", Yunxing.sp("fangyuan").getString("阳光小区", ""));
    }

    @Test
    public void chakanHeBianji() throws Exception {
        zuFangchan();
        Yunxing.tianjiaFangyuan(fygl, "101", 1, "1000", "2000", "80", "10");
        Yunxing.tianjiaFangyuan(fygl, "102", 0, "1200", "2400");
        ActivityController<fycz> fycz = Yunxing.dakaiFangyuan(fygl, 0);
        fycz.get().findViewById(R.id.fycz_btn_fyxxxx).performClick();
        ActivityController<fyxx> fyxx = Yunxing.genzhe(fyxx.class);
        assertEquals("阳光小区", Yunxing.wenzi(fyxx.get(), R.id.fyxx_tv_fyzmc));
        assertEquals("101", Yunxing.wenzi(fyxx.get(), R.id.fyxx_tv_fymc));
        assertEquals("写字楼", Yunxing.wenzi(fyxx.get(), R.id.fyxx_tv_fylx));
        ListView xuantian = fyxx.get().findViewById(R.id.listview_xuantian_xiangqing);
        // Row 1 of the optional fields is 公摊面积 with the value 10 entered when the house was added.
        assertEquals("公摊面积", Yunxing.wenzi(Yunxing.hang(xuantian, 1), R.id.list_xuantian_Title_tv_xiangqing));
        assertEquals("10", Yunxing.wenzi(Yunxing.hang(xuantian, 1), R.id.list_xuantian_vaule_tv_xiangqing));

        fyxx.get().findViewById(R.id.fyxx_btn_edit).performClick();
        ActivityController<add_fy> bianji = Yunxing.genzhe(add_fy.class);
        // The edit screen reuses add_fy with the title 编辑房源, a 保存 button and the current values
        // filled in.
        assertEquals("编辑房源", bianji.get().getTitle().toString());
        assertEquals("保存", Yunxing.wenzi(bianji.get(), R.id.add_fy_btn_add));
        assertEquals("1000", Yunxing.wenzi(bianji.get(), R.id.add_fy_ed_yuezujin));
        ListView bianjiXuantian = bianji.get().findViewById(R.id.listview_xuantian);
        assertEquals("80", Yunxing.wenzi(Yunxing.hang(bianjiXuantian, 0), R.id.list_xuantian_vaule_ed));
        Yunxing.tianxie(bianji.get(), "103", 2, "1100", "2100", "85", "12");
        bianji.get().findViewById(R.id.add_fy_btn_add).performClick();

        // Renaming 101 to 103 removes the old name and appends the new one, so the list becomes
        // 102&&&103.
        assertEquals("102&&&103", Yunxing.sp("fangyuan").getString("阳光小区", ""));
        SharedPreferences xx = Yunxing.sp("fangyuanxx");
        assertEquals("商铺", xx.getString("阳光小区103type", ""));
        assertEquals("1100", xx.getString("阳光小区103yuezujin", ""));
        assertEquals("85&&12", xx.getString("阳光小区103xuantian_vaule", ""));
        assertEquals("空置", xx.getString("阳光小区103zhuangtai", ""));
        // The renamed house keeps its vacant status under the new keys, and the old keys are
        // cleared.
        assertEquals("", xx.getString("阳光小区101zhuangtai", ""));
        Yunxing.fanhui(fyxx);
        // Returning refreshes the detail screen and then the house screen with the edited values.
        assertEquals("85", Yunxing.wenzi(Yunxing.hang(xuantian, 0), R.id.list_xuantian_vaule_tv_xiangqing));
        Yunxing.fanhui(fycz);
        assertEquals("103", Yunxing.wenzi(fycz.get(), R.id.fycz_tv_fymc));
        assertEquals("1100", Yunxing.wenzi(fycz.get(), R.id.fycz_tv_yuezujin));

        // 没有选填值的房源 (模版在它添加之后才有项目) 编辑时, 选填项是空的, 不是上一个房源的值
        xx.edit().putString("阳光小区102xuantian_vaule", "").commit();
        Yunxing.fanhui(fygl);
        // Row 0 is now 102, because the rename moved 103 to the end of the list.
        Yunxing.dakaiFangyuan(fygl, 0).get().findViewById(R.id.fycz_btn_fyxxxx).performClick();
        Yunxing.genzhe(fyxx.class).get().findViewById(R.id.fyxx_btn_edit).performClick();
        bianjiXuantian = Yunxing.genzhe(add_fy.class).get().findViewById(R.id.listview_xuantian);
        // With its stored values blanked, the edit screen shows an empty field.
        assertEquals("", Yunxing.wenzi(Yunxing.hang(bianjiXuantian, 0), R.id.list_xuantian_vaule_ed));
    }

    /** 改名已出租的房源: 已出租列表换成新名称, 约定押金随之迁移, 收回时押金总额正确减少 */
    @Test
    public void gaimingYichuzu() throws Exception {
        zuFangchan();
        ActivityController<fycz> fycz = Yunxing.chuzuFangyuan(fygl, "101");
        // Letting house 101 adds its 2000 deposit to the total.
        assertEquals(2000, Yunxing.sp("jine").getInt("押金总额", 0));
        gaiming(fycz, "103");
        assertEquals("阳光小区&&103", Yunxing.sp("fangyuan_yichuzu").getString("yichuzu_list", ""));
        assertEquals("2000", Yunxing.sp("fangyuanxx").getString("阳光小区103chuzu_yajin", ""));
        fycz.get().findViewById(R.id.fycz_btn_czfy).performClick();
        Yunxing.dianji(ShadowDialog.getLatestDialog(), DialogInterface.BUTTON_POSITIVE);
        // Reclaiming under the new name subtracts the moved deposit, which brings the total back
        // to 0.
        assertEquals(0, Yunxing.sp("jine").getInt("押金总额", 0));
        assertEquals("", Yunxing.sp("fangyuan_yichuzu").getString("yichuzu_list", ""));

        // 已出租列表为空时改名, 列表只有这一条
        ActivityController<fycz> fycz2 = Yunxing.chuzuFangyuan(fygl, "104");
        // The let list is emptied by hand before the rename, to cover a rename with no existing
        // entry.
        Yunxing.sp("fangyuan_yichuzu").edit().putString("yichuzu_list", "").commit();
        gaiming(fycz2, "105");
        assertEquals("阳光小区&&105", Yunxing.sp("fangyuan_yichuzu").getString("yichuzu_list", ""));
    }

    /**
     * Goes from the house screen to details and then edit, sets the new name, saves, and returns
     * through each screen so it refreshes.
     */
    private void gaiming(ActivityController<fycz> fycz, String xinming) throws Exception {
        fycz.get().findViewById(R.id.fycz_btn_fyxxxx).performClick();
        ActivityController<fyxx> fyxx = Yunxing.genzhe(fyxx.class);
        fyxx.get().findViewById(R.id.fyxx_btn_edit).performClick();
        ActivityController<add_fy> bianji = Yunxing.genzhe(add_fy.class);
        ((EditText) bianji.get().findViewById(R.id.add_fy_ed_name)).setText(xinming);
        bianji.get().findViewById(R.id.add_fy_btn_add).performClick();
        Yunxing.fanhui(fyxx);
        Yunxing.fanhui(fycz);
    }

    @Test
    public void shanchuFangyuan() throws Exception {
        zuFangchan();
        // House 101 is let and house 102 is vacant, so the delete covers a let house.
        Yunxing.chuzuFangyuan(fygl, "101");
        Yunxing.fanhui(fygl);
        Yunxing.tianjiaFangyuan(fygl, "102", 0, "1200", "2400");
        ListView list = fygl.get().findViewById(R.id.draglistview_fy);
        Yunxing.hang(list, 0).findViewById(R.id.tv_delete_fygl).performClick();
        // Deleting row 0 needs confirmation.
        Yunxing.dianji(ShadowDialog.getLatestDialog(), DialogInterface.BUTTON_POSITIVE);

        // The deleted house leaves the list, its details and the let list. The group and global
        // counters drop to one house, which is vacant.
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("102", Yunxing.sp("fangyuan").getString("阳光小区", ""));
        assertEquals("", Yunxing.sp("fangyuanxx").getString("阳光小区101zhuangtai", ""));
        assertEquals("", Yunxing.sp("fangyuan_yichuzu").getString("yichuzu_list", ""));
        assertEquals("房源数\n1", Yunxing.wenzi(fygl.get(), R.id.tv_fygl_zongshu));
        assertEquals("空置数\n1", Yunxing.wenzi(fygl.get(), R.id.tv_fygl_kongzhishu));
        assertEquals(1, Yunxing.sp("default").getInt("zongfangyuanshu", 0));
        assertEquals(1, Yunxing.sp("default").getInt("kongzhifangyuanshu", 0));
    }
}
