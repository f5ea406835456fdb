/*
 * Shows the stored history of the selected offline inverter as a filled line chart, with a popup
 * under the title that chooses which stored field is plotted. onResume rebuilds the whole screen
 * each time: InitView inflates the sliding-menu layout, fills the popup lists, opens DBManager,
 * and has initChart plot eTotal for the records from queryInverterHisData. Choosing a popup row
 * reuses that record list, and tapping the update button rereads it. Either way each record's
 * hour:minute time becomes a fractional-hour x value and the chosen field becomes y, then the one
 * shared series is refilled and the axis range, hour labels and y title are reset on the one
 * shared renderer. The string flag carries the current choice from the popup to the update button.
 * The update button also starts SendThread, whose periodic message to the UI handler brings the
 * button back and stops the loop; a second back press within two seconds stops the TCP service and
 * exits the application.
 */
package com.jalvofen.offline.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.jalvofen.R;
import com.jalvofen.common.activity.SideModelSelectActivity;
import com.jalvofen.dbutil.DBManager;
import com.jalvofen.entity.InvertorBean;
import com.jalvofen.entity.ParamBean;
import com.jalvofen.offline.service.SendTcpDataService;
import com.jalvofen.online.activity.MyApplication;
import com.jalvofen.scrollview.OffLineMenuHorizontalScrollView;
import com.jalvofen.scrollview.OffLineSizeCallBackForMenu;
import com.jalvofen.util.GetListMax;
import com.jalvofen.util.SpliteStringByByteNum;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.achartengine.ChartFactory;
import org.achartengine.GraphicalView;
import org.achartengine.chart.PointStyle;
import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.model.XYSeries;
import org.achartengine.renderer.XYMultipleSeriesRenderer;
import org.achartengine.renderer.XYSeriesRenderer;

/**
 * 离线图表
 */
public class OffLineGraphActivity extends OffLineCommonActivity{
	
	/**
	 * This is the index of the popup row tapped most recently. It starts at 0 before any tap.
	 * 标题栏弹出list中当前选中的位置
	 */
	int cur_pos = 0;
	private boolean hasMeasured = false;	
	/**
	 * The series is cleared and refilled on each selection, and the chart view draws whatever it
	 * holds at the next redraw.
	 * mCurrentSeries and mChartView must be non-null before the first click, because every branch
	 * calls clear() and invalidate() on them.
	 */
	private XYSeries mCurrentSeries;
	private XYSeriesRenderer mCurrentRenderer;
	/**
	 * Created in InitView from mDataset and mRenderer only after initChart has replaced both, so
	 * it draws the series and renderer that initChart and the click handlers change. Calling
	 * invalidate on it only queues a redraw on the UI thread; the points added later in the same
	 * handler are what that redraw shows.
	 */
	private GraphicalView mChartView;
	private ListView side_menu_list_common;
	private ListView side_menu_list_operate;
	private GestureDetector gestureDetector;
	private boolean isScrolling = false;
	private double xyValues[][] = {{0,0}};
	/**
	 * Filled by getDensity from the default display's metrics when parentControl runs; it holds
	 * the display scale factor, for example 2.0 where one dp spans two pixels.
	 */
	private float density = 0;
	private LayoutInflater layoutInflater;
	private View content_view;	
	private View menu_view;
	private TextView t;
	/**
	 * Title popup holding the moreList rows. It is built in iniPopupWindow and opened under
	 * powerTitle from titleClickArea, and its item listener is the only place that changes which
	 * field the chart shows.
	 */
	private PopupWindow pwMyPopWindow;// 弹出窗口
	/** more按键使用popupwindow */
	private PopupWindow pwMyPopWindow_more;
	/**
	 * List inside the title popup, bound to MyTitlePopAdapter; its pressed highlight follows
	 * cur_pos rather than the list's own checked state.
	 */
	private ListView lvPopupList;
	/** more按键弹出的popupwindow中使用的list */
	private ListView lvPopupList_more;
	/**
	 * Rows of the title popup; each map has the single key "share_key" holding a label loaded from
	 * resources. The item listener finds the chosen field by comparing this label text with
	 * getString results, not by row position, so the row order here and the branch order there are
	 * free to differ.
	 */
	ArrayList<Map<String, String>> moreList;
	/** more按钮需要弹出的List*/
	List<Map<String, String>> moreList_more;
	/** 图表的linearlayout */
	private LinearLayout layout;
	/**
	 * Large number showing the chosen field of the latest record; the unit text that goes with it
	 * is written into danwei by the same code path.
	 */
	private TextView value;
	private TextView sn;
	/**
	 * Shows "∑:" followed by the raw eTotal and "KWh" only while eTotal is chosen; every other
	 * popup choice writes an empty string here, and the update button leaves it as it is for those
	 * fields.
	 */
	private TextView sum;
	private TextView danwei;
	/**
	 * Set on each InitView to the device date in yyyy-MM-dd form; nothing here ties it to the
	 * dates of the plotted records.
	 */
	private TextView dateTextview;
	private TextView sidemenu_invertor_gatewaySn;
	/**
	 * A new DBManager is made on every InitView; every inverter and history lookup in this class
	 * goes through it.
	 */
	private DBManager mgr;
	/**
	 * Inverter returned by querycurrentinverter on each resume and passed to every
	 * queryInverterHisData call, so choosing another inverter elsewhere shows up here only after
	 * the next onResume.
	 */
	private InvertorBean selectInverter;
	/**
	 * The spinner and updateBtn swap visibility: an update click hides the button and shows the
	 * spinner, and handler message 0 does the reverse.
	 */
	private ProgressBar progressBarTitle;
	private ImageButton updateBtn;
	private TextView powerTitle;
	private ViewTreeObserver viewTreeObserver;		
	private ImageView titleInfo;
	private XYMultipleSeriesDataset mDataset = new XYMultipleSeriesDataset();
	/**
	 * One renderer is shared by every selection. Each branch overwrites the axis range and y
	 * title, but addXTextLabel only appends. Labels from an earlier selection at the same x
	 * positions are not removed by this class.
	 * One renderer is shared by every click, so axis ranges and titles are overwritten on each
	 * redraw.
	 */
	private XYMultipleSeriesRenderer mRenderer = new XYMultipleSeriesRenderer();
	/**
	 * These are the history records for the chart, plotted in list order. The first and last
	 * entries alone fix the hour range of the x axis, so they must be the earliest and latest
	 * times.
	 * Replaced on each click. The drawing code treats entry 0 as the earliest reading and the last
	 * entry as the latest.
	 */
	private List<InvertorBean> ivtlist;	
	/**
	 * Latest history record, taken as the last entry of ivtlist by initChart, each popup branch
	 * and the update button; the number, serial and sum labels above the chart are read from it.
	 * It stays null while no record has been loaded.
	 */
	private InvertorBean currentInvter;
	private LinearLayout titleClickArea;
	/**
	 * Key of the field on screen: "te" after initChart, then one of "temp", "divp1", "dicp1",
	 * "aovr", "aocr", "aopr", "aof", "divpv2", "dicpv2", "divpv3", "dicpv3", "aovs", "aocs",
	 * "aops", "aovt", "aoct" or "aopt" set by the title popup. The update button redraws whichever
	 * field this key names, so the strings written by the popup and the strings tested by the
	 * update listener must stay identical; a key that matched no branch would reload the list
	 * without redrawing anything.
	 */
	private String flag;
	/**
	 * Echoes the full text of the last popup row picked, whereas powerTitle shows most labels
	 * shortened with "..." added.
	 */
	private TextView paramText;
	private ParamBean paramBean;
	private InvertorBean selectInvertor;
	/**
	 * Worker running SendThread. It is kept so that a later update click can ask isAlive before
	 * deciding whether to start another one.
	 */
	public Thread thread;
	private int distance;
	private int window_windth;
	/**
	 * 定义View中visibleItemCount
	 */
	private int NUM_OF_VISIBLE_LIST_ROWS = 4;
	/** 退出时间*/
	private long exitTime = 0;
    /** 退出间隔*/
    private long waitTime = 2000;
    /**
     * Created as a field while the activity is constructed on the main thread, so the no-argument
     * Handler binds to the main looper and handleMessage may touch views even though SendThread, a
     * background thread, sends the messages.
     */
    private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Only what 0 is handled, and SendThread always sends the field what, which nothing in
			// this class changes from 0.
			switch (msg.what) {
			case 0:
				updateBtn.setVisibility(View.VISIBLE);
				progressBarTitle.setVisibility(View.INVISIBLE);
				// Setting num1 to "a" makes SendThread's while test fail, so the loop ends after
				// its current round. With a 2000 ms sleep before each message the spinner stays up
				// for about two seconds per click, or one round more if the thread tests num1 just
				// before this message is handled.
				num1 = "a";
				// Clears the marker that the update click set to "Y".
				num = "";
				break;
			default:
				break;
			}
		}
	};
	/**
	 * Message code SendThread posts on each round; it must stay equal to case 0 in handler or the
	 * update button never comes back.
	 */
	int what = 0;
	/**
	 * Loop control shared with SendThread: "b" keeps the loop running and "a", written only by
	 * handler, stops it. Because it starts as "b", the first thread keeps looping until its first
	 * message has been handled.
	 */
	String num1 = "b";
	/**
	 * Set to "Y" by an update click and reset to an empty string by handler message 0.
	 */
	String num = "";
    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// Keeps the display awake for as long as this window is visible.
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);  
	}

	@Override
	protected void onResume() {
		layoutInflater = LayoutInflater.from(this);
		setContentView(layoutInflater.inflate(R.layout.offline_menu_scroll_view, null));	
		InitView();
		// Registers this activity with the application object on every resume; that object's
		// exit() is what the double back press calls.
		MyApplication.getInstance().addActivity(this);
		super.onResume();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the down event of the back key is handled; every other key, and the back key's up
		// event, goes to the superclass.
		if((event.getAction() == KeyEvent.ACTION_DOWN) && (keyCode == KeyEvent.KEYCODE_BACK)){
			long currentTime = System.currentTimeMillis();
			// exitTime starts at 0, so the first press always lands here. Example: a press at time
			// T shows the toast and stores T; a second press at T+1500 ms is under waitTime 2000
			// and exits, while one at T+2500 ms shows the toast again and stores the new time.
			if((currentTime - exitTime) >= waitTime){
				Toast.makeText(OffLineGraphActivity.this, getResources().getString(R.string.info_exit_text), Toast.LENGTH_SHORT).show();
				exitTime = currentTime;
			}else{
				// The service is found by its fully qualified class name as a string, so that
				// string must stay equal to SendTcpDataService's real name for the stop to happen.
				if(isServiceRunning(getApplication(),"com.jalvofen.offline.service.SendTcpDataService")){
					Intent tcpIntent = new Intent(OffLineGraphActivity.this,SendTcpDataService.class);
					stopService(tcpIntent);
				}
				// Exit goes through the application object registered in onResume rather than
				// through finish on this activity alone.
				MyApplication.getInstance().exit();
			}
			// Returning true consumes the back press on both paths, so the default finish never
			// runs from this key.
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	private OffLineMenuHorizontalScrollView scrollView;
	private LinearLayout ly_menu;
	/**
	 * Must run after setContentView because it looks views up in the scroll layout as well as in
	 * content_view, a page inflated separately and put on screen only when scrollView.initViews
	 * adds it at the end. The steps are ordered so that each one reads what an earlier one has
	 * built.
	 */
	private void InitView() {
		scrollView = (OffLineMenuHorizontalScrollView) findViewById(R.id.scrollView);

		ly_menu = (LinearLayout) findViewById(R.id.ly_menu);
		// Inflated without a parent, so the views found in it below are off screen until
		// scrollView.initViews adds content_view as a child.
		content_view = layoutInflater.inflate(R.layout.offline_graph_page, null);
		powerTitle = (TextView) content_view.findViewById(R.id.titleText);
		titleInfo = (ImageView) content_view.findViewById(R.id.titleInfo);
		progressBarTitle = (ProgressBar) content_view.findViewById(R.id.progressBar_title);
		updateBtn = (ImageButton) content_view.findViewById(R.id.updateBtn);
		paramText = (TextView) content_view.findViewById(R.id.param_text);
		dateTextview = (TextView) content_view.findViewById(R.id.date_tv);
		titleClickArea = (LinearLayout) content_view.findViewById(R.id.titleClickArea);
		// A fresh SimpleDateFormat with the device's default locale and time zone formats the
		// current date once; the text is not refreshed while the activity stays in front.
		dateTextview.setText(new SimpleDateFormat("yyyy-MM-dd").format(new Date()));
		value = (TextView) content_view.findViewById(R.id.value);
		layout = (LinearLayout) content_view.findViewById(R.id.chart);
		// Looked up in the activity's own content rather than in content_view, since the side-menu
		// gateway text is not part of the inflated chart page.
		sidemenu_invertor_gatewaySn = (TextView) super.findViewById(R.id.sidemenu_invertor_gatewaySn);
		danwei = (TextView) content_view.findViewById(R.id.danwei);
		sn = (TextView) content_view.findViewById(R.id.sn);
		sum = (TextView) content_view.findViewById(R.id.sum);
		side_menu_list_common=(ListView)findViewById(R.id.common_use_list);
		side_menu_list_operate=(ListView)findViewById(R.id.operate_list);
		// SimpleAdapter copies each map's "img" and "title" values into lv_item and tv_item of
		// offline_item. The rows come from getData and getData1, and the two click listeners set
		// below act purely on row position, so the row order of those lists decides which screen
		// opens.
		side_menu_list_common.setAdapter(new SimpleAdapter(this,getData(), R.layout.offline_item, new String[]{"img","title"},new int[]{R.id.lv_item,R.id.tv_item}));
		side_menu_list_operate.setAdapter(new SimpleAdapter(this, getData1(), R.layout.offline_item, new String[]{"img","title"},new int[]{R.id.lv_item,R.id.tv_item}));
		// The initial title; a popup choice later overwrites it with the chosen label.
		powerTitle.setText(R.string.chart_title);

		// Both lists must exist before their popups are built, because each popup's adapter reads
		// its list as soon as it is attached.
		iniData();
		iniData_more();
		iniPopupWindow();
		iniPopupWindow_more();		
		// Set only after iniPopupWindow, since pwMyPopWindow is null before that call.
		pwMyPopWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				titleInfo.setImageDrawable(getResources().getDrawable(R.drawable.tubiao_titleinfo_img));
			}
		});
		titleClickArea.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				// The arrow image switches to its up form while the popup is open; the dismiss
				// listener above switches it back when the popup closes.
				titleInfo.setImageDrawable(
						getResources().getDrawable(R.drawable.tubiao_titleinfo_img_up));
				if (pwMyPopWindow != null) {
					pwMyPopWindow.dismiss();
				}
				pwMyPopWindow.showAsDropDown(powerTitle,-36,0);
			}
		});
		
		// Returning false lets the tap reach the click listener as well; this listener only swaps
		// the pressed and released backgrounds.
		titleClickArea.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if(event.getAction()==MotionEvent.ACTION_DOWN){
					titleClickArea.setBackgroundResource(R.drawable.invertor_chart_title_select_area_press);
				}else if(event.getAction()==MotionEvent.ACTION_UP){
					titleClickArea.setBackgroundResource(R.drawable.invertor_chart_title_select_area_unpress);
				}
				return false;
			}
		});
		
		// The update listener keeps its own state in the fields num, num1 and thread, so listeners
		// set on earlier resumes and this one share them.
		updateBtn.setOnClickListener(new UpdateBtnOnClickListener());
		side_menu_list_common.setOnItemClickListener(new SideMenuListOnItemClickListener());
		side_menu_list_operate.setOnItemClickListener(new SideMenuOperateListOnItemClickListener());
		// mgr and selectInverter must be ready before initChart, which queries the history of
		// selectInverter.
		mgr = new DBManager(this);
		selectInverter=mgr.querycurrentinverter();
		// This print reads fields of selectInverter, so querycurrentinverter has to return a
		// record at this point.
		System.out.println("结果为："+selectInverter.gatewaySN+selectInverter.sn);
		// initChart replaces mDataset and mRenderer with new objects, so the chart view is created
		// only afterwards; a view created earlier would keep drawing the discarded pair.
		initChart();
		mChartView = ChartFactory.getLineChartView(getApplicationContext(), mDataset, mRenderer);
		// The chart fills the height of its container and takes the width its own measurement asks
		// for.
		layout.addView(mChartView,new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.FILL_PARENT));	

		// The gateway text comes from a different query, querycurrentinvertor_local, not from
		// selectInverter.
		sidemenu_invertor_gatewaySn.setText(mgr.querycurrentinvertor_local().gatewaySN);
		// parentControl assigns sideMenu and installs a dismiss listener on pwMyPopWindow_more, so
		// it must follow iniPopupWindow_more and come before sideMenu gets its click listener
		// below.
		parentControl();
		sideMenu.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				scrollView.clickMenuBtn();
			}
		});

		// The first child is an empty transparent view placed ahead of content_view; initViews
		// receives both together with ly_menu as the menu container and sideMenu as the button its
		// size callback uses.
		View leftView=new View(this);
		leftView.setBackgroundColor(Color.TRANSPARENT);

		View[] children = new View[] { leftView, content_view };

		scrollView.initViews(children,new OffLineSizeCallBackForMenu(sideMenu), ly_menu);

		scrollView.setMenuBtn(sideMenu);
	}
	

	
	/**
	 * Wires the tab bar on content_view: tubiao starts highlighted as the current tab, alarm and
	 * connect get touch handlers, and more toggles pwMyPopWindow_more, whose dismiss listener
	 * moves the highlight back to tubiao.
	 */
	private void parentControl(){
		getDensity();

		sideMenu = (LinearLayout) content_view.findViewById(R.id.side_menu);
		// Returning false leaves the tap for the click listener that InitView sets on sideMenu;
		// this handler only shows pressed feedback.
		sideMenu.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if(event.getAction()==MotionEvent.ACTION_DOWN){
					sideMenu.setBackgroundResource(R.drawable.common_buttom_press);
				}else if(event.getAction()==MotionEvent.ACTION_UP){
					// A resource id of 0 removes the background, which clears the pressed look on
					// release.
					sideMenu.setBackgroundResource(0);
				}
				return false;
			}
		});
		
		tubiao=(LinearLayout)content_view.findViewById(R.id.tubiao_ly);
		// This screen is the chart tab, so tubiao is highlighted from the start and regains the
		// highlight whenever the more popup closes.
		tubiao.setBackgroundResource(R.drawable.common_buttom_press);
		tubiao.setOnTouchListener(viewPowerOut);
		
		alarm =(LinearLayout)content_view.findViewById(R.id.alarm_ly);
		alarm.setOnTouchListener(viewAlarm);

		connect=(LinearLayout)content_view.findViewById(R.id.connect_ly);
		connect.setOnTouchListener(viewConnect);
		
		more=(LinearLayout)content_view.findViewById(R.id.more_ly);
		
		// A click on more while its popup is open only dismisses it; otherwise it opens the popup
		// under more and moves the highlight from tubiao to more.
		more.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(pwMyPopWindow_more.isShowing()){
					pwMyPopWindow_more.dismiss();
				}else{
					pwMyPopWindow_more.showAsDropDown(more);
					tubiao.setBackgroundResource(0);
					more.setBackgroundResource(R.drawable.common_buttom_press);
				}
			}
		});

		// Runs however the window closes, whether from a row tap, an outside tap or the more
		// button, so the highlight always returns to tubiao.
		pwMyPopWindow_more.setOnDismissListener(new PopupWindow.OnDismissListener() {
			
			@Override
			public void onDismiss() {
				tubiao.setBackgroundResource(R.drawable.common_buttom_press);
				more.setBackgroundResource(0);
			}
		});
	}
	/**
	 * 获取屏幕密度
	 */
	private void getDensity(){
		DisplayMetrics metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		density = metrics.density;
	}
	/**
	 * 初始化图表
	 */
	private void initChart() {
		// Each resume builds the chart anew, so the series and renderer of the last visit go.
		mDataset = new XYMultipleSeriesDataset();
		// A new renderer replaces the one from the field initializer or the last resume, so axis
		// settings and text labels added on earlier visits do not carry over.
		mRenderer = new XYMultipleSeriesRenderer();
        // The series title is a single space and the legend is hidden, so the name never appears
        // on screen.
        XYSeries series = new XYSeries(" ");
		mDataset.addSeries(series);
		mCurrentSeries = series;
		XYSeriesRenderer renderer = new XYSeriesRenderer();
		// Alpha 180 out of 255 gives a half-transparent white line, and the same colour fills the
		// area below it.
		renderer.setColor(Color.argb(180, 255, 255, 255));		
		renderer.setFillBelowLine(true);//区域设置颜色
		renderer.setFillBelowLineColor(Color.argb(180, 255, 255, 255));
		renderer.setPointStyle(PointStyle.POINT);
		renderer.setLineWidth(3);
		mRenderer.addSeriesRenderer(renderer);
		mRenderer.setShowGrid(true);//显示网格线
		mRenderer.setAxesColor(Color.BLACK);//设置轴颜色
		// Alpha 0 makes the margins fully transparent, so only the page background shows around
		// the plot area.
		mRenderer.setMarginsColor(Color.argb(0, 255, 0, 0));//修边颜色
		mRenderer.setBackgroundColor(Color.TRANSPARENT);//设置背景颜色
		mRenderer.setXLabelsAlign(Paint.Align.CENTER);
		mRenderer.setYLabelsAlign(Paint.Align.RIGHT);
		mRenderer.setShowLegend(false);
		// Panning is off on both axes and setInScroll is on because the chart sits inside the
		// horizontal scroll view, which would otherwise compete with the chart for drags.
		mRenderer.setPanEnabled(false, false);
		mRenderer.setLabelsTextSize(13);
		mRenderer.setInScroll(true);//设置是否在scrollview中
		mRenderer.setGridColor(Color.argb(70, 0, 0, 0));
		mCurrentRenderer = renderer;
		// Each resume starts on eTotal, so the update button redraws eTotal until a popup row is
		// picked.
		flag="te";
		// This list is reused by every popup choice until the update button or the next resume
		// reloads it.
		ivtlist = mgr.queryInverterHisData(selectInverter);
		// With no records the series stays empty, currentInvter stays as it was, and the labels
		// keep their layout text; flag is still set to "te".
		if(ivtlist.size()>0){
		currentInvter=ivtlist.get(ivtlist.size()-1);
		sum.setText("∑:" + currentInvter.eTotal + "KWh");
		sn.setText(currentInvter.sn);
		// The total is shown in MWh only when it is strictly above 10000. Example: "12500" shows
		// 12.5 with MWh, while "10000" and "9800" are shown unchanged with KWh.
		if(Double.parseDouble(currentInvter.eTotal)>10000){
			value.setText(Double.parseDouble(currentInvter.eTotal)/1000+"");
			danwei.setText("MWh");
		}
		else{
			value.setText(currentInvter.eTotal);
			danwei.setText("KWh");
		}
		String[] data = new String[ivtlist.size()];
		String[] time = new String[ivtlist.size()];	
		for(int i=0;i<ivtlist.size();i++){
			data[i] = ivtlist.get(i).geteTotal();
			time[i] = ivtlist.get(i).getHistoryTime();
		}
		// 各个数据放进去	
		double[][] xyValues = new double[time.length][2];

		// x values: hour plus minutes as a fraction of an hour
		double[] xValue = new double[time.length];
		// Example: "14:45" gives 14 + 45/60 = 14.75, and "08:05:30" gives 8.083 because only the
		// first two parts are read. Each time string must contain at least one colon with digits
		// on both sides, or the parsing throws.
		for (int i = 0; i < time.length; i++) {
			String[] t = time[i].split(":");
			double fen = Double.parseDouble(t[1]) / 60;
			System.out.println(t[0]);
			double shi = Double.parseDouble(t[0]) ;
			double xdata = fen + shi;
			xValue[i] = xdata;
		}

		// Raw the yValue
		double[] yValue = new double[data.length];
		for (int j = 0; j < data.length; j++) {
			// Every stored eTotal must be a decimal string; Double.parseDouble throws on null or
			// on any other text, and the chart is not drawn when it does.
			yValue[j] = Double.parseDouble(data[j]);
		}
		// The xyValues from xValue and yValue
		for (int i = 0; i < xValue.length; i++) {
			xyValues[i][0] = xValue[i];
			xyValues[i][1] = yValue[i];
		}
		// The series is emptied before refilling, so points loaded on an earlier pass do not stay
		// mixed in.
		mCurrentSeries.clear();

		// Only the hour parts of the first and last records fix the axis. Example: first "08:10",
		// last "15:40" gives start 8 and end 16, so 8 labels "8:00" to "15:00" on an axis from 8
		// to 16. Adding 1 keeps the last point inside, since its x of hour plus minutes/60 is
		// below hour + 1.
		int iStartTime =  Integer.parseInt(ivtlist.get(0).getHistoryTime().split(":")[0]);
		int iEndTime = Integer.parseInt(ivtlist.get(ivtlist.size()-1).getHistoryTime().split(":")[0])+1;
		int length = iEndTime - iStartTime;
		// The length must not be negative, so the last record's hour must not come before the
		// first record's hour; a length of 0 cannot occur because end is at least start + 1 when
		// the hours are in order.
		String[] xS = new String[length];

		for (int i = 0; i < xS.length; i++) {
			xS[i] = (iStartTime + i) + ":00";
		}
		
		mRenderer.setXAxisMin(iStartTime);
		mRenderer.setXAxisMax(iEndTime);
		
		mRenderer.setYAxisMin(0);
		// The top of the y axis is 1.2 times the value CalculationMaxOffLineEtotal returns for the
		// list, leaving room above it. Example: 50 gives an axis from 0 to 60.
		mRenderer.setYAxisMax(new GetListMax().CalculationMaxOffLineEtotal(ivtlist)*1.2);
		mRenderer.setYTitle("KWh");
				
			// One text label per whole hour from start up to end - 1; the right edge at end gets
			// none. Example: 8 to 16 labels 8:00 through 15:00.
			for (int i = iStartTime; i < iEndTime; i++) {
				System.out.println(i);	
				mRenderer.addXTextLabel(i, xS[i-iStartTime]);
			}
			// Zero automatic labels leaves only the hour text labels added above on the x axis.
			mRenderer.setXLabels(0);
			for (int i = 0; i < xyValues.length; i++) {				
				double x = xyValues[i][0];
				double y = xyValues[i][1];
				mCurrentSeries.add(x, y);
			}
		}
	}
	
	/**
	 * Builds the 18 popup rows in display order: position 0 is R.string.t_e, 1 chart_first_title,
	 * then d_i_c_p_1, a_o_v_r, a_o_c_r, a_o_p_r, a_o_f, t, d_i_v_pv2, d_i_c_pv2, d_i_v_pv3,
	 * d_i_c_pv3, a_o_v_s, a_o_c_s, a_o_p_s, a_o_v_t, a_o_c_t and a_o_p_t. Labels come from
	 * getResources, so they follow the device language, and the listener compares against
	 * getString of the same ids in that same language.
	 */
	private void iniData() {
		moreList = new ArrayList<Map<String,String>>();
		Map<String, String> map=new HashMap<String, String>();
		// If two of these resources ever resolve to the same text, the popup listener's first
		// matching branch serves both rows.
		map.put("share_key", this.getResources().getString(R.string.t_e));		
		moreList.add(map);
		Map<String, String> map_1=new HashMap<String, String>();
		map_1.put("share_key", this.getResources().getString(R.string.chart_first_title));		
		moreList.add(map_1);

		Map<String, String> map2=new HashMap<String, String>();
		map2.put("share_key", this.getResources().getString(R.string.d_i_c_p_1));		
		moreList.add(map2);
		Map<String, String> map3=new HashMap<String, String>();
		map3.put("share_key", this.getResources().getString(R.string.a_o_v_r));		
		moreList.add(map3);
		Map<String, String> map4=new HashMap<String, String>();
		map4.put("share_key", this.getResources().getString(R.string.a_o_c_r));		
		moreList.add(map4);
		Map<String, String> map5=new HashMap<String, String>();
		map5.put("share_key", this.getResources().getString(R.string.a_o_p_r));		
		moreList.add(map5);
		Map<String, String> map6=new HashMap<String, String>();
		map6.put("share_key", this.getResources().getString(R.string.a_o_f));		
		moreList.add(map6);
		Map<String, String> map7=new HashMap<String, String>();
		// Row 7, R.string.t, is the only label the popup listener puts into powerTitle uncut;
		// every other row is shortened with "..." appended.
		map7.put("share_key", this.getResources().getString(R.string.t));		
		moreList.add(map7);
		Map<String, String> map8=new HashMap<String, String>();
		map8.put("share_key", this.getResources().getString(R.string.d_i_v_pv2));		
		moreList.add(map8);
		Map<String, String> map9=new HashMap<String, String>();
		map9.put("share_key", this.getResources().getString(R.string.d_i_c_pv2));		
		moreList.add(map9);
		Map<String, String> map10=new HashMap<String, String>();
		map10.put("share_key", this.getResources().getString(R.string.d_i_v_pv3));		
		moreList.add(map10);
		Map<String, String> map11=new HashMap<String, String>();
		map11.put("share_key", this.getResources().getString(R.string.d_i_c_pv3));		
		moreList.add(map11);
		Map<String, String> map12=new HashMap<String, String>();
		map12.put("share_key", this.getResources().getString(R.string.a_o_v_s));		
		moreList.add(map12);
		Map<String, String> map13=new HashMap<String, String>();
		map13.put("share_key", this.getResources().getString(R.string.a_o_c_s));		
		moreList.add(map13);
		Map<String, String> map14=new HashMap<String, String>();
		map14.put("share_key", this.getResources().getString(R.string.a_o_p_s));		
		moreList.add(map14);
		Map<String, String> map15=new HashMap<String, String>();
		map15.put("share_key", this.getResources().getString(R.string.a_o_v_t));		
		moreList.add(map15);
		Map<String, String> map16=new HashMap<String, String>();
		map16.put("share_key", this.getResources().getString(R.string.a_o_c_t));		
		moreList.add(map16);
		Map<String, String> map17=new HashMap<String, String>();
		map17.put("share_key", this.getResources().getString(R.string.a_o_p_t));		
		moreList.add(map17);
	}

	/**
	 * Builds the two rows of the more popup; position 0 opens the income screen and position 1 the
	 * CO2 screen in the listener set in iniPopupWindow_more.
	 */
	private void iniData_more() {
		moreList_more = new ArrayList<Map<String, String>>();
		Map<String, String> map=new HashMap<String, String>();
		map.put("share_key", this.getResources().getString(R.string.more_income_text));
		// The drawable id is stored as a decimal string; SimpleAdapter parses such a string and
		// sets it as an image resource on the ImageView.
		map.put("img", String.valueOf(R.drawable.income));
		moreList_more.add(map);
		Map<String, String> map_1=new HashMap<String, String>();
		map_1.put("share_key", this.getResources().getString(R.string.more_CO2_savings_text));	
		map_1.put("img", String.valueOf(R.drawable.co2));
		moreList_more.add(map_1);
	}

    /**
     * 初始化popup
     */
    private void iniPopupWindow() { // 初始化系统弹出框
        // 获取自定义布局文件的视图
        LayoutInflater mLayoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated with no parent because the PopupWindow itself becomes the holder of this view.
        View customView = mLayoutInflater.inflate(R.layout.task_detail_popupwindow, null, false);
        lvPopupList = (ListView) customView.findViewById(R.id.lv_popup_list);
        // A cache colour hint of 0, fully transparent, keeps the list from drawing an opaque
        // colour behind rows while it scrolls, so the popup background stays visible.
        lvPopupList.setCacheColorHint(0);
        // 创建PopupWindow实例
        pwMyPopWindow = new PopupWindow(customView);
        // 使其聚集 获取焦点
        pwMyPopWindow.setFocusable(true);
        // The adapter reads moreList on each getCount and getView, so moreList must be filled
        // before this line.
        lvPopupList.setAdapter(new MyTitlePopAdapter(getApplicationContext()));
        // Single-choice mode is set, but the visible pressed row comes from cur_pos inside
        // MyTitlePopAdapter.getView.
        lvPopupList.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        // 监听每个item的点击事件  
        lvPopupList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The popup closes first, which also resets the title arrow through its dismiss
                // listener, and only then is the chart rebuilt.
                pwMyPopWindow.dismiss();
                // MyTitlePopAdapter reads cur_pos when it next builds rows, so the row picked now
                // appears pressed when the popup opens again.
                cur_pos = position;
                // paramText always gets the full label, even for rows whose powerTitle is
                // shortened below.
                paramText.setText(moreList.get(position).get("share_key"));
                // Each branch matches the tapped label against one string resource; the
                // temperature branch is tested first and puts the label into powerTitle in full.
                if (getString(R.string.t).equals(moreList.get(position).get("share_key"))) {
                    powerTitle.setText((moreList.get(position).get("share_key")));
                    // The number comes from currentInvter as initChart or the last update click
                    // left it; when the list has entries, the reassignment below picks the last
                    // entry of the same ivtlist.
                    value.setText(currentInvter.temperature);
                    danwei.setText("°C");
                    // "temp" is the key the update button tests to redraw temperature.
                    flag = "temp";
                    // With an empty list only the labels and flag change; the chart keeps the
                    // previous field's points and axis.
                    if (ivtlist.size() > 0) {
                        currentInvter = ivtlist.get(ivtlist.size() - 1);
                        // The ∑ total belongs to eTotal only, so it is blanked for temperature.
                        sum.setText("");
                        sn.setText(currentInvter.sn);
                        String[] data = new String[ivtlist.size()];
                        String[] time = new String[ivtlist.size()];
                        for (int i = 0; i < ivtlist.size(); i++) {
                            // Temperature strings must parse as decimals for the y values below.
                            data[i] = ivtlist.get(i).getTemperature();
                            time[i] = ivtlist.get(i).getHistoryTime();
                        }
                        
                        // The series is emptied before the new points go in; invalidate only
                        // queues a draw, which runs after this listener returns, so the frame
                        // shows the refilled series and not an empty chart.
                        mCurrentSeries.clear();
                        mChartView.invalidate();
                        
                        double[][] xyValues = new double[time.length][2];
                        double[] xValue = new double[time.length];
                        
                        // Same conversion as in initChart. Example: "6:30" gives x = 6.5 and
                        // "18:05" gives 18.083.
                        for (int m = 0; m < time.length; m++) {
                            double xdata;
                            
                            String[] t = time[m].split(":");
                            double fen = Double.parseDouble(t[1]) / 60;
                            System.out.println(t[0]);
                            double shi = Double.parseDouble(t[0]);
                            xdata = (fen + shi);
                            xValue[m] = xdata;
                        }
                        
                        double[] yValue = new double[data.length];
                        
                        for (int i = 0; i < data.length; i++) {
                            double ydata = Double.parseDouble(data[i]);
                            yValue[i] = ydata;
                        }
                        for (int j = 0; j < xValue.length; j++) {
                            xyValues[j][0] = xValue[j];
                            xyValues[j][1] = yValue[j];
                        }
                        
                        // The axis starts at the first record's hour; records are taken to be in
                        // time order, as ivtlist's first and last entries fix the range.
                        int order_start = Integer.parseInt(ivtlist.get(0).getHistoryTime().split(":")[0]);
                        // One hour is added past the latest record's hour. Example: last "17:50"
                        // gives 18, so its x of 17.83 stays inside the axis.
                        int order_end = Integer.parseInt(ivtlist.get(ivtlist.size() - 1).getHistoryTime().split(":")[0]) + 1;
                        int space = order_end - order_start;
                        // One label string per whole hour between the two ends; example: 7 to 18
                        // gives 11 strings, "7:00" to "17:00".
                        String[] xS = new String[space];
                        for (int k = 0; k < space; k++) {
                            xS[k] = (order_start + k) + ":00";
                        }
                        mRenderer.setXAxisMin(order_start);
                        mRenderer.setXAxisMax(order_end);
                        mRenderer.setYAxisMin(0);
                        // The axis top is 1.2 times what CalculationMaxOffLineTemp returns;
                        // example: 45 gives 54.
                        mRenderer.setYAxisMax(new GetListMax().CalculationMaxOffLineTemp(ivtlist) * 1.2);
                        // The y title follows the field, here the Celsius sign; this path writes
                        // it without the brackets the update button uses.
                        mRenderer.setYTitle("℃");
                        // addXTextLabel appends labels, so hour labels from earlier selections
                        // stay on the shared renderer next to these.
                        for (int l = order_start; l < order_end; l++) {
                            System.out.println(l);
                            mRenderer.addXTextLabel(l, xS[l - order_start]);
                        }
                        // Zero keeps the numeric x labels off, so only the hour strings are drawn.
                        mRenderer.setXLabels(0);
                        // Points are added in list order after the axes are set, all within this
                        // one UI event, before the queued redraw runs.
                        for (int n = 0; n < xyValues.length; n++) {
                            double x = xyValues[n][0];
                            double y = xyValues[n][1];
                            mCurrentSeries.add(x, y);
                        }
                    }
                } else if (getString(R.string.t_e).equals(moreList.get(position).get("share_key"))) {
                    // The helper gets the label and the number 10, and "..." is appended to its
                    // result whether or not anything was cut.
                    SpliteStringByByteNum s = new SpliteStringByByteNum(moreList.get(position).get("share_key"), 10);
                    powerTitle.setText((s.splitIt() + "..."));
                    // Above 10000 the total is divided by 1000 and marked MWh. Example: "25300"
                    // shows 25.3 MWh, while "8000" shows 8000 KWh.
                    if (Double.parseDouble(currentInvter.eTotal) > 10000) {
                        value.setText(((Double.parseDouble(currentInvter.eTotal) / 1000) + ""));
                        danwei.setText("MWh");
                    } else {
                        value.setText(currentInvter.eTotal);
                        danwei.setText("KWh");
                    }
                    // "te" is the key the update button tests to redraw eTotal.
                    flag = "te";
                    if (ivtlist.size() > 0) {
                        currentInvter = ivtlist.get(ivtlist.size() - 1);
                        // Only this branch fills the ∑ line, and it always shows the raw value in
                        // KWh even while the big number is in MWh.
                        sum.setText("∑:" + currentInvter.eTotal + "KWh");
                        sn.setText(currentInvter.sn);
                        String[] data = new String[ivtlist.size()];
                        String[] time = new String[ivtlist.size()];
                        for (int i = 0; i < ivtlist.size(); i++) {
                            // Each y value is the record's cumulative eTotal, plotted against its
                            // time of day.
                            data[i] = ivtlist.get(i).geteTotal();
                            time[i] = ivtlist.get(i).getHistoryTime();
                        }
                        
                        double[][] xyValues = new double[time.length][2];
                        double[] xValue = new double[time.length];
                        
                        for (int m = 0; m < time.length; m++) {
                            double xdata;
                            
                            String[] t = time[m].split(":");
                            double fen = Double.parseDouble(t[1]) / 60;
                            System.out.println(t[0]);
                            double shi = Double.parseDouble(t[0]);
                            xdata = (fen + shi);
                            xValue[m] = xdata;
                        }
                        
                        double[] yValue = new double[data.length];
                        
                        for (int i = 0; i < data.length; i++) {
                            double ydata = Double.parseDouble(data[i]);
                            yValue[i] = ydata;
                        }
                        for (int j = 0; j < xValue.length; j++) {
                            xyValues[j][0] = xValue[j];
                            xyValues[j][1] = yValue[j];
                        }
                        
                        // Here the series is cleared after the arrays are built; the order makes
                        // no difference because the arrays are local and nothing draws in between.
                        mCurrentSeries.clear();
                        mChartView.invalidate();
                        
                        int order_start = Integer.parseInt(ivtlist.get(0).getHistoryTime().split(":")[0]);
                        int order_end = Integer.parseInt(ivtlist.get(ivtlist.size() - 1).getHistoryTime().split(":")[0]) + 1;
                        int space = order_end - order_start;
                        String[] xS = new String[space];
                        for (int k = 0; k < space; k++) {
                            xS[k] = (order_start + k) + ":00";
                        }
                        mRenderer.setXAxisMin(order_start);
                        mRenderer.setXAxisMax(order_end);
                        mRenderer.setYAxisMin(0);
                        // Example: CalculationMaxOffLineEtotal returning 40 gives a y axis from 0
                        // to 48.
                        mRenderer.setYAxisMax(new GetListMax().CalculationMaxOffLineEtotal(ivtlist) * 1.2);
                        // The y title is plain "KWh" here, while the update button writes "[KWh]"
                        // for the same field.
                        mRenderer.setYTitle("KWh");
                        for (int l = order_start; l < order_end; l++) {
                            System.out.println(l);
                            mRenderer.addXTextLabel(l, xS[l - order_start]);
                        }
                        mRenderer.setXLabels(0);
                        for (int i = 0; i < xyValues.length; i++) {
                            double x = xyValues[i][0];
                            double y = xyValues[i][1];
                            mCurrentSeries.add(x, y);
                        }
                    }
                }
                
                else if (getString(R.string.chart_first_title).equals(moreList.get(position).get("share_key"))) {
                    SpliteStringByByteNum s = new SpliteStringByByteNum(moreList.get(position).get("share_key"), 10);
                    powerTitle.setText((s.splitIt() + "..."));
                    // The vPv1 string of currentInvter is shown as stored, with no scaling.
                    value.setText(currentInvter.vPv1);
                    danwei.setText("V");
                    // "divp1" must match the update listener's test for the vPv1 redraw.
                    flag = "divp1";
                    if (ivtlist.size() > 0) {
                        currentInvter = ivtlist.get(ivtlist.size() - 1);
                        // Only eTotal uses the ∑ line, so it is blanked here.
                        sum.setText("");
                        sn.setText(currentInvter.sn);
                        String[] data = new String[ivtlist.size()];
                        String[] time = new String[ivtlist.size()];
                        for (int i = 0; i < ivtlist.size(); i++) {
                            // vPv1 strings become y values and must each parse as a decimal.
                            data[i] = ivtlist.get(i).getvPv1();
                            time[i] = ivtlist.get(i).getHistoryTime();
                        }
                        
                        mCurrentSeries.clear();
                        mChartView.invalidate();
                        
                        
                        double[][] xyValues = new double[time.length][2];
                        double[] xValue = new double[time.length];
                        
                        for (int m = 0; m < time.length; m++) {
                            double xdata;
                            
                            String[] t = time[m].split(":");
                            double fen = Double.parseDouble(t[1]) / 60;
                            System.out.println(t[0]);
                            double shi = Double.parseDouble(t[0]);
                            xdata = (fen + shi);
                            xValue[m] = xdata;
                        }
                        
                        double[] yValue = new double[data.length];
                        
                        for (int i = 0; i < data.length; i++) {
                            double ydata = Double.parseDouble(data[i]);
                            yValue[i] = ydata;
                        }
                        for (int j = 0; j < xValue.length; j++) {
                            xyValues[j][0] = xValue[j];
                            xyValues[j][1] = yValue[j];
                        }
                        
                        int order_start = Integer.parseInt(ivtlist.get(0).getHistoryTime().split(":")[0]);
                        int order_end = Integer.parseInt(ivtlist.get(ivtlist.size() - 1).getHistoryTime().split(":")[0]) + 1;
                        int space = order_end - order_start;
                        String[] xS = new String[space];
                        for (int k = 0; k < space; k++) {
                            xS[k] = (order_start + k) + ":00";
                        }
                        mRenderer.setXAxisMin(order_start);
                        mRenderer.setXAxisMax(order_end);
                        mRenderer.setYAxisMin(0);
                        // Example: CalculationMaxOffLineVpv1 returning 380 puts the top of the
                        // axis at 456.
                        mRenderer.setYAxisMax(new GetListMax().CalculationMaxOffLineVpv1(ivtlist) * 1.2);
                        // The y title follows the field's unit, "V".
                        mRenderer.setYTitle("V");
                        for (int l = order_start; l < order_end; l++) {
                            System.out.println(l);
                            mRenderer.addXTextLabel(l, xS[l - order_start]);
                        }
                        mRenderer.setXLabels(0);
                        for (int i = 0; i < xyValues.length; i++) {
                            double x = xyValues[i][0];
                            double y = xyValues[i][1];
                            mCurrentSeries.add(x, y);
                        }
                    }
                }  else if (getString(R.string.d_i_c_p_1).equals(moreList.get(position).get("share_key"))) {
                    SpliteStringByByteNum s = new SpliteStringByByteNum(moreList.get(position).get("share_key"), 10);
                    powerTitle.setText((s.splitIt() + "..."));
                    // The iPv1 string is shown as stored beside the unit "A".
                    value.setText(currentInvter.iPv1);
                    danwei.setText("A");
                    // "dicp1" is the key the update listener tests for this field.
                    flag="dicp1";
                    if (ivtlist.size() > 0) {
                        currentInvter = ivtlist.get(ivtlist.size() - 1);
                        sum.setText("");
                        sn.setText(currentInvter.sn);
                        String[] data = new String[ivtlist.size()];
                        String[] time = new String[ivtlist.size()];
                        for (int i = 0; i < ivtlist.size(); i++) {
                            // iPv1 strings feed the y values and must parse as decimals.
                            data[i] = ivtlist.get(i).getiPv1();
                            time[i] = ivtlist.get(i).getHistoryTime();
                        }
                        
                       
                        mCurrentSeries.clear();
                        mChartView.invalidate();
                        double[][] xyValues = new double[time.length][2];
                        double[] xValue = new double[time.length];
                        
                        for (int m = 0; m < time.length; m++) {
                            double xdata;
                            
                            String[] t = time[m].split(":");
                            double fen = Double.parseDouble(t[1]) / 60;
                            System.out.println(t[0]);
                            double shi = Double.parseDouble(t[0]);
                            xdata = (fen + shi);
                            xValue[m] = xdata;
                        }
                        
                        double[] yValue = new double[data.length];
                        
                        for (int i = 0; i < data.length; i++) {
                            double ydata = Double.parseDouble(data[i]);
                            yValue[i] = ydata;
                        }
                        for (int j = 0; j < xValue.length; j++) {
                            xyValues[j][0] = xValue[j];
                            xyValues[j][1] = yValue[j];
                        }
                        
                        int order_start = Integer.parseInt(ivtlist.get(0).getHistoryTime().split(":")[0]);
                        int order_end = Integer.parseInt(ivtlist.get(ivtlist.size() - 1).getHistoryTime().split(":")[0]) + 1;
                        int space = order_end - order_start;
                        String[] xS = new String[space];
                        for (int k = 0; k < space; k++) {
                            xS[k] = (order_start + k) + ":00";
                        }
                        mRenderer.setXAxisMin(order_start);
                        mRenderer.setXAxisMax(order_end);
                        mRenderer.setYAxisMin(0);
                        // The top of the axis is 1.2 times CalculationMaxOffLineiPv1's result;
                        // example: 8.5 gives 10.2.
                        mRenderer.setYAxisMax(new GetListMax().CalculationMaxOffLineiPv1(ivtlist) * 1.2);
                        mRenderer.setYTitle("A");
                        for (int l = order_start; l < order_end; l++) {
                            System.out.println(l);
                            mRenderer.addXTextLabel(l, xS[l - order_start]);
                        }
                        mRenderer.setXLabels(0);
                        for (int i = 0; i < xyValues.length; i++) {
                            double x = xyValues[i][0];
                            double y = xyValues[i][1];
                            mCurrentSeries.add(x, y);
                        }
                    }

                } else if (getString(R.string.a_o_v_r).equals(moreList.get(position).get("share_key"))) {
                    SpliteStringByByteNum s = new SpliteStringByByteNum(moreList.get(position).get("share_key"), 10);
                    powerTitle.setText((s.splitIt() + "..."));
                    // The vac1 string of currentInvter is shown unscaled.
                    value.setText(currentInvter.vac1);
                    danwei.setText("V");
                    // "aovr" keys this field in the update listener.
                    flag="aovr";
                    if (ivtlist.size() > 0) {
                        currentInvter = ivtlist.get(ivtlist.size() - 1);
                        sum.setText("");
                        sn.setText(currentInvter.sn);
                        String[] data = new String[ivtlist.size()];
                        String[] time = new String[ivtlist.size()];
                        for (int i = 0; i < ivtlist.size(); i++) {
                            // vac1 strings are the y values of this chart.
                            data[i] = ivtlist.get(i).getVac1();
                            time[i] = ivtlist.get(i).getHistoryTime();
                        }
                        
                        
                        
                        mCurrentSeries.clear();
                        mChartView.invalidate();
                        
                        double[][] xyValues = new double[time.length][2];
                        double[] xValue = new double[time.length];
                        
                        for (int m = 0; m < time.length; m++) {
                            double xdata;
                            
                            String[] t = time[m].split(":");
                            double fen = Double.parseDouble(t[1]) / 60;
                            System.out.println(t[0]);
                            double shi = Double.parseDouble(t[0]);
                            xdata = (fen + shi);
                            xValue[m] = xdata;
                        }
                        
                        double[] yValue = new double[data.length];
                        
                        for (int i = 0; i < data.length; i++) {
                            double ydata = Double.parseDouble(data[i]);
                            yValue[i] = ydata;
                        }
                        for (int j = 0; j < xValue.length; j++) {
                            xyValues[j][0] = xValue[j];
                            xyValues[j][1] = yValue[j];
                        }
                        
                        int order_start = Integer.parseInt(ivtlist.get(0).getHistoryTime().split(":")[0]);
                        int order_end = Integer.parseInt(ivtlist.get(ivtlist.size() - 1).getHistoryTime().split(":")[0]) + 1;
                        int space = order_end - order_start;
                        String[] xS = new String[space];
                        for (int k = 0; k < space; k++) {
                            xS[k] = (order_start + k) + ":00";
                        }
                        mRenderer.setXAxisMin(order_start);
                        mRenderer.setXAxisMax(order_end);
                        mRenderer.setYAxisMin(0);
                        // Example: CalculationMaxOffLineVac1 returning 240 puts the axis top at
                        // 288.
                        mRenderer.setYAxisMax(new GetListMax().CalculationMaxOffLineVac1(ivtlist) * 1.2);
                        mRenderer.setYTitle("V");
                        for (int l = order_start; l < order_end; l++) {
                            System.out.println(l);
                            mRenderer.addXTextLabel(l, xS[l - order_start]);
                        }
                        mRenderer.setXLabels(0);
                        for (int i = 0; i < xyValues.length; i++) {
                            double x = xyValues[i][0];
                            double y = xyValues[i][1];
                            mCurrentSeries.add(x, y);
                        }
                    }

                } else if (getString(R.string.a_o_c_r).equals(moreList.get(position).get("share_key"))) {
                    SpliteStringByByteNum s = new SpliteStringByByteNum(moreList.get(position).get("share_key"), 10);
                    powerTitle.setText((s.splitIt() + "..."));
                    // The iac1 string is shown unscaled beside "A".
                    value.setText(currentInvter.iac1);
                    danwei.setText("A");
                    // "aocr" keys this field in the update listener.
                    flag="aocr";
                    if (ivtlist.size() > 0) {
                        currentInvter = ivtlist.get(ivtlist.size() - 1);
                        sum.setText("");
                        sn.setText(currentInvter.sn);
                        String[] data = new String[ivtlist.size()];
                        String[] time = new String[ivtlist.size()];
                        for (int i = 0; i < ivtlist.size(); i++) {
                            // iac1 strings become the y values and must parse as decimals.
                            data[i] = ivtlist.get(i).getIac1();
                            time[i] = ivtlist.get(i).getHistoryTime();
                        }

                        
                       
                        mCurrentSeries.clear();
                        mChartView.invalidate();
                        
                        double[][] xyValues = new double[time.length][2];
                        double[] xValue = new double[time.length];
                        
                        for (int m = 0; m < time.length; m++) {
                            double xdata;
                            
                            String[] t = time[m].split(":");
                            double fen = Double.parseDouble(t[1]) / 60;
                            System.out.println(t[0]);
                            double shi = Double.parseDouble(t[0]);
                            xdata = (fen + shi);
                            xValue[m] = xdata;
                        }
                        
                        double[] yValue = new double[data.length];
                        
                        for (int i = 0; i < data.length; i++) {
                            double ydata = Double.parseDouble(data[i]);
                            yValue[i] = ydata;
                        }
                        for (int j = 0; j < xValue.length; j++) {
                            xyValues[j][0] = xValue[j];
                            xyValues[j][1] = yValue[j];
                        }
                        
                        int order_start = Integer.parseInt(ivtlist.get(0).getHistoryTime().split(":")[0]);
                        int order_end = Integer.parseInt(ivtlist.get(ivtlist.size() - 1).getHistoryTime().split(":")[0]) + 1;
                        int space = order_end - order_start;
                        String[] xS = new String[space];
                        for (int k = 0; k < space; k++) {
                            xS[k] = (order_start + k) + ":00";
                        }
                        mRenderer.setXAxisMin(order_start);
                        mRenderer.setXAxisMax(order_end);
                        mRenderer.setYAxisMin(0);
                        // Example: CalculationMaxOffLineIac1 returning 12 gives an axis from 0 to
                        // 14.4.
                        mRenderer.setYAxisMax(new GetListMax().CalculationMaxOffLineIac1(ivtlist) * 1.2);
                        mRenderer.setYTitle("A");
                        for (int l = order_start; l < order_end; l++) {
                            System.out.println(l);
                            mRenderer.addXTextLabel(l, xS[l - order_start]);
                        }
                        mRenderer.setXLabels(0);
                        for (int i = 0; i < xyValues.length; i++) {
                            double x = xyValues[i][0];
                            double y = xyValues[i][1];
                            mCurrentSeries.add(x, y);
                        }
                    }

                } else if (getString(R.string.a_o_p_r).equals(moreList.get(position).get("share_key"))) {
                    SpliteStringByByteNum s = new SpliteStringByByteNum(moreList.get(position).get("share_key"), 10);
                    powerTitle.setText((s.splitIt() + "..."));
                    // The stored pac1 is divided by 1000 for display. Example: "3250" shows 3.25
                    // with KW.
                    value.setText((Double.parseDouble(currentInvter.pac1) / 1000) + "");
                    danwei.setText("KW");
                    flag="aopr";
                    if (ivtlist.size() > 0) {
                        currentInvter = ivtlist.get(ivtlist.size() - 1);
                        sum.setText("");
                        sn.setText(currentInvter.sn);
                        String[] data = new String[ivtlist.size()];
                        String[] time = new String[ivtlist.size()];
                        for (int i = 0; i < ivtlist.size(); i++) {
                            // Each pac1 is divided by 1000 and turned back into a string, which
                            // the y loop parses again; Double.toString round-trips exactly, so
                            // "1500" ends as y = 1.5.
                            data[i] = Double.parseDouble(ivtlist.get(i).getPac1()) / 1000 + "";
                            time[i] = ivtlist.get(i).getHistoryTime();
                        }
                        
                        mCurrentSeries.clear();
                        mChartView.invalidate();
                        
                        double[][] xyValues = new double[time.length][2];
                        double[] xValue = new double[time.length];
                        
                        for (int m = 0; m < time.length; m++) {
                            double xdata;
                            
                            String[] t = time[m].split(":");
                            double fen = Double.parseDouble(t[1]) / 60;
                            System.out.println(t[0]);
                            double shi = Double.parseDouble(t[0]);
                            xdata = (fen + shi);
                            xValue[m] = xdata;
                        }
                        
                        double[] yValue = new double[data.length];
                        
                        for (int i = 0; i < data.length; i++) {
                            double ydata = Double.parseDouble(data[i]);
                            yValue[i] = ydata;
                        }
                        for (int j = 0; j < xValue.length; j++) {
                            xyValues[j][0] = xValue[j];
                            xyValues[j][1] = yValue[j];
                        }
                        
                        int order_start = Integer.parseInt(ivtlist.get(0).getHistoryTime().split(":")[0]);
                        int order_end = Integer.parseInt(ivtlist.get(ivtlist.size() - 1).getHistoryTime().split(":")[0]) + 1;
                        int space = order_end - order_start;
                        String[] xS = new String[space];
                        for (int k = 0; k < space; k++) {
                            xS[k] = (order_start + k) + ":00";
                        }
                        mRenderer.setXAxisMin(order_start);
                        mRenderer.setXAxisMax(order_end);
                        mRenderer.setYAxisMin(0);
                        // The axis top is 1.2 times CalculationMaxOffLinePac1's result, while the
                        // plotted points are the values after division by 1000.
                        mRenderer.setYAxisMax(new GetListMax().CalculationMaxOffLinePac1(ivtlist) * 1.2);
                        // The y title is "KW", matching the divided values.
                        mRenderer.setYTitle("KW");
                        for (int l = order_start; l < order_end; l++) {
                            System.out.println(l);
                            mRenderer.addXTextLabel(l, xS[l - order_start]);
                        }
                        mRenderer.setXLabels(0);
                        for (int i = 0; i < xyValues.length; i++) {
                            double x = xyValues[i][0];
                            double y = xyValues[i][1];
                            mCurrentSeries.add(x, y);
                        }
                    }

                } else if (getString(R.string.a_o_f).equals(moreList.get(position).get("share_key"))) {
                    SpliteStringByByteNum s = new SpliteStringByByteNum(moreList.get(position).get("share_key"), 10);
                    powerTitle.setText((s.splitIt() + "..."));
                    // The fac string is shown as stored.
                    value.setText(currentInvter.fac);
                    danwei.setText("HZ");
                    // "aof" keys this field in the update listener.
                    flag="aof";
                    if (ivtlist.size() > 0) {
                        currentInvter = ivtlist.get(ivtlist.size() - 1);
                        sum.setText("");
                        sn.setText(currentInvter.sn);
                        String[] data = new String[ivtlist.size()];
                        String[] time = new String[ivtlist.size()];
                        for (int i = 0; i < ivtlist.size(); i++) {
                            // fac strings are the y values of this chart.
                            data[i] = ivtlist.get(i).getFac();
                            time[i] = ivtlist.get(i).getHistoryTime();
                        }
                        
                
                        mCurrentSeries.clear();
                        mChartView.invalidate();

                        double[][] xyValues = new double[time.length][2];
                        double[] xValue = new double[time.length];
                        
                        for (int m = 0; m < time.length; m++) {
                            double xdata;
                            
                            String[] t = time[m].split(":");
                            double fen = Double.parseDouble(t[1]) / 60;
                            System.out.println(t[0]);
                            double shi = Double.parseDouble(t[0]);
                            xdata = (fen + shi);
                            xValue[m] = xdata;
                        }
                        
                        double[] yValue = new double[data.length];
                        
                        for (int i = 0; i < data.length; i++) {
                            double ydata = Double.parseDouble(data[i]);
                            yValue[i] = ydata;
                        }
                        for (int j = 0; j < xValue.length; j++) {
                            xyValues[j][0] = xValue[j];
                            xyValues[j][1] = yValue[j];
                        }
                        
                        int order_start = Integer.parseInt(ivtlist.get(0).getHistoryTime().split(":")[0]);
                        int order_end = Integer.parseInt(ivtlist.get(ivtlist.size() - 1).getHistoryTime().split(":")[0]) + 1;
                        int space = order_end - order_start;
                        String[] xS = new String[space];
                        for (int k = 0; k < space; k++) {
                            xS[k] = (order_start + k) + ":00";
                        }
                        mRenderer.setXAxisMin(order_start);
                        mRenderer.setXAxisMax(order_end);
                        mRenderer.setYAxisMin(0);
                        // The axis still starts at 0, so values near the maximum sit in the upper
                        // part of the chart. Example: a maximum of 50 gives an axis from 0 to 60.
                        mRenderer.setYAxisMax(new GetListMax().CalculationMaxOffLineFac(ivtlist) * 1.2);
                        mRenderer.setYTitle("HZ");
                        for (int l = order_start; l < order_end; l++) {
                            System.out.println(l);
                            mRenderer.addXTextLabel(l, xS[l - order_start]);
                        }
                        mRenderer.setXLabels(0);
                        for (int i = 0; i < xyValues.length; i++) {
                            double x = xyValues[i][0];
                            double y = xyValues[i][1];
                            mCurrentSeries.add(x, y);
                        }
                    }

                }else if (getString(R.string.d_i_v_pv2).equals(moreList.get(position).get("share_key"))) {
                    SpliteStringByByteNum s = new SpliteStringByByteNum(moreList.get(position).get("share_key"), 10);
                    powerTitle.setText((s.splitIt() + "..."));
                    // The vPv2 string is shown unscaled.
                    value.setText(currentInvter.vPv2);
                    danwei.setText("V");
                    // "divpv2" keys this field in the update listener.
                    flag="divpv2";
                    if (ivtlist.size() > 0) {
                        currentInvter = ivtlist.get(ivtlist.size() - 1);
                        sum.setText("");
                        sn.setText(currentInvter.sn);
                        String[] data = new String[ivtlist.size()];
                        String[] time = new String[ivtlist.size()];
                        for (int i = 0; i < ivtlist.size(); i++) {
                            // vPv2 strings feed the y values and must parse as decimals.
                            data[i] = ivtlist.get(i).getvPv2();
                            time[i] = ivtlist.get(i).getHistoryTime();
                        }
                        
                        mCurrentSeries.clear();
                        mChartView.invalidate();
                        double[][] xyValues = new double[time.length][2];
                        double[] xValue = new double[time.length];
                        
                        for (int m = 0; m < time.length; m++) {
                            double xdata;
                            
                            String[] t = time[m].split(":");
                            double fen = Double.parseDouble(t[1]) / 60;
                            System.out.println(t[0]);
                            double shi = Double.parseDouble(t[0]);
                            xdata = (fen + shi);
                            xValue[m] = xdata;
                        }
                        
                        double[] yValue = new double[data.length];
                        
                        for (int i = 0; i < data.length; i++) {
                            double ydata = Double.parseDouble(data[i]);
                            yValue[i] = ydata;
                        }
                        for (int j = 0; j < xValue.length; j++) {
                            xyValues[j][0] = xValue[j];
                            xyValues[j][1] = yValue[j];
                        }
                        
                        int order_start = Integer.parseInt(ivtlist.get(0).getHistoryTime().split(":")[0]);
                        int order_end = Integer.parseInt(ivtlist.get(ivtlist.size() - 1).getHistoryTime().split(":")[0]) + 1;
                        int space = order_end - order_start;
                        String[] xS = new String[space];
                        for (int k = 0; k < space; k++) {
                            xS[k] = (order_start + k) + ":00";
                        }
                        mRenderer.setXAxisMin(order_start);
                        mRenderer.setXAxisMax(order_end);
                        mRenderer.setYAxisMin(0);
                        // Example: CalculationMaxOffLinevPv2 returning 300 gives an axis top of
                        // 360.
                        mRenderer.setYAxisMax(new GetListMax().CalculationMaxOffLinevPv2(ivtlist) * 1.2);
                        mRenderer.setYTitle("V");
                        for (int l = order_start; l < order_end; l++) {
                            System.out.println(l);
                            mRenderer.addXTextLabel(l, xS[l - order_start]);
                        }
                        mRenderer.setXLabels(0);
                        for (int i = 0; i < xyValues.length; i++) {
                            double x = xyValues[i][0];
                            double y = xyValues[i][1];
                            mCurrentSeries.add(x, y);
                        }
                    }

                } else if (getString(R.string.d_i_c_pv2).equals(moreList.get(position).get("share_key"))) {
                    SpliteStringByByteNum s = new SpliteStringByByteNum(moreList.get(position).get("share_key"), 10);
                    powerTitle.setText((s.splitIt() + "..."));
                    // The iPv2 string is shown unscaled beside "A".
                    value.setText(currentInvter.iPv2);
                    danwei.setText("A");
                    // "dicpv2" keys this field in the update listener.
                    flag="dicpv2";
                    if (ivtlist.size() > 0) {
                        currentInvter = ivtlist.get(ivtlist.size() - 1);
                        sum.setText("");
                        sn.setText(currentInvter.sn);
                        String[] data = new String[ivtlist.size()];
                        String[] time = new String[ivtlist.size()];
                        for (int i = 0; i < ivtlist.size(); i++) {
                            // iPv2 strings are the y values of this chart.
                            data[i] = ivtlist.get(i).getiPv2();
                            time[i] = ivtlist.get(i).getHistoryTime();
                        }
                        
                        mCurrentSeries.clear();
                        mChartView.invalidate();
                        
                        double[][] xyValues = new double[time.length][2];
                        double[] xValue = new double[time.length];
                        
                        for (int m = 0; m < time.length; m++) {
                            double xdata;
                            
                            String[] t = time[m].split(":");
                            double fen = Double.parseDouble(t[1]) / 60;
                            System.out.println(t[0]);
                            double shi = Double.parseDouble(t[0]);
                            xdata = (fen + shi);
                            xValue[m] = xdata;
                        }
                        
                        double[] yValue = new double[data.length];
                        
                        for (int i = 0; i < data.length; i++) {
                            double ydata = Double.parseDouble(data[i]);
                            yValue[i] = ydata;
                        }
                        for (int j = 0; j < xValue.length; j++) {
                            xyValues[j][0] = xValue[j];
                            xyValues[j][1] = yValue[j];
                        }
                        
                        int order_start = Integer.parseInt(ivtlist.get(0).getHistoryTime().split(":")[0]);
                        int order_end = Integer.parseInt(ivtlist.get(ivtlist.size() - 1).getHistoryTime().split(":")[0]) + 1;
                        int space = order_end - order_start;
                        String[] xS = new String[space];
                        for (int k = 0; k < space; k++) {
                            xS[k] = (order_start + k) + ":00";
                        }
                        mRenderer.setXAxisMin(order_start);
                        mRenderer.setXAxisMax(order_end);
                        mRenderer.setYAxisMin(0);
                        // The axis top is 1.2 times CalculationMaxOffLineiPv2's result; example: 5
                        // gives 6.
                        mRenderer.setYAxisMax(new GetListMax().CalculationMaxOffLineiPv2(ivtlist) * 1.2);
                        mRenderer.setYTitle("A");
                        for (int l = order_start; l < order_end; l++) {
                            System.out.println(l);
                            mRenderer.addXTextLabel(l, xS[l - order_start]);
                        }
                        mRenderer.setXLabels(0);
                        for (int i = 0; i < xyValues.length; i++) {
                            double x = xyValues[i][0];
                            double y = xyValues[i][1];
                            mCurrentSeries.add(x, y);
                        }
                    }

                } else if (getString(R.string.d_i_v_pv3).equals(moreList.get(position).get("share_key"))) {
                    SpliteStringByByteNum s = new SpliteStringByByteNum(moreList.get(position).get("share_key"), 10);
                    powerTitle.setText((s.splitIt() + "..."));
                    // The vPv3 string is shown unscaled.
                    value.setText(currentInvter.vPv3);
                    danwei.setText("V");
                    // "divpv3" keys this field in the update listener.
                    flag="divpv3";
                    if (ivtlist.size() > 0) {
                        currentInvter = ivtlist.get(ivtlist.size() - 1);
                        sum.setText("");
                        sn.setText(currentInvter.sn);
                        String[] data = new String[ivtlist.size()];
                        String[] time = new String[ivtlist.size()];
                        for (int i = 0; i < ivtlist.size(); i++) {
                            // vPv3 strings feed the y values and must parse as decimals.
                            data[i] = ivtlist.get(i).getvPv3();
                            time[i] = ivtlist.get(i).getHistoryTime();
                        }
                        
                        mCurrentSeries.clear();
                        mChartView.invalidate();
                        
                        double[][] xyValues = new double[time.length][2];
                        double[] xValue = new double[time.length];
                        
                        for (int m = 0; m < time.length; m++) {
                            double xdata;
                            
                            String[] t = time[m].split(":");
                            double fen = Double.parseDouble(t[1]) / 60;
                            System.out.println(t[0]);
                            double shi = Double.parseDouble(t[0]);
                            xdata = (fen + shi);
                            xValue[m] = xdata;
                        }
                        
                        double[] yValue = new double[data.length];
                        
                        for (int i = 0; i < data.length; i++) {
                            double ydata = Double.parseDouble(data[i]);
                            yValue[i] = ydata;
                        }
                        for (int j = 0; j < xValue.length; j++) {
                            xyValues[j][0] = xValue[j];
                            xyValues[j][1] = yValue[j];
                        }
                        
                        int order_start = Integer.parseInt(ivtlist.get(0).getHistoryTime().split(":")[0]);
                        int order_end = Integer.parseInt(ivtlist.get(ivtlist.size() - 1).getHistoryTime().split(":")[0]) + 1;
                        int space = order_end - order_start;
                        String[] xS = new String[space];
                        for (int k = 0; k < space; k++) {
                            xS[k] = (order_start + k) + ":00";
                        }
                        mRenderer.setXAxisMin(order_start);
                        mRenderer.setXAxisMax(order_end);
                        mRenderer.setYAxisMin(0);
                        // Example: CalculationMaxOffLinevPv3 returning 350 gives an axis top of
                        // 420.
                        mRenderer.setYAxisMax(new GetListMax().CalculationMaxOffLinevPv3(ivtlist) * 1.2);
                        mRenderer.setYTitle("V");
                        for (int l = order_start; l < order_end; l++) {
                            System.out.println(l);
                            mRenderer.addXTextLabel(l, xS[l - order_start]);
                        }
                        mRenderer.setXLabels(0);
                        for (int i = 0; i < xyValues.length; i++) {
                            double x = xyValues[i][0];
                            double y = xyValues[i][1];
                            mCurrentSeries.add(x, y);
                        }
                    }

                } else if (getString(R.string.d_i_c_pv3).equals(moreList.get(position).get("share_key"))) {
                    SpliteStringByByteNum s = new SpliteStringByByteNum(moreList.get(position).get("share_key"), 10);
                    powerTitle.setText((s.splitIt() + "..."));
                    // The iPv3 string is shown unscaled beside "A".
                    value.setText(currentInvter.iPv3);
                    danwei.setText("A");
                    // "dicpv3" keys this field in the update listener.
                    flag="dicpv3";
                    if (ivtlist.size() > 0) {
                        currentInvter = ivtlist.get(ivtlist.size() - 1);
                        sum.setText("");
                        sn.setText(currentInvter.sn);
                        String[] data = new String[ivtlist.size()];
                        String[] time = new String[ivtlist.size()];
                        for (int i = 0; i < ivtlist.size(); i++) {
                            // iPv3 strings are the y values of this chart.
                            data[i] = ivtlist.get(i).getiPv3();
                            time[i] = ivtlist.get(i).getHistoryTime();
                        }
                        
                  
                        mCurrentSeries.clear();
                        mChartView.invalidate();
                        
                        
                        double[][] xyValues = new double[time.length][2];
                        double[] xValue = new double[time.length];
                        
                        for (int m = 0; m < time.length; m++) {
                            double xdata;
                            
                            String[] t = time[m].split(":");
                            double fen = Double.parseDouble(t[1]) / 60;
                            System.out.println(t[0]);
                            double shi = Double.parseDouble(t[0]);
                            xdata = (fen + shi);
                            xValue[m] = xdata;
                        }
                        
                        double[] yValue = new double[data.length];
                        
                        for (int i = 0; i < data.length; i++) {
                            double ydata = Double.parseDouble(data[i]);
                            yValue[i] = ydata;
                        }
                        for (int j = 0; j < xValue.length; j++) {
                            xyValues[j][0] = xValue[j];
                            xyValues[j][1] = yValue[j];
                        }
                        
                        int order_start = Integer.parseInt(ivtlist.get(0).getHistoryTime().split(":")[0]);
                        int order_end = Integer.parseInt(ivtlist.get(ivtlist.size() - 1).getHistoryTime().split(":")[0]) + 1;
                        int space = order_end - order_start;
                        String[] xS = new String[space];
                        for (int k = 0; k < space; k++) {
                            xS[k] = (order_start + k) + ":00";
                        }
                        mRenderer.setXAxisMin(order_start);
                        mRenderer.setXAxisMax(order_end);
                        mRenderer.setYAxisMin(0);
                        // The axis top is 1.2 times CalculationMaxOffLineiPv3's result; example:
                        // 7.5 gives 9.
                        mRenderer.setYAxisMax(new GetListMax().CalculationMaxOffLineiPv3(ivtlist) * 1.2);
                        mRenderer.setYTitle("A");
                        for (int l = order_start; l < order_end; l++) {
                            System.out.println(l);
                            mRenderer.addXTextLabel(l, xS[l - order_start]);
                        }
                        mRenderer.setXLabels(0);
                        for (int i = 0; i < xyValues.length; i++) {
                            double x = xyValues[i][0];
                            double y = xyValues[i][1];
                            mCurrentSeries.add(x, y);
                        }
                    }

                }
                else if (getString(R.string.a_o_v_s).equals(moreList.get(position).get("share_key"))) {
                    SpliteStringByByteNum s = new SpliteStringByByteNum(moreList.get(position).get("share_key"), 10);
                    powerTitle.setText((s.splitIt() + "..."));
                    // The vac2 string is shown unscaled.
                    value.setText(currentInvter.vac2);
                    danwei.setText("V");
                    // "aovs" keys this field in the update listener.
                    flag="aovs";
                    if (ivtlist.size() > 0) {
                        currentInvter = ivtlist.get(ivtlist.size() - 1);
                        sum.setText("");
                        sn.setText(currentInvter.sn);
                        String[] data = new String[ivtlist.size()];
                        String[] time = new String[ivtlist.size()];
                        for (int i = 0; i < ivtlist.size(); i++) {
                            // vac2 strings feed the y values and must parse as decimals.
                            data[i] = ivtlist.get(i).getVac2();
                            time[i] = ivtlist.get(i).getHistoryTime();
                        }

                        
                        mCurrentSeries.clear();
                        mChartView.invalidate();
                        double[][] xyValues = new double[time.length][2];
                        double[] xValue = new double[time.length];
                        
                        for (int m = 0; m < time.length; m++) {
                            double xdata;
                            
                            String[] t = time[m].split(":");
                            double fen = Double.parseDouble(t[1]) / 60;
                            System.out.println(t[0]);
                            double shi = Double.parseDouble(t[0]);
                            xdata = (fen + shi);
                            xValue[m] = xdata;
                        }
                        
                        double[] yValue = new double[data.length];
                        
                        for (int i = 0; i < data.length; i++) {
                            double ydata = Double.parseDouble(data[i]);
                            yValue[i] = ydata;
                        }
                        for (int j = 0; j < xValue.length; j++) {
                            xyValues[j][0] = xValue[j];
                            xyValues[j][1] = yValue[j];
                        }
                        
                        int order_start = Integer.parseInt(ivtlist.get(0).getHistoryTime().split(":")[0]);
                        int order_end = Integer.parseInt(ivtlist.get(ivtlist.size() - 1).getHistoryTime().split(":")[0]) + 1;
                        int space = order_end - order_start;
                        String[] xS = new String[space];
                        for (int k = 0; k < space; k++) {
                            xS[k] = (order_start + k) + ":00";
                        }
                        mRenderer.setXAxisMin(order_start);
                        mRenderer.setXAxisMax(order_end);
                        mRenderer.setYAxisMin(0);
                        // Example: CalculationMaxOffLineVac2 returning 230 gives an axis top of
                        // 276.
                        mRenderer.setYAxisMax(new GetListMax().CalculationMaxOffLineVac2(ivtlist) * 1.2);
                        mRenderer.setYTitle("V");
                        for (int l = order_start; l < order_end; l++) {
                            System.out.println(l);
                            mRenderer.addXTextLabel(l, xS[l - order_start]);
                        }
                        mRenderer.setXLabels(0);
                        for (int i = 0; i < xyValues.length; i++) {
                            double x = xyValues[i][0];
                            double y = xyValues[i][1];
                            mCurrentSeries.add(x, y);
                        }
                    }

                } else if (getString(R.string.a_o_c_s).equals(moreList.get(position).get("share_key"))) {
                    SpliteStringByByteNum s = new SpliteStringByByteNum(moreList.get(position).get("share_key"), 10);
                    powerTitle.setText((s.splitIt() + "..."));
                    // The iac2 string is shown unscaled beside "A".
                    value.setText(currentInvter.iac2);
                    danwei.setText("A");
                    // "aocs" keys this field in the update listener.
                    flag="aocs";
                    if (ivtlist.size() > 0) {
                        currentInvter = ivtlist.get(ivtlist.size() - 1);
                        sum.setText("");
                        sn.setText(currentInvter.sn);
                        String[] data = new String[ivtlist.size()];
                        String[] time = new String[ivtlist.size()];
                        for (int i = 0; i < ivtlist.size(); i++) {
                            // iac2 strings are the y values of this chart.
                            data[i] = ivtlist.get(i).getIac2();
                            time[i] = ivtlist.get(i).getHistoryTime();
                        }

                   
                        mCurrentSeries.clear();
                        mChartView.invalidate();
                        double[][] xyValues = new double[time.length][2];
                        double[] xValue = new double[time.length];
                        
                        for (int m = 0; m < time.length; m++) {
                            double xdata;
                            
                            String[] t = time[m].split(":");
                            double fen = Double.parseDouble(t[1]) / 60;
                            System.out.println(t[0]);
                            double shi = Double.parseDouble(t[0]);
                            xdata = (fen + shi);
                            xValue[m] = xdata;
                        }
                        
                        double[] yValue = new double[data.length];
                        
                        for (int i = 0; i < data.length; i++) {
                            double ydata = Double.parseDouble(data[i]);
                            yValue[i] = ydata;
                        }
                        for (int j = 0; j < xValue.length; j++) {
                            xyValues[j][0] = xValue[j];
                            xyValues[j][1] = yValue[j];
                        }
                        
                        int order_start = Integer.parseInt(ivtlist.get(0).getHistoryTime().split(":")[0]);
                        int order_end = Integer.parseInt(ivtlist.get(ivtlist.size() - 1).getHistoryTime().split(":")[0]) + 1;
                        int space = order_end - order_start;
                        String[] xS = new String[space];
                        for (int k = 0; k < space; k++) {
                            xS[k] = (order_start + k) + ":00";
                        }
                        mRenderer.setXAxisMin(order_start);
                        mRenderer.setXAxisMax(order_end);
                        mRenderer.setYAxisMin(0);
                        // The axis top is 1.2 times CalculationMaxOffLineIac2's result; example:
                        // 10 gives 12.
                        mRenderer.setYAxisMax(new GetListMax().CalculationMaxOffLineIac2(ivtlist) * 1.2);
                        mRenderer.setYTitle("A");
                        for (int l = order_start; l < order_end; l++) {
                            System.out.println(l);
                            mRenderer.addXTextLabel(l, xS[l - order_start]);
                        }
                        mRenderer.setXLabels(0);
                        for (int i = 0; i < xyValues.length; i++) {
                            double x = xyValues[i][0];
                            double y = xyValues[i][1];
                            mCurrentSeries.add(x, y);
                        }
                    }

                } else if (getString(R.string.a_o_p_s).equals(moreList.get(position).get("share_key"))) {
                    SpliteStringByByteNum s = new SpliteStringByByteNum(moreList.get(position).get("share_key"), 10);
                    powerTitle.setText((s.splitIt() + "..."));
                    // The stored pac2 is divided by 1000. Example: "2400" shows 2.4 with KW.
                    value.setText((Double.parseDouble(currentInvter.pac2) / 1000) + "");
                    danwei.setText("KW");
                    flag="aops";
                    if (ivtlist.size() > 0) {
                        currentInvter = ivtlist.get(ivtlist.size() - 1);
                        sum.setText("");
                        sn.setText(currentInvter.sn);
                        String[] data = new String[ivtlist.size()];
                        String[] time = new String[ivtlist.size()];
                        for (int i = 0; i < ivtlist.size(); i++) {
                            // Division by 1000 happens before the string round trip, so the y
                            // values are in KW, like the big number.
                            data[i] = Double.parseDouble(ivtlist.get(i).getPac2()) / 1000 + "";
                            time[i] = ivtlist.get(i).getHistoryTime();
                        }
                        
                        mCurrentSeries.clear();
                        mChartView.invalidate();
                        
                        
                        double[][] xyValues = new double[time.length][2];
                        double[] xValue = new double[time.length];
                        
                        for (int m = 0; m < time.length; m++) {
                            double xdata;
                            
                            String[] t = time[m].split(":");
                            double fen = Double.parseDouble(t[1]) / 60;
                            System.out.println(t[0]);
                            double shi = Double.parseDouble(t[0]);
                            xdata = (fen + shi);
                            xValue[m] = xdata;
                        }
                        
                        double[] yValue = new double[data.length];
                        
                        for (int i = 0; i < data.length; i++) {
                            double ydata = Double.parseDouble(data[i]);
                            yValue[i] = ydata;
                        }
                        for (int j = 0; j < xValue.length; j++) {
                            xyValues[j][0] = xValue[j];
                            xyValues[j][1] = yValue[j];
                        }
                        
                        int order_start = Integer.parseInt(ivtlist.get(0).getHistoryTime().split(":")[0]);
                        int order_end = Integer.parseInt(ivtlist.get(ivtlist.size() - 1).getHistoryTime().split(":")[0]) + 1;
                        int space = order_end - order_start;
                        String[] xS = new String[space];
                        for (int k = 0; k < space; k++) {
                            xS[k] = (order_start + k) + ":00";
                        }
                        mRenderer.setXAxisMin(order_start);
                        mRenderer.setXAxisMax(order_end);
                        mRenderer.setYAxisMin(0);
                        // The axis top is 1.2 times CalculationMaxOffLinePac2's result, with the
                        // title "KW" set just below.
                        mRenderer.setYAxisMax(new GetListMax().CalculationMaxOffLinePac2(ivtlist) * 1.2);
                        mRenderer.setYTitle("KW");
                        for (int l = order_start; l < order_end; l++) {
                            System.out.println(l);
                            mRenderer.addXTextLabel(l, xS[l - order_start]);
                        }
                        mRenderer.setXLabels(0);
                        for (int i = 0; i < xyValues.length; i++) {
                            double x = xyValues[i][0];
                            double y = xyValues[i][1];
                            mCurrentSeries.add(x, y);
                        }
                    }

                } else if (getString(R.string.a_o_v_t).equals(moreList.get(position).get("share_key"))) {
                    SpliteStringByByteNum s = new SpliteStringByByteNum(moreList.get(position).get("share_key"), 10);
                    powerTitle.setText((s.splitIt() + "..."));
                    // The vac3 string is shown unscaled.
                    value.setText(currentInvter.vac3);
                    danwei.setText("V");
                    // "aovt" keys this field in the update listener.
                    flag="aovt";
                    if (ivtlist.size() > 0) {
                        currentInvter = ivtlist.get(ivtlist.size() - 1);
                        sum.setText("");
                        sn.setText(currentInvter.sn);
                        String[] data = new String[ivtlist.size()];
                        String[] time = new String[ivtlist.size()];
                        for (int i = 0; i < ivtlist.size(); i++) {
                            // vac3 strings feed the y values and must parse as decimals.
                            data[i] = ivtlist.get(i).getVac3();
                            time[i] = ivtlist.get(i).getHistoryTime();
                        }
                        
                        mCurrentSeries.clear();
                        mChartView.invalidate();
                        double[][] xyValues = new double[time.length][2];
                        double[] xValue = new double[time.length];
                        
                        for (int m = 0; m < time.length; m++) {
                            double xdata;
                            
                            String[] t = time[m].split(":");
                            double fen = Double.parseDouble(t[1]) / 60;
                            System.out.println(t[0]);
                            double shi = Double.parseDouble(t[0]);
                            xdata = (fen + shi);
                            xValue[m] = xdata;
                        }
                        
                        double[] yValue = new double[data.length];
                        
                        for (int i = 0; i < data.length; i++) {
                            double ydata = Double.parseDouble(data[i]);
                            yValue[i] = ydata;
                        }
                        for (int j = 0; j < xValue.length; j++) {
                            xyValues[j][0] = xValue[j];
                            xyValues[j][1] = yValue[j];
                        }
                        
                        int order_start = Integer.parseInt(ivtlist.get(0).getHistoryTime().split(":")[0]);
                        int order_end = Integer.parseInt(ivtlist.get(ivtlist.size() - 1).getHistoryTime().split(":")[0]) + 1;
                        int space = order_end - order_start;
                        String[] xS = new String[space];
                        for (int k = 0; k < space; k++) {
                            xS[k] = (order_start + k) + ":00";
                        }
                        mRenderer.setXAxisMin(order_start);
                        mRenderer.setXAxisMax(order_end);
                        mRenderer.setYAxisMin(0);
                        // Example: CalculationMaxOffLineVac3 returning 235 gives an axis top of
                        // 282.
                        mRenderer.setYAxisMax(new GetListMax().CalculationMaxOffLineVac3(ivtlist) * 1.2);
                        mRenderer.setYTitle("V");
                        for (int l = order_start; l < order_end; l++) {
                            System.out.println(l);
                            mRenderer.addXTextLabel(l, xS[l - order_start]);
                        }
                        mRenderer.setXLabels(0);
                        for (int i = 0; i < xyValues.length; i++) {
                            double x = xyValues[i][0];
                            double y = xyValues[i][1];
                            mCurrentSeries.add(x, y);
                        }
                    }

                } else if (getString(R.string.a_o_c_t).equals(moreList.get(position).get("share_key"))) {
                    SpliteStringByByteNum s = new SpliteStringByByteNum(moreList.get(position).get("share_key"), 10);
                    powerTitle.setText((s.splitIt() + "..."));
                    // The iac3 string is shown unscaled beside "A".
                    value.setText(currentInvter.iac3);
                    danwei.setText("A");
                    // "aoct" keys this field in the update listener.
                    flag="aoct";
                    if (ivtlist.size() > 0) {
                        currentInvter = ivtlist.get(ivtlist.size() - 1);
                        sum.setText("");
                        sn.setText(currentInvter.sn);
                        String[] data = new String[ivtlist.size()];
                        String[] time = new String[ivtlist.size()];
                        for (int i = 0; i < ivtlist.size(); i++) {
                            // iac3 strings are the y values of this chart.
                            data[i] = ivtlist.get(i).getIac3();
                            time[i] = ivtlist.get(i).getHistoryTime();
                        }
                        
              
                        mCurrentSeries.clear();
                        mChartView.invalidate();
                        
                        double[][] xyValues = new double[time.length][2];
                        double[] xValue = new double[time.length];
                        
                        for (int m = 0; m < time.length; m++) {
                            double xdata;
                            
                            String[] t = time[m].split(":");
                            double fen = Double.parseDouble(t[1]) / 60;
                            System.out.println(t[0]);
                            double shi = Double.parseDouble(t[0]);
                            xdata = (fen + shi);
                            xValue[m] = xdata;
                        }
                        
                        double[] yValue = new double[data.length];
                        
                        for (int i = 0; i < data.length; i++) {
                            double ydata = Double.parseDouble(data[i]);
                            yValue[i] = ydata;
                        }
                        for (int j = 0; j < xValue.length; j++) {
                            xyValues[j][0] = xValue[j];
                            xyValues[j][1] = yValue[j];
                        }
                        
                        int order_start = Integer.parseInt(ivtlist.get(0).getHistoryTime().split(":")[0]);
                        int order_end = Integer.parseInt(ivtlist.get(ivtlist.size() - 1).getHistoryTime().split(":")[0]) + 1;
                        int space = order_end - order_start;
                        String[] xS = new String[space];
                        for (int k = 0; k < space; k++) {
                            xS[k] = (order_start + k) + ":00";
                        }
                        mRenderer.setXAxisMin(order_start);
                        mRenderer.setXAxisMax(order_end);
                        mRenderer.setYAxisMin(0);
                        // The axis top is 1.2 times CalculationMaxOffLineIac3's result; example: 9
                        // gives 10.8.
                        mRenderer.setYAxisMax(new GetListMax().CalculationMaxOffLineIac3(ivtlist) * 1.2);
                        mRenderer.setYTitle("A");
                        for (int l = order_start; l < order_end; l++) {
                            System.out.println(l);
                            mRenderer.addXTextLabel(l, xS[l - order_start]);
                        }
                        mRenderer.setXLabels(0);
                        for (int i = 0; i < xyValues.length; i++) {
                            double x = xyValues[i][0];
                            double y = xyValues[i][1];
                            mCurrentSeries.add(x, y);
                        }
                    }

                } else if (getString(R.string.a_o_p_t).equals(moreList.get(position).get("share_key"))) {
                    SpliteStringByByteNum s = new SpliteStringByByteNum(moreList.get(position).get("share_key"), 10);
                    powerTitle.setText((s.splitIt() + "...")); 
                    // The stored pac3 is divided by 1000. Example: "1875" shows 1.875 with KW.
                    value.setText((Double.parseDouble(currentInvter.pac3) / 1000) + ""); 
                    danwei.setText("KW");
                    // "aopt" keys this field in the update listener.
                    flag="aopt";
                    if (ivtlist.size() > 0) {
                        currentInvter = ivtlist.get(ivtlist.size() - 1);
                        sum.setText("");
                        sn.setText(currentInvter.sn);
                        String[] data = new String[ivtlist.size()];
                        String[] time = new String[ivtlist.size()];
                        for (int i = 0; i < ivtlist.size(); i++) {
                            // Each pac3 is scaled to KW before the string round trip; "900" ends
                            // as y = 0.9.
                            data[i] = Double.parseDouble(ivtlist.get(i).getPac3()) / 1000 + "";
                            time[i] = ivtlist.get(i).getHistoryTime();
                        }
                        
                        mCurrentSeries.clear();
                        mChartView.invalidate();
                        
                        double[][] xyValues = new double[time.length][2];
                        double[] xValue = new double[time.length];
                        
                        for (int m = 0; m < time.length; m++) {
                            double xdata;
                            
                            String[] t = time[m].split(":");
                            double fen = Double.parseDouble(t[1]) / 60;
                            System.out.println(t[0]);
                            double shi = Double.parseDouble(t[0]);
                            xdata = (fen + shi);
                            xValue[m] = xdata;
                        }
                        
                        double[] yValue = new double[data.length];
                        
                        for (int i = 0; i < data.length; i++) {
                            double ydata = Double.parseDouble(data[i]);
                            yValue[i] = ydata;
                        }
                        for (int j = 0; j < xValue.length; j++) {
                            xyValues[j][0] = xValue[j];
                            xyValues[j][1] = yValue[j];
                        }
                        
                        int order_start = Integer.parseInt(ivtlist.get(0).getHistoryTime().split(":")[0]);
                        int order_end = Integer.parseInt(ivtlist.get(ivtlist.size() - 1).getHistoryTime().split(":")[0]) + 1;
                        int space = order_end - order_start;
                        String[] xS = new String[space];
                        for (int k = 0; k < space; k++) {
                            xS[k] = (order_start + k) + ":00";
                        }
                        mRenderer.setXAxisMin(order_start);
                        mRenderer.setXAxisMax(order_end);
                        mRenderer.setYAxisMin(0);
                        // The axis top is 1.2 times CalculationMaxOffLinePac3's result.
                        mRenderer.setYAxisMax(new GetListMax().CalculationMaxOffLinePac3(ivtlist) * 1.2);
                        mRenderer.setYTitle("KW");
                        for (int l = order_start; l < order_end; l++) {
                            System.out.println(l);
                            mRenderer.addXTextLabel(l, xS[l - order_start]);
                        }
                        mRenderer.setXLabels(0);
                        for (int i = 0; i < xyValues.length; i++) {
                            double x = xyValues[i][0];
                            double y = xyValues[i][1];
                            mCurrentSeries.add(x, y);
                        }
                    }
                }
            }
        });
        // 设置popupwindow的宽度和高度
        pwMyPopWindow.setWidth(600);
        pwMyPopWindow.setHeight(400);
        // 背景图片
        pwMyPopWindow.setBackgroundDrawable(getResources().getDrawable(R.drawable.enery_title_pop_up_window_background));
        // With a background drawable set and outside touches enabled, a tap outside the popup
        // dismisses it, which fires the dismiss listener that resets the title arrow.
        pwMyPopWindow.setOutsideTouchable(true);
    }

	@SuppressLint("InflateParams")
	private void iniPopupWindow_more() {
		// This local inflater hides the field of the same name for the rest of the method.
		LayoutInflater layoutInflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
		// This local named layout hides the chart container field of the same name; only the
		// popup's content view is meant here.
		View layout = layoutInflater.inflate(R.layout.task_detail_popupwindow_more, null);
		lvPopupList_more = (ListView) layout.findViewById(R.id.lv_popup_list);
		lvPopupList_more.setCacheColorHint(0);

		pwMyPopWindow_more = new PopupWindow(layout);

		// Focusable lets the popup take touches and the back key while it is open.
		pwMyPopWindow_more.setFocusable(true);

		// Maps "img" to iv_list_item and "share_key" to tv_list_item for the two rows built in
		// iniData_more.
		SimpleAdapter adapter=new SimpleAdapter(
				getApplicationContext(),moreList_more,
				R.layout.list_item_popupwindow_more,
				new String[]{"img","share_key"},
				new int[]{R.id.iv_list_item,R.id.tv_list_item});
		lvPopupList_more.setAdapter(adapter);
		lvPopupList_more.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> list, View view, int position, long id) {
				// The popup is open whenever one of its rows is tapped, so this closes it, and the
				// dismiss listener moves the tab highlight back to tubiao.
				if(pwMyPopWindow_more.isShowing()){
					pwMyPopWindow_more.dismiss();// 菜单再按一次则消失
				}else{
					pwMyPopWindow_more.showAsDropDown(imageViewMore);
				}
				// The list's tag holds the row view pressed last, so its highlight is cleared
				// before the new row is marked.
				if(list.getTag()!=null){
					((View)list.getTag()).setBackgroundResource(0);
				}
				list.setTag(view);
				view.setBackgroundResource(R.drawable.popupwindow_list_press);
		
				// Positions follow iniData_more: 0 opens the income screen and 1 the CO2 screen;
				// any other position opens nothing.
				if(position==0){
					startActivity(new Intent(getApplicationContext(),OffLineIncomeActivity.class));
				}else if(position == 1){
					startActivity(new Intent(getApplicationContext(),OffLineCo2Activity.class));
				}
			}
		});
		// MeasureSpec.UNSPECIFIED is 0, so both specs ask for an unconstrained measurement, giving
		// the list's natural size before the window is sized from it.
		lvPopupList_more.measure(View.MeasureSpec.UNSPECIFIED,View.MeasureSpec.UNSPECIFIED);
		// Example: a measured width of 240 pixels gives a 300 pixel window.
		pwMyPopWindow_more.setWidth(lvPopupList_more.getMeasuredWidth()+60);
		// The height is twice the measured height less 45 pixels. Example: 120 measured gives 195.
		pwMyPopWindow_more.setHeight(lvPopupList_more.getMeasuredHeight()*2-45);
		pwMyPopWindow_more.setBackgroundDrawable(getResources().getDrawable(R.drawable.more_background_img));
		pwMyPopWindow_more.setOutsideTouchable(true);
	}

	/** 标题栏点击list的适配器*/
	private class MyTitlePopAdapter extends BaseAdapter{
		/**
		 * Inflater taken from the context passed in, here the application context.
		 */
		private LayoutInflater inflater;
		public MyTitlePopAdapter(Context context){
			inflater = (LayoutInflater) context.getSystemService(LAYOUT_INFLATER_SERVICE);
		}
		@Override
		public int getCount() {
			// 18 rows, one per entry built in iniData.
			return moreList.size();
		}
		@Override
		public Object getItem(int position) {
			return moreList.get(position);
		}
		@Override
		public long getItemId(int position) {
			// The id is the position itself; nothing here looks rows up by id.
			return position;
		}
		@SuppressLint("InflateParams")
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A new row is inflated on every call and convertView is not reused, so a highlight
			// set on an earlier row can never carry over to another position.
			convertView = inflater.inflate(R.layout.detail_chart_title_pop_list, null, false);
			TextView text = (TextView)convertView.findViewById(R.id.chart_title_poplist_text);
			Map<String, String> map = moreList.get(position);
			text.setText(map.get("share_key"));
			// Only the row at cur_pos gets the pressed background; before any tap cur_pos is 0, so
			// the first row, eTotal, shows pressed, which matches the chart initChart draws.
			if (position == cur_pos) {
				convertView.setBackgroundResource(R.drawable.popupwindow_list_press);
			}
			return convertView;
		}
	}

/*
 * Background polling thread and the update button's click handler, which
 * query offline inverter history and redraw the chart for the selected field.
 */
	private class UpdateBtnOnClickListener implements View.OnClickListener {

		/**
		 * Reloads the history, redraws the field named by flag with the same steps as the popup
		 * branches, and starts SendThread, whose first handled message brings the button back.
		 */
		@Override
		public void onClick(View v) {
			// num is set to "Y" just before the test, so a click starts a SendThread unless the
			// one of an earlier click still loops; resetting num1 to "b" keeps that one running.
			num = "Y";
			num1 = "b";
			// The button stays hidden and the spinner shown until handler message 0 arrives from
			// SendThread.
			updateBtn.setVisibility(View.INVISIBLE);
			progressBarTitle.setVisibility(View.VISIBLE);
			// isAlive is false once run returns, and a Thread can only be started once, so a
			// finished worker is replaced by a new Thread instead of being restarted.
			if (num.equals("Y") && (thread == null || !thread.isAlive())) {
				thread = new Thread(new SendThread());
				thread.start();
			} else {
				if ("a".equals(num1)) {
					synchronized (this) {
						thread.notify();
					}
				}

			}
			// Reloading picks up records stored since the last draw; later popup choices reuse
			// this list without querying again.
			ivtlist = mgr.queryInverterHisData(selectInverter);
			// no history stored yet: nothing to show
			if (ivtlist.isEmpty()) {
				return;
			}
			// The last entry is taken as the latest reading for the number and serial labels.
			currentInvter = ivtlist.get(ivtlist.size() - 1);
			System.out.println(ivtlist.size() + "***********");
			// flag is non-null here because initChart sets it to "te" on every resume. This path
			// changes neither powerTitle nor paramText, so they keep the popup's last text.
			if (flag.equals("temp")) {
				if (ivtlist.size() > 0) {
					sn.setText(currentInvter.sn);
					value.setText(currentInvter.temperature);
					danwei.setText("\u00b0C");
					String[] data = new String[ivtlist.size()];
					String[] time = new String[ivtlist.size()];
					for (int i = 0; i < ivtlist.size(); i++) {
						data[i] = ivtlist.get(i).getTemperature();
						time[i] = ivtlist.get(i).getHistoryTime();
					}
					// Clearing and then invalidating only queues a redraw, which runs after this
					// click handler returns with the series already refilled.
					mCurrentSeries.clear();
					mChartView.invalidate();
					double[][] xyValues = new double[time.length][2];
					double[] xValue = new double[time.length];
					for (int i = 0; i < time.length; i++) {
						String[] t = time[i].split(":");
						double fen = Double.parseDouble(t[1]) / 60;
						System.out.println(t[0]);
						double shi = Double.parseDouble(t[0]);
						double xdata = fen + shi;
						xValue[i] = xdata;
					}
					double[] yValue = new double[data.length];
					for (int k = 0; k < data.length; k++) {
						yValue[k] = Double.parseDouble(data[k]);
					}
					for (int i = 0; i < xValue.length; i++) {
						xyValues[i][0] = xValue[i];
						xyValues[i][1] = yValue[i];

					}
					// Example: first "07:20", last "16:55" gives start 7 and end 17, 10 hour
					// labels from "7:00" to "16:00", and the last point at 16.92 inside the axis.
					int start = Integer.parseInt(ivtlist.get(0)
							.getHistoryTime().split(":")[0]);
					int end = Integer.parseInt(ivtlist.get(ivtlist.size() - 1)
							.getHistoryTime().split(":")[0]) + 1;
					int space = end - start;
					String[] xS = new String[space];
					for (int i = 0; i < space; i++) {
						xS[i] = (start + i) + ":00";
					}
					mRenderer.setXAxisMin(start);
					mRenderer.setXAxisMax(end);
					mRenderer.setYAxisMin(0);
					mRenderer.setYAxisMax(new GetListMax()
							.CalculationMaxOffLineTemp(ivtlist) * 1.2);
					// The Celsius sign is written inside brackets here, so the y title differs
					// from the popup path's text for the same field.
					mRenderer.setYTitle("[\u2103]");
					for (int i = start; i < end; i++) {
						System.out.println(i);
						mRenderer.addXTextLabel(i, xS[i - start]);
					}
					mRenderer.setXLabels(0);
					for (int k = 0; k < xyValues.length; k++) {
						double x = xyValues[k][0];
						double y = xyValues[k][1];
						mCurrentSeries.add(x, y);
					}

				}
			}

			else if (flag.equals("te")) {
				// Same MWh rule as initChart: strictly above 10000 is divided by 1000. Example:
				// "10001" shows 10.001 MWh.
				if (Double.parseDouble(currentInvter.eTotal) > 10000) {
					value.setText((Double.parseDouble(currentInvter.eTotal) / 1000)
							+ "");
					danwei.setText("MWh");

				} else {
					value.setText(currentInvter.eTotal);
					danwei.setText("KWh");

				}
				if (ivtlist.size() > 0) {
					// The ∑ line keeps the raw total in KWh even when the big number switched to
					// MWh.
					sum.setText("∑:" + currentInvter.eTotal + "KWh");
					sn.setText(currentInvter.sn);
					String[] data = new String[ivtlist.size()];
					String[] time = new String[ivtlist.size()];
					for (int i = 0; i < ivtlist.size(); i++) {
						data[i] = ivtlist.get(i).geteTotal();
						time[i] = ivtlist.get(i).getHistoryTime();
					}
					double[][] xyValues = new double[time.length][2];
					double[] xValue = new double[time.length];
					for (int i = 0; i < time.length; i++) {
						String[] t = time[i].split(":");
						double fen = Double.parseDouble(t[1]) / 60;
						System.out.println(t[0]);
						double shi = Double.parseDouble(t[0]);
						double xdata = fen + shi;
						xValue[i] = xdata;
					}
					double[] yValue = new double[data.length];
					for (int k = 0; k < data.length; k++) {
						yValue[k] = Double.parseDouble(data[k]);
					}
					for (int i = 0; i < xValue.length; i++) {
						xyValues[i][0] = xValue[i];
						xyValues[i][1] = yValue[i];

					}

					// Clearing after the arrays are built changes nothing, since the arrays are
					// local and no draw happens in between.
					mCurrentSeries.clear();
					mChartView.invalidate();

					int start = Integer.parseInt(ivtlist.get(0)
							.getHistoryTime().split(":")[0]);
					int end = Integer.parseInt(ivtlist.get(ivtlist.size() - 1)
							.getHistoryTime().split(":")[0]) + 1;
					int space = end - start;
					String[] xS = new String[space];
					for (int i = 0; i < space; i++) {
						xS[i] = (start + i) + ":00";
					}
					mRenderer.setXAxisMin(start);
					mRenderer.setXAxisMax(end);
					mRenderer.setYAxisMin(0);
					mRenderer.setYAxisMax(new GetListMax()
							.CalculationMaxOffLineEtotal(ivtlist) * 1.2);
					// "[KWh]" is bracketed on this path, while initChart and the popup write
					// "KWh".
					mRenderer.setYTitle("[KWh]");
					for (int i = start; i < end; i++) {
						System.out.println(i);
						mRenderer.addXTextLabel(i, xS[i - start]);
					}
					mRenderer.setXLabels(0);
					for (int k = 0; k < xyValues.length; k++) {
						double x = xyValues[k][0];
						double y = xyValues[k][1];
						mCurrentSeries.add(x, y);
					}

				}
			}

			else if (flag.equals("divp1")) {
				// The latest record's vPv1 is shown unscaled with "V".
				value.setText(currentInvter.vPv1);
				danwei.setText("V");
				if (ivtlist.size() > 0) {
					sn.setText(currentInvter.sn);
					String[] data = new String[ivtlist.size()];
					String[] time = new String[ivtlist.size()];
					for (int i = 0; i < ivtlist.size(); i++) {
						data[i] = ivtlist.get(i).getvPv1();
						time[i] = ivtlist.get(i).getHistoryTime();
					}
					mCurrentSeries.clear();
					mChartView.invalidate();
					double[][] xyValues = new double[time.length][2];
					double[] xValue = new double[time.length];
					for (int i = 0; i < time.length; i++) {
						String[] t = time[i].split(":");
						double fen = Double.parseDouble(t[1]) / 60;
						System.out.println(t[0]);
						double shi = Double.parseDouble(t[0]);
						double xdata = fen + shi;
						xValue[i] = xdata;
					}
					double[] yValue = new double[data.length];
					for (int k = 0; k < data.length; k++) {
						yValue[k] = Double.parseDouble(data[k]);
					}
					for (int i = 0; i < xValue.length; i++) {
						xyValues[i][0] = xValue[i];
						xyValues[i][1] = yValue[i];

					}
					int start = Integer.parseInt(ivtlist.get(0)
							.getHistoryTime().split(":")[0]);
					int end = Integer.parseInt(ivtlist.get(ivtlist.size() - 1)
							.getHistoryTime().split(":")[0]) + 1;
					int space = end - start;
					String[] xS = new String[space];
					for (int i = 0; i < space; i++) {
						xS[i] = (start + i) + ":00";
					}
					mRenderer.setXAxisMin(start);
					mRenderer.setXAxisMax(end);
					mRenderer.setYAxisMin(0);
					mRenderer.setYAxisMax(new GetListMax()
							.CalculationMaxOffLineVpv1(ivtlist) * 1.2);
					// Example: CalculationMaxOffLineVpv1 returning 400 gives a y axis from 0 to
					// 480, titled "[V]".
					mRenderer.setYTitle("[V]");
					for (int i = start; i < end; i++) {
						System.out.println(i);
						mRenderer.addXTextLabel(i, xS[i - start]);
					}
					mRenderer.setXLabels(0);
					for (int k = 0; k < xyValues.length; k++) {
						double x = xyValues[k][0];
						double y = xyValues[k][1];
						mCurrentSeries.add(x, y);
					}

				}
			}

			else if (flag.equals("dicp1")) {
				value.setText(currentInvter.iPv1);
				danwei.setText("A");
				if (ivtlist.size() > 0) {
					sn.setText(currentInvter.sn);
					String[] data = new String[ivtlist.size()];
					String[] time = new String[ivtlist.size()];
					for (int i = 0; i < ivtlist.size(); i++) {
						data[i] = ivtlist.get(i).getiPv1();
						time[i] = ivtlist.get(i).getHistoryTime();
					}
					mCurrentSeries.clear();
					mChartView.invalidate();
					double[][] xyValues = new double[time.length][2];
					double[] xValue = new double[time.length];
					for (int i = 0; i < time.length; i++) {
						String[] t = time[i].split(":");
						double fen = Double.parseDouble(t[1]) / 60;
						System.out.println(t[0]);
						double shi = Double.parseDouble(t[0]);
						double xdata = fen + shi;
						xValue[i] = xdata;
					}
					double[] yValue = new double[data.length];
					for (int k = 0; k < data.length; k++) {
						yValue[k] = Double.parseDouble(data[k]);
					}
					for (int i = 0; i < xValue.length; i++) {
						xyValues[i][0] = xValue[i];
						xyValues[i][1] = yValue[i];

					}
					int start = Integer.parseInt(ivtlist.get(0)
							.getHistoryTime().split(":")[0]);
					int end = Integer.parseInt(ivtlist.get(ivtlist.size() - 1)
							.getHistoryTime().split(":")[0]) + 1;
					int space = end - start;
					String[] xS = new String[space];
					for (int i = 0; i < space; i++) {
						xS[i] = (start + i) + ":00";
					}
					mRenderer.setXAxisMin(start);
					mRenderer.setXAxisMax(end);
					mRenderer.setYAxisMin(0);
					mRenderer.setYAxisMax(new GetListMax()
							.CalculationMaxOffLineiPv1(ivtlist) * 1.2);
					// The axis top is 1.2 times CalculationMaxOffLineiPv1's result, titled "[A]"
					// on this path.
					mRenderer.setYTitle("[A]");
					for (int i = start; i < end; i++) {
						System.out.println(i);
						mRenderer.addXTextLabel(i, xS[i - start]);
					}
					mRenderer.setXLabels(0);
					for (int k = 0; k < xyValues.length; k++) {
						double x = xyValues[k][0];
						double y = xyValues[k][1];
						mCurrentSeries.add(x, y);
					}

				}
			}

			else if (flag.equals("aovr")) {
				value.setText(currentInvter.vac1);
				danwei.setText("V");
				if (ivtlist.size() > 0) {
					sn.setText(currentInvter.sn);
					String[] data = new String[ivtlist.size()];
					String[] time = new String[ivtlist.size()];
					for (int i = 0; i < ivtlist.size(); i++) {
						data[i] = ivtlist.get(i).getVac1();
						time[i] = ivtlist.get(i).getHistoryTime();
					}
					mCurrentSeries.clear();
					mChartView.invalidate();
					double[][] xyValues = new double[time.length][2];
					double[] xValue = new double[time.length];
					for (int i = 0; i < time.length; i++) {
						String[] t = time[i].split(":");
						double fen = Double.parseDouble(t[1]) / 60;
						System.out.println(t[0]);
						double shi = Double.parseDouble(t[0]);
						double xdata = fen + shi;
						xValue[i] = xdata;
					}
					double[] yValue = new double[data.length];
					for (int k = 0; k < data.length; k++) {
						yValue[k] = Double.parseDouble(data[k]);
					}
					for (int i = 0; i < xValue.length; i++) {
						xyValues[i][0] = xValue[i];
						xyValues[i][1] = yValue[i];

					}
					int start = Integer.parseInt(ivtlist.get(0)
							.getHistoryTime().split(":")[0]);
					int end = Integer.parseInt(ivtlist.get(ivtlist.size() - 1)
							.getHistoryTime().split(":")[0]) + 1;
					int space = end - start;
					String[] xS = new String[space];
					for (int i = 0; i < space; i++) {
						xS[i] = (start + i) + ":00";
					}
					mRenderer.setXAxisMin(start);
					mRenderer.setXAxisMax(end);
					mRenderer.setYAxisMin(0);
					mRenderer.setYAxisMax(new GetListMax()
							.CalculationMaxOffLineVac1(ivtlist) * 1.2);
					// Example: CalculationMaxOffLineVac1 returning 250 gives an axis top of 300.
					mRenderer.setYTitle("[V]");
					for (int i = start; i < end; i++) {
						System.out.println(i);
						mRenderer.addXTextLabel(i, xS[i - start]);
					}
					mRenderer.setXLabels(0);
					for (int k = 0; k < xyValues.length; k++) {
						double x = xyValues[k][0];
						double y = xyValues[k][1];
						mCurrentSeries.add(x, y);
					}

				}
			}

			else if (flag.equals("aocr")) {
				value.setText(currentInvter.iac1);
				danwei.setText("A");
				if (ivtlist.size() > 0) {
					sn.setText(currentInvter.sn);
					String[] data = new String[ivtlist.size()];
					String[] time = new String[ivtlist.size()];
					for (int i = 0; i < ivtlist.size(); i++) {
						data[i] = ivtlist.get(i).getIac1();
						time[i] = ivtlist.get(i).getHistoryTime();
					}
					mCurrentSeries.clear();
					mChartView.invalidate();
					double[][] xyValues = new double[time.length][2];
					double[] xValue = new double[time.length];
					for (int i = 0; i < time.length; i++) {
						String[] t = time[i].split(":");
						double fen = Double.parseDouble(t[1]) / 60;
						System.out.println(t[0]);
						double shi = Double.parseDouble(t[0]);
						double xdata = fen + shi;
						xValue[i] = xdata;
					}
					double[] yValue = new double[data.length];
					for (int k = 0; k < data.length; k++) {
						yValue[k] = Double.parseDouble(data[k]);
					}
					for (int i = 0; i < xValue.length; i++) {
						xyValues[i][0] = xValue[i];
						xyValues[i][1] = yValue[i];

					}
					int start = Integer.parseInt(ivtlist.get(0)
							.getHistoryTime().split(":")[0]);
					int end = Integer.parseInt(ivtlist.get(ivtlist.size() - 1)
							.getHistoryTime().split(":")[0]) + 1;
					int space = end - start;
					String[] xS = new String[space];
					for (int i = 0; i < space; i++) {
						xS[i] = (start + i) + ":00";
					}
					mRenderer.setXAxisMin(start);
					mRenderer.setXAxisMax(end);
					mRenderer.setYAxisMin(0);
					mRenderer.setYAxisMax(new GetListMax()
							.CalculationMaxOffLineIac1(ivtlist) * 1.2);
					// The axis top is 1.2 times CalculationMaxOffLineIac1's result, titled "[A]".
					mRenderer.setYTitle("[A]");
					for (int i = start; i < end; i++) {
						System.out.println(i);
						mRenderer.addXTextLabel(i, xS[i - start]);
					}
					mRenderer.setXLabels(0);
					for (int k = 0; k < xyValues.length; k++) {
						double x = xyValues[k][0];
						double y = xyValues[k][1];
						mCurrentSeries.add(x, y);
					}

				}
			}

			else if (flag.equals("aopr")) {
				value.setText((Double.parseDouble(currentInvter.pac1) / 1000)
						+ "");
				danwei.setText("KW");
				if (ivtlist.size() > 0) {
					sn.setText(currentInvter.sn);
					String[] data = new String[ivtlist.size()];
					String[] time = new String[ivtlist.size()];
					for (int i = 0; i < ivtlist.size(); i++) {
						// Each pac1 is divided by 1000 and round-tripped through a string before
						// parsing, which leaves the double unchanged, so the plotted y values are
						// in KW.
						data[i] = (Double.parseDouble(ivtlist.get(i).getPac1()) / 1000)
								+ "";
						time[i] = ivtlist.get(i).getHistoryTime();
					}
					mCurrentSeries.clear();
					mChartView.invalidate();
					double[][] xyValues = new double[time.length][2];
					double[] xValue = new double[time.length];
					for (int i = 0; i < time.length; i++) {
						String[] t = time[i].split(":");
						double fen = Double.parseDouble(t[1]) / 60;
						System.out.println(t[0]);
						double shi = Double.parseDouble(t[0]);
						double xdata = fen + shi;
						xValue[i] = xdata;
					}
					double[] yValue = new double[data.length];
					for (int k = 0; k < data.length; k++) {
						yValue[k] = Double.parseDouble(data[k]);
					}
					for (int i = 0; i < xValue.length; i++) {
						xyValues[i][0] = xValue[i];
						xyValues[i][1] = yValue[i];

					}
					int start = Integer.parseInt(ivtlist.get(0)
							.getHistoryTime().split(":")[0]);
					int end = Integer.parseInt(ivtlist.get(ivtlist.size() - 1)
							.getHistoryTime().split(":")[0]) + 1;
					int space = end - start;
					String[] xS = new String[space];
					for (int i = 0; i < space; i++) {
						xS[i] = (start + i) + ":00";
					}
					mRenderer.setXAxisMin(start);
					mRenderer.setXAxisMax(end);
					mRenderer.setYAxisMin(0);
					mRenderer.setYAxisMax(new GetListMax()
							.CalculationMaxOffLinePac1(ivtlist) * 1.2);
					// The title "[KW]" matches the divided values; the axis top is 1.2 times
					// CalculationMaxOffLinePac1's result.
					mRenderer.setYTitle("[KW]");
					for (int i = start; i < end; i++) {
						System.out.println(i);
						mRenderer.addXTextLabel(i, xS[i - start]);
					}
					mRenderer.setXLabels(0);
					for (int k = 0; k < xyValues.length; k++) {
						double x = xyValues[k][0];
						double y = xyValues[k][1];
						mCurrentSeries.add(x, y);
					}

				}
			}

			else if (flag.equals("aof")) {
				value.setText(currentInvter.fac);
				danwei.setText("HZ");
				if (ivtlist.size() > 0) {
					sn.setText(currentInvter.sn);
					String[] data = new String[ivtlist.size()];
					String[] time = new String[ivtlist.size()];
					for (int i = 0; i < ivtlist.size(); i++) {
						data[i] = ivtlist.get(i).getFac();
						time[i] = ivtlist.get(i).getHistoryTime();
					}
					mCurrentSeries.clear();
					mChartView.invalidate();
					double[][] xyValues = new double[time.length][2];
					double[] xValue = new double[time.length];
					for (int i = 0; i < time.length; i++) {
						String[] t = time[i].split(":");
						double fen = Double.parseDouble(t[1]) / 60;
						System.out.println(t[0]);
						double shi = Double.parseDouble(t[0]);
						double xdata = fen + shi;
						xValue[i] = xdata;
					}
					double[] yValue = new double[data.length];
					for (int k = 0; k < data.length; k++) {
						yValue[k] = Double.parseDouble(data[k]);
					}
					for (int i = 0; i < xValue.length; i++) {
						xyValues[i][0] = xValue[i];
						xyValues[i][1] = yValue[i];

					}
					int start = Integer.parseInt(ivtlist.get(0)
							.getHistoryTime().split(":")[0]);
					int end = Integer.parseInt(ivtlist.get(ivtlist.size() - 1)
							.getHistoryTime().split(":")[0]) + 1;
					int space = end - start;
					String[] xS = new String[space];
					for (int i = 0; i < space; i++) {
						xS[i] = (start + i) + ":00";
					}
					mRenderer.setXAxisMin(start);
					mRenderer.setXAxisMax(end);
					mRenderer.setYAxisMin(0);
					mRenderer.setYAxisMax(new GetListMax()
							.CalculationMaxOffLineFac(ivtlist) * 1.2);
					// The axis runs from 0 to 1.2 times CalculationMaxOffLineFac's result, titled
					// "[HZ]".
					mRenderer.setYTitle("[HZ]");
					for (int i = start; i < end; i++) {
						System.out.println(i);
						mRenderer.addXTextLabel(i, xS[i - start]);
					}
					mRenderer.setXLabels(0);
					for (int k = 0; k < xyValues.length; k++) {
						double x = xyValues[k][0];
						double y = xyValues[k][1];
						mCurrentSeries.add(x, y);
					}

				}
			}

			else if (flag.equals("divpv2")) {
				value.setText(currentInvter.vPv2);
				danwei.setText("V");
				if (ivtlist.size() > 0) {
					sn.setText(currentInvter.sn);
					String[] data = new String[ivtlist.size()];
					String[] time = new String[ivtlist.size()];
					for (int i = 0; i < ivtlist.size(); i++) {
						data[i] = ivtlist.get(i).getvPv2();
						time[i] = ivtlist.get(i).getHistoryTime();
					}
					mCurrentSeries.clear();
					mChartView.invalidate();
					double[][] xyValues = new double[time.length][2];
					double[] xValue = new double[time.length];
					for (int i = 0; i < time.length; i++) {
						String[] t = time[i].split(":");
						double fen = Double.parseDouble(t[1]) / 60;
						System.out.println(t[0]);
						double shi = Double.parseDouble(t[0]);
						double xdata = fen + shi;
						xValue[i] = xdata;
					}
					double[] yValue = new double[data.length];
					for (int k = 0; k < data.length; k++) {
						yValue[k] = Double.parseDouble(data[k]);
					}
					for (int i = 0; i < xValue.length; i++) {
						xyValues[i][0] = xValue[i];
						xyValues[i][1] = yValue[i];

					}
					int start = Integer.parseInt(ivtlist.get(0)
							.getHistoryTime().split(":")[0]);
					int end = Integer.parseInt(ivtlist.get(ivtlist.size() - 1)
							.getHistoryTime().split(":")[0]) + 1;
					int space = end - start;
					String[] xS = new String[space];
					for (int i = 0; i < space; i++) {
						xS[i] = (start + i) + ":00";
					}
					mRenderer.setXAxisMin(start);
					mRenderer.setXAxisMax(end);
					mRenderer.setYAxisMin(0);
					mRenderer.setYAxisMax(new GetListMax()
							.CalculationMaxOffLinevPv2(ivtlist) * 1.2);
					// Example: CalculationMaxOffLinevPv2 returning 320 gives an axis top of 384.
					mRenderer.setYTitle("[V]");
					for (int i = start; i < end; i++) {
						System.out.println(i);
						mRenderer.addXTextLabel(i, xS[i - start]);
					}
					mRenderer.setXLabels(0);
					for (int k = 0; k < xyValues.length; k++) {
						double x = xyValues[k][0];
						double y = xyValues[k][1];
						mCurrentSeries.add(x, y);
					}

				}
			}

			else if (flag.equals("dicpv2")) {
				value.setText(currentInvter.iPv2);
				danwei.setText("A");
				if (ivtlist.size() > 0) {
					sn.setText(currentInvter.sn);
					String[] data = new String[ivtlist.size()];
					String[] time = new String[ivtlist.size()];
					for (int i = 0; i < ivtlist.size(); i++) {
						data[i] = ivtlist.get(i).getiPv2();
						time[i] = ivtlist.get(i).getHistoryTime();
					}
					mCurrentSeries.clear();
					mChartView.invalidate();
					double[][] xyValues = new double[time.length][2];
					double[] xValue = new double[time.length];
					for (int i = 0; i < time.length; i++) {
						String[] t = time[i].split(":");
						double fen = Double.parseDouble(t[1]) / 60;
						System.out.println(t[0]);
						double shi = Double.parseDouble(t[0]);
						double xdata = fen + shi;
						xValue[i] = xdata;
					}
					double[] yValue = new double[data.length];
					for (int k = 0; k < data.length; k++) {
						yValue[k] = Double.parseDouble(data[k]);
					}
					for (int i = 0; i < xValue.length; i++) {
						xyValues[i][0] = xValue[i];
						xyValues[i][1] = yValue[i];

					}
					int start = Integer.parseInt(ivtlist.get(0)
							.getHistoryTime().split(":")[0]);
					int end = Integer.parseInt(ivtlist.get(ivtlist.size() - 1)
							.getHistoryTime().split(":")[0]) + 1;
					int space = end - start;
					String[] xS = new String[space];
					for (int i = 0; i < space; i++) {
						xS[i] = (start + i) + ":00";
					}
					mRenderer.setXAxisMin(start);
					mRenderer.setXAxisMax(end);
					mRenderer.setYAxisMin(0);
					mRenderer.setYAxisMax(new GetListMax()
							.CalculationMaxOffLineiPv2(ivtlist) * 1.2);
					// The axis top is 1.2 times CalculationMaxOffLineiPv2's result, titled "[A]".
					mRenderer.setYTitle("[A]");
					for (int i = start; i < end; i++) {
						System.out.println(i);
						mRenderer.addXTextLabel(i, xS[i - start]);
					}
					mRenderer.setXLabels(0);
					for (int k = 0; k < xyValues.length; k++) {
						double x = xyValues[k][0];
						double y = xyValues[k][1];
						mCurrentSeries.add(x, y);
					}

				}
			}

			else if (flag.equals("divpv3")) {
				value.setText(currentInvter.vPv3);
				danwei.setText("V");
				if (ivtlist.size() > 0) {
					sn.setText(currentInvter.sn);
					String[] data = new String[ivtlist.size()];
					String[] time = new String[ivtlist.size()];
					for (int i = 0; i < ivtlist.size(); i++) {
						data[i] = ivtlist.get(i).getvPv3();
						time[i] = ivtlist.get(i).getHistoryTime();
					}
					mCurrentSeries.clear();
					mChartView.invalidate();
					double[][] xyValues = new double[time.length][2];
					double[] xValue = new double[time.length];
					for (int i = 0; i < time.length; i++) {
						String[] t = time[i].split(":");
						double fen = Double.parseDouble(t[1]) / 60;
						System.out.println(t[0]);
						double shi = Double.parseDouble(t[0]);
						double xdata = fen + shi;
						xValue[i] = xdata;
					}
					double[] yValue = new double[data.length];
					for (int k = 0; k < data.length; k++) {
						yValue[k] = Double.parseDouble(data[k]);
					}
					for (int i = 0; i < xValue.length; i++) {
						xyValues[i][0] = xValue[i];
						xyValues[i][1] = yValue[i];

					}
					int start = Integer.parseInt(ivtlist.get(0)
							.getHistoryTime().split(":")[0]);
					int end = Integer.parseInt(ivtlist.get(ivtlist.size() - 1)
							.getHistoryTime().split(":")[0]) + 1;
					int space = end - start;
					String[] xS = new String[space];
					for (int i = 0; i < space; i++) {
						xS[i] = (start + i) + ":00";
					}
					mRenderer.setXAxisMin(start);
					mRenderer.setXAxisMax(end);
					mRenderer.setYAxisMin(0);
					mRenderer.setYAxisMax(new GetListMax()
							.CalculationMaxOffLinevPv3(ivtlist) * 1.2);
					// Example: CalculationMaxOffLinevPv3 returning 360 gives an axis top of 432.
					mRenderer.setYTitle("[V]");
					for (int i = start; i < end; i++) {
						System.out.println(i);
						mRenderer.addXTextLabel(i, xS[i - start]);
					}
					mRenderer.setXLabels(0);
					for (int k = 0; k < xyValues.length; k++) {
						double x = xyValues[k][0];
						double y = xyValues[k][1];
						mCurrentSeries.add(x, y);
					}

				}
			}

			else if (flag.equals("dicpv3")) {
				value.setText(currentInvter.iPv3);
				danwei.setText("A");
				if (ivtlist.size() > 0) {
					sn.setText(currentInvter.sn);
					String[] data = new String[ivtlist.size()];
					String[] time = new String[ivtlist.size()];
					for (int i = 0; i < ivtlist.size(); i++) {
						data[i] = ivtlist.get(i).getiPv3();
						time[i] = ivtlist.get(i).getHistoryTime();
					}
					mCurrentSeries.clear();
					mChartView.invalidate();
					double[][] xyValues = new double[time.length][2];
					double[] xValue = new double[time.length];
					for (int i = 0; i < time.length; i++) {
						String[] t = time[i].split(":");
						double fen = Double.parseDouble(t[1]) / 60;
						System.out.println(t[0]);
						double shi = Double.parseDouble(t[0]);
						double xdata = fen + shi;
						xValue[i] = xdata;
					}
					double[] yValue = new double[data.length];
					for (int k = 0; k < data.length; k++) {
						yValue[k] = Double.parseDouble(data[k]);
					}
					for (int i = 0; i < xValue.length; i++) {
						xyValues[i][0] = xValue[i];
						xyValues[i][1] = yValue[i];

					}
					int start = Integer.parseInt(ivtlist.get(0)
							.getHistoryTime().split(":")[0]);
					int end = Integer.parseInt(ivtlist.get(ivtlist.size() - 1)
							.getHistoryTime().split(":")[0]) + 1;
					int space = end - start;
					String[] xS = new String[space];
					for (int i = 0; i < space; i++) {
						xS[i] = (start + i) + ":00";
					}
					mRenderer.setXAxisMin(start);
					mRenderer.setXAxisMax(end);
					mRenderer.setYAxisMin(0);
					mRenderer.setYAxisMax(new GetListMax()
							.CalculationMaxOffLineiPv3(ivtlist) * 1.2);
					// The axis top is 1.2 times CalculationMaxOffLineiPv3's result, titled "[A]".
					mRenderer.setYTitle("[A]");
					for (int i = start; i < end; i++) {
						System.out.println(i);
						mRenderer.addXTextLabel(i, xS[i - start]);
					}
					mRenderer.setXLabels(0);
					for (int k = 0; k < xyValues.length; k++) {
						double x = xyValues[k][0];
						double y = xyValues[k][1];
						mCurrentSeries.add(x, y);
					}

				}
			}

			else if (flag.equals("aovs")) {
				value.setText(currentInvter.vac2);
				danwei.setText("V");
				if (ivtlist.size() > 0) {
					sn.setText(currentInvter.sn);
					String[] data = new String[ivtlist.size()];
					String[] time = new String[ivtlist.size()];
					for (int i = 0; i < ivtlist.size(); i++) {
						data[i] = ivtlist.get(i).getVac2();
						time[i] = ivtlist.get(i).getHistoryTime();
					}
					mCurrentSeries.clear();
					mChartView.invalidate();
					double[][] xyValues = new double[time.length][2];
					double[] xValue = new double[time.length];
					for (int i = 0; i < time.length; i++) {
						String[] t = time[i].split(":");
						double fen = Double.parseDouble(t[1]) / 60;
						System.out.println(t[0]);
						double shi = Double.parseDouble(t[0]);
						double xdata = fen + shi;
						xValue[i] = xdata;
					}
					double[] yValue = new double[data.length];
					for (int k = 0; k < data.length; k++) {
						yValue[k] = Double.parseDouble(data[k]);
					}
					for (int i = 0; i < xValue.length; i++) {
						xyValues[i][0] = xValue[i];
						xyValues[i][1] = yValue[i];

					}
					int start = Integer.parseInt(ivtlist.get(0)
							.getHistoryTime().split(":")[0]);
					int end = Integer.parseInt(ivtlist.get(ivtlist.size() - 1)
							.getHistoryTime().split(":")[0]) + 1;
					int space = end - start;
					String[] xS = new String[space];
					for (int i = 0; i < space; i++) {
						xS[i] = (start + i) + ":00";
					}
					mRenderer.setXAxisMin(start);
					mRenderer.setXAxisMax(end);
					mRenderer.setYAxisMin(0);
					mRenderer.setYAxisMax(new GetListMax()
							.CalculationMaxOffLineVac2(ivtlist) * 1.2);
					// Example: CalculationMaxOffLineVac2 returning 245 gives an axis top of 294.
					mRenderer.setYTitle("[V]");
					for (int i = start; i < end; i++) {
						System.out.println(i);
						mRenderer.addXTextLabel(i, xS[i - start]);
					}
					mRenderer.setXLabels(0);
					for (int k = 0; k < xyValues.length; k++) {
						double x = xyValues[k][0];
						double y = xyValues[k][1];
						mCurrentSeries.add(x, y);
					}

				}
			}

			else if (flag.equals("aocs")) {
				value.setText(currentInvter.iac2);
				danwei.setText("A");
				if (ivtlist.size() > 0) {
					sn.setText(currentInvter.sn);
					String[] data = new String[ivtlist.size()];
					String[] time = new String[ivtlist.size()];
					for (int i = 0; i < ivtlist.size(); i++) {
						data[i] = ivtlist.get(i).getIac2();
						time[i] = ivtlist.get(i).getHistoryTime();
					}
					mCurrentSeries.clear();
					mChartView.invalidate();
					double[][] xyValues = new double[time.length][2];
					double[] xValue = new double[time.length];
					for (int i = 0; i < time.length; i++) {
						String[] t = time[i].split(":");
						double fen = Double.parseDouble(t[1]) / 60;
						System.out.println(t[0]);
						double shi = Double.parseDouble(t[0]);
						double xdata = fen + shi;
						xValue[i] = xdata;
					}
					double[] yValue = new double[data.length];
					for (int k = 0; k < data.length; k++) {
						yValue[k] = Double.parseDouble(data[k]);
					}
					for (int i = 0; i < xValue.length; i++) {
						xyValues[i][0] = xValue[i];
						xyValues[i][1] = yValue[i];

					}
					int start = Integer.parseInt(ivtlist.get(0)
							.getHistoryTime().split(":")[0]);
					int end = Integer.parseInt(ivtlist.get(ivtlist.size() - 1)
							.getHistoryTime().split(":")[0]) + 1;
					int space = end - start;
					String[] xS = new String[space];
					for (int i = 0; i < space; i++) {
						xS[i] = (start + i) + ":00";
					}
					mRenderer.setXAxisMin(start);
					mRenderer.setXAxisMax(end);
					mRenderer.setYAxisMin(0);
					mRenderer.setYAxisMax(new GetListMax()
							.CalculationMaxOffLineIac2(ivtlist) * 1.2);
					// The axis top is 1.2 times CalculationMaxOffLineIac2's result, titled "[A]".
					mRenderer.setYTitle("[A]");
					for (int i = start; i < end; i++) {
						System.out.println(i);
						mRenderer.addXTextLabel(i, xS[i - start]);
					}
					mRenderer.setXLabels(0);
					for (int k = 0; k < xyValues.length; k++) {
						double x = xyValues[k][0];
						double y = xyValues[k][1];
						mCurrentSeries.add(x, y);
					}

				}
			}

			else if (flag.equals("aops")) {
				value.setText((Double.parseDouble(currentInvter.pac2) / 1000)
						+ "");
				danwei.setText("KW");
				if (ivtlist.size() > 0) {
					sn.setText(currentInvter.sn);
					String[] data = new String[ivtlist.size()];
					String[] time = new String[ivtlist.size()];
					for (int i = 0; i < ivtlist.size(); i++) {
						// pac2 values are scaled to KW before plotting, in the same way as the
						// popup branch for this key.
						data[i] = (Double.parseDouble(ivtlist.get(i).getPac2()) / 1000)
								+ "";
						time[i] = ivtlist.get(i).getHistoryTime();
					}
					mCurrentSeries.clear();
					mChartView.invalidate();
					double[][] xyValues = new double[time.length][2];
					double[] xValue = new double[time.length];
					for (int i = 0; i < time.length; i++) {
						String[] t = time[i].split(":");
						double fen = Double.parseDouble(t[1]) / 60;
						System.out.println(t[0]);
						double shi = Double.parseDouble(t[0]);
						double xdata = fen + shi;
						xValue[i] = xdata;
					}
					double[] yValue = new double[data.length];
					for (int k = 0; k < data.length; k++) {
						yValue[k] = Double.parseDouble(data[k]);
					}
					for (int i = 0; i < xValue.length; i++) {
						xyValues[i][0] = xValue[i];
						xyValues[i][1] = yValue[i];

					}
					int start = Integer.parseInt(ivtlist.get(0)
							.getHistoryTime().split(":")[0]);
					int end = Integer.parseInt(ivtlist.get(ivtlist.size() - 1)
							.getHistoryTime().split(":")[0]) + 1;
					int space = end - start;
					String[] xS = new String[space];
					for (int i = 0; i < space; i++) {
						xS[i] = (start + i) + ":00";
					}
					mRenderer.setXAxisMin(start);
					mRenderer.setXAxisMax(end);
					mRenderer.setYAxisMin(0);
					mRenderer.setYAxisMax(new GetListMax()
							.CalculationMaxOffLinePac2(ivtlist) * 1.2);
					// The title "[KW]" matches the divided values; the axis top comes from
					// CalculationMaxOffLinePac2.
					mRenderer.setYTitle("[KW]");
					for (int i = start; i < end; i++) {
						System.out.println(i);
						mRenderer.addXTextLabel(i, xS[i - start]);
					}
					mRenderer.setXLabels(0);
					for (int k = 0; k < xyValues.length; k++) {
						double x = xyValues[k][0];
						double y = xyValues[k][1];
						mCurrentSeries.add(x, y);
					}

				}
			}

			else if (flag.equals("aovt")) {
				value.setText(currentInvter.vac3);
				danwei.setText("V");
				if (ivtlist.size() > 0) {
					sn.setText(currentInvter.sn);
					String[] data = new String[ivtlist.size()];
					String[] time = new String[ivtlist.size()];
					for (int i = 0; i < ivtlist.size(); i++) {
						data[i] = ivtlist.get(i).getVac3();
						time[i] = ivtlist.get(i).getHistoryTime();
					}
					mCurrentSeries.clear();
					mChartView.invalidate();
					double[][] xyValues = new double[time.length][2];
					double[] xValue = new double[time.length];
					for (int i = 0; i < time.length; i++) {
						String[] t = time[i].split(":");
						double fen = Double.parseDouble(t[1]) / 60;
						System.out.println(t[0]);
						double shi = Double.parseDouble(t[0]);
						double xdata = fen + shi;
						xValue[i] = xdata;
					}
					double[] yValue = new double[data.length];
					for (int k = 0; k < data.length; k++) {
						yValue[k] = Double.parseDouble(data[k]);
					}
					for (int i = 0; i < xValue.length; i++) {
						xyValues[i][0] = xValue[i];
						xyValues[i][1] = yValue[i];

					}
					int start = Integer.parseInt(ivtlist.get(0)
							.getHistoryTime().split(":")[0]);
					int end = Integer.parseInt(ivtlist.get(ivtlist.size() - 1)
							.getHistoryTime().split(":")[0]) + 1;
					int space = end - start;
					String[] xS = new String[space];
					for (int i = 0; i < space; i++) {
						xS[i] = (start + i) + ":00";
					}
					mRenderer.setXAxisMin(start);
					mRenderer.setXAxisMax(end);
					mRenderer.setYAxisMin(0);
					mRenderer.setYAxisMax(new GetListMax()
							.CalculationMaxOffLineVac3(ivtlist) * 1.2);
					// Example: CalculationMaxOffLineVac3 returning 232 gives an axis top of 278.4.
					mRenderer.setYTitle("[V]");
					for (int i = start; i < end; i++) {
						System.out.println(i);
						mRenderer.addXTextLabel(i, xS[i - start]);
					}
					mRenderer.setXLabels(0);
					for (int k = 0; k < xyValues.length; k++) {
						double x = xyValues[k][0];
						double y = xyValues[k][1];
						mCurrentSeries.add(x, y);
					}

				}
			}

			else if (flag.equals("aoct")) {
				value.setText(currentInvter.iac3);
				danwei.setText("A");
				if (ivtlist.size() > 0) {
					sn.setText(currentInvter.sn);
					String[] data = new String[ivtlist.size()];
					String[] time = new String[ivtlist.size()];
					for (int i = 0; i < ivtlist.size(); i++) {
						data[i] = ivtlist.get(i).getIac3();
						time[i] = ivtlist.get(i).getHistoryTime();
					}
					mCurrentSeries.clear();
					mChartView.invalidate();
					double[][] xyValues = new double[time.length][2];
					double[] xValue = new double[time.length];
					for (int i = 0; i < time.length; i++) {
						String[] t = time[i].split(":");
						double fen = Double.parseDouble(t[1]) / 60;
						System.out.println(t[0]);
						double shi = Double.parseDouble(t[0]);
						double xdata = fen + shi;
						xValue[i] = xdata;
					}
					double[] yValue = new double[data.length];
					for (int k = 0; k < data.length; k++) {
						yValue[k] = Double.parseDouble(data[k]);
					}
					for (int i = 0; i < xValue.length; i++) {
						xyValues[i][0] = xValue[i];
						xyValues[i][1] = yValue[i];

					}
					int start = Integer.parseInt(ivtlist.get(0)
							.getHistoryTime().split(":")[0]);
					int end = Integer.parseInt(ivtlist.get(ivtlist.size() - 1)
							.getHistoryTime().split(":")[0]) + 1;
					int space = end - start;
					String[] xS = new String[space];
					for (int i = 0; i < space; i++) {
						xS[i] = (start + i) + ":00";
					}
					mRenderer.setXAxisMin(start);
					mRenderer.setXAxisMax(end);
					mRenderer.setYAxisMin(0);
					mRenderer.setYAxisMax(new GetListMax()
							.CalculationMaxOffLineIac3(ivtlist) * 1.2);
					// The axis top is 1.2 times CalculationMaxOffLineIac3's result, titled "[A]".
					mRenderer.setYTitle("[A]");
					for (int i = start; i < end; i++) {
						System.out.println(i);
						mRenderer.addXTextLabel(i, xS[i - start]);
					}
					mRenderer.setXLabels(0);
					for (int k = 0; k < xyValues.length; k++) {
						double x = xyValues[k][0];
						double y = xyValues[k][1];
						mCurrentSeries.add(x, y);
					}

				}
			}

			else if (flag.equals("aopt")) {
				value.setText((Double.parseDouble(currentInvter.pac3) / 1000)
						+ "");
				danwei.setText("KW");
				if (ivtlist.size() > 0) {
					sn.setText(currentInvter.sn);
					String[] data = new String[ivtlist.size()];
					String[] time = new String[ivtlist.size()];
					for (int i = 0; i < ivtlist.size(); i++) {
						// Each pac3 is divided by 1000 before plotting, so the series is in KW.
						data[i] = (Double.parseDouble(ivtlist.get(i).getPac3()) / 1000)
								+ "";
						time[i] = ivtlist.get(i).getHistoryTime();
					}
					mCurrentSeries.clear();
					mChartView.invalidate();
					double[][] xyValues = new double[time.length][2];
					double[] xValue = new double[time.length];
					for (int i = 0; i < time.length; i++) {
						String[] t = time[i].split(":");
						double fen = Double.parseDouble(t[1]) / 60;
						System.out.println(t[0]);
						double shi = Double.parseDouble(t[0]);
						double xdata = fen + shi;
						xValue[i] = xdata;
					}
					double[] yValue = new double[data.length];
					for (int k = 0; k < data.length; k++) {
						yValue[k] = Double.parseDouble(data[k]);
					}
					for (int i = 0; i < xValue.length; i++) {
						xyValues[i][0] = xValue[i];
						xyValues[i][1] = yValue[i];

					}
					int start = Integer.parseInt(ivtlist.get(0)
							.getHistoryTime().split(":")[0]);
					int end = Integer.parseInt(ivtlist.get(ivtlist.size() - 1)
							.getHistoryTime().split(":")[0]) + 1;
					int space = end - start;
					String[] xS = new String[space];
					for (int i = 0; i < space; i++) {
						xS[i] = (start + i) + ":00";
					}
					mRenderer.setXAxisMin(start);
					mRenderer.setXAxisMax(end);
					mRenderer.setYAxisMin(0);
					mRenderer.setYAxisMax(new GetListMax()
							.CalculationMaxOffLinePac3(ivtlist) * 1.2);
					// The title "[KW]" matches the divided values; the axis top comes from
					// CalculationMaxOffLinePac3.
					mRenderer.setYTitle("[KW]");
					for (int i = start; i < end; i++) {
						System.out.println(i);
						mRenderer.addXTextLabel(i, xS[i - start]);
					}
					mRenderer.setXLabels(0);
					for (int k = 0; k < xyValues.length; k++) {
						double x = xyValues[k][0];
						double y = xyValues[k][1];
						mCurrentSeries.add(x, y);
					}

				}
			}
		}
	}

	/**
	 * Background loop started by the update button; it touches no views itself and only posts
	 * messages that handler processes on the main thread.
	 */
	private class SendThread implements Runnable {

		@Override
		public void run() {
			// num1 is tested before every round, so the loop stops after the round in which
			// handler has set it to "a".
			while ("b".equals(num1)) {
				// 当前线程暂停2秒，发送一次消息
				try {
					// Two seconds pass before each message, which sets the shortest time the
					// spinner stays visible after a click.
					Thread.sleep(2000);
				} catch (InterruptedException e) {
					// An interrupt only prints the stack trace; the loop goes on and still sends
					// its message.
					e.printStackTrace();
				}
				// Sends what, which is 0, the only code handler acts on.
				handler.sendEmptyMessage(what);
			}
		}

	}

	/**
	 * Handles the common side-menu list by row position, so the order of getData's rows decides
	 * which screen each row opens.
	 */
	public class SideMenuListOnItemClickListener implements AdapterView.OnItemClickListener {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// Rows 0 to 2 open the parameter setting, inverter list and device info screens; any
			// other row except 3 does nothing.
			if(position ==0){
				startActivity(new Intent(OffLineGraphActivity.this, OffLineSideParameterSetActivity.class));
			}else if(position ==1){
				startActivity(new Intent(OffLineGraphActivity.this, OffLineInvertor_listActivity.class));
			}else if(position ==2){
				startActivity(new Intent(OffLineGraphActivity.this, OffLineSideDeviceInfoActivity.class));
			}else if(position ==3){
				// Leaving for the model selection screen first stops the TCP service if it is
				// running, found by the same class-name string onKeyDown uses.
				if(isServiceRunning(getApplication(),"com.jalvofen.offline.service.SendTcpDataService")){
					Intent tcpIntent = new Intent(OffLineGraphActivity.this,SendTcpDataService.class);
					stopService(tcpIntent);
				}
				startActivity(new Intent(OffLineGraphActivity.this, SideModelSelectActivity.class));

			}
		}
	}

	/**
	 * Handles the operate side-menu list; only row 0 has an action, opening the settings screen.
	 */
	public class SideMenuOperateListOnItemClickListener implements AdapterView.OnItemClickListener{
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			switch(position){
			// Case 0 has no break and runs on into default, which only breaks, so the fall-through
			// has no further effect.
			case 0:
				OffLineGraphActivity.this.startActivity(new Intent(OffLineGraphActivity.this,OffLineSettingActivity.class));
			default:
				break;
			}
		}

	}


}
