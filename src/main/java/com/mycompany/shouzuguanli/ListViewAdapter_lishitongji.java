/*
 * Shows history-statistics rows, each giving the title and amount of a List_content_lishitongji
 * item in two TextViews. Its refresh path works like the rent-due adapter. initList rebuilds
 * List_content rent and reclaim rows from the rented list, keeping only those dated today or
 * earlier. shuaxindaishouzu then installs a ListViewAdapter, not this class, on
 * Public.Main_Activity_ListView. getView itself reads no storage.
 */
package com.mycompany.shouzuguanli;

import android.content.Context;
import android.content.SharedPreferences;
import android.icu.util.Calendar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

class ListViewAdapter_lishitongji extends ArrayAdapter {
    /**
     * Row layout from the constructor, inflated anew on each getView call.
     */
    private final int resourceId;
	/**
	 * Holds the List_content rows built by initList, which is why the refresh gives them to
	 * ListViewAdapter.
	 */
	private List shopList = new ArrayList();
	
    public ListViewAdapter_lishitongji(Context context, int textViewResourceId, List objects){
		super(context, textViewResourceId, objects);
		resourceId = textViewResourceId;
	}
	@Override
    public View getView(int position, View convertView, ViewGroup parent){
		
        // Items must be List_content_lishitongji; any other type throws ClassCastException.
        final List_content_lishitongji shop = (List_content_lishitongji)getItem(position);
        View view = LayoutInflater.from(getContext()).inflate(resourceId, null);
		
		TextView list_lishitongji_Title = view.findViewById(R.id.list_lishitongji_Title);
		TextView list_lishitongji_jine = view.findViewById(R.id.list_lishitongji_jine);
		list_lishitongji_Title.setText(shop.getTitle());
		list_lishitongji_jine.setText(shop.getjine());
		
        return view;
    }

	public void shuaxindaishouzu(){
		if (Public.Main_Activity_ListView == null)
			return;
		initList();
		// The replacement adapter is a ListViewAdapter with the listview_shouzu layout, so after
		// this call the main list shows rent-due rows.
		ListViewAdapter adapter_lishitongji = new ListViewAdapter(getContext(), R.layout.listview_shouzu, shopList);
		Public.Main_Activity_ListView.setAdapter(adapter_lishitongji);
	}
	private void initList(){
		shopList.clear();
		SharedPreferences Sp_fangyuan_yichuzu = ContextApplication_shgsz_shouzuguanli.getAppContext().getSharedPreferences("fangyuan_yichuzu", Context.MODE_PRIVATE);
		
		String value_bendangqian = Sp_fangyuan_yichuzu.getString("yichuzu_list", "");
		if (value_bendangqian.equals("")){ }
		else{
			String[] Array_bendangqian = value_bendangqian.split("&&&");
			for (String yichuzu_fangyuan_bendangqian : Array_bendangqian){
				// Entries have the form fangchan&&fangyuan; an entry without "&&" throws
				// ArrayIndexOutOfBoundsException at index 1.
				String fangchan = yichuzu_fangyuan_bendangqian.split("&&")[0];
				String fangyuan = yichuzu_fangyuan_bendangqian.split("&&")[1];
				SharedPreferences Sp_fangyuanxx = ContextApplication_shgsz_shouzuguanli.getAppContext().getSharedPreferences("fangyuanxx", Context.MODE_PRIVATE);
				//把shouzutime_list 转换成数组
				String value_bendangqian_shouzutime = Sp_fangyuanxx.getString(fangchan + fangyuan + "shouzutime_list", "");
				String[] Array_shouzutime = value_bendangqian_shouzutime.split("&&&");
				if (value_bendangqian_shouzutime.equals("")){ }
				else{
					for (String string : Array_shouzutime){
							
						// Each date string must be year-month-day joined by "-"; the parts are
						// parsed, so leading zeros vanish in the rebuilt date.
						int shouzutime_nian = Integer.valueOf(string.split("-")[0]);
						int shouzutime_yue = Integer.valueOf(string.split("-")[1]);
						int shouzutime_ri = Integer.valueOf(string.split("-")[2]);
						List_content shop = new List_content(fangchan, fangyuan, shouzutime_nian + "-" + shouzutime_yue + "-" + shouzutime_ri, Sp_fangyuanxx.getString(fangchan + fangyuan + "chuzu_yuezujin", "读取失败"), "收租");
						
						Calendar cal = Calendar.getInstance();
						int year  = cal.get(Calendar.YEAR );//q取年//月份要+1
						// MONTH is zero-based, so it is compared as month + 1.
						int month = cal.get(Calendar.MONTH );
						int day = cal.get(Calendar.DATE);//取日
						// Kept only when the date is today or earlier: with today 2024-3-10,
						// 2024-3-10 is kept and 2024-4-1 is not.
						if (year > shouzutime_nian)
							shopList.add(shop);
						else if (year == shouzutime_nian){
							if (month + 1 > shouzutime_yue)
								shopList.add(shop);
							else if (month + 1 == shouzutime_yue){
								if (day >= shouzutime_ri)
									shopList.add(shop);
							}
						}
					}
				}
				//附加到期列表
				String fangyuan_daoqi_nian_yue_ri = Sp_fangyuanxx.getString(fangchan + fangyuan + "daoqiriqi", "读取失败");
				// The due date is split on "&&"; a missing key yields the default 读取失败 and
				// Integer.valueOf throws NumberFormatException.
				int shouzutime_nian_daoqi = Integer.valueOf(fangyuan_daoqi_nian_yue_ri.split("&&")[0]);
				int shouzutime_yue_daoqi = Integer.valueOf(fangyuan_daoqi_nian_yue_ri.split("&&")[1]);
				int shouzutime_ri_daoqi = Integer.valueOf(fangyuan_daoqi_nian_yue_ri.split("&&")[2]);
				List_content shop_daoqilist = new List_content(fangchan, fangyuan, shouzutime_nian_daoqi + "-" + shouzutime_yue_daoqi + "-" + shouzutime_ri_daoqi, "0", "收回");
				//如果今天日期已经达到到期日期，那么把该房源添加到列表中
				Calendar cal = Calendar.getInstance();
				int year  = cal.get(Calendar.YEAR );//q取年//月份要+1
				int month = cal.get(Calendar.MONTH );//取月
				int day = cal.get(Calendar.DATE);//取日
				if (year > shouzutime_nian_daoqi)
					shopList.add(shop_daoqilist);
				else if (year == shouzutime_nian_daoqi){
					if (month + 1 > shouzutime_yue_daoqi)
						shopList.add(shop_daoqilist);
					else if (month + 1 == shouzutime_yue_daoqi){
						if (day >= shouzutime_ri_daoqi)
							shopList.add(shop_daoqilist);
					}
				}
			}
		}
    }
}
