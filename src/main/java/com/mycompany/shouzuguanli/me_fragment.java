/*
 * Fragment screen that shows today's income and the deposit total and links to other screens.
 * onCreateView inflates the layout and keeps the root in v. It wires each button to start an
 * activity or show a copy-to-clipboard dialog, and it fills the two figures through shuaxinjine.
 * onStart runs shuaxinjine again whenever v is set, so figures changed elsewhere appear when the
 * fragment is shown again; deleting an entry in liushuizhangdan_xiangqing is one such change. The
 * figures come from the "jine" preferences, where daily totals are keyed "year/month/day".
 */
package com.mycompany.shouzuguanli;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.icu.util.Calendar;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

public class me_fragment extends Fragment {
    /**
     * Root view kept from onCreateView; it is null until that method has run, which onStart
     * checks.
     */
    View v = null;
    @Override
    public void onStart() {
        // On the first display, onCreateView has already filled the figures, so they are read
        // twice; on later starts this refreshes them after returning from another screen.
        if (v!=null){
            shuaxinjine(v);
        }
        super.onStart();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootview = inflater.inflate(R.layout.me_fragment, container,false);
        v = rootview;
        ((Button)rootview.findViewById(R.id.btn_caiwu_chakanliushui)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each Intent is built with the application context but started through the
                // fragment, so the activity is launched from the hosting one.
                Intent intent = new Intent(ContextApplication_shgsz_shouzuguanli.getAppContext(), liushuizhangdan.class);
                startActivity(intent);
            }
        });

        ((Button)rootview.findViewById(R.id.btn_caiwu_chakantongji)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(ContextApplication_shgsz_shouzuguanli.getAppContext(), lishitongji.class);
                startActivity(intent);
            }
        });

        ((Button)rootview.findViewById(R.id.btn_caiwu_setshoufeimoban)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent intent = new Intent(ContextApplication_shgsz_shouzuguanli.getAppContext(), setshoufeimoban.class);
                startActivity(intent);
            }
        });

        ((Button)rootview.findViewById(R.id.btn_caiwu_setfangyuanxuantianxinximoban)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(ContextApplication_shgsz_shouzuguanli.getAppContext(), setfangyuanxuantianxinximoban.class);
                startActivity(intent);
            }
        });

        ((Button)rootview.findViewById(R.id.btn_caiwu_beifenshuju)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(ContextApplication_shgsz_shouzuguanli.getAppContext(), shujubeifen.class);
                startActivity(intent);
            }
        });

        ((Button)rootview.findViewById(R.id.btn_caiwu_lianxizuozhe)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog shows a contact ID; the positive button copies it, and the negative
                // one only closes the dialog.
                new AlertDialog.Builder(getContext())
                        .setTitle("联系作者")
                        .setIcon(android.R.drawable.sym_def_app_icon)
                        .setMessage("作者微信:wx_demo_0001\n添加时请备注: 房东收租管理" )
                        .setPositiveButton("复制微信号", new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                                // getActivity() supplies the system service; the clip is plain
                                // text labelled "zuozheVX".
                                ClipboardManager cm = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
                                ClipData mClipData = ClipData.newPlainText("zuozheVX", "wx_demo_0001");
                                cm.setPrimaryClip(mClipData);
                                Toast.makeText(getActivity(),"已复制",Toast.LENGTH_SHORT).show();
                            }

                        })
                        .setNegativeButton("关闭",null)
                        .show();
            }
        });

        ((Button)rootview.findViewById(R.id.btn_caiwu_shiyongshuoming)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(ContextApplication_shgsz_shouzuguanli.getAppContext(), shiyongshuoming.class);
                startActivity(intent);
            }
        });

        ((Button)rootview.findViewById(R.id.btn_caiwu_dashang)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same copy action as the contact dialog; the builder keeps only the last
                // setMessage text.
                new AlertDialog.Builder(getContext())
                        .setTitle("打赏作者")
                        .setIcon(android.R.drawable.sym_def_app_icon)
                        .setMessage("请添加作者微信,感谢您的支持" )
                        .setMessage("作者微信:wx_demo_0001\n添加时请备注: 房东收租管理" )
                        .setPositiveButton("复制微信号", new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                                ClipboardManager cm = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
                                ClipData mClipData = ClipData.newPlainText("zuozheVX", "wx_demo_0001");
                                cm.setPrimaryClip(mClipData);
                                Toast.makeText(getActivity(),"已复制",Toast.LENGTH_SHORT).show();
                            }

                        })
                        .setNegativeButton("关闭",null)
                        .show();
            }
        });

        ((Button)rootview.findViewById(R.id.btn_caiwu_version)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(ContextApplication_shgsz_shouzuguanli.getAppContext(), version.class);
                startActivity(intent);
            }
        });

        ((Button)rootview.findViewById(R.id.btn_caiwu_yszc)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Stores the requested document type in the shared static field before xieyi
                // starts.
                Public.xieyi_type = "隐私政策";
                Intent intent = new Intent(ContextApplication_shgsz_shouzuguanli.getAppContext(), xieyi.class);
                startActivity(intent);
            }
        });

        // Fills the figures once the view exists; onStart repeats this on later starts.
        shuaxinjine(rootview);

        return rootview;
    }
    /**
     * Reads today's income and the deposit total from "jine" and shows them in the two text views,
     * with missing keys shown as 0. It finds the views through the passed view, not the field.
     */
    public void shuaxinjine(View v){
        TextView tv_jinrishouzu = v.findViewById(R.id.caiwu_tv_jinrishouzu);
        TextView tv_yajin = v.findViewById(R.id.caiwu_tv_yajinzonger);

        SharedPreferences sp_jine = getActivity().getSharedPreferences("jine",Context.MODE_PRIVATE);
        int jinrishouzu = 0;
        int yajinzonge = 0;

        // android.icu Calendar (API 24 and up) gives the current local date.
        Calendar calendar = Calendar.getInstance();
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        int month = calendar.get(Calendar.MONTH);
        int year = calendar.get(Calendar.YEAR);

        // MONTH is zero-based, so 1 is added: month index 4 with day 9 gives a key ending in
        // "/5/9", matching the unpadded keys liushuizhangdan_xiangqing writes.
        String riqi_jinrishoufei = year+"/"+(month+1)+"/"+day;

        jinrishouzu = sp_jine.getInt(riqi_jinrishoufei,0);
        // The deposit total lives in the same file under one fixed key.
        yajinzonge = sp_jine.getInt("押金总额",0);


        tv_jinrishouzu.setText("今日收入:\n"+jinrishouzu);
        tv_yajin.setText("押金总额:\n"+yajinzonge);
    }

}
