/*
 * Shows a device's respiratory data. A gauge is set from the rate passed in, and a ViewFlipper
 * cycles through stored breathing alarms plus either temperature alarms or air-quality records. A
 * line chart shows rates per hour for today or yesterday, per weekday for the recent week, or per
 * day for a custom seven-day range. Each chart view loads records through DeviceDataHelper, sorts
 * them by rate in descending order, keeps the first (highest) rate per hour or day, and passes the
 * resulting string list to initLineChat and then initLineChatData. The fields typeSelect and
 * coustomTimelist hold the current tab and chosen dates, and the chart marker's click forwards
 * them to BreatheDetailsAct.
 */
package com.jy.patient.bluetooth.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.calendar.calendarview.Calendar;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.ValueFormatter;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting.utils.Utils;
import com.jy.patient.android.R;
import com.jy.patient.android.utils.DateTimeUtil;
import com.jy.patient.android.utils.ToolUtils;
import com.jy.patient.bluetooth.entity.ScrollEntity;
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

/**
 * 呼吸详情处理的activity
 *
 */
public class BreatheDialogAct extends AppCompatActivity {
    /**
     * Tab views for yesterday, today, the recent week and a custom range, plus the empty-alarm
     * label and the rate text; the selected state of the four tabs marks the active one.
     */
    private TextView nowDay_tv,yesterDayTV,costorm_tv,nowWeek_tv,noAlarm_TV,breatheFrequencyTv;
    private CoustomView cousId;
    private ImageView close_act_tv;
    /**
     * One chart instance serves every tab; after its first fill, initLineChatData reuses its first
     * dataset instead of creating a new one.
     */
    public MyChart lineChart;
    /**
     * Holds the alarm pages built once in setScrollViews and flips them every 5000 ms.
     */
    private ViewFlipper filpper;
    /**
     * Labels for the weekly x axis, read by index in the weekly formatter; replaced by
     * DateTimeUtil.getTimeInterval() during initPopupView.
     */
    private List<String> weekList = new ArrayList<>();
    /**
     * Current tab code: "1" yesterday, "2" today, "3" recent week, "4" custom. It stays null until
     * the first switchData call and is sent as selectType when a chart point is clicked.
     */
    private String typeSelect;
    /**
     * Two-digit hour keys: they index the per-hour map in getNowDayAllList and label the hourly x
     * axis, so an x value of 9 shows "09".
     */
    String[] dayTime = {"00","01","02","03","04","05","06","07","08","09","10","11","12","13","14","15","16","17","18","19","20","21","22","23"};
    /**
     * Weekday names used as map keys and as the fixed Monday-to-Sunday order of the weekly and
     * custom series.
     */
    String[] weekTime = {"星期一","星期二","星期三","星期四","星期五","星期六","星期日"};
    /**
     * Breathing alarm records loaded in setScrollViews and merged into the ticker.
     */
    private List<DeviceHistoryDataTable> Warning = new ArrayList<>();
    /**
     * Dates chosen in the calendar popup, empty until a range is confirmed; they drive the custom
     * query, the custom x labels and the CoustomTime extra on marker clicks.
     */
    private List<Calendar> coustomTimelist = new ArrayList<>();
    private DeviceDataHelper deviceDataHelper;
    /**
     * Intent extra keys shared by startAct when writing and onCreate when reading.
     */
    private static final String DEVICE_ADDRESS = "deviceAddress";
    private static final String RESPIRATORY_RATE = "respiratoryRate";
    private static final String DEVICE_TYPE = "deviceType";
    private String deviceAddress,respiratoryRate,deviceType;

    /**
     * respiratoryRate travels as a string that initPopupView later parses as an integer, and
     * deviceType "迷你版" makes the second alarm list hold temperatures instead of air quality.
     */
    public static void startAct(Context context, String deviceAddress, String respiratoryRate, String deviceType) {
        Intent intent = new Intent(context, BreatheDialogAct.class);
        intent.putExtra(DEVICE_ADDRESS, deviceAddress);
        intent.putExtra(RESPIRATORY_RATE, respiratoryRate);
        intent.putExtra(DEVICE_TYPE, deviceType);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_breathe_dialog);
        ToolUtils.topBarImmerse(this);
        // The helper must exist before initPopupView, whose setScrollViews queries it at once.
        deviceDataHelper = DbUtil.getBltDataHelper();
        deviceAddress = getIntent().getStringExtra(DEVICE_ADDRESS);
        respiratoryRate = getIntent().getStringExtra(RESPIRATORY_RATE);
        deviceType = getIntent().getStringExtra(DEVICE_TYPE);
        // initPopupView runs before switchData, so setScrollViews sees typeSelect still null and
        // coustomTimelist empty when it queries alarms.
        initPopupView();
        // Opens on the today tab, which highlights that tab and draws the hourly chart.
        switchData("2");

    }



    /**
     * Binds views, sets the gauge and rate text, wires tab and close clicks, then loads the weekly
     * axis labels and the alarm ticker.
     */
    private void initPopupView(){
        close_act_tv = findViewById(R.id.close_act_tv);
        lineChart = findViewById(R.id.lineChart);
        cousId = findViewById(R.id.cousId);
        filpper = findViewById(R.id.filpper);
        yesterDayTV = findViewById(R.id.yesterDayTV);
        nowDay_tv = findViewById(R.id.nowDay_tv);
        nowWeek_tv = findViewById(R.id.nowWeek_tv);
        costorm_tv = findViewById(R.id.costorm_tv);
        noAlarm_TV = findViewById(R.id.noAlarm_TV);
        breatheFrequencyTv = findViewById(R.id.breatheFrequencyTv);
        // A missing rate defaults to "0" so Integer.parseInt below gets a number; any other value
        // must be an integer string, since parseInt throws NumberFormatException on text such as
        // "16.5".
        if(TextUtils.isEmpty(respiratoryRate)){
            respiratoryRate = "0";
        }
        cousId.setData(30, 90, 120,Integer.parseInt(respiratoryRate));
        // The raw rate string fills %1$s, so "18" shows as 呼吸次数：18次/分钟.
        breatheFrequencyTv.setText(String.format("呼吸次数：%1$s次/分钟", respiratoryRate));
        yesterDayTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switchData("1");
            }
        });
        nowDay_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switchData("2");
            }
        });
        nowWeek_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switchData("3");
            }
        });
        // The custom tab is throttled: isFastClick returns true only when at least 1000 ms passed
        // since its previous call, so a second tap within a second opens no second calendar popup.
        costorm_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(isFastClick()){
                    switchData("4");
                }
            }
        });
        // Both the close icon and the root layout breathe_main_ll end the activity.
        close_act_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.breathe_main_ll).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Weekly axis labels are loaded only here; the recent-week view reads them by index.
        weekList = DateTimeUtil.getTimeInterval();
        // Alarms are loaded only from here, so the ticker is not refreshed when tabs change.
        setScrollViews();
    }
    /**
     * Builds the alarm ticker by merging breathing alarms with temperature alarms (device type
     * 迷你版) or air-quality records into one list, one of each in turn while both last, then putting
     * two entries on each flipper page.
     */
    private void setScrollViews() {
        Warning = deviceDataHelper.getBreatheList(deviceAddress,typeSelect,coustomTimelist);
        List<DeviceHistoryDataTable> airQualityList;
        if("迷你版".equals(deviceType)){
            airQualityList = deviceDataHelper.getTemperatureAlarm(deviceAddress,typeSelect,coustomTimelist);
        }else {
            airQualityList = deviceDataHelper.getAirQuality(deviceAddress,typeSelect,coustomTimelist);
        }

        // With no records in either list only the empty label shows, and no pages are added.
        if((Warning.size() == 0) && (airQualityList.size() == 0)){
            noAlarm_TV.setVisibility(View.VISIBLE);
            filpper.setVisibility(View.GONE);
            return;
        }
        noAlarm_TV.setVisibility(View.GONE);
        filpper.setVisibility(View.VISIBLE);
        // max is the longer list's size, so the loop reaches every record of both lists.
        int max;
        if(Warning.size()>airQualityList.size()){
            max = Warning.size();
        }else{
            max = airQualityList.size();
        }
        List<ScrollEntity> conut = new ArrayList<>();
        // Interleaving example: 3 breathing alarms and 1 air-quality record give W0, A0, W1, W2.
        // Type "1" marks breathing, "2" temperature and "3" air quality for setScrollDataView.
        for(int i = 0;i<max;i++){
            ScrollEntity scrollEntity = new ScrollEntity();
            if(i<Warning.size()){
                scrollEntity.setTime(DateTimeUtil.timeToString(Warning.get(i).getLongTime(),"yyyy年MM月dd日 HH时mm分ss秒"));
                scrollEntity.setType("1");
                scrollEntity.setValue(Warning.get(i).getRespiratoryState());
                conut.add(scrollEntity);
            }
            if(i<airQualityList.size()){
                // A fresh entity is needed here; changing the one just added would overwrite that
                // list entry.
                scrollEntity = new ScrollEntity();
                if("迷你版".equals(deviceType)){
                    scrollEntity.setTime(DateTimeUtil.timeToString(airQualityList.get(i).getLongTime(),"yyyy年MM月dd日 HH时mm分ss秒"));
                    scrollEntity.setType("2");
                    scrollEntity.setValue(String.valueOf(airQualityList.get(i).getBodyTemperature()));
                    conut.add(scrollEntity);
                }else {
                    scrollEntity.setTime(DateTimeUtil.timeToString(airQualityList.get(i).getLongTime(),"yyyy年MM月dd日 HH时mm分ss秒"));
                    scrollEntity.setType("3");
                    scrollEntity.setValue(String.valueOf(airQualityList.get(i).getAirQuality()));
                    conut.add(scrollEntity);
                }
            }
        }
        // Each page takes entries j and j+1, so W0, A0, W1, W2 give pages (W0, A0) and (W1, W2).
        // The view names do not fix the type, since setScrollDataView picks the text from each
        // entry's own type.
        for(int j =0;j<conut.size();j+=2){
            View view = LayoutInflater.from(getApplicationContext()).inflate(R.layout.blt_vilpper,null);
            TextView breatheTv = (TextView) view.findViewById(R.id.breathe_tv);
            TextView airQuality_tv = (TextView) view.findViewById(R.id.airQuality_tv);
            ScrollEntity scrollEntity = conut.get(j);
            // With an odd count the last page has no second entry, and airQuality_tv keeps
            // whatever text the layout gives it.
            if(j<conut.size()-1){
                setScrollDataView(airQuality_tv,conut.get(j+1));
            }
            setScrollDataView(breatheTv,scrollEntity);
            filpper.addView(view);
        }
        // Flipping starts at once; the animations, auto start and the 5000 ms interval are set on
        // the same flipper afterwards.
        filpper.startFlipping();
        filpper.setInAnimation(this, R.anim.new_in);
        filpper.setOutAnimation(this, R.anim.new_out);
        filpper.setAutoStart(true);
        filpper.setFlipInterval(5000);
    }

    /**
     * Formats one alarm entry by its type and colors two parts of the sentence with R.color.zhibo:
     * the timestamp and the state or value.
     */
    private void setScrollDataView(TextView airQuality_tv, ScrollEntity scrollEntity) {
        // Breathing state: value "3" reads 过缓, while "2" and any other value read 过速.
        if("1".equals(scrollEntity.getType())){
            String chuxian;
            if("2".equals(scrollEntity.getValue())){
                chuxian = "过速";
            }else if("3".equals(scrollEntity.getValue())){
                chuxian = "过缓";
            }else {
                chuxian = "过速";
            }
            String info = String.format("您的呼吸次数在%1$s时出现%2$s状态",scrollEntity.getTime(),chuxian);
            SpannableString spannableString = new SpannableString(info);
            ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(ContextCompat.getColor(this, R.color.zhibo));
            // The span runs from just after 在 to the 时 before 出 (exclusive), which is exactly the
            // formatted timestamp; this holds because the timestamp pattern contains neither 在 nor
            // 出.
            spannableString.setSpan(foregroundColorSpan,info.indexOf("在")+1,info.indexOf("出")-1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            // The second span starts after 现 and stops two characters from the end, leaving out
            // 状态, so only the two-character state word is colored.
            spannableString.setSpan(new ForegroundColorSpan(ContextCompat.getColor(this, R.color.zhibo)),info.indexOf("现")+1,info.length()-2, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            airQuality_tv.setText(spannableString);
        }else if("2".equals(scrollEntity.getType())){
            String info = String.format("您的体温在%1$s时达到%2$s℃！",scrollEntity.getTime(),scrollEntity.getValue());
            SpannableString spannableString = new SpannableString(info);
            ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(ContextCompat.getColor(this, R.color.zhibo));
            // Same timestamp span as above, here ending at the 时 before 达.
            spannableString.setSpan(foregroundColorSpan,info.indexOf("在")+1,info.indexOf("达")-1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            // Stopping at length - 2 leaves out the trailing ℃！, so with value "38.5" only 38.5 is
            // colored.
            spannableString.setSpan(new ForegroundColorSpan(ContextCompat.getColor(this, R.color.zhibo)),info.indexOf("到")+1,info.length()-2, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            airQuality_tv.setText(spannableString);
        }else {
            String info = String.format("您的空气质量在%1$s时达到%2$s！",scrollEntity.getTime(),scrollEntity.getValue());
            SpannableString spannableString = new SpannableString(info);
            ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(ContextCompat.getColor(this, R.color.zhibo));
            spannableString.setSpan(foregroundColorSpan,info.indexOf("在")+1,info.indexOf("达")-1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            // Only ！ follows the value here, so the span stops at length - 1.
            spannableString.setSpan(new ForegroundColorSpan(ContextCompat.getColor(this, R.color.zhibo)),info.indexOf("到")+1,info.length()-1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            airQuality_tv.setText(spannableString);
        }
    }

    /**
     * Static, so all instances of this activity share the throttle.
     */
    private static long lastClickTime;
    private static final int MIN_CLICK_DELAY_TIME = 1000;
    /**
     * Returns true when at least MIN_CLICK_DELAY_TIME ms passed since the previous call.
     * lastClickTime is updated on every call, rejected ones too, so each gap counts from the last
     * tap: taps every 600 ms stay rejected after the first one.
     */
    public static boolean isFastClick() {
        long currentTime = System.currentTimeMillis();
        boolean isClick;
        if (currentTime - lastClickTime >= MIN_CLICK_DELAY_TIME) {
            isClick = true;
        } else {
            isClick = false;
        }
        lastClickTime = currentTime;
        return isClick;
    }

    /**
     * Records the tab in typeSelect first (the custom tab once its dates are confirmed), because
     * the marker click later forwards it. The selected state is cleared on all tabs so only one
     * stays highlighted.
     */
    private void switchData(String type){
        // The custom tab changes nothing here; typeSelect and the highlight move only when the
        // popup confirms dates, so dismissing it keeps the previous tab.
        if(!"4".equals(type)){
            typeSelect = type;
            /**
             * 切换的时候清空能选中的状态
             */
            yesterDayTV.setSelected(false);
            nowDay_tv.setSelected(false);
            nowWeek_tv.setSelected(false);
            costorm_tv.setSelected(false);
        }
        switch (type){
            case "1":
                //昨日
                yesterDayTV.setSelected(true);
                getNowDayAllList("1");
                break;
            case "2":
                //今日
                nowDay_tv.setSelected(true);
                getNowDayAllList("2");
                break;
            case "3":
                //近七日
                nowWeek_tv.setSelected(true);
                getNowWeekData();
                break;
            case "4":
                //自定义

                PopubCalenderView popubCalenderView = new PopubCalenderView(this, coustomTimelist,new PopubCalenderView.IDoAction() {
                    @Override
                    public void selectTimeSuccess(List<Calendar> calendars) {
                        // type is always "4" inside this callback.
                        typeSelect = type;
                        yesterDayTV.setSelected(false);
                        nowDay_tv.setSelected(false);
                        nowWeek_tv.setSelected(false);
                        costorm_tv.setSelected(true);
                        coustomTimelist = calendars;
                        getCostomTimeData(coustomTimelist);
                    }
                    @Override
                    public void onPopDismiss() {
                    }
                });
                popubCalenderView.showPop(new TextView(this));
                break;
        }
    }

    /**
     * Recent-week chart: keeps the highest rate for each weekday name that DateTimeUtil.getWhatDay
     * reports, then lays out the seven values Monday to Sunday, with "0" for days without records.
     */
    private void getNowWeekData(){
        List<String> weekDataList = new ArrayList<>();
        List<DeviceHistoryDataTable> list = deviceDataHelper.getNowWeekData(deviceAddress);
        // Same rule as the daily view: descending by the rate's numeric value, and the first record
        // per weekday wins.
        Collections.sort(list, new Comparator<DeviceHistoryDataTable>() {
            @Override
            public int compare(DeviceHistoryDataTable t1, DeviceHistoryDataTable t2) {
                // Rates are strings; Double.valueOf throws on null or non-numeric text, which
                // aborts the sort.
                return Double.compare(Double.valueOf(t2.getRespiratoryRate()), Double.valueOf(t1.getRespiratoryRate()));
            }
        });
        // Maps each weekday name to the rate string of its first record, which after the sort is
        // the highest.
        HashMap<String,String> weekData = new HashMap<>();
        // Ends as the integer part of the largest value and sets the y-axis maximum.
        int provideVal = 0;
        for(int i =0;i<list.size();i++){
            DeviceHistoryDataTable table = list.get(i);
            switch (DateTimeUtil.getWhatDay(table.getLongTime())){
                case "星期一":
                    if(weekData.get("星期一") == null){
                        weekData.put("星期一",table.getRespiratoryRate());
                    }
                    break;
                case "星期二":
                    if(weekData.get("星期二") == null){
                        weekData.put("星期二",table.getRespiratoryRate());
                    }
                    break;
                case "星期三":
                    if(weekData.get("星期三") == null){
                        weekData.put("星期三",table.getRespiratoryRate());
                    }
                    break;
                case "星期四":
                    if(weekData.get("星期四") == null){
                        weekData.put("星期四",table.getRespiratoryRate());
                    }
                    break;
                case "星期五":
                    if(weekData.get("星期五") == null){
                        weekData.put("星期五",table.getRespiratoryRate());
                    }
                    break;
                case "星期六":
                    if(weekData.get("星期六") == null){
                        weekData.put("星期六",table.getRespiratoryRate());
                    }
                    break;
                case "星期日":
                    if(weekData.get("星期日") == null) {
                        weekData.put("星期日", table.getRespiratoryRate());
                    }
                    break;
                default:
                    break;
            }
        }
        // Example: Monday records of 18 and 22 and a Wednesday record of 16.5 give
        // ["22","0","16.5","0","0","0","0"] and provideVal 22; 16.5 alone would count as 16.
        for (int i =0;i<weekTime.length;i++){
            String count = "0";
            if(weekData.get(weekTime[i]) != null){
                count = weekData.get(weekTime[i]);
            }
            if(Double.valueOf(count)>provideVal){
                provideVal = Double.valueOf(count).intValue();
            }
            weekDataList.add(count);
        }
        // The data list follows weekTime order, while the x labels come from weekList by index.
        initLineChat("2",provideVal);
        initLineChatData(weekDataList);
    }

    /**
     *
     * @param type
     * 1 表示按小时（今日/昨日）
     * 2 表示近七日
     * 3 表示自定义时间
     */
    private void initLineChat(String type,int provideVal){
        //简洁图表的描述
        Description description = new Description();
        // The whole chart setup is redone on each tab switch: description, marker, x formatter, y
        // maximum and zoom are all replaced for the new view.
        description.setText("");
        description.setTextColor(Color.RED);
        description.setTextSize(20);
        //隐藏图例
        Legend legend = lineChart.getLegend();
        legend.setEnabled(false);

        lineChart.setDescription(description);
        lineChart.setNoDataText("没有数据熬");
        lineChart.setNoDataTextColor(Color.BLUE);
        lineChart.setDrawGridBackground(false);
        lineChart.setDrawBorders(false);
        // Touch and drag stay on so points can be tapped and the zoomed chart scrolled, while all
        // scaling and double-tap zoom are off so the zoom set below stays fixed.
        lineChart.setTouchEnabled(true);

        lineChart.setDragEnabled(true);
        lineChart.setScaleEnabled(false);
        lineChart.setScaleXEnabled(false);
        lineChart.setScaleYEnabled(false);
        lineChart.setDoubleTapToZoomEnabled(false);

        // A new marker is made on each call; its click callback opens BreatheDetailsAct.
        MyMarkerView mv = new MyMarkerView(this, R.layout.custom_marker_view, "1");
        mv.setChartView(lineChart);
        lineChart.setMarker(mv);
        mv.setCb(new MyMarkerView.MarkerViewClickCB() {
            @Override
            public void onMarkerViewClick(int selectData) {
                Intent intent = new Intent(BreatheDialogAct.this,BreatheDetailsAct.class);
                // CoustomTime is added only when exactly seven dates are stored and selectData is
                // below that count. The check reads coustomTimelist, not typeSelect, so after a
                // seven-day pick the extra is also sent from the other tabs.
                if(coustomTimelist.size() == 7){
                    if(selectData < coustomTimelist.size()){
                        intent.putExtra("CoustomTime",coustomTimelist.get(selectData).getTimeInMillis());
                    }
                }
                // selectData is sent as a string, and selectType carries the current tab code.
                intent.putExtra("DetailData",selectData+"");
                intent.putExtra("selectType",typeSelect);
                intent.putExtra("DeviceAddress",deviceAddress);
                startActivity(intent);
            }
        });

        XAxis xAxis = lineChart.getXAxis();
        xAxis.setEnabled(true);
        xAxis.setDrawAxisLine(false);
        xAxis.setDrawGridLines(false);
        xAxis.setDrawLabels(true);
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        // Granularity 1 keeps labels on whole indices, matching the integer x values set in
        // initLineChatData.
        xAxis.setGranularity(1);
        xAxis.enableGridDashedLine(10f,10f,0f);
        xAxis.setAvoidFirstLastClipping(true);
        // Hourly x values 0 to 23 map straight to dayTime, for example 9 to "09"; the hourly
        // series has exactly 24 points.
        if("1".equals(type)){
            xAxis.setValueFormatter(new ValueFormatter() {
                @Override
                public String getFormattedValue(float value) {
                    return dayTime[(int) value];
                }
            });
        }else if("2".equals(type)) {
            // Indices outside weekList get an empty label.
            xAxis.setValueFormatter(new ValueFormatter() {
                @Override
                public String getFormattedValue(float value) {
                    int index = (int) value;
                    if (index >= 0 && index < weekList.size()) {
                        return weekList.get(index);
                    } else {
                        return "";
                    }
                }
            });
        }else {
            // Custom labels join the chosen Calendar's month and day at that index with a slash,
            // without padding.
            xAxis.setValueFormatter(new ValueFormatter() {
                @Override
                public String getFormattedValue(float value) {
                    int index = (int) value;
                    if (index >= 0 && index < coustomTimelist.size()) {
                        return coustomTimelist.get(index).getMonth() + "/" + coustomTimelist.get(index).getDay();
                    } else {
                        return "";
                    }
                }
            });
        }
        YAxis rightAxis = lineChart.getAxisRight();
        rightAxis.setEnabled(false);
        YAxis leftAxis = lineChart.getAxisLeft();
        leftAxis.setEnabled(true);
        leftAxis.setGridLineWidth(0.5f);
        leftAxis.setGridColor(Color.parseColor("#EFEFEF"));
        leftAxis.enableGridDashedLine(10,0,0);
        leftAxis.setAxisLineColor(Color.TRANSPARENT);
        leftAxis.setDrawAxisLine(false);
        leftAxis.setDrawZeroLine(true);
        leftAxis.setZeroLineColor(Color.parseColor("#CCCCCC"));

        // The y axis starts at zero. With a positive peak the top is provideVal + 10, so 22 gives
        // 32; with no value above zero the maximum goes back to automatic.
        leftAxis.setStartAtZero(true);
        if(provideVal > 0){
            leftAxis.setAxisMaximum(provideVal+10);
        }else {
            leftAxis.resetAxisMaximum();
        }
        // A new identity matrix is scaled on each call, so the zoom does not pile up across tab
        // switches: 3.5 times wide for the 24 hourly points and 1.5 times for the seven daily
        // points.
        Matrix matrix = new Matrix();
        if("1".equals(type)){
            matrix.postScale(3.5f,1f);//两个参数分别是x,y轴的缩放比例。
        }else {
            matrix.postScale(1.5f,1f);//此值越大，横向压缩越小
        }
        lineChart.getViewPortHandler().refresh(matrix,lineChart,false);//将图表动画显示之前进行缩放

        lineChart.animateX(10);
    }

    /**
     * Hourly chart for today ("2") or yesterday (any other value). Each record's getTime() must be
     * an unpadded hour "0" to "23"; other values fall to the default case and are dropped.
     */
    private void getNowDayAllList(String type){
        List<String> nowList = new ArrayList<>();
        List<DeviceHistoryDataTable> list;
        if("2".equals(type)){
            list = deviceDataHelper.getNowdaysList(deviceAddress);
        }else {
            list = deviceDataHelper.getYestorDayData(deviceAddress);
        }
        HashMap<String,String> nowdaysData = new HashMap();
        // The sort is descending by the numeric value of the rate.
        // Only the first record to reach each hour is kept, so each hour holds the highest rate
        // among its records.
        Collections.sort(list, new Comparator<DeviceHistoryDataTable>() {
            @Override
            public int compare(DeviceHistoryDataTable t1, DeviceHistoryDataTable t2) {
                return Double.compare(Double.valueOf(t2.getRespiratoryRate()), Double.valueOf(t1.getRespiratoryRate()));
            }
        });
        int provideVal = 0;
        for(int i =0;i<list.size();i++){
            DeviceHistoryDataTable table = list.get(i);
            // The switch turns unpadded hours into the two-digit keys of dayTime, so hour "9" is
            // stored under "09".
            String time = table.getTime();
            switch (time){
                case "0":
                    if(nowdaysData.get("00") == null){
                        nowdaysData.put("00",table.getRespiratoryRate());
                    }
                    break;
                case "1":
                    if(nowdaysData.get("01") == null){
                        nowdaysData.put("01",table.getRespiratoryRate());
                    }
                    break;
                case "2":
                    if(nowdaysData.get("02") == null){
                        nowdaysData.put("02",table.getRespiratoryRate());
                    }
                    break;
                case "3":
                    if(nowdaysData.get("03") == null){
                        nowdaysData.put("03",table.getRespiratoryRate());
                    }
                    break;
                case "4":
                    if(nowdaysData.get("04") == null){
                        nowdaysData.put("04",table.getRespiratoryRate());
                    }
                    break;
                case "5":
                    if(nowdaysData.get("05") == null){
                        nowdaysData.put("05",table.getRespiratoryRate());
                    }
                    break;
                case "6":
                    if(nowdaysData.get("06") == null){
                        nowdaysData.put("06",table.getRespiratoryRate());
                    }
                    break;
                case "7":
                    if(nowdaysData.get("07") == null){
                        nowdaysData.put("07",table.getRespiratoryRate());
                    }
                    break;
                case "8":
                    if(nowdaysData.get("08") == null){
                        nowdaysData.put("08",table.getRespiratoryRate());
                    }
                    break;
                case "9":
                    if(nowdaysData.get("09") == null){
                        nowdaysData.put("09",table.getRespiratoryRate());
                    }
                    break;
                case "10":
                    if(nowdaysData.get("10") == null){
                        nowdaysData.put("10",table.getRespiratoryRate());
                    }
                    break;
                case "11":
                    if(nowdaysData.get("11") == null){
                        nowdaysData.put("11",table.getRespiratoryRate());
                    }
                    break;
                case "12":
                    if(nowdaysData.get("12") == null){
                        nowdaysData.put("12",table.getRespiratoryRate());
                    }
                    break;
                case "13":
                    if(nowdaysData.get("13") == null){
                        nowdaysData.put("13",table.getRespiratoryRate());
                    }
                    break;
                case "14":
                    if(nowdaysData.get("14") == null){
                        nowdaysData.put("14",table.getRespiratoryRate());
                    }
                    break;
                case "15":
                    if(nowdaysData.get("15") == null){
                        nowdaysData.put("15",table.getRespiratoryRate());
                    }
                    break;
                case "16":
                    if(nowdaysData.get("16") == null){
                        nowdaysData.put("16",table.getRespiratoryRate());
                    }
                    break;
                case "17":
                    if(nowdaysData.get("17") == null){
                        nowdaysData.put("17",table.getRespiratoryRate());
                    }
                    break;
                case "18":
                    if(nowdaysData.get("18") == null){
                        nowdaysData.put("18",table.getRespiratoryRate());
                    }
                    break;
                case "19":
                    if(nowdaysData.get("19") == null){
                        nowdaysData.put("19",table.getRespiratoryRate());
                    }
                    break;
                case "20":
                    if(nowdaysData.get("20") == null){
                        nowdaysData.put("20",table.getRespiratoryRate());
                    }
                    break;
                case "21":
                    if(nowdaysData.get("21") == null){
                        nowdaysData.put("21",table.getRespiratoryRate());
                    }
                    break;
                case "22":
                    if(nowdaysData.get("22") == null){
                        nowdaysData.put("22",table.getRespiratoryRate());
                    }
                    break;
                case "23":
                    if(nowdaysData.get("23") == null){
                        nowdaysData.put("23",table.getRespiratoryRate());
                    }
                    break;
                default:
                    break;
            }
        }
        // Builds exactly 24 values in hour order, with "0" for empty hours. Example: rates 14 and
        // 20 at hour 9 put "20" at index 9 and make provideVal 20 if nothing is higher.
        for(int i =0;i<dayTime.length;i++){
            String count = "0";
            if(nowdaysData.get(dayTime[i]) != null){
                count = nowdaysData.get(dayTime[i]);
            }
            if(Double.valueOf(count)>provideVal){
                provideVal = Double.valueOf(count).intValue();
            }
            nowList.add(count);
        }
        initLineChat("1",provideVal);
        initLineChatData(nowList);
    }
    /**
     * Turns the strings into entries whose x is the list index. Text containing a dot is parsed as
     * a float and anything else as an integer, so "16.5" becomes 16.5 and "18" becomes 18; an
     * empty string throws.
     */
    private void initLineChatData(List<String> nowList){
        ArrayList<Entry> values = new ArrayList<>();
        values.clear();
        for (int i =0;i<nowList.size();i++){
            if(nowList.get(i).contains(".")){
                values.add(new Entry(i, Float.valueOf(nowList.get(i))));
            }else {
                values.add(new Entry(i, Integer.valueOf(nowList.get(i))));
            }
        }
        // Once the chart has a dataset, only its values are swapped and the styling from its
        // creation stays, so the style settings below take effect only on the first fill.
        if (lineChart.getData() != null && lineChart.getData().getDataSetCount() > 0) {
            LineDataSet setOne = (LineDataSet) lineChart.getData().getDataSetByIndex(0);
            setOne.setMode(LineDataSet.Mode.CUBIC_BEZIER);
            setOne.setValues(values);
            lineChart.getData().notifyDataChanged();
            lineChart.notifyDataSetChanged();
        } else {
            // create a dataset and give it a type
            LineDataSet set1 = new LineDataSet(values, null);
            set1.setColor(Color.parseColor("#3D85FF"));
            set1.setCircleColor(Color.parseColor("#3D85FF"));
            set1.setLineWidth(1f);
            set1.setCircleRadius(3f);
            set1.enableDashedHighlightLine(10f, 5f, 0f);
            set1.setHighlightLineWidth(2);
            set1.setHighlightEnabled(true);
            // Highlighting stays on so a tapped point can show the marker, while the transparent
            // color hides the highlight line itself.
            set1.setHighLightColor(Color.TRANSPARENT);
            set1.setValueTextSize(9f);
            set1.setDrawFilled(false);
            set1.setDrawValues(false);
            set1.setMode(LineDataSet.Mode.CUBIC_BEZIER);
            if (Utils.getSDKInt() >= 18) {
                // fill drawable only supported on api level 18 and above
                Drawable drawable = ContextCompat.getDrawable(this, R.drawable.ic_launcher_background);
                set1.setFillDrawable(drawable);
            } else {
                set1.setFillColor(Color.BLACK);
            }
            ArrayList<ILineDataSet> dataSets = new ArrayList<>();
            dataSets.add(set1);
            // create a data object with the datasets
            LineData data = new LineData(dataSets);
            lineChart.setData(data);
            lineChart.invalidate();
        }
    }

    /**
     * Custom chart for exactly seven chosen dates. Slot i holds the highest rate among records
     * whose yyyyMMdd day string equals calendars.get(i).toString(), and the slots reuse the
     * weekTime names as position keys, not as real weekdays.
     */
    private  void getCostomTimeData(List<Calendar> calendars){
        // Local list of rate strings for the chart, separate from the field coustomTimelist that
        // holds the dates.
        List<String> costomTimelist = new ArrayList<>();
        // An empty selection leaves the chart as it was.
        if(calendars.size()>0){
            // The query window is bounded by DateTimeUtil values derived from the first and the
            // last chosen date.
            Long start = DateTimeUtil.dayTimeInMillis(Long.valueOf(calendars.get(0).getTimeInMillis()));
            Long end = DateTimeUtil.getFinallyDate(new Date(calendars.get(calendars.size()-1).getTimeInMillis()));
            List<DeviceHistoryDataTable> costomList = deviceDataHelper.getCostomDeviceInfo(deviceAddress,start,end);
            HashMap<String,String> costomTimedata = new HashMap();
            Collections.sort(costomList, new Comparator<DeviceHistoryDataTable>() {
                @Override
                public int compare(DeviceHistoryDataTable t1, DeviceHistoryDataTable t2) {
                    return Double.compare(Double.valueOf(t2.getRespiratoryRate()), Double.valueOf(t1.getRespiratoryRate()));
                }
            });
            for(int i =0;i<costomList.size();i++){
                DeviceHistoryDataTable table = costomList.get(i);
               String data = table.getRespiratoryRate();
               // If the selection is not exactly seven dates, the method returns at the first
               // record without redrawing. If the query found nothing, the loop never runs and a
               // chart of seven zeros is drawn.
               if(calendars.size() == 7){
                   if(calendars.get(0).toString().equals(DateTimeUtil.timeToString(table.getLongTime(),"yyyyMMdd"))){
                       // The checks are separate ifs rather than else-if, and each slot keeps only
                       // its first match, which after the sort is the highest rate.
                       if(costomTimedata.get("星期一") == null){
                           costomTimedata.put("星期一",data);
                       }
                   } if(calendars.get(1).toString().equals(DateTimeUtil.timeToString(table.getLongTime(),"yyyyMMdd"))){
                       if(costomTimedata.get("星期二") == null){
                           costomTimedata.put("星期二",data);
                       }
                   } if(calendars.get(2).toString().equals(DateTimeUtil.timeToString(table.getLongTime(),"yyyyMMdd"))){
                       if(costomTimedata.get("星期三") == null){
                           costomTimedata.put("星期三",data);
                       }
                   } if(calendars.get(3).toString().equals(DateTimeUtil.timeToString(table.getLongTime(),"yyyyMMdd"))){
                       if(costomTimedata.get("星期四") == null){
                           costomTimedata.put("星期四",data);
                       }
                   } if(calendars.get(4).toString().equals(DateTimeUtil.timeToString(table.getLongTime(),"yyyyMMdd"))){
                       if(costomTimedata.get("星期五") == null){
                           costomTimedata.put("星期五",data);
                       }
                   } if(calendars.get(5).toString().equals(DateTimeUtil.timeToString(table.getLongTime(),"yyyyMMdd"))){
                       if(costomTimedata.get("星期六") == null){
                           costomTimedata.put("星期六",data);
                       }
                   } if(calendars.get(6).toString().equals(DateTimeUtil.timeToString(table.getLongTime(),"yyyyMMdd"))){
                       if(costomTimedata.get("星期日") == null){
                           costomTimedata.put("星期日",data);
                       }
                   }
               }else {
                   return;
               }
            }
            int provideVal = 0;
            // Same layout as the weekly view: seven values in slot order, "0" for a day with no
            // record, and provideVal as the integer part of the peak.
            for (int i =0;i<weekTime.length;i++){
                String count = "0";
                if(costomTimedata.get(weekTime[i]) != null){
                    count = costomTimedata.get(weekTime[i]);
                }
                if(Double.valueOf(count)>provideVal){
                    provideVal = Double.valueOf(count).intValue();
                }
                costomTimelist.add(count);
            }
            // Type "3" labels the x axis from the field coustomTimelist, which the popup callback
            // has already set to these calendars.
            initLineChat("3",provideVal);
            initLineChatData(costomTimelist);
        }
    }
}
