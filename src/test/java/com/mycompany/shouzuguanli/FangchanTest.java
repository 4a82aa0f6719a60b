/*
 * Robolectric tests for groups, run through the Yunxing helpers on the main screen. They check the
 * stored 'fangchan_list' string and the list rows. They cover rejecting empty and duplicate names,
 * deleting a group with all its houses and counters, and searching within one group or across
 * groups.
 */
package com.mycompany.shouzuguanli;

import static org.junit.Assert.assertEquals;

import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** 房源组: 添加, 删除, 搜索 */
@RunWith(RobolectricTestRunner.class)
public class FangchanTest {
    @Test
    public void tianjiaFangchan() throws Exception {
        ActivityController<MainActivity> main = Yunxing.zhujiemian();
        Yunxing.tianjiaFangchan(main, "阳光小区");
        Yunxing.tianjiaFangchan(main, "幸福公寓");
        // Names are stored in adding order, joined by &&&.
        assertEquals("阳光小区&&&幸福公寓", Yunxing.sp("default").getString("fangchan_list", ""));
        ListView list = main.get().findViewById(R.id.draglistview_fc);
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("幸福公寓", Yunxing.wenzi(Yunxing.hang(list, 1), R.id.tv_name));

        // 空名称和重复名称不加
        for (String mingcheng : new String[] {"", "阳光小区"}) {
            // Each rejected name opens a fresh add screen, and the toast names the reason.
            main.get().findViewById(R.id.btn_addfc).performClick();
            ActivityController<add_fc> add = Yunxing.genzhe(add_fc.class);
            ((EditText) add.get().findViewById(R.id.add_fc_ed_name)).setText(mingcheng);
            add.get().findViewById(R.id.add_fc_btn_add).performClick();
            assertEquals(mingcheng.isEmpty() ? "请先填写房源组名称" : "房源组名称已存在,请换个名称", ShadowToast.getTextOfLatestToast());
        }
        // The stored list is unchanged after both rejections.
        assertEquals("阳光小区&&&幸福公寓", Yunxing.sp("default").getString("fangchan_list", ""));
    }

    @Test
    public void shanchuFangchan() throws Exception {
        ActivityController<MainActivity> main = Yunxing.zhujiemian();
        Yunxing.tianjiaFangchan(main, "阳光小区");
        Yunxing.tianjiaFangchan(main, "幸福公寓");
        ActivityController<fygl> fygl = Yunxing.dakaiFangchan(main, 0);
        // 阳光小区 gets a let house 101 and a vacant house 102. 幸福公寓 gets a let house 201.
        Yunxing.chuzuFangyuan(fygl, "101");
        Yunxing.fanhui(fygl);
        Yunxing.tianjiaFangyuan(fygl, "102", 0, "1200", "2400");
        Yunxing.chuzuFangyuan(Yunxing.dakaiFangchan(main, 1), "201");
        Yunxing.fanhui(main);
        assertEquals("阳光小区&&101&&&幸福公寓&&201", Yunxing.sp("fangyuan_yichuzu").getString("yichuzu_list", ""));

        ListView list = main.get().findViewById(R.id.draglistview_fc);
        Yunxing.hang(list, 0).findViewById(R.id.tv_delete).performClick();
        // Deleting needs confirmation in a dialog.
        Yunxing.dianji(ShadowDialog.getLatestDialog(), DialogInterface.BUTTON_POSITIVE);

        // The group's house list, house details and per-group count are cleared. The global totals
        // keep only house 201: one house and no vacant ones.
        assertEquals("幸福公寓", Yunxing.sp("default").getString("fangchan_list", ""));
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("", Yunxing.sp("fangyuan").getString("阳光小区", ""));
        assertEquals("", Yunxing.sp("fangyuanxx").getString("阳光小区101zhuangtai", ""));
        assertEquals(0, Yunxing.sp("fangyuanxx").getInt("阳光小区zongfangyuanshu", 0));
        assertEquals(1, Yunxing.sp("default").getInt("zongfangyuanshu", 0));
        assertEquals(0, Yunxing.sp("default").getInt("kongzhifangyuanshu", 0));
        assertEquals("所有房源数\n1", Yunxing.wenzi(main.get(), R.id.tv_fcgl_zongshu));
        // Let entries for the deleted group are removed, while other groups' entries stay.
        assertEquals("幸福公寓&&201", Yunxing.sp("fangyuan_yichuzu").getString("yichuzu_list", ""));

        // 待收租列表只剩另一组的房源
        main.get().findViewById(R.id.mainTextView_daishouzu).performClick();
        ListView shouzu = main.get().findViewById(R.id.shouzu_list);
        // All four pending rows belong to the remaining group, so none refer to the deleted one.
        assertEquals(4, shouzu.getAdapter().getCount());
        for (int i = 0; i < 4; i++) {
            assertEquals("幸福公寓", ((List_content) shouzu.getAdapter().getItem(i)).getfangchan());
        }
    }

    @Test
    public void sousuo() throws Exception {
        ActivityController<MainActivity> main = Yunxing.zhujiemian();
        Yunxing.tianjiaFangchan(main, "阳光小区");
        Yunxing.tianjiaFangchan(main, "幸福公寓");
        Yunxing.tianjiaFangyuan(Yunxing.dakaiFangchan(main, 1), "201", 0, "1000", "2000");
        ActivityController<fygl> fygl = Yunxing.dakaiFangchan(main, 0);
        Yunxing.tianjiaFangyuan(fygl, "101", 0, "1000", "2000");
        Yunxing.tianjiaFangyuan(fygl, "102", 0, "1000", "2000");

        // 组内搜索
        fygl.get().findViewById(R.id.fygl_btn_search).performClick();
        // In-group search for "10" matches 101 and 102 but not 201, which is in the other group.
        // Results are read right after the text is set, with no button press.
        ActivityController<fygl_search> zunei = Yunxing.genzhe(fygl_search.class);
        ((EditText) zunei.get().findViewById(R.id.fygl_search_ed)).setText("10");
        ListView jieguo = zunei.get().findViewById(R.id.lv_fygl_search);
        assertEquals(2, jieguo.getAdapter().getCount());
        assertEquals("102", Yunxing.wenzi(Yunxing.hang(jieguo, 1), R.id.list_search_Title));
        // Each result shows the house status next to its name.
        assertEquals("空置", Yunxing.wenzi(Yunxing.hang(jieguo, 1), R.id.list_search_zhuangtai));

        // 全局搜索, 打开一个结果
        Yunxing.fanhui(main);
        // Global search for "01" matches 101 and 201. Its titles are prefixed with the group name.
        main.get().findViewById(R.id.btn_fygl_fragment_quanju_search).performClick();
        ActivityController<fygl_search> quanju = Yunxing.genzhe(fygl_search.class);
        ((EditText) quanju.get().findViewById(R.id.fygl_search_ed)).setText("01");
        jieguo = quanju.get().findViewById(R.id.lv_fygl_search);
        assertEquals(2, jieguo.getAdapter().getCount());
        assertEquals("幸福公寓: 201", Yunxing.wenzi(Yunxing.hang(jieguo, 1), R.id.list_search_Title));
        // Opening a result opens the fycz screen for that house, with the group and house in the
        // title.
        jieguo.performItemClick(Yunxing.hang(jieguo, 1), 1, 1);
        ActivityController<fycz> fycz = Yunxing.genzhe(fycz.class);
        assertEquals("201", Yunxing.wenzi(fycz.get(), R.id.fycz_tv_fymc));
        assertEquals("房源: 幸福公寓: 201", fycz.get().getTitle().toString());
    }
}
