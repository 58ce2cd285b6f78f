/*
 * Shows nearby Bluetooth devices in two tabs, electrotherapy units whose names contain JYL and
 * pack units whose names contain JYC002 or JY001D, and connects to the one the user taps. From
 * onResume a Handler runnable ticks every five seconds and, while isSearch is set, starts a fresh
 * scan through BleController. The scan callback fills deviceList and the two tab lists, hides
 * non-JYL devices already bound in the history passed to start, and refreshes the grid for the
 * selected tab. After a successful connection most device types are reported to the server through
 * VolleyRequest and opened in their own screen, while JYL devices are disconnected and unpaired. A
 * system broadcast receiver, registered in onCreate and removed in onDestroy, logs bond changes
 * and auto-confirms pairing for the device being connected.
 */
package com.jy.patient.bluetooth.searchBle;

import android.Manifest;
import android.app.ProgressDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.error.VolleyError;
import com.jy.patient.android.R;
import com.jy.patient.android.electrotherapy.dlyBluetooth.BluetoothElectrotherapyAct;
import com.jy.patient.android.http.ResponseListener;
import com.jy.patient.android.http.VolleyRequest;
import com.jy.patient.android.model.BindBltDeviceEntity;
import com.jy.patient.android.model.QiaanDaoModel;
import com.jy.patient.android.utils.GlideLoader;
import com.jy.patient.android.utils.SharePreferencesUtils;
import com.jy.patient.android.utils.StatusBarUtils;
import com.jy.patient.android.utils.ToastUtil;
import com.jy.patient.android.utils.ToolUtils;
import com.jy.patient.bluetooth.blueToothUtils.ClsUtils;
import com.jy.patient.bluetooth.consumption.BleController;
import com.jy.patient.bluetooth.consumption.callback.ConnectCallback;
import com.jy.patient.bluetooth.consumption.callback.ScanCallback;
import com.jy.patient.bluetooth.medicineBlt.MedicineDetailBltAct;
import com.jy.patient.bluetooth.searchBle.adapter.BltSpaceItemDecoration;
import com.jy.patient.bluetooth.searchBle.adapter.ClassifiyBlTDeviceAdapter;
import com.jy.patient.greendao.sqlcontrol.BltDeviceHelper;
import com.jy.patient.greendao.sqlcontrol.DbUtil;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public class ClassifiyBleAct extends AppCompatActivity implements View.OnClickListener {

    private ImageView mFanhui;//  返回按钮
    private TextView wristbandTv;
    private TextView mPacketTv;
    private TextView mMaskTv;
    private TextView mElectrotherapyTv;
    private LinearLayout mFristClassifiy;
    private RecyclerView mDeviceSecRv;

    /**
     * Message code posted to helpHandle after an add-device request gets its response.
     */
    private static final int ADD_BLT_DEVICE = 1;
    private View nodataView;
    private BltDeviceHelper bltDeviceHelper;
    private DlyHelpHandle helpHandle;
    private String token;
    /**
     * Pack-tab devices (names containing JYC002 or JY001D), emptied by each fresh scan and
     * narrowed in onSuccess to devices also in deviceList.
     */
    List<BluetoothDevice> devicePackList = new ArrayList<>();
    /**
     * Electrotherapy-tab devices (names containing JYL); the adapter is built on this list, but
     * getRepetition later assigns a new list to the field, so the adapter is refreshed through
     * setDataDevice.
     */
    List<BluetoothDevice> deviceElectricityList = new ArrayList<>();
    /**
     * Every named device seen in the current scan, bound ones included; it backs the address
     * duplicate check and is cleared when a scan completes.
     */
    List<BluetoothDevice> deviceList = new ArrayList<>();
    /**
     * Bound devices from the start extra, loaded in onResume; each entry's bltAddressId is
     * compared with the name suffix returned by ToolUtils.subString_end.
     */
    List<BindBltDeviceEntity.DataBeanX.DataBean> historicalBLTDeviceTable = new ArrayList<>();

    private BleController mBleController;
    /**
     * Address of the device last passed to contentDevice; the pairing-request handler confirms
     * pairing only for this address.
     */
    private String mDeviceAddress;
    private ClassifiyBlTDeviceAdapter classifiyBlTDeviceAdapter;//蓝牙适配器
    private ImageView gif_img;//搜索动画

    /**
     * Puts the bound-device history in the intent as a Serializable extra under BindHistory, which
     * onResume reads back on every resume.
     */
    public static void start(Context context, BindBltDeviceEntity bindBltDeviceEntity) {
        Intent starter = new Intent(context, ClassifiyBleAct.class);
        starter.putExtra("BindHistory", bindBltDeviceEntity);
        context.startActivity(starter);
    }

    MyBtReceiver btReceiver;
    IntentFilter intentFilter;
    private BindBltDeviceEntity bindBltDeviceEntity;//来绑定设备

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_classifiy_ble);
        StatusBarUtils.setStatusBarColor(this, getResources().getColor(R.color.white));
        StatusBarUtils.SetStatusBarLightMode(this, true);
        StatusBarUtils.setStatusBarView(this);
        helpHandle = new DlyHelpHandle();
        bltDeviceHelper = DbUtil.getDriverHelper();
        initView();
        //蓝牙广播
        intentFilter = new IntentFilter();
        btReceiver = new MyBtReceiver();
        // A high priority lets this receiver run early for ordered broadcasts such as the pairing
        // request.
        intentFilter.setPriority(1000);
        intentFilter.addAction(BluetoothAdapter.ACTION_DISCOVERY_STARTED); //搜索开始
        intentFilter.addAction(BluetoothAdapter.ACTION_DISCOVERY_FINISHED); //搜索结束
        intentFilter.addAction(BluetoothDevice.ACTION_FOUND);
        intentFilter.addAction(BluetoothDevice.ACTION_PAIRING_REQUEST);
        intentFilter.addAction(BluetoothDevice.ACTION_BOND_STATE_CHANGED);
        // The receiver stays registered until onDestroy, so broadcasts are still handled while the
        // screen is paused.
        this.registerReceiver(btReceiver, intentFilter);
        // Auth token sent with every add-device request made after a successful connection.
        token = SharePreferencesUtils.getString(this, "token");
        // Built once and reused by every contentDevice call; the user can cancel it, and it shows
        // no progress amount.
        progressDialog = new ProgressDialog(this);
        progressDialog.setTitle("连接中");
        progressDialog.setMessage("正在连接设备");
        progressDialog.setCancelable(true);
        progressDialog.setIndeterminate(true);
    }

    private ProgressDialog progressDialog;

    private void initView() {
        mFanhui = (ImageView) findViewById(R.id.fanhui);
        nodataView = findViewById(R.id.nodataView);
        wristbandTv = (TextView) findViewById(R.id.wristbandTv);
        mFanhui.setOnClickListener(this);
        wristbandTv.setOnClickListener(this);
        mPacketTv = (TextView) findViewById(R.id.packetTv);
        mPacketTv.setOnClickListener(this);
        mMaskTv = (TextView) findViewById(R.id.maskTv);
        mMaskTv.setOnClickListener(this);
        mElectrotherapyTv = (TextView) findViewById(R.id.electrotherapyTv);
        mElectrotherapyTv.setOnClickListener(this);
        mFristClassifiy = (LinearLayout) findViewById(R.id.fristClassifiy);
        mDeviceSecRv = (RecyclerView) findViewById(R.id.deviceSec_rv);
        gif_img = (ImageView) findViewById(R.id.gif_img);
        // Three devices per grid row.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 3);
        int space = this.getResources().getDimensionPixelSize(com.netease.nim.uikit.R.dimen.dp_10);
        mDeviceSecRv.addItemDecoration(new BltSpaceItemDecoration(space));
        mDeviceSecRv.setLayoutManager(gridLayoutManager);
        // Shared controller, set up against this activity before any scan or connect call uses it.
        mBleController = BleController.getInstance().initble(this);
        // The adapter starts on the electrotherapy list, which matches the tab selected by default
        // just below.
        classifiyBlTDeviceAdapter = new ClassifiyBlTDeviceAdapter(this, deviceElectricityList);
        mDeviceSecRv.setAdapter(classifiyBlTDeviceAdapter);
        GlideLoader.load(ClassifiyBleAct.this, R.mipmap.ic_blt_search, gif_img);

        //默认进来是电疗
        selectSearchView(mElectrotherapyTv);

        // Tapping a device in the grid starts a connection attempt.
        classifiyBlTDeviceAdapter.setOnItemClickListener(new ClassifiyBlTDeviceAdapter.onItemClickListener() {
            @Override
            public void onItemClick(BluetoothDevice device) {
                contentDevice(device);
            }
        });
        // This replaces the activity-wide listener set on the same view above, so the back button
        // finishes the screen directly and never reaches onClick.
        findViewById(R.id.fanhui).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * 添加蓝牙设备
     *
     * @param bltDeviceType  设备类型
     * @param bltDeviceModel 设备型号
     * @param token
     */
    private void addBltDevice(String bltDeviceType, String bltDeviceModel, String token) {
        // The response is cast to QiaanDaoModel and posted to helpHandle as an ADD_BLT_DEVICE
        // message; errors and start events fall through to the empty defaults in
        // RefreshResponseListener.
        VolleyRequest.addBltDevice("ClassifiyBleAct", bltDeviceType, bltDeviceModel, token,
                new RefreshResponseListener() {

                    @Override
                    public void onResponse(final Object response) {
                        super.onResponse(response);
                        QiaanDaoModel qiaanDaoModel = (QiaanDaoModel) response;
                        Message message = new Message();
                        message.what = ADD_BLT_DEVICE;
                        message.obj = qiaanDaoModel;
                        helpHandle.sendMessage(message);
                    }
                });
    }

    /**
     * 扫描BLE蓝牙设备
     *
     * @param isSearch 扫描状态 true、false
     */
    private void scanDevices(boolean isSearch) {
        // A fresh search empties the scan list and both tab lists; with false every list is kept
        // as it is.
        if (isSearch) {
            deviceList.clear();
            devicePackList.clear();
            deviceElectricityList.clear();
        }
        // Each call builds a new callback and replaces the previous one in the field.
        scanCallback = null;
        if (scanCallback == null)
            scanCallback = new ScanCallback() {
                // Runs when the controller reports the scan done. It sets isSearch again so the
                // next runnable tick rescans, narrows the selected tab's list to devices also
                // found in deviceList, then clears deviceList and calls scanDevices(false).
                @Override
                public void onSuccess() {
                    ClassifiyBleAct.this.isSearch = true;
                    if (mElectrotherapyTv.isSelected()) {
                        // For example, with deviceElectricityList [A, B] and deviceList [B, C],
                        // the tab keeps only B, in deviceList order.
                        deviceElectricityList = getRepetition(deviceElectricityList, deviceList);
                        if (deviceElectricityList.size() <= 0) {
                            nodataView.setVisibility(View.VISIBLE);
                            mDeviceSecRv.setVisibility(View.GONE);
                        } else {
                            //将数据插入整合一下
                            classifiyBlTDeviceAdapter.setDataDevice(deviceElectricityList);
                            nodataView.setVisibility(View.GONE);
                            mDeviceSecRv.setVisibility(View.VISIBLE);
                        }
                    }
                    if (mPacketTv.isSelected()) {
                        devicePackList = getRepetition(devicePackList, deviceList);
                        if (devicePackList.size() <= 0) {
                            nodataView.setVisibility(View.VISIBLE);
                            mDeviceSecRv.setVisibility(View.GONE);
                        } else {
                            //将数据插入整合一下
                            classifiyBlTDeviceAdapter.setDataDevice(devicePackList);
                            nodataView.setVisibility(View.GONE);
                            mDeviceSecRv.setVisibility(View.VISIBLE);
                        }
                    }
                    // Once deviceList is cleared, every address counts as new again in the
                    // duplicate check of the next scan.
                    deviceList.clear();
                    isSeeSearch = false;
                    // With false the tab lists survive, and false is forwarded to ScanBle along
                    // with a new callback.
                    scanDevices(false);
                }

                // Called for each advertisement; devices with no name are dropped, so every list
                // holds only named devices.
                @Override
                public void onScanning(BluetoothDevice device, int rssi, byte[] scanRecord) {
                    String name = device.getName();
                    if (TextUtils.isEmpty(name)) return;
                    // For ten seconds after a connection succeeds, selectDevice is set, so seeing
                    // that address again (case-insensitively) calls contentDevice once more; this
                    // check comes before the duplicate filter and so fires on every sighting.
                    if (selectDevice != null && device.getAddress().equalsIgnoreCase(selectDevice.getAddress())) {
                        contentDevice(device);
                    }
                    // Only the first sighting of an address in a scan reaches the lists, and
                    // deviceList takes it even if it is then hidden as bound.
                    if (isNotepeatingDevice(device)) {//过滤掉重复的设备
                        deviceList.add(device);
                        //过滤掉绑定的蓝牙设备
                        boolean isExtact = false;
                        // A device counts as bound when its name suffix matches any entry's
                        // bltAddressId, ignoring case; the null check ends the loop at once when
                        // no history table was loaded.
                        for (int i = 0; historicalBLTDeviceTable != null && i < historicalBLTDeviceTable.size(); i++) {
                            if (ToolUtils.subString_end(device.getName()).equalsIgnoreCase(historicalBLTDeviceTable.get(i).getBltAddressId())) {
                                isExtact = true;
                            }
                        }
                        // JYL electrotherapy devices are never hidden, even when they appear in
                        // the history.
                        if(name.contains("JYL")){
                            isExtact = false;
                        }
                        if (isExtact) return;
                        // Devices are filed by substring: JYC002 or JY001D go to the pack tab, JYL
                        // to the electrotherapy tab, and names matching neither stay only in
                        // deviceList.
                        if (name.contains("JYC002") || name.contains("JY001D")) {//檬着是这个类型
                            devicePackList.add(device);
                            classifiyBlTDeviceAdapter.setDataDevice(devicePackList);
                        }
                        if (name.contains("JYL")) {//电疗
                            deviceElectricityList.add(device);
                            classifiyBlTDeviceAdapter.setDataDevice(deviceElectricityList);
                        }
                        //还是要校验当前选中的是哪一个
                        if (mElectrotherapyTv.isSelected()) {
                            if (deviceElectricityList.size() > 0) {
                                nodataView.setVisibility(View.GONE);
                                mDeviceSecRv.setVisibility(View.VISIBLE);
                                classifiyBlTDeviceAdapter.setDataDevice(deviceElectricityList);
                            } else {
                                nodataView.setVisibility(View.VISIBLE);
                                mDeviceSecRv.setVisibility(View.GONE);
                            }
                        }
                        if (mPacketTv.isSelected()) {
                            if (devicePackList.size() > 0) {
                                nodataView.setVisibility(View.GONE);
                                mDeviceSecRv.setVisibility(View.VISIBLE);
                                classifiyBlTDeviceAdapter.setDataDevice(devicePackList);
                            } else {
                                nodataView.setVisibility(View.VISIBLE);
                                mDeviceSecRv.setVisibility(View.GONE);
                            }
                        }
                    }
                }
            };
        // Passes the flag and callback to the controller with a 5000 value, the same figure used
        // for the runnable period and the connect timeout.
        mBleController.ScanBle(5000, isSearch, scanCallback);
    }


    /**
     * Callback of the latest scan, replaced by every scanDevices call.
     */
    ScanCallback scanCallback;
    /**
     * Set to the connected device on success and cleared by a timer ten seconds later; while it is
     * set, onScanning reconnects when that address is seen.
     */
    public BluetoothDevice selectDevice;

    /**
     * 取两个列表的交集（list2 中同时存在于 list1 的设备）
     */
    public static List<BluetoothDevice> getRepetition(List<BluetoothDevice> list1, List<BluetoothDevice> list2) {
        List<BluetoothDevice> list = new ArrayList<>();
        for (BluetoothDevice u : list2) {
            if (list1.contains(u)) {
                list.add(u);
            }
        }
        return list;
    }


    /**
     * 解除配对蓝牙
     *
     * @param btDevice
     */
    private void unpairDevice(BluetoothDevice btDevice) {
        try {
            Method m = btDevice.getClass()
                    .getMethod("removeBond", (Class[]) null);
            m.setAccessible(true);
            m.invoke(btDevice, (Object[]) null);
        } catch (Exception e) {
            Log.e("ble", e.toString());
        }
    }

    /**
     * Only the pack and electrotherapy tabs change the selection; the wristband and mask tabs show
     * a coming-soon toast and leave the current tab as it is. Switching tabs redraws from the
     * stored list without starting a scan.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.wristbandTv:
                //手环
                ToastUtil.getToast(ClassifiyBleAct.this, "敬请期待");
                break;
            case R.id.packetTv:
                //包
                selectSearchView(v);
                if (devicePackList.size() == 0) {
                    mDeviceSecRv.setVisibility(View.GONE);
                    nodataView.setVisibility(View.VISIBLE);
                } else {
                    mDeviceSecRv.setVisibility(View.VISIBLE);
                    nodataView.setVisibility(View.GONE);
                    classifiyBlTDeviceAdapter.setDataDevice(devicePackList);
                }
                break;
            case R.id.maskTv:
                ToastUtil.getToast(ClassifiyBleAct.this, "敬请期待");
                break;
            case R.id.electrotherapyTv:
                //电疗
                selectSearchView(v);
                if (deviceElectricityList.size() == 0) {
                    mDeviceSecRv.setVisibility(View.GONE);
                    nodataView.setVisibility(View.VISIBLE);
                } else {
                    mDeviceSecRv.setVisibility(View.VISIBLE);
                    nodataView.setVisibility(View.GONE);
                    classifiyBlTDeviceAdapter.setDataDevice(deviceElectricityList);
                }
                break;
        }
    }

    /**
     * Clearing isSearch and removing every queued callback and message stops the five-second cycle
     * while the screen is hidden; scanDevices(false) also gives the controller a new callback with
     * the false flag.
     */
    @Override
    protected void onPause() {
        super.onPause();
        if (handler != null) {
            isSearch = false;
            scanDevices(false);
            handler.removeCallbacks(runnable);
            handler.removeCallbacksAndMessages(null);
        }

    }

    /**
     * Starts the cycle again: the first tick runs 100 ms later, after this method has loaded the
     * history, and starts a fresh scan because isSearch is now true.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (handler != null) {
            isSearch = true;
            handler.postDelayed(runnable, 100);
        }

        try {
            // Any failure here, such as a missing extra that leaves bindBltDeviceEntity null, is
            // swallowed, and historicalBLTDeviceTable keeps its previous value (initially an empty
            // list), so nothing is hidden as bound; a null table is handled by the loop in
            // onScanning.
            bindBltDeviceEntity = (BindBltDeviceEntity) getIntent().getSerializableExtra("BindHistory");
            historicalBLTDeviceTable = bindBltDeviceEntity.getData().getData();//拿到历史绑定的数据
        } catch (Exception e) {
        }
    }

    /**
     * 选中样式
     *
     * @param view
     */
    private void selectSearchView(View view) {
        mPacketTv.setSelected(false);
        mMaskTv.setSelected(false);
        mElectrotherapyTv.setSelected(false);
        view.setSelected(true);
    }


    /**
     * 判断重复设备
     * 通过这个方法过滤重复的设备用boolean标记
     *
     * @param device
     */
    private boolean isNotepeatingDevice(BluetoothDevice device) {
        boolean isPepeating = false;
        for (BluetoothDevice device1 : deviceList) {
            if (device1.getAddress().equals(device.getAddress())) {
                isPepeating = true;
            }
        }

        return !isPepeating;
    }

    @Override
    protected void onDestroy() {
        // Unregisters the receiver added in onCreate; the pending ticks were already removed in
        // onPause.
        super.onDestroy();
        unregisterReceiver(btReceiver);
        scanDevices(false);
    }

    /**
     * Cleared when a scan completes and by the discovery-finished broadcast; while true it stops
     * onRequestPermissionsResult from starting a scan.
     */
    private boolean isSeeSearch = false;

    /**
     * Handles the system's classic discovery and bonding broadcasts, which arrive separately from
     * the BLE scan callback.
     */
    private class MyBtReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (BluetoothAdapter.ACTION_DISCOVERY_STARTED.equals(action)) {//开始扫描蓝牙设备通知系统
                toast("开始搜索 ...");
            } else if (BluetoothAdapter.ACTION_DISCOVERY_FINISHED.equals(action)) {//扫描完成蓝牙设备通知系统
                toast("搜索结束");
                isSeeSearch = false;
            } else if (BluetoothDevice.ACTION_FOUND.equals(action)) {//搜索到设备通知系统
                // A found device is added only to deviceList; the tab lists are filled by
                // onScanning alone.
                BluetoothDevice bluetoothDevice = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                if (TextUtils.isEmpty(bluetoothDevice.getName())) {
                    return;
                }
                if (isNotepeatingDevice(bluetoothDevice)) {
                    deviceList.add(bluetoothDevice);
                    classifiyBlTDeviceAdapter.notifyDataSetChanged();
                }
            } else if (BluetoothDevice.ACTION_BOND_STATE_CHANGED.equals(action)) {//配对状态改变广播通知给系统
                BluetoothDevice btDevice = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                switch (btDevice.getBondState()) {
                    case BluetoothDevice.BOND_BONDING:
                        //正在配对
                        Log.d("BlueToothTestActivity", "正在配对......");
                        break;
                    case BluetoothDevice.BOND_BONDED:
                        //配对结束
                        Log.d("BlueToothTestActivity", "完成配对");
                        // Records that a bond completed; a successful connection sets the same
                        // flag.
                        if (!isfristComein) {
                            isfristComein = true;
                        }
                        break;
                    case BluetoothDevice.BOND_NONE:
                        //取消配对/未配对
                        Log.d("BlueToothTestActivity", "取消配对");
                        break;
                }
            }else if (BluetoothDevice.ACTION_PAIRING_REQUEST.equals(action)) {
                // Pairing is auto-confirmed through ClsUtils only for the address chosen in
                // contentDevice; requests for any other device get no action here.
                try {
                    BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                    //1.确认配对（仅限当前选择连接的设备）
                    if (device != null && mDeviceAddress != null
                            && mDeviceAddress.equalsIgnoreCase(device.getAddress())) {
                        ClsUtils.setPairingConfirmation(device.getClass(), device, true);
                    }
                    Log.i("LLLLLLLLLL", "isOrderedBroadcast:" + isOrderedBroadcast() + ",isInitialStickyBroadcast:" + isInitialStickyBroadcast());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

    }

    private boolean isSearch = false;
    private boolean isfristComein = false;
    /**
     * Created with the activity on the main thread, so the runnable and its repeated posts run on
     * the UI thread.
     */
    Handler handler = new Handler();
    /**
     * Each tick reposts itself first, so the cycle continues whether or not it scans. A tick scans
     * only when isSearch is set and then clears it, so the next scan waits for onSuccess or
     * onResume to set it again. For example, after a resume at 0 ms the tick at 100 ms scans, and
     * if onSuccess has arrived by then, the tick at 5100 ms scans again.
     */
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            handler.postDelayed(this, 5 * 1000);
            if (isSearch) {
                mBleController.setMscanning(false);//重置扫描状态
                scanDevices(true);
                isSearch = false;
            }
        }
    };

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case 11:
                if (resultCode == -1) {//表示手机蓝牙打开了
                } else {
                    finish();//关闭当前页关闭当前窗口
                }
                break;
            case 22:
                if (resultCode == 600) {
                    toast("蓝牙已设置可见");
                } else if (resultCode == 0) {
                    toast("蓝牙设置可见失败,请重试");
                }
                break;
        }
    }

    public void toast(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * Request code used by checkGps and matched in onRequestPermissionsResult.
     */
    private final static int REQUEST_CODE_ACCESS_COARSE_LOCATION = 1;

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == REQUEST_CODE_ACCESS_COARSE_LOCATION) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                if (isSeeSearch) return;
                scanDevices(true);
                Toast.makeText(this, "位置权限已开启", Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(this, "未开启位置权限", Toast.LENGTH_SHORT).show();
            }
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /**
     * On Android 6.0 and above, asks for both location permissions when coarse location is
     * missing, and the outcome arrives in onRequestPermissionsResult; on older versions, or when
     * already granted, it does nothing.
     */
    private void checkGps() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int checkCallPhonePermission = ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION);
            if (checkCallPhonePermission != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this,
                        new String[]{Manifest.permission.ACCESS_COARSE_LOCATION
                                , Manifest.permission.ACCESS_FINE_LOCATION},
                        REQUEST_CODE_ACCESS_COARSE_LOCATION);
                return;
            }
        }
    }


    /**
     * Shows the dialog if it is not already up, records the address for the pairing handler, then
     * asks the controller to connect with a 5000 timeout value; everything that follows happens in
     * the callbacks.
     */
    private void contentDevice(BluetoothDevice device) {
        if (!progressDialog.isShowing()) progressDialog.show();
        mDeviceAddress = device.getAddress();
        mBleController.Connect(5000, mDeviceAddress, new ConnectCallback() {
            // On success the device is kept as selectDevice for ten seconds and scanning stops
            // being started again, since isSearch is cleared; the ten-second timer runs even if a
            // branch below finishes the activity.
            @Override
            public void onConnSuccess() {
                selectDevice = device;
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        selectDevice = null;
                        progressDialog.dismiss();
                    }
                }, 10000);
                isfristComein = true;
                scanDevices(false);
                isSearch = false;
                // Model code sent to the server: JYC001 or JYCC01 give 1, JYC002 gives 2, and
                // anything else, such as JY001D, stays 3. For example, a name containing JYC002
                // reports 2 and opens MedicineDetailBltAct.
                String model = "3";//类型
                if (device.getName().contains("JYC001") || device.getName().contains("JYCC01")) {
                    model = "1";
                } else if (device.getName().contains("JYC002")) {
                    model = "2";
                }
                if (device.getName().contains("JYC001") || device.getName().contains("JYCC01") || device.getName().contains("JYL")) {
                    // For a JYL device the connection is dropped, the bond removed and a fresh
                    // scan started, and the method returns without reporting or dismissing the
                    // dialog; the dialog then closes on the ten-second timer, and while
                    // selectDevice is still set, the next sighting in onScanning connects again.
                    if (device.getName().contains("JYL")) {
                        isJYL = true;
                        mBleController.disConnection();
                        /**
                         * 取消配对
                         */
                        unpairDevice(device);
                        scanDevices(true);
                        return;
                    } else {
                        // JYC001 and JYCC01 devices are reported, stored as the controller's
                        // device and passed to BluetoothElectrotherapyAct, and then this screen
                        // closes.
                        isJYL = false;
                        //通知服务器
                        addBltDevice(model, ToolUtils.subString_end(device.getName()), token);
                        mBleController.setBluetoothDevice(device);//设置连接
                        BluetoothElectrotherapyAct.start(ClassifiyBleAct.this, mDeviceAddress, device.getName());
                        finish();
                    }
                } else if (device.getName().contains("JYC002") || device.getName().contains("JY001D")) {
                    addBltDevice(model, ToolUtils.subString_end(device.getName()), token);
                    MedicineDetailBltAct.start(ClassifiyBleAct.this, mDeviceAddress);
                    mBleController.setBluetoothDevice(device);//设置连接
                    finish();
                }

                progressDialog.dismiss();
                Toast.makeText(ClassifiyBleAct.this, "连接成功", Toast.LENGTH_SHORT).show();
            }

            // While isJYL is set, failures for JYL devices are silent and the dialog is not
            // dismissed here; isJYL goes back to false only after a successful non-JYL connection.
            @Override
            public void onConnFailed() {
                if (isJYL && device.getName().contains("JYL")) return;
                progressDialog.dismiss();
                Toast.makeText(ClassifiyBleAct.this, "连接超时，请重试", Toast.LENGTH_SHORT).show();
            }
        });
    }

    public boolean isJYL = false;

    /**
     * Built in onCreate on the main thread, so add-device responses are handled on the UI thread;
     * the ADD_BLT_DEVICE case performs no action.
     */
    private class DlyHelpHandle extends Handler {
        @Override
        public void handleMessage(Message msg) {

            switch (msg.what) {
                case ADD_BLT_DEVICE:
                    break;
            }
        }
    }

    /**
     * Gives every ResponseListener method an empty body, so addBltDevice only has to override
     * onResponse.
     */
    private abstract class RefreshResponseListener implements ResponseListener {

        @Override
        public void onResponse(Object response) {

        }

        @Override
        public void onErrorResponse(VolleyError error) {
        }

        @Override
        public void onStarted() {
        }
    }
}
