/*
 * Binds a list of stored device history rows to a RecyclerView, one inflated item_air_quality row
 * per entry, showing each row's air-quality reading and its formatted time. The list is held by
 * reference and only read at bind time, and getItemCount treats a null list as empty. Every bind
 * sets both the background and the text colour on each branch, so a recycled holder never keeps
 * the look of the row it showed before.
 */
package com.jy.patient.bluetooth.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.jy.patient.android.R;
import com.jy.patient.android.utils.DateTimeUtil;
import com.jy.patient.greendaoEntity.DeviceHistoryDataTable;

import java.util.List;

public class AirQualityAdapter extends RecyclerView.Adapter<AirQualityAdapter.MyHolder> {
    private LayoutInflater inflater;
    private List<DeviceHistoryDataTable> deviceHistoryDataTables;
    private Context context;

    public AirQualityAdapter(Context context, List<DeviceHistoryDataTable> deviceHistoryDataTables) {
        this.context = context;
        this.deviceHistoryDataTables = deviceHistoryDataTables;
        inflater = LayoutInflater.from(context);
    }


    @NonNull
    @Override
    public MyHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Passing the parent with attachToRoot false gives the row layout params from the
        // RecyclerView but leaves attaching it to the RecyclerView.
        return new MyHolder( inflater.inflate(R.layout.item_air_quality,parent,false));
    }

    @Override
    public void onBindViewHolder(@NonNull MyHolder holder, int position) {
        DeviceHistoryDataTable DeviceHistoryDataTable=deviceHistoryDataTables.get(position);


        // Even positions are white and odd ones light grey, which gives alternating stripes: rows
        // 0 and 2 white, rows 1 and 3 grey.
        if(position%2==0){
            holder.air_main_ll.setBackgroundColor(Color.parseColor("#ffffff"));
        }else {
            holder.air_main_ll.setBackgroundColor(Color.parseColor("#FBFBFB"));
        }

        // Above 50, where the app's air-quality alarms start (DeviceDataHelper.getAirQuality), the
        // value shows in the alarm colour, and otherwise in green.
        if (Integer.parseInt(DeviceHistoryDataTable.getAirQuality()) > 50) {
            holder.Evaluation_tv.setTextColor(Color.parseColor("#E25A44"));
        } else {
            holder.Evaluation_tv.setTextColor(Color.parseColor("#2DC499"));
        }
        // The reading must be decimal integer text, because parseInt above throws
        // NumberFormatException on null or non-numeric values. The raw string is displayed here,
        // not the parsed number.
        holder.Evaluation_tv.setText(DeviceHistoryDataTable.getAirQuality());


        holder.air_time_tv.setText(DateTimeUtil.timeStampToTime(DeviceHistoryDataTable.getLongTime()));

    }

    @Override
    public int getItemCount() {
        return deviceHistoryDataTables==null?0:deviceHistoryDataTables.size();
    }

    public class MyHolder extends RecyclerView.ViewHolder {
        private LinearLayout air_main_ll;
        private TextView air_time_tv,air_number_tv,Evaluation_tv;
        public MyHolder(@NonNull View view) {
            super(view);
            air_main_ll=view.findViewById(R.id.air_main_ll);
            air_time_tv=view.findViewById(R.id.air_time_tv);
            air_number_tv=view.findViewById(R.id.air_number_tv);
            Evaluation_tv=view.findViewById(R.id.Evaluation_tv);
        }
    }



}
