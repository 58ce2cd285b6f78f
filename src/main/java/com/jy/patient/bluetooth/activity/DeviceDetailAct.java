/*
 * Shows one Bluetooth device's live readings, alerts and history chart, and keeps its local
 * database in step with what the device reports. On creation the activity registers a receive
 * listener on the shared BleController and writes timed commands: JMS at once, JOD after one
 * second, JUD after five and a clock-set command after ten. It then repeats JOD every 30 seconds.
 * Each reply is split into hex bytes, routed by its three-byte header, converted to decimal
 * strings and saved through DeviceDataHelper, and live replies also refresh the on-screen values.
 * The fields typeSelect and coustomTimelist pick which stored records feed the line chart and the
 * flipping alert banner, while deviceType switches every branch between air-quality and
 * body-temperature handling.
 */
package com.jy.patient.bluetooth.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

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
import com.jy.patient.android.utils.DateTimeUtil;
import com.jy.patient.android.utils.GlideLoader;
import com.jy.patient.android.utils.StatusBarUtils;
import com.jy.patient.android.view.FpShadowLayout;
import com.jy.patient.bluetooth.consumption.BleController;
import com.jy.patient.bluetooth.consumption.HexUtil;
import com.jy.patient.bluetooth.consumption.callback.OnReceiverCallback;
import com.jy.patient.bluetooth.consumption.callback.OnWriteCallback;
import com.jy.patient.bluetooth.entity.ScrollEntity;
import com.jy.patient.bluetooth.view.ChangeNameDeviceView;
import com.jy.patient.bluetooth.view.CoustomView;
import com.jy.patient.bluetooth.view.DeviceDetailBLTView;
import com.jy.patient.bluetooth.view.MyChart;
import com.jy.patient.bluetooth.view.MyMarkerView;
import com.jy.patient.bluetooth.view.PopubCalenderView;
import com.jy.patient.greendao.sqlcontrol.BltDeviceHelper;
import com.jy.patient.greendao.sqlcontrol.DbUtil;
import com.jy.patient.greendao.sqlcontrol.DeviceDataHelper;
import com.jy.patient.greendaoEntity.DeviceHistoryDataTable;
import com.jy.patient.greendaoEntity.HistoricalBLTDeviceTable;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

/**
 * @description 设备详情页面
 */
public class DeviceDetailAct extends AppCompatActivity {
    private TextView noAlarm_TV, newWindowStatus_tv, newWindTime_tv;
    private SmartRefreshLayout smrtRefresh_device_detail;
    private TextView yesterDayTV;
    private TextView nowDay_tv;
    private TextView nowWeek_tv;
    private TextView costorm_tv;
    private TextView deviceInfo_tv;
    private RelativeLayout comeBack_Rl;
    private TextView airQuality_tv, respiratoryRate_tv;
    private ViewFlipper filpper;
    private FpShadowLayout new_window_fl;
    private ImageView open_window_img, gif_img;
    private MyChart lineChart;
    private CoustomView cousId;
    /**
     * Address and Bluetooth name come from the launching intent. deviceCoustomName falls back to
     * the device type when no custom name is stored. deviceType is read from the database or set
     * to 新风版 or 迷你版 by a JMS reply.
     */
    private String deviceAddress, deviceName, deviceCoustomName, deviceType;//设备名称、地址
    private BleController mBleController;//蓝牙连接初始化
    private BltDeviceHelper bltDeviceHelper;
    private DeviceDataHelper deviceDataHelper;
    /**
     * Filled by setViewData from the latest shown JOD reply and handed to the device info popup
     * and the breathing dialog; they stay null until a reply has been shown.
     */
    private String power, runTime, updateTime, respiratoryRate;//电量、运行时间和更新时间
    /**
     * Stored rows for deviceAddress. Only the first row is read, and an empty list means the
     * device has no record yet, which lets the first JMS reply create one.
     */
    private List<HistoricalBLTDeviceTable> tabDeviceInfo;
    /**
     * Zero-padded hour keys. getNowDayAllList maps record hours onto these keys, and the hourly
     * x-axis labels index this same array, so it must keep its 24 entries in order.
     */
    String dayTime[] = {"00", "01", "02", "03", "04", "05", "06", "07", "08", "09", "10", "11", "12", "13", "14", "15", "16", "17", "18", "19", "20", "21", "22", "23"};
    /**
     * Seven slot keys. getNowWeekData fills them by each record's weekday and getCostomTimeData by
     * the position of the chosen day; the order here fixes the x position of each value.
     */
    String weekTime[] = {"星期一", "星期二", "星期三", "星期四", "星期五", "星期六", "星期日"};
    /**
     * Breathing alert records for the current tab, reloaded by every setScrollViews call.
     */
    private List<DeviceHistoryDataTable> Warning = new ArrayList<>();
    private List<DeviceHistoryDataTable> list;
    private List<String> weekList = new ArrayList<>();//一周时间字符串列表
    /**
     * Days confirmed in the calendar popup. They are handed back to the popup as its starting
     * selection, supply the custom chart labels and alert queries, and give the CoustomTime extra
     * when there are exactly seven.
     */
    private List<Calendar> coustomTimelist = new ArrayList<>();//自定义的日期时间
    private boolean isFristJMS = true, isFristJWT = true, isFristJOD = true, isFristJUG = true;
    private static final String TAG = "DeviceDetailAct";
    /**
     * True when byte 16 of the shown JOD reply is "1", in which case the panel shows the running
     * state and animation.
     */
    private boolean isOpenWind;//记录是否打开新风
    DeviceDetailBLTView deviceDetailBLTView;

    /**
     * The views and database helpers are set up before the receive listener is registered, and the
     * listener is registered before the first write, so a reply always finds the views it updates.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_device_detail);
        // deviceAddress keys every database query and the record created on the first JMS reply;
        // when it is empty that record is not created.
        deviceAddress = getIntent().getStringExtra("device_address");
        deviceName = getIntent().getStringExtra("device_name");
        StatusBarUtils.setStatusBarColor(DeviceDetailAct.this, getResources().getColor(R.color.white));

        StatusBarUtils.SetStatusBarLightMode(this, true);
        StatusBarUtils.setStatusBarView(this);
        // BleController is a shared instance, and the listener below is registered under TAG so
        // that onDestroy removes exactly this one.
        mBleController = BleController.getInstance();
        mBleController.initble(this);
        bltDeviceHelper = DbUtil.getDriverHelper();
        deviceDataHelper = DbUtil.getBltDataHelper();
        initView();
        //一周天数的字符串列表
        weekList = DateTimeUtil.getTimeInterval();

        // Reading the stored record first lets the chart code know deviceType before any reply.
        // With no record deviceType stays null until a JMS reply sets it, and every comparison
        // with 新风版 or 迷你版 is false until then.
        tabDeviceInfo = bltDeviceHelper.getDeviceInfo(deviceAddress);
        if (tabDeviceInfo.size() != 0) {
            // An empty custom name falls back to the stored device type, so the info popup has a
            // label.
            deviceCoustomName = (TextUtils.isEmpty(tabDeviceInfo.get(0).getCustoName())) ? tabDeviceInfo.get(0).getDeviceType() : tabDeviceInfo.get(0).getCustoName();
            deviceType = tabDeviceInfo.get(0).getDeviceType();
        }
        // Every reply from the device reaches this callback. It picks a branch by the three-byte
        // header and ignores any header other than JMS, JOD, JUD and JWT; the JWT branch does
        // nothing.
        mBleController.RegistReciveListener(TAG, new OnReceiverCallback() {
            @Override
            public void onReceiver(byte[] data) {
                // At least four bytes are needed because the header takes bytes 0 to 2 and byte 3
                // is read next. Shorter or null packets are only logged.
                if (data == null || data.length < 4) {
                    Log.e("GetData", "数据小于3：" + HexUtil.formatHexString(data, true));
                    return;
                }
                // The packet is written as space-separated hex pairs and split back, so each
                // element of asList is one byte. order joins the first three, compared
                // case-insensitively with the hex form of a three-letter command, and orderValue
                // is byte 3, e.g. "7A".
                String formatHexString = HexUtil.formatHexString(data, true);
                List<String> asList = Arrays.asList(formatHexString.split(" "));
                String order = asList.get(0) + asList.get(1) + asList.get(2);
                String orderValue = asList.get(3);
                Log.e("GetData", "获取到的指令数据：" + formatHexString);
                //当前版本信息
                if (order.equalsIgnoreCase(HexUtil.str2HexStr("JMS"))) {
                    // Byte 3 of the JMS reply picks the variant. 7A shows the fresh-air panel and
                    // sets 新风版; any other value hides it and sets 迷你版.
                    if ("7A".equalsIgnoreCase(orderValue)) {
                        new_window_fl.setVisibility(View.VISIBLE);
                        deviceType = "新风版";
                    } else {
                        new_window_fl.setVisibility(View.GONE);
                        deviceType = "迷你版";
                    }
                    if (!TextUtils.isEmpty(deviceAddress)) {
                        try {
                            // An existing record is left untouched. Only a first-seen device is
                            // saved, with its type and with the custom name set to that type.
                            if (tabDeviceInfo.size() != 0) {
                                HistoricalBLTDeviceTable historicalBLTDeviceTable = tabDeviceInfo.get(0);
                            } else {
                                deviceCoustomName = deviceType;
                                HistoricalBLTDeviceTable historicalBLTDeviceTable = new HistoricalBLTDeviceTable();
                                historicalBLTDeviceTable.setAddress(deviceAddress);
                                historicalBLTDeviceTable.setDeviceName(deviceName);
                                historicalBLTDeviceTable.setDeviceType(deviceType);
                                bltDeviceHelper.saveNoLike(historicalBLTDeviceTable);
                            }
                        } catch (Exception e) {

                        }

                    }
                }
                //运行数据
                else if (order.equalsIgnoreCase(HexUtil.str2HexStr("JOD"))) {
                    // Live readings are converted, stored for the device, then shown. A conversion
                    // failure yields an empty list, which is not saved.
                    List<String> list = dealWithHexToTen(asList);
                    if (list.size() != 0) {
                        deviceDataHelper.saveData(list, deviceAddress);
                    }
                    setViewData(list);
                    // Only the first live reply after creation or a pull-to-refresh redraws the
                    // chart for the current tab, so the reading just saved is included, and then
                    // writes JOE.
                    if (isFristDeviceData) {
                        isFristDeviceData = false;
                        switchData(typeSelect);
                        Write("JOE", "deleteOffline");
                    }
                    //离线数据
                } else if (order.equalsIgnoreCase(HexUtil.str2HexStr("JUD"))) {
                    // Offline records use a different byte layout, handled by
                    // dealWithOfflineHexToTen, and are stored without touching any view.
                    List<String> list = dealWithOfflineHexToTen(asList);
                    if (list.size() != 0) {
                        deviceDataHelper.saveOfflineData(list, deviceAddress);
                    }

                } else if (order.equalsIgnoreCase(HexUtil.str2HexStr("JWT"))) {

                }
            }
        });
        // Requested first so the variant is known early. JOD follows at one second and JUD at
        // five, which keeps the writes apart.
        Write("JMS", "DeviceInfo");
        //设置时间
        setDeviceTime();
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                Write("JOD", "OperatingData");
            }
        }, 1000);
        //五秒后延时请求离线数据
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                Write("JUD", "OperatingData");
            }
        }, 5000);

        // Draws the chart and alerts for the default tab from stored data before any live reply
        // arrives.
        switchData(typeSelect);
        // Starts the 30-second JOD polling loop.
        startTask();
    }

    /**
     * 开启定时任务
     */
    private void startTask() {
        // Removing a pending run first keeps only one poll scheduled, even when the runnable
        // itself calls startTask again.
        stopTask();
        handler.postDelayed(taskRunnable, 30000); // 开始执行定时任务
    }

    /**
     * 停止定时任务
     */
    private void stopTask() {
        // This removes only taskRunnable from handler. The one-off delayed writes posted on other
        // Handler instances are not affected.
        handler.removeCallbacks(taskRunnable);
    }

    private void setDeviceTime() {
        // Builds the clock command as a comma-separated decimal string: three fixed values, then
        // the year's last two digits, month, day, hour, minute and second, with no zero padding.
        // For example, a year ending in 31 adds "31" and 9 minutes adds "9".
        String setTimeCommand = "74,87,84,"+String.valueOf(DateTimeUtil.getYear()).substring(String.valueOf(DateTimeUtil.getYear()).length() - 2) + "," + String.valueOf(DateTimeUtil.getMonth()) + "," + String.valueOf(DateTimeUtil.getDay()) + "," + String.valueOf(DateTimeUtil.getHour()) + "," + String.valueOf(DateTimeUtil.getMinute()) + "," + String.valueOf(DateTimeUtil.getSecond());
        // The values are read when setDeviceTime is called but written ten seconds later, after
        // the requests already scheduled by the caller.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                Write(setTimeCommand, "setTime");
            }
        }, 10000);
    }

    /**
     * Only this handler is cleared in onDestroy, which ends the polling loop.
     */
    private Handler handler = new Handler();
    /**
     * One poll re-arms setViewData so the reply updates the display, requests JOD, then schedules
     * the next run 30 seconds later. This repeats until onDestroy.
     */
    private Runnable taskRunnable = new Runnable() {
        @Override
        public void run() {
            isFristData = true;
            Write("JOD", "OperatingData");
            startTask();
        }
    };

    /**
     * Rebuilds the alert banner for the current tab. It loads breathing alerts, plus temperature
     * alarms for 迷你版 or air-quality records otherwise, interleaves them and puts two messages on
     * each flipper page.
     */
    private void setScrollViews() {
        List<DeviceHistoryDataTable> airQuality;
        Warning = new ArrayList<>();
        // Old pages are removed first because addView below appends; without this each tab switch
        // would stack more pages.
        filpper.removeAllViews();

        Warning = deviceDataHelper.getBreatheList(deviceAddress, typeSelect, coustomTimelist);
        if ("迷你版".equals(deviceType)) {
            airQuality = deviceDataHelper.getTemperatureAlarm(deviceAddress, typeSelect, coustomTimelist);
        } else {
            airQuality = deviceDataHelper.getAirQuality(deviceAddress, typeSelect, coustomTimelist);
        }
        // With nothing to show, the banner is hidden and the no-alarm text appears. The return
        // skips starting the flipper.
        if (Warning.size() == 0 && airQuality.size() == 0) {
            noAlarm_TV.setVisibility(View.VISIBLE);
            filpper.setVisibility(View.GONE);
            return;
        } else {
            noAlarm_TV.setVisibility(View.GONE);
            filpper.setVisibility(View.VISIBLE);
        }
        // The interleave runs to the longer list so neither is cut short. For example, 2 breathing
        // and 3 air records give B0, A0, B1, A1, A2.
        int max = (Warning.size() > airQuality.size()) ? Warning.size() : airQuality.size();
        List<ScrollEntity> list = new ArrayList<>();
        for (int i = 0; i < max; i++) {
            ScrollEntity scrollEntity = new ScrollEntity();
            if (i < Warning.size()) {
                scrollEntity.setTime(DateTimeUtil.timeToString(Warning.get(i).getLongTime(), "yyyy年MM月dd日 HH时mm分ss秒"));
                scrollEntity.setType("1");
                scrollEntity.setValue(Warning.get(i).getRespiratoryState());
                list.add(scrollEntity);
            }
            // The type tells setScrollDataView which sentence to build: "1" is breathing, "2" is
            // body temperature for 迷你版, and "3" is air quality.
            if (i < airQuality.size()) {
                scrollEntity = new ScrollEntity();
                //迷你版  有体温警报
                if ("迷你版".equals(deviceType)) {
                    scrollEntity.setTime(DateTimeUtil.timeToString(airQuality.get(i).getLongTime(), "yyyy年MM月dd日 HH时mm分ss秒"));
                    scrollEntity.setType("2");
                    scrollEntity.setValue(String.valueOf(airQuality.get(i).getBodyTemperature()));
                    list.add(scrollEntity);
                } else {
                    scrollEntity.setTime(DateTimeUtil.timeToString(airQuality.get(i).getLongTime(), "yyyy年MM月dd日 HH时mm分ss秒"));
                    scrollEntity.setType("3");
                    scrollEntity.setValue(String.valueOf(airQuality.get(i).getAirQuality()));
                    list.add(scrollEntity);
                }
            }
        }
        // Two entries are used per page because i advances both in the header and at the end. With
        // the five entries above, the pages hold B0+A0, B1+A1 and A2 alone, and a lone last entry
        // leaves the second text view as inflated.
        for (int i = 0; i < list.size(); i++) {
            if (i < list.size()) {
                View inflate = LayoutInflater.from(getApplicationContext()).inflate(R.layout.blt_vilpper, null);
                TextView breathe_tv = inflate.findViewById(R.id.breathe_tv);
                TextView airQuality_tv = inflate.findViewById(R.id.airQuality_tv);
                ScrollEntity scrollEntity = list.get(i);
                // The second slot is filled only when a following entry exists.
                if (i < list.size() - 1) {
                    setScrollDataView(airQuality_tv, list.get(i + 1));
                }
                setScrollDataView(breathe_tv, scrollEntity);
                filpper.addView(inflate);
            }
            i++;

        }
        // Starts the automatic flip. The animations and the 5-second interval are then set on the
        // same flipper.
        filpper.startFlipping();
        filpper.setInAnimation(this, R.anim.new_in);
        filpper.setOutAnimation(this, R.anim.new_out);
        filpper.setAutoStart(true);
        filpper.setFlipInterval(5000);
    }

    /**
     * Formats one alert sentence and colours two parts of it with the zhibo colour: the time, and
     * the state or value, leaving the fixed trailing characters uncoloured.
     */
    private void setScrollDataView(TextView textView, ScrollEntity scrollEntity) {
        if ("1".equals(scrollEntity.getType())) {
            String result = "过速";
            // For breathing alerts, a stored state of "3" reads as 过缓, and anything else,
            // including "2", reads as 过速.
            if ("2".equals(scrollEntity.getValue())) {
                result = "过速";
            } else if ("3".equals(scrollEntity.getValue())) {
                result = "过缓";
            }
            String info = String.format("您的呼吸次数在%1$s时出现%2$s状态", scrollEntity.getTime(), result);
            SpannableString spannableString = new SpannableString(info);
            ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(ContextCompat.getColor(DeviceDetailAct.this, R.color.zhibo));
            // The first span starts just after 在 and ends at indexOf(出) minus one, which excludes
            // 时, so only the time text is coloured. The second runs from after 现 to length minus
            // two, which drops the trailing 状态.
            spannableString.setSpan(foregroundColorSpan, info.indexOf("在") + 1, info.indexOf("出") - 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new ForegroundColorSpan(ContextCompat.getColor(DeviceDetailAct.this, R.color.zhibo)), info.indexOf("现") + 1, info.length() - 2, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            textView.setText(spannableString);

        } else if ("2".equals(scrollEntity.getType())) {
            String info = String.format("您的体温在%1$s时达到%2$s℃！", scrollEntity.getTime(), scrollEntity.getValue());
            SpannableString spannableString = new SpannableString(info);
            ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(ContextCompat.getColor(DeviceDetailAct.this, R.color.zhibo));
            spannableString.setSpan(foregroundColorSpan, info.indexOf("在") + 1, info.indexOf("达") - 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            // The temperature value span stops at length minus two, leaving ℃ and ！ uncoloured.
            spannableString.setSpan(new ForegroundColorSpan(ContextCompat.getColor(DeviceDetailAct.this, R.color.zhibo)), info.indexOf("到") + 1, info.length() - 2, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            textView.setText(spannableString);
        } else {
            String info = String.format("您的空气质量在%1$s时达到%2$s！", scrollEntity.getTime(), scrollEntity.getValue());
            SpannableString spannableString = new SpannableString(info);
            ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(ContextCompat.getColor(DeviceDetailAct.this, R.color.zhibo));
            spannableString.setSpan(foregroundColorSpan, info.indexOf("在") + 1, info.indexOf("达") - 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            // Air-quality text has no unit, so the value span stops at length minus one and leaves
            // only ！.
            spannableString.setSpan(new ForegroundColorSpan(ContextCompat.getColor(DeviceDetailAct.this, R.color.zhibo)), info.indexOf("到") + 1, info.length() - 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            textView.setText(spannableString);
        }
    }

    /**
     * 获取今日数据
     */
    private void getNowDayAllList(String typeSelect) {
        // Builds 24 hourly chart points for today (typeSelect "2") or yesterday (any other value)
        // from each hour's highest reading: air quality for 新风版, body temperature otherwise.
        List<String> returnList = new ArrayList<>();
        List<DeviceHistoryDataTable> nowdaysList;
        if ("2".equals(typeSelect)) {
            nowdaysList = deviceDataHelper.getNowdaysList(deviceAddress);
        } else {
            nowdaysList = deviceDataHelper.getYestorDayData(deviceAddress);
        }
        HashMap<String, String> needMap = new HashMap<>();
        // Sorting highest first makes the first record seen for an hour that hour's maximum. The
        // null checks below then keep it and ignore later, lower records.
        Collections.sort(nowdaysList, new Comparator<DeviceHistoryDataTable>() {
            @Override
            public int compare(DeviceHistoryDataTable o1, DeviceHistoryDataTable o2) {
                if ("新风版".equals(deviceType)) {
                    return Double.valueOf(o2.getAirQuality()).compareTo(Double.valueOf(o1.getAirQuality()));
                }
                return o2.getBodyTemperature().compareTo(o1.getBodyTemperature());
            }
        });
        for (int i = 0; i < nowdaysList.size(); i++) {
            DeviceHistoryDataTable historicalBLTDeviceTable = nowdaysList.get(i);
            String valueAir = "";
            if ("新风版".equals(deviceType)) {
                valueAir = historicalBLTDeviceTable.getAirQuality();
            } else {
                valueAir = String.valueOf(historicalBLTDeviceTable.getBodyTemperature());
            }
            // getTime holds the hour without zero padding, while the map keys are padded to match
            // dayTime; e.g. a record with time "7" lands under "07". A value outside "0" to "23"
            // matches no case and is dropped.
            switch (historicalBLTDeviceTable.getTime()) {
                case "0":
                    if (needMap.get("00") == null) {
                        needMap.put("00", valueAir);
                    }
                    break;
                case "1":
                    if (needMap.get("01") == null) {
                        needMap.put("01", valueAir);
                    }
                    break;
                case "2":
                    if (needMap.get("02") == null) {
                        needMap.put("02", valueAir);
                    }
                    break;
                case "3":
                    if (needMap.get("03") == null) {
                        needMap.put("03", valueAir);
                    }
                    break;
                case "4":
                    if (needMap.get("04") == null) {
                        needMap.put("04", valueAir);
                    }
                    break;
                case "5":
                    if (needMap.get("05") == null) {
                        needMap.put("05", valueAir);
                    }
                    break;
                case "6":
                    if (needMap.get("06") == null) {
                        needMap.put("06", valueAir);
                    }
                    break;
                case "7":
                    if (needMap.get("07") == null) {
                        needMap.put("07", valueAir);
                    }
                    break;
                case "8":
                    if (needMap.get("08") == null) {
                        needMap.put("08", valueAir);
                    }
                    break;
                case "9":
                    if (needMap.get("09") == null) {
                        needMap.put("09", valueAir);
                    }
                    break;
                case "10":
                    if (needMap.get("10") == null) {
                        needMap.put("10", valueAir);
                    }
                    break;
                case "11":
                    if (needMap.get("11") == null) {
                        needMap.put("11", valueAir);
                    }
                    break;
                case "12":
                    if (needMap.get("12") == null) {
                        needMap.put("12", valueAir);
                    }
                    break;
                case "13":
                    if (needMap.get("13") == null) {
                        needMap.put("13", valueAir);
                    }
                    break;
                case "14":
                    if (needMap.get("14") == null) {
                        needMap.put("14", valueAir);
                    }
                    break;
                case "15":
                    if (needMap.get("15") == null) {
                        needMap.put("15", valueAir);
                    }
                    break;
                case "16":
                    if (needMap.get("16") == null) {
                        needMap.put("16", valueAir);
                    }
                    break;
                case "17":
                    if (needMap.get("17") == null) {
                        needMap.put("17", valueAir);
                    }
                    break;
                case "18":
                    if (needMap.get("18") == null) {
                        needMap.put("18", valueAir);
                    }
                    break;
                case "19":
                    if (needMap.get("19") == null) {
                        needMap.put("19", valueAir);
                    }
                    break;
                case "20":
                    if (needMap.get("20") == null) {
                        needMap.put("20", valueAir);
                    }
                    break;
                case "21":
                    if (needMap.get("21") == null) {
                        needMap.put("21", valueAir);
                    }
                    break;
                case "22":
                    if (needMap.get("22") == null) {
                        needMap.put("22", valueAir);
                    }
                    break;
                case "23":
                    if (needMap.get("23") == null) {
                        needMap.put("23", valueAir);
                    }
                    break;
            }
        }
        // Hours without data become "0", so the chart gets 24 points, and the largest value sets
        // the y-axis top. For example, a day peaking at 37.5 gives max 37 and an axis top of 47,
        // or 50 for 迷你版.
        double maxAirQuality = 0;
        for (int i = 0; i < dayTime.length; i++) {
            String value = "0";
            if (needMap.get(dayTime[i]) != null) {
                value = needMap.get(dayTime[i]);
            }
            if (Double.valueOf(value) > maxAirQuality) {
                maxAirQuality = Double.valueOf(value);
            }
            returnList.add(value);
        }
        // Type "1" is passed for both today and yesterday because it selects the hour labels and
        // the wider 3.5 zoom, not the tab.
        initLineChat("1", new Double(maxAirQuality).intValue());
        initLineChatData(returnList);
    }

    /**
     * One-shot gate for setViewData. It is set true by onResume, each poll and pull-to-refresh,
     * and cleared once the next JOD reply has been handled, so the views update once per trigger.
     */
    private boolean isFristData = true;
    /**
     * Set at creation and by pull-to-refresh. The first JOD reply after that clears it, redraws
     * the chart and writes JOE.
     */
    private boolean isFristDeviceData = true;

    /**
     * 设置当前显示的数据
     *
     * @param list
     */
    private void setViewData(List<String> list) {
        // Indices refer to the decimal list from dealWithHexToTen: 3 to 7 are the update time, 8
        // is air quality, 9 and 10 are the whole and fractional temperature, 11 is the respiratory
        // rate, 13 is power, 14 and 15 are run time, 16 is the fresh-air state, and 17 and 18 are
        // fresh-air minutes.
        if (!isFristData) return;
        try {
            if ("新风版".equals(deviceType)) {
                airQuality_tv.setText(String.format("空气质量：%1$s", list.get(8)));
            } else {
                // Bytes 9 and 10 are joined with a dot, so 36 and 5 give "36.5".
                String temperatur = list.get(9) + "." + list.get(10);
                airQuality_tv.setText(String.format("当前体温：%1$s℃", temperatur));
            }

            respiratoryRate_tv.setText(String.format("呼吸次数：%1$s次/分钟", list.get(11)));
            // Hands the respiratory rate to the gauge view with three fixed values. A non-numeric
            // rate throws, and the catch then skips the rest of the update.
            cousId.setData(30, 90, 120, Integer.parseInt(list.get(11)));
            //电量
            power = list.get(13);
            //运行时长
            runTime = HexUtil.hexToTen(list.get(14) + list.get(15));
            //更新时间
            updateTime = list.get(3) + "." + list.get(4) + "." + list.get(5) + "  " + list.get(6) + ":" + list.get(7);
            //呼吸
            respiratoryRate = list.get(11);
            // Only the exact string "1" counts as on. The status text, button selection and image
            // follow it, the same three things Write toggles after a successful openWind.
            isOpenWind = "1".equals(list.get(16));
            if (!isOpenWind) {
                newWindowStatus_tv.setText("未开启");
                open_window_img.setSelected(false);
                GlideLoader.load(DeviceDetailAct.this, R.mipmap.ic_no_start_new_wind, gif_img);
            } else {
                newWindowStatus_tv.setText("已开启");
                GlideLoader.loadGif(DeviceDetailAct.this, R.mipmap.ic_open_wind_gif, gif_img);
                open_window_img.setSelected(true);
            }
            // Bytes 17 and 18 stay raw hex and are joined before conversion, so "01" and "2C"
            // become 0x012C = 300 minutes, shown as 5小时0分钟. A value of 45 gives hour 0 and shows
            // only 45分钟.
            int newWindTime = Integer.parseInt(HexUtil.hexToTen(list.get(17) + list.get(18)));
            int hour = (int) Math.floor(newWindTime / 60);
            int minute = newWindTime % 60;
            if (hour > 0) {
                newWindTime_tv.setText(String.format("新风时长：%1$s", hour + "小时" + minute + "分钟"));
            } else {
                newWindTime_tv.setText(String.format("新风时长：%1$s", minute + "分钟"));
            }

        } catch (Exception e) {
        }

        {
            // Cleared whether or not the update above succeeded, so a reply that fails to show
            // still uses up the trigger.
            isFristData = false;
        }
    }

    /**
     * 处理返回的数据，然后转换为十进制进行页面展示
     *
     * @param list
     * @return
     */
    private List<String> dealWithHexToTen(List<String> list) {
        // Converts each hex byte of a live reply to a decimal string, index for index, except byte
        // 3 and the two pairs that setViewData joins before converting. An exception returns
        // whatever was converted so far.
        List<String> returnList = new ArrayList<>();
        try {
            if (list.size() != 0) {
                for (int i = 0; i < list.size(); i++) {
                    // Byte 3 is converted with a fixed 07 high byte; e.g. "0A" becomes 0x070A =
                    // 1802.
                    if (i == 3) {
                        returnList.add(HexUtil.hexToTen("07" + list.get(i)));
                    } else if (i == 14 || i == 15) {
                        returnList.add(list.get(i));
                    } else if (i == 17 || i == 18) {
                        returnList.add(list.get(i));
                    } else {

                        // Every other byte, including header bytes 0 to 2, is converted on its
                        // own, so the list keeps the packet's indices.
                        returnList.add(HexUtil.hexToTen(list.get(i)));
                    }
                }
            }
        } catch (Exception e) {

        }
        return returnList;
    }

    /**
     * 处理离线数据返回的数据，然后转换为十进制进行页面展示
     *
     * @param list
     * @return
     */
    private List<String> dealWithOfflineHexToTen(List<String> list) {
        // Applies the same conversion to an offline reply with a shifted layout. Like the live
        // version, it returns a partial list on failure.
        List<String> returnList = new ArrayList<>();
        try {
            if (list.size() != 0) {
                for (int i = 0; i < list.size(); i++) {
                    // The offline layout differs from the live one. Index 3 becomes the current
                    // year, and the raw pairs sit at 13–14 and 15–16, one position
                    // earlier.
                    if (i == 3) {
                        returnList.add(String.valueOf(DateTimeUtil.getYear()));
                    } else if (i == 13 || i == 14) {
                        returnList.add(list.get(i));
                    } else if (i == 15 || i == 16) {
                        returnList.add(list.get(i));
                    } else {
                        returnList.add(HexUtil.hexToTen(list.get(i)));
                    }
                }
            }
        } catch (Exception e) {

        }
        return returnList;
    }

    /**
     * 此方法主要设置折线图的数据
     */
    private void initLineChatData(List<String> returnList) {
        // Turns the strings into chart entries at x = position. Strings with a dot become floats
        // and the rest integers, so a "0" filler is plotted as 0.
        List<Entry> values = new ArrayList<Entry>();
        values.clear();
        for (int i = 0; i < returnList.size(); i++)
            if (returnList.get(i).contains("."))
                values.add(new Entry(i, Float.valueOf(returnList.get(i))));
            else
                values.add(new Entry(i, Integer.valueOf(returnList.get(i))));
        LineDataSet set1;
        // Once the chart has a data set, the first one is reused: its values are replaced and the
        // chart is notified, so styling happens only on the first call.
        if (lineChart.getData() != null && lineChart.getData().getDataSetCount() > 0) {
            set1 = (LineDataSet) lineChart.getData().getDataSetByIndex(0);
            set1.setMode(LineDataSet.Mode.CUBIC_BEZIER);
            set1.setValues(values);
            lineChart.getData().notifyDataChanged();
            lineChart.notifyDataSetChanged();
        } else {
            // First call only: builds and styles the single, unlabelled data set. Values and fill
            // are not drawn, only the line and the point circles.
            set1 = new LineDataSet(values, null);
            set1.setColor(Color.parseColor("#3D85FF"));
            set1.setCircleColor(Color.parseColor("#3D85FF"));
            set1.setLineWidth(1f);//设置线宽
            set1.setCircleRadius(3f);//设置焦点圆心的大小
            set1.enableDashedHighlightLine(10f, 5f, 0f);//点击后的高亮线的显示样式
            set1.setHighlightLineWidth(2f);//设置点击交点后显示高亮线宽
            set1.setHighlightEnabled(true);//是否启用点击高亮线
            set1.setHighLightColor(Color.TRANSPARENT);//设置点击交点后显示交高亮线的颜色
            set1.setValueTextSize(9f);//设置显示值的文字大小
            set1.setDrawFilled(false);//设置禁用范围背景填充

            set1.setDrawValues(false);//设置是否显示值
            set1.setMode(LineDataSet.Mode.CUBIC_BEZIER);
            if (Utils.getSDKInt() >= 18) {
                //填充背景需要SDK 18及以上
                Drawable drawable = ContextCompat.getDrawable(this, R.drawable.ic_launcher_background);
                set1.setFillDrawable(drawable);
            } else {
                set1.setFillColor(Color.BLACK);
            }
            ArrayList<ILineDataSet> dataSets = new ArrayList<>();
            dataSets.add(set1); //添加数据集
            //创建一个数据集的数据对象
            LineData data = new LineData(dataSets);
            //设置数据
            lineChart.setData(data);
            //刷新
            lineChart.invalidate();
        }
    }

    /**
     * @description 初始化折线图
     */
    private void initLineChat(String typeSelect, int max) {
        //设置描述文本
        Description description = new Description();
        // initLineChat reconfigures the axes, marker and zoom each time data is loaded. Its
        // typeSelect argument picks the x labels ("1" hours, "2" weekList, anything else the
        // custom dates), and max sets the y-axis top.
        description.setText("");
        description.setTextColor(Color.RED);
        description.setTextSize(20);
        lineChart.getLegend().setEnabled(false);
        //设置表格的描述
        lineChart.setDescription(description);

        //设置没有数据时显示的文字
        lineChart.setNoDataText("没有数据熬");
        //设置没有数据时显示文字的颜色
        lineChart.setNoDataTextColor(Color.BLUE);

        lineChart.setDrawGridBackground(false);//设置是否绘制背景的颜色
        lineChart.setDrawBorders(false);
        //设置折线图是否可以触摸
        lineChart.setTouchEnabled(true);
        //设置是否可以拖动
        lineChart.setDragEnabled(true);
        //设置是否可以缩放
        lineChart.setScaleEnabled(false);
        //坐标X轴是否可以缩放
        lineChart.setScaleXEnabled(false);
        //设置坐标Y轴是否可以缩放
        lineChart.setScaleYEnabled(false);
        //设置双击是否能自动缩放
        lineChart.setDoubleTapToZoomEnabled(false);

        // A new marker is built on every call with the current deviceType, replacing the previous
        // one.
        MyMarkerView mv = new MyMarkerView(this, R.layout.custom_marker_view, deviceType);
        mv.setChartView(lineChart); // For bounds control
        lineChart.setMarker(mv); // Set the marker to the chart


        // Tapping the marker opens the detail screen for the variant. It passes the point index,
        // the activity's own tab rather than the chart type argument, and the address.
        mv.setCb(new MyMarkerView.MarkerViewClickCB() {
            @Override
            public void onMarkerViewClick(int index) {
                if ("新风版".equals(deviceType)) {
                    Intent intent = new Intent(DeviceDetailAct.this, AirQualityDetailsAct.class);
                    // CoustomTime is added whenever seven custom days are stored and the index
                    // falls inside them, whatever the current tab.
                    if (coustomTimelist.size() == 7) {
                        if (index < coustomTimelist.size()) {
                            intent.putExtra("CoustomTime", coustomTimelist.get(index).getTimeInMillis());
                        }
                    }
                    intent.putExtra("DetailData", index + "");
                    intent.putExtra("selectType", DeviceDetailAct.this.typeSelect);
                    intent.putExtra("DeviceAddress", deviceAddress);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(DeviceDetailAct.this, TemperatureDetailsAct.class);
                    if (coustomTimelist.size() == 7) {
                        if (index < coustomTimelist.size()) {
                            intent.putExtra("CoustomTime", coustomTimelist.get(index).getTimeInMillis());
                        }
                    }
                    intent.putExtra("DetailData", index + "");
                    intent.putExtra("selectType", DeviceDetailAct.this.typeSelect);
                    intent.putExtra("DeviceAddress", deviceAddress);
                    startActivity(intent);
                }


            }
        });
        XAxis xAxis = lineChart.getXAxis();
        xAxis.setEnabled(true);//是否启动
        xAxis.setDrawAxisLine(false);//是否绘制轴线
        xAxis.setDrawGridLines(false);//设置x轴上每个点对应的线
        xAxis.setDrawLabels(true);//绘制标签
        //设置x轴的显示位置
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setGranularity(1f);
        xAxis.enableGridDashedLine(10f, 10f, 0f);
        //防止X轴首尾标签显示不全
        xAxis.setAvoidFirstLastClipping(true);

        // Each formatter returns an empty label for positions outside its list.
        if ("1".equals(typeSelect)) {
            //设置x轴上每个点的名称
            xAxis.setValueFormatter(new ValueFormatter() {
                @Override
                public String getFormattedValue(float value) {
                    int index = (int) value;
                    if (index < 0 || index >= dayTime.length) {
                        return "";
                    }
                    return dayTime[index];
                }
            });

        } else if ("2".equals(typeSelect)) {
            //设置x轴上每个点的名称
            xAxis.setValueFormatter(new ValueFormatter() {
                @Override
                public String getFormattedValue(float value) {
                    int index = (int) value;
                    if (index < 0 || index >= weekList.size()) {
                        return "";
                    }
                    return weekList.get(index);
                }
            });
        } else {
            //x轴显示日期
            xAxis.setValueFormatter(new ValueFormatter() {
                @Override
                public String getFormattedValue(float value) {
                    int index = (int) value;
                    if (index < 0 || index >= coustomTimelist.size()) {
                        return "";
                    }
                    // Custom labels join the chosen Calendar's month and day as month/day.
                    return coustomTimelist.get(index).getMonth() + "/" + coustomTimelist.get(index).getDay();
                }
            });
        }

        //设置右边的Y轴隐藏
        lineChart.getAxisRight().setEnabled(false);

        YAxis yAxis = lineChart.getAxisLeft();
        yAxis.setEnabled(true);//设置是否启动y 轴
        yAxis.setGridLineWidth(0.5f);//网格线宽
        yAxis.setGridColor(Color.parseColor("#EFEFEF"));//  设置网格线颜色
        yAxis.enableGridDashedLine(10f, 0f, 0f);//启用虚网格
        yAxis.setAxisLineColor(Color.TRANSPARENT);//设置表格最左侧 Y轴的颜色透明
        yAxis.setDrawAxisLine(false);
        //是否绘制Y轴0线
        yAxis.setDrawZeroLine(true);
        yAxis.setZeroLineColor(Color.parseColor("#CCCCCC"));//设置Y轴上原点坐标处绘制的线的颜色
        //Y轴从0开始
        yAxis.setStartAtZero(true);
        // The top is ten above the largest value when any value is positive; with all zeros no new
        // maximum is set here.
        if (max > 0) {
            yAxis.setAxisMaximum(max + 10);
        }
        // For 迷你版 the top is fixed at 50, which overrides the value above.
        if ("迷你版".equals(deviceType)) {
            yAxis.setAxisMaximum(50);
        }

        //通过Matrix 设置X轴的缩放
        Matrix matrix = new Matrix();
        // Hourly charts with 24 points are stretched 3.5 times horizontally and the others 1.5
        // times; dragging is enabled so the part off screen can be scrolled into view.
        if ("1".equals(typeSelect)) {
            matrix.postScale(3.5f, 1f);
        } else {
            matrix.postScale(1.5f, 1f);
        }
        lineChart.getViewPortHandler().refresh(matrix, lineChart, false);

        //X轴方向的动画
        lineChart.animateX(10);
    }

    /**
     * 写入指令
     *
     * @param order
     * @param status
     */
    public void Write(String order, final String status) {
        // Sends a command through BleController. status only labels the write for the callbacks:
        // "openWind" toggles the fresh-air panel on success, and the other labels do nothing on
        // success.
        mBleController.WriteBuffer(order, new OnWriteCallback() {
            @Override
            public void onSuccess() {
                // The panel flips from the button's current selection, not from a device reply.
                // The next shown JOD reply sets it again from byte 16.
                if ("openWind".equals(status)) {
                    if (open_window_img.isSelected()) {
                        open_window_img.setSelected(false);
                        newWindowStatus_tv.setText("未开启");
                        GlideLoader.load(DeviceDetailAct.this, R.mipmap.ic_no_start_new_wind, gif_img);
                    } else {
                        newWindowStatus_tv.setText("已开启");
                        GlideLoader.loadGif(DeviceDetailAct.this, R.mipmap.ic_open_wind_gif, gif_img);
                        open_window_img.setSelected(true);
                    }
                } else if ("DeviceInfo".equals(status)) {

                }
            }

            @Override
            public void onFailed(int failedCode, String cmd) {
                // Failure code 12 gets a message naming the command. Other failures show an
                // openWind-specific message or a general one asking to re-enter.
                if (failedCode == 12) {
                    Toast.makeText(DeviceDetailAct.this, "写入" + cmd + "数据失败，无法获取数据", Toast.LENGTH_SHORT).show();
                } else if ("openWind".equals(status)) {
                    Toast.makeText(DeviceDetailAct.this, "无法打开，请稍后重试", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(DeviceDetailAct.this, "获取数据失败，请从新进入", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Returning to the screen lets the next JOD reply update the displayed values again.
        isFristData = true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes this activity's listener by TAG and disconnects before clearing the polling
        // handler.
        mBleController.UnregistReciveListener(TAG);
        mBleController.disConnection();
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * Binds the views and wires every click handler. It runs in onCreate before the receive
     * listener is registered.
     */
    private void initView() {
        filpper = findViewById(R.id.filpper);
        noAlarm_TV = findViewById(R.id.noAlarm_TV);
        newWindowStatus_tv = findViewById(R.id.newWindowStatus_tv);
        newWindTime_tv = findViewById(R.id.newWindTime_tv);
        smrtRefresh_device_detail = findViewById(R.id.smrtRefresh_device_detail);
        smrtRefresh_device_detail.setRefreshHeader(new ClassicsHeader(this));
        smrtRefresh_device_detail.setRefreshFooter(new ClassicsFooter(this));
        //不使用加载更多
        smrtRefresh_device_detail.setEnableLoadMore(false);
        smrtRefresh_device_detail.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Pull-to-refresh re-arms both one-shot flags, so the next JOD reply updates the
                // values and redraws the chart. It then re-requests JMS after five seconds and
                // sets the clock after ten.
                isFristData = true;
                isFristDeviceData = true;
                Write("JOD", "OperatingData");
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Write("JMS", "DeviceInfo");
                    }
                }, 5000);
                //设置时间
                setDeviceTime();
                // The spinner closes after one second whatever the device answers.
                smrtRefresh_device_detail.finishRefresh(1000);
            }
        });
        yesterDayTV = findViewById(R.id.yesterDayTV);
        nowDay_tv = findViewById(R.id.nowDay_tv);
        nowWeek_tv = findViewById(R.id.nowWeek_tv);
        costorm_tv = findViewById(R.id.costorm_tv);
        deviceInfo_tv = findViewById(R.id.deviceInfo_tv);
        airQuality_tv = findViewById(R.id.airQuality_tv);
        respiratoryRate_tv = findViewById(R.id.respiratoryRate_tv);
        comeBack_Rl = findViewById(R.id.comeBack_Rl);
        gif_img = findViewById(R.id.gif_img);
        new_window_fl = findViewById(R.id.new_window_fl);
        open_window_img = findViewById(R.id.open_window_img);
        lineChart = findViewById(R.id.lineChart);
        cousId = findViewById(R.id.cousId);
        cousId.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // isFastClick stops rapid taps from opening the breathing dialog twice. The dialog
                // gets the last shown rate, which is null before any reply.
                if (isFastClick()) {
                    BreatheDialogAct.startAct(DeviceDetailAct.this, deviceAddress, respiratoryRate, deviceType);
                }
            }
        });
        open_window_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A selected button sends JFL and an unselected one sends JFH. The selection
                // itself changes only in Write's success callback.
                if (open_window_img.isSelected()) {
                    Write("JFL", "openWind");
                } else {
                    Write("JFH", "openWind");
                }
            }
        });
        comeBack_Rl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        deviceInfo_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The values are handed over at tap time, so they are null until a JOD reply has
                // been shown.
                deviceDetailBLTView = new DeviceDetailBLTView(DeviceDetailAct.this, deviceCoustomName, deviceName, power, runTime, updateTime, new DeviceDetailBLTView.IDoAction() {
                    @Override
                    public void deleteDevice() {
                        // Deleting removes the device record and all its stored readings, then
                        // closes the screen.
                        if (bltDeviceHelper != null) {
                            //根据mac地址删除设备、数据库对应的数据也删除
                            bltDeviceHelper.deleteDevice(deviceAddress);
                            deviceDataHelper.deleteDevice(deviceAddress);
                            finish();
                        }
                    }

                    @Override
                    public void changeDeviceName() {
                        new ChangeNameDeviceView(DeviceDetailAct.this, new ChangeNameDeviceView.IDoAction() {
                            @Override
                            public void cofirm(String name) {
                                // The new name updates the field for later popups and is saved for
                                // this address.
                                deviceCoustomName = name;
                                if (bltDeviceHelper != null) {
                                    bltDeviceHelper.upData(deviceAddress, name);
                                }
                            }

                            @Override
                            public void cancel() {

                            }
                        }).showPop(v);
                    }
                });
                deviceDetailBLTView.showPop(v);
            }
        });
        // Tab buttons are 1 yesterday, 2 today and 3 this week. Only the custom tab is debounced,
        // since it opens a popup.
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
        costorm_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isFastClick()) {
                    switchData("4");
                }

            }
        });
    }

    /**
     * Current tab, "2" (today) by default. The chart, the alert queries and the detail screens all
     * read it.
     */
    String typeSelect = "2";

    /**
     * 改变数据类型
     *
     * @param whatTime 1:昨天 2：今天 3：本周 4：自定义
     */
    private void switchData(String whatTime) {
        // The custom tab is taken only once its dates are confirmed in the popup.
        if (!"4".equals(whatTime)) {
            // For tabs 1 to 3 the tab switches and all four buttons are deselected; the chosen one
            // is selected again below.
            this.typeSelect = whatTime;
            yesterDayTV.setSelected(false);
            nowDay_tv.setSelected(false);
            nowWeek_tv.setSelected(false);
            costorm_tv.setSelected(false);
        }
        switch (whatTime) {
            case "1":
                yesterDayTV.setSelected(true);
                getNowDayAllList(typeSelect);
                break;
            case "2":
                nowDay_tv.setSelected(true);
                getNowDayAllList(typeSelect);
                break;
            case "3":
                nowWeek_tv.setSelected(true);
                getNowWeekData();
                break;
            case "4":
                // The popup opens with the previous custom selection, and nothing changes until
                // the user confirms.
                PopubCalenderView popubCalenderView = new PopubCalenderView(DeviceDetailAct.this, coustomTimelist, new PopubCalenderView.IDoAction() {
                    @Override
                    public void selectTimeSuccess(List<Calendar> list) {
                        // On confirmation the custom tab becomes current, the chosen days replace
                        // coustomTimelist, and the chart and alerts are rebuilt for them.
                        typeSelect = "4";
                        yesterDayTV.setSelected(false);
                        nowDay_tv.setSelected(false);
                        nowWeek_tv.setSelected(false);
                        costorm_tv.setSelected(true);
                        coustomTimelist = list;
                        getCostomTimeData(coustomTimelist);
                        setScrollViews();
                    }

                    @Override
                    public void onPopDismiss() {

                    }
                });
                popubCalenderView.showPop(costorm_tv);
                break;
        }
        // For "4" this keeps the alerts of the tab shown until the dates are confirmed.
        setScrollViews();
    }

    /**
     * 获取自定义时间段数据
     */
    private void getCostomTimeData(List<Calendar> list) {
        // Plots one point per chosen day, each the highest reading recorded that day, in the order
        // the days appear in the list. An empty list draws nothing.
        List<String> returnList = new ArrayList<>();
        if (list.size() <= 0) return;
        // The query is bounded by the first and last chosen days. The records are then matched to
        // each chosen day below.
        Long startTime = DateTimeUtil.dayTimeInMillis(Long.valueOf(list.get(0).getTimeInMillis()));
        Long endData = DateTimeUtil.getFinallyDate(new Date(list.get(list.size() - 1).getTimeInMillis()));
        List<DeviceHistoryDataTable> nowdaysList = deviceDataHelper.getCostomDeviceInfo(deviceAddress, startTime, endData);
        HashMap<String, String> needMap = new HashMap<>();
        // Uses the same highest-first sort as the daily chart, so the first match for a day is
        // that day's maximum.
        Collections.sort(nowdaysList, new Comparator<DeviceHistoryDataTable>() {
            @Override
            public int compare(DeviceHistoryDataTable o1, DeviceHistoryDataTable o2) {
                if ("新风版".equals(deviceType)) {
                    return Double.valueOf(o2.getAirQuality()).compareTo(Double.valueOf(o1.getAirQuality()));
                }
                return o2.getBodyTemperature().compareTo(o1.getBodyTemperature());
            }
        });

        for (int i = 0; i < nowdaysList.size(); i++) {
            DeviceHistoryDataTable historicalBLTDeviceTable = nowdaysList.get(i);
            String valueAir = "";
            if ("新风版".equals(deviceType)) {
                valueAir = historicalBLTDeviceTable.getAirQuality();
            } else {
                valueAir = String.valueOf(historicalBLTDeviceTable.getBodyTemperature());
            }
            //如果不是七天不应该进行数据的比对
            if (list.size() != 7) {
                // With any count other than seven the loop stops at the first record, the map
                // stays empty, and all seven points are drawn as 0.
                break;
            }
            // The k-th chosen day fills the k-th slot when its text equals the record time
            // formatted as yyyyMMdd. The weekday names are only slot keys here, not the real
            // weekdays of those dates.
            if (list.get(0).toString().equals(DateTimeUtil.timeToString(historicalBLTDeviceTable.getLongTime(), "yyyyMMdd")) && needMap.get("星期一") == null) {
                needMap.put("星期一", valueAir);
            }
            if (list.get(1).toString().equals(DateTimeUtil.timeToString(historicalBLTDeviceTable.getLongTime(), "yyyyMMdd")) && needMap.get("星期二") == null) {
                needMap.put("星期二", valueAir);
            }
            if (list.get(2).toString().equals(DateTimeUtil.timeToString(historicalBLTDeviceTable.getLongTime(), "yyyyMMdd")) && needMap.get("星期三") == null) {
                needMap.put("星期三", valueAir);
            }
            if (list.get(3).toString().equals(DateTimeUtil.timeToString(historicalBLTDeviceTable.getLongTime(), "yyyyMMdd")) && needMap.get("星期四") == null) {
                needMap.put("星期四", valueAir);
            }
            if (list.get(4).toString().equals(DateTimeUtil.timeToString(historicalBLTDeviceTable.getLongTime(), "yyyyMMdd")) && needMap.get("星期五") == null) {
                needMap.put("星期五", valueAir);
            }
            if (list.get(5).toString().equals(DateTimeUtil.timeToString(historicalBLTDeviceTable.getLongTime(), "yyyyMMdd")) && needMap.get("星期六") == null) {
                needMap.put("星期六", valueAir);
            }
            if (list.get(6).toString().equals(DateTimeUtil.timeToString(historicalBLTDeviceTable.getLongTime(), "yyyyMMdd")) && needMap.get("星期日") == null) {
                needMap.put("星期日", valueAir);
            }
        }
        // Slots without a match become "0", and the largest value sets the y-axis top, as in
        // getNowDayAllList.
        double maxAirQuality = 0;
        for (int i = 0; i < weekTime.length; i++) {
            String value = "0";
            if (needMap.get(weekTime[i]) != null) {
                value = needMap.get(weekTime[i]);
            }
            if (Double.valueOf(value) > maxAirQuality) {
                maxAirQuality = Double.valueOf(value);
            }
            returnList.add(value);
        }
        // Chart type "3" takes the x labels from coustomTimelist.
        initLineChat("3", new Double(maxAirQuality).intValue());

        initLineChatData(returnList);
    }

    /**
     * 获取一周数据
     */
    private void getNowWeekData() {
        // Plots this week's highest reading per weekday, Monday first. Records are grouped by
        // DateTimeUtil.getWhatDay, and a name outside the seven cases is dropped.
        List<String> returnList = new ArrayList<>();
        List<DeviceHistoryDataTable> nowdaysList = deviceDataHelper.getNowWeekData(deviceAddress);
        Collections.sort(nowdaysList, new Comparator<DeviceHistoryDataTable>() {
            @Override
            public int compare(DeviceHistoryDataTable o1, DeviceHistoryDataTable o2) {
                if ("新风版".equals(deviceType)) {
                    return Double.valueOf(o2.getAirQuality()).compareTo(Double.valueOf(o1.getAirQuality()));
                }
                return o2.getBodyTemperature().compareTo(o1.getBodyTemperature());
            }
        });
        HashMap<String, String> needMap = new HashMap<>();
        for (int i = 0; i < nowdaysList.size(); i++) {
            DeviceHistoryDataTable historicalBLTDeviceTable = nowdaysList.get(i);
            String valueAir = "";
            if ("新风版".equals(deviceType)) {
                valueAir = historicalBLTDeviceTable.getAirQuality();
            } else {
                valueAir = String.valueOf(historicalBLTDeviceTable.getBodyTemperature());
            }
            switch (DateTimeUtil.getWhatDay(historicalBLTDeviceTable.getLongTime())) {
                case "星期一":
                    if (needMap.get("星期一") == null) {
                        needMap.put("星期一", valueAir);
                    }
                    break;
                case "星期二":
                    if (needMap.get("星期二") == null) {
                        needMap.put("星期二", valueAir);
                    }
                    break;
                case "星期三":
                    if (needMap.get("星期三") == null) {
                        needMap.put("星期三", valueAir);
                    }
                    break;
                case "星期四":
                    if (needMap.get("星期四") == null) {
                        needMap.put("星期四", valueAir);
                    }
                    break;
                case "星期五":
                    if (needMap.get("星期五") == null) {
                        needMap.put("星期五", valueAir);
                    }
                    break;
                case "星期六":
                    if (needMap.get("星期六") == null) {
                        needMap.put("星期六", valueAir);
                    }
                    break;
                case "星期日":
                    if (needMap.get("星期日") == null) {
                        needMap.put("星期日", valueAir);
                    }
                    break;
            }
        }
        double maxAirQuality = 0;
        for (int i = 0; i < weekTime.length; i++) {
            String value = "0";
            if (needMap.get(weekTime[i]) != null) {
                value = needMap.get(weekTime[i]);
            }
            if (Double.valueOf(value) > maxAirQuality) {
                maxAirQuality = Double.valueOf(value);
            }
            returnList.add(value);
        }
        // Type "2" labels the x axis from weekList, which onCreate filled from
        // DateTimeUtil.getTimeInterval.
        initLineChat("2", new Double(maxAirQuality).intValue());

        initLineChatData(returnList);
    }

    /**
     * Static, so one timestamp is shared by every instance of this screen and by both guarded
     * buttons.
     */
    private static long lastClickTime;
    private static final int MIN_CLICK_DELAY_TIME = 1000;  // 设定间隔时间

    /**
     * Returns true when at least 1000 ms have passed since the previous call. Every call stores
     * its own time, even a refused one, so after a pause taps 600 ms apart pass once and then keep
     * failing.
     */
    public static boolean isFastClick() {
        long curClickTime = System.currentTimeMillis();  // 获取当前时间
        boolean isAllowClick = (curClickTime - lastClickTime) >= MIN_CLICK_DELAY_TIME; // 间隔时间是否满足要求
        lastClickTime = curClickTime;  // 记录上次点击时间
        return isAllowClick;
    }
}
