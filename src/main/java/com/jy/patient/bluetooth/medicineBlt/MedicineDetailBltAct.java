/*
 * Drives a Bluetooth medicine-pack control screen. It reads the target device address from the
 * launching Intent, sends three-letter ASCII commands to the device and renders the status bytes
 * it sends back. Write turns each command into bytes and hands it to BleController, and a failed
 * write is retried after a delay up to a capped count. Replies arrive through the listener
 * registered in onCreate and are dispatched on their first three bytes. They update the shared
 * fields TreatmentTime, temperature and operationStats, which the button helpers then read. The
 * flags isConnection, isReConnection and isFristContent are flipped by connect callbacks, system
 * ACL broadcasts and dialogs, and they gate writing, scanning and the disconnection dialog.
 * Polling starts one second after creation, repeats ten seconds later and then every five seconds.
 */
package com.jy.patient.bluetooth.medicineBlt;

import android.Manifest;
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
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.jy.patient.android.R;
import com.jy.patient.android.utils.AntiShake;
import com.jy.patient.android.utils.GlideLoader;
import com.jy.patient.android.utils.StatusBarUtils;
import com.jy.patient.android.utils.StringUtils;
import com.jy.patient.android.utils.ToastUtil;
import com.jy.patient.bluetooth.blueToothUtils.ClsUtils;
import com.jy.patient.bluetooth.consumption.BleController;
import com.jy.patient.bluetooth.consumption.HexUtil;
import com.jy.patient.bluetooth.consumption.callback.ConnectCallback;
import com.jy.patient.bluetooth.consumption.callback.OnReceiverCallback;
import com.jy.patient.bluetooth.consumption.callback.OnWriteCallback;
import com.jy.patient.bluetooth.consumption.callback.ScanCallback;
import com.jy.patient.bluetooth.medicineBlt.dialog.PackDisConnectionDialog;
import com.jy.patient.bluetooth.medicineBlt.dialog.PackFinishDialog;
import com.jy.patient.bluetooth.medicineBlt.dialog.ReStartPackDialog;

import java.util.Arrays;
import java.util.List;

/**
 * 药包蓝牙控制详情页面
 */

public class MedicineDetailBltAct extends AppCompatActivity implements View.OnClickListener {
    /**
     * Key under which the reply listener is registered with BleController in onCreate and removed
     * in onDestroy; the log calls use their own tags.
     */
    private static final String TAG = "MedicineDetailBltAct";

    /*是否连接蓝牙*/
    private boolean isConnection;
    private ImageView temperatureSubTv, temperatureAddTv, timeSubTv, timeAddTv,gif_img,fanhui;
    /**
     * chatRoomPrizeTime_cv shows the remaining time from setTimeData, totalTimeTv the treatment
     * time, and haveTimeTv byte 9 of a status reply.
     */
    private TextView reStartTv, stopTv, chatRoomPrizeTime_cv, totalTimeTv, haveTimeTv, temperatureTv, packTypeTv;

    /**
     * Address from the launching Intent; scan results and ACL and pairing broadcasts are matched
     * against it, so with a null address no scan result connects and those broadcasts are ignored.
     */
    private String deviceAddress;
    /**
     * Run state from byte 7 of a status reply or byte 3 of a state receipt; controllerBtnStatus
     * shows 暂停 only for 0, enables restart only for 1, 2 opens the finish dialog and 3 switches to
     * the disconnected layout.
     */
    private int operationStats;

    // 治疗时间
    private int TreatmentTime = 0;
    // 操作时间
    private int operationTime = 0;
    // 剩余操作时间
    private int remainTime = 0;

    private int remainLongTime = 0;
    // 温度
    private int temperature = 38;
    /**
     * Lets state 2 from repeated polls open the finish dialog only once; it is re-armed when the
     * user sends a start or pause from a non-zero state, or confirms a restart.
     */
    boolean isFristShowPop = true;
    /**
     * Handler created with the activity that owns the polling runnable; onDestroy removes every
     * callback and message posted to it.
     */
    Handler handler = new Handler();
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            // Polls with an argument-less JOD request; the reply is parsed by setDeviceInfo.
            Write("JOD", new byte[0]);
            // Reposts itself, so polling continues every 5 seconds until onDestroy removes it.
            handler.postDelayed(this, 5000);
        }
    };
    boolean isSendsuccess = true;
    /**
     * Set once a connect has started for the matched device, so later scan results for it don't
     * start another; cleared on disconnect, connect failure, permission grant, reconnect
     * confirmation, and in onResume while disconnected.
     */
    boolean isFristContent = false;

    public MedicineDetailBltAct() {
    }

    /**
     * Launches the screen for the given device address, stored under DEVICE_ADDRESS and read back
     * in initView.
     */
    public static void start(Context context, String s) {
        Intent intent = new Intent(context, MedicineDetailBltAct.class);
        intent.putExtra(DEVICE_ADDRESS, s);
        context.startActivity(intent);
    }

    /**
     * Counts failed writes for the retry cap in Write's onFailed; it is reset to 0 only before a
     * JCT time change is sent.
     */
    private int sendNumber=0;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_medicine_detail);
        initView();

        StatusBarUtils.setStatusBarColor(this, getResources().getColor(R.color.white));
        StatusBarUtils.SetStatusBarLightMode(this, true);
        StatusBarUtils.setStatusBarView(this);


        // initble runs before the adapter query here and before any scan, connect or write calls
        // that follow.
        mBleController=BleController.getInstance();
        mBleController.initble(this);//初始化
        //判断手机是否支持蓝牙
        if (mBleController.getmBleAdapter()==null){
            // Only a warning; the screen keeps running without an adapter.
            Toast.makeText(this, "该手机不支持蓝牙", Toast.LENGTH_SHORT).show();
        }


        // Covers discovery, ACL connect and disconnect, bond-state and pairing-request broadcasts;
        // the connection and pairing cases in MyBltReceiver act only for deviceAddress.
        intentFilter = new IntentFilter();
        btReceiver = new MyBltReceiver();
        intentFilter.setPriority(IntentFilter.SYSTEM_HIGH_PRIORITY);//设置优先级，广播高于系统默认
        intentFilter.addAction(BluetoothAdapter.ACTION_DISCOVERY_STARTED);//接收搜索开始广播
        intentFilter.addAction(BluetoothAdapter.ACTION_DISCOVERY_FINISHED);//接收搜索结束广播
        intentFilter.addAction("android.bluetooth.device.action.ACL_DISCONNECT_REQUESTED");
        // Same value as BluetoothDevice.ACTION_PAIRING_REQUEST, which is what the receiver
        // switches on.
        intentFilter.addAction("android.bluetooth.device.action.PAIRING_REQUEST");
        intentFilter.addAction(BluetoothDevice.ACTION_BOND_STATE_CHANGED);
        intentFilter.addAction(BluetoothDevice.ACTION_ACL_DISCONNECTED);//连接被断开的广播
        intentFilter.addAction(BluetoothDevice.ACTION_ACL_CONNECTED);//连接建立的广播
        // Registered here and unregistered in onDestroy, so it lives as long as the activity.
        registerReceiver(btReceiver, intentFilter);

        mBleController.RegistReciveListener(TAG, new OnReceiverCallback() {
            @Override
            public void onReceiver(byte[] value) {
                // A reply is a three-byte ASCII tag followed by payload; at least four bytes are
                // required because every branch reads value[3], and setDeviceInfo reads further
                // inside its own try/catch.
                if (value != null && value.length >= 4) {
                    List<String> strings = Arrays.asList(HexUtil.formatHexString(value, true).split(" "));
                    // The first three hex tokens are joined and compared case-insensitively with
                    // the hex form of the tag literal, so for a JOD reply both sides come from the
                    // bytes 0x4A 0x4F 0x44.
                    String content = strings.get(0) + strings.get(1)+ strings.get(2);
                    Log.e("GetData", "获取到的指令数据" + Arrays.toString(value));
                    if (content.equalsIgnoreCase(HexUtil.str2HexStr("JOD"))) {
                        setDeviceInfo(value);
                    } else if (content.equalsIgnoreCase(HexUtil.str2HexStr("JCT"))) {//主机修改时间成功回执
                        // 治疗时间
                        TreatmentTime = value[3];
                    } else if (content.equalsIgnoreCase(HexUtil.str2HexStr("JTP"))) {//主机修改温度成功回执
                        // The JTP receipt echoes the temperature the device accepted in byte 3; it
                        // replaces the local value and re-evaluates the plus and minus buttons.
                        temperatureTv.setText("" + value[3]);
                        temperature = value[3];
                        setOncliceTemperatureIsEnabled();

                    } else if (content.equalsIgnoreCase(HexUtil.str2HexStr("JTS"))) {//主机修改治疗状态回执
                        // A state receipt triggers an immediate status poll, so the screen
                        // refreshes without waiting for the next timed poll.
                        Write("JOD", new byte[0]);
                        operationStats = value[3];
                        // State 3 in a receipt switches the screen to the disconnected layout.
                        if (operationStats == 3) {
                            setDisConnect();
                        }

                    } else if (content.equalsIgnoreCase(HexUtil.str2HexStr("JRS"))) {//重新开始回执
                        // A restart receipt is answered with a status poll to refresh every
                        // reading.
                        Write("JOD", new byte[0]);

                    }
                    // Only replies shorter than four bytes reach the log below.
                    return;
                }
                Log.e("GetData", "数据小于3："+HexUtil.formatHexString(value, true));
            }
        });
    }
    /**
     * Resets every reading to "--", marks the pack as 未连接, disables the time, temperature, restart
     * and start controls and shows the grey image. It runs at startup and whenever state 3 is
     * reported; the next status reply re-enables controls through the helpers.
     */
    private void setDisConnect() {
        chatRoomPrizeTime_cv.setText("--");
        totalTimeTv.setText("--");
        temperatureTv.setText("--");
        packTypeTv.setText("未连接");
        haveTimeTv.setText("--");
        timeSubTv.setSelected(false);
        timeSubTv.setEnabled(false);
        timeAddTv.setSelected(false);
        timeAddTv.setEnabled(false);
        temperatureAddTv.setSelected(false);
        temperatureAddTv.setEnabled(false);
        temperatureSubTv.setSelected(false);
        temperatureSubTv.setEnabled(false);
        GlideLoader.load(this, R.mipmap.ic_wifi_hui, gif_img);
        reStartTv.setSelected(true);
        reStartTv.setEnabled(false);
        stopTv.setEnabled(false);
        stopTv.setAlpha(0.5f);
        stopTv.setText("开始");
    }
    /**
     * Parses a JOD status reply: byte 3 is the treatment time, 4 the elapsed operation time, 5 the
     * temperature, 7 the run state, 8 the pack type code and 9 the value for haveTimeTv. Java
     * bytes are signed, so a byte above 127 arrives negative.
     */
    private void setDeviceInfo(byte[] value) {
        // A reply shorter than ten bytes throws at the first missing index, which is caught here,
        // keeping whatever fields were set up to that point.
        try {
            TreatmentTime = value[3];
            operationTime = value[4];
            remainTime = TreatmentTime - operationTime;
            temperature = value[5];
            // Temperatures below 38 are shown as 38, the same floor the minus button keeps; a
            // reported 30 displays as 38.
            if (temperature < 38) {
                temperature = 38;
            }
            // The pack type code is passed as its decimal string, so byte 2 becomes "2".
            packTypeTv.setText(StringUtils.getMedicinePackType(String.valueOf(value[8])));
            haveTimeTv.setText(String.valueOf(value[9]));
            temperatureTv.setText(String.valueOf(temperature));
            operationStats = value[7];
            controllerBtnStatus(value[7]);
            // The button helpers run before the state checks, so for state 3 setDisConnect has the
            // last word on button states.
            setOncliceTimeIsEnabled();
            setOncliceTemperatureIsEnabled();
            // State 2 opens the finish dialog once; isFristShowPop stays false until the user
            // sends a start or pause, or confirms a restart.
            if (operationStats == 2 && isFristShowPop) {
                isFristShowPop = false;
                showPackFinishDialog();
            }
            if (operationStats == 3) {
                setDisConnect();
            }
            // Only state 0 shows the ic_wifi image; every other state, 3 included, shows the grey
            // one.
            if(operationStats==0){
                GlideLoader.load(this, R.mipmap.ic_wifi, gif_img);
            }else {
                GlideLoader.load(this, R.mipmap.ic_wifi_hui, gif_img);
            }


        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows the treatment time minus the elapsed time, floored at 0; 40 and 15 give 25, while 30
     * and 45 give 0.
     */
    private void setTimeData() {
        remainTime = TreatmentTime - operationTime;
        if (remainTime < 0) {
            remainTime = 0;
        }
        chatRoomPrizeTime_cv.setText(remainTime + "");
    }


    /**
     * Maps a run state to the restart and start buttons; the 暂停 label set only for state 0 is what
     * Write's onSuccess reads to pick the next state. Any other value leaves both buttons as they
     * were.
     */
    private void controllerBtnStatus(int operationStats) {
        switch (operationStats) {
            case 0:
                reStartTv.setEnabled(false);
                reStartTv.setAlpha(0.4f);
                reStartTv.setSelected(true);
                stopTv.setEnabled(true);
                stopTv.setAlpha(1f);
                stopTv.setText("暂停");
                break;
            case 1:
                reStartTv.setEnabled(true);
                reStartTv.setAlpha(1f);
                reStartTv.setSelected(false);
                stopTv.setEnabled(true);
                stopTv.setText("开始");
                stopTv.setAlpha(1f);
                break;
            case 2:
                reStartTv.setEnabled(false);
                reStartTv.setAlpha(0.4f);
                reStartTv.setSelected(true);
                stopTv.setEnabled(true);
                stopTv.setText("开始");
                stopTv.setAlpha(1f);
                break;
            default:

                break;
        }
    }

    /**
     * Refreshes the time labels and enables the time buttons for a 30 to 60 range in steps of 10:
     * plus turns off once adding 10 would pass 60, and minus once subtracting 10 would drop below
     * 30. For example, 60 leaves only minus, 30 and the initial 0 leave only plus, and 40 enables
     * both.
     */
    private void setOncliceTimeIsEnabled() {
        setTimeData();
        totalTimeTv.setText(String.valueOf(TreatmentTime));
        if (TreatmentTime + 10 > 60) {
            timeAddTv.setSelected(false);
            timeAddTv.setEnabled(false);

            timeSubTv.setSelected(true);
            timeSubTv.setEnabled(true);
        }
        if (TreatmentTime - 10 < 30) {
            timeSubTv.setSelected(false);
            timeSubTv.setEnabled(false);
            timeAddTv.setSelected(true);
            timeAddTv.setEnabled(true);
        }
        if (TreatmentTime - 10 >= 30 && TreatmentTime + 10 <= 60) {
            timeSubTv.setSelected(true);
            timeSubTv.setEnabled(true);

            timeAddTv.setSelected(true);
            timeAddTv.setEnabled(true);
        }
    }

    /**
     * Same rule for temperature in the 38 to 46 range with step 1: 38 or below enables only plus,
     * 46 or above only minus, and 39 to 45 both.
     */
    private void setOncliceTemperatureIsEnabled() {

        if (temperature - 1 < 38) {
            temperatureSubTv.setSelected(false);
            temperatureSubTv.setEnabled(false);
            temperatureAddTv.setSelected(true);
            temperatureAddTv.setEnabled(true);
        } else if (temperature + 1 > 46) {
            temperatureSubTv.setSelected(true);
            temperatureSubTv.setEnabled(true);
            temperatureAddTv.setSelected(false);
            temperatureAddTv.setEnabled(false);
        } else if (temperature - 1 >= 38 && temperature + 1 <= 46) {
            temperatureSubTv.setSelected(true);
            temperatureSubTv.setEnabled(true);
            temperatureAddTv.setSelected(true);
            temperatureAddTv.setEnabled(true);
        }

    }


    /**
     * Binds the views and click listeners, then paints the disconnected layout until the first
     * status reply arrives.
     */
    private void initView() {
        // Read before onCreate registers the receiver, so every address comparison sees the launch
        // value.
        deviceAddress = getIntent().getStringExtra(DEVICE_ADDRESS);
        temperatureSubTv = findViewById(R.id.temperatureSubTv);
        temperatureAddTv = findViewById(R.id.temperatureAddTv);
        reStartTv = findViewById(R.id.reStartTv);
        stopTv = findViewById(R.id.stopTv);
        chatRoomPrizeTime_cv = findViewById(R.id.chatRoomPrizeTime_cv);
        totalTimeTv = findViewById(R.id.totalTimeTv);
        temperatureTv = findViewById(R.id.temperatureTv);
        haveTimeTv = findViewById(R.id.haveTimeTv);
        packTypeTv = findViewById(R.id.packTypeTv);
        timeSubTv = findViewById(R.id.timeSubTv);
        timeAddTv = findViewById(R.id.timeAddTv);
        gif_img=findViewById(R.id.gif_img);
        fanhui = findViewById(R.id.fanhui);
        timeSubTv.setOnClickListener(this);
        timeAddTv.setOnClickListener(this);
        temperatureSubTv.setOnClickListener(this);
        temperatureAddTv.setOnClickListener(this);
        reStartTv.setOnClickListener(this);
        stopTv.setOnClickListener(this);
        fanhui.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // Starts true, so Write sends at once without waiting for a connect callback; onConnFailed
        // or an ACL disconnect for the device clears it.
        isConnection = true;
        setDisConnect();
        // One second after start this arms isReConnection so a later disconnect shows the dialog,
        // sends the first poll and starts the polling loop ten seconds after that.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                isReConnection=true;

                Write("JOD", new byte[0]);
              if(handler!=null)  handler.postDelayed(runnable, 10000);
            }
        }, 1000);


    }

    @Override
    public void onClick(View view) {
        // AntiShake.check returning true for this view id drops the click, filtering rapid
        // repeats.
        if (AntiShake.check(100, view.getId())) {
            return;
        }
        switch (view.getId()) {
            case R.id.reStartTv://重新开始
                if (!isConnection) {
                    return;
                }
                showReStartDialog();
                break;
            case R.id.stopTv://开始 暂停
                // Sends JTS 1 when the state is 0 and JTS 0 otherwise; there is no isConnection
                // check here because Write drops the command and flags a reconnect when
                // disconnected. The buttons change only in Write's onSuccess.
                if (operationStats == 0) {
                    Write("JTS", new byte[]{1});
                } else {
                    isFristShowPop = true;
                    Write("JTS", new byte[]{0});
                }

                break;
            case R.id.temperatureAddTv://加温度
                if (!isConnection) {
                    return;
                }
                // The local value changes first and is sent as one byte, and the JTP receipt later
                // replaces it with the device's value; the bounds 38 and 46 match
                // setOncliceTemperatureIsEnabled.
                if (temperature >= 46) {
                    return;
                }
                temperature += 1;
                setOncliceTemperatureIsEnabled();
                Write("JTP", new byte[]{(byte) (temperature)});//发送温度

                break;
            case R.id.temperatureSubTv://减温度
                if (!isConnection) {
                    return;
                }

                if (temperature <= 38) {
                    return;
                }
                temperature -= 1;
                setOncliceTemperatureIsEnabled();
                Write("JTP", new byte[]{(byte) (temperature)});//发送温度
                break;
            case R.id.timeAddTv://加时间
                if (!isConnection) {
                    return;
                }
                // Time moves in steps of 10 within 30 to 60: 50 becomes 60 and a further press
                // returns here; sendNumber is zeroed so the new value gets a full retry budget.
                if (TreatmentTime >= 60) {
                    return;
                }
                TreatmentTime += 10;
                setOncliceTimeIsEnabled();

                sendNumber=0;
                Write("JCT", new byte[]{(byte) (TreatmentTime)});//发送时间
                break;
            case R.id.timeSubTv://减时间
                if (!isConnection) {
                    return;
                }
                // Below 30 is refused; 40 becomes 30 and the next press returns here.
                if (TreatmentTime <= 30) {
                    return;
                }
                TreatmentTime -= 10;
                setOncliceTimeIsEnabled();

                sendNumber=0;
                Write("JCT", new byte[]{(byte) (TreatmentTime)});//发送时间
                break;
        }
    }


    /**
     * Sends a command as its ASCII bytes followed by the argument bytes; Write("JCT", {40}) sends
     * 0x4A 0x43 0x54 0x28. On failure it sets isReConnection, increments sendNumber and calls
     * itself with the same arguments 500 ms later. sendNumber is shared by all commands, so
     * concurrent retries draw on one budget.
     */
    public void Write(String content, byte[] info) {
        /*未连接时只标记需要重连*/
        if (!isConnection) {
            // A write while disconnected is dropped, not queued; only the reconnect flag is set.
            isReConnection = true;
            return;
        }
        byte[] bytes = content.getBytes();
        // An empty argument array sends the tag alone, as the JOD poll does.
        if(info.length!=0){//判断是否为空

            bytes = HexUtil.byteMerger(bytes, info);
        }
        final byte[] newSendData=bytes;
        mBleController.WriteBufferOfPack(newSendData, content, new OnWriteCallback() {
            @Override
            public void onSuccess() {
                Log.e("GetData", "发送数据成功：--" + Arrays.toString(newSendData));
                if(content.equalsIgnoreCase("JCT")){
                }else if(content.equalsIgnoreCase("JTP")){

                }else if(content.equalsIgnoreCase("JTS")){
                    // The label is read after the write succeeded but before anything changed it:
                    // 开始 means start was sent, so the state becomes 0; otherwise pause was sent
                    // and it becomes 1.
                    if (stopTv.getText().toString().trim().equalsIgnoreCase("开始")) {//发的是开始
                        operationStats = 0;
                        controllerBtnStatus(operationStats);
                    } else {//发的暂停
                        operationStats = 1;
                        controllerBtnStatus(operationStats);
                    }
                }
            }

            @Override
            public void onFailed(int state ,String i) {
                Log.e("GetData", "发送数据失败：--" + i);
                isReConnection=true;
                // sendNumber is checked only when the retry runs: the 16th failure since the last
                // reset raises it to 16, and that posted retry returns without sending.
                sendNumber++;
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // 失败后重发，最多重试到 sendNumber 超过 15
                        if(sendNumber>15){
                            return;
                        }
                        Write(content, info);

                    }
                }, 500);
            }
        });
    }


    /**
     * Asks the user to enable Bluetooth with request code 11, and onActivityResult finishes the
     * screen if that is refused. When Bluetooth is on, the scan flag in BleController is cleared
     * and, if disconnected, isFristContent is reset so the next matching scan result connects.
     */
    @Override
    protected void onResume() {
        super.onResume();

        if (!mBleController.isEnable()){
            Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
            startActivityForResult(enableBtIntent, 11);
        }
        /*判断蓝牙是否开启*/
        if (mBleController.isEnable()) {
            mBleController.setMscanning(false);
            if (!isConnection) {
                isFristContent = false;
            }
        }

        // Location permission is checked on every resume until the user denies it once.
        if (!isLocationDenied) {
            checkGps();
        }
    }

    @Override
    protected void onDestroy() {
        // Removes the reply listener under TAG, stops scanning, unregisters the receiver and
        // clears the polling runnable and every other post on the field handler.
        super.onDestroy();

        mBleController.UnregistReciveListener(TAG);
        // 停止扫描设备
        scanDevices(false);
        if (btReceiver != null) {
            unregisterReceiver(btReceiver);
        }
        if(handler!=null){
            handler.removeCallbacks(runnable);
            handler.removeCallbacksAndMessages(null);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Code 11 answers the enable request from onResume; code 22 treats resultCode 600 as made
        // visible and 0 as failed.
        switch (requestCode) {
            case 11:
                //判断蓝牙打开状态
                if (resultCode == RESULT_OK){ //蓝牙已打开
                }else { //蓝牙未打开（一般为用户手动取消了打开动作）
                    this.finish();
                }
                break;
            case 22:
                if (resultCode == 600) {//蓝牙已可见
                    ToastUtil.getToast(this, "蓝牙已设置可见");
                } else if (resultCode == 0) {//蓝牙不可见
                    ToastUtil.getToast(this, "蓝牙设置可见失败,请重试");
                }
                break;
            default:
                break;
        }
    }


    private BleController mBleController;
    /**
     * Address of the latest connect attempt, reused by the retry in onConnFailed.
     */
    private String mDeviceAddress;
    /**
     * Set one second after start, on failed writes or connects and on writes while disconnected;
     * cleared by a successful connect and by opening the disconnection or restart dialog. An ACL
     * disconnect opens the disconnection dialog only while it is set.
     */
    private boolean isReConnection = false;

    /*
        扫描蓝牙
     */
    ScanCallback scanCallback;

    /**
     * Starts or stops a BLE scan through BleController. A named device whose address equals
     * deviceAddress starts one connect and stops the scan.
     */
    private void scanDevices(final boolean enale) {

        // Built once and reused, so start and stop calls hand BleController the same callback
        // object.
        if (scanCallback == null) {
            scanCallback = new ScanCallback() {
                @Override
                public void onSuccess() {
                    Log.e("GetData", "扫描成功");
                }

                @Override
                public void onScanning(BluetoothDevice result, int rssi, byte[] scanRecord) {
                    String name = result.getName();
                    // Devices without a name are skipped before the address check, even when their
                    // address matches.
                    if (TextUtils.isEmpty(name)) {
                        return;
                    }
                    Log.e("GetData", "name:  " + name);
                    result.getAddress();
                    if (result.getAddress().equals(deviceAddress)) {//开始连接
                        // Keeps repeated advertisements from the same device from starting
                        // parallel connects.
                        if (!isFristContent) {
                            Log.e("GetData", "开始连接 " + name);
                            contentDevice(result.getAddress());
                            isFristContent = true;
                            scanDevices(false);
                        }
                    }

                }
            };
        }
        mBleController.ScanBle(60000, enale, scanCallback);
    }

    /**
     * Counts connect retries; success never resets it, so when a failure finds it above 30 it is
     * zeroed and no retry is scheduled.
     */
    int connectTim = 0;

    /**
     * On success it marks the link up, stops scanning and clears isReConnection. On failure it
     * marks the link down, clears isFristContent so a scan can reconnect, and retries the same
     * address after one second.
     */
    private void contentDevice(String mDeviceAddress) {
        this.mDeviceAddress = mDeviceAddress;
        mBleController.Connect(5000, mDeviceAddress, (new ConnectCallback() {
            @Override
            public void onConnSuccess() {
                isConnection = true;
                scanDevices(false);
                Toast.makeText(MedicineDetailBltAct.this, "连接成功", Toast.LENGTH_SHORT).show();
                isFristContent = true;
                Log.e("GetData", "连接成功");
                isReConnection=false;
            }

            @Override
            public void onConnFailed() {
                Log.e("GetData", "连接超时，请重试");
                Toast.makeText(MedicineDetailBltAct.this, "连接超时，请重试", Toast.LENGTH_SHORT).show();
                isConnection = false;
                isReConnection = true;
                isFristContent = false;
                if (connectTim > 30) {
                    connectTim = 0;
                    return;
                }
                new android.os.Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        connectTim++;
                        contentDevice(MedicineDetailBltAct.this.mDeviceAddress);
                    }
                }, 1000);
            }
        }));
    }

    /**
     * Intent extra key shared by start and initView.
     */
    private static final String DEVICE_ADDRESS = "device_address_pack";

    MyBltReceiver btReceiver;
    IntentFilter intentFilter;

    /**
     * Handles system Bluetooth broadcasts. ACL events for the target device update isConnection,
     * and a disconnect may open the disconnection dialog. A pairing request from the target is
     * confirmed through ClsUtils; discovery events do nothing and bond changes are only logged.
     */
    private class MyBltReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            Log.e("GetData", "获取到的BroadcastReceiver指令数据：");
            switch (action) {
                case BluetoothAdapter.ACTION_DISCOVERY_STARTED:
                    break;
                case BluetoothAdapter.ACTION_DISCOVERY_FINISHED:
                    break;
                case BluetoothDevice.ACTION_ACL_CONNECTED:
                    BluetoothDevice aclOnDevice = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                    // Connection broadcasts from other devices are ignored.
                    if (aclOnDevice == null || !aclOnDevice.getAddress().equals(deviceAddress)) break;
                    Toast.makeText(context, "蓝牙设备已连接", Toast.LENGTH_SHORT).show();
                    Log.e("GetData", "蓝牙设备已连接：");
                    isConnection = true;
                    break;
                case BluetoothDevice.ACTION_ACL_DISCONNECTED:
                    BluetoothDevice aclOffDevice = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                    if (aclOffDevice == null || !aclOffDevice.getAddress().equals(deviceAddress)) break;
                    Log.e("GetData", "断开连接：");
                    // isReConnection is read before isConnection is cleared, and isFristContent is
                    // reset so a later scan can connect again.
                    isFristContent = false;
                    packTypeTv.setText("未连接");
                    if (isReConnection) {
                        showDisConnectionDialog();
                    }
                    isConnection = false;

                    break;
                case BluetoothDevice.ACTION_BOND_STATE_CHANGED://监听配对状态的改变，然后执行响应的操作。
                    BluetoothDevice bDevice = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                    // Bond changes are only logged; none of them alters connection state.
                    switch (bDevice.getBondState()) {
                        case BluetoothDevice.BOND_BONDED:
                            Log.d("BlueToothTestActivity", "完成配对");
                            String address = bDevice.getAddress();
                            if (address.equals("00:00:5E:00:53:01")) {
                            }
                            break;
                        case BluetoothDevice.BOND_BONDING:
                            Log.d("BlueToothTestActivity", "正在配对......");
                            break;
                        case BluetoothDevice.BOND_NONE:
                            Log.d("BlueToothTestActivity", "取消配对");
                        default:
                            break;
                    }
                    break;
                case BluetoothDevice.ACTION_PAIRING_REQUEST:
                    try {
                        BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                        // Pairing requests from any other device, or arriving with no target
                        // address, are left alone.
                        if (device == null || deviceAddress == null || !deviceAddress.equalsIgnoreCase(device.getAddress())) {
                            break;
                        }
                        // Confirms pairing for the target device; any exception from ClsUtils is
                        // caught and printed.
                        ClsUtils.setPairingConfirmation(device.getClass(), device, true);
                        Log.i("LLLLLLLLLL", "isOrderedBroadcast:" + isOrderedBroadcast() + ",isInitialStickyBroadcast:" + isInitialStickyBroadcast());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
            }
        }
    }


    /**
     * 检查定位权限
     */
    private void checkGps() {
        // Runtime permissions apply from API 23; only coarse location is checked, but coarse and
        // fine are requested together under code 1.
        if (Build.VERSION.SDK_INT >= 23) {

            if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION}, REQUEST_CODE_ACCESS_COARSE_LOCATION);
            }
        }
    }

    private static final int REQUEST_CODE_ACCESS_COARSE_LOCATION = 1;
    private boolean isLocationDenied = false;

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Code 1 is REQUEST_CODE_ACCESS_COARSE_LOCATION; only grantResults[0], the coarse
        // permission, decides the outcome.
        if (requestCode == 1) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                isFristContent = false;

                Toast.makeText(this, "位置权限已开启", Toast.LENGTH_SHORT).show();
            } else {
                // A denial keeps onResume from asking again for the rest of this activity's life.
                isLocationDenied = true;
                Toast.makeText(this, "未开启位置权限", Toast.LENGTH_SHORT).show();
            }
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }


    /**
     * Clears isReConnection first, so further disconnect broadcasts don't open another dialog;
     * cancel closes the screen and confirm resets isFristContent and starts a new scan.
     */
    public void showDisConnectionDialog() {
        isReConnection = false;
        PackDisConnectionDialog disConnectionDialog = new PackDisConnectionDialog(this, new PackDisConnectionDialog.DisConnectionListener() {
            @Override
            public void cancel() {
                finish();
            }

            @Override
            public void confirm() {
                isFristContent = false;
                scanDevices(true);
            }
        });
    }

    /**
     * Also clears isReConnection. Confirming sends JRST with no argument; its JRS receipt triggers
     * a status poll, and isFristShowPop is re-armed so a later finish opens the finish dialog
     * again.
     */
    public void showReStartDialog() {
        isReConnection = false;
        ReStartPackDialog disConnectionDialog = new ReStartPackDialog(this, new ReStartPackDialog.DisConnectionListener() {
            @Override
            public void cancel() {

            }

            @Override
            public void confirm() {
                Write("JRST", new byte[0]);
                isFristShowPop = true;
            }
        });
    }

    /**
     * Both listener callbacks are empty, so the finish dialog's buttons change no state on this
     * screen.
     */
    public void showPackFinishDialog() {
        PackFinishDialog finishDialog = new PackFinishDialog(this, new PackFinishDialog.DisConnectionListener() {
            @Override
            public void cancel() {

            }

            @Override
            public void confirm() {
            }
        });
    }
}
