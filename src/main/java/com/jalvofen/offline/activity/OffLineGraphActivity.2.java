package com.jalvofen.offline.activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.jalvofen.R;
import com.jalvofen.entity.InvertorBean;
import com.jalvofen.util.GetListMax;
import com.jalvofen.util.SpliteStringByByteNum;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import org.achartengine.GraphicalView;
import org.achartengine.model.XYSeries;
import org.achartengine.renderer.XYMultipleSeriesRenderer;

/**
 * 离线图表
 */
public class OffLineGraphActivity extends OffLineCommonActivity {
    /**
     * Each map's "share_key" value is the visible text of one popup row. The click handler
     * compares it with string resources to decide which reading to plot, so these texts must equal
     * those resources exactly. Rows are looked up by list position, so this list must line up one
     * to one with the adapter's rows.
     */
    ArrayList<Map<String, String>> moreList;
    private PopupWindow pwMyPopWindow;// 弹出窗口


    /**
     * The series is cleared and refilled on each selection, and the chart view draws whatever it
     * holds at the next redraw.
     */
    private XYSeries mCurrentSeries;
    /**
     * One renderer is shared by every selection. Each branch overwrites the axis range and y
     * title, but addXTextLabel only appends. Labels from an earlier selection at the same x
     * positions are not removed by this class.
     */
    private XYMultipleSeriesRenderer mRenderer = new XYMultipleSeriesRenderer();
    private double[][] xyValues = {{0, 0}};
    private GraphicalView mChartView;
    private TextView paramText;
    private TextView powerTitle;
   
    private ListView lvPopupList;
    /**
     * This is the index of the popup row tapped most recently. It starts at 0 before any tap.
     */
    int cur_pos = 0;
    /**
     * This is the record whose fields fill the headline value. Each branch reads it first and then
     * replaces it with the last element of ivtlist when that list is not empty.
     */
    private InvertorBean currentInvter;
    /**
     * These are the history records for the chart, plotted in list order. The first and last
     * entries alone fix the hour range of the x axis, so they must be the earliest and latest
     * times.
     */
    private List<InvertorBean> ivtlist;

    private TextView value;
    private TextView danwei;
    private TextView sum;
    private TextView sn;
    private TextView t;
    private LinearLayout layout;
    /**
     * The codes are "temp", "te", "divp1", "dicp1", "aovr", "aocr", "aopr", "aof", "divpv2",
     * "dicpv2", "divpv3", "dicpv3", "aovs", "aocs", "aops", "aovt", "aoct" and "aopt", one per
     * branch of the click handler.
     */
    private String flag;



    /**
     * 初始化popup
     */
    private void iniPopupWindow() { // 初始化系统弹出框
        // 获取自定义布局文件的视图
        LayoutInflater mLayoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // This method builds the parameter picker popup. The layout is inflated with no parent, so
        // its root size attributes are not applied, which is why the width and height are set
        // explicitly at the end.
        View customView = mLayoutInflater.inflate(R.layout.task_detail_popupwindow, null, false);
        lvPopupList = (ListView) customView.findViewById(R.id.lv_popup_list);
        // A cache color hint of 0 is transparent. This keeps the list from painting a solid color
        // over the popup background while it scrolls.
        lvPopupList.setCacheColorHint(0);
        // 创建PopupWindow实例
        pwMyPopWindow = new PopupWindow(customView);
        // 使其聚集 获取焦点
        pwMyPopWindow.setFocusable(true);
        // The adapter is built on the application context. Row positions from it are used directly
        // as indexes into moreList in the click handler.
        lvPopupList.setAdapter(new MyTitlePopAdapter(getApplicationContext()));
        lvPopupList.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        // 监听每个item的点击事件  
        lvPopupList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The popup is closed first, so the chart rebuild below runs with the picker
                // already gone.
                pwMyPopWindow.dismiss();
                // The position is recorded on every tap, including taps whose label matches no
                // branch.
                cur_pos = position;
                // paramText gets the full label, while powerTitle gets a shortened form in every
                // branch except temperature.
                paramText.setText(moreList.get(position).get("share_key"));
                // The branches are tried in order, and the first string resource equal to the
                // tapped label wins. A label that matches none of them only updates paramText and
                // cur_pos, and the chart, value and unit keep their earlier contents.
                if (getString(R.string.t).equals(moreList.get(position).get("share_key"))) {
                    // The temperature title uses the full label, with no shortening and no
                    // trailing "...".
                    powerTitle.setText((moreList.get(position).get("share_key")));
                    value.setText(currentInvter.temperature);
                    danwei.setText("°C");
                    // flag holds a short code for the reading now shown. Each branch writes its
                    // own code.
                    flag = "temp";
                    // With an empty list, the title, value, unit and flag still change, but the
                    // chart, serial number and total keep what the previous selection left.
                    if (ivtlist.size() > 0) {
                        // The newest record is the last element of the list. Its serial number
                        // goes to sn, and later headline reads use it.
                        currentInvter = ivtlist.get(ivtlist.size() - 1);
                        // The total is cleared here so the energy total from a previous selection
                        // does not stay on screen. Only the energy branch fills it.
                        sum.setText("");
                        sn.setText(currentInvter.sn);
                        // data and time are parallel arrays. Index i in each comes from the same
                        // record, so xValue and yValue line up by index.
                        String[] data = new String[ivtlist.size()];
                        String[] time = new String[ivtlist.size()];
                        for (int i = 0; i < ivtlist.size(); i++) {
                            data[i] = ivtlist.get(i).getTemperature();
                            time[i] = ivtlist.get(i).getHistoryTime();
                        }
                        
                        // The series is emptied here and refilled at the end of the branch, so a
                        // parse failure in between leaves the chart with no points.
                        mCurrentSeries.clear();
                        mChartView.invalidate();
                        
                        // This local array hides the field of the same name. The field keeps its
                        // initial {{0, 0}}, and only this local copy feeds the series.
                        double[][] xyValues = new double[time.length][2];
                        double[] xValue = new double[time.length];
                        
                        for (int m = 0; m < time.length; m++) {
                            double xdata;
                            
                            // Each history time is split on ":". Only the first two parts are
                            // used, as hours plus minutes over 60, so "14:30" plots at x = 14.5,
                            // and "14:30:59" also plots at 14.5. A time with no colon throws
                            // ArrayIndexOutOfBoundsException, and non-numeric parts throw
                            // NumberFormatException.
                            String[] t = time[m].split(":");
                            double fen = Double.parseDouble(t[1]) / 60;
                            System.out.println(t[0]);
                            double shi = Double.parseDouble(t[0]);
                            xdata = (fen + shi);
                            xValue[m] = xdata;
                        }
                        
                        double[] yValue = new double[data.length];
                        
                        for (int i = 0; i < data.length; i++) {
                            // Each reading must be numeric text. An empty string throws
                            // NumberFormatException, and a null value throws NullPointerException,
                            // which leaves the series already cleared above.
                            double ydata = (double) Double.parseDouble(data[i]);
                            yValue[i] = ydata;
                        }
                        for (int j = 0; j < xValue.length; j++) {
                            xyValues[j][0] = xValue[j];
                            xyValues[j][1] = yValue[j];
                        }
                        
                        // The first record's hour is parsed as an int, so a value like "08" gives
                        // 8. A non-numeric hour throws NumberFormatException.
                        int order_start = Integer.parseInt(ivtlist.get(0).getHistoryTime().split(":")[0]);
                        // The end hour is one past the hour of the last record, so that hour is
                        // inside the axis. For example, a first record at "08:15" and a last one
                        // at "17:40" give start 8, end 18 and 10 hourly labels, "8:00" through
                        // "17:00". If all records fall in the same hour, space is 1.
                        int order_end = Integer.parseInt(ivtlist.get(ivtlist.size() - 1).getHistoryTime().split(":")[0]) + 1;
                        int space = order_end - order_start;
                        // The list must be in time order within a single day. If the last record's
                        // hour is below the first record's hour, space is negative and allocating
                        // the label array throws NegativeArraySizeException.
                        String[] xS = new String[space];
                        for (int k = 0; k < space; k++) {
                            // Labels are the hour with ":00" and no zero padding, so 8 becomes
                            // "8:00".
                            xS[k] = (order_start + k) + ":00";
                        }
                        mRenderer.setXAxisMin(order_start);
                        mRenderer.setXAxisMax(order_end);
                        mRenderer.setYAxisMin(0);
                        // The y maximum is 1.2 times the largest value, giving 20% headroom above
                        // the peak; a peak of 50 gives an axis top of 60. The minimum is fixed at
                        // 0, so negative readings fall below the visible area, and an all-zero
                        // series gives an axis range of 0 to 0.
                        mRenderer.setYAxisMax(new GetListMax().CalculationMaxOffLineTemp(ivtlist) * 1.2);
                        mRenderer.setYTitle("℃");
                        for (int l = order_start; l < order_end; l++) {
                            System.out.println(l);
                            // The index l - order_start runs from 0 to space - 1, which matches
                            // the xS array exactly. Labels are placed at whole-hour x values, the
                            // same scale as the fractional hours in xValue.
                            mRenderer.addXTextLabel(l, xS[l - order_start]);
                        }
                        // Zero automatic x labels leaves only the hour text labels added above on
                        // the axis, so numeric labels are not drawn next to them.
                        mRenderer.setXLabels(0);
                        for (int n = 0; n < xyValues.length; n++) {
                            double x = xyValues[n][0];
                            double y = xyValues[n][1];
                            // Points are added in list order, and the series draws its line in the
                            // order of these adds.
                            mCurrentSeries.add(x, y);
                        }
                    }
                } else if (getString(R.string.t_e).equals(moreList.get(position).get("share_key"))) {
                    // The label is passed to SpliteStringByByteNum with 10, and "..." is always
                    // appended by this code, whatever the length of the result.
                    SpliteStringByByteNum s = new SpliteStringByByteNum(moreList.get(position).get("share_key"), 10);
                    powerTitle.setText((s.splitIt() + "..."));
                    // A lifetime total above 10000 is shown divided by 1000 with the unit MWh, so
                    // "12500" becomes 12.5 MWh. A value of exactly 10000 stays as "10000" KWh.
                    // eTotal must be numeric text, or the parse throws.
                    if (Double.parseDouble(currentInvter.eTotal) > 10000) {
                        value.setText(((Double.parseDouble(currentInvter.eTotal) / 1000) + ""));
                        danwei.setText("MWh");
                    } else {
                        value.setText(currentInvter.eTotal);
                        danwei.setText("KWh");
                    }
                    flag = "te";
                    if (ivtlist.size() > 0) {
                        currentInvter = ivtlist.get(ivtlist.size() - 1);
                        // The total line always shows the latest record's raw value in KWh, even
                        // when the headline above switched to MWh.
                        sum.setText("∑:" + currentInvter.eTotal + "KWh");
                        sn.setText(currentInvter.sn);
                        String[] data = new String[ivtlist.size()];
                        String[] time = new String[ivtlist.size()];
                        for (int i = 0; i < ivtlist.size(); i++) {
                            // Energy points are plotted unscaled in KWh, matching the y title set
                            // below, whatever unit the headline uses.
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
                            double ydata = (double) Double.parseDouble(data[i]);
                            yValue[i] = ydata;
                        }
                        for (int j = 0; j < xValue.length; j++) {
                            xyValues[j][0] = xValue[j];
                            xyValues[j][1] = yValue[j];
                        }
                        
                        // Clearing comes after the arrays are built in this branch and before them
                        // in the others. The order has no effect, because the arrays are local and
                        // nothing reads the series between the two steps.
                        mCurrentSeries.clear();
                        mChartView.invalidate();
                        
                        int order_start = Integer.parseInt(ivtlist.get(0).getHistoryTime().split(":")[0]);
                        int order_end = Integer.parseInt(ivtlist.get(ivtlist.size() - 1).getHistoryTime().split(":")[0]) + 1;
                        int space = order_end - order_start;
                        String[] xS = new String[space];
                        for (int k2 = 0; k2 < space; k2++) {
                            xS[k2] = (order_start + k2) + ":00";
                        }
                        mRenderer.setXAxisMin(order_start);
                        mRenderer.setXAxisMax(order_end);
                        mRenderer.setYAxisMin(0);
                        mRenderer.setYAxisMax(new GetListMax().CalculationMaxOffLineEtotal(ivtlist) * 1.2);
                        mRenderer.setYTitle("KWh");
                        for (int l2 = order_start; l2 < order_end; l2++) {
                            System.out.println(l2);
                            mRenderer.addXTextLabel(l2, xS[l2 - order_start]);
                        }
                        mRenderer.setXLabels(0);
                        for (int i2 = 0; i2 < xyValues.length; i2++) {
                            double x = xyValues[i2][0];
                            double y = xyValues[i2][1];
                            mCurrentSeries.add(x, y);
                        }
                    }
                }
                
                else if (getString(R.string.chart_first_title).equals(moreList.get(position).get("share_key"))) {
                    SpliteStringByByteNum s = new SpliteStringByByteNum(moreList.get(position).get("share_key"), 10);
                    powerTitle.setText((s.splitIt() + "..."));
                    // The headline shows vPv1 of the record held before this tap, with the unit V.
                    value.setText(currentInvter.vPv1);
                    danwei.setText("V");
                    flag = "divp1";
                    if (ivtlist.size() > 0) {
                        currentInvter = ivtlist.get(ivtlist.size() - 1);
                        sum.setText("");
                        sn.setText(currentInvter.sn);
                        String[] data = new String[ivtlist.size()];
                        String[] time = new String[ivtlist.size()];
                        for (int i = 0; i < ivtlist.size(); i++) {
                            // Chart values come from vPv1 of every record, plotted as read.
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
                            double ydata = (double) Double.parseDouble(data[i]);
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
                        // The axis top comes from the vPv1 maximum with 20% headroom, matching the
                        // plotted field.
                        mRenderer.setYAxisMax(new GetListMax().CalculationMaxOffLineVpv1(ivtlist) * 1.2);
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
                    // The headline shows iPv1 in A, read before currentInvter moves to the latest
                    // record.
                    value.setText(currentInvter.iPv1);
                    danwei.setText("A");
                    flag="dicp1";
                    if (ivtlist.size() > 0) {
                        currentInvter = ivtlist.get(ivtlist.size() - 1);
                        sum.setText("");
                        sn.setText(currentInvter.sn);
                        String[] data = new String[ivtlist.size()];
                        String[] time = new String[ivtlist.size()];
                        for (int i = 0; i < ivtlist.size(); i++) {
                            // Chart values come from iPv1, unscaled.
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
                            double ydata = (double) Double.parseDouble(data[i]);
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
                    // The headline shows vac1 in V.
                    value.setText(currentInvter.vac1);
                    danwei.setText("V");
                    flag="aovr";
                    if (ivtlist.size() > 0) {
                        currentInvter = ivtlist.get(ivtlist.size() - 1);
                        sum.setText("");
                        sn.setText(currentInvter.sn);
                        String[] data = new String[ivtlist.size()];
                        String[] time = new String[ivtlist.size()];
                        for (int i = 0; i < ivtlist.size(); i++) {
                            // Chart values come from vac1, unscaled, with V as the y title.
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
                            double ydata = (double) Double.parseDouble(data[i]);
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
                    // The headline shows iac1 in A.
                    value.setText(currentInvter.iac1);
                    danwei.setText("A");
                    flag="aocr";
                    if (ivtlist.size() > 0) {
                        currentInvter = ivtlist.get(ivtlist.size() - 1);
                        sum.setText("");
                        sn.setText(currentInvter.sn);
                        String[] data = new String[ivtlist.size()];
                        String[] time = new String[ivtlist.size()];
                        for (int i = 0; i < ivtlist.size(); i++) {
                            // Chart values come from iac1, plotted as read.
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
                            double ydata = (double) Double.parseDouble(data[i]);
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
                    // The power headline divides pac1 by 1000 to show it in KW. For example,
                    // "3600" displays as 3.6.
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
                            // Power samples are divided by 1000 to match the KW unit, so "2500"
                            // plots as 2.5. The result is turned back into text and parsed again
                            // in the loop below.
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
                            double ydata = (double) Double.parseDouble(data[i]);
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
                        // The points were scaled down by 1000 above. This maximum must be on that
                        // same KW scale, or the curve will not fit the 0 to max range.
                        mRenderer.setYAxisMax(new GetListMax().CalculationMaxOffLinePac1(ivtlist) * 1.2);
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
                    // The headline shows fac with the unit text "HZ", the same text used for the y
                    // title.
                    value.setText(currentInvter.fac);
                    danwei.setText("HZ");
                    flag="aof";
                    if (ivtlist.size() > 0) {
                        currentInvter = ivtlist.get(ivtlist.size() - 1);
                        sum.setText("");
                        sn.setText(currentInvter.sn);
                        String[] data = new String[ivtlist.size()];
                        String[] time = new String[ivtlist.size()];
                        for (int i = 0; i < ivtlist.size(); i++) {
                            // Chart values come from fac, unscaled.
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
                            double ydata = (double) Double.parseDouble(data[i]);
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
                    // The headline shows vPv2 in V.
                    value.setText(currentInvter.vPv2);
                    danwei.setText("V");
                    flag="divpv2";
                    if (ivtlist.size() > 0) {
                        currentInvter = ivtlist.get(ivtlist.size() - 1);
                        sum.setText("");
                        sn.setText(currentInvter.sn);
                        String[] data = new String[ivtlist.size()];
                        String[] time = new String[ivtlist.size()];
                        for (int i = 0; i < ivtlist.size(); i++) {
                            // Chart values come from vPv2, unscaled.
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
                            double ydata = (double) Double.parseDouble(data[i]);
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
                    // The headline shows iPv2 in A.
                    value.setText(currentInvter.iPv2);
                    danwei.setText("A");
                    flag="dicpv2";
                    if (ivtlist.size() > 0) {
                        currentInvter = ivtlist.get(ivtlist.size() - 1);
                        sum.setText("");
                        sn.setText(currentInvter.sn);
                        String[] data = new String[ivtlist.size()];
                        String[] time = new String[ivtlist.size()];
                        for (int i = 0; i < ivtlist.size(); i++) {
                            // Chart values come from iPv2, unscaled.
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
                            double ydata = (double) Double.parseDouble(data[i]);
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
                    // The headline shows vPv3 in V.
                    value.setText(currentInvter.vPv3);
                    danwei.setText("V");
                    flag="divpv3";
                    if (ivtlist.size() > 0) {
                        currentInvter = ivtlist.get(ivtlist.size() - 1);
                        sum.setText("");
                        sn.setText(currentInvter.sn);
                        String[] data = new String[ivtlist.size()];
                        String[] time = new String[ivtlist.size()];
                        for (int i = 0; i < ivtlist.size(); i++) {
                            // Chart values come from vPv3, unscaled.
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
                            double ydata = (double) Double.parseDouble(data[i]);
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
                    // The headline shows iPv3 in A.
                    value.setText(currentInvter.iPv3);
                    danwei.setText("A");
                    flag="dicpv3";
                    if (ivtlist.size() > 0) {
                        currentInvter = ivtlist.get(ivtlist.size() - 1);
                        sum.setText("");
                        sn.setText(currentInvter.sn);
                        String[] data = new String[ivtlist.size()];
                        String[] time = new String[ivtlist.size()];
                        for (int i = 0; i < ivtlist.size(); i++) {
                            // Chart values come from iPv3, unscaled.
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
                            double ydata = (double) Double.parseDouble(data[i]);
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
                    // The headline shows vac2 in V.
                    value.setText(currentInvter.vac2);
                    danwei.setText("V");
                    flag="aovs";
                    if (ivtlist.size() > 0) {
                        currentInvter = ivtlist.get(ivtlist.size() - 1);
                        sum.setText("");
                        sn.setText(currentInvter.sn);
                        String[] data = new String[ivtlist.size()];
                        String[] time = new String[ivtlist.size()];
                        for (int i = 0; i < ivtlist.size(); i++) {
                            // Chart values come from vac2, unscaled.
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
                            double ydata = (double) Double.parseDouble(data[i]);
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
                    // The headline shows iac2 in A.
                    value.setText(currentInvter.iac2);
                    danwei.setText("A");
                    flag="aocs";
                    if (ivtlist.size() > 0) {
                        currentInvter = ivtlist.get(ivtlist.size() - 1);
                        sum.setText("");
                        sn.setText(currentInvter.sn);
                        String[] data = new String[ivtlist.size()];
                        String[] time = new String[ivtlist.size()];
                        for (int i = 0; i < ivtlist.size(); i++) {
                            // Chart values come from iac2, unscaled.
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
                            double ydata = (double) Double.parseDouble(data[i]);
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
                    // This has the same W to KW scaling as the first power branch, applied to
                    // pac2.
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
                            // pac2 samples are divided by 1000 so the chart unit matches the KW y
                            // title.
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
                            double ydata = (double) Double.parseDouble(data[i]);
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
                    // The headline shows vac3 in V.
                    value.setText(currentInvter.vac3);
                    danwei.setText("V");
                    flag="aovt";
                    if (ivtlist.size() > 0) {
                        currentInvter = ivtlist.get(ivtlist.size() - 1);
                        sum.setText("");
                        sn.setText(currentInvter.sn);
                        String[] data = new String[ivtlist.size()];
                        String[] time = new String[ivtlist.size()];
                        for (int i = 0; i < ivtlist.size(); i++) {
                            // Chart values come from vac3, unscaled.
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
                            double ydata = (double) Double.parseDouble(data[i]);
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
                    // The headline shows iac3 in A.
                    value.setText(currentInvter.iac3);
                    danwei.setText("A");
                    flag="aoct";
                    if (ivtlist.size() > 0) {
                        currentInvter = ivtlist.get(ivtlist.size() - 1);
                        sum.setText("");
                        sn.setText(currentInvter.sn);
                        String[] data = new String[ivtlist.size()];
                        String[] time = new String[ivtlist.size()];
                        for (int i = 0; i < ivtlist.size(); i++) {
                            // Chart values come from iac3, unscaled.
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
                            double ydata = (double) Double.parseDouble(data[i]);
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
                    // This has the same W to KW scaling, applied to pac3. A non-numeric pac3
                    // throws before any view below changes.
                    value.setText((Double.parseDouble(currentInvter.pac3) / 1000) + ""); 
                    danwei.setText("KW");
                    flag="aopt";
                    if (ivtlist.size() > 0) {
                        currentInvter = ivtlist.get(ivtlist.size() - 1);
                        sum.setText("");
                        sn.setText(currentInvter.sn);
                        String[] data = new String[ivtlist.size()];
                        String[] time = new String[ivtlist.size()];
                        for (int i = 0; i < ivtlist.size(); i++) {
                            // pac3 samples are divided by 1000 so the chart unit matches the KW y
                            // title.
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
                            double ydata = (double) Double.parseDouble(data[i]);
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
        // PopupWindow sizes are in pixels, not density-independent units, so the popup's physical
        // size changes with screen density.
        pwMyPopWindow.setHeight(400);
        // 背景图片
        pwMyPopWindow.setBackgroundDrawable(getResources().getDrawable(R.drawable.enery_title_pop_up_window_background));
        // Outside touches close the popup. This depends on the background drawable set on the line
        // above, because on older Android versions a PopupWindow without a background ignores
        // outside touches and the back key.
        pwMyPopWindow.setOutsideTouchable(true);
    }

}
