/*
 * Receives WeChat SDK callbacks in an activity and forwards successful results to static listeners
 * registered elsewhere. onCreate and onNewIntent both pass the current intent to
 * IWXAPI.handleIntent, which calls back onReq or onResp on this activity. onResp picks a listener
 * by response type, calls it only if one was set, and then finishes the activity in every branch.
 * The listeners are static, so they outlive any one activity instance and stay in place until they
 * are replaced.
 */
package com.jy.patient.android.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;

import com.jy.patient.android.R;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler{

	private IWXAPI api;
	private static final String APP_ID = "YOUR_WECHAT_APP_ID";
	/**
	 * Static, so a listener set before this activity starts is still there when the SDK callback
	 * arrives; it stays null until setCodeLis is called.
	 */
	private static PassCode passCode;


    private static PassCode2 passCode2;

    public interface PassCode {
        void Code(String code);
    }

    public interface PassCode2{
        void Code2();
    }

	public static void setCodeLis(PassCode pass) {
		passCode = pass;
	}

    public static void setCodeLis2(PassCode2 passCode2) {
        WXEntryActivity.passCode2 = passCode2;
    }

	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);      
		setContentView(R.layout.kobepay_result);
		// 通过WXAPIFactory工厂，获取IWXAPI的实例
		api = WXAPIFactory.createWXAPI(this, APP_ID);
        
		// The SDK parses the launching intent here and calls back onReq or onResp.
		api.handleIntent(getIntent(), this);
	}
	//微信发送请求到第三方应用时，会回调到该方法
	@Override
	public void onReq(BaseReq req) {
		
	}

	//第三方应用发送到微信的请求处理后的响应结果，会回调到该方法
	@Override
	public void onResp(BaseResp resp) {
		// Every error code, including ERR_OK, ends in finish(), so this activity never stays on
		// screen after a response.
		switch (resp.errCode) {
		case BaseResp.ErrCode.ERR_OK:
			//授权
            if (resp.getType() == 2) {
                if (passCode2 != null) {
                    passCode2.Code2();
                }
            } else if (resp.getType() == 1) {
                // This branch casts the response to SendAuth.Resp to read its code, so it relies
                // on type 1 responses being that class.
                String code = ((SendAuth.Resp) resp).code;
                if (passCode != null) {
                    passCode.Code(code);
                }
            }
            finish();
			break;
		case BaseResp.ErrCode.ERR_USER_CANCEL:
			finish();
			break;
		case BaseResp.ErrCode.ERR_AUTH_DENIED:
			finish();
			break;
		default:
			finish();
			break;
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// setIntent keeps getIntent() in step with the newest intent before the SDK handles it.
		this.setIntent(intent);
		api.handleIntent(intent, this);
	}
	
}
