/*
 * Lists the user's bound Bluetooth devices from hisBltlist and marks each one online when a device
 * in the connectable list matches it by name. Row taps, unbind taps and rename taps go to an
 * onItemClickListener. Row count and content come only from the bound list. The connectable list
 * is only searched, so it must be non-null whenever a row binds. setDataRef swaps both lists and
 * redraws every row. A row tap hands over the matched BluetoothDevice, while unbind and rename
 * taps hand over the bound entry's id as a string.
 */
package com.jy.patient.bluetooth.adapter;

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
import com.jy.patient.android.model.BindBltDeviceEntity;
import com.jy.patient.android.utils.ToastUtil;

import java.util.List;

import org.apache.http.util.TextUtils;

public class BlTDeviceAdapter extends RecyclerView.Adapter<BlTDeviceAdapter.MyHolder> {
    private LayoutInflater inflater;
    private List<BluetoothDevice> canUserDeviceList;
    private Context context;
    private List<BindBltDeviceEntity.DataBeanX.DataBean> hisBltlist;
  
    /**
     * The listener is read when a tap happens, not when the row binds, so a listener set after
     * binding still takes effect. While it is null, unbind and rename taps do nothing and row taps
     * show the cannot-connect toast.
     */
    public BlTDeviceAdapter.onItemClickListener onItemClickListener;

    public BlTDeviceAdapter.onItemClickListener getOnItemClickListener() {
        return onItemClickListener;
    }

    public void setOnItemClickListener(BlTDeviceAdapter.onItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public BlTDeviceAdapter(Context context, List<BluetoothDevice> canUserDeviceList, List<BindBltDeviceEntity.DataBeanX.DataBean> hisBltlist) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.canUserDeviceList = canUserDeviceList;
        this.hisBltlist=hisBltlist;
    }

    /**
     * Stores both lists as given and rebinds every visible row, so online states are recomputed
     * against the new connectable list.
     */
    public void setDataRef(List<BluetoothDevice> canUserDeviceList, List<BindBltDeviceEntity.DataBeanX.DataBean> hisBltlist) {
        this.hisBltlist=hisBltlist;
        this.canUserDeviceList = canUserDeviceList;
        notifyDataSetChanged();

    }

    @NonNull
    @Override
    public MyHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new MyHolder(inflater.inflate(R.layout.item_device, parent, false));
    }

    @SuppressLint("ResourceType")
    @Override
    public void onBindViewHolder(@NonNull MyHolder holder, int position) {
        BindBltDeviceEntity.DataBeanX.DataBean  devcie =hisBltlist.get(position);

        // Holders are recycled, so selection flags are reset before this entry sets them again.
        // isCanUserLL is overwritten once more by the online check further down.
        holder.device_main_ll.setSelected(false);
        holder.isCanUserLL.setSelected(true);
        // This default name stays only for types other than "1" and "2", because those two
        // branches below write the name again with their own fallback.
        holder.deviceName_tv.setText(TextUtils.isEmpty(devcie.getBltCustomizeName())?"JY-C":devcie.getBltCustomizeName());

        // Find a connectable device whose name contains this bound device's address id
        BluetoothDevice finalDevice=null;
        // The loop never breaks. When several connectable names contain the address id and lack
        // "JYL", the last one in list order wins. Names containing "JYL" are never matched.
        for (int i=0;i<canUserDeviceList.size();i++){
            if (canUserDeviceList.get(i).getName().contains(devcie.getBltAddressId())){
                if (!canUserDeviceList.get(i).getName().contains("JYL")){
                    finalDevice=canUserDeviceList.get(i);
                }
            }
        }
        // The anonymous click listener needs an effectively final copy to capture, because
        // finalDevice is reassigned inside the loop.
        BluetoothDevice finalDevice1 = finalDevice;
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View youView) {
                // The toast appears when either the listener is unset or no connectable device
                // matched, so an offline row never calls onItemClick.
                if (onItemClickListener != null && finalDevice1!=null){
                    onItemClickListener.onItemClick(finalDevice1);
                }else {
                    ToastUtil.getToast(context,"该设备无法连接");
                }
            }
        });

        holder.unbindBltTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View youView) {
                if( onItemClickListener ==null) return;
                onItemClickListener.deleteBltDevice(String.valueOf(devcie.getBluetooth_devices_id()));
            }
        });

        // Types "1" and "2" each get their own label, icon and default name. Any other value,
        // including null, gets the third label and the layout's icon. equalsIgnoreCase on the
        // literal returns false for null rather than throwing.
        if ("1".equalsIgnoreCase(devcie.getBltDeviceType())){
            holder.device_typeTv.setText("经穴仪");
            holder.deviceImg.setBackground(context.getResources().getDrawable(R.drawable.selector_blt_dly_bg));
            holder.deviceName_tv.setText(TextUtils.isEmpty(devcie.getBltCustomizeName())?"JY-C":devcie.getBltCustomizeName());


        }else  if ("2".equalsIgnoreCase(devcie.getBltDeviceType())){
            holder.device_typeTv.setText("中医封包");
            holder.deviceImg.setBackground(context.getResources().getDrawable(R.drawable.selector_blt_fb_bg));
            holder.deviceName_tv.setText(TextUtils.isEmpty(devcie.getBltCustomizeName())?"JY001D":devcie.getBltCustomizeName());


        } else {
            holder.device_typeTv.setText("口罩");
            holder.deviceImg.setBackground(context.getResources().getDrawable(R.drawable.electrotherapy_shape_icon));
        }


        // A matched device means online: the online text, a selected name and layout, and an
        // unselected icon. The offline branch flips each of these so state-based drawables can
        // show the two looks.
        if (finalDevice!=null){
            holder.isCanUserLL.setSelected(true);
            holder.deviceStatusTv.setText("在线");
            holder.deviceName_tv.setSelected(true);
            holder.deviceImg.setSelected(false);

        }else {
            holder.deviceImg.setSelected(true);
            holder.deviceName_tv.setSelected(false);
            holder.deviceStatusTv.setText("离线");
            holder.isCanUserLL.setSelected(false);
        }

        holder.editBltNameEt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View youView) {
                if( onItemClickListener ==null) return;
                onItemClickListener.onEditbltName(String.valueOf(devcie.getBluetooth_devices_id()));
            }
        });


    }

    @Override
    public int getItemCount() {
        // Rows come only from the bound list, and a null list gives zero rows.
        return  hisBltlist==null?0:hisBltlist.size();
    }


    public class MyHolder extends RecyclerView.ViewHolder {
        private ImageView deviceImg,unbindBltTv,editBltNameEt;
        private TextView deviceName_tv,device_typeTv,deviceStatusTv;
        private LinearLayout device_main_ll,isCanUserLL;

        public MyHolder(@NonNull View view) {
            super(view);
            deviceImg= view.findViewById(R.id.deviceImg);
            deviceName_tv= view.findViewById(R.id.deviceName_tv);
            device_typeTv= view.findViewById(R.id.device_typeTv);
            deviceStatusTv= view.findViewById(R.id.deviceStatusTv);
            device_main_ll= view.findViewById(R.id.device_main_ll);
            isCanUserLL= view.findViewById(R.id.isCanUserLL);
            editBltNameEt= view.findViewById(R.id.editBltNameEt);
            unbindBltTv= view.findViewById(R.id.unbindBltTv);

        }
    }

    /**
     * onItemClick receives the matched connectable device. The other two callbacks receive the
     * bound entry's id as produced by String.valueOf.
     */
    public  interface   onItemClickListener {
        void onItemClick(BluetoothDevice data);
        void deleteBltDevice(String bluetooth_devices_id);
        void onEditbltName(String bluetooth_devices_id);
    }

}
