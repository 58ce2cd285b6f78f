/*
 * Shows one device's stored air-quality readings for a chosen day as a list, together with their
 * lowest, highest and average values. onCreate gets the database helper and binds the views first,
 * and only then runs iniData, which depends on both. iniData uses the intent's selectType to
 * choose which DeviceDataHelper query to run, hands the records to AirQualityAdapter, and then
 * works out the summary in a single pass. When there are no records it shows the empty view and
 * writes 0 into all three figures.
 */
package com.jy.patient.bluetooth.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jy.patient.android.R;
import com.jy.patient.android.utils.DateTimeUtil;
import com.jy.patient.android.utils.StatusBarUtils;
import com.jy.patient.bluetooth.adapter.AirQualityAdapter;
import com.jy.patient.greendao.sqlcontrol.DbUtil;
import com.jy.patient.greendao.sqlcontrol.DeviceDataHelper;
import com.jy.patient.greendaoEntity.DeviceHistoryDataTable;

import java.util.Date;
import java.util.List;

public class AirQualityDetailsAct extends AppCompatActivity {
    private RelativeLayout mComeBackRl;
    private RecyclerView mAirRlv;
    private AirQualityAdapter airQualityAdapter;
    private TextView mLowestTV;
    private TextView mHighestTV;
    private TextView mAverageTV;
    private DeviceDataHelper deviceDataHelper;
    private String type, address;
    /**
     * Millisecond time that sets the day range used when selectType is not "1", "2" or "3"; it
     * defaults to 0 if the extra is missing.
     */
    private Long coustomTime; //自定义时间戳传送
    private List<DeviceHistoryDataTable> timeData;
    private int min, max;
    private View nodataView;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_air_quality_details);
        StatusBarUtils.setStatusBarColor(this, ContextCompat.getColor(this, R.color.white));
        StatusBarUtils.SetStatusBarLightMode(this, true);
        StatusBarUtils.setStatusBarView(this);
        // This is assigned before iniData runs, because iniData queries through it.
        deviceDataHelper = DbUtil.getBltDataHelper();
        // Views must be looked up before iniData, which writes to them.
        initView();
        iniData();
    }

    private void iniData() {
        String timestamp = getIntent().getStringExtra("DetailData"); //一天时间戳
        type = getIntent().getStringExtra("selectType");
        address = getIntent().getStringExtra("DeviceAddress");
        coustomTime = getIntent().getLongExtra("CoustomTime",0); //一天显示对应的时间戳
        // A type of "1", "2" or "3" uses the DetailData string; any other value, including a
        // missing one, uses the range from the start to the end of the day that contains
        // CoustomTime.
        if ("1".equals(type)) {//昨天
            timeData = deviceDataHelper.getYestorDatatime(String.valueOf(timestamp), address);
        } else if ("2".equals(type)) {//今天
            timeData = deviceDataHelper.getNewDatatime(String.valueOf(timestamp), address);
        } else if ("3".equals(type)) {//周
            timeData = deviceDataHelper.getNowWeekOneDayData(String.valueOf(timestamp), address);
        } else {
            timeData = deviceDataHelper.getCostomDeviceInfo(address, DateTimeUtil.dayTimeInMillis(coustomTime), DateTimeUtil.getFinallyDate(new Date(coustomTime)));
        }
        airQualityAdapter = new AirQualityAdapter(this,timeData);
        mAirRlv.setAdapter(airQualityAdapter);

        max = 0;
        min = 0;
        if(timeData!=null&&timeData.size()>0) {
            // Each airQuality string is parsed with Integer.parseInt, so a value that is not
            // numeric throws NumberFormatException.
            min = Integer.parseInt(timeData.get(0).getAirQuality());//默认第一个数为最小值
            nodataView.setVisibility(View.GONE);
            mAirRlv.setVisibility(View.VISIBLE);
            int avg = 0;//总和
            for (int i = 0; i < timeData.size(); i++) {
                int airQuality = Integer.parseInt(timeData.get(i).getAirQuality());
                // max starts at 0 and min starts at the first reading; for example, readings 30,
                // 55, 42 give min 30, max 55 and a sum of 127.
                if (max < airQuality) {
                    max = airQuality;
                }
                if (min > airQuality) {
                    min = airQuality;
                }
                avg += airQuality;
            }
            mLowestTV.setText(min + "");
            mHighestTV.setText(max + "");
            // Integer division rounds the average down: 127 / 3 shows as 42.
            mAverageTV.setText((avg/timeData.size()) + "");
        }else {
            nodataView.setVisibility(View.VISIBLE);
            mAirRlv.setVisibility(View.GONE);
            mLowestTV.setText(0 + "");
            mHighestTV.setText(0 + "");
            mAverageTV.setText(0+ "");
        }
    }

    private void initView() {
        nodataView=findViewById(R.id.nodataView);
        mComeBackRl = (RelativeLayout) findViewById(R.id.comeBack_Rl);
        mLowestTV = (TextView) findViewById(R.id.lowest_TV);
        mAverageTV = (TextView) findViewById(R.id.average_TV);
        mHighestTV = (TextView) findViewById(R.id.highest_TV);
        mAirRlv = (RecyclerView) findViewById(R.id.air_rlv);
        mAirRlv.setLayoutManager(new LinearLayoutManager(this));
        findViewById(R.id.comeBack_Rl).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
