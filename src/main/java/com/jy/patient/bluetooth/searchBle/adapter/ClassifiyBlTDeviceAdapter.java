/*
 * Lists Bluetooth devices in a RecyclerView, showing a product label and icon chosen from each
 * device name, and hands the tapped device to an onItemClickListener. The list is held by
 * reference; setDataDevice swaps it and rebinds every row. Because rows are recycled, each bind
 * first resets the row's connection-status text and selection. A tap marks that row as connecting
 * only when a listener is registered.
 */
package com.jy.patient.bluetooth.searchBle.adapter;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.jy.patient.android.R;
import com.jy.patient.android.utils.AntiShake;

import java.util.List;

public class ClassifiyBlTDeviceAdapter extends RecyclerView.Adapter<ClassifiyBlTDeviceAdapter.MyHolder> {
    private Context context;
    private LayoutInflater inflater;
    public onItemClickListener onItemClickListener;
    private List<BluetoothDevice> canUserDeviceList;



    public ClassifiyBlTDeviceAdapter.onItemClickListener getOnItemClickListener() {
        return onItemClickListener;
    }

    public void setOnItemClickListener(ClassifiyBlTDeviceAdapter.onItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public ClassifiyBlTDeviceAdapter(Context context, List<BluetoothDevice> canUserDeviceList) {
        this.context = context;
        this.inflater=LayoutInflater.from(context);
        this.canUserDeviceList = canUserDeviceList;
    }

    //设置数据
    public void setDataDevice(List<BluetoothDevice> canUserDeviceList){
        // The adapter keeps this reference, not a copy, so later edits to the same list show only
        // after another notify call.
        this.canUserDeviceList=canUserDeviceList;
        notifyDataSetChanged();
    }
    @NonNull
    @Override
    public ClassifiyBlTDeviceAdapter.MyHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new MyHolder(inflater.inflate(R.layout.item_classifiy_device, parent,false));
    }

    @SuppressLint("UseCompatLoadingForDrawables")
    @Override
    public void onBindViewHolder(@NonNull final MyHolder holder, int position) {
        final BluetoothDevice device=canUserDeviceList.get(position);
        // Recycled holders may still show the previous row's status or selected state, so both are
        // reset on every bind.
        holder.connect_status_tv.setVisibility(View.GONE);
        holder.device_main_ll.setSelected(false);
        // The raw name is shown first and may be overwritten below by a product label for
        // recognised names.
        holder.deviceName_tv.setText(device.getName());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When AntiShake.check returns true for this view's id the tap is ignored
                // entirely; the row is marked and the listener called only when a listener exists.
                if(AntiShake.check(v.getId()))return;
                if(onItemClickListener !=null){
                    holder.connect_status_tv.setVisibility(View.VISIBLE);
                    holder.device_main_ll.setSelected(true);
                    onItemClickListener.onItemClick(device);
                }
            }
        });

        // Rows without a name skip the label and icon mapping below.
        if(device==null||device.getName()==null){
            return;
        }

        // Matching uses substring checks in order: a name containing "JYC001" or "JYL" is labelled
        // "JY-C", otherwise one containing "JYC002" is labelled "JY001D". For example, "JYL-8A"
        // shows "JY-C", and names matching neither keep their raw text.
        if(device.getName().contains("JYC001")||device.getName().contains("JYL")){
            holder.deviceImg.setBackground(context.getResources().getDrawable(R.drawable.ic_pack_blt_no));
            holder.deviceName_tv.setText("JY-C");
        }else if(device.getName().contains("JYC002")){
            holder.deviceImg.setBackground(context.getResources().getDrawable(R.drawable.ic_search_pack_blt_no));
            holder.deviceName_tv.setText("JY001D");
        }
    }

    @Override
    public int getItemCount() {
        // Row count follows the current list, so it changes only through setDataDevice or edits to
        // the shared list.
        return canUserDeviceList.size();
    }


    /**
     * Looks up the row's views once at creation so binding only sets values.
     */
    public class MyHolder extends RecyclerView.ViewHolder {
        private ImageView deviceImg;
        private TextView deviceName_tv;
        private TextView connect_status_tv;
        private LinearLayout device_main_ll;
        public MyHolder(@NonNull View itemView) {
            super(itemView);
            deviceImg = itemView.findViewById(R.id.deviceImg);
            deviceName_tv = itemView.findViewById(R.id.deviceName_tv);
            connect_status_tv = itemView.findViewById(R.id.connect_status_tv);
            device_main_ll = itemView.findViewById(R.id.device_main_ll);
        }
    }

    public interface onItemClickListener {
        void onItemClick(BluetoothDevice device);
    }
}
