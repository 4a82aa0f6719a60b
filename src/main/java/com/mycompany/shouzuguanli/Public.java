package com.mycompany.shouzuguanli;

import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Process-wide state shared between screens through static fields. Nothing here is saved, so every
 * value goes back to its initializer when the process restarts.
 */
public class Public {
    /**
     * Replaced on each refresh of the rent-due list, so it points at the latest ListView.
     */
    static ListView Main_Activity_ListView;//首页list view控件
    static TextView tv_zongjine;//总金额控件
    static int shouzu_yuejine=0;//月租金
    static String dangqiandianji_fc="";//当前点击的房产原名
    static String dangqiandianji_fy="";//当前点击的房源原名
    static String zhangdan_name="";//账单名 用于记录方源选填信息
    static String shouzuriqi="";//收租日期 月 或者 周 用在增加收租日期那里 在addshouzushijian和my_dialog调用
    static String search_quanju_or_fy="";//全局搜索还是方源搜索 区分
    static boolean tuodongzhuangtai=false;//用在tuozhuai按钮 记录滑动状态
    static String qitafeiyong_or_shouzu=""; //用以区分来源是收其他费用还是收租日期 用在logindialog重新设置金额那里
    static String edit_mode_fy_name="";//编辑模式下的fyname记录
    static String edit_mode_fy_type="";//编辑模式下的fytype记录
    static String xuantian_or_shoufeimoban="xuantian";//每个fragment识别 自己是哪个类型的
    static String xieyi_type="";//用于协议 里面
    /**
     * Starts at 0 for each process.
     */
    static int kshd=0;
    static boolean shifouweieditfangyuan; //判断是编辑还是添加
    //------------------------------编辑模版被点中的EDITTEXT被保存到list 这里------------
    static List<EditText>mobanedittext_list=new ArrayList<>();
    //------------------为了搭档editfangyuan adapter  和editfangyuan-----------------------
    static boolean ganggangshoufuxiugai=false;//刚刚返回
    static  String ganggangxiugai_name="";
    //---------------房产和房源搜索的数据-----------
    static List<String> fc_list=new ArrayList<>();//第一次搜索list
    /**
     * The lists here are never cleared in this class. They keep their contents until other code
     * changes them.
     */
    static List<String> fc_list2=new ArrayList<>();
    static List<String> fy_list=new ArrayList<>();//第一次搜索list
    static List<String> fy_list2=new ArrayList<>();

    //------------------editmoban用-----------------------
    static List<String> edit_moban_item_list=new ArrayList<>();
    /**
     * Holds a copy of the list above, so edits can be compared with the earlier contents.
     */
    static List<String> edit_moban_item_list2=new ArrayList<>();//备份
    //------------------------主题列表------
    static String set_moban_name="";//模版名 其他费用模版  选填信息模版
    static List<String> set_moban_item_list=new ArrayList<>();
    static List<String> set_moban_item_list2=new ArrayList<>();//备份
    static List<String> edit_xuantian_yuan=new ArrayList<>();
}
