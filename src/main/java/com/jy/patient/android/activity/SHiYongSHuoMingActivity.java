/*
 * Fetches a text from the server with VolleyRequest.SHuoMing and shows it as HTML in a WebView.
 * The response is passed as a message to a Handler created on the main thread, which sets every
 * img tag to the page width before loading the markup. On Android 9 and later, a process other
 * than the app's main one first gets its own WebView data-directory suffix.
 */
package com.jy.patient.android.activity;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.error.VolleyError;
import com.jy.patient.android.R;
import com.jy.patient.android.http.ResponseListener;
import com.jy.patient.android.http.VolleyRequest;
import com.jy.patient.android.model.SHuoMingModel;
import com.jy.patient.android.utils.StatusBarUtils;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

public class SHiYongSHuoMingActivity extends AppCompatActivity {

    private WebView content;
    private ImageView fanhui1;
    private NewCarHandler carHandler;
    private static final int KOBEBRYANTAK = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Android 9.0上使用多进程使用WebView需要给每个进程配置不同的目录。
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            // The suffix has to be set before any WebView is created in the process, which is why
            // this runs before setContentView inflates the layout.
            String processName = getProcessName(SHiYongSHuoMingActivity.this);
            // The main process is named after the package and keeps the default directory; a null
            // name, meaning no match was found, skips the step.
            if (processName != null && !getPackageName().equals(processName)) {
                WebView.setDataDirectorySuffix(processName);
            }
        }
        setContentView(R.layout.activity_shuoming);
        StatusBarUtils.setStatusBarColor(SHiYongSHuoMingActivity.this, getResources().getColor(R.color.white));
        StatusBarUtils.SetStatusBarLightMode(SHiYongSHuoMingActivity.this, true);
        StatusBarUtils.setStatusBarView(SHiYongSHuoMingActivity.this);
        carHandler = new NewCarHandler();
        content = findViewById(R.id.content);
        WebSettings settings = content.getSettings();
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        settings.setJavaScriptEnabled(true);
        settings.setBuiltInZoomControls(false);
        settings.setSupportZoom(true);//是否可以缩放
        fanhui1 = findViewById(R.id.fanhui);
        fanhui1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        SHuoMing();

    }
    /**
     * Scans the running app processes for the one whose pid matches this process. It returns null
     * for a null context or when nothing matches.
     */
    public static String getProcessName(Context context) {
        if (context == null) return null;
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningAppProcessInfo process : manager.getRunningAppProcesses()) {
            if (process.pid == android.os.Process.myPid()) {
                return process.processName;
            }
        }
        return null;
    }
    /**
     * Sets width="100%" and height="auto" on every img so images fit the page width, for example
     * <img src="a.png" width="800"> becomes <img src="a.png" width="100%" height="auto">. Jsoup
     * returns a full html document; if parsing throws, the input is returned unchanged.
     */
    public static String getNewContent(String htmltext) {
        try {
            Document doc = Jsoup.parse(htmltext);
            Elements elements = doc.getElementsByTag("img");
            for (Element element : elements) {
                element.attr("width", "100%").attr("height", "auto");
            }
            return doc.toString();
        } catch (Exception e) {
            return htmltext;
        }
    }

    private void SHuoMing() {
        VolleyRequest.SHuoMing("RegisterActivity",new RefreshResponseListener() {
            @Override
            public void onResponse(Object s) {
                super.onResponse(s);
                SHuoMingModel hulumessagemode = (SHuoMingModel) s;
                Message message = new Message();
                message.what = KOBEBRYANTAK;
                message.obj = hulumessagemode;
                carHandler.sendMessage(message);

            }
        });
    }

    /**
     * Both callbacks are empty, so an error response leaves the WebView blank.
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

        }
    }

    private class NewCarHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {

            switch (msg.what) {

                case KOBEBRYANTAK:
                    try {

                        SHuoMingModel module = (SHuoMingModel) msg.obj;

                        // With a null base URL, relative links in the content resolve against no
                        // site. Any exception, such as a model with no data, is caught and logged,
                        // and the view stays empty.
                        content.loadDataWithBaseURL(null, getNewContent(module.getData().getContent()), "text/html", "utf-8", null);

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;


            }
        }
    }

}
