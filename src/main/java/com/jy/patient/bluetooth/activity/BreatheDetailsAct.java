/*
 * Shows one device's respiratory-rate readings for a chosen day, keeping only records whose rate
 * is above 0, along with an overall evaluation and the average rate. iniData runs the
 * DeviceDataHelper query chosen by selectType, copies the positive-rate records into
 * timefilterData, and hands that list to BreatheAdapter. One pass over the filtered records counts
 * the respiratory states, tracks the highest rate and sums the rates. The state counts decide the
 * evaluation text, and the sum gives the average. onCreate must set up the helper and the views
 * before calling iniData.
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
import com.jy.patient.bluetooth.adapter.BreatheAdapter;
import com.jy.patient.greendao.sqlcontrol.DbUtil;
import com.jy.patient.greendao.sqlcontrol.DeviceDataHelper;
import com.jy.patient.greendaoEntity.DeviceHistoryDataTable;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class BreatheDetailsAct extends AppCompatActivity {
    private RelativeLayout mComeBackRl;
    private RecyclerView mAirRlv;
    private BreatheAdapter airQualityAdapter;
    private TextView Evaluation_TV;
    private TextView mAverageTV;
    private DeviceDataHelper deviceDataHelper;
    private String type, address;
    private Long coustomTime; //自定义时间戳传送
    private List<DeviceHistoryDataTable> timeData;
    /**
     * Created once per instance and only appended to, so it holds just the records that passed the
     * rate filter in iniData.
     */
    private List<DeviceHistoryDataTable> timefilterData = new ArrayList<>();
    private int min, max;
    private View nodataView;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_breathe_details);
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
        // Any selectType other than "1", "2" or "3" queries the day that contains CoustomTime,
        // from its start to its end.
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
            // Records with a rate of 0 or less are left out of the list, the evaluation and the
            // average.
            if(Integer.parseInt(timeData.get(i).getRespiratoryRate())>0){
                timefilterData.add(timeData.get(i));
            }
        }

        airQualityAdapter = new BreatheAdapter(this,timefilterData);
        mAirRlv.setAdapter(airQualityAdapter);

        max = 0;
        if(timefilterData!=null&&timefilterData.size()>0) {
            min = Integer.parseInt(timefilterData.get(0).getRespiratoryRate());//默认第一个数为最小值
            nodataView.setVisibility(View.GONE);
            mAirRlv.setVisibility(View.VISIBLE);
            int avg = 0;//总和
            // mc, yc and dc count records whose respiratory state is "1", "2" and "3"; any other
            // state is counted in none of them.
            int yc=0,mc=0,dc=0;
            for (int i = 0; i < timefilterData.size(); i++) {
                 DeviceHistoryDataTable deviceHistoryDataTable=timefilterData.get(i);
                 if("1".equals(deviceHistoryDataTable.getRespiratoryState())){
                     mc++;
                 }else if("2".equals(deviceHistoryDataTable.getRespiratoryState())){
                     yc++;
                 }else if("3".equals(deviceHistoryDataTable.getRespiratoryState())){
                     dc++;
                 }
                int breatheRate = Integer.parseInt(deviceHistoryDataTable.getRespiratoryRate());
                if (max < breatheRate) {
                    max = breatheRate;
                }
                avg += breatheRate;
            }

            // A label other than "正常" needs a strict majority over both other counts: states 2, 2,
            // 3, 1 give yc=2, dc=1, mc=1 and show "过速", while a tie such as yc=2, dc=2 falls
            // through to "正常".
            if(yc>dc&&yc>mc){
                Evaluation_TV.setText("过速");
            }else if(dc>mc&&dc>yc){
                Evaluation_TV.setText("过缓");
            }else {
                Evaluation_TV.setText("正常");
            }
            // Integer division: rates 16, 18 and 21 sum to 55, and 55 / 3 shows as 18.
            mAverageTV.setText((avg/timefilterData.size()) + "");
        }else {
            nodataView.setVisibility(View.VISIBLE);
            mAirRlv.setVisibility(View.GONE);
            // With no positive-rate records, the evaluation field shows "0" rather than an
            // evaluation word.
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
