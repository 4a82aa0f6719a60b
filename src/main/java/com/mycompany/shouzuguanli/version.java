/*
 * Shows the installed version name, stores the auto-update checkbox setting and checks a remote
 * text file for a newer release. A button starts HttpTask, which downloads the file off the main
 * thread. Its onPostExecute then pulls the version, message and download link from between bracket
 * markers with getSubString. When the version differs from the installed one, it opens a dialog
 * whose download button hands the link to a VIEW intent. The checkbox state is kept as the string
 * "true" or "false" under auto_update in the "default" preferences.
 */
package com.mycompany.shouzuguanli;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public class version extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_version);

        TextView version_tv_xianzai = findViewById(R.id.version_tv_xianzai);
        try {
            // If the package lookup throws, the label keeps its layout text.
            version_tv_xianzai.setText("当前版本: "+getVersionName());
        } catch (Exception e) {
            e.printStackTrace();
        }

        Button version_btn_check = findViewById(R.id.version_btn_check);
        version_btn_check.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getlastversion();
            }
        });

        final CheckBox version_cb_auto = findViewById(R.id.version_cb_auto);
        SharedPreferences pref_default = getSharedPreferences("default", MODE_PRIVATE);
        final SharedPreferences.Editor editor_default = pref_default.edit();
        String auto_update=pref_default.getString("auto_update", "");
        // A value never saved counts as enabled, so the box starts checked until the user clears
        // it.
        if (auto_update.equals("") || auto_update.equals("true")){
            version_cb_auto.setChecked(true);
        }else {
            version_cb_auto.setChecked(false);
        }
        version_cb_auto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (version_cb_auto.isChecked()){
                    editor_default.putString("auto_update", "true");
                }else {
                    editor_default.putString("auto_update", "false");
                }
                // Each click writes the new state at once.
                editor_default.commit();
            }
        });
    }

    /**
     * 获取版本名
     * @return 当前应用的版本名
     */
    private String getVersionName() throws Exception {
        // 获取packagemanager的实例
        PackageManager packageManager = getPackageManager();
        // getPackageName()是当前应用的包名，0表示不附加额外标志
        PackageInfo packInfo = packageManager.getPackageInfo(this.getPackageName(), 0);
        // Reads the versionName of this app's own package; the lookup throws if the package is not
        // found.
        return packInfo.versionName;
    }


    /**
     * Fetches the update file on a background thread and returns its text with "\n" appended after
     * each line. On an I/O failure it returns the exception message instead, and onPostExecute
     * parses that the same way.
     */
    class HttpTask extends AsyncTask<Void, Void, String> {

        @Override
        protected String doInBackground(Void... voids) {

            URL url = null;
            try {
                url = new URL("https://updates.example/fdszgl/version.txt");
            } catch (MalformedURLException e) {
                Log.i("TAG", "URL对象创建失败！");
            }
            String lastversion="";
            if (url != null) {
                try {
                    // 使用HttpURLConnection打开连接
                    HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
                    // 得到读取的内容(流)
                    InputStreamReader in = new InputStreamReader(urlConnection.getInputStream(), "UTF-8");
                    // 为输出创建BufferedReader
                    BufferedReader buffer = new BufferedReader(in);
                    String inputLine = null;
                    // 使用循环来读取获得的数据
                    while (((inputLine = buffer.readLine()) != null)) {
                        // 拼接获取到的信息
                        lastversion += inputLine + "\n";
                    }
                    // 关闭InputStreamReader
                    in.close();
                    // 关闭http连接
                    urlConnection.disconnect();
                    // 返回取得的内容
                    return lastversion;
                } catch (IOException e) {
                    // 返回失败信息
                    return (e.getMessage());
                }
            } else {
                return ("url is null");
            }
        }

        @Override
        protected void onPostExecute(String result) {
            // The task can finish after the activity has closed, so the dialog is built only while
            // the activity is still alive.
            if (result!=null && !isFinishing() && !isDestroyed()){
                String newlastversion = getSubString(result, "[ver]", "[ver2]");
                String newmessage = getSubString(result, "[msg]", "[msg2]");
                final String download_http=getSubString(result, "[http]", "[http2]");
                String xianzai="";
                try{
                    xianzai=getVersionName();
                }catch (Exception e){
                    e.printStackTrace();
                }
                // Nothing is shown when the remote version equals the installed one, or when the
                // extracted text is longer than ten characters. The second case happens, for
                // example, when the [ver] markers are absent and most of the response comes back.
                // A failed version lookup leaves xianzai empty, so any short remote version then
                // counts as new.
                if (newlastversion.equals(xianzai) || newlastversion.length()>10){
                    return;
                }
                Toast.makeText(version.this,"有新版本: "+newlastversion,Toast.LENGTH_SHORT).show();
                LayoutInflater inflater = getLayoutInflater();
                View dialog_update = inflater.inflate(R.layout.dialog_update, null);//把布局文件转换成View对象
                final Dialog updateDialog = new Dialog(version.this, R.style.Theme_AppCompat_DayNight_Dialog);//创建Dialog
                updateDialog.setContentView(dialog_update);
                //填充dialog
                TextView update_dialog_tv_title = dialog_update.findViewById(R.id.update_dialog_tv_title);
                update_dialog_tv_title.setText("有新版本\n最新版本: "+newlastversion+"\n当前版本: "+xianzai);
                TextView update_dialog_tv_newversion_message = dialog_update.findViewById(R.id.update_dialog_tv_newversion_message);
                update_dialog_tv_newversion_message.setText("新版本介绍:\n" + newmessage);
                //返回
                Button update_dialog_back = dialog_update.findViewById(R.id.update_dialog_back);
                update_dialog_back.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        updateDialog.dismiss();
                    }
                });
                //立即下载
                Button update_dialog_download = dialog_update.findViewById(R.id.update_dialog_download);
                update_dialog_download.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The link between the [http] markers is opened by whichever app handles
                        // VIEW for it.
                        Uri uri = Uri.parse(download_http);
                        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                        startActivity(intent);
                    }
                });
                updateDialog.show();
            }
        }
    }

    public void getlastversion(){
        // Each call starts a new task, so repeated clicks can open several dialogs.
        HttpTask t=new HttpTask();;
        t.execute();
    }

    /**
     * 截取字符串strStart,strEnd中间的字符串(不包含strStart,strEnd)
     *
     * @param text     要截取的字符串
     * @param strStart 起始字符串
     * @param strEnd   结束字符串
     * @return 截取字符串
     */
    public static String getSubString(String text, String strStart, String strEnd) {
        /* 找出指定的2个字符在 该字符串里面的 位置 */
        int start = 0;
        // Without a usable start marker the slice begins at 0. For text "[ver]1.2[ver2]" with
        // markers "[ver]" and "[ver2]", start is 0+5=5, the end marker is found at 8, and the
        // result is "1.2".
        if(strStart != null && !strStart.isEmpty()) {
            int strStartIndex = text.indexOf(strStart);
            if (strStartIndex > -1) {
                start = strStartIndex + strStart.length();
            }
        }

        int endIndex = text.indexOf(strEnd, start);
        // If the end marker is not found after start, the slice runs to the end of text.
        if (endIndex < 0 || strEnd == null || strEnd.isEmpty()) {
            endIndex = text.length();
        }

        /* 获取中间的字符串 */
        return text.substring(start, endIndex);
    }

}
