package com.jalvofen.offline.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.jalvofen.R;
import com.jalvofen.dbutil.DBManager;
import com.jalvofen.entity.InvertorBean;
import com.jalvofen.entity.ParamBean;
import com.jalvofen.online.activity.MyApplication;
import com.jalvofen.scrollview.OffLineMenuHorizontalScrollView;
import com.jalvofen.scrollview.OffLineSizeCallBackForMenu;
import com.jalvofen.util.GetListMax;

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

public class OffLineGraphActivity extends OffLineCommonActivity{
	
	int cur_pos = 0;
	private boolean hasMeasured = false;	
	private XYSeries mCurrentSeries;
	private XYSeriesRenderer mCurrentRenderer;
	private GraphicalView mChartView;
	private ListView side_menu_list_common;
	private ListView side_menu_list_operate;
	private GestureDetector gestureDetector;
	private boolean isScrolling = false;
	private double xyValues[][] = {{0,0}};
	private float density = 0;
	private LayoutInflater layoutInflater;
	private View content_view;	
	private View menu_view;
	private TextView t;
	private PopupWindow pwMyPopWindow;
	private PopupWindow pwMyPopWindow_more;
	private ListView lvPopupList;
	private ListView lvPopupList_more;
	ArrayList<Map<String, String>> moreList;
	List<Map<String, String>> moreList_more;
	private LinearLayout layout;
	private TextView value;
	private TextView sn;
	private TextView sum;
	private TextView danwei;
	private TextView dateTextview;
	private TextView sidemenu_invertor_gatewaySn;
	private DBManager mgr;
	private InvertorBean selectInverter;
	private ProgressBar progressBarTitle;
	private ImageButton updateBtn;
	private TextView powerTitle;
	private ViewTreeObserver viewTreeObserver;		
	private ImageView titleInfo;
	private XYMultipleSeriesDataset mDataset = new XYMultipleSeriesDataset();
	private XYMultipleSeriesRenderer mRenderer = new XYMultipleSeriesRenderer();
	private List<InvertorBean> ivtlist;	
	private InvertorBean currentInvter;
	private LinearLayout titleClickArea;
	private String flag;
	private TextView paramText;
	private ParamBean paramBean;
	private InvertorBean selectInvertor;
	public Thread thread;
	private int distance;
	private int window_windth;
	/**
	 * 定义View中visibleItemCount
	 */
	private int NUM_OF_VISIBLE_LIST_ROWS = 4;
	private long exitTime = 0;
    private long waitTime = 2000;
    private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			// Message 0 ends an update. The refresh button returns, the title spinner hides, and
			// num1 and num are reset to "a" and "".
			case 0:
				updateBtn.setVisibility(View.VISIBLE);
				progressBarTitle.setVisibility(View.INVISIBLE);
				num1 = "a";
				num = "";
				break;
			default:
				break;
			}
		}
	};
	int what = 0;
	String num1 = "b";
	String num = "";
    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The no-title feature has to be requested before any content is set. Here content is set
		// only in onResume.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);  
	}

	@Override
	protected void onResume() {
		layoutInflater = LayoutInflater.from(this);
		// The layout is inflated and InitView runs on every resume, not once in onCreate. Views,
		// listeners and the DBManager are rebuilt each time the activity comes to the front.
		setContentView(layoutInflater.inflate(R.layout.offline_menu_scroll_view, null));	
		InitView();
		MyApplication.getInstance().addActivity(this);
		super.onResume();
	}

	private OffLineMenuHorizontalScrollView scrollView;
	private LinearLayout ly_menu;
	private void InitView() {
		scrollView = (OffLineMenuHorizontalScrollView) findViewById(R.id.scrollView);

		ly_menu = (LinearLayout) findViewById(R.id.ly_menu);
		content_view = layoutInflater.inflate(R.layout.offline_graph_page, null);
		powerTitle = (TextView) content_view.findViewById(R.id.titleText);
		titleInfo = (ImageView) content_view.findViewById(R.id.titleInfo);
		progressBarTitle = (ProgressBar) content_view.findViewById(R.id.progressBar_title);
		updateBtn = (ImageButton) content_view.findViewById(R.id.updateBtn);
		paramText = (TextView) content_view.findViewById(R.id.param_text);
		dateTextview = (TextView) content_view.findViewById(R.id.date_tv);
		titleClickArea = (LinearLayout) content_view.findViewById(R.id.titleClickArea);
		// The date label shows today's date, not a date taken from the history rows.
		dateTextview.setText(new SimpleDateFormat("yyyy-MM-dd").format(new Date()));
		value = (TextView) content_view.findViewById(R.id.value);
		layout = (LinearLayout) content_view.findViewById(R.id.chart);
		sidemenu_invertor_gatewaySn = (TextView) super.findViewById(R.id.sidemenu_invertor_gatewaySn);
		danwei = (TextView) content_view.findViewById(R.id.danwei);
		sn = (TextView) content_view.findViewById(R.id.sn);
		sum = (TextView) content_view.findViewById(R.id.sum);
		side_menu_list_common=(ListView)findViewById(R.id.common_use_list);
		side_menu_list_operate=(ListView)findViewById(R.id.operate_list);
		side_menu_list_common.setAdapter(new SimpleAdapter(this,getData(), R.layout.offline_item, new String[]{"img","title"},new int[]{R.id.lv_item,R.id.tv_item}));
		side_menu_list_operate.setAdapter(new SimpleAdapter(this, getData1(), R.layout.offline_item, new String[]{"img","title"},new int[]{R.id.lv_item,R.id.tv_item}));
		powerTitle.setText(R.string.chart_title);

		iniData();
		iniData_more();
		iniPopupWindow();
		// Both popups must exist before this point. The listener below uses pwMyPopWindow, and
		// parentControl attaches a dismiss listener to pwMyPopWindow_more.
		iniPopupWindow_more();		
		pwMyPopWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				titleInfo.setImageDrawable(getResources().getDrawable(R.drawable.tubiao_titleinfo_img));
			}
		});
		titleClickArea.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				titleInfo.setImageDrawable(
						getResources().getDrawable(R.drawable.tubiao_titleinfo_img_up));
				if (pwMyPopWindow != null) {
					// Any showing title popup is closed first, then shown again below the title,
					// shifted 36 px to the left.
					pwMyPopWindow.dismiss();
				}
				pwMyPopWindow.showAsDropDown(powerTitle,-36,0);
			}
		});
		
		titleClickArea.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if(event.getAction()==MotionEvent.ACTION_DOWN){
					titleClickArea.setBackgroundResource(R.drawable.invertor_chart_title_select_area_press);
				}else if(event.getAction()==MotionEvent.ACTION_UP){
					titleClickArea.setBackgroundResource(R.drawable.invertor_chart_title_select_area_unpress);
				}
				// Returning false lets the click listener still receive the tap after the pressed
				// background is swapped.
				return false;
			}
		});
		
		updateBtn.setOnClickListener(new UpdateBtnOnClickListener());
		side_menu_list_common.setOnItemClickListener(new SideMenuListOnItemClickListener());
		side_menu_list_operate.setOnItemClickListener(new SideMenuOperateListOnItemClickListener());
		mgr = new DBManager(this);
		selectInverter=mgr.querycurrentinverter();
		System.out.println("结果为："+selectInverter.gatewaySN+selectInverter.sn);
		initChart();
		mChartView = ChartFactory.getLineChartView(getApplicationContext(), mDataset, mRenderer);
		layout.addView(mChartView,new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.FILL_PARENT));	

		sidemenu_invertor_gatewaySn.setText(mgr.querycurrentinvertor_local().gatewaySN);
		// parentControl assigns sideMenu. It has to run before sideMenu gets its click listener
		// and is passed to the scroll view below.
		parentControl();
		sideMenu.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				scrollView.clickMenuBtn();
			}
		});

		View leftView=new View(this);
		leftView.setBackgroundColor(Color.TRANSPARENT);

		// A transparent placeholder view comes first, followed by the page content. Both are
		// handed to the scroll view together with the menu layout.
		View[] children = new View[] { leftView, content_view };

		scrollView.initViews(children,new OffLineSizeCallBackForMenu(sideMenu), ly_menu);

		scrollView.setMenuBtn(sideMenu);
	}
	

	
	private void parentControl(){
		getDensity();

		sideMenu = (LinearLayout) content_view.findViewById(R.id.side_menu);
		sideMenu.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if(event.getAction()==MotionEvent.ACTION_DOWN){
					sideMenu.setBackgroundResource(R.drawable.common_buttom_press);
				}else if(event.getAction()==MotionEvent.ACTION_UP){
					sideMenu.setBackgroundResource(0);
				}
				return false;
			}
		});
		
		tubiao=(LinearLayout)content_view.findViewById(R.id.tubiao_ly);
		tubiao.setBackgroundResource(R.drawable.common_buttom_press);
		tubiao.setOnTouchListener(viewPowerOut);
		
		alarm =(LinearLayout)content_view.findViewById(R.id.alarm_ly);
		alarm.setOnTouchListener(viewAlarm);

		connect=(LinearLayout)content_view.findViewById(R.id.connect_ly);
		connect.setOnTouchListener(viewConnect);
		
		more=(LinearLayout)content_view.findViewById(R.id.more_ly);
		
		more.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// This toggles the "more" popup. While it is open, the highlight moves from the
				// chart tab to the "more" tab. The dismiss listener below moves it back.
				if(pwMyPopWindow_more.isShowing()){
					pwMyPopWindow_more.dismiss();
				}else{
					pwMyPopWindow_more.showAsDropDown(more);
					tubiao.setBackgroundResource(0);
					more.setBackgroundResource(R.drawable.common_buttom_press);
				}
			}
		});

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
        XYSeries series = new XYSeries(" ");
		mDataset.addSeries(series);
		mCurrentSeries = series;
		XYSeriesRenderer renderer = new XYSeriesRenderer();
		renderer.setColor(Color.argb(180, 255, 255, 255));		
		renderer.setFillBelowLine(true);//区域设置颜色
		renderer.setFillBelowLineColor(Color.argb(180, 255, 255, 255));
		renderer.setPointStyle(PointStyle.POINT);
		renderer.setLineWidth(3);
		mRenderer.addSeriesRenderer(renderer);
		mRenderer.setShowGrid(true);//显示网格线
		mRenderer.setAxesColor(Color.BLACK);//设置轴颜色
		mRenderer.setMarginsColor(Color.argb(0, 255, 0, 0));//修边颜色
		mRenderer.setBackgroundColor(Color.TRANSPARENT);//设置背景颜色
		mRenderer.setXLabelsAlign(Paint.Align.CENTER);
		mRenderer.setYLabelsAlign(Paint.Align.RIGHT);
		mRenderer.setShowLegend(false);
		mRenderer.setPanEnabled(false, false);
		mRenderer.setLabelsTextSize(13);
		mRenderer.setInScroll(true);//设置是否在scrollview中
		mRenderer.setGridColor(Color.argb(70, 0, 0, 0));
		mCurrentRenderer = renderer;
		flag="te";
		ivtlist = mgr.queryInverterHisData(selectInverter);
		// With no history rows, nothing is plotted and the value, unit and serial fields keep
		// their layout defaults. The latest row, the last in the list, supplies the header
		// figures.
		if(ivtlist.size()>0){
		currentInvter=ivtlist.get(ivtlist.size()-1);
		sum.setText("∑:" + currentInvter.eTotal + "KWh");
		sn.setText(currentInvter.sn);
		// Totals above 10000 are shown in MWh, so 12500 is shown as 12.5 MWh. A total of exactly
		// 10000 stays in KWh. The sum line always shows the raw value in KWh.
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
			yValue[j] = Double.parseDouble(data[j]);
		}
		// The xyValues from xValue and yValue
		for (int i = 0; i < xValue.length; i++) {
			xyValues[i][0] = xValue[i];
			xyValues[i][1] = yValue[i];
		}
		// The series is emptied before it is filled so that only this history is plotted.
		mCurrentSeries.clear();

		// The axis runs from the hour of the first entry to one past the hour of the last entry.
		// For first "08:15" and last "16:40" this gives start 8, end 17 and nine labels, "8:00" to
		// "16:00". The +1 keeps the last points, which fall after the last full hour, inside the
		// axis.
		int iStartTime =  Integer.parseInt(ivtlist.get(0).getHistoryTime().split(":")[0]);
		int iEndTime = Integer.parseInt(ivtlist.get(ivtlist.size()-1).getHistoryTime().split(":")[0])+1;
		int length = iEndTime - iStartTime;
		String[] xS = new String[length];

		for (int i = 0; i < xS.length; i++) {
			xS[i] = (iStartTime + i) + ":00";
		}
		
		mRenderer.setXAxisMin(iStartTime);
		mRenderer.setXAxisMax(iEndTime);
		
		mRenderer.setYAxisMin(0);
		// The Y axis goes 20% above the largest eTotal so the top of the curve does not touch the
		// frame. A maximum of 50 gives an axis top of 60.
		mRenderer.setYAxisMax(new GetListMax().CalculationMaxOffLineEtotal(ivtlist)*1.2);
		mRenderer.setYTitle("KWh");
				
			for (int i = iStartTime; i < iEndTime; i++) {
				System.out.println(i);	
				// The label index is shifted by iStartTime because xS starts at 0 while i starts
				// at the first hour.
				mRenderer.addXTextLabel(i, xS[i-iStartTime]);
			}
			// Zero automatic X labels, so only the hour text labels added above are drawn.
			mRenderer.setXLabels(0);
			for (int i = 0; i < xyValues.length; i++) {				
				double x = xyValues[i][0];
				double y = xyValues[i][1];
				mCurrentSeries.add(x, y);
			}
		}
	}
	
	private void iniData() {
		moreList = new ArrayList<Map<String,String>>();
		// Each entry holds only the "share_key" text. List order is the order the popup rows
		// appear in.
		Map<String, String> map=new HashMap<String, String>();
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

	private void iniData_more() {
		moreList_more = new ArrayList<Map<String, String>>();
		Map<String, String> map=new HashMap<String, String>();
		map.put("share_key", this.getResources().getString(R.string.more_income_text));
		// The map holds only Strings, so the drawable id is stored as its decimal text.
		map.put("img", String.valueOf(R.drawable.income));
		moreList_more.add(map);
		Map<String, String> map_1=new HashMap<String, String>();
		map_1.put("share_key", this.getResources().getString(R.string.more_CO2_savings_text));	
		map_1.put("img", String.valueOf(R.drawable.co2));
		moreList_more.add(map_1);
	}

	public class SideMenuOperateListOnItemClickListener implements AdapterView.OnItemClickListener{
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// Only the first row opens a screen, the settings activity. All other rows do nothing.
			switch(position){
			case 0:
				OffLineGraphActivity.this.startActivity(new Intent(OffLineGraphActivity.this,OffLineSettingActivity.class));
			default:
				break;
			}
		}

	}


}
