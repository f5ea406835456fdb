/*
 * Maps a numeric code, given as a string, to a drawable resource ID through a chain of equality
 * tests. The first matching branch wins, several codes share one drawable, and any code without a
 * branch leaves the result at 0.
 */
package com.jalvofen.util;

import com.jalvofen.R;

/**
 * 根据天气code选取显示图片
 */
public class WeatherImage {
	public int getLocalImageByWeatherCode(String weatherCode){
		// 0 is returned unchanged for any unlisted code, for example 100, 120 or 400.
		int imageId=0;
		// Integer.parseInt throws NumberFormatException for null, empty, padded or non-numeric
		// text such as " 113", so the string must be bare digits, optionally signed.
		int code = Integer.parseInt(weatherCode);
		// Branches test codes in ascending order. For example, "395" fails every earlier test and
		// selects weather_partly_middle_snow, while "394" falls through all of them to 0.
		if(code==113){
			imageId = R.drawable.weather_sunny;
		}else if(code==116){
			imageId = R.drawable.weather_partyly_cloudy;
		}else if(code==116){
			imageId = R.drawable.weather_partyly_cloudy;
		}else if(code==119){
			imageId = R.drawable.weather_cloudy;
		}else if(code==122){
			imageId = R.drawable.weather_shady;
		}else if(code==143){
			imageId = R.drawable.weather_dense_fog;
		}else if(code==176){
			// Codes 176, 263 and 353 all map here. Giving one of these codes a different drawable
			// means editing only that code's branch.
			imageId = R.drawable.weather_midnight_lillte_rain;
		}else if(code==179){
			imageId = R.drawable.weather_sheet_snow;
		}else if(code==182){
			imageId = R.drawable.weather_sleet;
		}else if(code==200){
			// Codes 200 and 392 share this drawable. In the same way, 182, 281, 284, 311, 314,
			// 317, 350 and 377 all share weather_sleet below.
			imageId = R.drawable.weather_snow_clip_thunder;
		}else if(code==227){
			imageId = R.drawable.weather_blowing_snow;
		}else if(code==230){
			imageId = R.drawable.weather_snowstorm;
		}else if(code==248){
			imageId = R.drawable.weather_fog;
		}else if(code==263){
			imageId = R.drawable.weather_midnight_lillte_rain;
		}else if(code==266){
			imageId = R.drawable.weather_little_rain;
		}else if(code==281){
			imageId = R.drawable.weather_sleet;
		}else if(code==284){
			imageId = R.drawable.weather_sleet;
		}else if(code==293){
			imageId = R.drawable.weather_little_rain;
		}else if(code==296){
			imageId = R.drawable.weather_middle_rain;
		}else if(code==299){
			imageId = R.drawable.weather_midnight_middle_rain;
		}else if(code==302){
			imageId = R.drawable.weather_rain;
		}else if(code==305){
			imageId = R.drawable.weather_midnight_middle_rain;
		}else if(code==308){
			imageId = R.drawable.weather_big_rain;
		}else if(code==311){
			imageId = R.drawable.weather_sleet;
		}else if(code==314){
			imageId = R.drawable.weather_sleet;
		}else if(code==317){
			imageId = R.drawable.weather_sleet;
		}else if(code==320){
			imageId = R.drawable.weather_little_snow;
		}else if(code==323){
			imageId = R.drawable.weather_partly_little_snow;
		}else if(code==326){
			imageId = R.drawable.weather_partly_little_snow;
		}else if(code==329){
			imageId = R.drawable.weather_middle_snow;
		}else if(code==332){
			imageId = R.drawable.weather_middle_snow;
		}else if(code==335){
			imageId = R.drawable.weather_partly_middle_snow;
		}else if(code==338){
			imageId = R.drawable.weather_big_snow;
		}else if(code==350){
			imageId = R.drawable.weather_sleet;
		}else if(code==353){
			imageId = R.drawable.weather_midnight_lillte_rain;
		}else if(code==356){
			imageId = R.drawable.weather_midnight_middle_rain;
		}else if(code==359){
			imageId = R.drawable.weather_big_rain;
		}else if(code==362){
			imageId = R.drawable.weather_sheet_snow;
		}else if(code==365){
			imageId = R.drawable.weather_sheet_snow;
		}else if(code==368){
			imageId = R.drawable.weather_partly_little_snow;
		}else if(code==371){
			imageId = R.drawable.weather_partly_middle_snow;
		}else if(code==374){
			imageId = R.drawable.weather_sheet_snow;
		}else if(code==377){
			imageId = R.drawable.weather_sleet;
		}else if(code==389){
			imageId = R.drawable.weather_thunder;
		}else if(code==392){
			imageId = R.drawable.weather_snow_clip_thunder;
		}else if(code==395){
			imageId = R.drawable.weather_partly_middle_snow;
		}

		return imageId;
	}
	
}
