/*
 * Renders one row per List_content_shouzuriqiliebiao, whose name is a "-"-separated year-month-day
 * date, and routes the row's button to another screen. getView builds a period text whose other
 * end is one month after the date for type "shouzu" or one month before it for any other type,
 * adding a stored amount for "shouzu" rows. The click handler stores the row's date in
 * Public.shouzuriqi and then starts shouzu, after a confirmation dialog, or starts shouqitafeiyong
 * at once.
 */
package com.mycompany.shouzuguanli;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import java.util.List;

class ListViewAdapter_shouzuriqiliebiao extends ArrayAdapter {
    private final int resourceId;
    public ListViewAdapter_shouzuriqiliebiao(Context context, int textViewResourceId, List objects) {
        super(context,textViewResourceId, objects);
        resourceId = textViewResourceId;
    }
    @Override
    public View getView(final int position, View convertView, ViewGroup parent)
    {
        final List_content_shouzuriqiliebiao shop = (List_content_shouzuriqiliebiao)getItem(position);
        // A new row view is inflated on every call and convertView is never reused, so each row
        // gets its own button and listener.
        convertView = LayoutInflater.from(getContext()). inflate(resourceId, null);
        final TextView tvName = convertView.findViewById(R.id.list_shouzuriqiliebiao_title);
        Button tiqianshouzu=convertView.findViewById(R.id.list_shouzuriqiliebiao_tiqianshouzu);
        final String Title=shop.getName();
        System.out.println(Title);

        // The name must split into at least three parts or the indexing throws, and year and month
        // must parse as integers; the day stays text and is never checked.
        String jihuariqiyear=Title.split("-")[0];
        String jihuariqimonth=Title.split("-")[1];
        String jihuariqiday=Title.split("-")[2];
        SharedPreferences sp= ContextApplication_shgsz_shouzuguanli.getAppContext().getSharedPreferences("fangyuanxx", Context.MODE_PRIVATE);
        // The key is the two Public.dangqiandianji values joined with "chuzu_yuezujin"; if it is
        // absent, the default text is shown where the amount goes.
        String chuzu_yuezujin=sp.getString(Public.dangqiandianji_fc+Public.dangqiandianji_fy+"chuzu_yuezujin","读取失败");
        //实际结果
        String jieguoshouzuriqi_hou;
        String jieguoshouzuriqi_qian;
        if(shop.gettype().equals("shouzu"))
        {
            // December rolls over: the year goes up by one and the month becomes "0", so the +1
            // below gives 1. For example, "2024-12-05" gives "2025-1-05", because the computed
            // month loses its leading zero.
            if(Integer.valueOf(jihuariqimonth)+1==13){
                jihuariqiyear=String.valueOf(Integer.valueOf(jihuariqiyear)+1);
                jihuariqimonth="0";
            }
            jieguoshouzuriqi_hou=Title;
            jieguoshouzuriqi_qian=jihuariqiyear+"-"+(Integer.valueOf(jihuariqimonth)+1)+"-"+jihuariqiday;
            tvName.setText("租期: "+Title+" 至 "+jieguoshouzuriqi_qian+"\n应当收租日期: "+jieguoshouzuriqi_hou+"\n金额: "+chuzu_yuezujin+"元");
            tiqianshouzu.setText("提前收租");
        }else{
            //linshi为上一个月的年-月
            String linshi;
            // January steps back to month 12 of the previous year; any other month drops by one,
            // so "2024-03-10" gives "2024-2-10" and "2024-01-10" gives "2023-12-10".
            if(Integer.valueOf(jihuariqimonth)==1){
                linshi=""+(Integer.valueOf(jihuariqiyear)-1);
                linshi=linshi+"-12";
            }
            else{
                linshi=""+(Integer.valueOf(jihuariqimonth)-1);
                linshi=jihuariqiyear+"-"+linshi;
            }
            jieguoshouzuriqi_qian=linshi+"-"+jihuariqiday;
            jieguoshouzuriqi_hou=Title;
            tvName.setText("租期: "+jieguoshouzuriqi_qian+" 至 "+jieguoshouzuriqi_hou+"\n应当收取日期: "+Title+"\n金额: "+"按需收取");
            tiqianshouzu.setText("收其他费用");
        }
        tiqianshouzu.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View p1)
            {
                // The parts are split again from the item because the outer year and month
                // variables are reassigned, so the inner class cannot capture them.
                String jihuariqiyear=shop.getName().split("-")[0];
                String jihuariqimonth=shop.getName().split("-")[1];
                String jihuariqiday=shop.getName().split("-")[2];

                String jieguoshouzuriqi_qian;
                // Here December goes straight to month "1" with the year plus one, which gives the
                // same next-month date as getView.
                if(Integer.valueOf(jihuariqimonth)+1==13){
                    jihuariqiyear=String.valueOf(Integer.valueOf(jihuariqiyear)+1);
                    jihuariqimonth="1";
                }else{
                    jihuariqimonth=String.valueOf(Integer.valueOf(jihuariqimonth)+1);
                }
                jieguoshouzuriqi_qian=jihuariqiyear+"-"+jihuariqimonth+"-"+jihuariqiday;
                if(shop.gettype().equals("shouzu")){
                    new AlertDialog.Builder(getContext())
                    .setTitle("提示")
                    .setIcon(android.R.drawable.sym_def_app_icon)
                    .setMessage("租金:"+shop.getName()+"至"+jieguoshouzuriqi_qian+"\n确定提前收租吗?")
                    .setPositiveButton("确定", new DialogInterface.OnClickListener() {                               
                        public void onClick(DialogInterface dialog, int which) {
                            // The Intent carries no extras, so the date reaches the next screen
                            // only through this static field, and it must be set before
                            // startActivity.
                            Public.shouzuriqi=Title;
                            Intent intent=new Intent(ContextApplication_shgsz_shouzuguanli.getAppContext(),shouzu.class);
                            getContext().startActivity(intent);
                        }
                    })
                    .setNegativeButton("取消", null)
                    .show();}
                //判读是否是按需收取
                else{
                    // Any type other than "shouzu" skips the confirmation step and passes the same
                    // date the same way.
                    Public.shouzuriqi=Title;
                    Intent intent=new Intent(ContextApplication_shgsz_shouzuguanli.getAppContext(),shouqitafeiyong.class);
                    getContext().startActivity(intent);
                }
            }
        });
        return convertView;
    }
}
