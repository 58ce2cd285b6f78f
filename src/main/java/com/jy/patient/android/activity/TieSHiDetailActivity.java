/*
 * Shows one detail item as a native header plus a WebView body, and lets the user toggle whether
 * it is collected. onCreate reads tips_id from the launching Intent and the stored token, then
 * requests the detail. Each Volley callback wraps its parsed model in a Message for NewCarHandler,
 * which updates the views on the thread that created the handler. The is_collection field is
 * shared: the handler sets it from the detail reply and from collect or cancel replies, and the
 * collect button reads it to choose which request to send. Callbacks from the login and
 * phone-binding screens reread the token and repeat the detail request.
 */
package com.jy.patient.android.activity;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.error.VolleyError;
import com.jy.patient.android.R;
import com.jy.patient.android.http.GsonPostUTF8Request;
import com.jy.patient.android.http.ResponseListener;
import com.jy.patient.android.http.VolleyRequest;
import com.jy.patient.android.model.TieSHiDetail;
import com.jy.patient.android.model.TieSHiSHouCangModel;
import com.jy.patient.android.utils.SharePreferencesUtils;
import com.jy.patient.android.utils.StatusBarUtils;
import com.jy.patient.android.utils.ToastUtil;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

public class TieSHiDetailActivity extends AppCompatActivity implements GsonPostUTF8Request.PassData7, LoginActivity.PassDataj6, BangDingSHouJiHaoActivity.PassDatajb6 {


    /**
     * Created in onCreate on the main thread, so every reply message is handled there.
     */
    private NewCarHandler carHandler;
    private static final int MSG_DETAIL = 1;
    private static final int MSG_COLLECT = 2;
    private static final int MSG_CANCEL_COLLECT = 3;
    private ImageView backView;
    private ImageView collectView;
    private TextView titleView, timeView, readCountView;
    private WebView contentWebView;
    private String token, tips_id;
    /**
     * 0 shows the empty icon and makes a tap send a collect request; any other value shows the
     * filled icon and makes a tap send a cancel request.
     */
    private int is_collection = 0;

    @Override
    public void passData7(String data7) {
        // Looks only at the tenth character of the text; when it is not a comma, the login screen
        // is opened and this screen closes.
        String statusStr = data7.substring(9, 10);
        if (!",".equals(statusStr)) {
            startActivity(new Intent(this, LoginActivity.class));
            finish();
        }
    }

    @Override
    public void passDataj6() {
        // Rereads the token, which the other screen may have just stored, and reloads the detail
        // with it.
        token = SharePreferencesUtils.getString(this, "token");
        TieSHiLieBiaoDetail(tips_id, token);
    }

    @Override
    public void passDatajb6() {
        // Same reload as passDataj6, triggered from the phone-binding screen.
        token = SharePreferencesUtils.getString(this, "token");
        TieSHiLieBiaoDetail(tips_id, token);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 非主进程中使用WebView时设置单独的数据目录
        if (Build.VERSION.SDK_INT >= 28) {
            // This has to run before setContentView inflates the WebView, because the suffix can
            // only be set before any WebView is created in the process.
            String processName = getProcessName(this);
            if (processName != null && !getPackageName().equals(processName)) {
                WebView.setDataDirectorySuffix(processName);
            }
        }
        setContentView(R.layout.activity_tie_shi_detail);
        StatusBarUtils.setStatusBarColor(this, getResources().getColor(R.color.white));
        StatusBarUtils.SetStatusBarLightMode(TieSHiDetailActivity.this, true);
        StatusBarUtils.setStatusBarView(this);
        carHandler = new NewCarHandler();
        // Registers this activity as the receiver of the static callbacks from the request class
        // and from the login and binding screens.
        GsonPostUTF8Request.setData7(this);
        LoginActivity.setDataj6(this);
        BangDingSHouJiHaoActivity.setDatajb6(this);

        titleView = findViewById(R.id.title);
        timeView = findViewById(R.id.shijian);
        backView = findViewById(R.id.fanhui);
        collectView = findViewById(R.id.shoucang);
        backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        collectView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The choice depends on the last known state. Until the detail reply arrives,
                // is_collection is 0, so a tap sends a collect request.
                if (is_collection == 0) {
                    SHouCangTieSHi(token, tips_id);
                } else {
                    QuXiaoSHouCangTieSHi(token, tips_id);
                }
            }
        });
        readCountView = findViewById(R.id.yueduliang);
        contentWebView = findViewById(R.id.textWeb);


        //webview HTML解析
        WebSettings webSettings = contentWebView.getSettings();
        /*如果访问的页面中要与Javascript交互，则webview必须设置支持Javascript*/
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setBuiltInZoomControls(false);
        // Pinch zoom stays enabled while the on-screen zoom buttons are hidden.
        webSettings.setSupportZoom(true);
        Intent intent = getIntent();
        // tips_id and token must be set before the first request; a missing extra gives null,
        // which is passed on as is.
        tips_id = intent.getStringExtra("tips_id");
        token = SharePreferencesUtils.getString(this, "token");
        TieSHiLieBiaoDetail(tips_id, token);
    }

    /**
     * Scans the running processes for the entry whose pid matches this process. Returns null for a
     * null context or when no entry matches.
     */
    public static String getProcessName(Context context) {
        if (context == null) {
            return null;
        }
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningAppProcessInfo processInfo : manager.getRunningAppProcesses()) {
            if (processInfo.pid == android.os.Process.myPid()) {
                return processInfo.processName;
            }
        }
        return null;
    }

    private void TieSHiLieBiaoDetail(String tips_id, String token) {
        // Argument order differs here: this request takes the id and then the token, while both
        // collect requests take the token and then the id.
        VolleyRequest.TieSHiLieBiaoDetail("TieSHiLieBiaoDetail", tips_id, token, new RefreshResponseListener() {

            @Override
            public void onResponse(Object response) {
                super.onResponse(response);
                TieSHiDetail tieSHiDetail = (TieSHiDetail) response;
                // The reply is passed to the handler instead of touching views here, so every view
                // update goes through handleMessage.
                Message message = new Message();
                message.what = MSG_DETAIL;
                message.obj = tieSHiDetail;
                carHandler.sendMessage(message);
            }
        });
    }

    private void SHouCangTieSHi(String token, String tips_id) {
        VolleyRequest.SHouCangTieSHi("TieSHiLieBiaoDetail", token, tips_id, new RefreshResponseListener() {

            @Override
            public void onResponse(Object response) {
                super.onResponse(response);
                TieSHiSHouCangModel ts = (TieSHiSHouCangModel) response;
                Message message = new Message();
                message.what = MSG_COLLECT;
                message.obj = ts;
                carHandler.sendMessage(message);
            }
        });
    }

    private void QuXiaoSHouCangTieSHi(String token, String tips_id) {
        VolleyRequest.QuXiaoSHouCangTieSHi("TieSHiLieBiaoDetail", token, tips_id, new RefreshResponseListener() {

            @Override
            public void onResponse(Object response) {
                super.onResponse(response);
                TieSHiSHouCangModel ts = (TieSHiSHouCangModel) response;
                Message message = new Message();
                message.what = MSG_CANCEL_COLLECT;
                message.obj = ts;
                carHandler.sendMessage(message);
            }
        });
    }

    /**
     * Empty defaults, so each request only overrides onResponse. The start callback does
     * nothing; the error callback shows a short message.
     */
    private abstract class RefreshResponseListener implements ResponseListener {
        @Override
        public void onStarted() {

        }

        @Override
        public void onResponse(Object response) {

        }

        @Override
        public void onErrorResponse(VolleyError error) {
            Toast.makeText(TieSHiDetailActivity.this, "网络请求失败", Toast.LENGTH_SHORT).show();
        }
    }

    private class NewCarHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            // Messages with any other what value are ignored.
            switch (msg.what) {
                case MSG_DETAIL:
                    try {
                        TieSHiDetail tieSHiDetail = (TieSHiDetail) msg.obj;
                        // A code of 0 shows the server message and finishes the activity, but
                        // execution continues, so the views below are still filled if data is
                        // present. Any exception, such as from a null data object, is caught and
                        // printed.
                        if (tieSHiDetail.getCode() == 0) {
                            ToastUtil.getToast(TieSHiDetailActivity.this, tieSHiDetail.getMsg());
                            finish();
                        }

                        titleView.setText(tieSHiDetail.getData().getName());
                        // Stores the server's collected flag, so the next tap on the button picks
                        // the matching request.
                        is_collection = tieSHiDetail.getData().getIs_collection();
                        timeView.setText(tieSHiDetail.getData().getCreate_time() + "");
                        readCountView.setText(tieSHiDetail.getData().getReading_volume() + "");
                        // The content is first rewritten by getNewContent so that images fit the
                        // screen width, then loaded as UTF-8 HTML.
                        contentWebView.loadDataWithBaseURL(null, getNewContent(tieSHiDetail.getData().getContent()), "text/html", "utf-8", null);
                        if (is_collection == 0) {
                            collectView.setImageDrawable(getResources().getDrawable(R.drawable.scn));
                        } else {
                            collectView.setImageDrawable(getResources().getDrawable(R.drawable.scy));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case MSG_COLLECT:
                    try {
                        TieSHiSHouCangModel tieSHiSHouCangModel = (TieSHiSHouCangModel) msg.obj;
                        Toast.makeText(TieSHiDetailActivity.this, tieSHiSHouCangModel.getMsg(), Toast.LENGTH_LONG).show();
                        // Only code 1 switches to the filled icon and sets the flag; any other
                        // code only shows the server message.
                        if (tieSHiSHouCangModel.getCode() == 1) {
                            collectView.setImageDrawable(getResources().getDrawable(R.drawable.scy));
                            is_collection = 1;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case MSG_CANCEL_COLLECT:
                    try {
                        TieSHiSHouCangModel tieSHiSHouCangModel = (TieSHiSHouCangModel) msg.obj;
                        Toast.makeText(TieSHiDetailActivity.this, tieSHiSHouCangModel.getMsg(), Toast.LENGTH_LONG).show();
                        // Mirrors the collect case: code 1 restores the empty icon and resets the
                        // flag to 0.
                        if (tieSHiSHouCangModel.getCode() == 1) {
                            collectView.setImageDrawable(getResources().getDrawable(R.drawable.scn));
                            is_collection = 0;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
            }
        }
    }

    /**
     * Parses the HTML and sets width="100%" and height="auto" on every img element. For example,
     * <img src="a.png"> comes back as <img src="a.png" width="100%" height="auto"> inside the full
     * html, head and body document that Jsoup builds. If parsing throws, the original text is
     * returned unchanged.
     */
    public static String getNewContent(String htmltext) {
        try {
            Document doc = Jsoup.parse(htmltext);
            Elements elements = doc.getElementsByTag("img");
            // With no img tags the loop does nothing, and the document is still re-serialized in
            // Jsoup's full form.
            for (Element element : elements) {
                element.attr("width", "100%").attr("height", "auto");
            }
            return doc.toString();
        } catch (Exception e) {
            return htmltext;
        }
    }
}
