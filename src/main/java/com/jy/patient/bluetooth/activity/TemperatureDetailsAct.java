/*
 * Shows one device's body-temperature readings for a chosen day, keeping only records above 0,
 * together with the highest and the average temperature. iniData runs the DeviceDataHelper query
 * chosen by selectType, filters the records into timefilterData, and hands them to
 * TemperatureAdapter. One pass then tracks the maximum and the sum. The maximum goes into
 * Evaluation_TV and the formatted average into mAverageTV. As in onCreate, the helper and the
 * views must be ready before iniData runs.
 */
package com.jy.patient.bluetooth.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jy.patient.android.R;
import com.jy.patient.android.utils.DateTimeUtil;
import com.jy.patient.android.utils.StatusBarUtils;
import com.jy.patient.android.utils.StringUtils;
import com.jy.patient.bluetooth.adapter.TemperatureAdapter;
import com.jy.patient.greendao.sqlcontrol.DbUtil;
import com.jy.patient.greendao.sqlcontrol.DeviceDataHelper;
import com.jy.patient.greendaoEntity.DeviceHistoryDataTable;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class TemperatureDetailsAct extends AppCompatActivity {
    private RelativeLayout mComeBackRl;
    private RecyclerView mAirRlv;
    private TemperatureAdapter airQualityAdapter;
    private TextView Evaluation_TV;
    private TextView mAverageTV;
    private DeviceDataHelper deviceDataHelper;
    private String type, address;
    private Long coustomTime; //自定义时间戳传送
    private List<DeviceHistoryDataTable> timeData;
    private List<DeviceHistoryDataTable> timefilterData = new ArrayList<>();
    /**
     * The highest temperature among the filtered records, seeded from the first one so that any
     * positive reading can take its place.
     */
    private double temperatureMax;
    private View nodataView;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_temperature_details);
        StatusBarUtils.setStatusBarColor(this, getResources().getColor(R.color.white));
        StatusBarUtils.SetStatusBarLightMode(this, true);
        StatusBarUtils.setStatusBarView(this);
        deviceDataHelper = DbUtil.getBltDataHelper();
        initView();
        iniData();
    }

    private void iniData() {
        String timestamp = getIntent().getStringExtra("DetailData"); //一天时间戳
        type = getIntent().getStringExtra("selectType");
        address = getIntent().getStringExtra("DeviceAddress");
        coustomTime = getIntent().getLongExtra("CoustomTime",0); //一天显示对应的时间戳
        // Any other selectType queries the range from the start to the end of the day that
        // contains CoustomTime, which defaults to 0 when absent.
        if ("1".equals(type)) {//昨天
            timeData = deviceDataHelper.getYestorDatatime(String.valueOf(timestamp), address);
        } else if ("2".equals(type)) {//今天
            timeData = deviceDataHelper.getNewDatatime(String.valueOf(timestamp), address);
        } else if ("3".equals(type)) {//周
            timeData = deviceDataHelper.getNowWeekOneDayData(String.valueOf(timestamp), address);
        } else {
            timeData = deviceDataHelper.getCostomDeviceInfo(address, DateTimeUtil.dayTimeInMillis(coustomTime), DateTimeUtil.getFinallyDate(new Date(coustomTime)));
        }
        for(int i = 0;i<timeData.size();i++){
            // Readings of 0 or below are dropped, so they count toward neither the maximum nor the
            // average.
            if(timeData.get(i).getBodyTemperature()>0){
                timefilterData.add(timeData.get(i));
            }
        }

        airQualityAdapter = new TemperatureAdapter(this,timefilterData);
        mAirRlv.setAdapter(airQualityAdapter);

        if(timefilterData!=null&&timefilterData.size()>0) {
            temperatureMax = timefilterData.get(0).getBodyTemperature();//默认第一个数为最大值
            nodataView.setVisibility(View.GONE);
            mAirRlv.setVisibility(View.VISIBLE);
            double avg = 0;//总和
            for (int i = 0; i < timefilterData.size(); i++) {
                 // For example, readings 36.5, 37.2 and 36.8 give temperatureMax 37.2 and a sum of
                 // 110.5.
                 double temperature=timefilterData.get(i).getBodyTemperature();
                if (temperatureMax < temperature) {
                    temperatureMax = temperature;
                }
                avg += temperature;
            }
            // Evaluation_TV shows the maximum temperature, printed through Double's default string
            // form, for example "37.2".
            Evaluation_TV.setText(temperatureMax+"");
            // The double average (110.5 / 3 ≈ 36.833 in the example) goes through
            // StringUtils.doublePoint before it is displayed.
            mAverageTV.setText(StringUtils.doublePoint((double) (avg/timefilterData.size())) + "");
        }else {
            // With no positive readings, the list is hidden and both figures show "0".
            nodataView.setVisibility(View.VISIBLE);
            mAirRlv.setVisibility(View.GONE);
            Evaluation_TV.setText(0 + "");
            mAverageTV.setText(0+ "");
        }
    }

    private void initView() {
        nodataView=findViewById(R.id.nodataView);
        mComeBackRl = (RelativeLayout) findViewById(R.id.comeBack_Rl);
        Evaluation_TV = (TextView) findViewById(R.id.Evaluation_TV);
        mAverageTV = (TextView) findViewById(R.id.mAverageTV);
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
