/*
 * Runs one electrotherapy device over BleController by sending short ASCII command tags, each
 * optionally followed by one value byte, and by updating the screen from replies whose first three
 * bytes echo a tag. A JOD poll every 5 seconds, posted from onResume and removed in onPause, keeps
 * time, strength, mode bits, run status and battery in step with the device. Taps on the mode
 * tiles and on the strength, time and start buttons write changes back. A plan passed to
 * start(Context, DataBean) resets the device and reloads it, and JOD replies are ignored until a
 * JTS reply clears that plan. The broadcast receiver, connect callbacks and write methods
 * coordinate through shared flags such as isConnection and isReConnection, and finished sessions
 * are stored in the local database.
 */
package com.jy.patient.android.electrotherapy.dlyBluetooth;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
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
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.android.volley.error.VolleyError;
import com.jy.patient.android.R;
import com.jy.patient.android.activity.LoginActivity;
import com.jy.patient.android.electrotherapy.CollectionElectortherapyAct;
import com.jy.patient.android.electrotherapy.DlyHelpAct;
import com.jy.patient.android.electrotherapy.dlyBluetooth.dialog.DisConnectionDialog;
import com.jy.patient.android.electrotherapy.view.StrengthView;
import com.jy.patient.android.http.ResponseListener;
import com.jy.patient.android.http.VolleyRequest;
import com.jy.patient.android.model.BaseModelEntity;
import com.jy.patient.android.model.PlanDetailEntity;
import com.jy.patient.android.utils.AntiShake;
import com.jy.patient.android.utils.GlideLoader;
import com.jy.patient.android.utils.PopwindowJavaUtil;
import com.jy.patient.android.utils.SharePreferencesUtils;
import com.jy.patient.android.utils.StatusBarUtils;
import com.jy.patient.android.utils.ToastUtil;
import com.jy.patient.android.utils.Utils;
import com.jy.patient.bluetooth.blueToothUtils.ClsUtils;
import com.jy.patient.bluetooth.consumption.BleController;
import com.jy.patient.bluetooth.consumption.HexUtil;
import com.jy.patient.bluetooth.consumption.callback.ConnectCallback;
import com.jy.patient.bluetooth.consumption.callback.OnReceiverCallback;
import com.jy.patient.bluetooth.consumption.callback.OnWriteCallback;
import com.jy.patient.bluetooth.consumption.callback.ScanCallback;
import com.jy.patient.bluetooth.medicineBlt.dialog.PackFinishDialog;
import com.jy.patient.bluetooth.medicineBlt.dialog.ReStartPackDialog;
import com.jy.patient.greendao.sqlcontrol.BltDeviceHelper;
import com.jy.patient.greendao.sqlcontrol.DbUtil;
import com.jy.patient.greendao.sqlcontrol.ElectrotherapyHelper;
import com.jy.patient.greendaoEntity.ElectrotherapyTable;
import com.jy.patient.greendaoEntity.HistoricalBLTDeviceTable;
import com.netease.nim.uikit.common.ToastHelper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 蓝牙电疗页
 */
public class BluetoothElectrotherapyAct extends AppCompatActivity implements View.OnClickListener {
    /**
     * Intent extra keys written by the first start overload and read back in initData.
     */
    private static final String DEVICE_ADDRESS = "device_address";
    private static final String DEVICE_NAME = "DEVICE_NAME";
    /**
     * Filled only by the first start overload; initDb looks it up in the device history, and scan
     * results and isSelectedDevice are matched against it.
     */
    private String deviceAddress;
    private String deviceName;
    /**
     * 模式选择的数据列表  0：针灸 1：捶打 2：推拿 3：按摩 4：揉捏 5：刮痧，只需记住index即可
     */
    private int[] model = new int[6];

    /**
     * 模式选择的数据列表修改为存入模式编码
     */
    private List<Integer> isSelectModel = new ArrayList<>();


    /**
     * Holds the last non-empty result of getSelectStringModel.
     */
    private String isSelectModelString;
    /**
     * 指令 设置按摩模式->选择按摩 捶打...
     */
    private String modeInstruction = "JCM";
    /**
     * 指令 设置按摩强度
     */
    private String strengthInstructions = "JCS";
    /**
     * 强度，0-9
     */
    private int strength = 1;
    /**
     * 上个页面传过来的，不为null这前往方案处理这些数据
     */
    private PlanDetailEntity.DataBean dataBean;

    /**
     * History rows for deviceAddress, read once in initDb; when it is empty a new row is saved.
     */
    private List<HistoricalBLTDeviceTable> tabDeviceInfo;
    /**
     * 本机历史连接表（本地数据库）
     */
    private BltDeviceHelper bltDeviceHelper;
    /**
     * 本地电疗数据库
     */
    private ElectrotherapyHelper electrotherapyHelper;
    /**
     * Registered in onCreate and unregistered in onDestroy, so the two calls stay paired for the
     * activity's life.
     */
    MyBtReceiver btReceiver;
    /**
     * 蓝牙
     */
    private BleController mBleController;
    /**
     * 蓝牙广播过滤器
     */
    IntentFilter intentFilter;
    /**
     * 上次写入的模式值
     */
    private int statusModel;
    /**
     * Every user control and every write checks this first. initData sets it true, an ACL
     * disconnect or a failed connect sets it false, and ACL connect or connect success sets it
     * true again.
     */
    private boolean isConnection;
    /**
     * Re-read on every onResume; an empty token sends collection and bookmark taps to the login
     * screen.
     */
    private String token;
    private StrengthView strengView;
    private ImageView strengthSubTv;
    private ImageView strengthAddTv;
    private TextView startTreatmentTv;
    private ImageView timeSubTv;
    private ImageView timeAddTv;
    private ImageView finishImg;
    private ImageView dianliangImg;
    private ImageView addCollectionIv;
    private TextView electrotherapyTimeTv;
    /**
     * 剩余时间
     */
    private TextView chatRoomPrizeTime_cv;
    /**
     * 重新开始
     */
    private TextView reStartTv;
    private LinearLayout collectionLL;

    private LinearLayout zhenjiu_ll;
    private LinearLayout chuidaLL;
    private LinearLayout tuinaLL;
    private LinearLayout anmoLL;
    private LinearLayout rounieLL;
    private LinearLayout guashaLL;
    private LinearLayout helpLL;
    private TextView nowSelectPlanTv;
    private ImageView planImg;
    private TextView noImgTipsTv;
    private LinearLayout newSelectLL;

    /**
     * 当前按摩模式（各模式编码按位或）
     */
    int treatmentModel = 0;
    /**
     * Mode tiles in the same order as the model indexes 0 to 5. collectionData and setSelectModel
     * index into this list by mode position, so the order built in initView must match the model
     * comment.
     */
    private List<View> viewList = new ArrayList<>();
    /**
     * Stops the finish dialog and the database save from repeating on every JOD poll while the
     * device keeps reporting status 2; a confirmed restart sets it back to true.
     */
    boolean isFristShowPop = true;
    /**
     * 设置时间
     */
    int subTime = 5;
    /**
     * 剩余时间
     */
    int hasTime = 0;
    /**
     * 已用时间
     */
    int operationTime = 0;
    int cycleAnmo = 0;
    /**
     * 当前模式：  示例值：22  二进制：10010   满分值：63  二进制：111111
     */
    int patternCollection = 0;
    /**
     * 设备运行状态：0：运行中，1：未运行，2：结束
     */
    int OperatingStatus = 1;
    /**
     * The bookmark popup; the handler dismisses it when the server answers with code 1.
     */
    PopwindowJavaUtil popwindowUtil;

    /**
     * Message code used to carry the bookmark response from the network callback to helpHandle.
     */
    private static final int BOOKMARK_NOW = 1;
    private DlyHelpHandle helpHandle;

    /**
     * Created in onCreate on the main thread, so handleMessage runs there and may touch views. The
     * server message is always toasted. Code 1 closes the bookmark popup and code 10001 opens the
     * login screen. A failed cast of msg.obj is only printed.
     */
    private class DlyHelpHandle extends Handler {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case BOOKMARK_NOW:
                    try {
                        BaseModelEntity baseModelEntity = (BaseModelEntity) msg.obj;
                        Toast.makeText(BluetoothElectrotherapyAct.this, baseModelEntity.getMsg(), Toast.LENGTH_SHORT).show();
                        if (baseModelEntity.getCode() == 1) {
                            if (popwindowUtil != null)
                                popwindowUtil.dissmiss();
                        } else if (baseModelEntity.getCode() == 10001) {
                            Intent intent = new Intent(BluetoothElectrotherapyAct.this, LoginActivity.class);
                            startActivity(intent);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
            }
        }
    }


    /**
     * 启动页面
     *
     * @param context
     */
    public static void start(Context context, String deviceAddress, String deviceName) {
        // Opens the page for a device that was already chosen; initData reads the address and name
        // back from these extras.
        Intent starter = new Intent(context, BluetoothElectrotherapyAct.class);
        starter.putExtra(DEVICE_ADDRESS, deviceAddress);
        starter.putExtra(DEVICE_NAME, deviceName);
        context.startActivity(starter);
    }

    /**
     * 启动页面
     *
     * @param context
     */
    public static void start(Context context, PlanDetailEntity.DataBean dataBean) {
        // With CLEAR_TOP and SINGLE_TOP, an existing instance in the task is brought forward and
        // gets the plan through onNewIntent instead of a second copy being created. The "PEI_ZHI"
        // extra is read only in onNewIntent.
        Intent starter = new Intent(context, BluetoothElectrotherapyAct.class);
        starter.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        starter.putExtra("PEI_ZHI", dataBean);
        context.startActivity(starter);
    }

    /**
     * Stores the incoming plan and applies it at once; a null extra makes collectionData return
     * without changes.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        dataBean = (PlanDetailEntity.DataBean) intent.getSerializableExtra("PEI_ZHI");
        collectionData();
    }

    /**
     * Applies a saved plan. The mode string is a comma list of 1-based mode numbers, for example
     * "1,3" selects indexes 0 and 2. Time is capped at 30, and the device is reset with JRST
     * before the new time is sent 500 ms later. Strength is not written here; it goes out when the
     * device answers the reset with JRS.
     */
    private void collectionData() {
        if (dataBean == null) return;
        // Each entry must parse as an integer from 1 to 6, because entry minus one indexes both
        // model and viewList.
        List list = Arrays.asList(dataBean.getMode().split(","));
        // Every tile is cleared first, so modes from an earlier plan or from the device do not
        // stay selected.
        for (int i = 0; i < model.length; i++) {
            model[i] = 0;
            setSelectViewStatus(viewList.get(i), false);
        }
        for (int i = 0; i < list.size(); i++) {
            model[Integer.parseInt((String) list.get(i)) - 1] = 1;
            setSelectViewStatus(viewList.get(Integer.parseInt((String) list.get(i)) - 1), true);
        }
        // A plan with no image is treated as a custom one: the tip row shows in place of the
        // picture.
        if (TextUtils.isEmpty(dataBean.getImg())) {
            newSelectLL.setVisibility(View.VISIBLE);
            planImg.setVisibility(View.GONE);
            noImgTipsTv.setText("该方案为自定义方案，请点击帮助选取更多方案");
        } else {
            newSelectLL.setVisibility(View.GONE);
            planImg.setVisibility(View.VISIBLE);
            GlideLoader.loadIntoUseFitWidth(BluetoothElectrotherapyAct.this, dataBean.getImg(), planImg, getResources().getDimensionPixelSize(R.dimen.dp_280));
        }
        strengView.setLevelZero(false);
        // Both retry counters start again at zero so the writes below get their full retry budget.
        sendStrengNumber = 0;
        // A plan time above 30 is clamped, for example 45 becomes 30; lower values are used as
        // they are.
        if (dataBean.getTime() > 30) {
            subTime = 30;
        } else {
            subTime = dataBean.getTime();
        }
        strength = dataBean.getStrength();
        sendNumber = 0;
        isStartEndModel = false;
        startTreatmentTv.setSelected(true);
        startTreatmentTv.setText("开始");
        reStartTv.setEnabled(true);
        reStartTv.setAlpha(1f);
        reStartTv.setSelected(false);
        isOnresume = true;
        strengView.setConnection(true);
        strengView.setStrengLevel(dataBean.getStrength());
        // Status -1 sends the four tag bytes only, with no value byte.
        Write("JRST", -1, true);
        // The delayed JCT gives the reset time to finish before the new total time arrives.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                Write("JCT", subTime, false);
            }
        }, 500);
        // A fresh plan starts with nothing used and a stopped status, so the remaining time shows
        // the full subTime.
        operationTime = 0;
        OperatingStatus = 1;
        initTimeIsCanSelect();
        // Rebuilds treatmentModel from the new model array and sends it to the device with JCM.
        setCycleModeData(true);
    }

    /**
     * initData must run before initDb, because initDb looks up deviceAddress, and initDb creates
     * mBleController, which the rest of this method uses.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_electrotherapy);
        StatusBarUtils.setImmersiveStatusBar(this, true);
        /**
         * 初始化页面数据
         */
        initData();
        /**
         * 初始化数据库
         */
        initDb();
        /**
         * 初始化页面
         */
        initView();
        helpHandle = new DlyHelpHandle();
        // A missing adapter is only reported with a toast; the page still opens.
        if (mBleController.getmBleAdapter() == null) {
            Toast.makeText(this, "该手机不支持蓝牙", Toast.LENGTH_SHORT).show();
        }
        //以广播的形式找出蓝牙的持续过程
        intentFilter = new IntentFilter();
        btReceiver = new MyBtReceiver();
        // A high priority lets this receiver see ordered broadcasts such as the pairing request
        // before lower-priority receivers.
        intentFilter.setPriority(1000);
        intentFilter.addAction(BluetoothAdapter.ACTION_DISCOVERY_STARTED);
        intentFilter.addAction(BluetoothAdapter.ACTION_DISCOVERY_FINISHED);
        intentFilter.addAction(BluetoothDevice.ACTION_ACL_DISCONNECT_REQUESTED);
        intentFilter.addAction(BluetoothDevice.ACTION_FOUND);
        intentFilter.addAction(BluetoothDevice.ACTION_PAIRING_REQUEST);
        intentFilter.addAction(BluetoothDevice.ACTION_BOND_STATE_CHANGED);
        intentFilter.addAction(BluetoothDevice.ACTION_ACL_DISCONNECTED);
        intentFilter.addAction(BluetoothDevice.ACTION_ACL_CONNECTED);
        registerReceiver(btReceiver, intentFilter);
        // Replies are dispatched on their first three bytes. JOD carries full status, JCT, JCS,
        // JCM and JTS echo one value at index 3, and JRS acknowledges a reset.
        mBleController.RegistReciveListener("BluetoothElectrotherapyAct", new OnReceiverCallback() {
            @Override
            public void onReceiver(byte[] data) {
                // Replies shorter than three bytes have no complete tag and are dropped.
                if (data.length < 3) {
                    Log.e("wode", "数据返回不正常，" + Arrays.toString(data));
                    return;
                } else {
                    Log.e("wode", "获取到的指令数据" + Arrays.toString(data));
                }
                // The first three bytes are turned into spaced hex and joined, then compared with
                // the hex of each tag; equalsIgnoreCase hides any difference in the case of hex
                // digits.
                List arrsss = Arrays.asList(HexUtil.formatHexString(data, true).split(" "));
                String orderData = arrsss.get(0) + (String) arrsss.get(1) + (String) arrsss.get(2);
                if (orderData.equalsIgnoreCase(HexUtil.str2HexStr("JOD"))) {
                    // While a plan is being applied, status polls must not overwrite the plan's
                    // values on screen.
                    if (dataBean != null) return;
                    initViewJoD(data);
                } else if (data.length > 3 && orderData.equalsIgnoreCase(HexUtil.str2HexStr("JCT"))) {
                    // The value byte is signed, so the time read here is the device's byte value
                    // taken as a Java byte.
                    subTime = data[3];
                    initTimeIsCanSelect();
                } else if (data.length > 3 && orderData.equalsIgnoreCase(HexUtil.str2HexStr("JCS"))) {
                    // The reply, not the button tap, refreshes the strength buttons and the
                    // strength view.
                    strength = data[3];
                    setStrengOnSelect();
                    strengView.setStrengLevel(strength);
                } else if (data.length > 3 && orderData.equalsIgnoreCase(HexUtil.str2HexStr("JCM"))) {
                    // Only the number is stored here; the mode tiles are redrawn from the next JOD
                    // reply through setSelectModel.
                    treatmentModel = data[3];
                } else if (data.length > 3 && orderData.equalsIgnoreCase(HexUtil.str2HexStr("JTS"))) {
                    // A start or stop reply ends plan mode so later polls update the screen again.
                    // Status 0 stamps the session start that saveDataInDB later records.
                    dataBean = null;
                    OperatingStatus = data[3];
                    if (OperatingStatus == 0) startTime = System.currentTimeMillis();
                    controllerBtnStatus(data[3]);
                } else if (orderData.equalsIgnoreCase(HexUtil.str2HexStr("JRS"))) {
                    if (dataBean != null) {
                        Write(strengthInstructions, strength, true);
                    } else {
                        Write("JOD", -1, true);
                    }
                }
            }
        });
    }

    /**
     * 设置剩余时间显示
     */
    private void setTimeData() {
        // Example: total 20 and used 7 show 13. A used time above the total is shown as 0, never
        // negative.
        hasTime = subTime - operationTime;
        if (hasTime < 0) {
            hasTime = 0;
        }
        chatRoomPrizeTime_cv.setText("" + hasTime);
    }

    /**
     * Button limits for the total time, which moves in steps of 5 up to 30. At 5 or below only add
     * is enabled. From 7 to 25 both are enabled. Above 25 only subtract is enabled. Value 6
     * matches no branch and leaves the buttons as they were.
     */
    private void initTimeIsCanSelect() {
        // Refreshes the remaining-time label first, so the total and the remaining time always
        // change together.
        setTimeData();
        electrotherapyTimeTv.setText("" + subTime);
        if (subTime - 5 <= 0) {
            timeAddTv.setSelected(true);
            timeAddTv.setEnabled(true);
            timeSubTv.setSelected(false);
            timeSubTv.setEnabled(false);
        } else if (subTime - 5 > 1 && subTime <= 25) {
            timeAddTv.setSelected(true);
            timeSubTv.setSelected(true);
            timeAddTv.setEnabled(true);
            timeSubTv.setEnabled(true);
        } else if (subTime + 5 > 30) {
            timeAddTv.setSelected(false);
            timeAddTv.setEnabled(false);
            timeSubTv.setSelected(true);
            timeSubTv.setEnabled(true);
        }
    }

    /**
     * Reads the JOD layout: index 3 total time, 4 used time, 5 strength, 6 mode bits, 7 run
     * status, 8 battery level. A reply shorter than 9 bytes throws inside the try, and only the
     * fields assigned before the failing index keep their new values.
     */
    private void initViewJoD(byte[] data) {
        try {
            // Marks the link as one to recover, so a later ACL disconnect shows the reconnect
            // dialog.
            isReConnection = true;
            if (dataBean != null) return;
            operationTime = data[4]; //已用时间数据
            strength = data[5];
            subTime = data[3];  //总时间数据
            OperatingStatus = data[7];
            treatmentModel = data[6];
            setSelectModel(treatmentModel); //刷新按摩模式视图
            strengView.setStrengLevel(strength); //刷新强度视图
            hasTime = subTime - operationTime;
            setStrengOnSelect(); //刷新强度视图
            initTimeIsCanSelect(); //刷新时间视图
            // Status 2 means the session ended. It is handled once until a restart; a record is
            // saved only if a JTS reply with status 0 set startTime earlier in this screen.
            if (OperatingStatus == 2) {
                if (isFristShowPop) {
                    isFristShowPop = false;
                    if (startTime != null) {
                        endTime = System.currentTimeMillis();
                        saveDataInDB();
                        startTime = null;
                    }
                    showPackFinishDialog();
                }
            }
            controllerBtnStatus(data[7]);
            setDianliang(data[8]);
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    /**
     * Battery levels 1 to 5 each choose one image; any other value leaves the current image shown.
     */
    private void setDianliang(int dl) {
        switch (dl) {
            case 1:
                dianliangImg.setBackground(getResources().getDrawable(R.mipmap.ic_dl_one));
                break;
            case 2:
                dianliangImg.setBackground(getResources().getDrawable(R.mipmap.ic_dl_two));
                break;
            case 3:
                dianliangImg.setBackground(getResources().getDrawable(R.mipmap.ic_dl_three));
                break;
            case 4:
                dianliangImg.setBackground(getResources().getDrawable(R.mipmap.ic_dl_fore));
                break;
            case 5:
                dianliangImg.setBackground(getResources().getDrawable(R.mipmap.ic_dl_five));
                break;
        }
    }

    /**
     * 根据设备返回状态设置按钮样式：0：运行中，1：未运行，2：结束
     *
     * @param intExtra
     */
    private void controllerBtnStatus(int intExtra) {
        switch (intExtra) {
            case 0:
                reStartTv.setEnabled(false);
                reStartTv.setAlpha(0.4f);
                reStartTv.setSelected(true);
                startTreatmentTv.setEnabled(true);
                startTreatmentTv.setAlpha(1f);
                startTreatmentTv.setText("暂停");
                break;
            case 1:
                reStartTv.setEnabled(true);

                reStartTv.setAlpha(1f);
                reStartTv.setSelected(false);
                startTreatmentTv.setEnabled(true);
                startTreatmentTv.setText("开始");
                startTreatmentTv.setAlpha(1f);
                break;
            case 2:
                reStartTv.setEnabled(false);
                reStartTv.setAlpha(0.4f);
                reStartTv.setSelected(true);
                startTreatmentTv.setEnabled(true);
                startTreatmentTv.setText("开始");
                startTreatmentTv.setAlpha(1f);
                break;
        }
    }

    /**
     * 当前模式：  示例值：22  二进制：10010   满分值：63  二进制：111111
     *
     * @param modeing
     */
    private void setSelectModel(int modeing) {
        patternCollection = modeing;
        String smode = HexUtil.intToBinary32(patternCollection, 6);
        StringBuffer stringBuffer = new StringBuffer(smode).reverse();
        char[] mode = stringBuffer.toString().toCharArray();
        for (int i = 0; i < mode.length; i++) {
            model[i] = 48 == mode[i] ? 0 : 1;
            if (model[i] == 1) {
                setSelectViewStatus(viewList.get(i), true);
            } else {
                setSelectViewStatus(viewList.get(i), false);
            }
        }
        setCycleModeData(false);
    }

    /**
     * 初始化页面数据
     */
    private void initData() {
        // Both values are null when the page was opened with the plan overload of start.
        deviceAddress = getIntent().getStringExtra(DEVICE_ADDRESS);
        deviceName = getIntent().getStringExtra(DEVICE_NAME);
        // Set true without checking the link, so the controls work until a disconnect or a failed
        // connect clears it.
        isConnection = true;
    }

    /**
     * 初始化数据库
     */
    private void initDb() {
        // mBleController is assigned here, and onCreate reads it straight after this method
        // returns.
        bltDeviceHelper = DbUtil.getDriverHelper();
        electrotherapyHelper = DbUtil.getElectrotherapyHelper();
        mBleController = BleController.getInstance();
        tabDeviceInfo = bltDeviceHelper.getDeviceInfo(deviceAddress);
        // Only an address not yet in the history gets a new row. Any exception while saving is
        // swallowed, so the page opens even if the history write fails.
        if (!TextUtils.isEmpty(deviceAddress)) {//有设备地址
            try {
                if (tabDeviceInfo.size() != 0) {
                    HistoricalBLTDeviceTable pTabDeviceInfo = tabDeviceInfo.get(0);
                } else {
                    //历史设备中添加当前连接设备
                    HistoricalBLTDeviceTable pTabDeviceInfo = new HistoricalBLTDeviceTable();
                    pTabDeviceInfo.setAddress(deviceAddress);
                    pTabDeviceInfo.setDeviceName(deviceName);
                    bltDeviceHelper.saveNoLike(pTabDeviceInfo);
                }
            } catch (Exception e) {
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        token = SharePreferencesUtils.getString(this, "token");
        if (!mBleController.isEnable()) {
            Intent enableBtIntent = new Intent(
                    BluetoothAdapter.ACTION_REQUEST_ENABLE);
            startActivityForResult(enableBtIntent, 11);
        }
        if (mBleController.isEnable()) {
            mBleController.setMscanning(false);
            // While disconnected, clearing isFristContent lets the next matching scan result start
            // a connect.
            if (!isConnection) {
                isFristContent = false;
            }
        }
        if (handlerJod != null) {
            handlerJod.postDelayed(runnable, 1500);//延迟开始轮询设备状态
        }
        // After one denial the location request is not repeated on later resumes.
        if (!isLocationDenied) {
            checkGps();
        }
        isOnresume = false;
    }

    /**
     * 检查定位权限
     */
    private void checkGps() {
        if (Build.VERSION.SDK_INT >= 23) {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                //先判断有没有权限 ，没有就在这里进行权限的申请
                ActivityCompat.requestPermissions(this,
                        new String[]{Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION},
                        REQUEST_CODE_ACCESS_COARSE_LOCATION);
            }
        }
    }

    /**
     * 初始化页面
     */
    private void initView() {
        nowSelectPlanTv = (TextView) findViewById(R.id.nowSelectPlanTv);
        newSelectLL = (LinearLayout) findViewById(R.id.newSelectLL);
        planImg = (ImageView) findViewById(R.id.planImg);
        dianliangImg = (ImageView) findViewById(R.id.dianliangImg);
        noImgTipsTv = (TextView) findViewById(R.id.noImgTipsTv);
        strengthSubTv = (ImageView) findViewById(R.id.strengthSubTv);
        strengthAddTv = (ImageView) findViewById(R.id.strengthAddTv);
        strengView = (StrengthView) findViewById(R.id.strengView);
        startTreatmentTv = (TextView) findViewById(R.id.startTreatmentTv);
        timeSubTv = (ImageView) findViewById(R.id.timeSubTv);
        timeAddTv = (ImageView) findViewById(R.id.timeAddTv);
        finishImg = (ImageView) findViewById(R.id.finishImg);
        addCollectionIv = (ImageView) findViewById(R.id.addCollectionIv);
        electrotherapyTimeTv = (TextView) findViewById(R.id.electrotherapyTimeTv);
        chatRoomPrizeTime_cv = (TextView) findViewById(R.id.chatRoomPrizeTime_cv);
        reStartTv = (TextView) findViewById(R.id.reStartTv);
        collectionLL = (LinearLayout) findViewById(R.id.collectionLL);

        zhenjiu_ll = (LinearLayout) findViewById(R.id.zhenjiu_ll);
        chuidaLL = (LinearLayout) findViewById(R.id.chuidaLL);
        tuinaLL = (LinearLayout) findViewById(R.id.tuinaLL);
        anmoLL = (LinearLayout) findViewById(R.id.anmoLL);
        rounieLL = (LinearLayout) findViewById(R.id.rounieLL);
        guashaLL = (LinearLayout) findViewById(R.id.guashaLL);

        // Add order must follow the model indexes 0 to 5, since other methods look tiles up by
        // that index.
        viewList.add(zhenjiu_ll);
        viewList.add(chuidaLL);
        viewList.add(tuinaLL);
        viewList.add(anmoLL);
        viewList.add(rounieLL);
        viewList.add(guashaLL);
        helpLL = (LinearLayout) findViewById(R.id.helpLL);

        // Initial button states match the defaults before any device reply: strength 1 allows only
        // add, and the subtract-time button starts disabled.
        strengthAddTv.setSelected(true);
        strengthSubTv.setSelected(false);

        timeSubTv.setSelected(false);
        timeSubTv.setEnabled(false);
        timeAddTv.setSelected(true);
        // Tips from the strength view are shown as toasts; level changes reported by the view are
        // ignored because strength is driven by the buttons and device replies.
        strengView.setStrengThListener(new StrengthView.StrengThListener() {
            @Override
            public void tips(String str) {
                ToastUtil.getToast(BluetoothElectrotherapyAct.this, str);
            }

            @Override
            public void currentStrength(int currentLevel) {
            }
        });
        collectionLL.setOnClickListener(this);
        nowSelectPlanTv.setOnClickListener(this);
        strengthSubTv.setOnClickListener(this);
        addCollectionIv.setOnClickListener(this);
        strengthAddTv.setOnClickListener(this);

        zhenjiu_ll.setOnClickListener(this);
        chuidaLL.setOnClickListener(this);
        tuinaLL.setOnClickListener(this);
        anmoLL.setOnClickListener(this);
        rounieLL.setOnClickListener(this);
        guashaLL.setOnClickListener(this);
        timeSubTv.setOnClickListener(this);
        timeAddTv.setOnClickListener(this);
        finishImg.setOnClickListener(this);
        startTreatmentTv.setOnClickListener(this);
        startTreatmentTv.setSelected(true);
        helpLL.setOnClickListener(this);
        reStartTv.setOnClickListener(this);
        setStrengOnSelect();
    }

    /**
     * Strength 1 or lower allows only add, 9 allows only subtract, and 2 to 8 allow both. Values
     * above 9 fall into the last branch.
     */
    private void setStrengOnSelect() {
        if (strength <= 1) {
            strengthAddTv.setSelected(true);
            strengthSubTv.setSelected(false);
            strengthSubTv.setEnabled(false);
            strengthAddTv.setEnabled(true);
        } else if (strength == 9) {
            strengthAddTv.setSelected(false);
            strengthSubTv.setSelected(true);
            strengthAddTv.setEnabled(false);
            strengthSubTv.setEnabled(true);
        } else {
            strengthAddTv.setSelected(true);
            strengthSubTv.setSelected(true);
            strengthAddTv.setEnabled(true);
            strengthSubTv.setEnabled(true);
        }
    }

    /**
     * AntiShake drops a tap that repeats the same view id too soon after the previous one.
     */
    @Override
    public void onClick(View view) {
        if (AntiShake.check(view.getId())) {    //判断是否多次点击
            return;
        }
        switch (view.getId()) {
            case R.id.nowSelectPlanTv:
            case R.id.helpLL:
                DlyHelpAct.start(this);
                break;
            case R.id.collectionLL:
                if (TextUtils.isEmpty(token)) {
                    startActivity(new Intent(this, LoginActivity.class));
                    return;
                }
                //查看收藏电疗
                CollectionElectortherapyAct.start(this);
                break;
            case R.id.finishImg:
                //结束电疗
                finish();
                break;
            case R.id.zhenjiu_ll:
                //电疗方式--针灸
                setSelectViewStatus(zhenjiu_ll, 0);
                break;
            case R.id.chuidaLL:
                //电疗方式--捶打
                setSelectViewStatus(chuidaLL, 1);
                break;
            case R.id.tuinaLL:
                //电疗方式--推拿
                setSelectViewStatus(tuinaLL, 2);
                break;
            case R.id.anmoLL:
                //电疗方式--按摩
                setSelectViewStatus(anmoLL, 3);
                break;
            case R.id.rounieLL:
                //电疗方式--揉捏
                setSelectViewStatus(rounieLL, 4);
                break;
            case R.id.guashaLL:
                //电疗方式--刮痧
                setSelectViewStatus(guashaLL, 5);
                break;
            case R.id.reStartTv:
                //重新开始
                showReStartDialog();
                break;
            case R.id.startTreatmentTv:
                // When the device is running (status 0), JTS 1 pauses it. Otherwise time, mode and
                // strength must be set before JTS 0 starts it. The button text changes only when
                // the device echoes JTS and controllerBtnStatus runs.
                if (!isConnection) return;
                isStartEndModel = false;
                isFristStart = true;
                sendNumber = 0;
                if (OperatingStatus == 0) {
                    Write("JTS", 1, false);
                } else {

                    if (!isConnection) {
                        ToastUtil.getToast(this, "设备连接异常，请从新连接");
                        return;
                    }
                    if (subTime <= 0) {
                        ToastUtil.getToast(this, "请选择按摩时间");
                        return;
                    }
                    if (treatmentModel == 0) {
                        ToastUtil.getToast(this, "请选择按摩方式");
                        return;
                    }
                    if (strength == 0) {
                        ToastUtil.getToast(this, "请设置强度");
                        return;
                    }
                    Write("JTS", 0, false);
                }
                isReConnection = true;
                break;
            case R.id.strengthSubTv:
                if (!isConnection) return;
                isOnresume = true;
                if (!isConnection) {
                    Toast.makeText(BluetoothElectrotherapyAct.this, "设备连接异常，请从新连接", Toast.LENGTH_SHORT).show();
                    return;
                }
                // Changed locally and sent at once. The ends of the range depend on the buttons
                // being disabled at 1 and at 9, which setStrengOnSelect does when the JCS reply
                // arrives.
                strength--;
                Write(strengthInstructions, strength, true);
                strengView.setConnection(true);
                break;
            case R.id.strengthAddTv:
                if (!isConnection) return;
                isOnresume = true;
                if (!isConnection) {
                    Toast.makeText(BluetoothElectrotherapyAct.this, "设备连接异常，请从新连接", Toast.LENGTH_SHORT).show();
                    return;
                }
                strengView.setConnection(true);
                strength++;
                Write(strengthInstructions, strength, true);
                break;
            case R.id.timeSubTv:
                if (!isConnection) return;
                timeAddTv.setSelected(true);
                timeSubTv.setSelected(true);
                timeAddTv.setEnabled(true);
                timeSubTv.setEnabled(true);
                // At 5 minutes or less nothing is sent; only the buttons are set. Example: 10
                // becomes 5 and subtract is disabled.
                if (subTime <= 5) {
                    timeAddTv.setSelected(true);
                    timeSubTv.setSelected(false);
                    timeAddTv.setEnabled(true);
                    timeSubTv.setEnabled(false);
                    return;
                }
                subTime = subTime - 5;
                if (subTime <= 5) {
                    timeSubTv.setSelected(false);
                    timeSubTv.setEnabled(false);
                }
                electrotherapyTimeTv.setText("" + subTime);
                Write("JCT", subTime, true);
                break;
            case R.id.timeAddTv:
                if (!isConnection) return;
                timeAddTv.setSelected(true);
                timeSubTv.setSelected(true);
                timeAddTv.setEnabled(true);
                timeSubTv.setEnabled(true);
                // Above 25 the tap does nothing, so the total stops at 30. The label and the add
                // button's limit are refreshed when the JCT reply runs initTimeIsCanSelect.
                if (subTime > 25) {
                    return;
                }
                subTime = subTime + 5;
                Write("JCT", subTime, true);
                if (subTime <= 5) {
                    timeSubTv.setSelected(false);
                    timeSubTv.setEnabled(false);
                }
                break;
            case R.id.addCollectionIv:
                if (TextUtils.isEmpty(token)) {
                    startActivity(new Intent(this, LoginActivity.class));
                    return;
                }
                // The mode list comes from isSelectModel, which setCycleModeData keeps in step
                // with the tiles.
                if (TextUtils.isEmpty(getSelectStringModel())) {
                    Toast.makeText(this, "模式不能为空", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (strength == 0) {
                    Toast.makeText(this, "强度为零", Toast.LENGTH_SHORT).show();
                    return;
                }
                // A time of zero or less is rejected here. Empty mode and zero strength are rejected
                // above.
                if (subTime <= 0) {
                    Toast.makeText(this, "时间不能为零", Toast.LENGTH_SHORT).show();
                    return;
                }
                showSolutionPop();
                break;
        }
    }

    /**
     * isReConnection is cleared before the dialog, so a disconnect while it is open does not also
     * open the reconnect dialog. Confirming sends JRST, and the JRS reply then asks for status or
     * sends the plan strength.
     */
    public void showReStartDialog() {
        isReConnection = false;
        new ReStartPackDialog(this, new ReStartPackDialog.DisConnectionListener() {
            @Override
            public void confirm() {
                Write("JRST", -1, true);
                isFristShowPop = true;
            }

            @Override
            public void cancel() {
            }
        });
    }

    /**
     * Both buttons only close the dialog; the finished state is already on screen.
     */
    public void showPackFinishDialog() {
        new PackFinishDialog(this, new PackFinishDialog.DisConnectionListener() {
            @Override
            public void confirm() {

            }

            @Override
            public void cancel() {

            }
        });
    }

    /**
     * Example: 3725000 ms is 3725 s, which gives 1 h, 2 min and 5 s, formatted "01h02 : 05". Under
     * an hour only "MM : SS" is shown.
     */
    public static String generateTime(long time) {
        int totalSeconds = (int) (time / 1000);
        int seconds = totalSeconds % 60;
        int minutes = (totalSeconds / 60) % 60;
        int hours = totalSeconds / 3600;
        return hours > 0 ? String.format("%02dh%02d : %02d", hours, minutes, seconds)
                : String.format("%02d : %02d", minutes, seconds);
    }

    /**
     * 保存数据在本地数据库
     */
    private void saveDataInDB() {
        // startTime comes from the JTS status 0 reply and endTime from the status 2 poll. The
        // record is stored with its upload flag false, and its uniqueness key ends with the
        // current millisecond time.
        ElectrotherapyTable electrotherapyTable = new ElectrotherapyTable();
        electrotherapyTable.setStartTime(startTime);
        electrotherapyTable.setEndTime(endTime);
        electrotherapyTable.setBuildTime(System.currentTimeMillis());
        electrotherapyTable.setMobile("13000000000");
        electrotherapyTable.setIsUpload(false);
        electrotherapyTable.setUniqueness("android" + "13000000000" + System.currentTimeMillis());
        electrotherapyHelper.saveDlyDataInDb(electrotherapyTable);
    }

    /**
     * 设置点击选中状态
     *
     * @param v
     * @param position
     */
    private void setSelectViewStatus(View v, int position) {
        // Toggles one tile and its model slot, then sends the new combined mode with JCM. Taps are
        // ignored while disconnected.
        if (!isConnection) return;
        if (v.isSelected()) {
            v.setSelected(false);
            model[position] = 0;
        } else {
            model[position] = 1;
            v.setSelected(true);
        }
        setCycleModeData(true);
    }

    /**
     * 设置点击选中状态
     *
     * @param v
     * @param iSee
     */
    private void setSelectViewStatus(View v, boolean iSee) {
        // Changes only the tile's look; model is left as it is and nothing is sent.
        if (!iSee) {
            v.setSelected(false);
        } else {
            v.setSelected(true);
        }
    }

    /**
     * 设置方式大模式
     */
    private void setCycleModeData(boolean isSend) {
        // Index i in model maps to bit value 1 << i, and the selected values are ORed. Example:
        // model {0,1,1,0,1,0} gives 2 | 4 | 16 = 22. With nothing selected the result is 0, which
        // the start button refuses.
        try {
            isSelectModel.clear();
            //获得模式数据
            for (int i = 0; i < model.length; i++) {
                if (model[i] == 1) {
                    switch (i) {
                        case 0:
                            isSelectModel.add(1);
                            break;
                        case 1:
                            isSelectModel.add(2);
                            break;
                        case 2:
                            isSelectModel.add(4);
                            break;
                        case 3:
                            isSelectModel.add(8);
                            break;
                        case 4:
                            isSelectModel.add(16);
                            break;
                        case 5:
                            isSelectModel.add(32);
                            break;
                    }
                }
            }
            // Seeding with the first value does not change the result, since ORing a value with
            // itself gives the same value.
            if (isSelectModel.size() > 0) {
                treatmentModel = isSelectModel.get(0);
            } else {
                treatmentModel = 0;
            }
            for (int i = 0; i < isSelectModel.size(); i++) {
                treatmentModel = treatmentModel | isSelectModel.get(i);
            }
            // Only clicks and plans send the mode. Device replies pass false, so redrawing from
            // the device does not echo the mode back.
            if (isSend) WriteModel(modeInstruction, treatmentModel);
        } catch (Exception e) {
            ToastHelper.showToast(BluetoothElectrotherapyAct.this, "数据异常");
        }
    }

    /**
     * 获得选中的模式
     */
    private String getSelectStringModel() {
        // Turns the bit values back into the 1-based mode numbers that plans use. Values 1 and 2
        // equal their numbers and pass through default. Example: [2, 4, 16] gives "2,3,5". An
        // empty list returns "" and leaves isSelectModelString unchanged.
        StringBuffer b = new StringBuffer();
        for (int i = 0; i < isSelectModel.size(); i++) {
            String ss = isSelectModel.get(i).toString().trim();
            switch (ss) {
                case "4":
                    b.append("3,");
                    break;
                case "8":
                    b.append("4,");
                    break;
                case "16":
                    b.append("5,");
                    break;
                case "32":
                    b.append("6,");
                    break;
                default:
                    b.append(isSelectModel.get(i).toString().trim() + ",");
                    break;
            }
        }
        if (TextUtils.isEmpty(b)) return "";
        isSelectModelString = b.substring(0, b.length() - 1).toString();
        return isSelectModelString;
    }

    boolean isFristStart;
    /**
     * Shared by every WriteModel retry; reset on success and when a plan is applied.
     */
    private int sendNumber = 0;//记录发送失败的次数
    /**
     * Shared by every Write retry whatever the command; reset on ACL connect and when a plan is
     * applied.
     */
    private int sendStrengNumber = 0;//记录发送失败的次数
    private boolean isStartEndModel;//是否点击了方案
    boolean isOnresume = false;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (!startTreatmentTv.isSelected()) {
            sendNumber = 0;
            sendStrengNumber = 0;
        }
        if (handlerJod != null) {
            handlerJod.removeCallbacksAndMessages(null);
        }
        scanDevices(false);
        if (btReceiver != null) {
            unregisterReceiver(btReceiver);
        }
    }

    private static final int REQUEST_CODE_ACCESS_COARSE_LOCATION = 1;
    private boolean isLocationDenied = false;

    /**
     * 保存方案
     *
     * @param modeName
     * @param strength
     * @param pattern
     * @param time
     */
    private void subBookMarkNow(final String modeName, String strength, String pattern, String time, String token) {
        VolleyRequest.getBookmarkNow("DlyHelpAct", modeName, strength, pattern, time, token, new RefreshResponseListener() {
            @Override
            public void onResponse(Object response) {
                super.onResponse(response);
                BaseModelEntity baseEntity = (BaseModelEntity) response;
                Message msg = new Message();
                msg.what = BOOKMARK_NOW;
                msg.obj = baseEntity;
                helpHandle.sendMessage(msg);
            }

            @Override
            public void onErrorResponse(VolleyError e) {
                super.onErrorResponse(e);
                Toast.makeText(BluetoothElectrotherapyAct.this, "网络异常，请重试", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Creates a new popup on each call. Submit requires a non-empty name and sends the current
     * strength, the mode list and the total time; the popup closes only on a server success code.
     */
    public void showSolutionPop() {
        popwindowUtil = new PopwindowJavaUtil.PopupWindowBuilder(this)
                .setView(R.layout.pop_safe_collection)
                .size(-1, -2)
                .setAnimationStyle(R.style.PopMenuAnimation2)
                .setFocusable(true)
                .setTouchable(true)
                .setOutsideTouchable(true)
                .setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
                .create();
        final View cancelTv = popwindowUtil.getView(R.id.cancelTv);
        cancelTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popwindowUtil.dissmiss();
            }
        });
        final EditText inputPlanEt = (EditText) popwindowUtil.getView(R.id.inputPlanEt);
        View submitTv = popwindowUtil.getView(R.id.submitTv);
        submitTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (AntiShake.check(v.getId())) {    //判断是否多次点击
                    return;
                }
                String ss = inputPlanEt.getText().toString().trim();
                if (TextUtils.isEmpty(ss)) {
                    Toast.makeText(BluetoothElectrotherapyAct.this, "请输入方案名称", Toast.LENGTH_SHORT).show();
                    return;
                }
                subBookMarkNow(ss, String.valueOf(strength), getSelectStringModel(), String.valueOf(subTime), token);
            }
        });
        popwindowUtil.showAtLocation(new TextView(this), Gravity.NO_GRAVITY, 0, Gravity.CENTER, .6f);
    }

    /**
     * Created with the activity on the main thread, so the poll and its writes run on the UI
     * thread.
     */
    Handler handlerJod = new Handler();
    /**
     * 每5秒查询一次设备状态
     */
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            Write("JOD", -1, true);
            handlerJod.postDelayed(this, 5000);
        }
    };

    /**
     * 显示结束提示框
     *
     * @param isMyselfFisish 是否是我自己点击的结束
     */
    public void ShouAlertDialog(final boolean isMyselfFisish) {
        // When the user ends the session, confirming resets both retry counters and writes JCM
        // with value 1. For a device-ended session confirm only closes the dialog.
        final AlertDialog.Builder builder = new AlertDialog.Builder(this); //先得到构造器

        LayoutInflater inflater = LayoutInflater.from(this);
        View view = inflater.inflate(R.layout.baocun_dialog, null);

        TextView sureTv = (TextView) view.findViewById(R.id.dialog_btn_sure);
        final TextView cancelTv = (TextView) view.findViewById(R.id.dialog_btn_cancel);
        TextView edittext_shuru = (TextView) view.findViewById(R.id.edittext_shuru);
        //设置提示框的内容
        if (isMyselfFisish) {
            edittext_shuru.setText("确认结束？");
        } else {
            edittext_shuru.setText("电疗已结束");
        }
        cancelTv.setText(getString(R.string.quxiao2));
        final Dialog dialog = builder.create();
        dialog.show();
        // Clearing this flag lets the dialog's window take keyboard input.
        dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        dialog.getWindow().setContentView(view);
        sureTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isMyselfFisish) {
                    isFristStart = false;
                    sendNumber = 0;
                    sendStrengNumber = 0;
                    WriteModel(modeInstruction, 1);
                }
                dialog.dismiss();
            }
        });
        cancelTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    /**
     * 断开连接dialog-蓝牙关闭后
     */
    public void showDisConnectionDialog() {
        // Confirming clears isFristContent so the next scan result for deviceAddress starts a
        // connect; cancelling closes the page.
        new DisConnectionDialog(this, new DisConnectionDialog.DisConnectionListener() {
            @Override
            public void confirm() {
                isFristContent = false;
                scanDevices(true);
            }

            @Override
            public void cancel() {
                finish();
            }
        });
    }

    private static final String TAG = "BluetoothElectrotherapyAct";
    private String mDeviceAddress;
    ScanCallback scanCallback;
    /**
     * Null means no session start has been seen; initViewJoD saves a record only when this is set,
     * then sets it back to null.
     */
    private Long startTime;
    private Long endTime;
    /**
     * Counts failed connects over the life of this screen; the sixth failure closes the page.
     */
    private int reConnect = 0;
    /**
     * Once a connect succeeds, further scan results for the same address are ignored until a
     * disconnect or a dialog clears this flag.
     */
    boolean isFristContent = false;

    /**
     * 连接设备
     */
    private void contentDevice(String address) {
        // Remembered so isSelectedDevice also accepts broadcasts for the address last connected.
        // The connect call uses a 5000 ms timeout.
        mDeviceAddress = address;
        mBleController.Connect(5000, mDeviceAddress, new ConnectCallback() {
            @Override
            public void onConnSuccess() {
                // Success stops the scan and clears isReConnection, so a later disconnect does not
                // open the reconnect dialog until something sets it again.
                isConnection = true;
                strengView.setConnection(true);
                scanDevices(false);
                Toast.makeText(BluetoothElectrotherapyAct.this, "连接成功", Toast.LENGTH_SHORT).show();
                isFristContent = true;
                Log.e("wode", "连接成功");
                isReConnection = false;
            }

            @Override
            public void onConnFailed() {
                reConnect++;
                if (reConnect > 5) {
                    BluetoothElectrotherapyAct.this.finish();
                }
                Log.e("wode", "连接超时，请重试");
                Toast.makeText(BluetoothElectrotherapyAct.this, "连接超时，请重试", Toast.LENGTH_SHORT).show();
                // A failure marks the link for recovery, so writes stop and the next ACL
                // disconnect shows the reconnect dialog.
                isConnection = false;
                strengView.setConnection(false);
                isReConnection = true;
            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the first result, coarse location, decides the outcome. A denial sets
        // isLocationDenied so onResume stops asking.
        if (requestCode == REQUEST_CODE_ACCESS_COARSE_LOCATION) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                isFristContent = false;
                Toast.makeText(this, "位置权限已开启", Toast.LENGTH_SHORT).show();
            } else {
                isLocationDenied = true;
                Toast.makeText(this, "未开启位置权限", Toast.LENGTH_SHORT).show();
            }
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    private boolean isReConnection = false;

    /**
     * 蓝牙扫描
     *
     * @param enable
     */
    private void scanDevices(boolean enable) {
        // The callback is built once and reused, so later start and stop calls share one listener.
        // Each scan runs for up to 60 seconds.
        if (scanCallback == null) {
            scanCallback = new ScanCallback() {
                @Override
                public void onSuccess() {
                    Log.e("wode", "扫描成功");
                }

                @Override
                public void onScanning(BluetoothDevice bluetoothDevice, int rssi, byte[] scanRecord) {
                    String name = bluetoothDevice.getName();
                    // Devices with no name are skipped before any address check.
                    if (TextUtils.isEmpty(name)) return;
                    Log.e("wode", "name:  " + name);
                    // Only deviceAddress is matched, and isFristContent blocks a second connect
                    // while the first is in progress or done.
                    if (bluetoothDevice.getAddress().equals(deviceAddress) && !isFristContent) {
                        contentDevice(bluetoothDevice.getAddress());
                        scanDevices(false);
                    }
                }
            };
        }
        mBleController.ScanBle(1000 * 60, enable, scanCallback);
    }

    /**
     * 发送指令
     *
     * @param sen    指令
     * @param status 状态值
     */
    public void Write(final String sen, final int status, final boolean isRetry) {
        // While disconnected nothing is written; the write is dropped and the link is marked for
        // recovery.
        if (!isConnection) {
            isReConnection = true;
            return;
        }
        byte[] data;
        data = sen.getBytes();
        // Example: Write("JCT", 20, ...) sends the tag bytes followed by one byte holding 20. The
        // cast keeps only the low 8 bits of status.
        if (status != -1) {  //不等于-1需要合并，-1 说明不需要合并指令
            data = HexUtil.byteMerger(data, new byte[]{(byte) status});
        }
        final byte[] newSendData = data;
        mBleController.WriteBufferToDly(data, sen, new OnWriteCallback() {
            @Override
            public void onSuccess() {
                Log.e("wode", "写入数据成功=" + Arrays.toString(newSendData));
                // Any successful write whose value byte is 0, such as JTS 0, sets the strength
                // view to its not-connected state.
                if (status == 0) {
                    strengView.setConnection(false);
                }
            }

            @Override
            public void onFailed(int state, String info) {
                Log.e("wode", "写入数据失败" + Arrays.toString(newSendData));
                // Failures retry at once with no delay. The counter is shared by all commands, so
                // there are at most 31 retries in total until an ACL connect or a plan resets it.
                if (sendStrengNumber > 30) return;
                sendStrengNumber++;
                Write(sen, status, true);
            }
        });
    }

    /**
     * 发送模式指令，失败时重试
     *
     * @param status 模式值
     */
    public void WriteModel(final String sen, final int status) {
        // statusModel keeps the last mode value asked for, whether or not the write succeeds.
        if (!isConnection) return;
        statusModel = status;
        byte[] data = sen.getBytes();
        data = HexUtil.byteMerger(data, new byte[]{(byte) status});
        mBleController.WriteBufferToDlyModel(data, sen, new BleController.OnWriteCallbackModel() {
            @Override
            public void onSuccess() {
                Log.e("wode", "写入数据成功");
                sendNumber = 0;
                if (isStartEndModel) return;
            }

            @Override
            public void onFailed(int state, String info) {
                Log.e("wode", "写入数据失败");
                // A failed write with value 0 retries at once, up to 16 times. Any other value
                // retries after 500 ms, up to 15 times, and stops if every tile has been cleared
                // in the meantime. A delayed retry resends the value captured at the failure, not
                // the current treatmentModel.
                if (status == 0) {
                    if (sendNumber++ > 15) return;
                    WriteModel(modeInstruction, 0);
                } else {
                    sendNumber++;
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (sendNumber > 15) return;
                            if (isSelectModel.size() == 0) return;
                            WriteModel(modeInstruction, status);
                        }
                    }, 500);
                }
            }
        });
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (handlerJod != null) {
            handlerJod.removeCallbacks(runnable);
            handlerJod.removeCallbacksAndMessages(null);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case 11:
                if (resultCode != RESULT_OK) {
                    finish();
                }
                break;
            case 22:
                if (resultCode == 600) {
                    ToastUtil.getToast(this, "蓝牙已设置可见");
                } else if (resultCode == 0) {
                    ToastUtil.getToast(this, "蓝牙设置可见失败,请重试");
                }
                break;

        }
    }

    /**
     * Bond broadcasts are not filtered by address. ACL connect and disconnect change isConnection
     * only for the selected device.
     */
    private class MyBtReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Discovery start and finish are shown as toasts. Found devices without a name are
            // ignored, and found devices with a name lead to no action.
            switch (intent.getAction()) {
                case BluetoothAdapter.ACTION_DISCOVERY_STARTED:
                    Toast.makeText(BluetoothElectrotherapyAct.this, "开始搜索 ...", Toast.LENGTH_SHORT).show();
                    break;
                case BluetoothAdapter.ACTION_DISCOVERY_FINISHED:
                    Toast.makeText(BluetoothElectrotherapyAct.this, "搜索结束 ...", Toast.LENGTH_SHORT).show();
                    break;
                case BluetoothDevice.ACTION_FOUND:  //发现设备
                    BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                    if (TextUtils.isEmpty(device.getName())) return;
                    break;

                // Bond changes are only logged; no state in this screen changes.
                case BluetoothDevice.ACTION_BOND_STATE_CHANGED:
                    BluetoothDevice device2 = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                    switch (device2.getBondState()) {
                        case BluetoothDevice.BOND_BONDING:
                            Log.d("BlueToothTestActivity", "正在配对......");
                            break;
                        case BluetoothDevice.BOND_BONDED:
                            Log.d("BlueToothTestActivity", "完成配对");
                            device2.getAddress().equals("00:00:5E:00:53:01");
                            break;
                        case BluetoothDevice.BOND_NONE:
                            Log.d("BlueToothTestActivity", "取消配对");
                        default:
                            break;
                    }
                    break;
                case BluetoothDevice.ACTION_PAIRING_REQUEST:
                    try {
                        // Pairing is confirmed through ClsUtils only for the selected device;
                        // requests for other devices are left alone.
                        BluetoothDevice btDevice = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                        if (btDevice == null || !isSelectedDevice(btDevice.getAddress())) {
                            break;
                        }
                        ClsUtils.setPairingConfirmation(btDevice.getClass(), btDevice, true);
                        Log.i("LLLLLLLLLL", "isOrderedBroadcast:" + isOrderedBroadcast()
                                + ",isInitialStickyBroadcast:" + isInitialStickyBroadcast());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case BluetoothDevice.ACTION_ACL_DISCONNECT_REQUESTED:
                    break;
                case BluetoothDevice.ACTION_ACL_DISCONNECTED:
                    // A disconnect of the selected device blocks writes and re-arms scan-based
                    // connecting. The reconnect dialog appears only when isReConnection is set. A
                    // running session's start button goes back to its idle text.
                    BluetoothDevice aclOffDevice = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                    if (aclOffDevice == null || !isSelectedDevice(aclOffDevice.getAddress())) break;
                    if (isReConnection)
                        showDisConnectionDialog();
                    isConnection = false;
                    if (OperatingStatus == 0) {
                        startTreatmentTv.setSelected(true);
                        startTreatmentTv.setText("开始");
                        strengView.setConnection(false);
                    }
                    isFristContent = false;
                    break;
                case BluetoothDevice.ACTION_ACL_CONNECTED:
                    // A connect of the selected device resets the Write retry budget and unblocks
                    // writes.
                    BluetoothDevice aclOnDevice = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                    if (aclOnDevice == null || !isSelectedDevice(aclOnDevice.getAddress())) break;
                    Toast.makeText(BluetoothElectrotherapyAct.this, "蓝牙设备已连接", Toast.LENGTH_SHORT).show();
                    sendStrengNumber = 0;
                    isConnection = true;
                    if (isReConnection) {
                        isConnection = true;
                        isReConnection = false;
                    }
                    break;
            }
        }
    }

    /**
     * Matches case-insensitively against the launch address or the last connected address; an
     * empty or null address never matches.
     */
    private boolean isSelectedDevice(String address) {
        if (TextUtils.isEmpty(address)) return false;
        return address.equalsIgnoreCase(deviceAddress) || address.equalsIgnoreCase(mDeviceAddress);
    }

    /**
     * Gives empty defaults so the bookmark callback overrides only what it needs; its super calls
     * therefore do nothing.
     */
    private abstract class RefreshResponseListener implements ResponseListener {
        @Override
        public void onErrorResponse(VolleyError e) {
        }

        @Override
        public void onResponse(Object o) {
        }

        @Override
        public void onStarted() {
        }
    }
}
