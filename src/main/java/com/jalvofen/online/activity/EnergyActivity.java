/*
 * Shows one power station's energy output as a chart in four views (day, month, year and total),
 * with a value, a unit and a date label above it. onResume rebuilds the layout, and InitView reads
 * the current user and station from DBManager and then starts the first day query. Each query
 * calls EnergyHttp on a new worker thread, stores the answer in the shared energyGraphList or
 * energyMYT fields and posts a numbered message. The handler then, on the main thread, hides the
 * progress view, re-enables the buttons through control and redraws the chart with one of the show
 * methods. The view buttons, chart swipes and the date picker all read and rewrite the shared Date
 * and flagDMYT fields. Empty answers lead to fallback messages that reload from the station's
 * latest update date, and a side menu, a bottom tab bar with a popup and a double back press exit
 * complete the screen.
 */
package com.jalvofen.online.activity;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.jalvofen.R;
import com.jalvofen.common.activity.SideModelSelectActivity;
import com.jalvofen.dbutil.DBManager;
import com.jalvofen.entity.EnergyGraph;
import com.jalvofen.entity.EnergyMYT;
import com.jalvofen.entity.PowerStation;
import com.jalvofen.entity.User;
import com.jalvofen.httpclient.EnergyHttp;
import com.jalvofen.httpclient.LogoutHttp;
import com.jalvofen.offline.service.SendTcpDataService;
import com.jalvofen.scrollview.MenuHorizontalScrollView;
import com.jalvofen.scrollview.OffLineSizeCallBackForMenu;
import com.jalvofen.util.Chart;
import com.jalvofen.util.GestureSlideExt;
import com.jalvofen.util.TimeZoneFormat;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.achartengine.ChartFactory;
import org.achartengine.GraphicalView;
import org.achartengine.chart.BarChart.Type;
import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.renderer.XYMultipleSeriesRenderer;

/**
 * Implements OnTouchListener so the four view buttons share the onTouch handler below. Fields such
 * as sideMenu, psInfo, enery, deviceInfo, more and imageViewMore are used here without being
 * declared, so they are inherited from CommonActivity, as are getData, getData1 and
 * isServiceRunning.
 */
public class EnergyActivity extends CommonActivity implements OnTouchListener {
	private ListView side_menu_list_common;
	private ListView side_menu_list_operate;

	private MenuHorizontalScrollView scrollView;
	private ListView lvPopupList_more;

	private LinearLayout ly_menu;
	private View content_view;
	private LayoutInflater layoutInflater;
	/**
	 * Popup shown under the more tab; it is built in iniPopupWindow_more, toggled by the more tab
	 * and also closed by the screen-off receiver.
	 */
	private PopupWindow pwMyPopWindow_more;// popupwindow
	private List<Map<String, String>> moreList_more;

	private TextView energyTitle;
	private GraphicalView mChartView;
	private Button dayBtn;
	private Button monthBtn;
	private Button yearBtn;
	private Button totalBtn;
	private TextView currentEnergyValueTv;
	private TextView danweiTv;
	private TextView dateTv;
	private TextView stationNameTv;
	private TextView sideUserNameTv;
	private GestureDetector gestureDetector;// 手势监测
	private PowerStation powerStation;
	private User userinfo;
	private TextView username_tv;
	private String userName;
	private String token;
	private String powerStationId;
	private String powerStationName;
	private String timeZone;
	/**
	 * Latest update stamp of the station as read from the database; every reset to "the latest
	 * date" formats this value with three zeros appended.
	 */
	private String lastTime;
	private TextView aheadTv;
	/**
	 * Current query date as Y-M-D text without zero padding. Worker threads read and rewrite it
	 * and the handler resets it, so every path that splits it on "-" and reads index 2 needs all
	 * three parts present.
	 */
	private String Date;
	private EnergyMYT energyMYT;
	/**
	 * Points of the last answer. Worker threads write it and the handler reads it on the main
	 * thread, so each thread posts its message only after this field is set.
	 */
	private List<EnergyGraph> energyGraphList;
	/**
	 * Query type passed to the first day query; the other day queries pass "1" directly, months
	 * "2", years "3" and the total "4".
	 */
	private String type = "1";
	/**
	 * Chart model handed to Chart; each show method swaps in new dataset and renderer objects once
	 * a chart exists, so series from the previous view are not drawn again.
	 */
	private XYMultipleSeriesDataset mDataset = new XYMultipleSeriesDataset();
	private XYMultipleSeriesRenderer mRenderer = new XYMultipleSeriesRenderer();
	private String flagError;
	private String nowDate;
	private String nowErrorDate;
	private LinearLayout chartLy;
	private LinearLayout search_progressBarText;
	/**
	 * Active view: "DAY", "MONTH", "YEAR" or "TOTAL". Swipe paging, the picked date and the
	 * fallback reloads choose their query by comparing this string.
	 */
	private String flagDMYT = "DAY";

	/**
	 * Time of the last back press that showed the exit toast; waitTime is the window in
	 * milliseconds in which a second press exits.
	 */
	private long exitTime = 0;
	private long waitTime = 2000;

	private DBManager dbManager;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The window feature has to be requested before any content is set, which happens later in
		// onResume; it removes the title bar.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);

		// Registered here and unregistered in onDestroy, so the receiver stays active for the
		// whole life of the activity, including while it is paused.
		IntentFilter mIntentFilter = new IntentFilter(Intent.ACTION_SCREEN_OFF);
		registerReceiver(mBatInfoReceiver, mIntentFilter);

	}

	@Override
	public void onDestroy() {
		unregisterReceiver(mBatInfoReceiver);
		super.onDestroy();
	}

	/**
	 * Reacts only to the screen turning off, and closes the more popup if it is showing, so the
	 * popup is not still open when the screen comes back.
	 */
	private final BroadcastReceiver mBatInfoReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();

			if (Intent.ACTION_SCREEN_OFF.equals(action)) {
				if (pwMyPopWindow_more.isShowing()) {
					pwMyPopWindow_more.dismiss();
				}
			}

		}
	};

	@Override
	public void onResume() {
		// The whole layout is inflated again and InitView rerun on every resume, so user and
		// station data are reread from the database and the day chart is fetched again each time
		// the screen returns to the front.
		layoutInflater = LayoutInflater.from(this);
		setContentView(layoutInflater.inflate(R.layout.online_menu_scroll_view,
				null));

		InitView();
		// Adds this activity to the application's list; onKeyDown later calls exit on the same
		// application object.
		MyApplication.getInstance().addActivity(this);
		super.onResume();
	}

	private void InitView() {
		scrollView = (MenuHorizontalScrollView) findViewById(R.id.scrollView);
		ly_menu = (LinearLayout) findViewById(R.id.ly_menu);
		// The energy page is inflated on its own and only placed on screen when it is handed to
		// scrollView at the end of this method, which is why its views are looked up through
		// content_view.
		content_view = layoutInflater.inflate(R.layout.online_energy_page, null);

		energyTitle = (TextView) content_view
				.findViewById(R.id.common_in_title_tv);
		// The side menu lookups use the activity's findViewById because the side menu belongs to
		// the outer scroll layout, not to content_view.
		username_tv = (TextView) super.findViewById(R.id.sidemenu_username);
		side_menu_list_common = (ListView) findViewById(R.id.common_use_list);
		side_menu_list_operate = (ListView) findViewById(R.id.operate_list);
		currentEnergyValueTv = (TextView) content_view
				.findViewById(R.id.energy_current_energy_value_tv);
		danweiTv = (TextView) content_view
				.findViewById(R.id.energy_current_energy_danwei_tv);
		dateTv = (TextView) content_view.findViewById(R.id.energy_date_tv);
		stationNameTv = (TextView) content_view
				.findViewById(R.id.energy_station_name_tv);
		chartLy = (LinearLayout) content_view
				.findViewById(R.id.energy_chart_ly);
		dayBtn = (Button) content_view.findViewById(R.id.energy_day_btn);
		monthBtn = (Button) content_view.findViewById(R.id.energy_month_btn);
		yearBtn = (Button) content_view.findViewById(R.id.energy_year_btn);
		totalBtn = (Button) content_view.findViewById(R.id.energy_total_btn);
		search_progressBarText = (LinearLayout) content_view
				.findViewById(R.id.search_progressBarText);
		sideUserNameTv = (TextView) super.findViewById(R.id.sidemenu_username);
		aheadTv = (TextView) content_view.findViewById(R.id.energy_ahead_tv);

		energyTitle.setText(R.string.energy_title);

		// Both side lists bind the img and title keys of each map to the row's image and text
		// views, with rows supplied by getData and getData1.
		side_menu_list_common
				.setAdapter(new SimpleAdapter(
						EnergyActivity.this,
						getData(),
						R.layout.common_side_lv_item,
						new String[] { "img", "title" },
						new int[] { R.id.lv_item,
								R.id.tv_item }));

		side_menu_list_operate
				.setAdapter(new SimpleAdapter(
						EnergyActivity.this,
						getData1(),
						R.layout.common_side_lv_item,
						new String[] { "img", "title" },
						new int[] { R.id.lv_item,
								R.id.tv_item }));

		side_menu_list_common
				.setOnItemClickListener(new SideMenuListOnItemClickListener());
		side_menu_list_operate
				.setOnItemClickListener(new SideMenuOperateListOnItemClickListener());

		// iniData_more must run first because the popup's adapter reads moreList_more, and the
		// popup must exist before parentControl attaches its dismiss listener.
		iniData_more();
		iniPopupWindow_more();
		dbManager = new DBManager(this);
		// Reads the current user and station from the local database; the name, token, station id
		// and time zone taken below are passed to every request of this screen.
		userinfo = dbManager.querycurrentuserinfo();
		powerStation = dbManager.querycurrentpowerstationinfo();
		userName = userinfo.getUserName();
		// One fixed account name is shown as DEMO in the side menu instead of the name itself.
		if (userName.equals("demo.account@mail.example"))
			sideUserNameTv.setText("DEMO");
		else
			sideUserNameTv.setText(userName);
		token = userinfo.getToken();
		powerStationId = powerStation.getPowerStationId();
		powerStationName = powerStation.getPowerStationName();
		timeZone = powerStation.getTimeArea();
		lastTime = powerStation.getLastUpdateTime();
		// Appending three zeros scales the stored stamp by 1000 before formatting, so 123 becomes
		// 123000; the formatted Y-M-D text is the start date for the first query and for paging.
		Date = new TimeZoneFormat().formatByTimeZoneAndZTime(timeZone, lastTime
				+ "000");
		// Runs on a worker thread; a non-empty answer posts message 12, which draws the day chart
		// with the latest value.
		getInitDayEnergyGraphData(userName, powerStationId, token, Date, type,
				timeZone);

		dayBtn.setOnTouchListener(this);
		monthBtn.setOnTouchListener(this);
		yearBtn.setOnTouchListener(this);
		totalBtn.setOnTouchListener(this);
		// The picker starts from the device's current date, with the 0-based month that
		// DatePickerDialog expects, not from the station's latest update date.
		final Calendar cal = Calendar.getInstance();
		mDay = cal.get(Calendar.DAY_OF_MONTH);
		mMonth = cal.get(Calendar.MONTH);
		mYear = cal.get(Calendar.YEAR);
		// Tapping the date label opens the picker that onCreateDialog builds for DATE_DIALOG_ID.
		dateTv.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				showDialog(DATE_DIALOG_ID);

			}
		});
		// GestureSlideExt reports a swipe as a number: 2 steps forward in time and 4 steps back in
		// the current view. Both first swap the chart for the progress view and then query on a
		// worker thread.
		gestureDetector = new GestureSlideExt(
				EnergyActivity.this, new GestureSlideExt.OnGestureResult() {
					@Override
					public void onGestureResult(int whichViews) {
						switch (whichViews) {
						case 2:

							// Clearing chartLy and putting back only the progress view is what
							// lets the show methods simply add the new chart afterwards.
							chartLy.removeAllViews();
							chartLy.addView(search_progressBarText);
							search_progressBarText.setVisibility(View.VISIBLE);

							if (flagDMYT.equals("DAY")) {
								new Thread() {
									@Override
									public void run() {
										// Steps forward one day; the calendar rolls over the month
										// and year ends, so Y-1-31 becomes Y-2-1. An empty answer
										// sends message 4, which puts Date back to the latest
										// update day.
										Calendar next = Calendar.getInstance();
										next.set(Integer.parseInt(Date.split("-")[0]),
												Integer.parseInt(Date.split("-")[1]) - 1,
												Integer.parseInt(Date.split("-")[2]) + 1);
										nowDate = next.get(Calendar.YEAR) + "-"
												+ (next.get(Calendar.MONTH) + 1) + "-"
												+ next.get(Calendar.DAY_OF_MONTH);
										Date = nowDate;

										try {
											energyGraphList = new EnergyHttp()
													.getDayEnergyByUsernameAndStationidAndTokenAndDateAndType(
															userName,
															powerStationId,
															token,
															nowDate,
															"1",
															timeZone,
															EnergyActivity.this
																	.getApplicationContext());
										} catch (Exception e) {
											e.printStackTrace();
										}
										if (energyGraphList.size() > 0) {
											handler.sendEmptyMessage(0);
										} else {
											flagError = "DAY_RIGHT_ERROR";
											handler.sendEmptyMessage(4);
										}
									}
								}.start();
							}

							else if (flagDMYT.equals("MONTH")) {
								new Thread() {

									@Override
									public void run() {
										// Steps forward one month and keeps the day field. Month 13
										// wraps to January of the next year, so Y-12-D becomes
										// (Y+1)-1-D. A null or empty answer sends message 5, which
										// reloads the month of the latest update.
										int nowYear = Integer.parseInt(Date.split("-")[0]), nowMonth = Integer
												.parseInt(Date.split("-")[1]) + 1;
										if (nowMonth > 12) {
											nowMonth = 1;
											nowYear++;
										}
										nowDate = nowYear + "-" + nowMonth + "-"
												+ (Date.split("-")[2]);
										Date = nowDate;
										try {
											energyMYT = new EnergyHttp()
													.getMonthEnergyByUsernameAndStationidAndTokenAndDateAndType(
															userName,
															powerStationId,
															token,
															nowDate,
															"2",
															timeZone,
															EnergyActivity.this
																	.getApplicationContext());
											if (energyMYT != null) {
												energyGraphList = energyMYT
														.getEgList();
												if (energyGraphList.size() > 0) {
													handler.sendEmptyMessage(1);
												} else {
													flagError = "MONTH_RIGHT_ERROR";
													handler.sendEmptyMessage(5);
												}
											} else {
												flagError = "MONTH_RIGHT_ERROR";
												handler.sendEmptyMessage(5);
											}
										} catch (Exception e) {
											e.printStackTrace();
										}
									}
								}.start();
							} else if (flagDMYT.equals("YEAR")) {
								new Thread() {
									@Override
									public void run() {
										// Only the year moves forward; month and day are kept, so
										// Y-M-D becomes (Y+1)-M-D. A null or empty answer sends 6,
										// which reloads the year of the latest update.
										nowDate = (Integer.parseInt(Date
												.split("-")[0]) + 1)
												+ "-"
												+ Date.split("-")[1]
												+ "-"
												+ Date.split("-")[2];
										Date = nowDate;
										try {
											energyMYT = new EnergyHttp()
													.getYearEnergyByUsernameAndStationidAndTokenAndDateAndType(
															userName,
															powerStationId,
															token,
															nowDate,
															"3",
															timeZone,
															EnergyActivity.this
																	.getApplicationContext());
											if (energyMYT != null) {
												energyGraphList = energyMYT
														.getEgList();
												if (energyGraphList.size() > 0) {
													handler.sendEmptyMessage(2);
												} else {
													flagError = "YEAR_RIGHT_ERROR";
													handler.sendEmptyMessage(6);
												}
											} else {
												flagError = "YEAR_RIGHT_ERROR";
												handler.sendEmptyMessage(6);
											}
										} catch (Exception e) {
											e.printStackTrace();
										}
									}

								}.start();
							}

							break;
						// A null or empty answer after a backward step sends 7, 8 or 9, which
						// reload from the date text that dateTv still shows.
						case 4:
							chartLy.removeAllViews();
							chartLy.addView(search_progressBarText);
							search_progressBarText.setVisibility(View.VISIBLE);

							if (flagDMYT.equals("DAY")) {
								new Thread() {
									public void run() {
										// Going back from day one takes the last day of the
										// previous month from a fixed table: Y-3-1 gives Y-2-29
										// when Y is divisible by 4 and Y-2-28 otherwise, and Y-1-1
										// gives (Y-1)-12-31.
										int nowYear = Integer.parseInt(Date
												.split("-")[0]), nowMonth = Integer
												.parseInt(Date.split("-")[1]), nowDay = Integer
												.parseInt(Date.split("-")[2]) - 1;
										if (nowDay < 1) {
											nowMonth--;
											if (nowMonth < 1) {
												nowMonth = 12;
												nowYear--;
											}
											if (nowMonth == 1 || nowMonth == 3
													|| nowMonth == 5
													|| nowMonth == 7
													|| nowMonth == 8
													|| nowMonth == 10
													|| nowMonth == 12) {
												nowDay = 31;
											} else if (nowMonth == 2) {
												if (nowYear % 4 == 0)
													nowDay = 29;
												else
													nowDay = 28;
											} else if (nowMonth == 4
													|| nowMonth == 6
													|| nowMonth == 9
													|| nowMonth == 11) {
												nowDay = 30;
											}
										}
										nowDate = String.valueOf(nowYear) + "-"
												+ String.valueOf(nowMonth)
												+ "-"
												+ String.valueOf(nowDay);
										Date = nowDate;
										try {
											energyGraphList = new EnergyHttp()
													.getDayEnergyByUsernameAndStationidAndTokenAndDateAndType(
															userName,
															powerStationId,
															token,
															nowDate,
															"1",
															timeZone,
															EnergyActivity.this
																	.getApplicationContext());
										} catch (Exception e) {
											e.printStackTrace();
										}
										if (energyGraphList.size() > 0) {
											handler.sendEmptyMessage(0);
										} else {
											flagError = "DAY_LEFT_ERROR";
											handler.sendEmptyMessage(7);
										}
									}
								}.start();
							} else if (flagDMYT.equals("MONTH")) {
								new Thread() {
									@Override
									public void run() {
										// Month 0 wraps to December of the year before, so Y-1-D
										// becomes (Y-1)-12-D; the day field is passed through
										// unchanged.
										int nowYear = Integer.parseInt(Date
												.split("-")[0]), nowMonth = Integer
												.parseInt(Date.split("-")[1]) - 1, nowDay = Integer
												.parseInt(Date.split("-")[2]);
										if (nowMonth < 1) {
											nowMonth = 12;
											nowYear--;
										}
										nowDate = String.valueOf(nowYear) + "-"
												+ String.valueOf(nowMonth)
												+ "-"
												+ String.valueOf(nowDay);
										Date = nowDate;
										try {
											energyMYT = new EnergyHttp()
													.getMonthEnergyByUsernameAndStationidAndTokenAndDateAndType(
															userName,
															powerStationId,
															token,
															nowDate,
															"2",
															timeZone,
															EnergyActivity.this
																	.getApplicationContext());
											if (energyMYT != null) {
												energyGraphList = energyMYT
														.getEgList();
												if (energyGraphList.size() > 0) {
													handler.sendEmptyMessage(1);
												} else {
													flagError = "MONTH_LEFT_ERROR";
													handler.sendEmptyMessage(8);
												}
											} else {
												flagError = "MONTH_LEFT_ERROR";
												handler.sendEmptyMessage(8);
											}
										} catch (Exception e) {
											e.printStackTrace();
										}
									}

								}.start();
							} else if (flagDMYT.equals("YEAR")) {
								new Thread() {
									@Override
									public void run() {
										// Only the year drops by one; month and day are passed
										// through as they were, so Y-M-D becomes (Y-1)-M-D.
										int nowYear = Integer.parseInt(Date
												.split("-")[0]) - 1, nowMonth = Integer
												.parseInt(Date.split("-")[1]), nowDay = Integer
												.parseInt(Date.split("-")[2]);

										nowDate = String.valueOf(nowYear) + "-"
												+ String.valueOf(nowMonth)
												+ "-"
												+ String.valueOf(nowDay);
										Date = nowDate;
										try {
											energyMYT = new EnergyHttp()
													.getYearEnergyByUsernameAndStationidAndTokenAndDateAndType(
															userName,
															powerStationId,
															token,
															nowDate,
															"3",
															timeZone,
															EnergyActivity.this
																	.getApplicationContext());
											if (energyMYT != null) {
												energyGraphList = energyMYT
														.getEgList();
												if (energyGraphList.size() > 0) {
													handler.sendEmptyMessage(2);
												} else {
													flagError = "YEAR_LEFT_ERROR";
													handler.sendEmptyMessage(9);
												}
											} else {
												flagError = "YEAR_LEFT_ERROR";
												handler.sendEmptyMessage(9);
											}
										} catch (Exception e) {
											e.printStackTrace();
										}
									}
								}.start();
							}
							break;
						default:
							break;
						}
					}
				}).Buile();

		// parentControl assigns sideMenu, so it has to run before the click listener below, which
		// replaces the empty listener set there.
		parentControl();
		sideMenu.setOnClickListener(new Button.OnClickListener() {

			@Override
			public void onClick(View v) {
				scrollView.clickMenuBtn();
			}
		});
		// scrollView receives a transparent placeholder followed by the energy page as its
		// children, plus ly_menu and a size callback built from sideMenu.
		View left = new View(this);
		left.setBackgroundColor(Color.TRANSPARENT);
		View[] children = new View[] { left, content_view };
		scrollView.initViews(children, new OffLineSizeCallBackForMenu(sideMenu),
				ly_menu);
		scrollView.setMenuBtn(sideMenu);
	}

	/**
	 * Fetches the day points off the main thread. Only a non-empty answer posts a message, 12,
	 * which draws through showInitDayData with the latest value and update time.
	 */
	private void getInitDayEnergyGraphData(final String username,
			final String id, final String token, final String nowdate,
			final String type, final String timeZone) {
		Thread thread = new Thread() {
			@Override
			public void run() {
				try {
					energyGraphList = new EnergyHttp()
							.getDayEnergyByUsernameAndStationidAndTokenAndDateAndType(
									username, id, token, nowdate, type,
									timeZone, getApplicationContext());
					if (energyGraphList.size() > 0) {
						handler.sendEmptyMessage(12);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		};
		thread.start();
	}

	/**
	 * Same query as getInitDayEnergyGraphData but posts 0, so the answer is drawn by showDayData,
	 * which labels the chart with Date. Messages 4 and 7 use it to reload a day.
	 */
	private void getDayEnergyGraphData(final String username, final String id,
			final String token, final String nowdate, final String type,
			final String timeZone) {
		Thread thread = new Thread() {
			@Override
			public void run() {
				try {
					energyGraphList = new EnergyHttp()
							.getDayEnergyByUsernameAndStationidAndTokenAndDateAndType(
									username, id, token, nowdate, type,
									timeZone, getApplicationContext());
					if (energyGraphList.size() > 0) {
						handler.sendEmptyMessage(0);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		};
		thread.start();
	}

	/**
	 * Shows the power of the last point as the current value with two decimals, so 3.456 gives
	 * 3.46, with the KW unit, and labels the date from the latest update stamp.
	 */
	private void showInitDayData() {
		currentEnergyValueTv.setText(new DecimalFormat("0.00")
				.format(energyGraphList.get(energyGraphList.size() - 1)
						.getPower()));

		danweiTv.setText("KW");
		dateTv.setText(new TimeZoneFormat().formatByTimeZoneAndZTime(timeZone,
				lastTime + "000"));
		stationNameTv.setText(powerStationName);

		// Once a chart exists, new dataset and renderer objects are made so that Chart fills empty
		// series instead of adding to the ones from the previous draw.
		if (mChartView != null) {
			mChartView.invalidate();
			mDataset = new XYMultipleSeriesDataset();
			mRenderer = new XYMultipleSeriesRenderer();
		}
		Chart chart = new Chart(mDataset, mRenderer);
		chart.initDayEnergyChart(energyGraphList);
		// A line chart for the day; it is added with wrap width and the full height of chartLy.
		mChartView = ChartFactory.getLineChartView(
				EnergyActivity.this.getApplicationContext(), mDataset,
				mRenderer);

		chartLy.addView(mChartView, new LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.MATCH_PARENT));

		// Touches on the chart go to the swipe detector, and its result decides whether the chart
		// consumes the event; this is how swipes reach the paging code.
		mChartView.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				return gestureDetector.onTouchEvent(event);
			}
		});
	}

	/**
	 * Unlike showInitDayData it leaves the value and unit text as they are and labels the chart
	 * with Date, the day that was just queried.
	 */
	private void showDayData() {
		dateTv.setText(Date);
		stationNameTv.setText(powerStationName);

		if (mChartView != null) {
			mChartView.invalidate();
			mDataset = new XYMultipleSeriesDataset();
			mRenderer = new XYMultipleSeriesRenderer();
		}
		Chart chart = new Chart(mDataset, mRenderer);
		chart.initDayEnergyChart(energyGraphList);
		mChartView = ChartFactory.getLineChartView(
				EnergyActivity.this.getApplicationContext(), mDataset,
				mRenderer);

		chartLy.addView(mChartView, new LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.MATCH_PARENT));

		mChartView.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				return gestureDetector.onTouchEvent(event);
			}
		});

	}

	/**
	 * Shows the month total with two decimals and KWh, labels the chart with the Y-M part of Date
	 * (Y-M-D gives Y-M) and draws the month's points as a stacked bar chart.
	 */
	private void showMonthData() {
		aheadTv.setText(getResources().getString(
				R.string.energy_current_month_energy_text));
		currentEnergyValueTv.setText(String.valueOf(new DecimalFormat("0.00")
				.format(energyMYT.getTotal())));
		danweiTv.setText("KWh");
		dateTv.setText(new StringBuilder().append(Date.split("-")[0])
				.append("-").append(Date.split("-")[1]).toString());
		stationNameTv.setText(powerStationName);

		if (mChartView != null) {
			mChartView.invalidate();
			mDataset = new XYMultipleSeriesDataset();
			mRenderer = new XYMultipleSeriesRenderer();
		}
		Chart chart = new Chart(mDataset, mRenderer);
		chart.initMonthBarChart(energyGraphList);
		mChartView = ChartFactory.getBarChartView(
				EnergyActivity.this.getApplicationContext(), mDataset,
				mRenderer, Type.STACKED);

		chartLy.addView(mChartView, new LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.MATCH_PARENT));

		mChartView.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				return gestureDetector.onTouchEvent(event);
			}
		});

	}

	/**
	 * Shows the year total with two decimals and KWh, labels only the year part of Date and draws
	 * the points as bars of the DEFAULT type.
	 */
	private void showYearData() {
		aheadTv.setText(getResources().getString(
				R.string.energy_current_year_energy_text));
		currentEnergyValueTv.setText(String.valueOf(new DecimalFormat("0.00")
				.format(energyMYT.getTotal())));
		danweiTv.setText("KWh");
		dateTv.setText(Date.split("-")[0]);
		stationNameTv.setText(powerStationName);

		if (mChartView != null) {
			mChartView.invalidate();
			mDataset = new XYMultipleSeriesDataset();
			mRenderer = new XYMultipleSeriesRenderer();
		}
		Chart chart = new Chart(mDataset, mRenderer);
		chart.initYearBarChart(energyGraphList);
		ChartFactory.getBarChartIntent(EnergyActivity.this, mDataset, mRenderer,
				Type.DEFAULT);
		mChartView = ChartFactory.getBarChartView(
				EnergyActivity.this.getApplicationContext(), mDataset,
				mRenderer, Type.DEFAULT);

		chartLy.addView(mChartView, new LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.MATCH_PARENT));

		mChartView.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				return gestureDetector.onTouchEvent(event);
			}
		});
	}

	/**
	 * The date label is set here only when the list has at most one point. With more points, the
	 * total button's thread has already written a first-to-last range. No touch listener is
	 * attached in this view, so the chart does not pass swipes on.
	 */
	private void showTotalData() {
		aheadTv.setText(getResources().getString(
				R.string.energy_current_total_energy_text));
		currentEnergyValueTv.setText(String.valueOf(new DecimalFormat("0.00")
				.format(energyMYT.getTotal())));
		danweiTv.setText("kWh");
		if (energyGraphList.size() <= 1)
			dateTv.setText(Date.split("-")[0]);
		stationNameTv.setText(powerStationName);

		if (mChartView != null) {
			mChartView.invalidate();
			mDataset = new XYMultipleSeriesDataset();
			mRenderer = new XYMultipleSeriesRenderer();
		}
		Chart chart = new Chart(mDataset, mRenderer);
		chart.initTotalBarChart(energyGraphList);
		ChartFactory.getBarChartIntent(EnergyActivity.this, mDataset, mRenderer,
				Type.DEFAULT);
		mChartView = ChartFactory.getBarChartView(
				EnergyActivity.this.getApplicationContext(), mDataset,
				mRenderer, Type.DEFAULT);
		chartLy.addView(mChartView, new LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.MATCH_PARENT));
	}

	/**
	 * Builds the popup rows in order, weather then alarm. The popup's click handler tests
	 * positions 0 and 1, so reordering here changes where each row leads. The image is stored as
	 * the drawable id in text form for SimpleAdapter.
	 */
	private void iniData_more() {
		moreList_more = new ArrayList<Map<String, String>>();
		Map<String, String> weather = new HashMap<String, String>();
		weather.put("share_key", getResources().getString(
				R.string.more_weather_text));
		weather.put("img", String.valueOf(R.drawable.common_bottom_weather_img));
		moreList_more.add(weather);
		Map<String, String> alarm = new HashMap<String, String>();
		alarm.put("share_key", getResources().getString(
				R.string.more_alarm_text));
		alarm.put("img", String.valueOf(R.drawable.common_bottom_alarm_img));
		moreList_more.add(alarm);
	}

	/**
	 * Builds the more popup around a list bound to moreList_more and sizes it from that list's
	 * measured size.
	 */
	private void iniPopupWindow_more() {
		// 获取弹出窗口布局的视图
		View popupwindow_view = ((LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE))
				.inflate(R.layout.task_detail_popupwindow_more, null, false);
		lvPopupList_more = (ListView) popupwindow_view
				.findViewById(R.id.lv_popup_list);
		lvPopupList_more.setCacheColorHint(Color.TRANSPARENT);
		// Focusable, so the popup takes key and touch focus while it is shown.
		pwMyPopWindow_more = new PopupWindow(popupwindow_view);
		pwMyPopWindow_more.setFocusable(true);
		lvPopupList_more.setAdapter(new SimpleAdapter(EnergyActivity.this
				.getApplicationContext(), moreList_more,
				R.layout.list_item_popupwindow_more, new String[] { "img",
						"share_key" }, new int[] { R.id.iv_list_item,
						R.id.tv_list_item }));
		// Every tap first toggles the popup. Position 0 then opens the weather screen and position
		// 1 the alarm screen, and both finish this activity.
		lvPopupList_more.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				if (pwMyPopWindow_more.isShowing()) {
					pwMyPopWindow_more.dismiss();
				} else {
					pwMyPopWindow_more.showAsDropDown(imageViewMore);
				}
				if (position == 0) {
					startActivity(new Intent(EnergyActivity.this
							.getApplicationContext(), WeatherActivity.class));
					EnergyActivity.this.finish();
				} else if (position == 1) {
					startActivity(new Intent(EnergyActivity.this.getApplicationContext(),
							AlarmActivity.class));
					EnergyActivity.this.finish();
				} 

			}
		});
		// 自适应listview的宽度
		lvPopupList_more.measure(View.MeasureSpec.UNSPECIFIED,
				View.MeasureSpec.UNSPECIFIED);
		// The list is measured without limits so that its natural size sets the popup. The width
		// is that width plus 60, and the height is twice the measured height minus 45, so 200 by
		// 80 gives 260 by 115.
		pwMyPopWindow_more.setWidth(lvPopupList_more.getMeasuredWidth() + 60);
		pwMyPopWindow_more
				.setHeight(lvPopupList_more.getMeasuredHeight() * 2 - 45);
		// A background drawable together with outside touchable lets a touch outside the popup
		// close it, which in turn fires the dismiss listener set in parentControl.
		pwMyPopWindow_more.setBackgroundDrawable(getResources().getDrawable(
				R.drawable.more_background_img));
		pwMyPopWindow_more.setOutsideTouchable(true);
	}

	/**
	 * Wires the energy page's side-menu button and bottom tab bar. The energy tab is highlighted
	 * as the current page, and the station, energy and device tabs use touch listeners inherited
	 * from the parent class.
	 */
	private void parentControl() {
		sideMenu = (LinearLayout) content_view.findViewById(R.id.side_menu);
		sideMenu.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
			}
		});
		// Press feedback only: ACTION_DOWN sets the pressed background and ACTION_UP clears it,
		// and returning false lets the click still be delivered.
		sideMenu.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					sideMenu.setBackgroundResource(R.drawable.common_buttom_press);
				} else if (event.getAction() == MotionEvent.ACTION_UP) {
					sideMenu.setBackgroundResource(0);
				}
				return false;
			}
		});

		psInfo = (LinearLayout) content_view.findViewById(R.id.ps_info_ly);
		psInfo.setOnTouchListener(viewPowerStationsInfo);

		enery = (LinearLayout) content_view.findViewById(R.id.energy_ly);
		enery.setBackgroundResource(R.drawable.common_buttom_press);
		enery.setOnTouchListener(viewenergy);

		deviceInfo = (LinearLayout) content_view.findViewById(R.id.device_info_ly);
		deviceInfo.setOnTouchListener(viewDeviceinfo);

		more = (LinearLayout) content_view.findViewById(R.id.more_ly);
		// The more tab toggles the popup below itself and moves the highlight from the energy tab
		// to the more tab while the popup opens.
		more.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (pwMyPopWindow_more.isShowing()) {
					pwMyPopWindow_more.dismiss();
				} else {
					pwMyPopWindow_more.showAsDropDown(more);
					enery.setBackgroundResource(0);
					more.setBackgroundResource(R.drawable.common_buttom_press);
				}
			}
		});
		// Any dismissal, whether from the tab, an outside touch, a row tap or the screen turning
		// off, moves the highlight back to the energy tab.
		pwMyPopWindow_more.setOnDismissListener(new OnDismissListener() {

			@Override
			public void onDismiss() {
				enery.setBackgroundResource(R.drawable.common_buttom_press);
				more.setBackgroundResource(0);
			}
		});
	}

	/**
	 * Acts on ACTION_DOWN only and returns false, so the button keeps its normal press handling.
	 * Each branch highlights its own button, swaps the chart for the progress view and disables
	 * the buttons. It then queries from the latest update stamp with type "1" to "4" for day,
	 * month, year and total, on a worker thread; a request that throws sends 13.
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			if (v.getId() == R.id.energy_day_btn) {
				flagDMYT = "DAY";
				aheadTv.setText(getResources().getString(
						R.string.energy_current_power_text));
				dayBtn.setBackgroundResource(R.drawable.energy_ymdt_select_background);
				monthBtn.setBackgroundResource(R.drawable.energy_ymdt_unselect_background);
				yearBtn.setBackgroundResource(R.drawable.energy_ymdt_unselect_background);
				totalBtn.setBackgroundResource(R.drawable.energy_ymdt_unselect_background);
				chartLy.removeAllViews();
				chartLy.addView(search_progressBarText);
				search_progressBarText.setVisibility(View.VISIBLE);
				control();
				// Day view resets Date to the latest update day, as month and year do, so paging
				// starts from the day it shows.
				Date = new TimeZoneFormat().formatByTimeZoneAndZTime(timeZone,
						lastTime + "000");
				new Thread() {
					@Override
					public void run() {
						try {
							energyGraphList = new EnergyHttp()
									.getDayEnergyByUsernameAndStationidAndTokenAndDateAndType(
											userName,
											powerStationId,
											token,
											new TimeZoneFormat().formatByTimeZoneAndZTime(timeZone,lastTime
													+ "000"), "1", timeZone,
											EnergyActivity.this.getApplicationContext());
							if (energyGraphList.size() > 0) {
								handler.sendEmptyMessage(12);
							}
						} catch (Exception e) {
							e.printStackTrace();
							handler.sendEmptyMessage(13);
						}
					}
				}.start();
			} else if (v.getId() == R.id.energy_month_btn) {
				flagDMYT = "MONTH";
				monthBtn.setBackgroundResource(R.drawable.energy_ymdt_select_background);
				dayBtn.setBackgroundResource(R.drawable.energy_ymdt_unselect_background);
				yearBtn.setBackgroundResource(R.drawable.energy_ymdt_unselect_background);
				totalBtn.setBackgroundResource(R.drawable.energy_ymdt_unselect_background);
				chartLy.removeAllViews();
				chartLy.addView(search_progressBarText);
				search_progressBarText.setVisibility(View.VISIBLE);
				control();
				// As in the day branch, the thread formats lastTime itself instead of reading
				// Date, so resetting Date after the thread starts does not change what is queried.
				new Thread() {
					@Override
					public void run() {
						try {
							energyMYT = new EnergyHttp()
									.getMonthEnergyByUsernameAndStationidAndTokenAndDateAndType(
											userName,
											powerStationId,
											token,
											new TimeZoneFormat().formatByTimeZoneAndZTime(timeZone,lastTime
													+ "000"), "2", timeZone,
											EnergyActivity.this.getApplicationContext());
							if (energyMYT != null) {
								energyGraphList = energyMYT.getEgList();
								if (energyGraphList.size() > 0) {
									System.out.println(energyGraphList.size()
											+ "monthsize");
									System.out.println(energyGraphList.get(0).getPower()
											+ "montpowee");
									handler.sendEmptyMessage(1);
								}
							}
						} catch (Exception e) {
							e.printStackTrace();
							handler.sendEmptyMessage(13);
						}
					}
				}.start();
				// Date and the label are reset on the main thread right away; the label shows the
				// Y-M part of the latest update date.
				Date = new TimeZoneFormat().formatByTimeZoneAndZTime(timeZone,
						lastTime + "000");
				dateTv.setText(new TimeZoneFormat().formatByTimeZoneAndZTime(timeZone,
						lastTime + "000").split("-")[0]
						+ "-"
						+ new TimeZoneFormat().formatByTimeZoneAndZTime(timeZone,lastTime
								+ "000").split("-")[1]);

			} else if (v.getId() == R.id.energy_year_btn) {
				flagDMYT = "YEAR";
				yearBtn.setBackgroundResource(R.drawable.energy_ymdt_select_background);
				dayBtn.setBackgroundResource(R.drawable.energy_ymdt_unselect_background);
				monthBtn.setBackgroundResource(R.drawable.energy_ymdt_unselect_background);
				totalBtn.setBackgroundResource(R.drawable.energy_ymdt_unselect_background);
				chartLy.removeAllViews();
				chartLy.addView(search_progressBarText);
				search_progressBarText.setVisibility(View.VISIBLE);
				control();
				new Thread() {
					@Override
					public void run() {
						try {
							energyMYT = new EnergyHttp()
									.getYearEnergyByUsernameAndStationidAndTokenAndDateAndType(
											userName,
											powerStationId,
											token,
											new TimeZoneFormat().formatByTimeZoneAndZTime(timeZone,lastTime
													+ "000"), "3", timeZone,
											EnergyActivity.this.getApplicationContext());
							if (energyMYT != null) {
								energyGraphList = energyMYT.getEgList();
								if (energyGraphList.size() > 0) {
									handler.sendEmptyMessage(2);
								}
							}
						} catch (Exception e) {
							e.printStackTrace();
							handler.sendEmptyMessage(13);
						}
					}
				}.start();
				// In the year view the label shows only the year of the latest update date.
				Date = new TimeZoneFormat().formatByTimeZoneAndZTime(timeZone,
						lastTime + "000");
				dateTv.setText(new TimeZoneFormat().formatByTimeZoneAndZTime(timeZone,
						lastTime + "000").split("-")[0]);
			} else if (v.getId() == R.id.energy_total_btn) {
				// The total query is sent with the latest update date and type "4"; the range
				// label is then set from the answer itself.
				flagDMYT = "TOTAL";
				totalBtn.setBackgroundResource(R.drawable.energy_ymdt_select_background);
				dayBtn.setBackgroundResource(R.drawable.energy_ymdt_unselect_background);
				monthBtn.setBackgroundResource(R.drawable.energy_ymdt_unselect_background);
				yearBtn.setBackgroundResource(R.drawable.energy_ymdt_unselect_background);
				chartLy.removeAllViews();
				chartLy.addView(search_progressBarText);
				search_progressBarText.setVisibility(View.VISIBLE);
				control();
				new Thread() {
					@Override
					public void run() {
						try {
							energyMYT = new EnergyHttp()
									.getTotalEnergyByUsernameAndStationidAndTokenAndDateAndType(
											userName,
											powerStationId,
											token,
											new TimeZoneFormat().formatByTimeZoneAndZTime(timeZone,lastTime
													+ "000"), "4", timeZone,
											EnergyActivity.this.getApplicationContext());
							if (energyMYT != null) {
								energyGraphList = energyMYT.getEgList();
								if (energyGraphList.size() > 0) {
									// The label is set on the main thread, ahead of message 3.
									// With several points it spans the first and last point
									// times: first time A and last time B give "A-B".
									runOnUiThread(new Runnable() {
										@Override
										public void run() {
											if (energyGraphList.size() > 1) {
												dateTv.setText(energyGraphList.get(0).getTime() + "-"
														+ energyGraphList.get(energyGraphList.size()-1).getTime());
											} else
												dateTv.setText(new TimeZoneFormat().formatByTimeZoneAndZTime(timeZone,
														lastTime + "000").split("-")[0]);
										}
									});
									handler.sendEmptyMessage(3);
								}
							}
						} catch (Exception e) {
							e.printStackTrace();
							handler.sendEmptyMessage(13);
						}
					}
				}.start();
			}
		}
		return false;
	}

	/**
	 * Id passed to showDialog by the date label and matched in onCreateDialog; mYear, mMonth and
	 * mDay hold the picker's starting date.
	 */
	final static int DATE_DIALOG_ID = 0;
	private int mYear;
	private int mMonth;
	private int mDay;

	/**
	 * Builds the date picker for DATE_DIALOG_ID from the stored year, month and day; any other id
	 * returns null.
	 */
	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog = null;
		switch (id) {
		case DATE_DIALOG_ID:
			dialog = new DatePickerDialog(this, mDateSetListener, mYear, mMonth,
					mDay);
			break;
		}
		return dialog;
	}

	/**
	 * The picker reports a 0-based month, so one is added: month index 0 and day 5 in year Y give
	 * Date Y-1-5, without zero padding. Message 10 then queries that date in the current view.
	 */
	private DatePickerDialog.OnDateSetListener mDateSetListener = new DatePickerDialog.OnDateSetListener() {
		public void onDateSet(DatePicker view, int year, int monthOfYear,
				int dayOfMonth) {
			mYear = year;
			mMonth = monthOfYear + 1;
			mDay = dayOfMonth;
			Date = mYear + "-" + (mMonth) + "-" + mDay;
			System.out.println(Date + "date");
			handler.sendEmptyMessage(10);
		}
	};

	// 0-3: 显示日/月/年/总数据; 4-9: 翻页无数据时提示并重新查询; 10: 按所选日期查询; 11: 回到最近更新日期; 12: 显示初始日数据; 13: 请求出错
	private Handler handler = new Handler() {
		// Runs on the main thread, because the Handler is created during field initialization with
		// that thread's looper, so the view changes here happen on the main thread.
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// Messages 0 to 3 hide the progress view before calling control, so control sees it
			// hidden and enables the buttons, and then they draw the matching view.
			case 0:
				search_progressBarText.setVisibility(View.GONE);
				control();
				showDayData();
				break;
			case 1:
				search_progressBarText.setVisibility(View.GONE);
				control();
				showMonthData();
				break;
			case 2:
				search_progressBarText.setVisibility(View.GONE);
				control();
				showYearData();
				break;
			case 3:
				search_progressBarText.setVisibility(View.GONE);
				control();
				showTotalData();
				break;
			// A forward day step found nothing: Date goes back to the latest update day, and that
			// day is reloaded through getDayEnergyGraphData, which answers with 0.
			case 4:
				search_progressBarText.setVisibility(View.GONE);
				control();
				Toast.makeText(
						EnergyActivity.this.getApplicationContext(),
						getResources().getString(
								R.string.energy_error_data_text), Toast.LENGTH_SHORT).show();
				Date = new TimeZoneFormat().formatByTimeZoneAndZTime(timeZone,lastTime
						+ "000");
				getDayEnergyGraphData(userName, powerStationId, token, Date,
						"1", timeZone);
				break;
			// A forward month step found nothing: Date goes back to the latest update date and
			// that month is reloaded; a non-empty answer posts 1.
			case 5:
				search_progressBarText.setVisibility(View.GONE);
				control();
				Toast.makeText(
						EnergyActivity.this.getApplicationContext(),
						getResources().getString(
								R.string.energy_error_data_text), Toast.LENGTH_SHORT).show();
				Date = new TimeZoneFormat().formatByTimeZoneAndZTime(timeZone,lastTime
						+ "000");
				new Thread() {
					@Override
					public void run() {
						try {
							energyMYT = new EnergyHttp()
									.getMonthEnergyByUsernameAndStationidAndTokenAndDateAndType(
											userName,
											powerStationId,
											token, Date, "2",
											timeZone,
											EnergyActivity.this
													.getApplicationContext());
							energyGraphList = energyMYT.getEgList();
							if (energyGraphList.size() > 0) {
								handler.sendEmptyMessage(1);
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}.start();
				break;
			// A forward year step found nothing: Date goes back to the latest update date and that
			// year is reloaded; a non-empty answer posts 2.
			case 6:
				search_progressBarText.setVisibility(View.GONE);
				control();
				Toast.makeText(
						EnergyActivity.this.getApplicationContext(),
						getResources().getString(
								R.string.energy_error_data_text), Toast.LENGTH_SHORT).show();
				Date = new TimeZoneFormat().formatByTimeZoneAndZTime(timeZone,lastTime
						+ "000");
				new Thread() {
					@Override
					public void run() {
						try {
							energyMYT = new EnergyHttp()
									.getYearEnergyByUsernameAndStationidAndTokenAndDateAndType(
											userName,
											powerStationId,
											token, Date, "3",
											timeZone,
											EnergyActivity.this
													.getApplicationContext());
							energyGraphList = energyMYT.getEgList();
							if (energyGraphList.size() > 0) {
								handler.sendEmptyMessage(2);
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}.start();
				break;
			// A backward day step found nothing. dateTv still holds the last drawn day as Y-M-D,
			// so its text becomes Date again and is queried.
			case 7:
				search_progressBarText.setVisibility(View.GONE);
				control();
				Toast.makeText(
						EnergyActivity.this.getApplicationContext(),
						getResources().getString(
								R.string.energy_error_left_data_text),
						Toast.LENGTH_SHORT).show();
				Date = dateTv.getText().toString();
				getDayEnergyGraphData(userName, powerStationId, token, dateTv
						.getText().toString(), "1", timeZone);
				break;
			// In the month view dateTv shows Y-M, so "-01" is added to make a full date: Y-M
			// becomes Y-M-01.
			case 8:
				search_progressBarText.setVisibility(View.GONE);
				control();
				Toast.makeText(
						EnergyActivity.this.getApplicationContext(),
						getResources().getString(
								R.string.energy_error_left_data_text),
						Toast.LENGTH_SHORT).show();
				Date = dateTv.getText().toString() + "-" + "01";
				new Thread() {
					@Override
					public void run() {
						try {
							energyMYT = new EnergyHttp()
									.getMonthEnergyByUsernameAndStationidAndTokenAndDateAndType(
											userName,
											powerStationId,
											token,
											Date,
											"2",
											timeZone,
											EnergyActivity.this
													.getApplicationContext());
							if (energyMYT != null) {
								energyGraphList = energyMYT.getEgList();
								if (energyGraphList.size() > 0) {
									handler.sendEmptyMessage(1);
								}
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}.start();
				break;
			// In the year view dateTv shows only the year, so Y becomes Y-01-01 before the year
			// query.
			case 9:
				search_progressBarText.setVisibility(View.GONE);
				control();
				Toast.makeText(
						EnergyActivity.this.getApplicationContext(),
						getResources().getString(
								R.string.energy_error_left_data_text),
						Toast.LENGTH_SHORT).show();
				Date = dateTv.getText().toString() + "-" + "01" + "-"
						+ "01";
				new Thread() {
					@Override
					public void run() {
						try {
							energyMYT = new EnergyHttp()
									.getYearEnergyByUsernameAndStationidAndTokenAndDateAndType(
											userName,
											powerStationId,
											token,
											Date,
											"3",
											timeZone,
											EnergyActivity.this
													.getApplicationContext());
							energyGraphList = energyMYT.getEgList();
							if (energyGraphList.size() > 0) {
								handler.sendEmptyMessage(2);
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}.start();
				break;
			case 10:
				// Queries the picked Date in the current view on a worker thread. An empty answer
				// sends 11, which shows a toast and falls back to the latest update date.
				if (flagDMYT.equals("DAY")) {
					chartLy.removeAllViews();
					chartLy.addView(search_progressBarText);
					search_progressBarText.setVisibility(View.VISIBLE);
					control();
					new Thread() {
						@Override
						public void run() {
							try {
								energyGraphList = new EnergyHttp()
										.getDayEnergyByUsernameAndStationidAndTokenAndDateAndType(
												userName,
												powerStationId,
												token,
												Date,
												"1",
												timeZone,
												EnergyActivity.this
														.getApplicationContext());
								if (energyGraphList.size() > 0) {
									handler.sendEmptyMessage(0);
								} else {
									handler.sendEmptyMessage(11);
								}
							} catch (Exception e) {
								e.printStackTrace();
								handler.sendEmptyMessage(13);
							}
						}
					}.start();
				} else if (flagDMYT.equals("MONTH")) {
					chartLy.removeAllViews();
					chartLy.addView(search_progressBarText);
					search_progressBarText.setVisibility(View.VISIBLE);
					control();
					new Thread() {
						@Override
						public void run() {
							try {
								energyMYT = new EnergyHttp()
										.getMonthEnergyByUsernameAndStationidAndTokenAndDateAndType(
												userName,
												powerStationId,
												token,
												Date,
												"2",
												timeZone,
												EnergyActivity.this
														.getApplicationContext());
								energyGraphList = energyMYT.getEgList();
								if (energyGraphList.size() > 0) {
									System.out.println(energyGraphList.size()
											+ "monthsize");
									System.out.println(energyGraphList.get(0).getPower()
											+ "montpowee");
									handler.sendEmptyMessage(1);
								} else {
									handler.sendEmptyMessage(11);
								}
							} catch (Exception e) {
								e.printStackTrace();
								handler.sendEmptyMessage(13);
							}
						}
					}.start();
				} else if (flagDMYT.equals("YEAR")) {
					chartLy.removeAllViews();
					chartLy.addView(search_progressBarText);
					search_progressBarText.setVisibility(View.VISIBLE);
					control();
					new Thread() {
						@Override
						public void run() {
							try {
								energyMYT = new EnergyHttp()
										.getYearEnergyByUsernameAndStationidAndTokenAndDateAndType(
												userName,
												powerStationId,
												token,
												Date,
												"3",
												timeZone,
												EnergyActivity.this
														.getApplicationContext());
								energyGraphList = energyMYT.getEgList();
								if (energyGraphList.size() > 0) {
									handler.sendEmptyMessage(2);
								} else {
									handler.sendEmptyMessage(11);
								}
							} catch (Exception e) {
								e.printStackTrace();
								handler.sendEmptyMessage(13);
							}
						}
					}.start();
				} else if (flagDMYT.equals("TOTAL")) {
					chartLy.removeAllViews();
					chartLy.addView(search_progressBarText);
					search_progressBarText.setVisibility(View.VISIBLE);
					control();
					// This path leaves the range label alone; showTotalData writes the year part
					// of Date only when a single point comes back.
					new Thread() {
						@Override
						public void run() {
							try {
								energyMYT = new EnergyHttp()
										.getTotalEnergyByUsernameAndStationidAndTokenAndDateAndType(
												userName,
												powerStationId,
												token,
												Date,
												"4",
												timeZone,
												EnergyActivity.this
														.getApplicationContext());
								energyGraphList = energyMYT.getEgList();
								if (energyGraphList.size() > 0) {
									handler.sendEmptyMessage(3);
								} else {
									handler.sendEmptyMessage(11);
								}
							} catch (Exception e) {
								e.printStackTrace();
								handler.sendEmptyMessage(13);
							}
						}
					}.start();
				}
				break;
			// Follows a picked date that had no data. errorDate is a local copy taken before the
			// threads start, so the query uses the latest update date even if Date changes
			// meanwhile.
			case 11:
				Toast.makeText(
						EnergyActivity.this.getApplicationContext(),
						getResources().getString(
								R.string.energy_error_left_data_text),
						Toast.LENGTH_SHORT).show();
				String errorDate = new TimeZoneFormat().formatByTimeZoneAndZTime(timeZone,lastTime
						+ "000");
				Date = errorDate;
				if (flagDMYT.equals("DAY")) {
					chartLy.removeAllViews();
					chartLy.addView(search_progressBarText);
					search_progressBarText.setVisibility(View.VISIBLE);
					control();
					new Thread() {
						@Override
						public void run() {
							try {
								energyGraphList = new EnergyHttp()
										.getDayEnergyByUsernameAndStationidAndTokenAndDateAndType(
												userName,
												powerStationId,
												token,
												errorDate,
												"1",
												timeZone,
												EnergyActivity.this
														.getApplicationContext());
								if (energyGraphList.size() > 0) {
									handler.sendEmptyMessage(0);
								}
							} catch (Exception e) {
								e.printStackTrace();
								handler.sendEmptyMessage(13);
							}
						}
					}.start();
				} else if (flagDMYT.equals("MONTH")) {
					chartLy.removeAllViews();
					chartLy.addView(search_progressBarText);
					search_progressBarText.setVisibility(View.VISIBLE);
					control();
					new Thread() {
						@Override
						public void run() {
							try {
								energyMYT = new EnergyHttp()
										.getMonthEnergyByUsernameAndStationidAndTokenAndDateAndType(
												userName,
												powerStationId,
												token,
												errorDate,
												"2",
												timeZone,
												EnergyActivity.this
														.getApplicationContext());
								energyGraphList = energyMYT.getEgList();
								if (energyGraphList.size() > 0) {
									System.out.println(energyGraphList.size()
											+ "monthsize");
									System.out.println(energyGraphList.get(0).getPower()
											+ "montpowee");
									handler.sendEmptyMessage(1);
								}
							} catch (Exception e) {
								e.printStackTrace();
								handler.sendEmptyMessage(13);
							}
						}
					}.start();
				} else if (flagDMYT.equals("YEAR")) {
					chartLy.removeAllViews();
					chartLy.addView(search_progressBarText);
					search_progressBarText.setVisibility(View.VISIBLE);
					control();
					new Thread() {
						@Override
						public void run() {
							try {
								energyMYT = new EnergyHttp()
										.getYearEnergyByUsernameAndStationidAndTokenAndDateAndType(
												userName,
												powerStationId,
												token,
												errorDate,
												"3",
												timeZone,
												EnergyActivity.this
														.getApplicationContext());
								energyGraphList = energyMYT.getEgList();
								if (energyGraphList.size() > 0) {
									handler.sendEmptyMessage(2);
								}
							} catch (Exception e) {
								e.printStackTrace();
								handler.sendEmptyMessage(13);
							}
						}
					}.start();
				} else if (flagDMYT.equals("TOTAL")) {
					chartLy.removeAllViews();
					chartLy.addView(search_progressBarText);
					search_progressBarText.setVisibility(View.VISIBLE);
					control();
					new Thread() {
						@Override
						public void run() {
							try {
								energyMYT = new EnergyHttp()
										.getTotalEnergyByUsernameAndStationidAndTokenAndDateAndType(
												userName,
												powerStationId,
												token,
												errorDate,
												"4",
												timeZone,
												EnergyActivity.this
														.getApplicationContext());
								energyGraphList = energyMYT.getEgList();
								if (energyGraphList.size() > 0) {
									handler.sendEmptyMessage(3);
								}
							} catch (Exception e) {
								e.printStackTrace();
								handler.sendEmptyMessage(13);
							}
						}
					}.start();
				}
				break;
			// Answer to the first day query or the day button: hides the progress view, enables
			// the buttons and draws with the latest value and time.
			case 12:
				search_progressBarText.setVisibility(View.GONE);
				control();
				showInitDayData();
				break;
			case 13:
				// A request threw: the progress view goes and the buttons work again.
				search_progressBarText.setVisibility(View.GONE);
				control();
			}
		}
	};

	/** 重写返回键 */

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Two back presses within waitTime leave the app. The first shows a toast and records its
		// time; a second press 1500 ms later exits, while one 2500 ms later only shows the toast
		// again. Returning true keeps the default back handling from closing just this screen.
		if (event.getAction() == KeyEvent.ACTION_DOWN
				&& keyCode == KeyEvent.KEYCODE_BACK) {
			long currentTime = System.currentTimeMillis();
			if ((currentTime - exitTime) >= waitTime) {
				Toast.makeText(this,
						getResources().getString(R.string.info_exit_text),
						Toast.LENGTH_SHORT).show();
				exitTime = currentTime;
			} else {
				// Before exiting, the TCP sending service is stopped if it is found running under
				// its full class name.
				if (isServiceRunning(getApplication(),
						"com.jalvofen.offline.service.SendTcpDataService")) {
					Intent intent = new Intent(EnergyActivity.this,
							SendTcpDataService.class);
					EnergyActivity.this.stopService(intent);
				}
				MyApplication.getInstance().exit();
			}
			return true;
		} else
			return super.onKeyDown(keyCode, event);
	}
	/**
	 * Derives the button state from the progress view. isShown is true only while the view is
	 * visible and attached, so callers change its visibility first. The buttons stay disabled
	 * while a query runs, so no second view query can start over it.
	 */
	public void control() {
		if (search_progressBarText.isShown()) {
			disableButtons();
		} else if (!search_progressBarText.isShown()) {
			enableButtons();
		}
	}
	public void disableButtons() {

		dayBtn.setEnabled(false);
		monthBtn.setEnabled(false);
		yearBtn.setEnabled(false);
		totalBtn.setEnabled(false);
	}

	public void enableButtons() {

		dayBtn.setEnabled(true);
		monthBtn.setEnabled(true);
		yearBtn.setEnabled(true);
		totalBtn.setEnabled(true);
	}
	/**
	 * Rows 0 and 1 of the common list open the station list and the model selection, and each
	 * finishes this screen; other rows do nothing.
	 */
	public class SideMenuListOnItemClickListener implements OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			if (position == 0) {
				startActivity(new Intent(EnergyActivity.this,
						SidePowerStationsListActivity.class));
				EnergyActivity.this.finish();
			} else if (position == 1) {
				startActivity(new Intent(EnergyActivity.this,
						SideModelSelectActivity.class));
				EnergyActivity.this.finish();
			}
		}
	}

	/**
	 * Row 0 opens settings. Row 1 sends the logout request on a worker thread and opens the login
	 * screen at once without waiting for the answer; errors from the request are only printed.
	 */
	public class SideMenuOperateListOnItemClickListener implements
			OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			if (position == 0) {
				startActivity(new Intent(EnergyActivity.this,
						SideSettingActivity.class));
				EnergyActivity.this.finish();
			} else if (position == 1) {
				Thread thread = new Thread() {
					@Override
					public void run() {
						try {
							new LogoutHttp()
									.logoutByUsernameAndPwd(
											userName,
											token,
											EnergyActivity.this
													.getApplicationContext());
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				};
				thread.start();
				startActivity(new Intent(getApplicationContext(),
						SideLoginActivity.class));
				EnergyActivity.this.finish();
			}
		}
	}
}
