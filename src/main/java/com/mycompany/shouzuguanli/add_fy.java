/*
 * Runs a screen that either adds a property to the currently selected building or edits an
 * existing one, saving everything in SharedPreferences. A global flag in Public picks the mode
 * when the screen opens, and the save button's label then tells the click handler which path to
 * take. Property fields live in "fangyuanxx" under keys built as building name + property name +
 * field suffix. Each building's property names are kept in "fangyuan" as one "&&&"-joined string.
 * Choosing an optional-field template rebuilds the row list through shuaxin_xuantian_item and
 * initList; the save path later reads the typed values back from the scratch prefs
 * "linshi_edittext_neirong", using the row count that initList stored.
 */
package com.mycompany.shouzuguanli;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;
import java.util.List;

public class add_fy extends AppCompatActivity {
    /**
     * Rows for the optional-field ListView. initList refills this same instance, and
     * shuaxin_xuantian_item wraps it in a fresh adapter each time.
     */
    private List shopList=new ArrayList<>();
    /**
     * All wiring happens here. The listeners capture the final views and prefs declared below, so
     * they must be declared before the listeners are attached.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_fy);
        // The same edit flag sets the button text further down, and the click handler branches on
        // that text rather than reading the flag again.
        if(Public.shifouweieditfangyuan){
            setTitle("编辑房源");//设置标题
        }
        else{
            setTitle("添加房源");//设置标题
        }
        TextView fc_name=findViewById(R.id.add_fy_fcmc);
        fc_name.setText(Public.dangqiandianji_fc);
        Button btn_add_fy = findViewById(R.id.add_fy_btn_add);//找到这个按钮
        Spinner sr_fangyuanleixing = findViewById(R.id.add_fy_sp_type);//房源类型列表
        final Spinner sr_qitashoufeimoban = findViewById(R.id.add_fy_sr_qitashoufei);//其他收费模板
        final Spinner sr_xuantianxinxi = findViewById(R.id.add_fy_sr_xuantianxinxi);//选填信息
        // The charge-template names are one "&&&"-joined string in the "default" prefs, e.g.
        // "A&&&B" gives ["A","B"]. The empty check matters because "".split("&&&") returns one
        // empty element, which would otherwise show up as a blank option.
        List<String> shoufeimoban_list=new ArrayList<>();
        SharedPreferences sp_default=getSharedPreferences("default",MODE_PRIVATE);
        String linshi_shoufeimoban_list_str=sp_default.getString("shoufeimoban_list","");
        if(!linshi_shoufeimoban_list_str.equals("")){
            String[] linshi_list=linshi_shoufeimoban_list_str.split("&&&");
            for(String item:linshi_list){
                shoufeimoban_list.add(item);
            }
        }
        List<String> fangyuanxuantianxinxi_list=new ArrayList<>();
        String linshi_xuantianxinxi_list_str=sp_default.getString("fangyuanxuantianxinxi_list","");
        if(!linshi_xuantianxinxi_list_str.equals("")){
            String[] linshi_xuantian_list=linshi_xuantianxinxi_list_str.split("&&&");
            for(String item:linshi_xuantian_list){
                fangyuanxuantianxinxi_list.add(item);
            }
        }
        // With an empty list, a spinner has no selection and getSelectedItem returns null. That is
        // why every save path checks for null before writing the shoufeimoban or xuantianmoban
        // keys.
        sr_qitashoufeimoban.setAdapter(new ArrayAdapter(getApplicationContext(),android.R.layout.simple_list_item_1,shoufeimoban_list));//添加选项和样式
        sr_xuantianxinxi.setAdapter(new ArrayAdapter(getApplicationContext(),android.R.layout.simple_list_item_1,fangyuanxuantianxinxi_list));//添加选项和样式
        // Android spinners also report their first selection once they are laid out, so the rows
        // of the first optional template get built without any user action.
        sr_xuantianxinxi.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                shuaxin_xuantian_item(sr_xuantianxinxi.getSelectedItem().toString());
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        // Edit mode finds the stored type by position in this list, so its order and exact strings
        // must match what earlier saves wrote under the "type" key.
        List fangyuanleixing_list= new ArrayList();//房源类型
        fangyuanleixing_list.add("住宅/公寓");
        fangyuanleixing_list.add("写字楼");
        fangyuanleixing_list.add("商铺");
        fangyuanleixing_list.add("厂房/仓库");
        fangyuanleixing_list.add("其他");
        // Key layout example: building "A" and property "101" give "A101yuezujin" and "A101yajin"
        // in "fangyuanxx", while "fangyuan" holds "101&&&102" under key "A".
        final SharedPreferences fySp = getSharedPreferences("fangyuan",MODE_PRIVATE);
        final SharedPreferences sp_fyxx=getSharedPreferences("fangyuanxx",MODE_PRIVATE);//房源们的信息
        sr_fangyuanleixing.setAdapter(new ArrayAdapter(getApplicationContext(),android.R.layout.simple_list_item_1,fangyuanleixing_list));//添加选项和样式
        final EditText add_fy_ed_name=findViewById(R.id.add_fy_ed_name);//房源名称
        final EditText add_fy_ed_yuezujin=findViewById(R.id.add_fy_ed_yuezujin);//月租金
        final EditText add_fy_ed_yajin=findViewById(R.id.add_fy_ed_yajin);//押金
        if(Public.shifouweieditfangyuan){//如果是编辑模式
            int count=0;
            // Rent and deposit are read using the currently clicked property name, while the name
            // box is filled from edit_mode_fy_name. Both are expected to name the same property.
            add_fy_ed_yuezujin.setText(sp_fyxx.getString(Public.dangqiandianji_fc+Public.dangqiandianji_fy+"yuezujin","读取失败"));
            add_fy_ed_yajin.setText(sp_fyxx.getString(Public.dangqiandianji_fc+Public.dangqiandianji_fy+"yajin","读取失败"));
            add_fy_ed_name.setText(Public.edit_mode_fy_name);
            // Linear search for the stored type. If nothing matches, the spinner keeps its default
            // first entry.
            for(Object item:fangyuanleixing_list){
                if(item.equals(Public.edit_mode_fy_type)){
                    sr_fangyuanleixing.setSelection(count);
                }
                count+=1;
            }
            btn_add_fy.setText("保存");
        }
        else{
            btn_add_fy.setText("添加");
        }
        //下面是保存或添加的点击监听
        btn_add_fy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each editor is created once and reused across several commits. Each commit
                // writes every change queued since the previous one.
                SharedPreferences.Editor editor = fySp.edit();
                SharedPreferences.Editor editor_fyxx=sp_fyxx.edit();
                String fy_name=add_fy_ed_name.getText().toString();
                int yuezujin;
                int yajin;
                //下面把yuezujin和yajin的内容转化为int型，如果为空就当作0
                if(add_fy_ed_yuezujin.getText().toString().equals("")){
                    yuezujin=0;
                }
                else{
                    yuezujin=Integer.valueOf(add_fy_ed_yuezujin.getText().toString());
                }
                if(add_fy_ed_yajin.getText().toString().equals("")){
                    yajin=0;
                }
                else{
                    yajin=Integer.valueOf(add_fy_ed_yajin.getText().toString());
                }
                // The label was set to one of two fixed strings in onCreate, so it serves as the
                // mode switch.
                if(btn_add_fy.getText().equals("保存")){//编辑模式下的保存
                    // The checks run in order and only the first failure is reported. A failed
                    // check writes nothing and leaves the screen open with focus on the offending
                    // box.
                    if(fy_name.equals("")){
                        Toast.makeText(add_fy.this,"请先填写房源名称",Toast.LENGTH_SHORT).show();
                        }
                    else if(sr_fangyuanleixing.getSelectedItem()==null){
                        Toast.makeText(add_fy.this,"请先选择房源类型",Toast.LENGTH_SHORT).show();
                    }
                    else if(add_fy_ed_yuezujin.getText().toString().equals("")){
                        Toast.makeText(add_fy.this, "请先填写月租金", Toast.LENGTH_SHORT).show();
                        add_fy_ed_yuezujin.setFocusable(true);//使控件获得焦点
                        add_fy_ed_yuezujin.setFocusableInTouchMode(true);
                        add_fy_ed_yuezujin.requestFocus();//在触摸模式上调用此方法才可获得焦点
                    }
                    else if(add_fy_ed_yajin.getText().toString().equals("")){
                        Toast.makeText(add_fy.this, "请先填写押金", Toast.LENGTH_SHORT).show();
                        add_fy_ed_yajin.setFocusable(true);//使控件获得焦点
                        add_fy_ed_yajin.setFocusableInTouchMode(true);
                        add_fy_ed_yajin.requestFocus();
                    }
                    else{
                        // Unchanged name: every field is overwritten in place under the same keys,
                        // and no list or status data needs to move.
                        if(fy_name.equals(Public.edit_mode_fy_name)){//房屋名称没改
                            Public.ganggangshoufuxiugai=true;
                            Public.ganggangxiugai_name=fy_name;
                            if(sr_qitashoufeimoban.getSelectedItem()!=null){
                                editor_fyxx.putString(Public.dangqiandianji_fc+fy_name+"shoufeimoban",sr_qitashoufeimoban.getSelectedItem().toString());
                                Toast.makeText(add_fy.this, ""+sr_qitashoufeimoban.getSelectedItem().toString(), Toast.LENGTH_SHORT).show();
                            }
                            if(sr_xuantianxinxi.getSelectedItem()!=null){
                                editor_fyxx.putString(Public.dangqiandianji_fc+fy_name+"xuantianmoban",sr_xuantianxinxi.getSelectedItem().toString());
                            }
                            editor_fyxx.putString(Public.dangqiandianji_fc+fy_name+"yuezujin",""+yuezujin);
                            editor_fyxx.putString(Public.dangqiandianji_fc+fy_name+"yajin",""+yajin);
                            editor_fyxx.putString(Public.dangqiandianji_fc+fy_name+"type",sr_fangyuanleixing.getSelectedItem().toString());
                            // Typed optional values sit in the scratch prefs under keys "0", "1",
                            // and so on. The count comes from the row count initList stored, and a
                            // missing index reads as "".
                            SharedPreferences sp_linshi_xuantian_neirong=ContextApplication_shgsz_shouzuguanli.getAppContext().getSharedPreferences("linshi_edittext_neirong",MODE_PRIVATE);
                            int linshi_edittext_shuliang=sp_default.getInt("linshi_edittext_shuliang",0);
                            List<String> xuantian_neirong_list=new ArrayList<>();
                            for(int i=0;i<linshi_edittext_shuliang;i++){
                                xuantian_neirong_list.add(sp_linshi_xuantian_neirong.getString(i+"",""));
                            }
                            // The values are joined with "&&", not the "&&&" used by the name
                            // lists. For example, count 3 with values "a", "", "c" gives "a&&&&c".
                            String xuantian_vaule="";
                            int tl=0;
                            for(String item:xuantian_neirong_list){
                                if(tl==0){
                                    xuantian_vaule=item;
                                }
                                else{
                                    xuantian_vaule=xuantian_vaule+"&&"+item;
                                }
                                tl+=1;
                            }
                            editor_fyxx.putString(Public.dangqiandianji_fc+fy_name+"xuantian_vaule",xuantian_vaule/*子模板值*/);
                            editor_fyxx.commit();
                        }
                        else{
                            // The renamed property may not collide with another name in the
                            // building. The return keeps the screen open and skips the finish
                            // below.
                            if(Public.fy_list.contains(fy_name)){//修改后的房源名称已存在
                                Toast.makeText(add_fy.this,"房源名称已存在,请换个名称",Toast.LENGTH_SHORT).show();//弹出提示
                                return;
                            }
                            else{
                                // The type key is moved first: the old one is removed and the new
                                // one written.
                                editor_fyxx.remove(Public.dangqiandianji_fc+Public.edit_mode_fy_name+"type");
                                editor_fyxx.putString(Public.dangqiandianji_fc+fy_name+"type",sr_fangyuanleixing.getSelectedItem().toString());
                                editor_fyxx.commit();
                                /*移除旧的房源名称， 并替换加入新的*/
                                Public.fy_list.add(fy_name);//加入房源名称列表
                                Public.fy_list.remove(Public.edit_mode_fy_name);//移除编辑前的房源
                                // Rebuilds the "&&&"-joined string from the in-memory list so that
                                // the stored list and Public.fy_list stay in step.
                                String fy_list_str="";//把房源名称List变成字符串方便传输
                                if(Public.fy_list.size()==0){
                                    Public.fy_list.clear();
                                    fy_list_str="";
                                }
                                else if(Public.fy_list.size()==1){
                                    fy_list_str=Public.fy_list.get(0);
                                }
                                else{
                                    int tl=0;
                                    for(String item:Public.fy_list){
                                        if(tl==0){
                                            fy_list_str=item;
                                        }
                                        else{
                                            fy_list_str=fy_list_str+"&&&"+item;
                                        }
                                        tl+=1;
                                    }
                                }
                                // The building name is the key, so this replaces that building's
                                // whole name list.
                                editor.putString(Public.dangqiandianji_fc,fy_list_str);//房源名称列表提交改动
                                editor.commit();
                                /*房源们的信息*/
                                editor_fyxx.putString(Public.dangqiandianji_fc+fy_name+"yuezujin",""+yuezujin);//写入月租金
                                editor_fyxx.putString(Public.dangqiandianji_fc+fy_name+"yajin",""+yajin);//写入押金
                                if(sr_qitashoufeimoban.getSelectedItem()!=null){
                                    editor_fyxx.putString(Public.dangqiandianji_fc+fy_name+"shoufeimoban",sr_qitashoufeimoban.getSelectedItem().toString());
                                }
                                // The old template key is removed regardless of the spinner, so
                                // only the new name keeps a template, and only when one is
                                // selected.
                                editor_fyxx.remove(Public.dangqiandianji_fc+Public.edit_mode_fy_name+"shoufeimoban");
                                if(sr_xuantianxinxi.getSelectedItem()!=null){
                                    editor_fyxx.putString(Public.dangqiandianji_fc+fy_name+"xuantianmoban",sr_xuantianxinxi.getSelectedItem().toString());
                                }
                                editor_fyxx.commit();
                                /*如果是已出租或预定的房屋，房源名称发生变化，则需要把它的详细出租信息也一同迁移*/
                                Public.ganggangshoufuxiugai=true;//标记已修改房源名称
                                Public.ganggangxiugai_name=fy_name;//修改后的房源名称
                                // The status moves to the new name and is committed before the
                                // read on the next check. An uncommitted put would not be visible
                                // to sp_fyxx.
                                editor_fyxx.putString(Public.dangqiandianji_fc+fy_name+"zhuangtai",sp_fyxx.getString(Public.dangqiandianji_fc+Public.edit_mode_fy_name+"zhuangtai",""));
                                editor_fyxx.remove(Public.dangqiandianji_fc+Public.edit_mode_fy_name+"zhuangtai");
                                editor_fyxx.commit();
                                // Any status other than "空置", including a missing one, counts as
                                // occupied and triggers migration of the rental details. New
                                // properties start as "空置" in the add path.
                                if(!sp_fyxx.getString(Public.dangqiandianji_fc+fy_name+"zhuangtai","").equals("空置")){
                                    // Each rental field follows the same pattern: read under the
                                    // old name, write under the new, remove the old. The reads
                                    // still see the old values because the removals stay pending
                                    // until the commit.
                                    editor_fyxx.putString(Public.dangqiandianji_fc+fy_name+"chuzu_yuezujin"/*出租月租金*/,sp_fyxx.getString(Public.dangqiandianji_fc+Public.edit_mode_fy_name+"chuzu_yuezujin",""));
                                    editor_fyxx.remove(Public.dangqiandianji_fc+Public.edit_mode_fy_name+"chuzu_yuezujin"/*出租月租金*/);
                                    String yueding_yajin_data=sp_fyxx.getString(Public.dangqiandianji_fc+Public.edit_mode_fy_name+"chuzu_yajin","");//读取 出租押金
                                    editor_fyxx.putString(Public.dangqiandianji_fc+fy_name+"chuzu_yajin",yueding_yajin_data);//写入出租押金
                                    editor_fyxx.remove(Public.dangqiandianji_fc+Public.edit_mode_fy_name+"chuzu_yajin");
                                    String shouzutime_data=sp_fyxx.getString(Public.dangqiandianji_fc+Public.edit_mode_fy_name+"shouzutime_list","");//读取 收租时间串
                                    editor_fyxx.putString(Public.dangqiandianji_fc+fy_name+"shouzutime_list",shouzutime_data);//写入收租时间串
                                    editor_fyxx.remove(Public.dangqiandianji_fc+Public.edit_mode_fy_name+"shouzutime_list");
                                    String shouzuzhouqi=sp_fyxx.getString(Public.dangqiandianji_fc+Public.edit_mode_fy_name+"shouzuzhouqi","");//读取 收租周期
                                    editor_fyxx.putString(Public.dangqiandianji_fc+fy_name+"shouzuzhouqi",shouzuzhouqi);//写入收租周期
                                    editor_fyxx.remove(Public.dangqiandianji_fc+Public.edit_mode_fy_name+"shouzuzhouqi");//删除 收租周期
                                    String daoqiriqi=sp_fyxx.getString(Public.dangqiandianji_fc+Public.edit_mode_fy_name+"daoqiriqi","");//读取到期日期
                                    editor_fyxx.putString(Public.dangqiandianji_fc+fy_name+"daoqiriqi",daoqiriqi);//写入到期日期
                                    editor_fyxx.remove(Public.dangqiandianji_fc+Public.edit_mode_fy_name+"daoqiriqi");//删除 到期日期
                                    String chuzu_data=sp_fyxx.getString(Public.dangqiandianji_fc+Public.edit_mode_fy_name+"chuzudata","");//读取 出租日期
                                    editor_fyxx.putString(Public.dangqiandianji_fc+fy_name+"chuzudata",chuzu_data);//写入 出租日期
                                    editor_fyxx.remove(Public.dangqiandianji_fc+Public.edit_mode_fy_name+"chuzudata");//删除 出租日期
                                    String chuzushichang_data=sp_fyxx.getString(Public.dangqiandianji_fc+Public.edit_mode_fy_name+"chuzushichang","");//读取 出租时长
                                    editor_fyxx.putString(Public.dangqiandianji_fc+fy_name+"chuzushichang",chuzushichang_data);//写入 出租时长
                                    editor_fyxx.remove(Public.dangqiandianji_fc+Public.edit_mode_fy_name+"chuzushichang");//删除 出租时长
                                    String qitafeiyong_time_list=sp_fyxx.getString(Public.dangqiandianji_fc+Public.edit_mode_fy_name+"qitafeiyong_time_list","");//读取 其他费用时间列表
                                    editor_fyxx.putString(Public.dangqiandianji_fc+fy_name+"qitafeiyong_time_list"/*其他费用时间列表*/,qitafeiyong_time_list);//写入 其他费用时间列表
                                    editor_fyxx.remove(Public.dangqiandianji_fc+Public.edit_mode_fy_name+"qitafeiyong_time_list");//删除 其他费用时间列表
                                    editor_fyxx.commit();
                                    editor_fyxx.commit();
                                    /*对应租客移除，并写入新的*/
                                    final SharedPreferences sp_zuke = getSharedPreferences("fangyuan_zuke",MODE_PRIVATE);
                                    SharedPreferences.Editor editor_zuke =sp_zuke.edit();//对租客信息做准备
                                    String fangyuan_zuke=sp_zuke.getString(Public.dangqiandianji_fc+Public.edit_mode_fy_name,"");
                                    editor_zuke.remove(Public.dangqiandianji_fc+Public.edit_mode_fy_name);//从租客信息中移除旧房间
                                    editor_zuke.putString(Public.dangqiandianji_fc+fy_name,fangyuan_zuke);//把租客信息写入新房间
                                    editor_zuke.commit();
                                    /*在已出租房源列表替换成新名称*/
                                    final SharedPreferences sp_yichuzu = getSharedPreferences("fangyuan_yichuzu",MODE_PRIVATE);
                                    final SharedPreferences.Editor editor_yichuzu=sp_yichuzu.edit();//添加记录/修改
                                    List<String> yichuzu_list=new ArrayList<>();
                                    // Rented entries look like "A&&101", joined with "&&&", for
                                    // example "A&&101&&&A&&102". The old entry is dropped and the
                                    // new one appended at the end.
                                    String linshi_yichuzu_list=sp_yichuzu.getString("yichuzu_list","");
                                    if(!linshi_yichuzu_list.equals("")){
                                        String[] yichuzu_list_ls=linshi_yichuzu_list.split("&&&");
                                        for(String item:yichuzu_list_ls){
                                            yichuzu_list.add(item);//把已出租列表字符串变成List
                                        }
                                    } //列表读取完成
                                    yichuzu_list.remove(Public.dangqiandianji_fc+"&&"+Public.edit_mode_fy_name);//从已出租列表移除
                                    yichuzu_list.add(Public.dangqiandianji_fc+"&&"+fy_name);//加入新的
                                    // Because an entry was just added, the list has at least one
                                    // item, so this loop always replaces the string read above.
                                    int count=0;
                                    for(String item:yichuzu_list){
                                        if(count==0){
                                            linshi_yichuzu_list=item;
                                        }
                                        else{
                                            linshi_yichuzu_list=linshi_yichuzu_list+"&&&"+item;
                                        }
                                        count+=1;
                                    }
                                    editor_yichuzu.putString("yichuzu_list",linshi_yichuzu_list);//修改提交
                                    editor_yichuzu.commit();//保存
                                }
                                /*修改房源选填信息*/
                                SharedPreferences sp_linshi_xuantian_neirong=ContextApplication_shgsz_shouzuguanli.getAppContext().getSharedPreferences("linshi_edittext_neirong",MODE_PRIVATE);
                                int linshi_edittext_shuliang=sp_default.getInt("linshi_edittext_shuliang",0);
                                List<String> xuantian_neirong_list=new ArrayList<>();
                                for(int i=0;i<linshi_edittext_shuliang;i++){
                                    xuantian_neirong_list.add(sp_linshi_xuantian_neirong.getString(i+"",""));
                                }
                                String xuantian_vaule="";
                                int tl=0;
                                for(String item:xuantian_neirong_list){
                                    if(tl==0){
                                        xuantian_vaule=item;
                                    }
                                    else{
                                        xuantian_vaule=xuantian_vaule+"&&"+item;
                                    }
                                    tl+=1;
                                }
                                editor_fyxx.putString(Public.dangqiandianji_fc+fy_name+"xuantian_vaule",xuantian_vaule);
                                editor_fyxx.commit();
                            }
                            }
                        // Runs for both the unchanged and renamed paths, but not after the
                        // duplicate-name return. It points the shared current-property name at the
                        // saved name.
                        Public.dangqiandianji_fy=fy_name;//使已点击的房源变成现在的房源
                        Toast.makeText(add_fy.this,"保存完毕",Toast.LENGTH_SHORT).show();
                        finish();
                    }
                }
                else{
                    // Add mode checks the same things as edit mode, but also rejects a duplicate
                    // name before looking at rent and deposit.
                    if(fy_name.equals("")){
                        Toast.makeText(add_fy.this,"请先填写房源名称",Toast.LENGTH_SHORT).show();
                    }
                    else if(sr_fangyuanleixing.getSelectedItem()==null){
                        Toast.makeText(add_fy.this,"请先选择房源类型",Toast.LENGTH_SHORT).show();
                    }
                    else if(Public.fy_list.contains(fy_name)){
                        Toast.makeText(add_fy.this,"房源名称已存在,请换个名称",Toast.LENGTH_SHORT).show();
                    }
                    else if(add_fy_ed_yuezujin.getText().toString().equals("")){
                        Toast.makeText(add_fy.this, "请先填写月租金", Toast.LENGTH_SHORT).show();
                        add_fy_ed_yuezujin.setFocusable(true);//使控件获得焦点
                        add_fy_ed_yuezujin.setFocusableInTouchMode(true);
                        add_fy_ed_yuezujin.requestFocus();//在触摸模式上调用此方法才可获得焦点
                    }
                    else if(add_fy_ed_yajin.getText().toString().equals("")){
                        Toast.makeText(add_fy.this, "请先填写押金", Toast.LENGTH_SHORT).show();
                        add_fy_ed_yajin.setFocusable(true);//使控件获得焦点
                        add_fy_ed_yajin.setFocusableInTouchMode(true);
                        add_fy_ed_yajin.requestFocus();
                    }
                    else{
                        String fy_list_str=fySp.getString(Public.dangqiandianji_fc,"");
                        // The in-memory list grows here, before any fields are written. The joined
                        // string built next is stored only after all property fields are
                        // committed.
                        Public.fy_list.add(fy_name);
                        if(Public.fy_list.size()==0){
                            fy_list_str="";
                            Public.fy_list.clear();
                        }
                        else if(Public.fy_list.size()==1){
                            fy_list_str=Public.fy_list.get(0);
                        }
                        else{
                            int tl=0;
                            for(String item:Public.fy_list){
                                if(tl==0){
                                    fy_list_str=item;
                                }
                                else{
                                    fy_list_str=fy_list_str+"&&&"+item;
                                }
                                tl+=1;
                            }
                        }
                        /*编写房间信息*/
                        editor_fyxx.putString(Public.dangqiandianji_fc+fy_name+"yuezujin",""+yuezujin);//写入月租金
                        editor_fyxx.putString(Public.dangqiandianji_fc+fy_name+"yajin",""+yajin);//写入押金
                        editor_fyxx.putString(Public.dangqiandianji_fc+fy_name+"type",sr_fangyuanleixing.getSelectedItem().toString());//写入房源类型
                        // Every new property starts vacant, and the rename path compares against
                        // this exact value.
                        editor_fyxx.putString(Public.dangqiandianji_fc+fy_name+"zhuangtai","空置");/*从空置开始*/
                        if(sr_qitashoufeimoban.getSelectedItem()!=null){
                            editor_fyxx.putString(Public.dangqiandianji_fc+fy_name+"shoufeimoban",sr_qitashoufeimoban.getSelectedItem().toString());//保存收费模板
                        }
                        if(sr_xuantianxinxi.getSelectedItem()!=null){
                            editor_fyxx.putString(Public.dangqiandianji_fc+fy_name+"xuantianmoban",sr_xuantianxinxi.getSelectedItem().toString());//保存选填模板
                        }
                        SharedPreferences sp_linshi_xuantian_neirong=ContextApplication_shgsz_shouzuguanli.getAppContext().getSharedPreferences("linshi_edittext_neirong",MODE_PRIVATE);
                        // The optional values are collected and joined exactly as in the edit
                        // paths, reading the row count initList last stored.
                        int linshi_edittext_shuliang=sp_default.getInt("linshi_edittext_shuliang",0);
                        List<String> xuantian_neirong_list=new ArrayList<>();
                        for(int i=0;i<linshi_edittext_shuliang;i++){
                            xuantian_neirong_list.add(sp_linshi_xuantian_neirong.getString(i+"",""));
                        }
                        String xuantian_vaule="";
                        int tl=0;
                        for(String item:xuantian_neirong_list){
                            if(tl==0){
                                xuantian_vaule=item;
                            }
                            else{
                                xuantian_vaule=xuantian_vaule+"&&"+item;
                            }
                            tl+=1;
                        }
                        editor_fyxx.putString(Public.dangqiandianji_fc+fy_name+"xuantian_vaule",xuantian_vaule);/*自模板值*/
                        editor_fyxx.commit();
                        //保存
                        int keyong_fy_num=sp_fyxx.getInt(Public.dangqiandianji_fc+"zongfangyuanshu",0);
                        keyong_fy_num+=1;
                        editor_fyxx.putInt(Public.dangqiandianji_fc+"zongfangyuanshu",keyong_fy_num);
                        keyong_fy_num=sp_fyxx.getInt(Public.dangqiandianji_fc+"kongzhifangyuanshu",0);
                        keyong_fy_num+=1;
                        editor_fyxx.putInt(Public.dangqiandianji_fc+"kongzhifangyuanshu",keyong_fy_num);
                        editor_fyxx.commit();
                        // The name list for the building is written only after the fields and
                        // counters are committed.
                        editor.putString(Public.dangqiandianji_fc,fy_list_str);
                        editor.commit();
                        // App-wide counters in "default" are raised the same way, so both
                        // per-building and global totals include the new vacant property.
                        SharedPreferences.Editor editor_default=sp_default.edit();
                        int fyshu=sp_default.getInt("zongfangyuanshu",0);
                        fyshu+=1;
                        editor_default.putInt("zongfangyuanshu",fyshu);
                        int kongzhishu=sp_default.getInt("kongzhifangyuanshu",0);
                        kongzhishu+=1;
                        editor_default.putInt("kongzhifangyuanshu",kongzhishu);
                        editor_default.commit();
                        Toast.makeText(add_fy.this,"添加完毕",Toast.LENGTH_SHORT).show();
                        finish();
                    }
                }
            }
        });
        // Closes the screen without saving. Scratch values stay in their prefs until the next
        // initList clears them.
        Button add_fy_btn_back=findViewById(R.id.add_fy_btn_back);
        add_fy_btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    /**
     * Called on every template selection. It clears Public.mobanedittext_list, rebuilds shopList,
     * and attaches a new adapter to the list view.
     */
    public void shuaxin_xuantian_item(String xuantianwenjianjia_name){
        Public.mobanedittext_list.clear();
        initList(xuantianwenjianjia_name);
        ListViewAdapter_xuantian adapter = new ListViewAdapter_xuantian(add_fy.this, R.layout.listview_xuantian, shopList);
        ListView listView = findViewById(R.id.listview_xuantian);
        listView.setAdapter(adapter);//更新
    }
    /**
     * Rebuilds the optional-field rows for the chosen template. The template string in
     * "fangyuanxuantianxinxi" is split on "&&&", giving one row per part. The scratch prefs are
     * wiped, and the row count (0 for an empty template) is stored as linshi_edittext_shuliang for
     * the save code to read back.
     */
    private void initList(String xuantianwenjianjia_name) {
        shopList.clear();
        SharedPreferences sp_fangyuanxuantianxinxi=getSharedPreferences("fangyuanxuantianxinxi",MODE_PRIVATE);
        String xuantian_zhi_str=sp_fangyuanxuantianxinxi.getString(xuantianwenjianjia_name,"");
        String[] xuantianzhi=xuantian_zhi_str.split("&&&");
        // "".split("&&&") yields one empty element, so this guard is what keeps an empty template
        // from producing a single blank row. In that case the count is set to 0, so no field is saved.
        if(!xuantian_zhi_str.equals("")){
            // The wipe happens before the rows are built, so values typed for an earlier template
            // cannot be picked up at matching indexes.
            SharedPreferences linshi_danjuxuantian_neirong=getSharedPreferences("linshi_edittext_neirong",MODE_PRIVATE);
            SharedPreferences.Editor linshi_danjuxuantian_editor=linshi_danjuxuantian_neirong.edit();//获取写入器
            linshi_danjuxuantian_editor.clear();
            linshi_danjuxuantian_editor.commit();
            for(String item:xuantianzhi){
                List_content_xuantian lc=new List_content_xuantian(item);
                shopList.add(lc);
            }
            /*如果是编辑房源则直接写入原来的内容*/
            if(Public.shifouweieditfangyuan){
                SharedPreferences sp_linshi_xuantian_neirong=ContextApplication_shgsz_shouzuguanli.getAppContext().getSharedPreferences("linshi_edittext_neirong",MODE_PRIVATE);
                SharedPreferences.Editor editor_linshi_xuantian_neirong=sp_linshi_xuantian_neirong.edit();
                int c=0;
                for(String item:Public.edit_xuantian_yuan){
                    editor_linshi_xuantian_neirong.putString(c+"",item);
                    editor_linshi_xuantian_neirong.commit();
                    c+=1;
                }
            }


        }
        // The count is written even for an empty template. In that case save reads zero entries,
        // and any leftover scratch values are ignored.
        getSharedPreferences("default",MODE_PRIVATE).edit().putInt("linshi_edittext_shuliang",shopList.size()).commit();

    }

}
