/*
 * Lists the names stored for the current Public.dangqiandianji_fc + Public.dangqiandianji_fy key
 * and lets each one be viewed, dialed or deleted. The names sit in the "fangyuan_zuke" preferences
 * as one "&&&"-joined string under that key, and each phone number sits in "fangyuan_zuke_tel"
 * under that key plus the name. A row's button opens a dialog, and deleting from it rewrites both
 * stores. shuaxinzukelist then rebuilds the rows and installs a new adapter on the zuke_list view
 * of fycz.instance.
 */
package com.mycompany.shouzuguanli;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import java.util.ArrayList;
import java.util.List;

class ListViewAdapter_zuke extends ArrayAdapter {
    /**
     * initList fills this with one List_content_zuke per stored name, and shuaxinzukelist hands it
     * to the replacement adapter.
     */
    private List shopList = new ArrayList();
	/**
	 * initList clears this and refills it with the plain names in stored order.
	 */
	List<String> list_zuke = new ArrayList<String>();
	private final int resourceId;
    public ListViewAdapter_zuke(Context context, int textViewResourceId, List objects) {
        super(context,textViewResourceId, objects);
        resourceId = textViewResourceId;
    }
    @Override
    public View getView(final int position, View convertView, ViewGroup parent)
    {
        final List_content_zuke shop = (List_content_zuke)getItem(position);
        convertView = LayoutInflater.from(getContext()). inflate(resourceId, null);
		Button list_zuke_caozuo = convertView.findViewById(R.id.list_zuke_caozuo);
		list_zuke_caozuo.setOnClickListener(new View.OnClickListener()
			{
				//(dialog - zukecaozuo)
				@Override
				public void onClick(View p1)
				{
					//系统layout
					LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
					//设置layout到dialog里来
					View dialogView = inflater.inflate(R.layout.dialog_zukecaozuo, null);
					// The dialog is created on each click and captured by the three button
					// listeners below, which is how back and delete can dismiss it.
					Dialog dialog = new Dialog(getContext(), R.style.Theme_AppCompat_DayNight_Dialog);
					dialog.setContentView(dialogView);
					
				//初化控件
					TextView dialog_zuke_name = dialogView.findViewById(R.id.tv_zuke_caozuo_dialog_name);
					TextView dialog_zuke_tel = dialogView.findViewById(R.id.tv_zuke_caozuo_dialog_tel);
					dialog_zuke_name.setText(shop.getName());
					dialog_zuke_tel.setText(shop.getTel());
					
				//显示dialog_zukecaozuo
					dialog.show();
					
				//初化控件
					Button dialog_zuke_back=dialogView.findViewById(R.id.zuke_caozuo_dialog_back);
					Button dialog_zuke_bodatel=dialogView.findViewById(R.id.zuke_caozuo_dialog_bodatel);
					Button dialog_zuke_delete=dialogView.findViewById(R.id.zuke_caozuo_dialog_delete);
					
				//返回
					dialog_zuke_back.setOnClickListener(new View.OnClickListener(){
							@Override
							public void onClick(View p1)
							{
								//dialog关闭
								dialog.dismiss();
							}
						});
				//拨打电话
					dialog_zuke_bodatel.setOnClickListener(new View.OnClickListener(){
							@Override
							public void onClick(View p1)
							{
								Intent intent = new Intent();
								intent.setAction(Intent.ACTION_DIAL);
								// ACTION_DIAL opens the dialer with the number filled in. NEW_TASK
								// lets the start work even when getContext() is not an Activity.
								intent.setData(Uri.parse("tel:"+shop.getTel()));
								intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
								getContext().startActivity(intent);
							}
						});
				//删除租客
					dialog_zuke_delete.setOnClickListener(new View.OnClickListener(){
							@Override
							public void onClick(View p1)
							{
								new AlertDialog.Builder(getContext())
									.setTitle("确定删除租客"+shop.getName()+"吗?")
									.setIcon(android.R.drawable.sym_def_app_icon) 
									.setPositiveButton("确定", new DialogInterface.OnClickListener() {                               
										public void onClick(DialogInterface di, int which) {
											//删除tel
												String choose_fangyuan=Public.dangqiandianji_fc+Public.dangqiandianji_fy;
												SharedPreferences.Editor sp_fangyuan_zuke_tel=ContextApplication_shgsz_shouzuguanli.getAppContext().getSharedPreferences("fangyuan_zuke_tel",Context.MODE_PRIVATE).edit();
												// Putting null for a key removes it in
												// SharedPreferences, so the phone entry is dropped
												// before the name list is rewritten.
												sp_fangyuan_zuke_tel.putString(choose_fangyuan+shop.getName(),null);
												sp_fangyuan_zuke_tel.commit();
											//删除租客
												SharedPreferences sp_list_zuke= ContextApplication_shgsz_shouzuguanli.getAppContext().getSharedPreferences("fangyuan_zuke",Context.MODE_PRIVATE);
												final SharedPreferences.Editor sp_list_zuke_edit=sp_list_zuke.edit();	

												List<String> linshi_list_zuke= new ArrayList<String>();
												String list_zuke_str="";
												String linshi=sp_list_zuke.getString(choose_fangyuan,"");
												if(!(linshi.equals("")))
												{
													// An empty stored string is skipped, because
													// splitting it would add one empty name.
													for(String s:linshi.split("&&&"))
													{
														linshi_list_zuke.add(s);
													}
												}
												//remove该租客
												linshi_list_zuke.remove(shop.getName());

												// Rejoin the names that are left: none gives "", one
												// gives that name alone, and more are joined with
												// "&&&", so [A, C] is stored as "A&&&C".
												if(linshi_list_zuke.size()==0)
												{
													linshi_list_zuke.clear();
												}
												else if(linshi_list_zuke.size()==1)
												{
													list_zuke_str=linshi_list_zuke.get(0);
												}
												else
												{
													int a=0;
													for(String s:linshi_list_zuke)
													{
														if(a==0)
														{
															list_zuke_str=s;
														}
														else
														{
															list_zuke_str=list_zuke_str+"&&&"+s;
														}
														a++;
													}
												}
												sp_list_zuke_edit.putString(Public.dangqiandianji_fc+Public.dangqiandianji_fy,list_zuke_str);
												sp_list_zuke_edit.commit();
												// This must come after the commit, because initList
												// rereads the preferences to rebuild the rows.
												shuaxinzukelist();
												Toast.makeText(getContext(),"已删除",Toast.LENGTH_SHORT).show();
												//所有对话关闭
												dialog.dismiss();
											}
									})
									.setNegativeButton("取消", null)
									.show();
								
							}
						});
			}
		});//caozuo事件

		//租客name
		TextView list_zuke_name = convertView.findViewById(R.id.list_zuke_name);
		list_zuke_name.setText(shop.getName());   

        return convertView;
    }

	/**
	 * Rebuilds shopList from the preferences for the current key, giving each name its stored
	 * phone number or "" if none is stored.
	 */
	private void initList()
	{
		SharedPreferences sp_list_zuke= ContextApplication_shgsz_shouzuguanli.getAppContext().getSharedPreferences("fangyuan_zuke",Context.MODE_PRIVATE);
		String zuke=sp_list_zuke.getString(Public.dangqiandianji_fc+Public.dangqiandianji_fy,"");	
		list_zuke.clear();
		shopList.clear();

		if(!(zuke.equals("")))
		{
			for(String s:zuke.split("&&&"))
			{
				list_zuke.add(s);
				SharedPreferences sp_list_zuke_tel= ContextApplication_shgsz_shouzuguanli.getAppContext().getSharedPreferences("fangyuan_zuke_tel",Context.MODE_PRIVATE);
				String choose_fangyuan=Public.dangqiandianji_fc+Public.dangqiandianji_fy;
				List_content_zuke list_content_zuke = new List_content_zuke(s,sp_list_zuke_tel.getString(choose_fangyuan+s,""));
				shopList.add(list_content_zuke);
			}
		}

	}
	public void shuaxinzukelist(){
		initList();
		ListViewAdapter_zuke adapter_list_zuke = new ListViewAdapter_zuke(getContext(), R.layout.listview_zuke, shopList);
		// Needs fycz.instance to be non-null and to contain zuke_list.
		ListView zuke_list=fycz.instance.findViewById(R.id.zuke_list);
		zuke_list.setAdapter(adapter_list_zuke);
	}
}
