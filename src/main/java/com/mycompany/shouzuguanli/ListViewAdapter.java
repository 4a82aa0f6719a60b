/*
 * Builds the rows of the rent-due list and handles their two buttons, reading and writing the
 * app's SharedPreferences files. getView casts each item to List_content and picks the row mode
 * from its type ("收回", "收租" or "收其他费用"). It then fills the texts and derives a one-month period
 * from the item date. The phone button looks up the tenants of the property and dials the chosen
 * one. The action button stores the property in Public and either opens the rent or fee screen,
 * or, for "收回", marks the unit vacant, updates the stored lists and totals, and calls
 * shuaxindaishouzu, which rebuilds the list through initList and installs a new adapter on
 * Public.Main_Activity_ListView.
 */
package com.mycompany.shouzuguanli;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.icu.util.Calendar;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

class ListViewAdapter extends ArrayAdapter
{
    /**
     * Layout resource given to the constructor; getView inflates it anew for every row.
     */
    private final int resourceId;
	/**
	 * Filled by initList and handed to the replacement adapter in shuaxindaishouzu; it is separate
	 * from the list passed to the constructor.
	 */
	private List shopList = new ArrayList();
	
    public ListViewAdapter(Context context, int textViewResourceId, List objects)
	{
		super(context, textViewResourceId, objects);
		resourceId = textViewResourceId;
	}
	@Override
    public View getView(int position, View convertView, ViewGroup parent)
	{
        final List_content shop = (List_content)getItem(position);
        // convertView is never reused, so each call makes a new row whose listeners close over
        // that row's own item.
        View view = LayoutInflater.from(getContext()).inflate(resourceId, null);
        Button Button_dianhua = view.findViewById(R.id.list_dianhua);
		Button_dianhua.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View p1)
				{
					SharedPreferences Sp_fangyuan_zuke = ContextApplication_shgsz_shouzuguanli.getAppContext().getSharedPreferences("fangyuan_zuke", Context.MODE_PRIVATE);
					List<String> list = new ArrayList();
					final List<String> list_zuke_tel = new ArrayList();
					list.clear();
					
					// Tenant names for one property are stored as one string under the key
					// fangchan+fangyuan, joined by "&&&"; an empty value means no tenant was
					// added.
					String value_bendangqian = Sp_fangyuan_zuke.getString(shop.getfangchan() + shop.getfangyuan(), "");
					if (value_bendangqian.equals(""))
						Toast.makeText(getContext(), "这个房源还没有添加租客", Toast.LENGTH_SHORT).show();
					else
					{
						String[] Array_bendangqian = value_bendangqian.split("&&&");
						for (String string : Array_bendangqian)
							list.add(string);

						SharedPreferences Sp_fangyuan_zuke_tel = ContextApplication_shgsz_shouzuguanli.getAppContext().getSharedPreferences("fangyuan_zuke_tel", Context.MODE_PRIVATE);
						// Numbers are gathered in the same order as the names, so the dialog index
						// "which" picks the matching number; each key is the property key plus the
						// tenant name, and a missing number becomes an empty string.
						for (String zuke_name : list)
							list_zuke_tel.add(Sp_fangyuan_zuke_tel.getString(shop.getfangchan() + shop.getfangyuan() + zuke_name, ""));

						// split drops trailing empty strings, so only a value made of separators
						// alone, such as "&&&", yields zero names and reaches the else branch.
						if (list.size() > 0)
						{
							AlertDialog.Builder dialog_rengongshuru = new AlertDialog.Builder(getContext(), android.R.style.Widget_Holo_Light_ActionBar_Solid);
							dialog_rengongshuru.setTitle("收租: " + shop.getfangchan() + ":" + shop.getfangyuan() + "\n请选择一个租客的电话");
							dialog_rengongshuru.setItems(list.toArray(new String[list.size()]), new DialogInterface.OnClickListener()
								{

									@Override
									public void onClick(DialogInterface dialog, int which)
									{
										Intent intent = new Intent();
										intent.setAction(Intent.ACTION_DIAL);
										intent.setData(Uri.parse("tel:" + list_zuke_tel.get(which)));
										// FLAG_ACTIVITY_NEW_TASK lets the dialer start from a
										// context that need not be an Activity.
										intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
										getContext().startActivity(intent);
									}
								});
							dialog_rengongshuru.show();
						}
						else
							Toast.makeText(getContext(), "这个房源还没有添加租客信息", Toast.LENGTH_SHORT).show();
					}

				}
			});
        final Button Button_shouzu = view.findViewById(R.id.list_shouzu);
		Button_shouzu.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					// The clicked property is published in Public fields; the confirm handler
					// below reads these rather than the row item.
					Public.dangqiandianji_fc = shop.getfangchan();
					Public.dangqiandianji_fy = shop.getfangyuan();
					// The action follows the button's current text, which getView set from the
					// item's type.
					if (Button_shouzu.getText().toString().equals("收回"))
						new androidx.appcompat.app.AlertDialog.Builder(getContext())
							.setTitle("提示")
							.setIcon(android.R.drawable.sym_def_app_icon)
							.setMessage("确定要提前收回吗")
							.setPositiveButton("确定", new DialogInterface.OnClickListener() {
								
								@Override
								public void onClick(DialogInterface p1, int p2)
								{
									//修改房源信息
									SharedPreferences Sp_fangyuan = ContextApplication_shgsz_shouzuguanli.getAppContext().getSharedPreferences("fangyuanxx", Context.MODE_PRIVATE);
									SharedPreferences.Editor edit_fangyuan=Sp_fangyuan.edit();
									// Reclaiming marks the unit vacant and clears its rental and
									// due dates; putString with null removes those keys.
									edit_fangyuan.putString(Public.dangqiandianji_fc + Public.dangqiandianji_fy + "zhuangtai", "空置");
									edit_fangyuan.putString(Public.dangqiandianji_fc + Public.dangqiandianji_fy + "chuzudata", null);
									edit_fangyuan.putString(Public.dangqiandianji_fc + Public.dangqiandianji_fy + "daoqiriqi", null);
									edit_fangyuan.commit();
									//修改已出租列表
									SharedPreferences Sp_yichuzu = ContextApplication_shgsz_shouzuguanli.getAppContext().getSharedPreferences("fangyuan_yichuzu", Context.MODE_PRIVATE);
									SharedPreferences.Editor edit_yichuzu = Sp_yichuzu.edit();
									List<String> yichuzu_arraylist = new ArrayList();
									String yichuzu_liebiao = "";
									// The rented list holds entries of the form fangchan&&fangyuan
									// joined by "&&&".
									String yichuzu_dangqian = Sp_yichuzu.getString("yichuzu_list", "");
									if (!yichuzu_dangqian.equals(""))
									{
										//将房源名称转换成一个数组
										String[] dangqian_yichuzu = yichuzu_dangqian.split("&&&");
										for (String yichuzu_fangyuan_bendangqian : dangqian_yichuzu)
											yichuzu_arraylist.add(yichuzu_fangyuan_bendangqian);
									}
									// Removes only the first equal entry; if the unit is not
									// listed the list stays as it was.
									yichuzu_arraylist.remove(Public.dangqiandianji_fc + "&&" + Public.dangqiandianji_fy);
									
									if (yichuzu_arraylist.size() == 0)
									{
										yichuzu_liebiao = "";
										yichuzu_arraylist.clear();
									}
									else if (yichuzu_arraylist.size() == 1)
										yichuzu_liebiao = yichuzu_arraylist.get(0);
									else
									{
										//如果不是第一个就在开头加上&&&
										int is_return_first = 0;
										// Rejoins the remaining entries with "&&&": A&&1 and B&&2
										// give "A&&1&&&B&&2". An empty list stores "", which
										// initList treats as nothing rented.
										for (String fangyuan_show : yichuzu_arraylist)
										{
											if (is_return_first == 0)
											{
												yichuzu_liebiao = fangyuan_show;
												is_return_first = 1;
											}
											else
												yichuzu_liebiao = yichuzu_liebiao + "&&&" + fangyuan_show;
										}
										
									}
									edit_yichuzu.putString("yichuzu_list", yichuzu_liebiao);
									edit_yichuzu.commit();
									
									
									// The per-building vacant count rises by one, and removing the
									// unit's shouzutime_list stops initList from making 收租 rows
									// for it; the same editor, already committed above, is reused
									// here.
									int kongzhi_temp = Sp_fangyuan.getInt(Public.dangqiandianji_fc + "kongzhifangyuanshu", 0);
									edit_fangyuan.putInt(Public.dangqiandianji_fc + "kongzhifangyuanshu", kongzhi_temp + 1);
									edit_fangyuan.remove(Public.dangqiandianji_fc + Public.dangqiandianji_fy + "shouzutime_list");
									edit_fangyuan.commit();

									
									//记录空置房源数量
									SharedPreferences Sp_default = ContextApplication_shgsz_shouzuguanli.getAppContext().getSharedPreferences("default", Context.MODE_PRIVATE);
									SharedPreferences.Editor edit_default = Sp_default.edit();
									// A global vacant counter in the "default" file is incremented
									// alongside the per-building one.
									int default_kongzhifangyuan = Sp_default.getInt("kongzhifangyuanshu", 0);
									edit_default.putInt("kongzhifangyuanshu", default_kongzhifangyuan + 1);
									edit_default.commit();
									
									//总金额处理
									SharedPreferences Sp_jine=ContextApplication_shgsz_shouzuguanli.getAppContext().getSharedPreferences("jine", Context.MODE_PRIVATE);
									SharedPreferences.Editor edit_jine=Sp_jine.edit();
									int jine_shu_old=Sp_jine.getInt("押金总额", 0);
									// The deposit total drops by the unit's stored deposit, parsed
									// with Integer.valueOf; a missing deposit reads as "0" and
									// leaves the total unchanged, while non-numeric text throws
									// NumberFormatException.
									edit_jine.putInt("押金总额", jine_shu_old - Integer.valueOf(Sp_fangyuan.getString(Public.dangqiandianji_fc + Public.dangqiandianji_fy + "chuzu_yajin", "0")));
									edit_jine.commit();
									
									Toast.makeText(getContext(), "已收回", Toast.LENGTH_SHORT).show();
									// Rebuilds the main list so the reclaimed unit no longer
									// appears.
									shuaxindaishouzu();
								}
							})
							.setNegativeButton("取消", null)
							.show();
						else if (Button_shouzu.getText().toString().equals("收租"))			
						{
							Public.dangqiandianji_fy = shop.getfangyuan();
							Public.dangqiandianji_fc = shop.getfangchan();
							Public.shouzuriqi = shop.getShouzudata();
							// No extras are attached; the property and date reach the opened
							// screen only through the Public fields set just above.
							Intent intent = new Intent(ContextApplication_shgsz_shouzuguanli.getAppContext(), shouzu.class);
							getContext().startActivity(intent);	
						}
						else if (Button_shouzu.getText().toString().equals("收其他费用"))
						{
							Public.dangqiandianji_fy = shop.getfangyuan();
							Public.dangqiandianji_fc = shop.getfangchan();
							Public.shouzuriqi = shop.getShouzudata();
							Intent intent = new Intent(ContextApplication_shgsz_shouzuguanli.getAppContext(), shouqitafeiyong.class);
							getContext().startActivity(intent);	
						}
						
				}
			});
        TextView fanghao_title = view.findViewById(R.id.list_fanghao);
        TextView shouzudata_title = view.findViewById(R.id.list_shouzudata);
        TextView daishoujine_title = view.findViewById(R.id.list_daishoujine);
        TextView zuqi = view.findViewById(R.id.list_zuqi);
		
		String zuqi_start = shop.getShouzudata();
		// The item date must be year-month-day joined by "-"; fewer than three parts throws
		// ArrayIndexOutOfBoundsException. The end date is the same day one month later, wrapping
		// December to January of the next year: 2023-12-5 gives 2024-1-5, and the day is kept as
		// is, so 2024-1-31 gives 2024-2-31.
		String zuqi_end_year = zuqi_start.split("-")[0];
		String zuqi_end_month = zuqi_start.split("-")[1];
		String zuqi_end_day = zuqi_start.split("-")[2];
		
		//如果当前月=12
		if (Integer.valueOf(zuqi_end_month) + 1 == 13)
		{
			//那么结束年+1
			zuqi_end_year = String.valueOf(Integer.valueOf(zuqi_end_year) + 1);
			//结束月是1月
			zuqi_end_month = "1";

		}
		else
			zuqi_end_month = String.valueOf(Integer.valueOf(zuqi_end_month) + 1);
		// Any other type string leaves the inflated layout's default texts and button label.
		if (shop.getType().equals("收回"))
		{
			Button_shouzu.setText("收回");
			daishoujine_title.setText("请提醒租客");
			zuqi.setText("房源已到期");
			fanghao_title.setText(shop.getfangchan() + ": " + shop.getfangyuan());
			shouzudata_title.setText("应当收回日期: " + zuqi_start);
		}
		else if (shop.getType().equals("收租"))
		{
			Button_shouzu.setText("收租");
			daishoujine_title.setText("待收金额" + shop.getJine() + "元");
			zuqi.setText("租期:" + zuqi_start + "至" + zuqi_end_year + "-" + zuqi_end_month + "-" + zuqi_end_day);
			fanghao_title.setText(shop.getfangchan() + ": " + shop.getfangyuan());
			shouzudata_title.setText("应当收租日期: " + zuqi_start);
		}
		else if (shop.getType().equals("收其他费用"))
		{
			String zuqi_temp_qishi_year = zuqi_start.split("-")[0];
			String zuqi_temp_qishi_month = zuqi_start.split("-")[1];
			String zuqi_temp_qishi_day = zuqi_start.split("-")[2];
			//如果当前月-1==0
			String zuqi_qishi_month = "";
			String zuqi_qishi_year = "";
			// The start date is one month before the item date: 2024-1-10 gives 2023-12-10, and
			// 2024-5-10 gives 2024-4-10.
			if (Integer.valueOf(zuqi_temp_qishi_month) - 1 == 0)
			{
				zuqi_qishi_year = String.valueOf(Integer.valueOf(zuqi_temp_qishi_year) - 1);
				//起始月是12月
				zuqi_qishi_month = "12";
			}
			else
			{
				zuqi_qishi_year = zuqi_temp_qishi_year;
				zuqi_qishi_month = String.valueOf(Integer.valueOf(zuqi_temp_qishi_month)-1);
			}
			
			Button_shouzu.setText("收其他费用");
			daishoujine_title.setText("按需收取");
			zuqi.setText("租期:" + zuqi_qishi_year + "-" + zuqi_qishi_month + "-" + zuqi_temp_qishi_day + "至" + zuqi_start);
			fanghao_title.setText(shop.getfangchan() + ": " + shop.getfangyuan());
			shouzudata_title.setText("应当收费日期: " + zuqi_start);
		}
		
        return view;
    }
	/**
	 * Returns at once until the main list view is registered in Public; otherwise it refills
	 * shopList and sets a new adapter on it with the listview_shouzu layout.
	 */
	public void shuaxindaishouzu()
	{
		if (Public.Main_Activity_ListView == null)
			return;
		initList();
		ListViewAdapter adapter = new ListViewAdapter(getContext(), R.layout.listview_shouzu, shopList);
	    Public.Main_Activity_ListView.setAdapter(adapter);
	}
	private void initList()
	{
		shopList.clear();
		SharedPreferences Sp_fangyuan_yichuzu = ContextApplication_shgsz_shouzuguanli.getAppContext().getSharedPreferences("fangyuan_yichuzu", Context.MODE_PRIVATE);
		
		String value_bendangqian = Sp_fangyuan_yichuzu.getString("yichuzu_list", "");
		if (value_bendangqian.equals(""))
			;
		else
		{
			String[] Array_bendangqian = value_bendangqian.split("&&&");
			for (String yichuzu_fangyuan_bendangqian : Array_bendangqian)
			{
				// Each rented entry is split on "&&" into building and unit; an entry without "&&"
				// throws ArrayIndexOutOfBoundsException at index 1.
				String fangchan = yichuzu_fangyuan_bendangqian.split("&&")[0];
				String fangyuan = yichuzu_fangyuan_bendangqian.split("&&")[1];
				SharedPreferences Sp_fangyuanxx = ContextApplication_shgsz_shouzuguanli.getAppContext().getSharedPreferences("fangyuanxx", Context.MODE_PRIVATE);
				//把shouzutime_list 转换成数组
				String value_bendangqian_shouzutime = Sp_fangyuanxx.getString(fangchan + fangyuan + "shouzutime_list", "");
				// Every date in shouzutime_list can become a 收租 row carrying the monthly rent, or
				// 读取失败 when no rent is stored.
				String[] Array_shouzutime = value_bendangqian_shouzutime.split("&&&");
				if (value_bendangqian_shouzutime.equals(""))
					;
				else
				{
					for (String string : Array_shouzutime)
					{
						int shouzutime_nian = Integer.valueOf(string.split("-")[0]);
						int shouzutime_yue = Integer.valueOf(string.split("-")[1]);
						int shouzutime_ri = Integer.valueOf(string.split("-")[2]);
						// Parsing and rejoining drops leading zeros: 2024-03-05 becomes 2024-3-5.
						List_content shop = new List_content(fangchan, fangyuan, shouzutime_nian + "-" + shouzutime_yue + "-" + shouzutime_ri, Sp_fangyuanxx.getString(fangchan + fangyuan + "chuzu_yuezujin", "读取失败"), "收租");
						Calendar cal = Calendar.getInstance();
						int year  = cal.get(Calendar.YEAR );//q取年//月份要+1
						// Calendar.MONTH counts from zero, hence month + 1 in the comparisons
						// below.
						int month = cal.get(Calendar.MONTH );
						int day = cal.get(Calendar.DATE);//取日
						// A row is kept only when its date is today or earlier, compared by year,
						// then month, then day: with today 2024-3-10, both 2024-3-10 and 2024-2-28
						// are kept and 2024-3-11 is not.
						if (year > shouzutime_nian)
							shopList.add(shop);
						else if (year == shouzutime_nian)
						{
							if (month + 1 > shouzutime_yue)
								shopList.add(shop);
							else if (month + 1 == shouzutime_yue)
							{
								if (day >= shouzutime_ri)
									shopList.add(shop);
							}
						}
					}
				}
				//附加到期列表
				String fangyuan_daoqi_nian_yue_ri = Sp_fangyuanxx.getString(fangchan + fangyuan + "daoqiriqi", "读取失败");
				// The due date uses "&&" between its parts, unlike the "-" in shouzutime_list; if
				// the key is missing, the default 读取失败 makes Integer.valueOf throw
				// NumberFormatException.
				int shouzutime_nian_daoqi = Integer.valueOf(fangyuan_daoqi_nian_yue_ri.split("&&")[0]);
				int shouzutime_yue_daoqi = Integer.valueOf(fangyuan_daoqi_nian_yue_ri.split("&&")[1]);
				int shouzutime_ri_daoqi = Integer.valueOf(fangyuan_daoqi_nian_yue_ri.split("&&")[2]);
				// The 收回 row carries amount "0" and is added by the same today-or-earlier test as
				// the rent rows.
				List_content shop_daoqilist = new List_content(fangchan, fangyuan, shouzutime_nian_daoqi + "-" + shouzutime_yue_daoqi + "-" + shouzutime_ri_daoqi, "0", "收回");
				//如果今天日期已经达到到期日期，那么把该房源添加到列表中
				Calendar cal = Calendar.getInstance();
				int year  = cal.get(Calendar.YEAR );//q取年//月份要+1
				int month = cal.get(Calendar.MONTH );//取月
				int day = cal.get(Calendar.DATE);//取日
				if (year > shouzutime_nian_daoqi)
					shopList.add(shop_daoqilist);
				else if (year == shouzutime_nian_daoqi)
				{
					if (month + 1 > shouzutime_yue_daoqi)
						shopList.add(shop_daoqilist);
					else if (month + 1 == shouzutime_yue_daoqi)
					{
						if (day >= shouzutime_ri_daoqi)
							shopList.add(shop_daoqilist);
					}
				}

			}

		}
    }
}
