/*
 * Opens the app's launcher activity through Yunxing.qidong, draws its window into a bitmap, then
 * draws each dialog that is still showing on top of it, centred, and saves the picture as
 * target/start.png. Native graphics mode is what makes Canvas drawing produce real pixels under
 * Robolectric.
 */
package com.mycompany.shouzuguanli;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;

/**
 * 启动命令 (README): 像 Android 一样打开清单的启动界面, 把所显示的 (界面和其上的对话框) 存成 target/start.png
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {
    @Test
    public void start() throws Exception {
        Activity activity = Yunxing.qidong().get();
        View decor = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        decor.draw(canvas);
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing()) {
                View v = dialog.getWindow().getDecorView();
                // Dialog windows are not laid out against the screen, so each one is measured here
                // with at most 90% of the screen width and the full height (a 1080-wide screen
                // gives up to 972).
                v.measure(View.MeasureSpec.makeMeasureSpec(decor.getWidth() * 9 / 10, View.MeasureSpec.AT_MOST),
                        View.MeasureSpec.makeMeasureSpec(decor.getHeight(), View.MeasureSpec.AT_MOST));
                // Layout at the origin gives the view its measured size, which the centring offset
                // on the next lines reads through getWidth/getHeight.
                v.layout(0, 0, v.getMeasuredWidth(), v.getMeasuredHeight());
                // Save and restore keep each dialog's translation from carrying over to the next
                // dialog.
                canvas.save();
                // Centres the dialog: with a 1080-wide screen and a 972-wide dialog the x offset
                // is (1080 - 972) / 2 = 54.
                canvas.translate((decor.getWidth() - v.getWidth()) / 2f, (decor.getHeight() - v.getHeight()) / 2f);
                v.draw(canvas);
                canvas.restore();
            }
        }
        // An absolute path makes the printed location usable from any working directory.
        File png = new File("target/start.png").getAbsoluteFile();
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("截图: " + png);
    }
}
