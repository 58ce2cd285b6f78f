/*
 * Shows stored body-temperature history in a RecyclerView, one item_temperature row per entry with
 * the temperature value and its formatted time. The list is held by reference, and a null list
 * gives zero rows. Unlike the air-quality and breathing lists, no colour depends on the value;
 * only the striped background changes with position.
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

public class TemperatureAdapter extends RecyclerView.Adapter<TemperatureAdapter.MyHolder> {
    private LayoutInflater inflater;
    List<DeviceHistoryDataTable> deviceHistoryDataTables;
    private Context context;

    public TemperatureAdapter(Context context, List<DeviceHistoryDataTable> deviceHistoryDataTables) {
        this.deviceHistoryDataTables = deviceHistoryDataTables;
        this.context=context;
        inflater = LayoutInflater.from(context);
    }


    @NonNull
    @Override
    public TemperatureAdapter.MyHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new TemperatureAdapter.MyHolder( inflater.inflate(R.layout.item_temperature,parent,false));    }

    @Override
    public void onBindViewHolder(@NonNull MyHolder holder, int position) {
        DeviceHistoryDataTable DeviceHistoryDataTable=deviceHistoryDataTables.get(position);
        // Both branches set a colour so a recycled row never keeps the stripe of its old position:
        // even positions are white and odd ones light grey.
        if(position%2==0){
            holder.air_main_ll.setBackgroundColor(Color.parseColor("#ffffff"));
        }else {
            holder.air_main_ll.setBackgroundColor(Color.parseColor("#FBFBFB"));
        }

        // Concatenating with "" turns the value into text whatever its type. This way the
        // CharSequence setText overload is called, and a number is never taken as a resource id.
        holder.Evaluation_tv.setText(""+DeviceHistoryDataTable.getBodyTemperature());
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
