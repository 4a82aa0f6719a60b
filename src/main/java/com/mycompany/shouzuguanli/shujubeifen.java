/*
 * Backs up and restores the app's SharedPreferences files as a zip archive. The save button zips
 * the shared_prefs directory into backup.db under the external files directory, then records the
 * time and path in the "default" preferences for the status label. A restore starts either from a
 * file picked and returned to onActivityResult or from a VIEW intent that opened this activity.
 * Both paths go through duqushareP, which asks for confirmation, checks the archive, replaces the
 * old files, then closes the activity and ends the process so the next start reads the restored
 * data.
 */
package com.mycompany.shouzuguanli;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.icu.util.Calendar;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class shujubeifen extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shujubeifen);

        setTitle("数据备份");

        Intent intent = getIntent();
        String action = intent.getAction();
        String type = intent.getType();
        // When another app opens a file with this activity, the load confirmation appears at once
        // for the intent's URI string.
        if (Intent.ACTION_VIEW.equals(action)) {
            String uristring = intent.getDataString();
            this.duqushareP(uristring);
        }
        TextView yongduantongbu_shangci = findViewById(R.id.yongduantongbu_shangci);

        SharedPreferences pref = getSharedPreferences("default", MODE_PRIVATE);
        String path;
        // An empty stored time means no backup has been saved yet, so no expected location is
        // shown.
        if (pref.getString("beifen_shangcibeifentime", "").equals("")) {
            path = "";
        } else {
            path = "手机储存/Android/data/com.mycompany.shouzuguanli/files/backup.db";
        }

        yongduantongbu_shangci.setText("上次保存数据文件时间: " + pref.getString("beifen_shangcibeifentime", "")+"\n文件路径: "+pref.getString("beifen_shangcibeifenwjm", "") + "\n文件应该在: " + path);

        Button shujubeifen_shangchuanshuju = findViewById(R.id.shujubeifen_shangchuanshuju);
        shujubeifen_shangchuanshuju.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                baocunshareP();
            }
        });
        Button shujubeifen_tongbushuju = findViewById(R.id.shujubeifen_tongbushuju);
        shujubeifen_tongbushuju.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.setType("file/*");
                // Request code 1 is matched in onActivityResult, which passes the picked URI to
                // duqushareP.
                startActivityForResult(intent, 1);
            }
        });

    }

    /**
     * Only a successful zip updates the stored time and path and the label. On any exception a
     * failure toast appears and the previous record is kept.
     */
    public void baocunshareP() {
        try {
            ZipUtil.zip(getDataDir().toString() + "/shared_prefs", getExternalFilesDir(null).getAbsolutePath() + "/backup.db");
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(this,"保存失败",Toast.LENGTH_SHORT).show();
            return;
        }

        TextView yongduantongbu_shangci = findViewById(R.id.yongduantongbu_shangci);

        SharedPreferences pref = getSharedPreferences("default", MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        //存储当前时间
        Calendar calendar = Calendar.getInstance();
        // Calendar.MONTH is zero-based, hence the +1. Fields are not zero-padded, so five minutes
        // and three seconds past nine is stored as 9:5:3.
        editor.putString("beifen_shangcibeifentime", calendar.get(Calendar.YEAR) + "年" + (calendar.get(Calendar.MONTH) + 1) + "月" + calendar.get(Calendar.DAY_OF_MONTH) + "日" + calendar.get(Calendar.HOUR_OF_DAY) + ":" + calendar.get(Calendar.MINUTE) + ":" + calendar.get(Calendar.SECOND));
        editor.putString("beifen_shangcibeifenwjm", getExternalFilesDir(null).getAbsolutePath() + "/" + "backup.db");
        // commit writes synchronously, so the values read back just below are the new ones.
        editor.commit();

        yongduantongbu_shangci.setText("上次保存数据文件时间: " + pref.getString("beifen_shangcibeifentime", "") + "\n文件路径: " + pref.getString("beifen_shangcibeifenwjm", "") + "\n文件应该在: 手机储存/Android/data/com.mycompany.shouzuguanli/files/backup.db");
        Toast.makeText(this,"保存完毕",Toast.LENGTH_SHORT).show();
     }

    /**
     * filename is a URI string: either a content: URI from a picker or provider, or a file: form
     * whose prefix is stripped to get a path.
     */
    public void duqushareP(final String filename) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("确定要载入吗?之前的数据会丢失!");
        builder.setIcon(android.R.drawable.sym_def_app_icon);

        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {

            //设置确定按钮
            @Override
            public void onClick(DialogInterface dialog, int which) {
                //点击后的操作
                File deletewenjianjia = new File(getDataDir().toString() + "/shared_prefs");

                try {
                    // For a file: URI this leaves a plain path. For content: URIs the value is
                    // replaced below.
                    String zipPath = new File(filename).getPath().replaceAll("file:","");
                    if (filename.startsWith("content:")) {//文件选择器给的地址, 先复制到缓存
                        // ZipFile needs a real file path, so provider content is first copied into
                        // the cache directory as backup.db, overwriting any earlier copy.
                        zipPath = getCacheDir() + "/backup.db";
                        try (InputStream in = getContentResolver().openInputStream(Uri.parse(filename))) {
                            Files.copy(in, Paths.get(zipPath), StandardCopyOption.REPLACE_EXISTING);
                        }
                    }
                    String destDir = getDataDir().toString() + "/shared_prefs";
                    // Validation runs before deletion. An archive that fails to open, or that has
                    // an entry escaping shared_prefs, throws here and leaves the existing data
                    // untouched.
                    checkZipEntries(zipPath, destDir);
                    // deleteAllFiles removes only files; subdirectories are emptied but kept.
                    deleteAllFiles(deletewenjianjia);//确认是备份文件后再删除旧数据
                    ZipUtil.unzip(zipPath, destDir);
                } catch (Exception e) {
                    e.printStackTrace();//出错
                    Toast.makeText(getApplicationContext(),"载入失败",Toast.LENGTH_SHORT).show();
                    return;
                }
                // After a successful load the activity closes and a background thread kills the
                // process three seconds later. The delay gives the toast time to show, and ending
                // the process makes the next start read preferences from the restored files rather
                // than from memory.
                finish();
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            Thread.sleep(3000);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        //杀掉进程
                        android.os.Process.killProcess(android.os.Process.myPid());
                    }
                }).start();
                Toast.makeText(getApplicationContext(),"载入完毕,请重新启动软件",Toast.LENGTH_SHORT).show();
            }
        });


        // Cancelling only closes this activity, also when it was opened through a VIEW intent.
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            //设置取消按钮
            @Override
            public void onClick(DialogInterface dialog, int which) {
                //点击后操作
                finish();
            }
        });

        builder.show();
    }

    /**
     * Resolves each entry name against the canonical destination and throws if the result lies
     * outside it. For example, an entry named ../databases/app.db resolves beside shared_prefs and
     * is rejected, while settings.xml resolves inside. The separator appended to basePath stops a
     * sibling such as shared_prefs2 from passing the prefix test.
     */
    private static void checkZipEntries(String zipPath, String destDir) throws IOException {
        File base = new File(destDir).getCanonicalFile();
        String basePath = base.getPath() + File.separator;
        ZipFile zipFile = new ZipFile(zipPath);
        try {
            Enumeration<? extends ZipEntry> entries = zipFile.entries();
            while (entries.hasMoreElements()) {
                ZipEntry entry = entries.nextElement();
                String target = new File(base, entry.getName()).getCanonicalPath();
                if (!target.equals(base.getPath()) && !target.startsWith(basePath)) {
                    throw new IOException("Zip entry outside target directory: " + entry.getName());
                }
            }
        } finally {
            // The archive is closed whether or not an entry was rejected.
            zipFile.close();
        }
    }

    /**
     * Recursively deletes the files under dirPath. A null listing, as for a path that does not
     * exist or is not a directory, ends the call quietly.
     */
    public void deleteAllFiles(File dirPath) {
        File[] fileList = dirPath.listFiles();
        if (fileList == null) {
            return;
        }
        for (int index = 0; index < fileList.length; index++) {
            if (fileList[index].isDirectory()) {
                deleteAllFiles(fileList[index]);
            } else {
                fileList[index].delete();
                System.out.println(fileList[index]);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // data is null when the picker returns nothing; then no load is attempted.
        if (requestCode == 1 && data != null) {
            duqushareP(data.getDataString());
        }

        super.onActivityResult(requestCode, resultCode, data);
    }


}
