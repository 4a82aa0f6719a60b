/*
 * Exercises the screens reached from the me tab of MainActivity: agreement pages, finance totals
 * and clipboard copying, the two template editors, backup and restore, version checking, the usage
 * list and the reward screen. The helper me() builds the main screen and opens the me tab only
 * when main is still null. It then clicks a button and returns, through Yunxing.genzhe, the
 * controller for the activity that click started. State is checked in SharedPreferences read
 * through Yunxing.sp, and dialogs and toasts are read from ShadowDialog and ShadowToast. For that
 * reason each check follows directly after the action that produced its dialog or toast.
 */
package com.mycompany.shouzuguanli;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileInputStream;
import java.nio.file.Files;

/** 财务与设置: 协议, 本页, 模版, 备份, 版本, 说明, 打赏 */
@RunWith(RobolectricTestRunner.class)
public class MeTest {
    /**
     * JUnit creates a new instance for each test method, so this is null when a test starts; a
     * test may set it itself before calling me().
     */
    private ActivityController<MainActivity> main;

    private <T extends Activity> ActivityController<T> me(int anniu, Class<T> jiemian) throws Exception {
        // Only the first call builds the main screen and opens the me tab. A test that assigns
        // main directly must click the me tab on its own, as the tests me and beifen do.
        if (main == null) {
            main = Yunxing.zhujiemian();
            main.get().findViewById(R.id.mainTextView_me).performClick();
        }
        // The click is expected to start an activity of class jiemian, which Yunxing.genzhe then
        // returns as a controller.
        main.get().findViewById(anniu).performClick();
        return Yunxing.genzhe(jiemian);
    }

    @Test
    public void xieyi() throws Exception {
        // The first-entry dialog has two links. Each link opens the same xieyi activity, with a
        // different URL loaded into its WebView, and getLastLoadedUrl on the shadow WebView shows
        // which one.
        ActivityController<? extends Activity> qidong = Yunxing.qidong();
        Dialog shouci = ShadowDialog.getShownDialogs().get(0);
        shouci.findViewById(R.id.shoujinjinru_tv_user_xieyi).performClick();
        ActivityController<xieyi> yonghu = Yunxing.genzhe(xieyi.class);
        assertEquals("用户使用协议", yonghu.get().getTitle().toString());
        assertEquals("http://updates.example/fdszgl/userpolicy.htm",
                shadowOf((WebView) yonghu.get().findViewById(R.id.xieyi_webview)).getLastLoadedUrl());
        shouci.findViewById(R.id.shoujinjinru_tv_yinsi_policy).performClick();
        assertEquals("http://updates.example/fdszgl/policy.htm",
                shadowOf((WebView) Yunxing.genzhe(xieyi.class).get().findViewById(R.id.xieyi_webview)).getLastLoadedUrl());

        // main is still null here, so me() builds a separate main screen; the controller from
        // qidong() above is not reused.
        ActivityController<xieyi> yinsi = me(R.id.btn_caiwu_yszc, xieyi.class);
        assertEquals("隐私政策", yinsi.get().getTitle().toString());
        assertEquals("http://updates.example/fdszgl/policy.htm",
                shadowOf((WebView) yinsi.get().findViewById(R.id.xieyi_webview)).getLastLoadedUrl());
    }

    @Test
    public void me() throws Exception {
        // main is assigned before me() is called, so me() reuses this setup and skips its own tab
        // click; that is why the me tab is clicked by hand next.
        main = Yunxing.yichuzu();
        main.get().findViewById(R.id.mainTextView_me).performClick();
        ActivityController<liushuizhangdan> liushui = me(R.id.btn_caiwu_chakanliushui, liushuizhangdan.class);
        Yunxing.shoudongZhangdan(liushui, "车位租金", "500", true);
        Yunxing.shoudongZhangdan(liushui, "停车费", "300", true);
        Yunxing.fanhui(main);
        // The deposit total comes from the Yunxing.yichuzu() setup. Today's income is the sum of
        // the two income bills just added: 500 + 300 = 800.
        assertEquals("押金总额:\n2000", Yunxing.wenzi(main.get(), R.id.caiwu_tv_yajinzonger));
        assertEquals("今日收入:\n800", Yunxing.wenzi(main.get(), R.id.caiwu_tv_jinrishouzu));

        ClipboardManager jianqieban = (ClipboardManager) main.get().getSystemService(Context.CLIPBOARD_SERVICE);
        // Both buttons open a dialog whose positive button copies the same text and shows a toast.
        // The clipboard is cleared before each click, so each pass proves that its own button did
        // the copy.
        for (int anniu : new int[] {R.id.btn_caiwu_lianxizuozhe, R.id.btn_caiwu_dashang}) {
            jianqieban.setText("");
            main.get().findViewById(anniu).performClick();
            Yunxing.dianji(ShadowDialog.getLatestDialog(), DialogInterface.BUTTON_POSITIVE);
            assertEquals("wx_demo_0001", jianqieban.getPrimaryClip().getItemAt(0).getText().toString());
            assertEquals("已复制", ShadowToast.getTextOfLatestToast());
        }
    }

    @Test
    public void shoufeimoban() throws Exception {
        // The fee templates and the optional-info templates go through the same flow in moban();
        // only ids, activity classes, preference names and the default template name differ.
        moban(R.id.btn_caiwu_setshoufeimoban, setshoufeimoban.class, Editshoufeimoban.class,
                R.id.editshoufeimoban_btn_addshoufeiitem, R.id.editshoufeimoban_btn_editmobanname,
                R.id.draglistview_editshoufeimoban, "shoufeimoban_list", "shoufeimoban", "默认住宅收费模版");
    }

    @Test
    public void xuantianxinximoban() throws Exception {
        moban(R.id.btn_caiwu_setfangyuanxuantianxinximoban, setfangyuanxuantianxinximoban.class,
                Editfangyuanxuantianxinximoban.class, R.id.editfangyuanxuantianxinximoban_btn_addshoufeiitem,
                R.id.editfangyuanxuantianxinximoban_btn_editmobanname, R.id.draglistview_editfangyuanxuantianxinximoban,
                "fangyuanxuantianxinxi_list", "fangyuanxuantianxinxi", "默认住宅选填信息模版");
    }

    /** 模版: 添加 (重名不加), 打开, 改名, 添加和删除项目, 删除模版 */
    private void moban(int anniu, Class<? extends Activity> liebiaoJiemian, Class<? extends Activity> bianjiJiemian,
                       int tianjiaXiangmu, int gaiming, int xiangmuLiebiao, String mobanLiebiao, String mobanNeirong,
                       String moren) throws Exception {
        ActivityController<? extends Activity> liebiao = me(anniu, liebiaoJiemian);
        // Both list screens use draglistview_setshoufeimoban and the same row ids, which is why
        // these ids are not parameters of moban().
        ListView mobanList = liebiao.get().findViewById(R.id.draglistview_setshoufeimoban);
        // Row 0 is the default template that the first launch writes.
        assertEquals(moren, Yunxing.wenzi(Yunxing.hang(mobanList, 0), R.id.tv_name_shoufeimoban_list));
        // A duplicate name only raises a toast and opens no editor; the new name that follows does
        // open the editor, which genzhe then fetches.
        shuru(liebiao.get().findViewById(R.id.btn_addmoban), moren);
        assertEquals("模版已存在", ShadowToast.getTextOfLatestToast());
        shuru(liebiao.get().findViewById(R.id.btn_addmoban), "商铺模版");
        ActivityController<? extends Activity> bianji = Yunxing.genzhe(bianjiJiemian);
        assertEquals("编辑模版: 商铺模版", bianji.get().getTitle().toString());

        shuru(bianji.get().findViewById(tianjiaXiangmu), "网费");
        shuru(bianji.get().findViewById(tianjiaXiangmu), "卫生费");
        // Items are appended in the order entered and stored under the template name in the
        // mobanNeirong file, joined with "&&&".
        assertEquals("网费&&&卫生费", Yunxing.sp(mobanNeirong).getString("商铺模版", ""));
        ListView xiangmu = bianji.get().findViewById(xiangmuLiebiao);
        // Deleting row 0 removes the first item, so only the second item remains.
        Yunxing.hang(xiangmu, 0).findViewById(R.id.tv_delete_edit_shoufeimoban).performClick();
        assertEquals("卫生费", Yunxing.sp(mobanNeirong).getString("商铺模版", ""));
        // Renaming changes the title, stores the items under the new key, and replaces the name in
        // the list kept in "default". The order is kept, with the default template first and the
        // renamed one second.
        shuru(bianji.get().findViewById(gaiming), "商铺新模版");
        assertEquals("编辑模版: 商铺新模版", bianji.get().getTitle().toString());
        assertEquals(moren + "&&&商铺新模版", Yunxing.sp("default").getString(mobanLiebiao, ""));
        assertEquals("卫生费", Yunxing.sp(mobanNeirong).getString("商铺新模版", ""));

        Yunxing.fanhui(liebiao);
        // The list is looked up again after returning before its rows are read; row 1 is the
        // renamed template, and clicking its name reopens the editor with that title.
        mobanList = liebiao.get().findViewById(R.id.draglistview_setshoufeimoban);
        Yunxing.hang(mobanList, 1).findViewById(R.id.tv_name_shoufeimoban_list).performClick();
        assertEquals("编辑模版: 商铺新模版", Yunxing.genzhe(bianjiJiemian).get().getTitle().toString());
        Yunxing.fanhui(liebiao);
        // Deletion needs a positive click in a confirmation dialog. Afterwards the list holds only
        // the default name, the deleted key reads as empty, and the adapter has one row.
        Yunxing.hang(mobanList, 1).findViewById(R.id.tv_delete_shoufeimoban_list).performClick();
        Yunxing.dianji(ShadowDialog.getLatestDialog(), DialogInterface.BUTTON_POSITIVE);
        assertEquals(moren, Yunxing.sp("default").getString(mobanLiebiao, ""));
        assertEquals("", Yunxing.sp(mobanNeirong).getString("商铺新模版", ""));
        assertEquals(1, ((ListView) liebiao.get().findViewById(R.id.draglistview_setshoufeimoban)).getAdapter().getCount());
    }

    /** 点按钮, 在弹出的输入框里输入并确定 */
    private void shuru(android.view.View anniu, String wenzi) throws Exception {
        // The click must open its dialog at once, so getLatestDialog returns that input dialog;
        // Yunxing.shuru fills it and the positive button confirms.
        anniu.performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        Yunxing.shuru(d, wenzi);
        Yunxing.dianji(d, DialogInterface.BUTTON_POSITIVE);
    }

    @Test
    public void beifen() throws Exception {
        main = Yunxing.zhujiemian();
        Yunxing.tianjiaFangchan(main, "阳光小区");
        main.get().findViewById(R.id.mainTextView_me).performClick();
        ActivityController<shujubeifen> beifen = me(R.id.btn_caiwu_beifenshuju, shujubeifen.class);
        // 备份文件写不成时不记时间
        File backup = new File(beifen.get().getExternalFilesDir(null), "backup.db");
        // mkdirs makes backup.db a directory, so writing the file fails; because the directory is
        // empty, delete() can remove it afterwards and let the next save succeed.
        backup.mkdirs();
        beifen.get().findViewById(R.id.shujubeifen_shangchuanshuju).performClick();
        assertEquals("保存失败", ShadowToast.getTextOfLatestToast());
        assertEquals("", Yunxing.sp("default").getString("beifen_shangcibeifentime", ""));
        backup.delete();

        beifen.get().findViewById(R.id.shujubeifen_shangchuanshuju).performClick();
        // A successful save leaves a non-empty file, and its absolute path appears in
        // yongduantongbu_shangci.
        assertTrue(backup.length() > 0);
        assertTrue(Yunxing.wenzi(beifen.get(), R.id.yongduantongbu_shangci).contains(backup.getAbsolutePath()));

        // A second project is added after the backup, so a restore can be told apart: the backup
        // holds only the first project.
        Yunxing.tianjiaFangchan(main, "幸福公寓");
        // 选的文件不是备份: 数据不动
        File bushi = new File(beifen.get().getCacheDir(), "bushi.db");
        // The file holds plain text, so loading it must fail and leave the current preferences,
        // which include the second project, unchanged.
        Files.write(bushi.toPath(), "不是备份".getBytes("UTF-8"));
        zairu(beifen, Uri.fromFile(bushi));
        assertEquals("载入失败", ShadowToast.getTextOfLatestToast());
        assertTrue(moren(beifen).contains("幸福公寓"));

        // Loading the real backup rewrites default.xml, so the first project is present and the
        // one added after the backup is gone.
        zairu(beifen, Uri.fromFile(backup));
        assertTrue(moren(beifen).contains("阳光小区"));
        assertFalse(moren(beifen).contains("幸福公寓"));

        // 文件选择器给的是 content 地址
        Uri neirong = Uri.parse("content://com.android.externalstorage.documents/document/backup.db");
        // The shadow ContentResolver serves the backup bytes for this content Uri, so the load
        // path that reads through the resolver is exercised.
        shadowOf(beifen.get().getContentResolver()).registerInputStream(neirong, new FileInputStream(backup));
        zairu(beifen, neirong);
        assertEquals("载入完毕,请重新启动软件", ShadowToast.getTextOfLatestToast());
    }

    /** 载入数据: 文件选择器选中 wenjian, 确定 */
    private void zairu(ActivityController<shujubeifen> beifen, Uri wenjian) throws Exception {
        // The load button must start an ACTION_GET_CONTENT activity. Its result is fed back with
        // the chosen Uri, and the confirmation dialog that follows is accepted.
        beifen.get().findViewById(R.id.shujubeifen_tongbushuju).performClick();
        Intent xuanze = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_GET_CONTENT, xuanze.getAction());
        shadowOf(beifen.get()).receiveResult(xuanze, Activity.RESULT_OK, new Intent().setData(wenjian));
        Yunxing.dianji(ShadowDialog.getLatestDialog(), DialogInterface.BUTTON_POSITIVE);
    }

    private String moren(ActivityController<shujubeifen> beifen) throws Exception {
        // Reads the raw XML of the default preferences file from the data directory, so the test
        // sees what a load wrote to disk; a missing file gives an empty string.
        File moren = new File(beifen.get().getDataDir(), "shared_prefs/default.xml");
        return moren.exists() ? new String(Files.readAllBytes(moren.toPath()), "UTF-8") : "";
    }

    @Test
    public void version() throws Exception {
        ActivityController<version> v = me(R.id.btn_caiwu_version, version.class);
        assertEquals("当前版本: 1.0", Yunxing.wenzi(v.get(), R.id.version_tv_xianzai));
        CheckBox zidong = v.get().findViewById(R.id.version_cb_auto);
        // Automatic update starts checked, and one click stores the string "false" under
        // auto_update.
        assertTrue(zidong.isChecked());
        zidong.performClick();
        assertEquals("false", Yunxing.sp("default").getString("auto_update", ""));

        v.get().findViewById(R.id.version_btn_check).performClick();
        // Yunxing.dengdai() is called between the check click and reading the latest dialog; the
        // title and release notes are read from that dialog's decor view.
        Yunxing.dengdai();
        Dialog gengxin = ShadowDialog.getLatestDialog();
        assertEquals("有新版本\n最新版本: 1.1\n当前版本: 1.0", Yunxing.wenzi(gengxin.getWindow().getDecorView(), R.id.update_dialog_tv_title));
        assertEquals("新版本介绍:\n1.修复已知问题\n2.优化收租提醒",
                Yunxing.wenzi(gengxin.getWindow().getDecorView(), R.id.update_dialog_tv_newversion_message));

        // 检查完成前离开这个界面, 不再弹出对话框
        ShadowDialog.reset();
        v.get().findViewById(R.id.version_btn_check).performClick();
        // The activity is paused, stopped and destroyed while the check is still pending. Because
        // reset() cleared the earlier dialog, a null latest dialog after waiting shows that
        // nothing new was shown.
        v.pause().stop().destroy();
        Yunxing.dengdai();
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void shiyongshuoming() throws Exception {
        ActivityController<shiyongshuoming> shuoming = me(R.id.btn_caiwu_shiyongshuoming, shiyongshuoming.class);
        ListView list = shuoming.get().findViewById(R.id.lv_shiyongshuoming);
        // The usage list has nine rows; row 0 holds the heading and body text checked below.
        assertEquals(9, list.getAdapter().getCount());
        assertEquals("软件说明", Yunxing.wenzi(Yunxing.hang(list, 0), R.id.tv_shuoming_biao));
        assertEquals("本软件是免费软件", Yunxing.wenzi(Yunxing.hang(list, 0), R.id.tv_shuoming_neirong));
    }

    /** 打赏界面没有入口, 由 Intent 打开; 预设金额填入金额框 */
    @Test
    public void dashang() throws Exception {
        // The activity is built directly from an Intent; each preset button replaces the text in
        // dashang_ed_jine, first with 50 and then with 200.
        dashang d = Robolectric.buildActivity(dashang.class,
                new Intent(RuntimeEnvironment.getApplication(), dashang.class)).setup().get();
        d.findViewById(R.id.dashang_btn_jine_50).performClick();
        assertEquals("50", Yunxing.wenzi(d, R.id.dashang_ed_jine));
        d.findViewById(R.id.dashang_btn_jine_200).performClick();
        assertEquals("200", Yunxing.wenzi(d, R.id.dashang_ed_jine));
    }
}
