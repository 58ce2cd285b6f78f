package com.jy.patient.android.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.alibaba.sdk.android.oss.ClientConfiguration;
import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.common.auth.OSSPlainTextAKSKCredentialProvider;
import com.alibaba.sdk.android.oss.model.ObjectMetadata;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.android.volley.error.VolleyError;
import com.jy.patient.android.R;
import com.jy.patient.android.http.Constant;
import com.jy.patient.android.http.ResponseListener;
import com.jy.patient.android.http.VolleyRequest;
import com.jy.patient.android.model.ObjKeyModel;
import com.jy.patient.android.model.TouXiangModel;
import com.jy.patient.android.utils.AntiShake;
import com.jy.patient.android.utils.GlideLoader;
import com.jy.patient.android.utils.SharePreferencesUtils;
import com.jy.patient.android.utils.StatusBarUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 头像昵称: picks a picture for the avatar and edits the nickname. A new picture is uploaded to OSS
 * under a key from the server (HuoQuObjKey); both are then saved with GengGaiTouXiang and stored
 * the way the login stores them.
 */
public class TouXiangActivity extends AppCompatActivity {

    private static final int PICK_PICTURE = 1;
    private static final int KOBEBRYANTAK = 1;
    private static final int KOBEBRYANTAK2 = 2;
    private static final int KOBEBRYANTAK3 = 3;
    private static final int KOBEBRYANTAK4 = 4;

    private ImageView touxiang;
    private EditText name;
    private String token;
    private OSS oss;
    private String objectKey;
    /** The picked picture, copied to the cache; null while the avatar stays as it is. */
    private String bendiPath;
    private String head;
    private NewCarHandler carHandler;

    /**
     * 判断是否有SD卡
     */
    public static boolean hasSdcard() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tou_xiang);
        StatusBarUtils.setStatusBarColor(this, getResources().getColor(R.color.white));
        StatusBarUtils.SetStatusBarLightMode(this, true);
        StatusBarUtils.setStatusBarView(this);
        carHandler = new NewCarHandler();
        token = SharePreferencesUtils.getString(this, "token");
        head = SharePreferencesUtils.getString(this, "touxiang");
        touxiang = findViewById(R.id.touxiang);
        name = findViewById(R.id.name);
        name.setText(SharePreferencesUtils.getString(this, "name"));
        if (!TextUtils.isEmpty(head)) {
            GlideLoader.load(this, head, touxiang);
        }
        oss = initOSS(this);
        findViewById(R.id.fanhui).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        touxiang.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (hasSdcard()) {
                    startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), PICK_PICTURE);
                } else {
                    Toast.makeText(TouXiangActivity.this, "设备没有SD卡！", Toast.LENGTH_SHORT).show();
                }
            }
        });
        findViewById(R.id.baocun).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (AntiShake.check(v.getId())) {
                    return;
                }
                if (bendiPath != null) {
                    HuoQuObjKey();
                } else {
                    GengGaiTouXiang(head);
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != PICK_PICTURE || resultCode != RESULT_OK || data == null || data.getData() == null) {
            return;
        }
        File file = new File(getCacheDir(), "touxiang.jpg");
        try (InputStream in = getContentResolver().openInputStream(data.getData());
             OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            int count;
            while ((count = in.read(buffer)) != -1) {
                out.write(buffer, 0, count);
            }
            bendiPath = file.getPath();
            GlideLoader.load(this, bendiPath, touxiang);
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(this, "图片读取失败", Toast.LENGTH_SHORT).show();
        }
    }

    /** The OSS client that picture uploads go through (this screen's and the condition form's). */
    static OSS initOSS(Context context) {
        // The endpoint is set by the setting patient.oss_endpoint.
        String endpoint = System.getProperty("patient.oss_endpoint", "oss-cn-shenzhen.aliyuncs.com");
        String accessKeyId = "YOUR_ACCESS_KEY_ID";
        String accessKeySecret = "YOUR_ACCESS_KEY_SECRET";
        ClientConfiguration conf = new ClientConfiguration();
        conf.setConnectionTimeout(15 * 1000);
        conf.setSocketTimeout(15 * 1000);
        conf.setMaxConcurrentRequest(8);
        conf.setMaxErrorRetry(2);
        return new OSSClient(context.getApplicationContext(), endpoint, new OSSPlainTextAKSKCredentialProvider(accessKeyId, accessKeySecret), conf);
    }

    private void ossUpload(String uploadFilePath) {
        ObjectMetadata metadata = new ObjectMetadata();
        metadata.setContentType("image/jpeg");
        PutObjectRequest put = new PutObjectRequest("jianyuan-test", objectKey, uploadFilePath);
        put.setMetadata(metadata);
        oss.asyncPutObject(put, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
            @Override
            public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                Message message = new Message();
                message.what = KOBEBRYANTAK3;
                message.obj = Constant.aliyunurl + objectKey;
                carHandler.sendMessage(message);
            }

            @Override
            public void onFailure(PutObjectRequest request, ClientException clientException, ServiceException serviceException) {
                carHandler.sendEmptyMessage(KOBEBRYANTAK4);
            }
        });
    }

    private void HuoQuObjKey() {
        VolleyRequest.HuoQuObjKey("HuoQuObjKey", new RefreshResponseListener() {
            @Override
            public void onResponse(Object response) {
                Message message = new Message();
                message.what = KOBEBRYANTAK2;
                message.obj = response;
                carHandler.sendMessage(message);
            }
        });
    }

    private void GengGaiTouXiang(final String url) {
        VolleyRequest.GengGaiTouXiang("GengGaiTouXiang", token, name.getText().toString(), url == null ? "" : url, new RefreshResponseListener() {
            @Override
            public void onResponse(Object response) {
                Message message = new Message();
                message.what = KOBEBRYANTAK;
                message.obj = new Object[]{response, url};
                carHandler.sendMessage(message);
            }
        });
    }

    private class NewCarHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            try {
                switch (msg.what) {
                    case KOBEBRYANTAK:
                        TouXiangModel model = (TouXiangModel) ((Object[]) msg.obj)[0];
                        Toast.makeText(TouXiangActivity.this, model.getMsg(), Toast.LENGTH_SHORT).show();
                        if (model.getCode() == 1) {
                            SharePreferencesUtils.putString(TouXiangActivity.this, "name", name.getText().toString().trim());
                            SharePreferencesUtils.putString(TouXiangActivity.this, "touxiang", (String) ((Object[]) msg.obj)[1]);
                            finish();
                        }
                        break;
                    case KOBEBRYANTAK2:
                        objectKey = ((ObjKeyModel) msg.obj).getData();
                        ossUpload(bendiPath);
                        break;
                    case KOBEBRYANTAK3:
                        GengGaiTouXiang((String) msg.obj);
                        break;
                    case KOBEBRYANTAK4:
                        Toast.makeText(TouXiangActivity.this, "头像上传失败", Toast.LENGTH_SHORT).show();
                        break;
                    default:
                        break;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Start and error callbacks do nothing; each request supplies onResponse.
     */
    private abstract class RefreshResponseListener implements ResponseListener {
        @Override
        public void onStarted() {
        }

        @Override
        public void onErrorResponse(VolleyError error) {
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        carHandler.removeCallbacksAndMessages(null);
    }
}
