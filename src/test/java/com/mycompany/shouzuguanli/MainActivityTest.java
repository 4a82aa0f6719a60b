/*
 * Drives MainActivity under Robolectric through a first launch and a later relaunch. The first
 * test checks that only the daishouzu page starts visible and that the first-entry dialog's
 * confirm button follows its checkbox. It then checks that confirming writes the agreement flag
 * and the two default templates into SharedPreferences, and that the three tab TextViews switch
 * which page is VISIBLE. The second test checks that the update dialog shows at start and does not
 * show after version_cb_auto is clicked. Both tests look dialogs up in ShadowDialog's shown list,
 * so ShadowDialog.reset() comes before each relaunch to keep earlier dialogs out of the checks.
 */
package com.mycompany.shouzuguanli;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** 启动, 首次进入的协议对话框和默认模版, 三个标签切换三个页面 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    @Test
    public void qidong() throws Exception {
        // The controller from Yunxing.qidong() is typed with a wildcard, so get() must be cast to
        // MainActivity before its views are used.
        MainActivity main = (MainActivity) Yunxing.qidong().get();
        View daishouzu = main.findViewById(R.id.mainLinearLayout_daishouzu);
        View fygl = main.findViewById(R.id.mainLinearLayout_fygl);
        View me = main.findViewById(R.id.mainLinearLayout_me);
        assertEquals(View.VISIBLE, daishouzu.getVisibility());
        assertEquals(View.GONE, fygl.getVisibility());
        assertEquals(View.GONE, me.getVisibility());

        // On a fresh run the agreement dialog is the first one shown, so index 0 selects it.
        Dialog xieyi = ShadowDialog.getShownDialogs().get(0);
        assertTrue(xieyi.isShowing());
        CheckBox tongyi = xieyi.findViewById(R.id.shoujinjinru_checkBox);
        Button queren = xieyi.findViewById(R.id.shoujinjinru_confirm);
        // The confirm button starts disabled and toggles with every checkbox click: the first
        // click enables it, the second disables it, and the third enables it again, so the
        // following confirm click takes effect and closes the dialog.
        assertFalse(queren.isEnabled());
        tongyi.performClick();
        assertTrue(queren.isEnabled());
        tongyi.performClick();
        assertFalse(queren.isEnabled());
        tongyi.performClick();
        queren.performClick();
        assertFalse(xieyi.isShowing());

        // Values are stored as strings: the flag is the text "true". Each template list holds a
        // template name, and that name is the key to the template's items, joined with "&&&", in a
        // separate preferences file.
        SharedPreferences moren = main.getSharedPreferences("default", Context.MODE_PRIVATE);
        assertEquals("true", moren.getString("shifou_tongyi", ""));
        assertEquals("默认住宅收费模版", moren.getString("shoufeimoban_list", ""));
        assertEquals("默认住宅选填信息模版", moren.getString("fangyuanxuantianxinxi_list", ""));
        assertEquals("水费&&&电费&&&物业管理费&&&电梯费&&&垃圾费",
                main.getSharedPreferences("shoufeimoban", Context.MODE_PRIVATE).getString("默认住宅收费模版", ""));
        assertEquals("使用面积&&&公摊面积",
                main.getSharedPreferences("fangyuanxuantianxinxi", Context.MODE_PRIVATE).getString("默认住宅选填信息模版", ""));

        // Each tab click makes its own page VISIBLE and sets the page that was showing to GONE.
        main.findViewById(R.id.mainTextView_fygl).performClick();
        assertEquals(View.GONE, daishouzu.getVisibility());
        assertEquals(View.VISIBLE, fygl.getVisibility());
        main.findViewById(R.id.mainTextView_me).performClick();
        assertEquals(View.GONE, fygl.getVisibility());
        assertEquals(View.VISIBLE, me.getVisibility());
        main.findViewById(R.id.mainTextView_daishouzu).performClick();
        assertEquals(View.VISIBLE, daishouzu.getVisibility());
        assertEquals(View.GONE, me.getVisibility());

        // 同意之后再启动不再显示协议
        ShadowDialog.reset();
        // The loop passes when the relaunch shows no dialog at all, so what it proves is that no
        // shown dialog contains the agreement confirm button.
        Yunxing.qidong();
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            assertTrue(d.findViewById(R.id.shoujinjinru_confirm) == null);
        }
    }

    /** 自动更新开着时, 启动就检查更新; 关掉后不再检查 */
    @Test
    public void qidongJianchaGengxin() throws Exception {
        ActivityController<MainActivity> main = Yunxing.zhujiemian();
        // The update title is asserted right after zhujiemian() returns, so the start-up check
        // must already have shown its dialog by then.
        assertEquals("有新版本\n最新版本: 1.1\n当前版本: 1.0", gengxin());

        main.get().findViewById(R.id.mainTextView_me).performClick();
        main.get().findViewById(R.id.btn_caiwu_version).performClick();
        // version_cb_auto starts checked, so this click turns automatic update off before the
        // relaunch.
        Yunxing.genzhe(version.class).get().findViewById(R.id.version_cb_auto).performClick();
        ShadowDialog.reset();
        Yunxing.qidong();
        assertNull(gengxin());
    }

    /** 显示中的更新对话框的标题 */
    private String gengxin() {
        // Returns the title of the first shown dialog that has update_dialog_tv_title and is still
        // showing, or null when none qualifies, which is the expected result once automatic update
        // is off.
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            TextView biaoti = d.findViewById(R.id.update_dialog_tv_title);
            if (biaoti != null && d.isShowing()) {
                return biaoti.getText().toString();
            }
        }
        return null;
    }
}
