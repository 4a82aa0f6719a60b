package com.mycompany.shouzuguanli;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Environment;
import android.os.Looper;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowStatFs;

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
        int kuai = (int) Math.min(new File(".").getUsableSpace() / ShadowStatFs.BLOCK_SIZE, Integer.MAX_VALUE);
        ShadowStatFs.registerStats(Environment.getDataDirectory(), kuai, kuai, kuai);
    }

    /** 清单里 MAIN/LAUNCHER 的界面 */
    static ActivityController<? extends Activity> qidong() throws Exception {
        dengjiKongjian();
        Context app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        ActivityController<? extends Activity> c = Robolectric.buildActivity(
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup();
        dengdai();
        return c;
    }

    /** 打开应用刚 startActivity 的界面, 并检查是哪一个 */
    static <T extends Activity> ActivityController<T> genzhe(Class<T> jiemian) throws InterruptedException {
        Intent it = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(jiemian.getName(), it.getComponent().getClassName());
        ActivityController<T> c = Robolectric.buildActivity(jiemian, it).setup();
        dengdai();
        return c;
    }

    /** 从上面的界面返回: 下面的界面重新开始 */
    static void fanhui(ActivityController<?> xiamian) throws InterruptedException {
        xiamian.pause().stop().restart().start().resume();
        dengdai();
    }

    /** 等应用的后台任务 (AsyncTask) 做完, 主线程再处理完已排好的消息, 后台任务的结果从这里到达 */
    static void dengdai() throws InterruptedException {
        CountDownLatch houtai = new CountDownLatch(1);
        AsyncTask.SERIAL_EXECUTOR.execute(houtai::countDown);
        houtai.await(30, TimeUnit.SECONDS);
        shadowOf(Looper.getMainLooper()).idle();
    }
}
