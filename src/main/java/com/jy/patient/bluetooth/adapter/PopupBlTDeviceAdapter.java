/*
 * Lists saved Bluetooth devices for a popup picker and marks each one online when its address
 * appears in addressList. A tap on an online row is reported to a SelectDeviceListener. The online
 * test is an exact contains check on the address string. It decides the status text, the selection
 * states, the canOnclick_img icon and whether a tap does anything. Both lists are held by
 * reference. deviceList must be non-null because getItemCount calls size() directly, and
 * addressList must be non-null when a row binds.
 */
package com.jy.patient.bluetooth.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.jy.patient.android.R;
import com.jy.patient.greendaoEntity.HistoricalBLTDeviceTable;

import java.util.List;

public class PopupBlTDeviceAdapter extends RecyclerView.Adapter<PopupBlTDeviceAdapter.MyHolder> {
    private LayoutInflater inflater;
    private final List<HistoricalBLTDeviceTable> deviceList;
    private List<String>  addressList;
    private Context context;
    private SelectDeviceListener selectDeviceListener;

    public SelectDeviceListener getSelectDeviceListener() {
        return selectDeviceListener;
    }

    public void setSelectDeviceListener(SelectDeviceListener selectDeviceListener) {
        this.selectDeviceListener = selectDeviceListener;
    }

    public PopupBlTDeviceAdapter(Context context, List<HistoricalBLTDeviceTable> deviceList, List<String> addressList){
        this.context = context;
        this.deviceList = deviceList;
        this.addressList=addressList;
        inflater = LayoutInflater.from(context);
    }

    @NonNull
    @Override
    public MyHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new MyHolder( inflater.inflate(R.layout.item_popup_device,parent,false));

    }

    @Override
    public void onBindViewHolder(@NonNull MyHolder holder, int position) {
        HistoricalBLTDeviceTable   entity=deviceList.get(position);


        boolean canOnclick=false;

        // Online rows show isOnlive_img and canOnclick_img. Offline rows remove isOnlive_img with
        // GONE, so it takes no space. They hide canOnclick_img with INVISIBLE, so its space stays
        // reserved.
        if (addressList.contains(entity.getAddress())){
            holder.isOnlive_img.setVisibility(View.VISIBLE);
            holder.isOnlive_tv.setText("在线");
            holder.isOnlive_tv.setSelected(true);
            holder.deviceName_tv.setSelected(true);
            holder.deviceImg.setSelected(false);
            holder.canOnclick_img.setVisibility(View.VISIBLE);
            canOnclick=true;
        }else {
            holder.isOnlive_tv.setText("离线");
            holder.isOnlive_img.setVisibility(View.GONE);
            holder.isOnlive_tv.setSelected(false);
            holder.deviceName_tv.setSelected(false);
            holder.deviceImg.setSelected(true);
            holder.canOnclick_img.setVisibility(View.INVISIBLE);
            canOnclick=false;
        }


        // A non-empty custom name wins, and a null or empty one falls back to the device name.
        holder.deviceName_tv.setText(TextUtils.isEmpty(entity.getCustoName())? entity.getDeviceName(): entity.getCustoName());
        // canOnclick is reassigned above, so the anonymous listener captures this final copy
        // instead.
        boolean finalIsCanOnclick = canOnclick;
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View youView) {
                // The listener is read at tap time, so one set after binding still works. Taps on
                // offline rows are ignored.
                if( selectDeviceListener ==null) return;
                if (finalIsCanOnclick){
                    // The callback receives the address and the device's own name, never the
                    // custom name shown in the row.
                    selectDeviceListener.onItemSelectDevice(entity.getAddress(),entity.getDeviceName());
                }

            }
        });


    }

    @Override
    public int getItemCount() {
        return deviceList.size();
    }

    public class MyHolder extends RecyclerView.ViewHolder {
        private ImageView deviceImg,isOnlive_img,canOnclick_img;
        private TextView deviceName_tv,isOnlive_tv,pop_time_tv;
        public MyHolder(@NonNull View view) {
            super(view);
            deviceImg = view.findViewById(R.id.deviceImg);
            isOnlive_img = view.findViewById(R.id.isOnlive_img);
            deviceName_tv = view.findViewById(R.id.deviceName_tv);
            isOnlive_tv = view.findViewById(R.id.isOnlive_tv);
            pop_time_tv = view.findViewById(R.id.pop_time_tv);
            canOnclick_img = view.findViewById(R.id.canOnclick_img);
        }
    }

    public interface SelectDeviceListener {
        void onItemSelectDevice(String data,String name);
    }

}
