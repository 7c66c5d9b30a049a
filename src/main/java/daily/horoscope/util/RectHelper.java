/*
 * Sizes and types the slots of a list whose crop type may reserve an extra slot. getItemCount and
 * getRectType test the same three crop-type names, so the two must change together.
 */
package daily.horoscope.util;

import daily.horoscope.bean.CommonData;

import java.util.ArrayList;

public class RectHelper {
	
	public static int getItemCount(ArrayList<CommonData> data, String cropType) {
		int count = 0;
		// 这几种类型多占一个位置
		if (cropType != null && (cropType.equals("todayRectV2") || cropType.equals("yesterdayRect") || cropType.equals("tomorrowRectV2"))){
			if (data == null) {
				// Null data still yields the one reserved slot; three items give four.
				count = 1;
			} else {
				count = data.size() + 1;
			}
			
		} else {
			if (data == null) {
				count = 0;
			} else {
				count = data.size();
			}
		}
		return count;
	}
	
	public static int getRectType(String cropType, int position) {
		int rectType = 101;
		if (cropType != null && (cropType.equals("todayRectV2") || cropType.equals("yesterdayRect") || cropType.equals("tomorrowRectV2"))){
			if (position == 1) {
				rectType = 102;
			} 
			
		}
		return rectType;
	
	}
}
