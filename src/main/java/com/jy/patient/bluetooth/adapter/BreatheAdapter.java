/*
 * Shows stored breathing history rows in a RecyclerView, one item_breathe row each. Each row has
 * the respiratory rate, a state label coloured by the stored respiratory state code, and the
 * formatted time. The list is held by reference and read only at bind time, and a null list yields
 * no rows. The stripe and the text colour are set on every bind, so recycled rows never carry over
 * the previous row's look.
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

public class BreatheAdapter extends RecyclerView.Adapter<BreatheAdapter.MyHolder> {
    private LayoutInflater inflater;
    List<DeviceHistoryDataTable> deviceHistoryDataTables;
    private Context context;

    public BreatheAdapter(Context context, List<DeviceHistoryDataTable> deviceHistoryDataTables) {
        this.deviceHistoryDataTables = deviceHistoryDataTables;
        this.context=context;
        inflater = LayoutInflater.from(context);
    }


    @NonNull
    @Override
    public BreatheAdapter.MyHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new MyHolder( inflater.inflate(R.layout.item_breathe,parent,false));    }

    @Override
    public void onBindViewHolder(@NonNull MyHolder holder, int position) {

        DeviceHistoryDataTable DeviceHistoryDataTable=deviceHistoryDataTables.get(position);


        // Even positions are white and odd ones light grey, so rows 0, 2 and 4 are white and rows
        // 1 and 3 are grey.
        if(position%2==0){
            holder.air_main_ll.setBackgroundColor(Color.parseColor("#ffffff"));
        }else {
            holder.air_main_ll.setBackgroundColor(Color.parseColor("#FBFBFB"));
        }


        // The label starts as the normal text, so any code other than "2", "3" or "4" shows it.
        String breatheEvaluation="正常";
        // Codes map to labels as follows: "1" is normal in green, "2" too fast in red, "3" too
        // slow in amber, and "4" not worn in dark grey. Comparing as "1".equals(...) sends a null
        // state to the final else instead of throwing.
        if ("1".equals(DeviceHistoryDataTable.getRespiratoryState())){
            holder.Evaluation_tv.setTextColor(Color.parseColor("#2DC499"));
            breatheEvaluation="正常";
        }else if ("2".equals(DeviceHistoryDataTable.getRespiratoryState())){
            breatheEvaluation="过速";
            holder.Evaluation_tv.setTextColor(Color.parseColor("#E25A44"));
        }else  if ("3".equals(DeviceHistoryDataTable.getRespiratoryState())){
            breatheEvaluation="过缓";
            holder.Evaluation_tv.setTextColor(Color.parseColor("#ECB21E"));
        } else  if ("4".equals(DeviceHistoryDataTable.getRespiratoryState())){
            breatheEvaluation="无佩戴";
            holder.Evaluation_tv.setTextColor(Color.parseColor("#333333"));
        } else {
            // Unknown or null codes get the same green colour and normal label as "1".
            holder.Evaluation_tv.setTextColor(Color.parseColor("#2DC499"));
        }
        holder.Evaluation_tv.setText(breatheEvaluation);
        holder.air_number_tv.setText(DeviceHistoryDataTable.getRespiratoryRate());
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
