/*
 * Main screen: on creation it checks free internal storage, requests runtime permissions, inflates
 * the layout, builds the list of due entries, runs the first-launch setup and, when a network is
 * up and allowed, starts a background version check. Three tab labels switch between three panels.
 * The due list comes from SharedPreferences: initList refills the shopList field with List_content
 * items dated today or earlier, and shuaxindaishouzu wraps it in a new ListViewAdapter and
 * publishes the ListView through Public.Main_Activity_ListView. onStart and the first tab call
 * that rebuild again, so data changed on other screens shows up when the user returns.
 */
package com.mycompany.shouzuguanli;

import static android.Manifest.permission.CALL_PHONE;
import static android.Manifest.permission.READ_EXTERNAL_STORAGE;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.icu.util.Calendar;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.StatFs;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

public class MainActivity extends AppCompatActivity {

    /**
     * Holds List_content items only. initList clears and refills this same instance, and every
     * refresh hands it to a fresh adapter.
     */
    private List shopList=new ArrayList();
    @Override
    public void onStart() {
    // onStart runs after onCreate's setContentView, so this lookup finds the panel. The list is
    // rebuilt only while its panel is showing; switching back to that tab rebuilds it anyway.
    LinearLayout l_daishouzu=findViewById(R.id.mainLinearLayout_daishouzu);
            if(l_daishouzu.getVisibility()==View.VISIBLE) {
                shuaxindaishouzu();

            }
            super.onStart();
    }
    /**
     * Free bytes on the data partition, as available blocks times block size, computed in long.
     * For example, 200000 blocks of 4096 bytes gives 819200000 bytes.
     */
    public static long getAvailableInternalMemorySize() {
        File path =Environment.getDataDirectory();
        StatFs stat=new StatFs(path.getPath());
        long blockSize =stat.getBlockSize();
        long availableBlocks=stat.getAvailableBlocks();
        return availableBlocks * blockSize;

    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Converts bytes to MiB with two integer divisions, so 819200000 becomes 781 and passes,
        // while anything up to 500 MiB shows the dialog.
        long free=(getAvailableInternalMemorySize()/1024)/1024;
        if(free<=500){//剩余存储空间
            // The dialog does not stop onCreate: the rest of the setup still runs behind it, and
            // only its button ends the process.
            AlertDialog.Builder thisone =new AlertDialog.Builder(MainActivity.this);
            thisone.setTitle("您的储存空间不足")
                    .setIcon(android.R.drawable.sym_def_app_icon)
                    .setMessage("为了保证数据安全,请清理空间\n请让剩余空间大于500MB以上(最低要求)\n最好是让剩余空间大于1G以上")
                    .setPositiveButton("退出",new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialogInterface, int i) {
                    android.os.Process.killProcess(android.os.Process.myPid());//关闭app进程
                }
            });
            AlertDialog theone = thisone.create();
            theone.setCanceledOnTouchOutside(false);
            theone.show();
        }

        // Results of the permission request arrive later in onRequestPermissionsResult, so the
        // rest of onCreate runs whatever the user answers.
        checkPermission(MainActivity.this);

        super.onCreate(savedInstanceState);


        setContentView(R.layout.activity_main);
        // Must come after setContentView, because the refresh looks up R.id.shouzu_list in this
        // layout. chushihuashuju then shows the first-launch dialog on top.
        shuaxindaishouzu();
        chushihuashuju();
        final TextView tv_daishouzu =findViewById(R.id.mainTextView_daishouzu);
        final  TextView tv_FYGL =findViewById(R.id.mainTextView_fygl);
        final TextView tv_me =findViewById(R.id.mainTextView_me);
        final LinearLayout l_daishouzu=findViewById(R.id.mainLinearLayout_daishouzu);
        final LinearLayout l_fygl=findViewById(R.id.mainLinearLayout_fygl);
        final LinearLayout l_me=findViewById(R.id.mainLinearLayout_me);
        // Each tab handler acts only when its own panel is GONE, so tapping the current tab does
        // nothing. It hides the other two panels, shows its own and makes only its label bold.
        // Only this first tab rebuilds the list before showing it.
        tv_daishouzu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(l_daishouzu.getVisibility()==View.GONE) {
                    shuaxindaishouzu();
                    l_fygl.setVisibility(View.GONE);
                    l_me.setVisibility(View.GONE);
                    l_daishouzu.setVisibility(View.VISIBLE);
                    tv_daishouzu.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                    tv_FYGL.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                    tv_me.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                }
            }
        });
        tv_FYGL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(l_fygl.getVisibility()==View.GONE) {
                    l_me.setVisibility(View.GONE);
                    l_daishouzu.setVisibility(View.GONE);
                    l_fygl.setVisibility(View.VISIBLE);
                    tv_daishouzu.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                    tv_FYGL.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                    tv_me.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                }
            }
        });
        tv_me.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(l_me.getVisibility()==View.GONE) {
                    l_daishouzu.setVisibility(View.GONE);
                    l_fygl.setVisibility(View.GONE);
                    l_me.setVisibility(View.VISIBLE);
                    tv_daishouzu.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                    tv_FYGL.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                    tv_me.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                }
            }
        });
        //-----------检测更新-----------------------
        if(isNetworkConnected(getApplicationContext())==true) {
            // An absent auto_update key reads as "" and counts as enabled. Only "" or "true" start
            // the check, so any other stored value turns it off.
            SharedPreferences share = getSharedPreferences("default", Context.MODE_PRIVATE);
            String autoUpdate = share.getString("auto_update", "");
            if (autoUpdate.equals("") || autoUpdate.equals("true")) {
                getlastversion();
            }
        }
    }
    /**
     * 检查是否联网
     */
    public boolean isNetworkConnected(Context context) {
        if (context != null) {
            ConnectivityManager mConnectivityManager = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo mNetworkInfo = mConnectivityManager.getActiveNetworkInfo();
            if (mNetworkInfo != null) {
                return mNetworkInfo.isAvailable();
            }
        }
        return false;
    }

    /**
     * A new task is made on each call, since one AsyncTask instance can only be executed once.
     */
    public void getlastversion() {
        HttpTask http=new HttpTask();
        http.execute();
    }

    /**
     * Being an inner class, its onPostExecute runs on the UI thread and can call this activity's
     * methods, such as isFinishing, getLayoutInflater and startActivity.
     */
    class HttpTask extends AsyncTask<Void, Void, String> {
        @Override
        protected String doInBackground(Void... arg0) {
            URL url=null;
            try{
                url=new URL("https://update.example/fdszgl/version.txt");
            }
            catch(MalformedURLException e) {
                Log.i("TAG", "URL对象创建失败！");
            }
            String result=null;
            if(url!=null){
                try {
                    HttpURLConnection conn=(HttpURLConnection) url.openConnection();

                    // The body is decoded as UTF-8 whatever charset the server states.
                    InputStreamReader input =new InputStreamReader(conn.getInputStream(), "UTF-8");//防止中文乱码
                    BufferedReader reader=new BufferedReader(input);
                    String line;
                    result="";
                    while( (line=reader.readLine())!=null){
                        result+=line+"\n";
                    }
                    input.close();
                    conn.disconnect();
                } catch (IOException e) {
                    result=e.getMessage();
                }
            }
            else{
                result="url is null";
            }
            return result;
        }

        protected void onPostExecute(String result){
            // Skips all work on a null result, and when the activity is finishing or destroyed, so
            // no dialog is attached to a window that is going away.
            if(result !=null && !isFinishing() && !isDestroyed()){
                // The three fields are cut out between marker pairs. For a body
                // "[ver]1.2[ver2][msg]x[msg2][http]h[http2]\n", version is "1.2". If a marker is
                // missing, getSubString falls back to the start or end of the text, so a body
                // without markers comes back whole.
                String version=getSubString(result,"[ver]","[ver2]");
                String newversion_message=getSubString(result,"[msg]","[msg2]");
                final String download_http=getSubString(result,"[http]","[http2]");
                // Stays "" if the package lookup throws, so any non-empty extracted version then
                // counts as different.
                String versionName="";//当前版本名字
                try {
                    versionName = getVersionName();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // A dialog appears only when the extracted text differs from the installed version
                // name and is at most 10 characters long. A long error message or a whole
                // marker-less body is therefore not shown as a version.
                if(!version.equals(versionName)&&version.length()<=10){
                    Toast.makeText(MainActivity.this, "有新版本: "+version, Toast.LENGTH_SHORT).show();
                    View view_update=getLayoutInflater().inflate(R.layout.dialog_update,null);
                    final Dialog dialog_update =new Dialog(MainActivity.this,R.style.Theme_AppCompat_DayNight_Dialog);
                    dialog_update.setContentView(view_update);
                    TextView title=view_update.findViewById(R.id.update_dialog_tv_title);
                    title.setText("有新版本\n最新版本: "+version+"\n当前版本: "+versionName);
                    TextView newversion_message_xiangxi=view_update.findViewById(R.id.update_dialog_tv_newversion_message);
                    newversion_message_xiangxi.setText("新版本介绍:\n"+newversion_message);
                    Button back=view_update.findViewById(R.id.update_dialog_back);
                    back.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            dialog_update.dismiss();
                        }
                    });
                    Button download=view_update.findViewById(R.id.update_dialog_download);
                    download.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Whatever text sat between the http markers becomes the Uri, and
                            // ACTION_VIEW hands it to whichever app handles it.
                            Uri uri=Uri.parse(download_http);
                            Intent intent=new Intent(Intent.ACTION_VIEW,uri);
                            startActivity(intent);
                        }
                    });
                    dialog_update.show();
                }
            }
        }

    }

    //截取 left 与 right 之间的文本, 找不到时分别取开头和结尾
    public static String getSubString(String text, String left, String right) {
        // Start index: just past the first occurrence of left, or 0 if left is null, empty or not
        // found. End index: the first occurrence of right at or after that start, or the text
        // length if right is absent or empty. For "a[ver]1.0[ver2]b" with left "[ver]", start is
        // 1+5=6 and end is 9, giving "1.0". text and right must be non-null, because indexOf is
        // called on both before the emptiness check.
        int zLen;
        if (left == null || left.isEmpty()) {
            zLen = 0;
        } else {
            zLen = text.indexOf(left);
            if (zLen > -1) {
                zLen += left.length();
            } else {
                zLen = 0;
            }
        }
        int yLen = text.indexOf(right, zLen);
        if (yLen < 0 || right == null || right.isEmpty()) {
            yLen = text.length();
        }
        return text.substring(zLen, yLen);
    }

    /**
     * 获取版本名
     *
     * @return 当前应用的版本名
     */
    private String getVersionName() throws Exception {
        // Looks up this app's own package, so the name comes from the installed manifest; a failed
        // lookup is thrown to the caller.
        PackageManager packageManager = getPackageManager();
        PackageInfo packInfo = packageManager.getPackageInfo(getPackageName(),0);
        return packInfo.versionName;
    }

    //检查网络是否可用
    public static boolean isNetworkAvailable(Context context) {
        // Returns true as soon as any network reports CONNECTED, and false when the service or the
        // info array is null or none is connected.
        ConnectivityManager cManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cManager != null) {
            NetworkInfo[] info = cManager.getAllNetworkInfo();
            if (info != null) {
                for (int i = 0; i < info.length; i++) {
                    if (info[i].getState() == NetworkInfo.State.CONNECTED) {
                        return true;
                    }
                }
            }
        }
        return false;
    }
    //------------------------------权限检查------------------------------------------------------
    private List<String> nopermissionsList = new ArrayList<>();
    /**
     * Runs the checks only on API 23 and later, where permissions are granted at runtime. Each of
     * the three permissions not yet granted is appended to the nopermissionsList field, and one
     * request is made for all of them. The field is never cleared, so this relies on being called
     * once per activity instance, as onCreate does.
     */
    private void checkPermission(Activity context) {
        List<String> permissionsList = new ArrayList<>();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            permissionsList.add(READ_EXTERNAL_STORAGE);//添加需要动态获取的权限
            permissionsList.add(CALL_PHONE);
            permissionsList.add(WRITE_EXTERNAL_STORAGE);

            String[] permissions = permissionsList.toArray(new String[permissionsList.size()]);

            for (int i=0;i<permissions.length;i++){
                if (ContextCompat.checkSelfPermission(context, permissions[i]) !=
                        PackageManager.PERMISSION_GRANTED) {
                    nopermissionsList.add(permissions[i]);
                }
            }
            if (nopermissionsList.size()>0){
                requestPermission(context);
            }
        }
    }
    /**
     * Ties the request made in requestPermission to the matching branch in
     * onRequestPermissionsResult.
     */
    private static final int REQUEST_CODE=1000;
    /**
     * Sends whatever nopermissionsList holds, so it has to run after checkPermission has filled
     * that list.
     */
    public void requestPermission(Activity context){
        ActivityCompat.requestPermissions(context,
                nopermissionsList.toArray(new String[nopermissionsList.size()]), REQUEST_CODE);

    }
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {

        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // For this request code, each denied permission shows a toast and calls finish. An empty
        // result array, which the system delivers when the request is interrupted, does nothing.
        switch (requestCode){
            case REQUEST_CODE:
                for (int i = 0 ;i<grantResults.length;i++){
                    if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                        Toast.makeText(this,"请给予必要权限否则无法正常运行",Toast.LENGTH_SHORT).show();
                        finish();
                    }
                }
                break;
        }
    }
    /**
     * Makes two independent first-launch checks against the "default" preferences. One shows the
     * agreement dialog until the user confirms; the other seeds the default templates once.
     */
    public void chushihuashuju(){
        SharedPreferences preferences_default=getSharedPreferences("default",Context.MODE_PRIVATE);
        final SharedPreferences.Editor editor_default=preferences_default.edit();
        //------------------------------第一次进入的用户协议-----------------------------------------------------//
        String First_open_xieyi=preferences_default.getString("shifou_tongyi","");
        // The dialog can be closed only through its buttons. Confirm stores shifou_tongyi as
        // "true", which stops it from showing again. Exit kills the process without storing
        // anything, so the dialog comes back on the next launch.
        if(First_open_xieyi.equals("")){//检测如果是空的话 安装后第一次打开
            View view_shoucijinru=getLayoutInflater().inflate(R.layout.dialog_shoucijinru,null);
            final Dialog dialog_shoucijinru=new Dialog(MainActivity.this,R.style.Theme_AppCompat_DayNight_Dialog);
            dialog_shoucijinru.setContentView(view_shoucijinru);
            dialog_shoucijinru.setCanceledOnTouchOutside(false);//dialog只能点击按钮关闭
            dialog_shoucijinru.setCancelable(false);//点击返回键也无法关闭
            final CheckBox shoujinjinru_checkBox=view_shoucijinru.findViewById(R.id.shoujinjinru_checkBox);
            final Button shoujinjinru_confirm=view_shoucijinru.findViewById(R.id.shoujinjinru_confirm);
            // Ties the confirm button's enabled state to the checkbox on every click.
            shoujinjinru_checkBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if(shoujinjinru_checkBox.isChecked()){
                        shoujinjinru_confirm.setEnabled(true);
                    }else {
                        shoujinjinru_confirm.setEnabled(false);
                    }
                }
            });
            Button shoujinjinru_exit=view_shoucijinru.findViewById(R.id.shoujinjinru_exit);
            shoujinjinru_exit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    android.os.Process.killProcess(android.os.Process.myPid());//关闭app进程
                    dialog_shoucijinru.dismiss();
                }
            });
            shoujinjinru_confirm.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog_shoucijinru.dismiss();
                    editor_default.putString("shifou_tongyi","true");
                    editor_default.commit();
                }
            });
            TextView tv_user_xieyi=view_shoucijinru.findViewById(R.id.shoujinjinru_tv_user_xieyi);
            tv_user_xieyi.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Sets the shared static Public.xieyi_type to the label text, then opens
                    // xieyi.
                    Public.xieyi_type="用户使用协议";
                    // The application context is used only to name the target class; startActivity
                    // is called on this activity.
                    Intent intent=new Intent(ContextApplication_shgsz_shouzuguanli.getAppContext(),xieyi.class);
                    startActivity(intent);
                }
            });
            TextView tv_yinsi_policy=view_shoucijinru.findViewById(R.id.shoujinjinru_tv_yinsi_policy);
            tv_yinsi_policy.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Public.xieyi_type="隐私政策";
                    Intent intent=new Intent(ContextApplication_shgsz_shouzuguanli.getAppContext(),xieyi.class);
                    startActivity(intent);
                }
            });
            dialog_shoucijinru.show();
        }
        //-------------------------------------------------------------初始化---------------------------------------------------------
        String First_open=preferences_default.getString("First_open","");
        // Seeds the default templates. The "default" file stores the template names under
        // shoufeimoban_list and fangyuanxuantianxinxi_list. The two template files map each name
        // to its items joined by "&&&", the same separator that initList splits on. First_open is
        // written last, so if the app stops before that commit, the seeding runs again on the next
        // launch.
        if(First_open.equals("")){//检测如果是空的话 安装后第一次打开
            SharedPreferences preferences_shoufeimoban=getSharedPreferences("shoufeimoban",Context.MODE_PRIVATE);
            final SharedPreferences.Editor editor_moban=preferences_shoufeimoban.edit();
            editor_default.putString("shoufeimoban_list","默认住宅收费模版");//模版list
            editor_default.putString("fangyuanxuantianxinxi_list","默认住宅选填信息模版");//模版list
            SharedPreferences preferences=getSharedPreferences("fangyuanxuantianxinxi",Context.MODE_PRIVATE);
            SharedPreferences.Editor editor_fangyuanxuantianxinxi=preferences.edit();
            editor_fangyuanxuantianxinxi.putString("默认住宅选填信息模版","使用面积&&&公摊面积");//默认选填信息模版list;
            editor_fangyuanxuantianxinxi.commit();
            editor_moban.putString("默认住宅收费模版","水费&&&电费&&&物业管理费&&&电梯费&&&垃圾费");//默认收费模版的项目
            editor_moban.commit();
            editor_default.putString("First_open","false");
            editor_default.commit();
        }
    }
    /**
     * Builds a new adapter over the refilled shopList on every call, and stores the ListView in
     * the static Public field so other code can reach it.
     */
    public void shuaxindaishouzu(){
        initList();
        ListViewAdapter adapter=new ListViewAdapter(MainActivity.this,R.layout.listview_shouzu,shopList);
        ListView listView =findViewById(R.id.shouzu_list);
        listView.setAdapter(adapter);
        Public.Main_Activity_ListView=listView;
    }
    /**
     * Reads yichuzu_list from "fangyuan_yichuzu" as entries joined by "&&&", each
     * "fcName&&fyname". From "fangyuanxx" it then reads, under keys prefixed with fcName+fyname:
     * the qitafeiyong_time_list and shouzutime_list lists of "Y-M-D" dates joined by "&&&", and a
     * single daoqiriqi stored as "Y&&M&&D". Each date that is today or earlier adds one item.
     * Every entry needs "&&" and a stored daoqiriqi; otherwise the split indexing throws.
     */
    private void initList() {
        shopList.clear();
        SharedPreferences preferences_yichuzu=getSharedPreferences("fangyuan_yichuzu",Context.MODE_PRIVATE);
        String yichuzu_list=preferences_yichuzu.getString("yichuzu_list","");
        System.out.println(yichuzu_list);
        if(!yichuzu_list.equals("")){
            String[] fy_list=yichuzu_list.split("&&&");
            for (String got : fy_list) {
                String fcName=got.split("&&")[0];
                String fyname=got.split("&&")[1];
                SharedPreferences preferences_shouzuxinxi=getSharedPreferences("fangyuanxx",Context.MODE_PRIVATE);
                String qitafeiyong_time_list=preferences_shouzuxinxi.getString(fcName+fyname+"qitafeiyong_time_list","");//收取其他费用的时间列表
                if(!qitafeiyong_time_list.equals("")){
                    String[] qitafeiyong_time_date=qitafeiyong_time_list.split("&&&");
                    // Calendar.MONTH is zero-based, which is why the checks below compare month+1
                    // with the stored month.
                    Calendar dateAndTime =Calendar.getInstance();
                    for(String got_second:qitafeiyong_time_date){
                        String daoqiriqi_year=(got_second.split("-")[0]);
                        String daoqiriqi_month=(got_second.split("-")[1]);
                        String daoqiriqi_day=(got_second.split("-")[2]);

                        // Integer.valueOf drops leading zeros, so a stored "03" becomes 3 and the
                        // label is rebuilt as "Y-3-15". Text that is not a number throws
                        // NumberFormatException.
                        int date_year=Integer.valueOf(daoqiriqi_year);
                        int date_month=Integer.valueOf(daoqiriqi_month);
                        int date_day=Integer.valueOf(daoqiriqi_day);
                        // Items from this list carry the fixed amount text "按实际收取" and the type
                        // "收其他费用".
                        List_content lis=new List_content(fcName,fyname,date_year+"-"+date_month+"-"+date_day,"按实际收取","收其他费用");//日期
                        int day=dateAndTime.get(Calendar.DAY_OF_MONTH);;int month=dateAndTime.get(Calendar.MONTH);int year=dateAndTime.get(Calendar.YEAR);
                        // Adds the item when its date is not in the future: an earlier year, an
                        // earlier month of this year, or this month with the day already reached.
                        // With the current month index 2, so month+1 is 3, a stored "Y-3-15" in
                        // the current year is added from day 15 on and skipped on day 14.
                        if(year>date_year){
                            shopList.add(lis);
                        }else if(year==date_year&&month+1>date_month){
                            shopList.add(lis);
                        }else if(year==date_year&&month+1==date_month&&day>=date_day){
                            shopList.add(lis);
                        }
                    }
                }
                String shouzu_time_list=preferences_shouzuxinxi.getString(fcName+fyname+"shouzutime_list","");//收租时间列表
                if(!shouzu_time_list.equals("")){
                    String[] shouzutime_list_date=shouzu_time_list.split("&&&");
                    Calendar dateAndTime =Calendar.getInstance();
                    for(String got2:shouzutime_list_date){
                        String shouzutime_year=(got2.split("-")[0]);
                        String shouzutime_month=(got2.split("-")[1]);
                        String shouzutime_day=(got2.split("-")[2]);

                        int date_year=Integer.valueOf(shouzutime_year);
                        int date_month=Integer.valueOf(shouzutime_month);
                        int date_day=Integer.valueOf(shouzutime_day);
                        // The amount is the stored chuzu_yuezujin, or "读取失败" when that key is
                        // missing; the type is "收租".
                        List_content lis=new List_content(fcName,fyname,date_year+"-"+date_month+"-"+date_day,preferences_shouzuxinxi.getString(fcName+fyname+"chuzu_yuezujin","读取失败"),"收租");//日期
                        int day=dateAndTime.get(Calendar.DAY_OF_MONTH);;int month=dateAndTime.get(Calendar.MONTH);int year=dateAndTime.get(Calendar.YEAR);
                        if(year>date_year){
                            shopList.add(lis);
                        }else if(year==date_year&&month+1>date_month){
                            shopList.add(lis);
                        }else if(year==date_year&&month+1==date_month&&day>=date_day){
                            shopList.add(lis);
                        }
                    }
                }
                //-----------------------收回-------------
                String daoqiri_date=preferences_shouzuxinxi.getString(fcName+fyname+"daoqiriqi","");
                // Split with "&&", unlike the "-" used by the two lists above, because this date
                // is stored in a different format.
                String daoqiriqi_year_daishouzu=(daoqiri_date.split("&&")[0]);
                String daoqiriqi_month_daishouzu=(daoqiri_date.split("&&")[1]);
                String daoqiriqi_day_daishouzu=(daoqiri_date.split("&&")[2]);
                int date_year=Integer.valueOf(daoqiriqi_year_daishouzu);
                int date_month=Integer.valueOf(daoqiriqi_month_daishouzu);
                int date_day=Integer.valueOf(daoqiriqi_day_daishouzu);
                // Each fcName/fyname entry adds at most one item of this type, with amount "0" and
                // type "收回", after all of its list items.
                List_content lis=new List_content(fcName,fyname,date_year+"-"+date_month+"-"+date_day,"0","收回");//日期
                Calendar dateAndTime =Calendar.getInstance();
                int day=dateAndTime.get(Calendar.DAY_OF_MONTH);;int month=dateAndTime.get(Calendar.MONTH);int year=dateAndTime.get(Calendar.YEAR);
                // Uses the same not-in-the-future test as the two lists above, compared against
                // the current date.
                if(year>date_year){
                    shopList.add(lis);
                }else if(year==date_year&&month+1>date_month){
                    shopList.add(lis);
                }else if(year==date_year&&month+1==date_month&&day>=date_day){
                    shopList.add(lis);
                }
            }
        }

    }
}
