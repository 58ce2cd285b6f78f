/*
 * Runs a screen that lists Bluetooth devices found nearby together with the devices bound to the
 * user's account, connects to a tapped device and opens a detail screen picked from the device
 * name. onCreate sets up the views, the adapter and a broadcast receiver. onResume asks to enable
 * Bluetooth, starts a 5-second timer that restarts BLE scans through BleController, checks
 * location permission, and loads the bound list from the server or from the ACache copy. BLE scan
 * results and classic discovery broadcasts both feed the shared deviceList. Server replies are
 * passed as Messages to DlyHelpHandle, which caches the list, refreshes the list or fetches it
 * again. onPause and onDestroy stop the scan and the timer.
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
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.error.VolleyError;
import com.jy.patient.android.R;
import com.jy.patient.android.db.ACache;
import com.jy.patient.android.electrotherapy.dlyBluetooth.BluetoothElectrotherapyAct;
import com.jy.patient.android.http.ResponseListener;
import com.jy.patient.android.http.VolleyRequest;
import com.jy.patient.android.model.BindBltDeviceEntity;
import com.jy.patient.android.model.QiaanDaoModel;
import com.jy.patient.android.utils.SharePreferencesUtils;
import com.jy.patient.android.utils.StatusBarUtils;
import com.jy.patient.android.utils.ToastUtil;
import com.jy.patient.android.utils.ToolUtils;
import com.jy.patient.bluetooth.activity.DeviceDetailAct;
import com.jy.patient.bluetooth.adapter.BlTDeviceAdapter;
import com.jy.patient.bluetooth.blueToothUtils.ClsUtils;
import com.jy.patient.bluetooth.consumption.BleController;
import com.jy.patient.bluetooth.consumption.callback.ConnectCallback;
import com.jy.patient.bluetooth.consumption.callback.ScanCallback;
import com.jy.patient.bluetooth.medicineBlt.MedicineDetailBltAct;
import com.jy.patient.bluetooth.medicineBlt.dialog.DeleteBltDialog;
import com.jy.patient.bluetooth.medicineBlt.dialog.EditBltNameDialog;
import com.jy.patient.greendao.sqlcontrol.BltDeviceHelper;
import com.jy.patient.greendao.sqlcontrol.DbUtil;
import com.jy.patient.greendaoEntity.HistoricalBLTDeviceTable;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

public class ConsumptionBlueToothAct extends AppCompatActivity implements View.OnClickListener {
    private RecyclerView bluetooth_device_recycler;
    private BlTDeviceAdapter bltAdapter;
    private TextView my_device_TV;
    private ImageView oval1,oval2,oval3,oval4;
    private TextView search_tv;
    private RelativeLayout comeBack_Rl, startSearch_rl;
    private LinearLayout no_dataView,oval_ll;
    private ProgressDialog progressDialog;
    ScanCallback scanCallback;
    private SmartRefreshLayout smartRef;
    private String token;
    private BleController mBleController;
    private String mDeviceAddress;
    private static final int REQUEST_CODE_ACCESS_COARSE_LOCATION = 1;
    /**
     * Set once the user denies location permission, after which onResume stops calling checkGps
     * for the rest of this instance's life.
     */
    private boolean isLocationDenied = false;
    BluetoothDevice selectDevice;
    /**
     * True while a scan started by scanDevices(true) runs; scan success, discovery finishing and
     * an item tap clear it, and the permission result checks it so it does not start a second
     * scan.
     */
    private boolean isSeeSearch = false;
    /**
     * Arms the timer: the runnable only restarts a scan when this is true and then clears it, and
     * ScanCallback.onSuccess sets it again, so scans follow one another instead of overlapping.
     */
    private boolean isSearch = false;
    private int animotaionPersion = 0;
    //待显示的设备
    List<BluetoothDevice> deviceList = new ArrayList<>();
    List<BluetoothDevice> nextDeviceList = new ArrayList<>();
    List<HistoricalBLTDeviceTable> historicalBLTDeviceTable = new ArrayList<>();//历史连接蓝牙列表
    private BltDeviceHelper bltDeviceHelper;
    IntentFilter intentFilter;
    MyBtReceiver btReceiver;
    private DlyHelpHandle helpHandle;
    private BindBltDeviceEntity bindBltDeviceEntity;
    /**
     * Handed to the adapter in onCreate; notifiData later swaps this reference, so the adapter
     * only sees the new list through setDataRef.
     */
    private List<BindBltDeviceEntity.DataBeanX.DataBean> bindBltList = new ArrayList<>();

    /**
     * Created on the main thread, so the runnable below and its scan restarts run there.
     */
    Handler handler = new Handler();
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            // Reposting first keeps the 5000 ms cycle going even when the body does nothing.
            // Example: onResume posts at 100 ms with isSearch true, so a scan starts and isSearch
            // goes false; the ticks at about 5.1 s and 10.1 s do nothing until onSuccess sets
            // isSearch true again.
            handler.postDelayed(this, 5000);//执行完之后，继续在发送一个延时5秒的信息
            // A scan is only restarted when at least one device is bound to the account, so with
            // an empty or not yet loaded bound list the timer keeps ticking without scanning.
            if (bindBltList != null && bindBltList.size() > 0) {
                if (isSearch) {
                    // setMscanning(false) comes before every scanDevices(true) call here, in
                    // onResume and in the permission result.
                    mBleController.setMscanning(false);
                    scanDevices(true);
                    isSearch = false;
                }
            }
        }
    };
    /**
     * Lets each stay on this screen open only one detail screen after a connection; onResume
     * resets it so the next connection can open one again.
     */
    boolean isStartAct = false;
    boolean isfristHistoryConnet = false;
    /**
     * Message codes for DlyHelpHandle, one for each server request below.
     */
    private static final int BLT_DEVICE_list = 2;
    private static final int ADD_BLT_DEVICE = 1;
    private static final int DELETE_BLT_DEVICE = 3;
    private static final int EDit_DEVICE_list = 4;
    public static void start(Context context) {
        Intent intent = new Intent(context, ConsumptionBlueToothAct.class);
        context.startActivity(intent);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_blue_tooth_consumption);
        StatusBarUtils.setImmersiveStatusBar(this, true);
        bltDeviceHelper = DbUtil.getDriverHelper();
        helpHandle = new DlyHelpHandle();
        initView();
        // The adapter gets both lists by reference, so adding to deviceList changes what it shows
        // once it is notified.
        bltAdapter = new BlTDeviceAdapter(this, deviceList, bindBltList);
        bluetooth_device_recycler.setAdapter(bltAdapter);
        bluetooth_device_recycler.setNestedScrollingEnabled(false);
        bltAdapter.setOnItemClickListener(new BlTDeviceAdapter.onItemClickListener() {
            @Override
            public void onItemClick(BluetoothDevice device) {
                isSeeSearch = false;
                selectDevice = device;
                if (selectDevice == null) {
                    return;
                }
                contentDevice(selectDevice);
            }

            @Override
            public void onEditbltName(String addressID) {
                showEditNameDialogView(addressID);
            }

            @Override
            public void deleteBltDevice(String deviceAddress) {
                showReStartDialog(deviceAddress);
            }
        });
        // mBleController is assigned inside initView, so this check has to come after it. finish()
        // does not end onCreate, so the receiver and dialog below are still set up.
        if (mBleController.getmBleAdapter() == null) {
            Toast.makeText(this, "该手机不支持蓝牙", Toast.LENGTH_SHORT).show();
            finish();
        }
        intentFilter = new IntentFilter();
        btReceiver = new MyBtReceiver();
        // A high priority places this receiver early for ordered broadcasts such as the pairing
        // request it confirms below.
        intentFilter.setPriority(1000);
        intentFilter.addAction(BluetoothAdapter.ACTION_DISCOVERY_STARTED);//开始查找
        intentFilter.addAction(BluetoothAdapter.ACTION_DISCOVERY_FINISHED);//结束查找
        intentFilter.addAction(BluetoothDevice.ACTION_FOUND);//查找设备
        intentFilter.addAction(BluetoothDevice.ACTION_PAIRING_REQUEST);//显示配对
        intentFilter.addAction(BluetoothDevice.ACTION_BOND_STATE_CHANGED);//配置状态的改变
        intentFilter.addAction(BluetoothDevice.ACTION_ACL_DISCONNECTED);//断开蓝牙
        intentFilter.addAction(BluetoothDevice.ACTION_ACL_CONNECTED);//连接蓝牙
        // Registered for the activity's whole life and unregistered in onDestroy.
        registerReceiver(btReceiver, intentFilter);
        progressDialog = new ProgressDialog(ConsumptionBlueToothAct.this);
        progressDialog.setTitle("连接中");
        progressDialog.setMessage("正在连接设备");
        progressDialog.setCancelable(true);
        progressDialog.setIndeterminate(true);
    }

    /**
     * Shows the progress dialog and asks BleController to connect to the device's address with a
     * 5000 ms timeout. mDeviceAddress is also the address the receiver auto-confirms pairing for.
     */
    private void contentDevice(final BluetoothDevice device) {
        progressDialog.show();
        mBleController.setRetryConnectTime(0);//--- 需要初始化重连次数
        mDeviceAddress = device.getAddress();
        mBleController.Connect(5000, mDeviceAddress, new ConnectCallback() {
            @Override
            public void onConnSuccess() {
                progressDialog.dismiss();//连接成功  用户点击的就是它的adress
                isfristComein = true;
                isSearch = false;
                // A successful connection stops the running scan and leaves isSearch false, so the
                // timer does not start another scan until a later scan completes or onResume runs.
                scanDevices(false);
                String name = device.getName();
                String bltType = "";
                // The type sent to the server comes from the name: "JYC001" or "JYCC01" gives "1",
                // "JYC002" gives "2", and any other name gives an empty string. Example:
                // "JYC002-A1" gives "2".
                if (name.contains("JYC001") || name.contains("JYCC01")) {
                    bltType = "1";
                } else if (name.contains("JYC002")) {
                    bltType = "2";
                }
                // Registers the device with the server on every successful connection, using the
                // token read in onResume. The reply is only cast in DlyHelpHandle.
                addBltDevice(bltType, ToolUtils.subString_end(name), token);
                // On a repeat success while isStartAct is set, this return also skips storing the
                // device in BleController and the success toast below.
                if (isStartAct) {
                    return;
                }
                isStartAct = true;
                // Uses the same name prefixes as the type above to pick the electrotherapy screen,
                // the medicine screen or the generic detail screen.
                if (name.contains("JYC001") || name.contains("JYCC01")) {
                    BluetoothElectrotherapyAct.start(ConsumptionBlueToothAct.this, mDeviceAddress, name);
                } else if (name.contains("JYC002")) {
                    MedicineDetailBltAct.start(ConsumptionBlueToothAct.this, mDeviceAddress);
                } else {
                    startActivity(new Intent(ConsumptionBlueToothAct.this, DeviceDetailAct.class).putExtra("device_address", mDeviceAddress).putExtra("device_name", name));
                }
                // The connected device is kept in the BleController singleton; scanDevices(true)
                // and notifiData put it back into deviceList, and the ACL-disconnect broadcast
                // clears it.
                mBleController.setBluetoothDevice(device);
                ToastUtil.getToast(ConsumptionBlueToothAct.this, "连接成功");
            }

            @Override
            public void onConnFailed() {
                progressDialog.dismiss();
                // Refreshes the list after a failed connect so rows that changed during the
                // attempt are redrawn.
                bltAdapter.notifyDataSetChanged();
                ToastUtil.getToast(ConsumptionBlueToothAct.this, "连接超时，请重试");
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Asks the user to turn Bluetooth on with request code 11; onActivityResult closes the
        // screen if the user refuses.
        if (!mBleController.isEnable()) {
            Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
            startActivityForResult(enableBtIntent, 11);
        }
        // Checked again instead of using else: while Bluetooth is still off no timer starts, and
        // returning from the enable prompt runs onResume once more.
        if (mBleController.isEnable()) {
            mBleController.setMscanning(false);
            if (handler != null) {
                isSearch = true;
                handler.postDelayed(runnable, 100);//打开定时器，执行操作
            }
        }
        //检查定位权限是否打开
        if (!isLocationDenied) {
            checkGps();
        }
        isStartAct = false;
        // Online, the bound list is fetched with the stored token. Offline, the last list cached
        // under "BlUETooth_list" by DlyHelpHandle is shown instead.
        if (ToolUtils.isNetworkConnected(this)) {
            token = SharePreferencesUtils.getString(this, "token");
           getBltDeviceList(token);
        } else {
            bindBltDeviceEntity = (BindBltDeviceEntity) ACache.get(this).getAsObject("BlUETooth_list");
            notifiData();
        }
    }

    /**
     * With enable true, deviceList is cleared, keeping only the connected device if there is one,
     * before scanning starts. With false, the same ScanBle call only stops the scan.
     */
    private void scanDevices(final boolean enable) {
        if (enable) {
            isSeeSearch = true;
            deviceList.clear();
            if (mBleController.getBluetoothDevice() != null) {
                deviceList.add(mBleController.getBluetoothDevice());
            }
        }
        // Because the field is cleared first, every call builds a new callback bound to the
        // current lists.
        scanCallback = null;
        if (scanCallback == null) {
            scanCallback = new ScanCallback() {
                @Override
                public void onSuccess() {
                    isSeeSearch = false;
                    scanDevices(false);
                    isSearch = true;
                    bltAdapter.setDataRef(deviceList, bindBltList);
                }

                @Override
                public void onScanning(BluetoothDevice result, int rssi, byte[] scanRecord) {
                    String name = result.getName();
                    if (TextUtils.isEmpty(name)) {
                        return;
                    } else {
                        // Only named devices with an address not yet in deviceList are added, so
                        // repeated advertisements from one device give a single row.
                        if (isNotepeatingDevice(result)) {
                            Log.e("wode", name);
                            deviceList.add(result);
                            bltAdapter.setDataRef(deviceList, bindBltList);
                        }
                    }
                }
            };
        }
        mBleController.ScanBle(enable, scanCallback);
    }

    /**
     * On API 23 and above, asks for both coarse and fine location when coarse is not granted; the
     * answer arrives in onRequestPermissionsResult under the same request code.
     */
    private void checkGps() {
        if (Build.VERSION.SDK_INT >= 23) {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION}, REQUEST_CODE_ACCESS_COARSE_LOCATION);
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (handler != null) {
            // Clearing isSearch and removing the runnable stops the scan loop while the screen is
            // hidden; removeCallbacksAndMessages(null) also drops any other post pending on this
            // handler.
            isSearch = false;
            scanDevices(false);
            handler.removeCallbacks(runnable);//关闭定时器处理
            handler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * Shows or hides the searching animation row and its label together.
     */
    private void setSeeSearchMore(boolean ToSeeSearch) {
        if (ToSeeSearch) {
            oval_ll.setVisibility(View.VISIBLE);
            search_tv.setVisibility(View.VISIBLE);
        } else {
            oval_ll.setVisibility(View.GONE);
            search_tv.setVisibility(View.GONE);
        }
    }

    private void initView() {
        my_device_TV = (TextView) findViewById(R.id.my_device_TV);
        no_dataView = (LinearLayout) findViewById(R.id.no_dataView);
        smartRef = (SmartRefreshLayout) findViewById(R.id.smartRef);
        oval1 = (ImageView) findViewById(R.id.oval1);
        oval2 = (ImageView) findViewById(R.id.oval2);
        oval3 = (ImageView) findViewById(R.id.oval3);
        oval4 = (ImageView) findViewById(R.id.oval4);
        oval_ll= (LinearLayout) findViewById(R.id.oval_ll);
        search_tv = (TextView) findViewById(R.id.search_tv);
        comeBack_Rl = (RelativeLayout) findViewById(R.id.comeBack_Rl);
        startSearch_rl = (RelativeLayout) findViewById(R.id.startSearch_rl);
        bluetooth_device_recycler = (RecyclerView) findViewById(R.id.bluetooth_device_recycler);
        bluetooth_device_recycler.setLayoutManager(new LinearLayoutManager(this));
        comeBack_Rl.setOnClickListener(this);
        startSearch_rl.setOnClickListener(this);
        // The BleController singleton is obtained here, so initView must run before onCreate first
        // uses mBleController.
        mBleController = BleController.getInstance().initble(this);
        //刷新
        smartRef.setRefreshHeader(new ClassicsHeader(this));
        smartRef.setRefreshFooter(new ClassicsFooter(this));
        smartRef.setEnableLoadMore(false);//设置没有加载更多
        smartRef.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Pull-to-refresh fetches the bound list again with the current token;
                // finishRefresh(1000) ends the header animation after one second, whether or not
                // the reply has arrived.
                getBltDeviceList(token);
                smartRef.finishRefresh(1000);

            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.comeBack_Rl:
                finish();
                break;
            case R.id.startSearch_rl:
                // Stops scanning before opening ClassifiyBleAct with the current bound entity,
                // which is still null if no list has been loaded yet.
                scanDevices(false);
                ClassifiyBleAct.start(this, bindBltDeviceEntity);
                break;
        }
    }


    /**
     * Walks the whole deviceList comparing addresses and returns true when the device's address is
     * not yet present; an empty list gives true.
     */
    private boolean isNotepeatingDevice(BluetoothDevice device) {
        boolean isRepate = false;
        for (BluetoothDevice deviceOld : deviceList) {
            if (deviceOld.getAddress().equals(device.getAddress())) {
                isRepate = true;
            }
        }
        return !isRepate;
    }

    private boolean isfristComein = false;
    /**
     * Handles classic discovery, bonding, pairing and ACL events next to the BLE scan run through
     * BleController.
     */
    private class MyBtReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action == null) {
                return;
            }
            switch (action) {
                case BluetoothAdapter.ACTION_DISCOVERY_STARTED:
                    break;
                case BluetoothAdapter.ACTION_DISCOVERY_FINISHED:
                    isSeeSearch = false;
                    break;
                // Classic discovery results go into the same deviceList under the same name and
                // address rules, but notifyDataSetChanged is used here instead of setDataRef.
                case BluetoothDevice.ACTION_FOUND:
                    BluetoothDevice result = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                    String name = result.getName();
                    if (TextUtils.isEmpty(name)) {
                        return;
                    } else {
                        if (isNotepeatingDevice(result)) {
                            deviceList.add(result);
                            bltAdapter.notifyDataSetChanged();
                        }
                    }
                    break;
                case BluetoothDevice.ACTION_BOND_STATE_CHANGED:
                    BluetoothDevice rError = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                    switch (rError.getBondState()) {
                        case BluetoothDevice.BOND_BONDING:
                            Log.d("BlueToothTestActivity", "正在配对......");
                            break;
                        case BluetoothDevice.BOND_BONDED:
                            Log.d("BlueToothTestActivity", "完成配对");
                            if (!isfristComein) {
                                isfristComein = true;
                            }
                            break;
                        // BOND_NONE only logs and falls through to default.
                        case BluetoothDevice.BOND_NONE:
                            Log.d("BlueToothTestActivity", "取消配对");
                        default:
                            break;
                    }
                    break;
                // A pairing request is confirmed only for the device last tapped (mDeviceAddress);
                // requests from other devices, or before any tap, are left alone.
                case BluetoothDevice.ACTION_PAIRING_REQUEST:
                    try {
                        BluetoothDevice btDevice = intent
                                .getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                        if (btDevice == null || mDeviceAddress == null
                                || !mDeviceAddress.equalsIgnoreCase(btDevice.getAddress())) {
                            break;
                        }
                        // 确认配对
                        ClsUtils.setPairingConfirmation(btDevice.getClass(),
                                btDevice, true);
                        Log.i("LLLLLLLLLL", "isOrderedBroadcast:"
                                + isOrderedBroadcast() + ",isInitialStickyBroadcast:" + isInitialStickyBroadcast());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case BluetoothDevice.ACTION_ACL_CONNECTED:
                    break;
                case BluetoothDevice.ACTION_ACL_DISCONNECTED:
                    BluetoothDevice remoteDev = intent
                            .getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                    try {
                        // Clears the stored device only when the disconnected device has the same
                        // address. When no device is stored, getBluetoothDevice() is null and the
                        // exception thrown is swallowed by the empty catch, so nothing changes.
                        if (BleController.getInstance().getBluetoothDevice().getAddress().equalsIgnoreCase(remoteDev.getAddress())) {
                            BleController.getInstance().setBluetoothDevice(null);
                        }
                    } catch (Exception e) {
                    }
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Teardown disconnects the device, removes the receiver, stops scanning and drops the
        // timer.
        mBleController.disConnection();
        unregisterReceiver(btReceiver);
        scanDevices(false);
        if (handler != null) {
            handler.removeCallbacks(runnable);//关闭定时器处理
            handler.removeCallbacksAndMessages(null);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Code 11 is the enable-Bluetooth prompt from onResume, and any result other than
        // RESULT_OK closes the screen. For code 22, a result of 600 shows the success toast and 0
        // the failure toast; other results are ignored.
        switch (requestCode) {
            case (11):
                if (resultCode != RESULT_OK) {
                    finish();
                }
                break;
            case (22):
                if (resultCode == 600) {
                    toast("蓝牙已设置可见");
                } else if (resultCode == 0) {
                    toast("蓝牙设置可见失败,请重试");
                }
                break;
        }
    }


    /**
     * Confirming the dialog sends the new name for this address; DlyHelpHandle shows the server
     * message and fetches the list again on success.
     */
    private void showEditNameDialogView(final String addressID) {
        new EditBltNameDialog(this, new EditBltNameDialog.EditBltNameListener() {
            @Override
            public void confirm(String deviceName) {
                editBltDeviceName(addressID, deviceName, token);
            }

            @Override
            public void cancel() {
            }
        });
    }

    /**
     * Confirming the dialog asks the server to delete this device, with the same toast-and-reload
     * handling in DlyHelpHandle.
     */
    public void showReStartDialog(final String deviceID) {
        new DeleteBltDialog(ConsumptionBlueToothAct.this, new DeleteBltDialog.DisConnectionListener() {
            @Override
            public void confirm() {
                deleteBltDevice(deviceID, token);
            }

            @Override
            public void cancel() {
            }
        });
    }

    public void toast(String result) {
        Toast.makeText(this, result, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case REQUEST_CODE_ACCESS_COARSE_LOCATION:
                // Only the first result, coarse location, is checked. When it is granted a fresh
                // scan starts unless one is already running; when it is denied, isLocationDenied
                // stops onResume from asking again.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                    if (isSeeSearch) {
                        return;
                    }
                    mBleController.setMscanning(false);
                    scanDevices(true);
                    Toast.makeText(this, "位置权限已开启", Toast.LENGTH_SHORT).show();
                } else {
                    // Permission Denied
                    isLocationDenied = true;
                    Toast.makeText(this, "未开启位置权限", Toast.LENGTH_SHORT).show();
                }
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }

    }

    /**
     * Created in onCreate on the main thread, so server results posted here are handled on the UI
     * thread; each request method below posts its reply with its own message code.
     */
    private class DlyHelpHandle extends Handler {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case ADD_BLT_DEVICE:
                    try {
                        // The add-device reply is only cast; no screen state changes.
                        QiaanDaoModel entity = (QiaanDaoModel) msg.obj;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case BLT_DEVICE_list:
                    try {
                        // Caches the entity under the same key that onResume reads when offline,
                        // then redraws the list.
                        bindBltDeviceEntity = (BindBltDeviceEntity) msg.obj;
                        ACache.get(ConsumptionBlueToothAct.this).put("BlUETooth_list", bindBltDeviceEntity);
                        notifiData();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case EDit_DEVICE_list:
                    try {
                        QiaanDaoModel editDevices = (QiaanDaoModel) msg.obj;
                        ToastUtil.getToast(ConsumptionBlueToothAct.this, editDevices.getMsg());
                        // A code of 1 counts as success and triggers a new fetch so the adapter
                        // shows the rename; the server message is shown either way.
                        if (editDevices.getCode() == 1) {
                            getBltDeviceList(token);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case DELETE_BLT_DEVICE:
                    try {
                        QiaanDaoModel deleteDevices = (QiaanDaoModel) msg.obj;
                        ToastUtil.getToast(ConsumptionBlueToothAct.this, deleteDevices.getMsg());
                        // As with renaming, only a code of 1 reloads the bound list.
                        if (deleteDevices.getCode() == 1) {
                            getBltDeviceList(token);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
            }
        }
    }


    /**
     * Gives empty default callbacks so each request overrides only onResponse; start and error
     * events are ignored, and a failed request changes nothing on screen.
     */
    private abstract class RefreshResponseListener implements ResponseListener {

        @Override
        public void onStarted() {

        }

        @Override
        public void onErrorResponse(VolleyError error) {

        }

        @Override
        public void onResponse(Object response) {

        }

    }

    /*
     * 编辑设备名称
     * */
    private void editBltDeviceName(String addressId, String deviceName, String tokens) {
        VolleyRequest.editBltDeviceName("ConsumptionBlueToothAct", addressId, deviceName, tokens, new RefreshResponseListener() {
            @Override
            public void onResponse(Object response) {
                super.onResponse(response);
                // The reply is cast here, outside any try, and passed to DlyHelpHandle as an
                // EDit_DEVICE_list message.
                QiaanDaoModel entity = (QiaanDaoModel) response;
                Message msg = new Message();
                msg.what = EDit_DEVICE_list;
                msg.obj = entity;
                helpHandle.sendMessage(msg);
            }
        });
    }

    /*
     * 添加蓝牙设备
     * */
    private void addBltDevice(String bluetoothType, String bluetoothName, String tokens) {
        VolleyRequest.addBltDevice("ConsumptionBlueToothAct", bluetoothType, bluetoothName, tokens, new RefreshResponseListener() {
            @Override
            public void onResponse(Object response) {
                super.onResponse(response);
                // The reply is passed to DlyHelpHandle as an ADD_BLT_DEVICE message.
                QiaanDaoModel entity = (QiaanDaoModel) response;
                Message msg = new Message();
                msg.what = ADD_BLT_DEVICE;
                msg.obj = entity;
                helpHandle.sendMessage(msg);
            }
        });
    }

    /*
     * 删除蓝牙设备
     * */
    private void deleteBltDevice(String bluetoothAddress, String tokens) {
        VolleyRequest.deleteBltDevice("ConsumptionBlueToothAct", bluetoothAddress, tokens, new RefreshResponseListener() {
            @Override
            public void onResponse(Object response) {
                super.onResponse(response);
                // The reply is passed to DlyHelpHandle as a DELETE_BLT_DEVICE message.
                QiaanDaoModel entity = (QiaanDaoModel) response;
                Message msg = new Message();
                msg.what = DELETE_BLT_DEVICE;
                msg.obj = entity;
                helpHandle.sendMessage(msg);
            }
        });
    }

    /*
     * 获取已绑定的蓝牙设备列表
     * */
    private void getBltDeviceList(String tokens) {
        VolleyRequest.getBindBltDeviceList("ConsumptionBlueToothAct", tokens, new RefreshResponseListener() {
            @Override
            public void onResponse(Object response) {
                super.onResponse(response);
                // The reply is passed to DlyHelpHandle as a BLT_DEVICE_list message, where it is
                // cached and shown.
                BindBltDeviceEntity entity = (BindBltDeviceEntity) response;
                Message msg = new Message();
                msg.what = BLT_DEVICE_list;
                msg.obj = entity;
                helpHandle.sendMessage(msg);
            }
        });
    }

    /**
     * With no entity loaded, it returns and the screen is left as it is. Otherwise it swaps in the
     * server's bound list, adds the connected device back to deviceList if missing, and pushes
     * both lists to the adapter.
     */
    private void notifiData() {
        if (bindBltDeviceEntity == null) {
            return;
        }
        // clear() empties the old list object before the reference is swapped, so the adapter,
        // which still holds that object, sees an empty bound list until setDataRef runs.
        bindBltList.clear();
        bindBltList = bindBltDeviceEntity.getData().getData();
        if (mBleController.getBluetoothDevice() != null && isNotepeatingDevice(mBleController.getBluetoothDevice())) {
            deviceList.add(mBleController.getBluetoothDevice());
        }
        if (bltAdapter != null) {
            bltAdapter.setDataRef( deviceList, bindBltList);
            bltAdapter.notifyDataSetChanged();
        }
        // The empty view depends only on the bound count: with 0 bound devices the recycler is
        // hidden even when the scan has found devices.
        if (bindBltList.size() <= 0) {
            no_dataView.setVisibility(View.VISIBLE);
            bluetooth_device_recycler.setVisibility(View.GONE);
        } else {
            no_dataView.setVisibility(View.GONE);
            bluetooth_device_recycler.setVisibility(View.VISIBLE);
        }
    }
}
