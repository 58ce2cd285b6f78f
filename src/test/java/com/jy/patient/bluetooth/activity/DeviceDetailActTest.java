/*
 * Drives the device detail screen of two stub monitors, from the home tab through the device hub.
 * It checks the live values and the charts by day, week and custom range. It also checks the
 * detail screens behind a chart point, the history saved in the local greenDAO database, and the
 * fan, rename and delete actions. A MonitorDevice is placed with its readings before open binds it
 * for a new user, connects through the hub and returns the screen. passTime lets the device send
 * readings, and Thread.sleep spaces taps a second apart.
 */
package com.jy.patient.bluetooth.activity;

import static com.jy.patient.android.TestSupport.login;
import static com.jy.patient.android.TestSupport.waitFor;
import static com.jy.patient.android.electrotherapy.ElectrotherapyTestSupport.click;
import static com.jy.patient.android.electrotherapy.ElectrotherapyTestSupport.next;
import static com.jy.patient.android.electrotherapy.ElectrotherapyTestSupport.passTime;
import static com.jy.patient.android.electrotherapy.ElectrotherapyTestSupport.started;
import static com.jy.patient.android.electrotherapy.ElectrotherapyTestSupport.text;
import static com.jy.patient.bluetooth.BltTestSupport.bluetoothOn;
import static com.jy.patient.bluetooth.BltTestSupport.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jy.patient.android.R;
import com.jy.patient.android.activity.MainActivity;
import com.jy.patient.bluetooth.searchBle.ConsumptionBlueToothAct;
import com.jy.patient.bluetooth.view.MyChart;
import com.jy.patient.greendao.db.DeviceHistoryDataTableDao;
import com.jy.patient.greendao.sqlcontrol.DbCore;
import com.jy.patient.greendao.sqlcontrol.DbUtil;
import com.jy.patient.greendaoEntity.DeviceHistoryDataTable;
import com.jy.patient.greendaoEntity.HistoricalBLTDeviceTable;
import com.jy.patient.stub.backend.BluetoothApi;
import com.jy.patient.stub.device.MonitorDevice;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class DeviceDetailActTest {

    /** From the home tab: 我的设备, then the bound monitor's row; the hub connects and opens its screen. */
    static DeviceDetailAct open(String phone, String address, String name) {
        // Binds the monitor to a freshly logged-in user by the part of its name after '-'; for
        // example, "Air-A01" gives "A01".
        BluetoothApi.bind(BluetoothApi.devices(login(phone)), "", name.substring(name.indexOf('-') + 1));
        bluetoothOn();
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        click(home.findViewById(R.id.blt_ll));
        // Builds the hub from the intent that the home tab's 我的设备 entry started.
        Activity hub = Robolectric.buildActivity(ConsumptionBlueToothAct.class, started(home, ConsumptionBlueToothAct.class)).setup().get();
        RecyclerView list = hub.findViewById(R.id.bluetooth_device_recycler);
        waitFor(() -> list.getAdapter().getItemCount() > 0); // the bound list's reply
        // Lets three seconds of scheduled work pass before the row is tapped.
        passTime(3000);
        click(row(list, 0));
        // The hub starts the detail screen only once it has connected, so the test waits for a
        // started intent.
        waitFor(() -> shadowOf(hub).peekNextStartedActivity() != null);
        DeviceDetailAct act = next(hub, DeviceDetailAct.class);
        // The screen receives the tapped device's address.
        assertEquals(address, act.getIntent().getStringExtra("device_address"));
        passTime(2000);
        return act;
    }

    static PopupWindow popup(Activity act) {
        // Popups are read from the application's shadow, which holds the latest one shown.
        return shadowOf(act.getApplication()).getLatestPopupWindow();
    }

    /** Picks today as the first of the seven custom days; the tab takes one tap a second. */
    static void pickCustomRangeFromToday(Activity act, int tab) throws InterruptedException {
        // The one-second gap is waited in real time, not looper time.
        Thread.sleep(1000);
        click(act.findViewById(tab));
        Calendar today = Calendar.getInstance();
        View pop = popup(act).getContentView();
        ((DatePicker) pop.findViewById(R.id.device_datePicker)).updateDate(today.get(Calendar.YEAR), today.get(Calendar.MONTH), today.get(Calendar.DAY_OF_MONTH));
        // Confirming today in the picker puts today at index 0 of the custom chart.
        click(pop.findViewById(R.id.dialog_btn_sure));
    }

    /** Taps the chart's first point, then the marker that shows its value. */
    static void tapFirstPointsMarker(MyChart chart) {
        // A fixed 600 × 400 size lets the tap at x 1, y 200 land at the chart's left edge, where
        // the first point is.
        chart.measure(View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        chart.layout(0, 0, 600, 400);
        tap(chart);
        // Drawing the chart after the tap places the marker, so it can be tapped next.
        chart.draw(new Canvas(Bitmap.createBitmap(600, 400, Bitmap.Config.ARGB_8888)));
        tap((View) chart.getMarker());
    }

    static void tap(View view) {
        long now = SystemClock.uptimeMillis();
        // A down and an up at the same instant and spot make a tap.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 200, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 1, 200, 0));
    }

    static float point(MyChart chart, int index) {
        // The y value of an entry in the chart's first data set.
        return chart.getData().getDataSetByIndex(0).getEntryForIndex(index).getY();
    }

    static List<DeviceHistoryDataTable> history(String address) {
        // The rows saved for this address in the local database.
        return DbCore.getDaoSession().getDeviceHistoryDataTableDao().queryBuilder()
                .where(DeviceHistoryDataTableDao.Properties.Address.eq(address)).list();
    }

    @Test
    public void freshAirMonitorShowsLogsAndChartsItsReadings() throws InterruptedException {
        String address = "00:11:22:33:44:91";
        // The third argument goes with the fan panel: true here shows new_window_fl, while false
        // in the mini test hides it.
        MonitorDevice air = MonitorDevice.place(address, "Air-A01", true);
        air.airQuality = 75;
        air.breathsPerMinute = 95;
        // An offline reading logged on the device. Once saved, it reads as the current year +
        // "-1-2 3:4", so the arguments are month, day, hour and minute.
        air.logReading(1, 2, 3, 4);
        Calendar yesterday = Calendar.getInstance();
        yesterday.add(Calendar.DAY_OF_MONTH, -1);
        // The device clock is set a day back, so the first live reading is dated yesterday.
        air.setClock(yesterday.getTimeInMillis());
        DeviceDetailAct act = open("13800000141", address, "Air-A01");
        assertEquals(View.VISIBLE, act.findViewById(R.id.new_window_fl).getVisibility());
        assertEquals("空气质量：75", text(act.findViewById(R.id.airQuality_tv)));
        assertEquals("呼吸次数：95次/分钟", text(act.findViewById(R.id.respiratoryRate_tv)));
        assertEquals("未开启", text(act.findViewById(R.id.newWindowStatus_tv)));
        HistoricalBLTDeviceTable device = DbUtil.getDriverHelper().getDeviceInfo(address).get(0);
        // The monitor is saved with type "新风版" once connected.
        assertEquals("新风版", device.getDeviceType());
        assertFalse(air.offlineLogging);

        passTime(40000); // offline readings, the clock set, the next reading
        List<DeviceHistoryDataTable> rows = history(address);
        // The history holds three rows, with the offline reading second; its month, day, hour and
        // minute are not zero-padded.
        assertEquals(3, rows.size());
        assertEquals(Calendar.getInstance().get(Calendar.YEAR) + "-1-2 3:4", rows.get(1).getOrmalTime());
        click(act.findViewById(R.id.yesterDayTV));
        MyChart chart = act.findViewById(R.id.lineChart);
        // Day charts index by hour, so yesterday's reading sits at the hour it was taken.
        assertEquals(75f, point(chart, yesterday.get(Calendar.HOUR_OF_DAY)), 0f);
        click(act.findViewById(R.id.nowDay_tv));
        Calendar now = Calendar.getInstance();
        assertEquals(75f, point(chart, now.get(Calendar.HOUR_OF_DAY)), 0f);
        ViewGroup alarms = act.findViewById(R.id.filpper);
        View page = alarms.getChildAt(alarms.getChildCount() - 1);
        assertTrue(text(page.findViewById(R.id.breathe_tv)).endsWith("出现过速状态"));
        assertTrue(text(page.findViewById(R.id.airQuality_tv)).endsWith("时达到75！"));
        click(act.findViewById(R.id.nowWeek_tv));
        // Week charts start on Monday. DAY_OF_WEEK runs from Sunday 1 to Saturday 7, so Monday 2
        // gives (2 + 5) % 7 = 0 and Sunday 1 gives 6.
        assertEquals(75f, point(chart, (now.get(Calendar.DAY_OF_WEEK) + 5) % 7), 0f);
        pickCustomRangeFromToday(act, R.id.costorm_tv);
        // A custom range that starts today has today at index 0.
        assertEquals(75f, point(chart, 0), 0f);
        tapFirstPointsMarker(chart);
        // The marker opens the hour's details, where the only reading, 75, is both the highest and
        // the average.
        AirQualityDetailsAct hours = next(act, AirQualityDetailsAct.class);
        assertEquals("75", text(hours.findViewById(R.id.highest_TV)));
        assertEquals("75", text(hours.findViewById(R.id.average_TV)));
        // Two live readings in another hour of today: the charts keep 130, the higher, not "95".
        Calendar reading = Calendar.getInstance();
        // The next hour of today; at hour 23 it wraps to hour 0 of the same date.
        reading.set(Calendar.HOUR_OF_DAY, (now.get(Calendar.HOUR_OF_DAY) + 1) % 24);
        reading.set(Calendar.MINUTE, 15);
        air.setClock(reading.getTimeInMillis());
        air.airQuality = 130;
        // Thirty seconds let the device send a reading at the clock just set.
        passTime(30000);
        reading.set(Calendar.MINUTE, 40);
        air.setClock(reading.getTimeInMillis());
        air.airQuality = 95;
        passTime(30000);
        click(act.findViewById(R.id.nowDay_tv));
        assertEquals(130f, point(chart, reading.get(Calendar.HOUR_OF_DAY)), 0f);
        click(act.findViewById(R.id.nowWeek_tv));
        // The week chart and the custom range agree with the day chart on the day's highest value.
        assertEquals(130f, point(chart, (now.get(Calendar.DAY_OF_WEEK) + 5) % 7), 0f);
        pickCustomRangeFromToday(act, R.id.costorm_tv);
        assertEquals(130f, point(chart, 0), 0f);
        // The day's list: a reading of 30 in green, 130 (over the alarm limit of 50) in red.
        reading.set(Calendar.MINUTE, 50);
        air.setClock(reading.getTimeInMillis());
        air.airQuality = 30;
        // A third reading, 30, in the same hour.
        passTime(30000);
        pickCustomRangeFromToday(act, R.id.costorm_tv);
        tapFirstPointsMarker(chart);
        RecyclerView day = next(act, AirQualityDetailsAct.class).findViewById(R.id.air_rlv);
        Map<String, Integer> colours = new HashMap<>();
        // Maps each listed value to the colour of its evaluation text, one entry per distinct
        // value.
        for (int i = 0; i < day.getAdapter().getItemCount(); i++) {
            TextView evaluation = row(day, i).findViewById(R.id.Evaluation_tv);
            colours.put(text(evaluation), evaluation.getCurrentTextColor());
        }
        assertEquals(Color.parseColor("#2DC499"), (int) colours.get("30"));
        assertEquals(Color.parseColor("#E25A44"), (int) colours.get("130"));

        // The fan image toggles the device's fan, and the status text follows it.
        click(act.findViewById(R.id.open_window_img));
        assertTrue(air.fanOn);
        assertEquals("已开启", text(act.findViewById(R.id.newWindowStatus_tv)));
        click(act.findViewById(R.id.open_window_img));
        assertFalse(air.fanOn);

        click(act.findViewById(R.id.deviceInfo_tv));
        assertEquals("Air-A01", text(popup(act).getContentView().findViewById(R.id.device_type_tv)));
        // The info popup shows the model name and a battery level of "80%".
        assertEquals("80%", text(popup(act).getContentView().findViewById(R.id.PowerTv)));
        click(popup(act).getContentView().findViewById(R.id.changeDevice_ll));
        ((EditText) popup(act).getContentView().findViewById(R.id.inputName_et)).setText("客厅");
        // Confirming the new name saves it as the device's custom name.
        click(popup(act).getContentView().findViewById(R.id.dialog_btn_sure));
        // Clearing the greenDAO session drops its cached entities, so the query reads the saved
        // name from the database.
        DbCore.getDaoSession().clear();
        assertEquals("客厅", DbUtil.getDriverHelper().getDeviceInfo(address).get(0).getCustoName());
        click(act.findViewById(R.id.deviceInfo_tv));
        assertEquals("客厅", text(popup(act).getContentView().findViewById(R.id.device_name_tv)));
        // Deleting finishes the screen and removes both the device row and its history.
        click(popup(act).getContentView().findViewById(R.id.delete_device_ll));
        assertTrue(act.isFinishing());
        assertEquals(0, history(address).size());
        assertEquals(0, DbUtil.getDriverHelper().getDeviceInfo(address).size());
    }

    @Test
    public void miniMonitorHistoryByHourAndBreathingDetail() throws InterruptedException {
        String address = "00:11:22:33:44:92";
        MonitorDevice mini = MonitorDevice.place(address, "Mini-M02", false);
        // Temperature is given in tenths, so 382 shows as 38.2℃.
        mini.temperatureTenths = 382;
        mini.breathsPerMinute = 20;
        DeviceDetailAct act = open("13800000142", address, "Mini-M02");
        assertEquals(View.GONE, act.findViewById(R.id.new_window_fl).getVisibility());
        assertEquals("当前体温：38.2℃", text(act.findViewById(R.id.airQuality_tv)));
        ViewGroup alarms = act.findViewById(R.id.filpper);
        assertTrue(text(alarms.getChildAt(0).findViewById(R.id.airQuality_tv)).endsWith("达到38.2℃！"));
        pickCustomRangeFromToday(act, R.id.costorm_tv);
        tapFirstPointsMarker(act.findViewById(R.id.lineChart));
        TemperatureDetailsAct temperatures = next(act, TemperatureDetailsAct.class);
        assertEquals("38.2", text(temperatures.findViewById(R.id.Evaluation_TV)));
        // The average is shown with two decimals, "38.20".
        assertEquals("38.20", text(temperatures.findViewById(R.id.mAverageTV)));

        Thread.sleep(1000);
        // The breathing entry opens BreatheDialogAct, whose chart indexes today's readings by
        // hour.
        click(act.findViewById(R.id.cousId));
        BreatheDialogAct breathing = next(act, BreatheDialogAct.class);
        assertEquals("呼吸次数：20次/分钟", text(breathing.findViewById(R.id.breatheFrequencyTv)));
        MyChart chart = breathing.findViewById(R.id.lineChart);
        assertEquals(20f, point(chart, Calendar.getInstance().get(Calendar.HOUR_OF_DAY)), 0f);
        pickCustomRangeFromToday(breathing, R.id.costorm_tv);
        tapFirstPointsMarker(chart);
        BreatheDetailsAct hours = next(breathing, BreatheDetailsAct.class);
        assertEquals("20", text(hours.findViewById(R.id.mAverageTV)));
        // A rate of 20 is rated "过缓" on the hourly details.
        assertEquals("过缓", text(hours.findViewById(R.id.Evaluation_TV)));
        RecyclerView list = hours.findViewById(R.id.air_rlv);
        assertEquals("20", text(row(list, 0).findViewById(R.id.air_number_tv)));

        // Two readings in another hour of today: the chart keeps 20, the higher, not "9".
        passTime(10000); // the app sets the device clock first
        Calendar reading = Calendar.getInstance();
        // The next hour of today, wrapping to 0 at hour 23.
        reading.set(Calendar.HOUR_OF_DAY, (reading.get(Calendar.HOUR_OF_DAY) + 1) % 24);
        reading.set(Calendar.MINUTE, 15);
        mini.setClock(reading.getTimeInMillis());
        passTime(30000);
        // Each reading is waited for by its saved minute, 15 here and 40 below, before the next
        // one is set.
        waitFor(() -> history(address).stream().anyMatch(row -> "15".equals(row.getInute())));
        reading.set(Calendar.MINUTE, 40);
        mini.setClock(reading.getTimeInMillis());
        // The later reading, 9, is lower than 20.
        mini.breathsPerMinute = 9;
        passTime(30000);
        waitFor(() -> history(address).stream().anyMatch(row -> "40".equals(row.getInute())));
        // A second of real time passes before the tab is tapped.
        Thread.sleep(1000);
        click(breathing.findViewById(R.id.nowDay_tv));
        assertEquals(20f, point(chart, reading.get(Calendar.HOUR_OF_DAY)), 0f);
    }
}
