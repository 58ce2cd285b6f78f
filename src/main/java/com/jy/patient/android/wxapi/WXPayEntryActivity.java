/*
 * Receives WeChat payment results and sends the user to an order screen chosen by a sticky
 * EventBus message. onCreate registers with EventBus before calling handleIntent, so a pending
 * sticky FirstEvent reaches receiveEventBus and sets qufen before onResp reads it. On a successful
 * payment, onResp shows a toast, opens either the goods order screen or the consultation order
 * screen with BUY_SUCCESS set, and finishes. onDestroy clears every sticky event on the default
 * bus and unregisters, so the next payment starts again from the default target "no".
 */
package com.jy.patient.android.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;
import android.widget.Toast;

import com.jy.patient.android.R;
import com.jy.patient.android.activity.consultation_order.ZHenDuanDingDanActivity;
import com.jy.patient.android.activity.goods_order.GoodsOrderAct;
import com.jy.patient.android.model.FirstEvent;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {
	
	private IWXAPI api;
    private static final String APP_ID = "YOUR_WECHAT_APP_ID";
    /**
     * Public static listener slots filled by the setters below; onResp reads only
     * onTellRefreshData6.
     */
    public static OnTellRefreshData2 onTellRefreshData2;
    public static OnTellRefreshData3 onTellRefreshData3;
    public static OnTellRefreshData4 onTellRefreshData4;
    public static OnTellRefreshData5 onTellRefreshData6;
    private String qufen="no";//判断支付成功后要回到哪个界面

	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.kobepay_result);

        // This must run before handleIntent: a sticky event is delivered during register, so qufen
        // holds the caller's target when the payment response is handled.
        EventBus.getDefault().register(this);

        api = WXAPIFactory.createWXAPI(this, APP_ID);
        api.handleIntent(getIntent(), this);
	}
	/**
	 * Sticky with MAIN mode: when register is called on the main thread, the last posted
	 * FirstEvent is delivered straight away during registration.
	 */
	@Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void receiveEventBus(FirstEvent event) {
        qufen=event.getMsg();
    }

    @Override
	protected void onDestroy() {
        super.onDestroy();
		// Removing the sticky events stops an old target from being sent again to the next
		// instance of this activity.
		EventBus.getDefault().removeAllStickyEvents();
		EventBus.getDefault().unregister(this);
	}
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		setIntent(intent);
		api.handleIntent(intent, this);
	}

	@Override
	public void onReq(BaseReq req) {
	}

	@Override
	public void onResp(BaseResp resp) {
		int errorCode = resp.errCode;
		// Responses of any other type are ignored and do not finish the activity.
		if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
			switch (errorCode) {
			// errCode 0 is success; any other code goes to default and just finishes the activity.
			case 0:
				Toast.makeText(
						WXPayEntryActivity.this,
						getResources().getString(
                                R.string.zhifu), Toast.LENGTH_LONG)
						.show();
                // Only the exact value "shiwudingdan" leads to the goods order screen; the default
                // "no", a null message or any other text goes to the consultation order screen.
                if("shiwudingdan".equals(qufen)){
                    Intent intent = new Intent(WXPayEntryActivity.this, GoodsOrderAct.class);
                    intent.putExtra("BUY_SUCCESS", true);
                    startActivity(intent);
                }else {
                    Intent intent2 = new Intent(WXPayEntryActivity.this, ZHenDuanDingDanActivity.class);
                    intent2.putExtra("BUY_SUCCESS", true);
                    intent2.putExtra("from","zhendanzhifu");
                    startActivity(intent2);
                    // Only the consultation branch notifies the listener, and it passes an empty
                    // string.
                    if (onTellRefreshData6 != null) {
                        onTellRefreshData6.OnTell6("");
                    }
                }
                finish();
				break;
			default:
				// 支付失败
				finish();
			}
		}
	}
	
	public interface OnTellRefreshData2 {
        void OnTell2(String code);
    }

    public static void setOnTellRefresh2(
            OnTellRefreshData2 onTellRefreshData) {
        WXPayEntryActivity.onTellRefreshData2 = onTellRefreshData;
    }

    public interface OnTellRefreshData3 {
        void OnTell3(String code);
    }

    public static void setOnTellRefresh3(
            OnTellRefreshData3 onTellRefreshData) {
        WXPayEntryActivity.onTellRefreshData3 = onTellRefreshData;
    }
	
	public interface OnTellRefreshData4 {
        void OnTell4(String code);
    }

    public static void setOnTellRefresh4(
            OnTellRefreshData4 onTellRefreshData) {
        WXPayEntryActivity.onTellRefreshData4 = onTellRefreshData;
    }

    public interface OnTellRefreshData5 {
        void OnTell6(String code);
    }

    public static void setOnTellRefresh5(
            OnTellRefreshData5 onTellRefreshData) {
        // This setter for an OnTellRefreshData5 writes the onTellRefreshData6 field, which is the
        // field the success path calls.
        WXPayEntryActivity.onTellRefreshData6 = onTellRefreshData;
    }


}
