/*
 * Shows one inverter's history for a single day as a line chart, one series at a time, inside a
 * page with a side menu and a bottom bar. Every resume rebuilds the views, reads the current user,
 * station and inverter from DBManager, and requests the "te" series for the inverter's last update
 * day. getGraphData fetches on a background thread, stores the points in graphList and posts a
 * code to handler, which draws with one of the show methods or falls back to another day when the
 * answer is empty. The fields flag, date and flagDirect link the parts: the title popup changes
 * flag; swipes on the chart and the date dialog change date and flagDirect; the refresh button
 * reloads the same pair. A second popup and the side lists lead to other screens, and a screen-off
 * broadcast closes that popup.
 */
package com.jalvofen.online.activity;

import android.app.DatePickerDialog;
import android.app.DatePickerDialog.OnDateSetListener;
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
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;
import android.widget.ProgressBar;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.jalvofen.R;
import com.jalvofen.common.activity.SideModelSelectActivity;
import com.jalvofen.dbutil.DBManager;
import com.jalvofen.entity.EnergyGraph;
import com.jalvofen.entity.Invertor;
import com.jalvofen.entity.PowerStation;
import com.jalvofen.entity.PowerStationInfo;
import com.jalvofen.entity.User;
import com.jalvofen.httpclient.InvertorHttp;
import com.jalvofen.httpclient.LogoutHttp;
import com.jalvofen.scrollview.MenuHorizontalScrollView;
import com.jalvofen.scrollview.OffLineSizeCallBackForMenu;
import com.jalvofen.util.Chart;
import com.jalvofen.util.GestureSlideExt;
import com.jalvofen.util.GestureSlideExt.OnGestureResult;
import com.jalvofen.util.SpliteStringByByteNum;
import com.jalvofen.util.TimeZoneFormat;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.achartengine.ChartFactory;
import org.achartengine.GraphicalView;
import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.renderer.XYMultipleSeriesRenderer;

/**
 * The activity is itself the click and touch listener for the back button only: onClick finishes
 * when that button's id is clicked, and onTouch swaps its pressed and unpressed images.
 */
public class InvertorChartActivity extends CommonActivity implements
		OnClickListener, OnTouchListener {

	private Button backBtn;
	private View content_view;
	private LayoutInflater layoutInflater;
	private DBManager dBManager;
	private ListView lvPopupList;
	private ListView lvPopupList_more;

	private ImageButton updateIbtn;
	private ProgressBar progressBarTitle;
	private TextView paramText;
	private PopupWindow pwMyPopWindow;
	private PopupWindow pwMyPopWindow_more;
	private LinearLayout titleClickArea;
	private TextView dateTextview;
	/**
	 * The thread that keeps the refresh spinner visible. A new one is created and started on every
	 * tap of the refresh button.
	 */
	public Thread thread;
	/**
	 * Index of the series row that MyTitlePopAdapter draws highlighted. It starts at 0, the first
	 * row iniData builds, which is the row whose flag "te" is also the starting series.
	 */
	int cur_pos = 0;
	private TextView value;
	private TextView sn;
	private TextView danwei;
	private TextView sum;
	private TextView t;
	private TextView powerTitle;
	private ImageView titleInfo;
	private LinearLayout loadingLy;
	private LinearLayout chartLy;
	private TextView sideUserNameTv;
	private MenuHorizontalScrollView scrollView;
	private ListView side_menu_list_common;
	private ListView side_menu_list_operate;
	private LinearLayout ly_menu;
	private String userName;
	private User userinfo;
	private String token;
	private String powerStationId;
	private PowerStation powerStation;
	private PowerStationInfo powerStationInfo;
	/**
	 * Points of the most recent answer. The fetch thread replaces the list and the show methods
	 * read its last element for the headline value. They therefore need at least one point, which
	 * holds because getGraphData posts the drawing codes only when the size is above zero.
	 */
	private List<EnergyGraph> graphList;
	// Written by the swipe threads and read on the main thread.
	private volatile String date;
	/**
	 * The target day a swipe computes before it is copied into date. A right swipe computes it on
	 * its own thread; a left swipe computes it on the main thread before starting one.
	 */
	private String nowDate;
	/**
	 * Records what started the pending request: "RIGHT" or "LEFT" from a swipe, "DatePicker" from
	 * the date dialog, or null. getGraphData reads it only when an answer is empty, to choose the
	 * fallback. Refreshes and series picks leave it unchanged, and it is not reset on resume.
	 */
	private String flagDirect;

	/**
	 * Seed for the date dialog. InitView stores today's year, 0-based month and day; onDateSet
	 * overwrites them with the picked day and a 1-based month.
	 */
	private int mYear;
	private int mMonth;
	private int mDay;

	/**
	 * Passed to showDialog and matched in onCreateDialog to build the date picker.
	 */
	static final int DATE_DIALOG_ID = 0;
	private Invertor inverter;
	private String inverterSn;
	/**
	 * The station's time zone. It is used to format the last update time and is sent with every
	 * request.
	 */
	private String timeZone;
	/**
	 * The inverter's last update time as stored in the database. The right-swipe and date-picker
	 * fallbacks format it again to get the day they return to.
	 */
	private String lastTime;
	/**
	 * Built by getGestureDetector and fed every touch on the chart view, so swiping on the chart
	 * moves between days.
	 */
	private GestureDetector gestureDetector;

	/**
	 * The chart on screen, plus the dataset and renderer it draws from. Once a chart exists, each
	 * show method creates a new dataset and renderer, so a new day's points never join the old
	 * series.
	 */
	private GraphicalView mChartView;
	private XYMultipleSeriesDataset mDataset = new XYMultipleSeriesDataset();
	private XYMultipleSeriesRenderer mRenderer = new XYMultipleSeriesRenderer();
	/**
	 * The selected series, one of eighteen short keys set by the series popup. It decides which
	 * type string a swipe, refresh or fallback sends and which show method handler calls.
	 */
	private String flag = "te";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Removing the title bar must happen before any setContentView. Here the content is only
		// set later, in onResume, so the request still takes effect.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		// Keeps the screen on while this window is visible.
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		// The receiver only closes the more-popup on screen off. It is registered here and
		// unregistered in onDestroy, so the pair spans the activity's life.
		IntentFilter mBatInfoFilter = new IntentFilter(Intent.ACTION_SCREEN_OFF);
		registerReceiver(mBatInfoReceiver, mBatInfoFilter);
	}

	@Override
	protected void onDestroy() {
		// Pairs with the registerReceiver call in onCreate. A receiver left registered after
		// destroy would keep a reference to the finished activity.
		unregisterReceiver(mBatInfoReceiver);
		super.onDestroy();
	}

	/**
	 * Rebuilds the whole screen on every resume, not only the first. A fresh layout is inflated
	 * and set, InitView rewires every listener and popup, rereads the database and starts a new
	 * request. The series therefore returns to "te" and the date to the last update day each time
	 * the activity comes back to the foreground.
	 */
	public void onResume() {
		layoutInflater = LayoutInflater.from(this);
		setContentView(layoutInflater.inflate(
				R.layout.online_menu_scroll_view, null));
		InitView();
		MyApplication.getInstance().addActivity(this);
		super.onResume();
	}

	/**
	 * Views come from two layouts. The scroll container is set as content, and the chart page is
	 * inflated into content_view, which joins the container only at scrollView.initViews at the
	 * end. For that reason chart-page widgets are looked up through content_view, while the side
	 * lists and user name are found in the activity's own hierarchy. Order matters: the lists and
	 * popups are built before the listeners that use them, the database fields before the first
	 * request, and parentControl before sideMenu gets its final click listener.
	 */
	private void InitView() {
		scrollView = (MenuHorizontalScrollView) findViewById(R.id.scrollView);
		ly_menu = (LinearLayout) findViewById(R.id.ly_menu);
		content_view = layoutInflater.inflate(
				R.layout.online_invertor_chart_page, null);
		powerTitle = (TextView) content_view.findViewById(R.id.titleText);
		titleInfo = (ImageView) content_view.findViewById(R.id.titleInfo);
		progressBarTitle = (ProgressBar) content_view
				.findViewById(R.id.invertor_chart_title_update_progressbar);
		updateIbtn = (ImageButton) content_view.findViewById(R.id.updateBtn);
		paramText = (TextView) content_view.findViewById(R.id.param_text);
		dateTextview = (TextView) content_view.findViewById(R.id.date_tv);
		titleClickArea = (LinearLayout) content_view
				.findViewById(R.id.titleClickArea);
		// Shows today in zero-padded form, for example 2015-06-09, until the first chart replaces
		// it with date. Handler case 8 reads this text back as the day to return to.
		dateTextview.setText(new SimpleDateFormat("yyyy-MM-dd")
				.format(new Date()));
		value = (TextView) content_view.findViewById(R.id.value);
		chartLy = (LinearLayout) content_view.findViewById(R.id.chart_ly);
		danwei = (TextView) content_view.findViewById(R.id.danwei);
		sn = (TextView) content_view.findViewById(R.id.sn);
		sum = (TextView) content_view.findViewById(R.id.sum);
		side_menu_list_common = (ListView) findViewById(R.id.common_use_list);
		side_menu_list_operate = (ListView) findViewById(R.id.operate_list);
		sideUserNameTv = (TextView) findViewById(R.id.sidemenu_username);
		backBtn = (Button) this.content_view.findViewById(R.id.invertor_back_btn);
		loadingLy = (LinearLayout) content_view
				.findViewById(R.id.invertor_chart_loading_ly);

		// Each side row binds its map's "img" and "title" values to the icon and text views of
		// common_side_lv_item.
		side_menu_list_common.setAdapter(new SimpleAdapter(this, getData(),
				R.layout.common_side_lv_item, new String[] { "img", "title" },
				new int[] { R.id.lv_item, R.id.tv_item }));
		side_menu_list_operate.setAdapter(new SimpleAdapter(this, getData1(),
				R.layout.common_side_lv_item, new String[] { "img", "title" },
				new int[] { R.id.lv_item, R.id.tv_item }));

		side_menu_list_common
				.setOnItemClickListener(new SideMenuListOnItemClickListener());
		side_menu_list_operate
				.setOnItemClickListener(new SideMenuOperateListOnItemClickListener());

		powerTitle.setText(R.string.chart_title);

		// onTouch returns false, so the same touch still reaches onClick, which finishes the
		// activity.
		backBtn.setOnClickListener(this);
		backBtn.setOnTouchListener(this);
		// moreList and moreList_more must exist before the popups are built, because both popup
		// adapters read those lists when they are created.
		iniData();
		iniData_more();
		iniPopupWindow();
		iniPopupWindow_more();
		// Seeds the date dialog with today. Calendar.MONTH is 0-based, which is the form
		// DatePickerDialog expects.
		final Calendar cal = Calendar.getInstance();
		mDay = cal.get(Calendar.DAY_OF_MONTH);
		mMonth = cal.get(Calendar.MONTH);
		mYear = cal.get(Calendar.YEAR);

		dateTextview.setOnClickListener(new OnClickListener() {
			@SuppressWarnings("deprecation")
			@Override
			public void onClick(View v) {

				// showDialog builds the dialog through onCreateDialog only the first time for this
				// id; later taps show the same dialog again.
				showDialog(DATE_DIALOG_ID);
			}
		});
		// Must run before any chart is drawn, because every show method sends chart touches to
		// gestureDetector.
		getGestureDetector();
		// Restores the down-arrow title icon whenever the series popup closes, whether by a pick
		// or by a tap outside.
		pwMyPopWindow.setOnDismissListener(new OnDismissListener() {
			@Override
			public void onDismiss() {
				InvertorChartActivity.this.titleInfo.setImageDrawable(InvertorChartActivity.this.getResources().getDrawable(
						R.drawable.tubiao_titleinfo_img));
			}
		});
		this.titleClickArea.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Switches to the up-arrow icon while the series list is open.
				InvertorChartActivity.this.titleInfo.setImageDrawable(InvertorChartActivity.this.getResources().getDrawable(
						R.drawable.tubiao_titleinfo_img_up));
				// An open instance is closed first, so each tap opens the list afresh under the
				// title.
				if (InvertorChartActivity.this.pwMyPopWindow != null) {
					InvertorChartActivity.this.pwMyPopWindow.dismiss();
				}
				// Anchors the list below the title text, shifted 36 pixels to the left.
				pwMyPopWindow.showAsDropDown(powerTitle, -36, 0);/* 设置下拉列表框的位置及高宽 */
			}
		});
		this.titleClickArea.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Only the pressed background changes here. Returning false lets the same touch
				// still produce the click that opens the list.
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					InvertorChartActivity.this.titleClickArea
							.setBackgroundResource(R.drawable.invertor_chart_title_select_area_press);
				} else if (event.getAction() == MotionEvent.ACTION_UP) {
					InvertorChartActivity.this.titleClickArea
							.setBackgroundResource(R.drawable.invertor_chart_title_select_area_unpress);
				}
				return false;
			}
		});
		// The refresh button reloads the current series for the current date; see
		// UpdateBtnOnClickListener.
		updateIbtn.setOnClickListener(new UpdateBtnOnClickListener());
		this.side_menu_list_common
				.setOnItemClickListener(new SideMenuListOnItemClickListener());
		this.side_menu_list_operate
				.setOnItemClickListener(new SideMenuOperateListOnItemClickListener());
		// Created once per instance and reused by later resumes.
		if (dBManager == null) {
			dBManager = new DBManager(InvertorChartActivity.this);
		}
		// These reads expect a current user, station and inverter to be stored. Each result is
		// used without a null check, so an empty table stops InitView here.
		userinfo = this.dBManager.querycurrentuserinfo();
		powerStation = this.dBManager.querycurrentpowerstationinfo();
		userName = userinfo.getUserName();
		// One fixed account name is shown as "DEMO" in the side menu; any other name is shown as
		// stored.
		if (userName.equals("demo.account@mail.example")) {
			sideUserNameTv.setText("DEMO");
		} else {
			sideUserNameTv.setText(userName);
		}
		// The token, station id, inverter serial and time zone are kept in fields, because every
		// later request passes them to getGraphData, including the requests started from swipe
		// threads.
		token = userinfo.getToken();
		powerStationId = powerStation.getPowerStationId();
		inverterSn = dBManager.querycurrentinvertor();
		inverter = dBManager.queryinvertorBySn(inverterSn);
		timeZone = powerStation.getTimeArea();
		lastTime = inverter.getLastUpdateTime(); 
		System.out.println(lastTime + "$$$$$$$$$$$");
		// date becomes the last update day in the station's time zone. The stored value has three
		// zeros appended before formatting; for a digit string this multiplies it by 1000, so
		// 1433836800 becomes 1433836800000.
		date = new TimeZoneFormat().formatByTimeZoneAndZTime(timeZone,
				lastTime + "000");
		// type is "Etotal". flag goes back to "te" to match it, since a resume rebuilds the view
		// and reloads this series whichever one was chosen before.
		flag = "te";
		// The first request uses the type field. flagDirect is not reset here, so an empty first
		// answer follows whatever value the last swipe, pick or fallback of this instance left.
		getGraphData(userName, powerStationId, token, date,
				type, inverterSn, timeZone);
		// parentControl assigns sideMenu from content_view, so it must run before the listener
		// below is set. That listener replaces the empty one parentControl installs.
		parentControl();
		sideMenu.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				InvertorChartActivity.this.scrollView.clickMenuBtn();
			}
		});
		// A transparent view is passed as the first child, ahead of the chart page. The scroll
		// view receives both, together with the side-menu button and the menu layout.
		View leftView = new View(this);
		leftView.setBackgroundColor(Color.TRANSPARENT);
		View[] children = new View[] { leftView, content_view };
		scrollView.initViews(children,
				new OffLineSizeCallBackForMenu(sideMenu), ly_menu);
		scrollView.setMenuBtn(sideMenu);
	}

	/**
	 * Builds a GestureSlideExt that reports directions as numbers; only 2 and 4 are handled. 2
	 * moves date one day forward and tags the request "RIGHT"; 4 moves it one day back and tags it
	 * "LEFT". Both swap the chart for the loading view, then start a thread that sets date and
	 * requests the series in flag. The flag-to-type pairs repeat those in the series popup, the
	 * refresh button and the handler fallbacks, so a new series needs an entry in each of those
	 * places.
	 */
	private void getGestureDetector() {
		this.gestureDetector = new GestureSlideExt(InvertorChartActivity.this,
				new OnGestureResult() {

					@Override
					public void onGestureResult(int direction) {
						switch (direction) {
						case 2:
							flagDirect = "RIGHT";
							// Removes the current chart and shows loadingLy in its place. The show
							// method that runs later adds the new chart after it.
							chartLy.removeAllViews();
							chartLy.addView(loadingLy);
							loadingLy.setVisibility(View.VISIBLE);
							if (flag.equals("temp")) {
								new Thread() {
									public void run() {
										// One calendar day on, with month and year rollover:
										// 2015-6-9 becomes 2015-6-10, 2015-6-30 becomes 2015-7-1.
										// If the server returns nothing for the new day, handler
										// case 7 restores the last update day.
										nowDate = nextDay(date);
										// date is written on this thread before the request, and
										// the handler reads it later on the main thread to fill
										// the date label.
										date = nowDate;
										try {
											getGraphData(
													userName,
													powerStationId,
													token,
													date,
													"Temperature",
													inverterSn,timeZone);
										} catch (Exception e) {
											e.printStackTrace();
										}
									};
								}.start();
							} else if (flag.equals("te")) {

								new Thread() {
									public void run() {
										
										// The same one-day step as the branch above; only the type
										// sent, "Etotal", differs. The remaining branches follow
										// this pattern with their own types.
										nowDate = nextDay(date);
										date = nowDate;
										try {
											getGraphData(userName,
													powerStationId, token,
													date,"Etotal",inverterSn,timeZone);
										} catch (Exception e) {
											e.printStackTrace();
										}
									};
								}.start();
							} else if (flag.equals("divp1")) {

								new Thread() {
									public void run() {
										nowDate = nextDay(date);
										date = nowDate;
										try {
											getGraphData(userName,
													powerStationId, token,
													date,"Vpv1",inverterSn,timeZone);
										} catch (Exception e) {
											e.printStackTrace();
										}
									};
								}.start();
							} else if (flag.equals("dicp1")) {

								new Thread() {
									public void run() {
										nowDate = nextDay(date);
										date = nowDate;
										try {
											getGraphData(userName,
													powerStationId, token,
													date,"Ipv1",inverterSn,timeZone);
										} catch (Exception e) {
											e.printStackTrace();
										}
									};
								}.start();
							} else if (flag.equals("aovr")) {

								new Thread() {
									public void run() {
										nowDate = nextDay(date);
										date = nowDate;
										try {
											getGraphData(userName,
													powerStationId, token,
													date,"Vac1",inverterSn,timeZone);
										} catch (Exception e) {
											e.printStackTrace();
										}
									};
								}.start();
							} else if (flag.equals("aocr")) {

								new Thread() {
									public void run() {
										nowDate = nextDay(date);
										date = nowDate;
										try {
											getGraphData(userName,
													powerStationId, token,
													date,"Iac1",inverterSn,timeZone);
										} catch (Exception e) {
											e.printStackTrace();
										}
									};
								}.start();
							} else if (flag.equals("aopr")) {

								new Thread() {
									public void run() {
										nowDate = nextDay(date);
										date = nowDate;
										try {
											getGraphData(userName,
													powerStationId, token,
													date,"Pac1",inverterSn,timeZone);
										} catch (Exception e) {
											e.printStackTrace();
										}
									};
								}.start();
							} else if (flag.equals("aof")) {

								new Thread() {
									public void run() {
										nowDate = nextDay(date);
										date = nowDate;
										try {
											getGraphData(userName,
													powerStationId, token,
													date,"Fac",inverterSn,timeZone);
										} catch (Exception e) {
											e.printStackTrace();
										}
									};
								}.start();
							} else if (flag.equals("divpv2")) {

								new Thread() {
									public void run() {
										nowDate = nextDay(date);
										date = nowDate;
										try {
											getGraphData(userName,
													powerStationId, token,
													date,"Vpv2",inverterSn,timeZone);
										} catch (Exception e) {
											e.printStackTrace();
										}
									};
								}.start();
							} else if (flag.equals("dicpv2")) {

								new Thread() {
									public void run() {
										nowDate = nextDay(date);
										date = nowDate;
										try {
											getGraphData(userName,
													powerStationId, token,
													date,"Ipv2",inverterSn,timeZone);
										} catch (Exception e) {
											e.printStackTrace();
										}
									};
								}.start();
							} else if (flag.equals("divpv3")) {

								new Thread() {
									public void run() {
										nowDate = nextDay(date);
										date = nowDate;
										try {
											getGraphData(userName,
													powerStationId, token,
													date,"Vpv3",inverterSn,timeZone);
										} catch (Exception e) {
											e.printStackTrace();
										}
									};
								}.start();
							} else if (flag.equals("dicpv3")) {

								new Thread() {
									public void run() {
										nowDate = nextDay(date);
										date = nowDate;
										try {
											getGraphData(userName,
													powerStationId, token,
													date,"Ipv3",inverterSn,timeZone);
										} catch (Exception e) {
											e.printStackTrace();
										}
									};
								}.start();
							} else if (flag.equals("aovs")) {

								new Thread() {
									public void run() {
										nowDate = nextDay(date);
										date = nowDate;
										try {
											getGraphData(userName,
													powerStationId, token,
													date,"Vac2",inverterSn,timeZone);
										} catch (Exception e) {
											e.printStackTrace();
										}
									};
								}.start();
							} else if (flag.equals("aocs")) {

								new Thread() {
									public void run() {
										nowDate = nextDay(date);
										date = nowDate;
										try {
											getGraphData(userName,
													powerStationId, token,
													date,"Iac2",inverterSn,timeZone);
										} catch (Exception e) {
											e.printStackTrace();
										}
									};
								}.start();
							} else if (flag.equals("aops")) {

								new Thread() {
									public void run() {
										nowDate = nextDay(date);
										date = nowDate;
										try {
											getGraphData(userName,
													powerStationId, token,
													date,"Pac2",inverterSn,timeZone);
										} catch (Exception e) {
											e.printStackTrace();
										}
									};
								}.start();
							} else if (flag.equals("aovt")) {

								new Thread() {
									public void run() {
										nowDate = nextDay(date);
										date = nowDate;
										try {
											getGraphData(userName,
													powerStationId, token,
													date,"Vac3",inverterSn,timeZone);
										} catch (Exception e) {
											e.printStackTrace();
										}
									};
								}.start();
							} else if (flag.equals("aoct")) {

								new Thread() {
									public void run() {
										nowDate = nextDay(date);
										date = nowDate;
										try {
											getGraphData(userName,
													powerStationId, token,
													date,"Iac3",inverterSn,timeZone);
										} catch (Exception e) {
											e.printStackTrace();
										}
									};
								}.start();
							} else if (flag.equals("aopt")) {

								new Thread() {
									public void run() {
										nowDate = nextDay(date);
										date = nowDate;
										try {
											getGraphData(userName,
													powerStationId, token,
													date,"Pac3",inverterSn,timeZone);
										} catch (Exception e) {
											e.printStackTrace();
										}
									};
								}.start();
							}
							// The break ends the direction switch as soon as the thread is
							// started; the gesture callback returns long before the request
							// finishes.
							break;
						case 4:
							flagDirect = "LEFT";
							chartLy.removeAllViews();
							chartLy.addView(loadingLy);
							loadingLy.setVisibility(View.VISIBLE);
							// date must have numeric year, month and day parts split by "-".
							// Padded and unpadded forms both parse: "2015-06-09" gives 2015, 6 and
							// 9.
							int beforeYear = Integer.parseInt(date.split("-")[0]);
							int beforeMonth = Integer.parseInt(date.split("-")[1]);
							int beforeDay = Integer.parseInt(date.split("-")[2]);
							// Stepping back from day 1 rolls into the previous month, and from
							// January into December of the year before; for example 2015-1-1
							// becomes 2014-12-31.
							beforeDay--;
							if (beforeDay < 1) {
								beforeMonth--;
								if (beforeMonth < 1) {
									beforeMonth = 12;
									beforeYear--;
								}
								// Picks the previous month's last day: 31 for the seven long
								// months and 30 for April, June, September and November.
								if (beforeMonth == 1 || beforeMonth == 3
										|| beforeMonth == 5 || beforeMonth == 7
										|| beforeMonth == 8
										|| beforeMonth == 10
										|| beforeMonth == 12) {
									beforeDay = 31;
								} else if (beforeMonth == 2) {
									// Applies the Gregorian leap rule: 2016-3-1 steps back to
									// 2016-2-29, 1900-3-1 to 1900-2-28, and 2000-3-1 to 2000-2-29.
									if ((beforeYear % 4 == 0 && beforeYear % 100 != 0)
											|| beforeYear % 400 == 0) {
										beforeDay = 29;
									} else {
										beforeDay = 28;
									}
								} else if (beforeMonth == 4
										|| beforeMonth == 6
										|| beforeMonth == 9
										|| beforeMonth == 11) {
									beforeDay = 30;
								}
							}
							// The day is built unpadded, the same form nextDay and the date dialog
							// produce, so 2015-06-10 steps back to 2015-6-9.
							nowDate = String.valueOf(beforeYear) + "-"
									+ String.valueOf(beforeMonth) + "-"
									+ String.valueOf(beforeDay);
							if (flag.equals("temp")) {
								new Thread() {
									public void run() {
										// The day was already computed on the main thread, so this
										// thread only copies nowDate into date before requesting.
										date = nowDate;

										try {
											getGraphData(
													userName,
													powerStationId,
													token,
													date,
													"Temperature",
													inverterSn,timeZone);
										} catch (Exception e) {
											e.printStackTrace();
										}
									};
								}.start();

							} else if (flag.equals("te")) {

								new Thread() {
									public void run() {
										date = nowDate;
										try {
											getGraphData(userName,
													powerStationId, token,
													date,"Etotal",inverterSn,timeZone);
										} catch (Exception e) {
											e.printStackTrace();
										}
									};
								}.start();

							} else if (flag.equals("divp1")) {

								new Thread() {
									public void run() {
										date = nowDate;

										try {
											getGraphData(userName,
													powerStationId, token,
													date,"Vpv1",inverterSn,timeZone);
										} catch (Exception e) {
											e.printStackTrace();
										}
									};
								}.start();

							} else if (flag.equals("dicp1")) {

								new Thread() {
									public void run() {
										date = nowDate;

										try {
											getGraphData(userName,
													powerStationId, token,
													date,"Ipv1",inverterSn,timeZone);
										} catch (Exception e) {
											e.printStackTrace();
										}
									};
								}.start();

							} else if (flag.equals("aovr")) {

								new Thread() {
									public void run() {
										date = nowDate;

										try {
											getGraphData(userName,
													powerStationId, token,
													date,"Vac1",inverterSn,timeZone);
										} catch (Exception e) {
											e.printStackTrace();
										}
									};
								}.start();

							} else if (flag.equals("aocr")) {

								new Thread() {
									public void run() {
										date = nowDate;

										try {
											getGraphData(userName,
													powerStationId, token,
													date,"Iac1",inverterSn,timeZone);
										} catch (Exception e) {
											e.printStackTrace();
										}
									};
								}.start();

							} else if (flag.equals("aopr")) {

								new Thread() {
									public void run() {
										date = nowDate;

										try {
											getGraphData(userName,
													powerStationId, token,
													date,"Pac1",inverterSn,timeZone);
										} catch (Exception e) {
											e.printStackTrace();
										}
									};
								}.start();

							} else if (flag.equals("aof")) {

								new Thread() {
									public void run() {
										date = nowDate;

										try {
											getGraphData(userName,
													powerStationId, token,
													date,"Fac",inverterSn,timeZone);
										} catch (Exception e) {
											e.printStackTrace();
										}
									};
								}.start();

							} else if (flag.equals("divpv2")) {

								new Thread() {
									public void run() {
										date = nowDate;
										try {
											getGraphData(userName,
													powerStationId, token,
													date,"Vpv2",inverterSn,timeZone);
										} catch (Exception e) {
											e.printStackTrace();
										}
									};
								}.start();

							} else if (flag.equals("dicpv2")) {

								new Thread() {
									public void run() {
										date = nowDate;
										try {
											getGraphData(userName,
													powerStationId, token,
													date,"Ipv2",inverterSn,timeZone);
										} catch (Exception e) {
											e.printStackTrace();
										}
									};
								}.start();

							} else if (flag.equals("divpv3")) {

								new Thread() {
									public void run() {
										date = nowDate;

										try {
											getGraphData(userName,
													powerStationId, token,
													date,"Vpv3",inverterSn,timeZone);
										} catch (Exception e) {
											e.printStackTrace();
										}
									};
								}.start();

							} else if (flag.equals("dicpv3")) {

								new Thread() {
									public void run() {
										date = nowDate;

										try {
											getGraphData(userName,
													powerStationId, token,
													date,"Ipv3",inverterSn,timeZone);
										} catch (Exception e) {
											e.printStackTrace();
										}
									};
								}.start();

							} else if (flag.equals("aovs")) {

								new Thread() {
									public void run() {
										date = nowDate;

										try {
											getGraphData(userName,
													powerStationId, token,
													date,"Vac2",inverterSn,timeZone);
										} catch (Exception e) {
											e.printStackTrace();
										}
									};
								}.start();

							} else if (flag.equals("aocs")) {

								new Thread() {
									public void run() {
										date = nowDate;

										try {
											getGraphData(userName,
													powerStationId, token,
													date,"Iac2",inverterSn,timeZone);
										} catch (Exception e) {
											e.printStackTrace();
										}
									};
								}.start();

							} else if (flag.equals("aops")) {

								new Thread() {
									public void run() {
										date = nowDate;

										try {
											getGraphData(userName,
													powerStationId, token,
													date,"Pac2",inverterSn,timeZone);
										} catch (Exception e) {
											e.printStackTrace();

										}
									};
								}.start();

							} else if (flag.equals("aovt")) {

								new Thread() {
									public void run() {
										date = nowDate;

										try {
											getGraphData(userName,
													powerStationId, token,
													date,"Vac3",inverterSn,timeZone);
										} catch (Exception e) {
											e.printStackTrace();
										}
									};
								}.start();

							} else if (flag.equals("aoct")) {

								new Thread() {
									public void run() {
										date = nowDate;

										try {
											getGraphData(userName,
													powerStationId, token,
													date,"Iac3",inverterSn,timeZone);
										} catch (Exception e) {
											e.printStackTrace();
										}
									};
								}.start();

							} else if (flag.equals("aopt")) {

								new Thread() {
									public void run() {
										date = nowDate;

										try {
											getGraphData(userName,
													powerStationId, token,
													date,"Pac3",inverterSn,timeZone);
										} catch (Exception e) {
											e.printStackTrace();
										}
									};
								}.start();

							}

							break;
						// Any other direction the detector reports leaves the chart and date
						// unchanged.
						default:
							break;
						}

					}
				}).Buile();

	}

	/**
	 * The day after a "Y-M-D" date, unpadded like the dates the picker and backward paging build.
	 */
	private static String nextDay(String date) {
		// Calendar months are 0-based, hence the -1 on the way in and the +1 on the way out.
		// Adding one day leaves the rollover to Calendar: "2016-2-28" gives "2016-2-29", and
		// "2015-12-31" gives "2016-1-1".
		String[] ymd = date.split("-");
		Calendar cal = Calendar.getInstance();
		cal.set(Integer.parseInt(ymd[0]), Integer.parseInt(ymd[1]) - 1, Integer.parseInt(ymd[2]));
		cal.add(Calendar.DAY_OF_MONTH, 1);
		return cal.get(Calendar.YEAR) + "-" + (cal.get(Calendar.MONTH) + 1) + "-" + cal.get(Calendar.DAY_OF_MONTH);
	}

	/**
	 * Fetches one day of one series on a new thread and reports back only through handler
	 * messages. The message code follows the flag field, not the type argument. A non-empty result
	 * sends 0 (te), 1 (temp), 2 (voltages), 3 (currents), 4 (powers) or 5 (aof). An empty result
	 * sends 7, 8 or 10 depending on flagDirect. Any exception sends 11. When flagDirect is null
	 * (before any swipe or pick, and once one of those cases has run), an empty result sends
	 * nothing.
	 */
	private void getGraphData(String userName, String id, String token,
			String date, String type,String sn,String timeZone) {
		new Thread() {
			public void run() {
				// InvertorHttp performs the network call with the application context. Running it
				// on this new thread keeps it off the main thread.
				try {
					graphList = new InvertorHttp()
							.getInvertorGraphDataByUsernameAndStationidAndTokenAndDateAndTypeAndSn(
									userName, id, token, date, type,sn,timeZone,getApplicationContext());
					// graphList is assigned before the size check, so an empty answer also
					// replaces the previous points. A null answer throws at size() and ends in
					// message 11 through the catch.
					if (graphList.size() > 0) {
						if (flag.equals("te")) {
							handler.sendEmptyMessage(0);
						} else if (flag.equals("temp")) {
							handler.sendEmptyMessage(1);
						} else if (flag.equals("divp1")
								|| flag.equals("aovr")
								|| flag.equals("divpv3")
								|| flag.equals("divpv2")
								|| flag.equals("aovs")
								|| flag.equals("aovt")) {
							handler.sendEmptyMessage(2);
						} else if (flag.equals("dicp1")
								|| flag.equals("aocr")
								|| flag.equals("dicpv2")
								|| flag.equals("dicpv3")
								|| flag.equals("aocs")
								|| flag.equals("aoct")) {
							handler.sendEmptyMessage(3);
						} else if (flag.equals("aopr")
								|| flag.equals("aocr")
								|| flag.equals("aops")
								|| flag.equals("aopt")) {
							handler.sendEmptyMessage(4);
						} else if (flag.equals("aof")) {
							handler.sendEmptyMessage(5);
						}
					} else {
						// equals is called on the constants, so a null flagDirect matches none of
						// them.
						if ("RIGHT".equals(flagDirect)) {
							handler.sendEmptyMessage(7);
						} else if ("LEFT".equals(flagDirect)) {
							handler.sendEmptyMessage(8);
						} else if ("DatePicker".equals(flagDirect)) {

							handler.sendEmptyMessage(10);
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
					// Message 11 follows any exception from the request, the size check or the
					// flag tests.
					handler.sendEmptyMessage(11);
				}
			};
		}.start();

	}

	/**
	 * The headline value is the last point's power divided by 1000, shown with two decimals under
	 * MWh; for example 1234567 gives "1234.57". The date and serial labels are refreshed, a chart
	 * is built from graphList, and it is added to chartLy. Touches on the chart go to
	 * gestureDetector, which is how swipes on the chart itself change the day.
	 */
	private void showEData() {
		value.setText(String.valueOf(new DecimalFormat("0.00")
				.format(graphList.get(graphList.size() - 1).getPower()/1000.0)));
		dateTextview.setText(date);
		sn.setText(inverterSn);
		danwei.setText("MWh");

		// For the first chart, the dataset and renderer created with the fields are still empty.
		// After that, new ones keep the previous series and settings out of the new chart.
		if (mChartView != null) {
			mChartView.invalidate();
			mDataset = new XYMultipleSeriesDataset();
			mRenderer = new XYMultipleSeriesRenderer();
		}

		// Chart receives the dataset, the renderer and the points, and the line chart view is then
		// created over those same two objects.
		Chart chart = new Chart(mDataset, mRenderer);
		chart.initEchart(graphList);
		mChartView = ChartFactory.getLineChartView(getApplicationContext(),
				mDataset, mRenderer);
		// chartLy already holds the hidden loadingLy from the request step, so the chart is added
		// after it.
		chartLy.addView(mChartView, new LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.FILL_PARENT));
		mChartView.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Returning the detector's result means a touch it consumes goes no further into
				// the chart view's own touch handling.
				return gestureDetector.onTouchEvent(event);
			}
		});
	}

	/**
	 * Same steps as showEData, but the last power value is shown as it is, without scaling or
	 * DecimalFormat, under ℃, and initTChart prepares the chart. Handler reaches it only for flag
	 * "temp".
	 */
	private void showTData() {
		value.setText(String.valueOf(graphList.get(graphList.size() - 1)
				.getPower()));
		dateTextview.setText(date);
		sn.setText(inverterSn);
		danwei.setText("℃");
		if (mChartView != null) {
			mChartView.invalidate();
			mDataset = new XYMultipleSeriesDataset();
			mRenderer = new XYMultipleSeriesRenderer();
		}
		Chart chart = new Chart(mDataset, mRenderer);
		chart.initTChart(graphList);
		mChartView = ChartFactory.getLineChartView(getApplicationContext(),
				mDataset, mRenderer);
		chartLy.addView(mChartView, new LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.FILL_PARENT));
		mChartView.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return gestureDetector.onTouchEvent(event);
			}
		});
	}

	/**
	 * Handler reaches this through message 2, sent for the six voltage-list flags. The last value
	 * is shown unscaled with two decimals under V, and initVChart prepares the chart.
	 */
	private void showVData() {
		value.setText(String.valueOf(new DecimalFormat("0.00")
				.format(graphList.get(graphList.size() - 1).getPower())));
		dateTextview.setText(date);
		sn.setText(inverterSn);
		danwei.setText("V");

		if (mChartView != null) {
			mChartView.invalidate();
			mDataset = new XYMultipleSeriesDataset();
			mRenderer = new XYMultipleSeriesRenderer();
		}
		Chart chart = new Chart(mDataset, mRenderer);
		chart.initVChart(graphList);
		mChartView = ChartFactory.getLineChartView(getApplicationContext(),
				mDataset, mRenderer);
		chartLy.addView(mChartView, new LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.FILL_PARENT));
		mChartView.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return gestureDetector.onTouchEvent(event);
			}
		});
	}

	/**
	 * Handler reaches this through message 3. The last value is shown unscaled with two decimals
	 * under A; for example 3.456 gives "3.46".
	 */
	private void showIData() {

		value.setText(String.valueOf(new DecimalFormat("0.00")
				.format(graphList.get(graphList.size() - 1).getPower())));
		dateTextview.setText(date);
		sn.setText(inverterSn);
		danwei.setText("A");
		if (mChartView != null) {
			mChartView.invalidate();
			mDataset = new XYMultipleSeriesDataset();
			mRenderer = new XYMultipleSeriesRenderer();
		}
		Chart chart = new Chart(mDataset, mRenderer);
		chart.initIChart(graphList);
		mChartView = ChartFactory.getLineChartView(getApplicationContext(),
				mDataset, mRenderer);
		chartLy.addView(mChartView, new LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.FILL_PARENT));
		mChartView.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return gestureDetector.onTouchEvent(event);
			}
		});
	}

	/**
	 * The headline value is the last point divided by 1000 with two decimals under kW, for example
	 * 2500 gives "2.50". It is taken before the list is rescaled below, so it always reflects the
	 * raw last value.
	 */
	private void showPData() {
		value.setText(String.valueOf(new DecimalFormat("0.00")
				.format(graphList.get(graphList.size() - 1).getPower()/1000.0)));
		dateTextview.setText(date);
		sn.setText(inverterSn);
		danwei.setText("kW");
		if (mChartView != null) {
			mChartView.invalidate();
			mDataset = new XYMultipleSeriesDataset();
			mRenderer = new XYMultipleSeriesRenderer();
		}
		Chart chart = new Chart(mDataset, mRenderer);
		// For each power flag, every point is divided by 1000 into a new list, and that list replaces
		// graphList. Each copy keeps only time and power.
		if(flag.equals("aopr") || flag.equals("aops") || flag.equals("aopt")){
			List<EnergyGraph> glist = new ArrayList<EnergyGraph>();
			for(int i=0;i<graphList.size();i++){
				EnergyGraph e = new EnergyGraph();
				e.setTime(graphList.get(i).getTime());
				e.setPower(graphList.get(i).getPower()/1000.0);
				glist.add(e);
			}
			graphList = glist;
		}
		chart.initPChart(graphList);
		mChartView = ChartFactory.getLineChartView(getApplicationContext(),
				mDataset, mRenderer);
		chartLy.addView(mChartView, new LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.FILL_PARENT));
		mChartView.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return gestureDetector.onTouchEvent(event);
			}
		});
	}

	/**
	 * Reached through message 5, which is sent only for flag "aof". The last value is shown
	 * unscaled with two decimals under "HZ", and initFChart prepares the chart.
	 */
	private void showFData() {
		value.setText(String.valueOf(new DecimalFormat("0.00")
				.format(graphList.get(graphList.size() - 1).getPower())));
		dateTextview.setText(date);
		sn.setText(inverterSn);
		danwei.setText("HZ");

		if (mChartView != null) {
			mChartView.invalidate();
			mDataset = new XYMultipleSeriesDataset();
			mRenderer = new XYMultipleSeriesRenderer();
		}
		Chart chart = new Chart(mDataset, mRenderer);
		chart.initFChart(graphList);
		mChartView = ChartFactory.getLineChartView(getApplicationContext(),
				mDataset, mRenderer);
		chartLy.addView(mChartView, new LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.FILL_PARENT));
		mChartView.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return gestureDetector.onTouchEvent(event);
			}
		});

	}

	/**
	 * Builds the two rows of the more-popup. "img" holds a drawable id as a string, which
	 * SimpleAdapter turns into an image resource when binding to an ImageView. The row order fixes
	 * what the item listener opens: position 0 is the first row and position 1 the second.
	 */
	private void iniData_more() {
		moreList_more = new ArrayList<Map<String, String>>();
		Map<String, String> map = new HashMap<String, String>();
		map.put("share_key",InvertorChartActivity.this.getResources().getString(R.string.more_weather_text));
		map.put("img", String.valueOf(R.drawable.common_bottom_weather_img));
		moreList_more.add(map);
		Map<String, String> map1 = new HashMap<String, String>();
		map1.put("share_key",InvertorChartActivity.this.getResources().getString(R.string.more_alarm_text));
		map1.put("img", String.valueOf(R.drawable.common_bottom_alarm_img));
		moreList_more.add(map1);
		
	}

	/**
	 * Builds the popup opened from the more item of the bottom bar. It is focusable and touchable
	 * outside, so a tap outside dismisses it and runs the dismiss listener that parentControl
	 * installs.
	 */
	private void iniPopupWindow_more() {

		// Inflated without a parent, because the popup becomes the layout's only container.
		LayoutInflater mLayoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View layout = mLayoutInflater.inflate(
				R.layout.task_detail_popupwindow_more, null);
		
		lvPopupList_more = (ListView) layout
				.findViewById(R.id.lv_popup_list);
		// A cache color hint of 0 is transparent, so the list does not paint a solid color over
		// the popup background while it scrolls.
		lvPopupList_more.setCacheColorHint(0);
		// The popup starts with no size; its width and height are set at the end from the measured
		// list.
		pwMyPopWindow_more = new PopupWindow(layout);
		
		pwMyPopWindow_more.setFocusable(true);

		lvPopupList_more.setAdapter(new SimpleAdapter(this.getApplicationContext(),
				moreList_more, R.layout.list_item_popupwindow_more, new String[] { "img",
						"share_key" }, new int[] { R.id.iv_list_item,
						R.id.tv_list_item }));
		lvPopupList_more.setOnItemClickListener(new OnItemClickListener(){

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// A row can only be tapped while the popup is open, so this closes it before the
				// next screen starts.
				if (pwMyPopWindow_more.isShowing()) {
					pwMyPopWindow_more.dismiss();// 关闭
				} else {
					pwMyPopWindow_more.showAsDropDown(imageViewMore);
				}
				// Both targets replace this screen: the activity finishes right after starting
				// them, and other positions do nothing.
				if(position==0){
					startActivity(new Intent(InvertorChartActivity.this
							.getApplicationContext(), WeatherActivity.class));
					InvertorChartActivity.this.finish();
				}else if(position==1){
					startActivity(new Intent(InvertorChartActivity.this
							.getApplicationContext(), AlarmActivity.class));
					InvertorChartActivity.this.finish();
				}
				
			}
			
		});
		// UNSPECIFIED specs let the list report its natural size before the popup exists. For
		// example 200 x 100 gives a popup of 260 x 155.
		lvPopupList_more.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
		pwMyPopWindow_more.setWidth(lvPopupList_more.getMeasuredWidth()+60);
		pwMyPopWindow_more.setHeight(lvPopupList_more.getMeasuredHeight()*2-45);
		// On older Android versions a popup without a background drawable does not close on
		// outside touches or back, so one is set along with outside touchability.
		pwMyPopWindow_more.setBackgroundDrawable(getResources().getDrawable(R.drawable.more_background_img));
		pwMyPopWindow_more.setOutsideTouchable(true);
	}

	/**
	 * Wires the bottom bar and the side-menu button found in content_view. deviceInfo starts with
	 * the pressed background to mark this page. Opening the more-popup moves that highlight to
	 * more, and the popup's dismiss listener moves it back.
	 */
	private void parentControl() {
		sideMenu = (LinearLayout) content_view.findViewById(R.id.side_menu);
		// A placeholder listener; InitView replaces it right after this method returns.
		sideMenu.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {

			}
		});
		// Pressed look on down, none on up. Returning false lets the touch still become a click.
		sideMenu.setOnTouchListener(new OnTouchListener() {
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
		psInfo = (LinearLayout) content_view
				.findViewById(R.id.ps_info_ly);
		psInfo.setOnTouchListener(viewPowerStationsInfo);
		enery = (LinearLayout) content_view
				.findViewById(R.id.energy_ly);
		enery.setOnTouchListener(viewenergy);
		deviceInfo = (LinearLayout) content_view
				.findViewById(R.id.device_info_ly);
		deviceInfo.setBackgroundResource(R.drawable.common_buttom_press);
		deviceInfo.setOnTouchListener(viewDeviceinfo);
		more = (LinearLayout) content_view.findViewById(R.id.more_ly);
		more.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				// A tap while the popup is open closes it, and the dismiss listener then restores
				// the deviceInfo highlight.
				if (pwMyPopWindow_more.isShowing()) {
					pwMyPopWindow_more.dismiss();// 关闭
				} else {
					pwMyPopWindow_more.showAsDropDown(more);
					deviceInfo.setBackgroundResource(0);
					more.setBackgroundResource(R.drawable.common_buttom_press);
				}
			}
		});
		pwMyPopWindow_more.setOnDismissListener(new OnDismissListener() {
			@Override
			public void onDismiss() {
				deviceInfo.setBackgroundResource(R.drawable.common_buttom_press);
				more.setBackgroundResource(0);
			}
		});
	}

	/**
	 * Row data for the more-popup and the series popup. In each map, "share_key" holds the text
	 * shown in the row.
	 */
	List<Map<String, String>> moreList_more;
	ArrayList<Map<String, String>> moreList;

	/**
	 * Builds the eighteen series rows from string resources, each with only "share_key". The item
	 * listener compares the tapped text with each resource, so this order sets row positions and
	 * the cur_pos index but not which flag a row selects.
	 */
	private void iniData() {
		moreList = new ArrayList<Map<String, String>>();
		Map<String, String> map = new HashMap<String, String>();
		map.put("share_key", this.getResources().getString(R.string.t_e));
		moreList.add(map);
		Map<String, String> map1 = new HashMap<String, String>();
		map1.put("share_key",
				this.getResources().getString(R.string.chart_first_title));
		moreList.add(map1);
		Map<String, String> map2 = new HashMap<String, String>();
		map2.put("share_key", this.getResources().getString(R.string.d_i_c_p_1));
		moreList.add(map2);
		Map<String, String> map3 = new HashMap<String, String>();
		map3.put("share_key", this.getResources().getString(R.string.a_o_v_r));
		moreList.add(map3);
		Map<String, String> map4 = new HashMap<String, String>();
		map4.put("share_key", this.getResources().getString(R.string.a_o_c_r));
		moreList.add(map4);
		Map<String, String> map5 = new HashMap<String, String>();
		map5.put("share_key", this.getResources().getString(R.string.a_o_p_r));
		moreList.add(map5);
		Map<String, String> map6 = new HashMap<String, String>();
		map6.put("share_key", this.getResources().getString(R.string.a_o_f));
		moreList.add(map6);

		Map<String, String> map7 = new HashMap<String, String>();
		map7.put("share_key", this.getResources().getString(R.string.t));
		moreList.add(map7);

		Map<String, String> map8 = new HashMap<String, String>();
		map8.put("share_key", this.getResources().getString(R.string.d_i_v_pv2));
		moreList.add(map8);
		Map<String, String> map9 = new HashMap<String, String>();
		map9.put("share_key", this.getResources().getString(R.string.d_i_c_pv2));
		moreList.add(map9);
		Map<String, String> map10 = new HashMap<String, String>();
		map10.put("share_key", this.getResources().getString(R.string.d_i_v_pv3));
		moreList.add(map10);
		Map<String, String> map11 = new HashMap<String, String>();
		map11.put("share_key", this.getResources().getString(R.string.d_i_c_pv3));
		moreList.add(map11);
		Map<String, String> map12 = new HashMap<String, String>();
		map12.put("share_key", this.getResources().getString(R.string.a_o_v_s));
		moreList.add(map12);
		Map<String, String> map13 = new HashMap<String, String>();
		map13.put("share_key", this.getResources().getString(R.string.a_o_c_s));
		moreList.add(map13);
		Map<String, String> map14 = new HashMap<String, String>();
		map14.put("share_key", this.getResources().getString(R.string.a_o_p_s));
		moreList.add(map14);
		Map<String, String> map15 = new HashMap<String, String>();
		map15.put("share_key", this.getResources().getString(R.string.a_o_v_t));
		moreList.add(map15);
		Map<String, String> map16 = new HashMap<String, String>();
		map16.put("share_key", this.getResources().getString(R.string.a_o_c_t));
		moreList.add(map16);
		Map<String, String> map17 = new HashMap<String, String>();
		map17.put("share_key", this.getResources().getString(R.string.a_o_p_t));
		moreList.add(map17);
	}

	/**
	 * Builds the series popup over moreList. Tapping a row records its index in cur_pos, shows its
	 * text in paramText, and then finds the flag by comparing that text with the string resources.
	 * The first matching branch wins.
	 */
	private void iniPopupWindow() {

		LayoutInflater mLayoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View layout = mLayoutInflater.inflate(
				R.layout.task_detail_popupwindow, null);

		lvPopupList = (ListView) layout
				.findViewById(R.id.lv_popup_list);
		lvPopupList.setCacheColorHint(0);
		pwMyPopWindow = new PopupWindow(layout);

		// Focusable, so the popup takes input while open and the back key closes it.
		pwMyPopWindow.setFocusable(true);
		lvPopupList.setAdapter(new MyTitlePopAdapter(getApplicationContext()));
		// Single choice mode checks one row at a time; the visible highlight comes from cur_pos in
		// the adapter.
		lvPopupList.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		lvPopupList.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> list, View shareIt,
					int index, long id) {
				// 点击子项后，弹出窗口消失
				InvertorChartActivity.this.pwMyPopWindow.dismiss();
				// The adapter draws this index highlighted the next time it builds its rows.
				cur_pos = index;
				paramText.setText(moreList.get(index).get("share_key"));
			
				// Each branch sets flag, swaps the chart for the loading view and requests the
				// same date with the matching type, so changing series keeps the day. The title is
				// updated after the request has started.
				if (InvertorChartActivity.this.getString(R.string.t).equals(
						moreList.get(index).get("share_key"))) {
					flag = "temp";
					chartLy.removeAllViews();
					chartLy.addView(loadingLy);
					loadingLy.setVisibility(View.VISIBLE);
					if (mChartView != null)
						mChartView.invalidate();
					getGraphData(userName, powerStationId, token,
							date, "Temperature",inverterSn,timeZone);
					// This row puts its full text in the title. Every other row passes its text
					// and 10 to SpliteStringByByteNum and appends "..." to the result.
					powerTitle.setText(moreList.get(index)
							.get("share_key"));
				} else if (InvertorChartActivity.this.getString(R.string.t_e).equals(
						moreList.get(index).get("share_key"))) {
					flag = "te";
					chartLy.removeAllViews();
					chartLy.addView(loadingLy);
					loadingLy.setVisibility(View.VISIBLE);
					if (mChartView != null)
						mChartView.invalidate();
					getGraphData(userName, powerStationId, token, date,"Etotal",inverterSn,timeZone);
					SpliteStringByByteNum s = new SpliteStringByByteNum(moreList
							.get(index).get("share_key"), 10);
					powerTitle.setText(s.splitIt()+"...");

				} else if (InvertorChartActivity.this.getString(R.string.chart_first_title).equals(
						moreList.get(index).get("share_key"))) {
					flag = "divp1";
					chartLy.removeAllViews();
					chartLy.addView(loadingLy);
					loadingLy.setVisibility(View.VISIBLE);
					if (mChartView != null)
						mChartView.invalidate();
					getGraphData(userName, powerStationId, token, date,"Vpv1",inverterSn,timeZone);
					SpliteStringByByteNum s = new SpliteStringByByteNum(moreList
							.get(index).get("share_key"), 10);
					powerTitle.setText(s.splitIt()+"...");

				} else if (InvertorChartActivity.this.getString(R.string.d_i_c_p_1).equals(
						moreList.get(index).get("share_key"))) {
					flag = "dicp1";
					chartLy.removeAllViews();
					chartLy.addView(loadingLy);
					loadingLy.setVisibility(View.VISIBLE);
					if (mChartView != null)
						mChartView.invalidate();
					getGraphData(userName, powerStationId, token, date,"Ipv1",inverterSn,timeZone);
					SpliteStringByByteNum s = new SpliteStringByByteNum(moreList
							.get(index).get("share_key"), 10);
					powerTitle.setText(s.splitIt()+"...");

				} else if (InvertorChartActivity.this.getString(R.string.a_o_v_r).equals(
						moreList.get(index).get("share_key"))) {
					flag = "aovr";
					chartLy.removeAllViews();
					chartLy.addView(loadingLy);
					loadingLy.setVisibility(View.VISIBLE);
					if (mChartView != null)
						mChartView.invalidate();
					getGraphData(userName, powerStationId, token, date,"Vac1",inverterSn,timeZone);
					SpliteStringByByteNum s = new SpliteStringByByteNum(moreList
							.get(index).get("share_key"), 10);
					powerTitle.setText(s.splitIt()+"...");

				} else if (InvertorChartActivity.this.getString(R.string.a_o_c_r).equals(
						moreList.get(index).get("share_key"))) {
					flag = "aocr";
					chartLy.removeAllViews();
					chartLy.addView(loadingLy);
					loadingLy.setVisibility(View.VISIBLE);
					if (mChartView != null)
						mChartView.invalidate();
					getGraphData(userName, powerStationId, token, date,"Iac1",inverterSn,timeZone);
					SpliteStringByByteNum s = new SpliteStringByByteNum(moreList
							.get(index).get("share_key"), 10);
					powerTitle.setText(s.splitIt()+"...");

				} else if (InvertorChartActivity.this.getString(R.string.a_o_p_r).equals(
						moreList.get(index).get("share_key"))) {
					flag = "aopr";
					chartLy.removeAllViews();
					chartLy.addView(loadingLy);
					loadingLy.setVisibility(View.VISIBLE);
					if (mChartView != null)
						mChartView.invalidate();
					getGraphData(userName, powerStationId, token, date,"Pac1",inverterSn,timeZone);
					SpliteStringByByteNum s = new SpliteStringByByteNum(moreList
							.get(index).get("share_key"), 10);
					powerTitle.setText(s.splitIt()+"...");

				} else if (InvertorChartActivity.this.getString(R.string.a_o_f).equals(
						moreList.get(index).get("share_key"))) {
					flag = "aof";
					chartLy.removeAllViews();
					chartLy.addView(loadingLy);
					loadingLy.setVisibility(View.VISIBLE);
					if (mChartView != null)
						mChartView.invalidate();
					getGraphData(userName, powerStationId, token, date,"Fac",inverterSn,timeZone);
					SpliteStringByByteNum s = new SpliteStringByByteNum(moreList
							.get(index).get("share_key"), 10);
					powerTitle.setText(s.splitIt()+"...");

				} else if (InvertorChartActivity.this.getString(R.string.d_i_v_pv2)
						.equals(moreList.get(index).get("share_key"))) {
					flag = "divpv2";
					chartLy.removeAllViews();
					chartLy.addView(loadingLy);
					loadingLy.setVisibility(View.VISIBLE);
					if (mChartView != null)
						mChartView.invalidate();
					getGraphData(userName, powerStationId, token, date,"Vpv2",inverterSn,timeZone);
					SpliteStringByByteNum s = new SpliteStringByByteNum(moreList
							.get(index).get("share_key"), 10);
					powerTitle.setText(s.splitIt()+"...");

				} else if (InvertorChartActivity.this.getString(R.string.d_i_c_pv2)
						.equals(moreList.get(index).get("share_key"))) {
					flag = "dicpv2";
					chartLy.removeAllViews();
					chartLy.addView(loadingLy);
					loadingLy.setVisibility(View.VISIBLE);
					if (mChartView != null)
						mChartView.invalidate();
					getGraphData(userName, powerStationId, token, date,"Ipv2",inverterSn,timeZone);
					SpliteStringByByteNum s = new SpliteStringByByteNum(moreList
							.get(index).get("share_key"), 10);
					powerTitle.setText(s.splitIt()+"...");

				} else if (InvertorChartActivity.this.getString(R.string.d_i_v_pv3)
						.equals(moreList.get(index).get("share_key"))) {
					flag = "divpv3";
					chartLy.removeAllViews();
					chartLy.addView(loadingLy);
					loadingLy.setVisibility(View.VISIBLE);
					if (mChartView != null)
						mChartView.invalidate();
					getGraphData(userName, powerStationId, token, date,"Vpv3",inverterSn,timeZone);
					SpliteStringByByteNum s = new SpliteStringByByteNum(moreList
							.get(index).get("share_key"), 10);
					powerTitle.setText(s.splitIt()+"...");

				} else if (InvertorChartActivity.this.getString(R.string.d_i_c_pv3)
						.equals(moreList.get(index).get("share_key"))) {
					flag = "dicpv3";
					chartLy.removeAllViews();
					chartLy.addView(loadingLy);
					loadingLy.setVisibility(View.VISIBLE);
					if (mChartView != null)
						mChartView.invalidate();
					getGraphData(userName, powerStationId, token, date,"Ipv3",inverterSn,timeZone);
					SpliteStringByByteNum s = new SpliteStringByByteNum(moreList
							.get(index).get("share_key"), 10);
					powerTitle.setText(s.splitIt()+"...");

				} else if (InvertorChartActivity.this.getString(R.string.a_o_v_s)
						.equals(moreList.get(index).get("share_key"))) {
					flag = "aovs";
					chartLy.removeAllViews();
					chartLy.addView(loadingLy);
					loadingLy.setVisibility(View.VISIBLE);
					if (mChartView != null)
						mChartView.invalidate();
					getGraphData(userName, powerStationId, token, date,"Vac2",inverterSn,timeZone);
					SpliteStringByByteNum s = new SpliteStringByByteNum(moreList
							.get(index).get("share_key"), 10);
					powerTitle.setText(s.splitIt()+"...");

				} else if (InvertorChartActivity.this.getString(R.string.a_o_c_s)
						.equals(moreList.get(index).get("share_key"))) {
					flag = "aocs";
					chartLy.removeAllViews();
					chartLy.addView(loadingLy);
					loadingLy.setVisibility(View.VISIBLE);
					if (mChartView != null)
						mChartView.invalidate();
					getGraphData(userName, powerStationId, token, date,"Iac2",inverterSn,timeZone);
					SpliteStringByByteNum s = new SpliteStringByByteNum(moreList
							.get(index).get("share_key"), 10);
					powerTitle.setText(s.splitIt()+"...");

				} else if (InvertorChartActivity.this.getString(R.string.a_o_p_s)
						.equals(moreList.get(index).get("share_key"))) {
					flag = "aops";
					chartLy.removeAllViews();
					chartLy.addView(loadingLy);
					loadingLy.setVisibility(View.VISIBLE);
					if (mChartView != null)
						mChartView.invalidate();
					getGraphData(userName, powerStationId, token, date,"Pac2",inverterSn,timeZone);
					SpliteStringByByteNum s = new SpliteStringByByteNum(moreList
							.get(index).get("share_key"), 10);
					powerTitle.setText(s.splitIt()+"...");

				} else if (InvertorChartActivity.this.getString(R.string.a_o_v_t)
						.equals(moreList.get(index).get("share_key"))) {
					flag = "aovt";
					chartLy.removeAllViews();
					chartLy.addView(loadingLy);
					loadingLy.setVisibility(View.VISIBLE);
					if (mChartView != null)
						mChartView.invalidate();
					getGraphData(userName, powerStationId, token, date,"Vac3",inverterSn,timeZone);
					SpliteStringByByteNum s = new SpliteStringByByteNum(moreList
							.get(index).get("share_key"), 10);
					powerTitle.setText(s.splitIt()+"...");

				} else if (InvertorChartActivity.this.getString(R.string.a_o_c_t)
						.equals(moreList.get(index).get("share_key"))) {
					flag = "aoct";
					chartLy.removeAllViews();
					chartLy.addView(loadingLy);
					loadingLy.setVisibility(View.VISIBLE);
					if (mChartView != null)
						mChartView.invalidate();
					getGraphData(userName, powerStationId, token, date,"Iac3",inverterSn,timeZone);
					SpliteStringByByteNum s = new SpliteStringByByteNum(moreList
							.get(index).get("share_key"), 10);
					powerTitle.setText(s.splitIt()+"...");

				} else if (InvertorChartActivity.this.getString(R.string.a_o_p_t)
						.equals(moreList.get(index).get("share_key"))) {
					flag = "aopt";
					chartLy.removeAllViews();
					chartLy.addView(loadingLy);
					loadingLy.setVisibility(View.VISIBLE);
					if (mChartView != null)
						mChartView.invalidate();
					getGraphData(userName, powerStationId, token, date,"Pac3",inverterSn,timeZone);
					SpliteStringByByteNum s = new SpliteStringByByteNum(moreList
							.get(index).get("share_key"), 10);
					powerTitle.setText(s.splitIt()+"...");

				}

			}
		});

		// Fixed size of 600 by 400 pixels, unlike the more-popup, which is sized from its measured
		// list.
		pwMyPopWindow.setWidth(600);
		pwMyPopWindow.setHeight(400);
		pwMyPopWindow.setBackgroundDrawable(getResources().getDrawable(
				R.drawable.invertor_chart_title_pop_up_window_background));
		pwMyPopWindow.setOutsideTouchable(true);// 框外触摸会退出
	}

	/**
	 * Builds the date picker for DATE_DIALOG_ID from the stored year, month and day. Any other id
	 * returns null, so no dialog is shown.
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

	/*******************************************************************************************************************
	 * 点击历史图表表头中的标题.
	 * 
	 ******************************************************************************************************************/

	private class MyTitlePopAdapter extends BaseAdapter {

		private LayoutInflater inflater;// 动态布局映射

		public MyTitlePopAdapter(Context context) {
			inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		@Override
		public int getCount() {
			// Count and items come straight from moreList, so iniData must run before the adapter
			// draws.
			return moreList.size();
		}

		@Override
		public Object getItem(int position) {
			return moreList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		/**
		 * Inflates a new row on every call instead of reusing convertView. The highlight is only
		 * ever set, never cleared, so a reused row could keep the pressed background. A fresh row
		 * starts plain, which leaves only the cur_pos row highlighted.
		 */
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			convertView = inflater.inflate(
					R.layout.detail_chart_title_pop_list, null, false);
			TextView tv = (TextView) convertView
					.findViewById(R.id.chart_title_poplist_text);
			tv.setText(moreList.get(position).get("share_key"));
			if (position == cur_pos) {
				convertView
						.setBackgroundResource(R.drawable.popupwindow_list_press);
			}
			return convertView;
		}
	}

	/**
	 * Keeps the refresh spinner up for about two seconds. Each pass sleeps 2000 ms and posts 6.
	 * Handler case 6 restores the button and sets num1 to "a", which ends the loop at its next
	 * check. An interrupt only prints the trace, and the post still happens.
	 */
	private class UpdateIbtnShowControlThread implements Runnable {

		@Override
		public void run() {
			while ("b".equals(num1)) {

				try {
					Thread.sleep(2000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				handler.sendEmptyMessage(6);
			}
		}
	}

	private class BackImageButtonOnClickListener implements OnClickListener {

		@Override
		public void onClick(View v) {
			InvertorChartActivity.this.finish();
		}

	}

	/**
	 * num1 is "b" while the spinner loop should keep running and becomes "a" once handler case 6
	 * has run. The refresh button sets it back to "b" before starting a new loop.
	 */
	String num1 = "b";
	String num = "";

	private long exitTime = 0;
	private long waitTime = 2000;
	/** 广播接收者 */
	private final BroadcastReceiver mBatInfoReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();

			// Only screen-off is handled. An open more-popup is closed, which also runs its
			// dismiss listener and restores the bottom-bar highlight.
			if (Intent.ACTION_SCREEN_OFF.equals(action)) {
				if (pwMyPopWindow_more.isShowing()) {
					pwMyPopWindow_more.dismiss();// 关闭
				}
			}
		}
	};

	/**
	 * Rows of the first side list: 0 opens the station list and 1 the model selection. Both finish
	 * this activity; other rows do nothing.
	 */
	public class SideMenuListOnItemClickListener implements OnItemClickListener {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			if (position == 0) {
				startActivity(new Intent(InvertorChartActivity.this,
						SidePowerStationsListActivity.class));
				InvertorChartActivity.this.finish();
			} else if (position == 1) {
				startActivity(new Intent(InvertorChartActivity.this,
						SideModelSelectActivity.class));
				InvertorChartActivity.this.finish();
			}
		}
	}

	/**
	 * Rows of the operate list: 0 opens settings and finishes this screen; 1 logs out and moves to
	 * the login screen.
	 */
	public class SideMenuOperateListOnItemClickListener implements
			OnItemClickListener {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			if (position == 0) {
				startActivity(new Intent(InvertorChartActivity.this,
						SideSettingActivity.class));
				InvertorChartActivity.this.finish();
			} else if (position == 1) {
				// The logout request runs on its own thread and any failure is only printed. The
				// login screen opens at once, without waiting for the request.
				new Thread() {
					@Override
					public void run() {
						
						try {
							new LogoutHttp().logoutByUsernameAndPwd(userName,token,InvertorChartActivity.this.getApplicationContext());
						} catch (Exception e) {
							e.printStackTrace();
						}
					};
				}.start();
				startActivity(new Intent(InvertorChartActivity.this.getApplicationContext(),
						SideLoginActivity.class));
				InvertorChartActivity.this.finish();
			}
		}
	}

	/**
	 * Shows the spinner in place of the refresh button, starts UpdateIbtnShowControlThread to
	 * restore the button, and requests the current series for the current date again. flagDirect
	 * keeps the value the last swipe, pick or fallback set, so an empty answer is handled by that
	 * path or by none.
	 */
	private class UpdateBtnOnClickListener implements OnClickListener {

		@Override
		public void onClick(View v) {
			num = "Y";
			num1 = "b";
			updateIbtn.setVisibility(View.INVISIBLE);
			progressBarTitle.setVisibility(View.VISIBLE);
			if (num.equals("Y")) {
				thread = new Thread(new UpdateIbtnShowControlThread());
				thread.start();
			} else if ("a".equals(num1)) {
				synchronized (this) {
					thread.notify();
				}
			}
			// Same flag-to-type mapping as the series popup. The chart is cleared and the loading
			// view shown before each request.
			if (flag.equals("temp")) {
				chartLy.removeAllViews();
				chartLy.addView(loadingLy);
				loadingLy.setVisibility(View.VISIBLE);
				if (mChartView != null)
					mChartView.invalidate();
				getGraphData(userName, powerStationId,
						token, date, "Temperature",inverterSn,timeZone);
			} else if (flag.equals("te")) {
				chartLy.removeAllViews();
				chartLy.addView(loadingLy);
				loadingLy.setVisibility(View.VISIBLE);
				if (mChartView != null)
					mChartView.invalidate();
				getGraphData(userName, powerStationId,
						token, date, "Etotal",inverterSn,timeZone);
			} else if (flag.equals("divp1")) {
				chartLy.removeAllViews();
				chartLy.addView(loadingLy);
				loadingLy.setVisibility(View.VISIBLE);
				if (mChartView != null)
					mChartView.invalidate();
				getGraphData(userName, powerStationId,
						token, date, "Vpv1",inverterSn,timeZone);
			} else if (flag.equals("dicp1")) {
				chartLy.removeAllViews();
				chartLy.addView(loadingLy);
				loadingLy.setVisibility(View.VISIBLE);
				if (mChartView != null)
					mChartView.invalidate();
				getGraphData(userName, powerStationId,
						token, date, "Ipv1",inverterSn,timeZone);
			} else if (flag.equals("aovr")) {
				chartLy.removeAllViews();
				chartLy.addView(loadingLy);
				loadingLy.setVisibility(View.VISIBLE);
				if (mChartView != null)
					mChartView.invalidate();
				getGraphData(userName, powerStationId,
						token, date, "Vac1",inverterSn,timeZone);
			} else if (flag.equals("aocr")) {
				chartLy.removeAllViews();
				chartLy.addView(loadingLy);
				loadingLy.setVisibility(View.VISIBLE);
				if (mChartView != null)
					mChartView.invalidate();
				getGraphData(userName, powerStationId,
						token, date, "Iac1",inverterSn,timeZone);
			} else if (flag.equals("aopr")) {
				chartLy.removeAllViews();
				chartLy.addView(loadingLy);
				loadingLy.setVisibility(View.VISIBLE);
				if (mChartView != null)
					mChartView.invalidate();
				getGraphData(userName, powerStationId,
						token, date, "Pac1",inverterSn,timeZone);
			} else if (flag.equals("aof")) {
				chartLy.removeAllViews();
				chartLy.addView(loadingLy);
				loadingLy.setVisibility(View.VISIBLE);
				if (mChartView != null)
					mChartView.invalidate();
				getGraphData(userName, powerStationId,
						token, date, "Fac",inverterSn,timeZone);
			} else if (flag.equals("divpv2")) {
				chartLy.removeAllViews();
				chartLy.addView(loadingLy);
				loadingLy.setVisibility(View.VISIBLE);
				if (mChartView != null)
					mChartView.invalidate();
				getGraphData(userName, powerStationId,
						token, date, "Vpv2",inverterSn,timeZone);
			} else if (flag.equals("dicpv2")) {
				chartLy.removeAllViews();
				chartLy.addView(loadingLy);
				loadingLy.setVisibility(View.VISIBLE);
				if (mChartView != null)
					mChartView.invalidate();
				getGraphData(userName, powerStationId,
						token, date, "Ipv2",inverterSn,timeZone);
			} else if (flag.equals("divpv3")) {
				chartLy.removeAllViews();
				chartLy.addView(loadingLy);
				loadingLy.setVisibility(View.VISIBLE);
				if (mChartView != null)
					mChartView.invalidate();
				getGraphData(userName, powerStationId,
						token, date, "Vpv3",inverterSn,timeZone);
			} else if (flag.equals("dicpv3")) {
				chartLy.removeAllViews();
				chartLy.addView(loadingLy);
				loadingLy.setVisibility(View.VISIBLE);
				if (mChartView != null)
					mChartView.invalidate();
				getGraphData(userName, powerStationId,
						token, date, "Ipv3",inverterSn,timeZone);
			} else if (flag.equals("aovs")) {
				chartLy.removeAllViews();
				chartLy.addView(loadingLy);
				loadingLy.setVisibility(View.VISIBLE);
				if (mChartView != null)
					mChartView.invalidate();
				getGraphData(userName, powerStationId,
						token, date, "Vac2",inverterSn,timeZone);
			} else if (flag.equals("aocs")) {
				chartLy.removeAllViews();
				chartLy.addView(loadingLy);
				loadingLy.setVisibility(View.VISIBLE);
				if (mChartView != null)
					mChartView.invalidate();
				getGraphData(userName, powerStationId,
						token, date, "Iac2",inverterSn,timeZone);
			} else if (flag.equals("aops")) {
				chartLy.removeAllViews();
				chartLy.addView(loadingLy);
				loadingLy.setVisibility(View.VISIBLE);
				if (mChartView != null)
					mChartView.invalidate();
				getGraphData(userName, powerStationId,
						token, date, "Pac2",inverterSn,timeZone);
			} else if (flag.equals("aovt")) {
				chartLy.removeAllViews();
				chartLy.addView(loadingLy);
				loadingLy.setVisibility(View.VISIBLE);
				if (mChartView != null)
					mChartView.invalidate();
				getGraphData(userName, powerStationId,
						token, date, "Vac3",inverterSn,timeZone);
			} else if (flag.equals("aoct")) {
				chartLy.removeAllViews();
				chartLy.addView(loadingLy);
				loadingLy.setVisibility(View.VISIBLE);
				if (mChartView != null)
					mChartView.invalidate();
				getGraphData(userName, powerStationId,
						token, date, "Iac3",inverterSn,timeZone);
			} else if (flag.equals("aopt")) {
				chartLy.removeAllViews();
				chartLy.addView(loadingLy);
				loadingLy.setVisibility(View.VISIBLE);
				if (mChartView != null)
					mChartView.invalidate();
				getGraphData(userName, powerStationId,
						token, date, "Pac3",inverterSn,timeZone);
			}
		}

	}

	/**
	 * Shows the pressed image on down and the unpressed one on up. Returning false lets the touch
	 * through to onClick.
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			backBtn.setBackgroundResource(R.drawable.common_title_back_btn_press_img);
		} else if (event.getAction() == MotionEvent.ACTION_UP) {
			backBtn.setBackgroundResource(R.drawable.common_title_back_btn_unpress_img);
		}
		return false;
	}

	@Override
	public void onClick(View v) {
		// Only the back button is registered with this listener; its id finishes the activity.
		if (v.getId() == R.id.invertor_back_btn) {
			this.finish();
		}

	}

	/**
	 * Created on the main thread as a field, so every message from the fetch, spinner and date
	 * code is handled on the main thread, where views may be changed. Codes 0 to 5 hide the
	 * loading view and draw; 6 ends the spinner; 7, 8 and 10 fall back after an empty answer; 9
	 * starts a request for a picked day; 11 reports a failure.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:
				loadingLy.setVisibility(View.GONE);
				showEData();
				break;
			case 1:
				loadingLy.setVisibility(View.GONE);
				showTData();
				break;
			case 2:
				loadingLy.setVisibility(View.GONE);
				showVData();
				break;
			case 3:
				loadingLy.setVisibility(View.GONE);
				showIData();
				break;
			case 4:
				loadingLy.setVisibility(View.GONE);
				showPData();
				break;
			case 5:
				loadingLy.setVisibility(View.GONE);
				showFData();
				break;
			// Sent by UpdateIbtnShowControlThread after its sleep. Setting num1 to "a" stops that
			// loop, and the button takes the spinner's place again.
			case 6:
				updateIbtn.setVisibility(View.VISIBLE);
				progressBarTitle.setVisibility(View.INVISIBLE);
				num1 = "a";
				num = "";
				break;
			// An empty result after a right swipe means no data exists for that day. The date goes
			// back to the inverter's last update day in the station time zone, and that day is
			// requested again. flagDirect is cleared first, so an empty answer to that request
			// sends nothing instead of starting the fallback over (cases 8 and 10 too).
			case 7:// 右滑
				flagDirect = null;
				loadingLy.setVisibility(View.GONE);
				Toast.makeText(getApplicationContext(), getResources().getString(R.string.energy_error_data_text), Toast.LENGTH_SHORT)
						.show();
				date = new TimeZoneFormat().formatByTimeZoneAndZTime(timeZone,lastTime+"000");
				if (flag.equals("temp")) {
					getGraphData(userName, powerStationId, token,
							date, "Temperature",inverterSn,timeZone);
				} else if (flag.equals("te")) {
					getGraphData(userName, powerStationId, token, date,"Etotal",inverterSn,timeZone);
				} else if (flag.equals("divp1")) {
					getGraphData(userName, powerStationId, token, date,"Vpv1",inverterSn,timeZone);
				} else if (flag.equals("dicp1")) {
					getGraphData(userName, powerStationId, token, date,"Ipv1",inverterSn,timeZone);
				} else if (flag.equals("aovr")) {
					getGraphData(userName, powerStationId, token, date,"Vac1",inverterSn,timeZone);
				} else if (flag.equals("aocr")) {
					getGraphData(userName, powerStationId, token, date,"Iac1",inverterSn,timeZone);
				} else if (flag.equals("aopr")) {
					getGraphData(userName, powerStationId, token, date,"Pac1",inverterSn,timeZone);
				} else if (flag.equals("aof")) {
					getGraphData(userName, powerStationId, token, date,"Fac",inverterSn,timeZone);
				} else if (flag.equals("divpv2")) {
					getGraphData(userName, powerStationId, token, date,"Vpv2",inverterSn,timeZone);
				} else if (flag.equals("dicpv2")) {
					getGraphData(userName, powerStationId, token, date,"Ipv2",inverterSn,timeZone);
				} else if (flag.equals("divpv3")) {
					getGraphData(userName, powerStationId, token, date,"Vpv3",inverterSn,timeZone);
				} else if (flag.equals("dicpv3")) {
					getGraphData(userName, powerStationId, token, date,"Ipv3",inverterSn,timeZone);
				} else if (flag.equals("aovs")) {
					getGraphData(userName, powerStationId, token, date,"Vac2",inverterSn,timeZone);
				} else if (flag.equals("aocs")) {
					getGraphData(userName, powerStationId, token, date,"Iac2",inverterSn,timeZone);
				} else if (flag.equals("aops")) {
					getGraphData(userName, powerStationId, token, date,"Pac2",inverterSn,timeZone);
				} else if (flag.equals("aovt")) {
					getGraphData(userName, powerStationId, token, date,"Vac3",inverterSn,timeZone);
				} else if (flag.equals("aoct")) {
					getGraphData(userName, powerStationId, token, date,"Iac3",inverterSn,timeZone);
				} else if (flag.equals("aopt")) {
					getGraphData(userName, powerStationId, token, date,"Pac3",inverterSn,timeZone);
				}
				break;
			case 8:// 左滑
				flagDirect = null;
				loadingLy.setVisibility(View.GONE);
				Toast.makeText(getApplicationContext(), getResources().getString(R.string.energy_error_left_data_text), Toast.LENGTH_SHORT)
						.show();
				// Returns to the day in the date label, which the last drawn chart set. For
				// example, a left swipe from 2015-6-1 that finds nothing requests 2015-6-1 again;
				// before any chart, the label holds today in padded form.
				date = dateTextview.getText().toString();
				if (flag.equals("temp")) {
					getGraphData(userName, powerStationId, token,date, "Temperature",inverterSn,timeZone);
				} else if (flag.equals("te")) {
					getGraphData(userName, powerStationId, token, date,"Etotal",inverterSn,timeZone);
				} else if (flag.equals("divp1")) {
					getGraphData(userName, powerStationId, token, date,"Vpv1",inverterSn,timeZone);
				} else if (flag.equals("dicp1")) {
					getGraphData(userName, powerStationId, token, date,"Ipv1",inverterSn,timeZone);
				} else if (flag.equals("aovr")) {
					getGraphData(userName, powerStationId, token, date,"Vac1",inverterSn,timeZone);
				} else if (flag.equals("aocr")) {
					getGraphData(userName, powerStationId, token, date,"Iac1",inverterSn,timeZone);
				} else if (flag.equals("aopr")) {
					getGraphData(userName, powerStationId, token, date,"Pac1",inverterSn,timeZone);
				} else if (flag.equals("aof")) {
					getGraphData(userName, powerStationId, token, date,"Fac",inverterSn,timeZone);
				} else if (flag.equals("divpv2")) {
					getGraphData(userName, powerStationId, token, date,"Vpv2",inverterSn,timeZone);
				} else if (flag.equals("dicpv2")) {
					getGraphData(userName, powerStationId, token, date,"Ipv2",inverterSn,timeZone);
				} else if (flag.equals("divpv3")) {
					getGraphData(userName, powerStationId, token, date,"Vpv3",inverterSn,timeZone);
				} else if (flag.equals("dicpv3")) {
					getGraphData(userName, powerStationId, token, date,"Ipv3",inverterSn,timeZone);
				} else if (flag.equals("aovs")) {
					getGraphData(userName, powerStationId, token, date,"Vac2",inverterSn,timeZone);
				} else if (flag.equals("aocs")) {
					getGraphData(userName, powerStationId, token, date,"Iac2",inverterSn,timeZone);
				} else if (flag.equals("aops")) {
					getGraphData(userName, powerStationId, token, date,"Pac2",inverterSn,timeZone);
				} else if (flag.equals("aovt")) {
					getGraphData(userName, powerStationId, token, date,"Vac3",inverterSn,timeZone);
				} else if (flag.equals("aoct")) {
					getGraphData(userName, powerStationId, token, date,"Iac3",inverterSn,timeZone);
				} else if (flag.equals("aopt")) {
					getGraphData(userName, powerStationId, token, date,"Pac3",inverterSn,timeZone);
				}
				break;
			// Posted by onDateSet after date is set. The chart is swapped for the loading view
			// here, on the main thread, before the request goes out.
			case 9:// 日期
				chartLy.removeAllViews();
				chartLy.addView(loadingLy);
				loadingLy.setVisibility(View.VISIBLE);
				if (flag.equals("temp")) {
					getGraphData(userName, powerStationId, token,date, "Temperature",inverterSn,timeZone);
				} else if (flag.equals("te")) {
					getGraphData(userName, powerStationId, token, date,"Etotal",inverterSn,timeZone);
				} else if (flag.equals("divp1")) {
					getGraphData(userName, powerStationId, token, date,"Vpv1",inverterSn,timeZone);
				} else if (flag.equals("dicp1")) {
					getGraphData(userName, powerStationId, token, date,"Ipv1",inverterSn,timeZone);
				} else if (flag.equals("aovr")) {
					getGraphData(userName, powerStationId, token, date,"Vac1",inverterSn,timeZone);
				} else if (flag.equals("aocr")) {
					getGraphData(userName, powerStationId, token, date,"Iac1",inverterSn,timeZone);
				} else if (flag.equals("aopr")) {
					getGraphData(userName, powerStationId, token, date,"Pac1",inverterSn,timeZone);
				} else if (flag.equals("aof")) {
					getGraphData(userName, powerStationId, token, date,"Fac",inverterSn,timeZone);
				} else if (flag.equals("divpv2")) {
					getGraphData(userName, powerStationId, token, date,"Vpv2",inverterSn,timeZone);
				} else if (flag.equals("dicpv2")) {
					getGraphData(userName, powerStationId, token, date,"Ipv2",inverterSn,timeZone);
				} else if (flag.equals("divpv3")) {
					getGraphData(userName, powerStationId, token, date,"Vpv3",inverterSn,timeZone);
				} else if (flag.equals("dicpv3")) {
					getGraphData(userName, powerStationId, token, date,"Ipv3",inverterSn,timeZone);
				} else if (flag.equals("aovs")) {
					getGraphData(userName, powerStationId, token, date,"Vac2",inverterSn,timeZone);
				} else if (flag.equals("aocs")) {
					getGraphData(userName, powerStationId, token, date,"Iac2",inverterSn,timeZone);
				} else if (flag.equals("aops")) {
					getGraphData(userName, powerStationId, token, date,"Pac2",inverterSn,timeZone);
				} else if (flag.equals("aovt")) {
					getGraphData(userName, powerStationId, token, date,"Vac3",inverterSn,timeZone);
				} else if (flag.equals("aoct")) {
					getGraphData(userName, powerStationId, token, date,"Iac3",inverterSn,timeZone);
				} else if (flag.equals("aopt")) {
					getGraphData(userName, powerStationId, token, date,"Pac3",inverterSn,timeZone);
				}
				break;
			// Empty answer for a picked day: a toast is shown and the last update day is requested
			// instead, as in case 7.
			case 10:
				flagDirect = null;
				Toast.makeText(
						getApplicationContext(),
						InvertorChartActivity.this.getResources().getString(
								R.string.energy_error_left_data_text),
						Toast.LENGTH_SHORT).show();
				date = new TimeZoneFormat().formatByTimeZoneAndZTime(timeZone,lastTime+"000");
				if (flag.equals("temp")) {
					getGraphData(userName, powerStationId, token,
							date, "Temperature",inverterSn,timeZone);
				} else if (flag.equals("te")) {
					getGraphData(userName, powerStationId, token, date,"Etotal",inverterSn,timeZone);
				} else if (flag.equals("divp1")) {
					getGraphData(userName, powerStationId, token, date,"Vpv1",inverterSn,timeZone);
				} else if (flag.equals("dicp1")) {
					getGraphData(userName, powerStationId, token, date,"Ipv1",inverterSn,timeZone);
				} else if (flag.equals("aovr")) {
					getGraphData(userName, powerStationId, token, date,"Vac1",inverterSn,timeZone);
				} else if (flag.equals("aocr")) {
					getGraphData(userName, powerStationId, token, date,"Iac1",inverterSn,timeZone);
				} else if (flag.equals("aopr")) {
					getGraphData(userName, powerStationId, token, date,"Pac1",inverterSn,timeZone);
				} else if (flag.equals("aof")) {
					getGraphData(userName, powerStationId, token, date,"Fac",inverterSn,timeZone);
				} else if (flag.equals("divpv2")) {
					getGraphData(userName, powerStationId, token, date,"Vpv2",inverterSn,timeZone);
				} else if (flag.equals("dicpv2")) {
					getGraphData(userName, powerStationId, token, date,"Ipv2",inverterSn,timeZone);
				} else if (flag.equals("divpv3")) {
					getGraphData(userName, powerStationId, token, date,"Vpv3",inverterSn,timeZone);
				} else if (flag.equals("dicpv3")) {
					getGraphData(userName, powerStationId, token, date,"Ipv3",inverterSn,timeZone);
				} else if (flag.equals("aovs")) {
					getGraphData(userName, powerStationId, token, date,"Vac2",inverterSn,timeZone);
				} else if (flag.equals("aocs")) {
					getGraphData(userName, powerStationId, token, date,"Iac2",inverterSn,timeZone);
				} else if (flag.equals("aops")) {
					getGraphData(userName, powerStationId, token, date,"Pac2",inverterSn,timeZone);
				} else if (flag.equals("aovt")) {
					getGraphData(userName, powerStationId, token, date,"Vac3",inverterSn,timeZone);
				} else if (flag.equals("aoct")) {
					getGraphData(userName, powerStationId, token, date,"Iac3",inverterSn,timeZone);
				} else if (flag.equals("aopt")) {
					getGraphData(userName, powerStationId, token, date,"Pac3",inverterSn,timeZone);
				}
				break;
			// A failure only hides the loading view and shows a toast. date keeps the day that
			// failed, so a refresh retries that same day.
			case 11:
				loadingLy.setVisibility(View.GONE);
				Toast.makeText(
						getApplicationContext(),
						InvertorChartActivity.this.getString(R.string.energy_error_left_data_text),
						Toast.LENGTH_SHORT).show();
				break;

			}
		}
	};

	/**
	 * Runs on the main thread when a day is picked. It stores the day and tags the request
	 * "DatePicker", so an empty answer leads to case 10. It builds date unpadded, for example year
	 * 2015, month index 5 and day 9 give "2015-6-9", and leaves the request to handler case 9.
	 */
	private OnDateSetListener mDateSetListener = new DatePickerDialog.OnDateSetListener() {

		public void onDateSet(DatePicker view, int year, int monthOfYear,
				int dayOfMonth) {
			mYear = year;
			mMonth = monthOfYear + 1;// java的月分是0到11, 所以需要加上一个偏差值
			mDay = dayOfMonth;
			flagDirect = "DatePicker";
			date = String.valueOf(mYear) + "-" + String.valueOf(mMonth) + "-"
					+ String.valueOf(mDay);
			handler.sendEmptyMessage(9);
		}
	};

	/**
	 * Series type for the first request in InitView. It is declared last but, like the other field
	 * initializers, is set before onCreate runs.
	 */
	String type ="Etotal";
}
