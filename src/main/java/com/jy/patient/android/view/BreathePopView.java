/*
 * Shows a popup for one device, looked up by its address, with the current breathing rate, a
 * rotating list of stored rate warnings and a line chart of stored rates. The constructor reads
 * the screen size, builds the window and its views in initPopupView (which loads the warnings only
 * once), then draws today's hourly chart through switchData("2"). Each tab click goes through
 * switchData, which sets typeSelect and the tab highlight and runs getNowDayAllList,
 * getNowWeekData or getCostomTimeData. Each loader reduces the database rows to one rate string
 * per slot ("0" when a slot has none), calls initLineChat to set axes, label formatter and marker
 * for that range, then initLineChatData to plot the values. typeSelect, coustomTimelist and
 * deviceAddress are shared with the marker click, which opens the detail screen for the tapped
 * point, while showPop, dismiss and backgroundAlpha control visibility and the dimming of the host
 * activity.
 */
package com.jy.patient.android.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.calendar.calendarview.Calendar;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.ValueFormatter;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting.utils.Utils;
import com.jy.patient.android.R;
import com.jy.patient.android.utils.AntiShake;
import com.jy.patient.android.utils.DateTimeUtil;
import com.jy.patient.bluetooth.activity.BreatheDetailsAct;
import com.jy.patient.bluetooth.adapter.PopupBlTDeviceAdapter;
import com.jy.patient.bluetooth.view.CoustomView;
import com.jy.patient.bluetooth.view.MyChart;
import com.jy.patient.bluetooth.view.MyMarkerView;
import com.jy.patient.bluetooth.view.PopubCalenderView;
import com.jy.patient.greendao.sqlcontrol.DbUtil;
import com.jy.patient.greendao.sqlcontrol.DeviceDataHelper;
import com.jy.patient.greendaoEntity.DeviceHistoryDataTable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class BreathePopView {
    /**
     * Minimum gap in milliseconds that isFastClick requires between two accepted calls.
     */
    private static final int MIN_CLICK_DELAY_TIME = 1000;
    /**
     * Static, so every instance shares it and a tap in one popup counts against another; it starts
     * at 0, so the first call always passes.
     */
    private static long lastClickTime;
    public Context context;
    public IDoAction doAction;
    private CoustomView cousId;
    private ViewFlipper filpper;
    private TextView yesterDayTV, nowDay_tv, nowWeek_tv, costorm_tv, breatheFrequencyTv;

    public PopupWindow popupWindow;
    public int width, height;
    /**
     * Hour keys for the daily map and x labels for the hourly chart; the array index equals the x
     * value of the point.
     */
    String[] dayTime = {"00", "01", "02", "03", "04", "05", "06", "07", "08", "09", "10", "11", "12", "13", "14", "15", "16", "17", "18", "19", "20", "21", "22", "23"};
    /**
     * Slot keys in chart order; getNowWeekData matches them against real weekdays, while
     * getCostomTimeData uses them only as names for the first to seventh chosen day.
     */
    String[] weekTime = {"星期一", "星期二", "星期三", "星期四", "星期五", "星期六", "星期日"};
    public MyChart lineChart;
    private PopupBlTDeviceAdapter adapter;
    private RecyclerView pop_myDevice_ryl;
    private DeviceDataHelper deviceDataHelper;
    private String deviceAddress;//以设备地址为依据查询
    /**
     * X labels for the weekly chart, replaced in initPopupView by DateTimeUtil.getTimeInterval()
     * and read by the "2" formatter.
     */
    private List<String> weekList = new ArrayList<>();
    private String respiratoryRate;
    private List<DeviceHistoryDataTable> Warning;
    /**
     * "1" yesterday, "2" today, "3" this week, "4" custom range; it is still null when
     * setScrollViews queries warnings, since switchData first runs after initPopupView.
     */
    private String typeSelect;
    private String deviceType;
    /**
     * Last confirmed seven-day custom selection, empty until one is made; it keeps its value when
     * another tab is chosen later.
     */
    private List<Calendar> coustomTimelist = new ArrayList<>();


    public interface IDoAction {


        void onLeftBtn(String name);

        void onRightBtn(String name);
    }

    /**
     * The Activity supplies the window manager here and is later cast back to Activity in
     * backgroundAlpha. respiratoryRate must be an integer string, because initPopupView passes it
     * to Integer.parseInt. initPopupView has to run before switchData, which uses the tab views it
     * looks up.
     */
    public BreathePopView(Activity context, String deviceAddress, String respiratoryRate, String deviceType, IDoAction action) {
        this.context = context;
        doAction = action;
        this.deviceType = deviceType;
        this.deviceAddress = deviceAddress;
        this.respiratoryRate = respiratoryRate;
        deviceDataHelper = DbUtil.getBltDataHelper();
        //以下的代码都是用来获取手机的尺寸
        DisplayMetrics displayMetrics = new DisplayMetrics();
        WindowManager windowManager = context.getWindowManager();
        windowManager.getDefaultDisplay().getMetrics(displayMetrics);
        // Kept as the popup width in initPopupView, so the window spans the full screen width.
        width = displayMetrics.widthPixels; // 获取宽度
        height = displayMetrics.heightPixels; // 获取高度
        initPopupView();
        switchData("2");
    }

    /**
     * 避免重复点击
     */
    public static boolean isFastClick() {
        // Example: with calls at 10000, 10500 and 11200 ms (lastClickTime starting at 0), the
        // first passes since the gap is at least 1000, the second fails (gap 500), and the third
        // fails too (gap 700), because lastClickTime moved to 10500 on the rejected call.
        long time = System.currentTimeMillis();
        //距上次点击不少于最小间隔时返回true
        boolean flag = (time - lastClickTime >= MIN_CLICK_DELAY_TIME);
        // Updated on every call, accepted or not, so steady tapping under one second apart keeps
        // being rejected.
        lastClickTime = time;
        return flag;
    }

    /**
     * Inflates popup_breathe, wires its views and tab clicks, fills the gauge and rate text, then
     * loads weekList and the warning flipper; the chart itself is filled later by switchData.
     */
    private void initPopupView() {
        View decorView = LayoutInflater.from(context).inflate(R.layout.popup_breathe, null);
        popupWindow = new PopupWindow(decorView, width, ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setBackgroundDrawable(new ColorDrawable(0x00000000));
        popupWindow.setAnimationStyle(R.style.AnimBottom);
        popupWindow.setBackgroundDrawable(BitmapDrawable.createFromPath(null));
        lineChart = decorView.findViewById(R.id.lineChart);
        cousId = decorView.findViewById(R.id.cousId);
        filpper = decorView.findViewById(R.id.filpper);
        yesterDayTV = decorView.findViewById(R.id.yesterDayTV);
        nowDay_tv = decorView.findViewById(R.id.nowDay_tv);
        nowWeek_tv = decorView.findViewById(R.id.nowWeek_tv);
        costorm_tv = decorView.findViewById(R.id.costorm_tv);
        breatheFrequencyTv = decorView.findViewById(R.id.breatheFrequencyTv);
        // Integer.parseInt accepts "18" but throws NumberFormatException on "18.5" or an empty
        // string, so the rate must arrive as a whole number.
        cousId.setData(30, 90, 120, Integer.parseInt(respiratoryRate));
        breatheFrequencyTv.setText(String.format("呼吸次数：%1$s次/分钟", respiratoryRate));
        //添加pop窗口关闭事件，窗口关闭时透明度值变为1
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                backgroundAlpha(1f);
            }
        });
        // Overridden to false when showPop runs.
        popupWindow.setOutsideTouchable(true);
        //拦截外部触摸事件
        popupWindow.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
                    // and we consume the event

                    return true;
                }
                return false;
            }
        });

        // Each tab ignores the click when AntiShake.check reports a repeat for that view id.
        yesterDayTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (AntiShake.check(v.getId())) {
                    return;
                }
                switchData("1");
            }
        });
        nowDay_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (AntiShake.check(v.getId())) {
                    return;
                }
                switchData("2");
            }
        });
        nowWeek_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (AntiShake.check(v.getId())) {
                    return;
                }
                switchData("3");
            }
        });
        costorm_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (AntiShake.check(v.getId())) {
                    return;
                }
                // The custom tab is also gated by isFastClick, so a second tap within a second
                // does not open a second calendar popup.
                if (isFastClick()) {
                    switchData("4");
                }
            }
        });
        // Loaded before any chart is drawn, because the weekly label formatter reads this list
        // whenever the axis is rendered.
        weekList = DateTimeUtil.getTimeInterval();
        setScrollViews();
    }

    /**
     * 装载警告信息
     */
    private void setScrollViews() {
        // Queries by device address, current typeSelect and custom list. A null result leaves the
        // flipper empty and not started; an empty list still starts flipping with no children.
        Warning = deviceDataHelper.getBreatheList(deviceAddress, typeSelect, coustomTimelist);
        if (null == Warning) return;
        for (int i = 0; i < Warning.size(); i++) {
            View view = LayoutInflater.from(context).inflate(R.layout.blt_vilpper, null);
            TextView bludOxygen_tv = view.findViewById(R.id.breathe_tv), airQuality_tv = view.findViewById(R.id.airQuality_tv);
            // The default also covers state "2" and any state other than "3", so only "3" shows
            // the second wording.
            String state = "过速";
            String timeStr = DateTimeUtil.timeToString(Warning.get(i).getLongTime(), "yyyy年MM月dd日 HH时mm分ss秒");
            if ("2".equals(Warning.get(i).getRespiratoryState())) {
                state = "过速";
            } else if ("3".equals(Warning.get(i).getRespiratoryState())) {
                state = "过缓";
            }
            String cousWarning = String.format("您的呼吸次数在%1$s时出现%2$s状态", timeStr, state);
            SpannableString spannableString = new SpannableString(cousWarning);
            // Colours exactly the formatted time: "在" is at index 6, so the span starts at 7, and
            // indexOf("出") - 1 points at the "时" right after the time, which the exclusive end
            // leaves uncoloured. Neither character occurs inside the time pattern, so both lookups
            // find the template's own.
            spannableString.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, R.color.zhibo)), cousWarning.indexOf("在") + 1, cousWarning.indexOf("出") - 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            bludOxygen_tv.setText(spannableString);
            // The second line's text depends only on deviceType, not on the warning record.
            if ("迷你版".equals(deviceType)) {
                airQuality_tv.setText("您的体温在23时50分41秒时达到36.9℃！");
            } else {
                airQuality_tv.setText("您的空气质量在23时50分41秒时达到79！");
            }

            // Views are only appended; setScrollViews runs once per instance, so the flipper is
            // never refilled when the tab changes.
            filpper.addView(view);
        }
        //开始动画播放
        filpper.startFlipping();
        filpper.setInAnimation(context, R.anim.new_in);
        filpper.setOutAnimation(context, R.anim.new_out);
        filpper.setAutoStart(true);
        // Advances to the next warning every 3000 ms.
        filpper.setFlipInterval(3000);  // 间隔3s
    }

    /**
     * Tabs "1" to "3" reload the chart at once; "4" only opens the calendar popup, and nothing
     * changes until it reports a valid selection.
     */
    private void switchData(String tyepSelect) {
        // Stored before any data is loaded; the marker click later sends this value. The custom
        // tab stores it only once seven days are confirmed.
        if (!"4".equals(tyepSelect)) {
            this.typeSelect = tyepSelect;
            yesterDayTV.setSelected(false);
            nowDay_tv.setSelected(false);
            nowWeek_tv.setSelected(false);
            costorm_tv.setSelected(false);
        }
        switch (tyepSelect) {
            case "1":
                yesterDayTV.setSelected(true);
                getNowDayAllList("1");
                break;
            case "2":
                nowDay_tv.setSelected(true);
                getNowDayAllList("2");
                break;
            case "3":
                nowWeek_tv.setSelected(true);
                getNowWeekData();
                break;
            case "4":
                // The calendar receives the previous custom selection.
                new PopubCalenderView(context, coustomTimelist, new PopubCalenderView.IDoAction() {
                    @Override
                    public void selectTimeSuccess(List<Calendar> selectList) {
                        // A selection of any size other than seven days is ignored, leaving the
                        // tab highlight, typeSelect and chart as they were.
                        if (selectList == null || selectList.size() != 7) return;
                        typeSelect = "4";
                        yesterDayTV.setSelected(false);
                        nowDay_tv.setSelected(false);
                        nowWeek_tv.setSelected(false);
                        costorm_tv.setSelected(true);
                        coustomTimelist = selectList;
                        getCostomTimeData(coustomTimelist);
                    }

                    @Override
                    public void onPopDismiss() {
                        // Puts back the half-transparent window background this popup uses while
                        // shown, once the calendar popup closes.
                        backgroundAlpha(0.5f);
                    }
                }).showPop(new TextView(context));
                break;
        }

    }

    /**
     * 根据设备地址查询数据库本周一到周日的呼吸次数
     */
    private void getNowWeekData() {
        // Because rows are sorted from highest to lowest rate, the first value kept per weekday is
        // that day's maximum. Example: Monday rows 18, 22 and 20 sort to 22, 20, 18, so Monday
        // plots 22. A null rate throws NullPointerException and a non-numeric one throws
        // NumberFormatException during the sort.
        List<String> list = new ArrayList<>();
        List<DeviceHistoryDataTable> list1 = deviceDataHelper.getNowWeekData(deviceAddress);
        // Same descending sort by the rate's numeric value as the daily view; only the first
        // record met for each weekday is kept.
        Collections.sort(list1, (o1, o2) -> Double.compare(Double.valueOf(o2.getRespiratoryRate()), Double.valueOf(o1.getRespiratoryRate())));
        HashMap map = new HashMap();
        for (int i = 0; i < list1.size(); i++) {
            DeviceHistoryDataTable deviceHistoryDataTable = list1.get(i);
            // getWhatDay turns the record's time into a weekday name; any result outside these
            // seven names is skipped.
            switch (DateTimeUtil.getWhatDay(deviceHistoryDataTable.getLongTime())) {

                case "星期一":
                    if (null == map.get("星期一")) {
                        map.put("星期一", deviceHistoryDataTable.getRespiratoryRate());
                    }
                    break;
                case "星期二":
                    if (null == map.get("星期二")) {
                        map.put("星期二", deviceHistoryDataTable.getRespiratoryRate());
                    }
                    break;
                case "星期三":
                    if (null == map.get("星期三")) {
                        map.put("星期三", deviceHistoryDataTable.getRespiratoryRate());
                    }
                    break;
                case "星期四":
                    if (null == map.get("星期四")) {
                        map.put("星期四", deviceHistoryDataTable.getRespiratoryRate());
                    }
                    break;
                case "星期五":
                    if (null == map.get("星期五")) {
                        map.put("星期五", deviceHistoryDataTable.getRespiratoryRate());
                    }
                    break;
                case "星期六":
                    if (null == map.get("星期六")) {
                        map.put("星期六", deviceHistoryDataTable.getRespiratoryRate());
                    }
                    break;
                case "星期日":
                    if (null == map.get("星期日")) {
                        map.put("星期日", deviceHistoryDataTable.getRespiratoryRate());
                    }
                    break;
            }
        }
        // Builds the seven values Monday first, so x = 0 is Monday; a weekday with no record plots
        // as "0".
        for (int i = 0; i < weekTime.length; i++) {
            String value = "0";
            if (null != map.get(weekTime[i])) {
                value = (String) map.get(weekTime[i]);
            }
            list.add(value);
        }
        // Type "2" picks the weekList label formatter.
        initLineChat("2");
        initLineChatData(list);


    }

    /**
     * Resets legend, touch rules, marker, axes and viewport before each redraw; chooseType "1"
     * gives hour labels, "2" weekList labels, and anything else month/day labels from
     * coustomTimelist.
     */
    private void initLineChat(String chooseType) {
        Description description = new Description();
        description.setText("");
        description.setTextColor(Color.RED);
        description.setTextSize(20);
        lineChart.getLegend().setEnabled(false);
        //设置图表的描述
        lineChart.setDescription(description);
        lineChart.setNoDataText("没有数据熬");  //没有数据时显示的文字
        lineChart.setNoDataTextColor(Color.BLUE);  //没有数据时显示文字的颜色
        lineChart.setDrawGridBackground(false);  //不绘制chart 绘图区后面的背景矩形
        lineChart.setDrawBorders(false);  //禁止绘制图表边框的线
        //图表其他属性设置
        //设置支持拖拽
        lineChart.setTouchEnabled(true);
        lineChart.setDragEnabled(true);
        lineChart.setScaleEnabled(false);//禁止在XY轴同时缩放
        lineChart.setScaleXEnabled(false);//禁止x轴缩放
        lineChart.setScaleYEnabled(false);//禁止y轴缩放
        //禁止通过双击屏幕放大图表
        lineChart.setDoubleTapToZoomEnabled(false);
        // A new marker with a new click callback replaces the previous one on every call.
        MyMarkerView mv = new MyMarkerView(context, R.layout.custom_marker_view, "1");
        mv.setChartView(lineChart); // For bounds control
        lineChart.setMarker(mv); // Set the marker to the chart
        //设置标记的点击事件
        mv.setCb(new MyMarkerView.MarkerViewClickCB() {
            @Override
            public void onMarkerViewClick(int index) {
                Intent intent = new Intent(context, BreatheDetailsAct.class);
                // The date is attached only when a seven-day custom list exists and the index fits
                // it; since the list outlives tab switches, this also happens on other tabs after
                // a custom range was once chosen, with selectType sent alongside.
                if (coustomTimelist.size() == 7 && index < coustomTimelist.size()) {
                    intent.putExtra("CoustomTime", coustomTimelist.get(index).getTimeInMillis());
                }
                // The tapped point's x index is sent as a string, e.g. the 14:00 point on the
                // hourly chart sends "14".
                intent.putExtra("DetailData", index + "");
                intent.putExtra("selectType", typeSelect);
                intent.putExtra("DeviceAddress", deviceAddress);
                context.startActivity(intent);
            }
        });
        //设置X轴属性
        XAxis xAxis = lineChart.getXAxis();
        xAxis.setEnabled(true);
        xAxis.setDrawAxisLine(false);
        xAxis.setDrawGridLines(false);
        xAxis.setDrawLabels(true);//是否绘制标签
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);//设置X轴标签显示位置
        xAxis.setGranularity(1f);//设置最小间隔，防止当放大时出现重复标签
        xAxis.enableGridDashedLine(10f, 10f, 0f);
        xAxis.setAvoidFirstLastClipping(true);
        if ("1".equals(chooseType)) {

            xAxis.setValueFormatter(new ValueFormatter() {
                @Override
                public String getFormattedValue(float value) {
                    // Indexes dayTime with no range check, so it relies on x staying within 0 to
                    // 23, the range getNowDayAllList produces.
                    return dayTime[(int) value];
                }
            });
        } else if ("2".equals(chooseType)) {
            xAxis.setValueFormatter(new ValueFormatter() {
                @Override
                    /**
                 * weekList为每次传进来的七天日期的值
                 */
                public String getFormattedValue(float value) {
                    int xAis = (int) value;
                    // Values outside the seven labels get an empty label instead of an exception.
                    if (xAis < 0 || xAis >= weekList.size()) {
                        return "";
                    } else {
                        return weekList.get(xAis);
                    }
                }
            });
        } else {
            xAxis.setValueFormatter(new ValueFormatter() {
                @Override
                public String getFormattedValue(float value) {
                    int xAis = (int) value;
                    if (xAis < 0 || xAis >= coustomTimelist.size()) {
                        return "";
                    } else {
                        // Label is the chosen Calendar's month and day joined by "/".
                        return coustomTimelist.get(xAis).getMonth() + "/" + coustomTimelist.get(xAis).getDay();
                    }
                }
            });
        }


        YAxis rightAxis = lineChart.getAxisRight();
        //设置图表右边的y轴禁用
        rightAxis.setEnabled(false);
        YAxis leftAxis = lineChart.getAxisLeft();
        leftAxis.setEnabled(true);
        leftAxis.setGridLineWidth(0.5f);
        leftAxis.setGridColor(Color.parseColor("#EFEFEF"));
        leftAxis.enableGridDashedLine(10f, 0f, 0f);
        leftAxis.setAxisLineColor(Color.TRANSPARENT);
        leftAxis.setDrawAxisLine(false);
        leftAxis.setDrawZeroLine(true);
        leftAxis.setZeroLineColor(Color.parseColor("#CCCCCC"));
        // Fixes the y minimum at 0, so slots filled with "0" sit on the zero line.
        leftAxis.setStartAtZero(true);
        Matrix matrix = new Matrix();
        // Stretches the x axis 3.5 times; with user scaling off, dragging is the only way to move.
        // Example: the hourly chart spans x 0 to 23, so about 23 / 3.5 ≈ 6.6 hours fit on screen.
        // A new matrix is built on each call, so the stretch is reset each time rather than
        // compounded.
        matrix.postScale(3.5f, 1f);
        lineChart.getViewPortHandler().refresh(matrix, lineChart, false);
        // A 10 ms x animation, which also redraws the chart after initLineChatData swaps the
        // values.
        lineChart.animateX(10);

    }

    /**
     * 查询当天或昨天24小时每小时的呼吸次数
     */
    private void getNowDayAllList(String type) {
        // Builds 24 hourly values from today's rows ("2") or yesterday's (any other type), keeping
        // the highest rate per hour through the descending sort and first-wins map.
        List<String> list = new ArrayList<>();
        List<DeviceHistoryDataTable> list1;
        if ("2".equals(type)) {
            list1 = deviceDataHelper.getNowdaysList(deviceAddress);
        } else {
            list1 = deviceDataHelper.getYestorDayData(deviceAddress);
        }

        HashMap map = new HashMap();
        // Sorts descending by the rate's numeric value. The map keeps only the first record seen
        // per hour, so this order decides which rate is shown; a record with a null rate throws
        // here.
        Collections.sort(list1, (o1, o2) -> Double.compare(Double.valueOf(o2.getRespiratoryRate()), Double.valueOf(o1.getRespiratoryRate())));

        for (int i = 0; i < list1.size(); i++) {
            DeviceHistoryDataTable deviceHistoryDataTable = list1.get(i);
            // getTime yields the hour without a leading zero ("0" to "23"), mapped here to the
            // padded key; any other value is skipped.
            switch (deviceHistoryDataTable.getTime()) {
                case "0":
                    if (null == map.get("00")) {
                        map.put("00", deviceHistoryDataTable.getRespiratoryRate());
                    }

                    break;
                case "1":
                    if (null == map.get("01")) {
                        map.put("01", deviceHistoryDataTable.getRespiratoryRate());
                    }

                    break;
                case "2":
                    if (null == map.get("02")) {
                        map.put("02", deviceHistoryDataTable.getRespiratoryRate());
                    }
                    break;
                case "3":
                    if (null == map.get("03")) {
                        map.put("03", deviceHistoryDataTable.getRespiratoryRate());
                    }
                    break;
                case "4":
                    if (null == map.get("04")) {
                        map.put("04", deviceHistoryDataTable.getRespiratoryRate());
                    }
                    break;
                case "5":
                    if (null == map.get("05")) {
                        map.put("05", deviceHistoryDataTable.getRespiratoryRate());
                    }
                    break;
                case "6":
                    if (null == map.get("06")) {
                        map.put("06", deviceHistoryDataTable.getRespiratoryRate());
                    }
                    break;
                case "7":
                    if (null == map.get("07")) {
                        map.put("07", deviceHistoryDataTable.getRespiratoryRate());
                    }
                    break;
                case "8":
                    if (null == map.get("08")) {
                        map.put("08", deviceHistoryDataTable.getRespiratoryRate());
                    }
                    break;
                case "9":
                    if (null == map.get("09")) {
                        map.put("09", deviceHistoryDataTable.getRespiratoryRate());
                    }
                    break;
                case "10":
                    if (null == map.get("10")) {
                        map.put("10", deviceHistoryDataTable.getRespiratoryRate());
                    }
                    break;
                case "11":
                    if (null == map.get("11")) {
                        map.put("11", deviceHistoryDataTable.getRespiratoryRate());
                    }
                    break;
                case "12":
                    if (null == map.get("12")) {
                        map.put("12", deviceHistoryDataTable.getRespiratoryRate());
                    }
                    break;
                case "13":
                    if (null == map.get("13")) {
                        map.put("13", deviceHistoryDataTable.getRespiratoryRate());
                    }
                    break;
                case "14":
                    if (null == map.get("14")) {
                        map.put("14", deviceHistoryDataTable.getRespiratoryRate());
                    }
                    break;
                case "15":
                    if (null == map.get("15")) {
                        map.put("15", deviceHistoryDataTable.getRespiratoryRate());
                    }
                    break;
                case "16":
                    if (null == map.get("16")) {
                        map.put("16", deviceHistoryDataTable.getRespiratoryRate());
                    }
                    break;
                case "17":
                    if (null == map.get("17")) {
                        map.put("17", deviceHistoryDataTable.getRespiratoryRate());
                    }
                    break;
                case "18":
                    if (null == map.get("18")) {
                        map.put("18", deviceHistoryDataTable.getRespiratoryRate());
                    }
                    break;
                case "19":
                    if (null == map.get("19")) {
                        map.put("19", deviceHistoryDataTable.getRespiratoryRate());
                    }
                    break;
                case "20":
                    if (null == map.get("20")) {
                        map.put("20", deviceHistoryDataTable.getRespiratoryRate());
                    }
                    break;
                case "21":
                    if (null == map.get("21")) {
                        map.put("21", deviceHistoryDataTable.getRespiratoryRate());
                    }
                    break;
                case "22":
                    if (null == map.get("22")) {
                        map.put("22", deviceHistoryDataTable.getRespiratoryRate());
                    }
                    break;
                case "23":
                    if (null == map.get("23")) {
                        map.put("23", deviceHistoryDataTable.getRespiratoryRate());
                    }
                    break;

            }
        }
        // Produces exactly 24 values in hour order, so x equals the hour and empty hours plot as
        // "0".
        for (int i = 0; i < dayTime.length; i++) {
            String value = "0";
            if (null != map.get(dayTime[i])) {
                value = (String) map.get(dayTime[i]);
            }
            list.add(value);
        }
        initLineChat("1");
        initLineChatData(list);
    }

    /**
     * 根据所传集合绘制折线
     *
     * @param calList
     */
    private void initLineChatData(List<String> calList) {
        // Turns the rate strings into entries with x equal to the list index: a value containing
        // "." is parsed as Float, anything else as Integer, so a value like "1e3" throws
        // NumberFormatException.
        ArrayList<Entry> values = new ArrayList<>();
        values.clear();
        for (int i = 0; i < calList.size(); i++) {
            if (calList.get(i).contains(".")) {
                values.add(new Entry(i, Float.valueOf(calList.get(i))));
            } else {
                values.add(new Entry(i, Integer.valueOf(calList.get(i))));
            }

        }
        LineDataSet set1;
        // Once a data set exists, only its values are replaced, so the styling below is applied
        // once, on the first load, and then kept.
        if (lineChart.getData() != null && lineChart.getData().getDataSetCount() > 0) {
            set1 = (LineDataSet) lineChart.getData().getDataSetByIndex(0);
            set1.setMode(LineDataSet.Mode.CUBIC_BEZIER);
            set1.setValues(values);
            lineChart.getData().notifyDataChanged();
            lineChart.notifyDataSetChanged();
        } else {
            // 创建一个数据集,并给它一个类型
            set1 = new LineDataSet(values, null);
            set1.setColor(Color.parseColor("#3D85FF"));
            set1.setCircleColor(Color.parseColor("#3D85FF"));
            set1.setLineWidth(1f);
            set1.setCircleRadius(3f);
            set1.enableDashedHighlightLine(10f, 5f, 0f);
            set1.setHighlightLineWidth(2f);
            set1.setHighlightEnabled(true);
            set1.setHighLightColor(Color.TRANSPARENT);
            set1.setValueTextSize(9f);
            set1.setDrawFilled(false);
            set1.setDrawValues(false);
            set1.setMode(LineDataSet.Mode.CUBIC_BEZIER);
            if (Utils.getSDKInt() >= 18) {
                //填充背景只支持18以上
                Drawable drawable = ContextCompat.getDrawable(context, R.drawable.ic_launcher_background);
                set1.setFillDrawable(drawable);
            } else {
                set1.setFillColor(Color.BLACK);
            }
            ArrayList<ILineDataSet> dataSets = new ArrayList<>();
            dataSets.add(set1); // add the data sets

            // 创建一个数据集的数据对象
            LineData data = new LineData(dataSets);
            lineChart.setData(data);
            //刷新图表
            lineChart.invalidate();

        }
    }

    /**
     * 设置view的透明度
     *
     * @param bgAlpha
     */
    public void backgroundAlpha(float bgAlpha) {
        // Changes the whole host window's alpha; the cast requires the context to be an Activity,
        // which the constructor's parameter type ensures.
        WindowManager.LayoutParams lp = ((Activity) context).getWindow().getAttributes();
        lp.alpha = bgAlpha; //0.0-1.0
        // Exact comparison; callers pass only 1f or 0.5f, so 1f clears the dim flag and 0.5f sets
        // it.
        if (bgAlpha == 1) {
            ((Activity) context).getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        } else {
            ((Activity) context).getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        }
        ((Activity) context).getWindow().setAttributes(lp);
    }

    public void showPop(View view) {
        // Measures the content, shows the window centred, then applies focus and touch settings,
        // which take effect only through the update() or re-show below.
        popupWindow.getContentView().measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        popupWindow.showAtLocation(view, Gravity.CENTER, 0, 0);

        // Focusable with outside touches off, replacing the outside-touchable setting made in
        // initPopupView.
        popupWindow.setFocusable(true);//popupWindow是否获取焦点
        popupWindow.setTouchable(true);// 设置popupwindow可点击
        popupWindow.setOutsideTouchable(false);// 设置popupwindow外部不可点击

        //兼容7.0 的写法
        if (Build.VERSION.SDK_INT < 24) {//24是7.0的SDK版本
            popupWindow.update();
        } else {
            // On API 24 and later the window is closed and shown again at the bottom instead of
            // being updated; this dismiss fires the listener that resets alpha to 1.
            popupWindow.dismiss();
            popupWindow.showAtLocation(view, Gravity.BOTTOM, 0, 0);
        }
        // Must come after the possible dismiss above, otherwise the dismiss listener would undo
        // the dimming.
        backgroundAlpha(0.5f);
    }

    /**
     * 关闭
     */
    public void dismiss() {
        // Only a showing window is closed, and closing it triggers the listener that restores full
        // window opacity.
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }

    /**
     * 根据设备地址查询数据库自定义时间段内每天的呼吸次数
     *
     * @param list 自定义选择的日期
     */
    private void getCostomTimeData(List<Calendar> list) {
        // Plots the highest rate of each chosen day, in selection order. An empty list does
        // nothing and keeps the old chart. The query range starts from a value derived from the
        // first day's millis and ends at one derived from the last day's date.
        List<String> list1 = new ArrayList<>();
        //获取自定义时长的数据
        if (list.size() > 0) {
            Long startDate = DateTimeUtil.dayTimeInMillis(Long.valueOf(list.get(0).getTimeInMillis()));
            Long finallyDate = DateTimeUtil.getFinallyDate(new Date(list.get(list.size() - 1).getTimeInMillis()));
            List<DeviceHistoryDataTable> costomTimeData = deviceDataHelper.getCostomDeviceInfo(deviceAddress, startDate, finallyDate);
            HashMap map = new HashMap();
            Collections.sort(costomTimeData, (o1, o2) -> Double.compare(Double.valueOf(o2.getRespiratoryRate()), Double.valueOf(o1.getRespiratoryRate())));

            for (int i = 0; i < costomTimeData.size(); i++) {
                DeviceHistoryDataTable deviceHistoryDataTable = costomTimeData.get(i);
                String rate = deviceHistoryDataTable.getRespiratoryRate();
                // A list other than seven days leaves the method before drawing anything;
                // selectTimeSuccess only passes seven-day lists.
                if (list.size() != 7) return;
                // Matching depends on Calendar.toString() giving the same text as the record time
                // formatted as "yyyyMMdd"; the keys are positional, so "星期一" is the first chosen
                // day whatever its weekday.
                if (list.get(0).toString().equals(DateTimeUtil.timeToString(deviceHistoryDataTable.getLongTime(), "yyyyMMdd"))) {
                    if (null == map.get("星期一")) {
                        map.put("星期一", rate);
                    }
                }
                if (list.get(1).toString().equals(DateTimeUtil.timeToString(deviceHistoryDataTable.getLongTime(), "yyyyMMdd"))) {
                    if (null == map.get("星期二")) {
                        map.put("星期二", rate);
                    }
                }
                if (list.get(2).toString().equals(DateTimeUtil.timeToString(deviceHistoryDataTable.getLongTime(), "yyyyMMdd"))) {
                    if (null == map.get("星期三")) {
                        map.put("星期三", rate);
                    }
                }
                if (list.get(3).toString().equals(DateTimeUtil.timeToString(deviceHistoryDataTable.getLongTime(), "yyyyMMdd"))) {
                    if (null == map.get("星期四")) {
                        map.put("星期四", rate);
                    }

                }
                if (list.get(4).toString().equals(DateTimeUtil.timeToString(deviceHistoryDataTable.getLongTime(), "yyyyMMdd"))) {
                    if (null == map.get("星期五")) {
                        map.put("星期五", rate);
                    }
                }
                if (list.get(5).toString().equals(DateTimeUtil.timeToString(deviceHistoryDataTable.getLongTime(), "yyyyMMdd"))) {
                    if (null == map.get("星期六")) {
                        map.put("星期六", rate);
                    }
                }
                if (list.get(6).toString().equals(DateTimeUtil.timeToString(deviceHistoryDataTable.getLongTime(), "yyyyMMdd"))) {
                    if (null == map.get("星期日")) {
                        map.put("星期日", rate);
                    }
                }
            }
            // Seven values in selection order, so x = i is the i-th chosen day, the same index the
            // label formatter and marker click use for coustomTimelist.
            for (int i = 0; i < weekTime.length; i++) {
                String value = "0";
                if (null != map.get(weekTime[i])) {
                    value = (String) map.get(weekTime[i]);
                }
                list1.add(value);
            }
            // Any type other than "1" or "2" picks the coustomTimelist month/day label formatter.
            initLineChat("3");
            initLineChatData(list1);
        }

    }
}
