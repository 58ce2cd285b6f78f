/*
 * Lets the user edit the illness duration, a description and a list of local pictures, then on
 * save uploads each picture to OSS and hands the texts, the uploaded URLs joined by commas and the
 * local paths to the static PassData listener before closing. The uploads form a chain: ossUpload
 * posts MSG_UPLOADED or MSG_FAILED to carHandler, whose handler starts the next upload or calls
 * passBack. jishu indexes bendiimageurl, fanhuiurllist collects the URLs in the same order, and
 * shangchuanzhong keeps a second save from starting while a chain runs. When no listener has been
 * set through setDataLis the results are not handed on, but the screen still closes.
 */
package com.jy.patient.android.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.model.ObjectMetadata;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.jy.patient.android.R;
import com.jy.patient.android.adapter.GridAdapter3;
import com.jy.patient.android.http.Constant;
import com.jy.patient.android.utils.AntiShake;
import com.jy.patient.android.utils.BitmapUtil;
import com.jy.patient.android.utils.StatusBarUtils;
import com.jy.patient.android.utils.StringUtils;
import com.jy.patient.android.view.MyGridView2;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.io.File;
import java.util.ArrayList;

/**
 * 病情描述：患病时长、病情和图片，保存时上传图片后交回 QueRenWenZhengDingDanActivity
 */
public class MoreMiaoSuActivity extends AppCompatActivity {

    /**
     * Request code for the picture picker; the two message codes mark one finished or one failed
     * upload.
     */
    private static final int REQUEST_PICK = 0;
    private static final int MSG_UPLOADED = 1;
    private static final int MSG_FAILED = 2;

    /**
     * Static, so a caller can set it before starting this activity; nothing here clears it.
     */
    private static PassData passData;

    public interface PassData {
        void data(String patient_duration, String patient_condition, String patient_img, ArrayList<String> bendiimageurl);
    }

    public static void setDataLis(PassData passData1) {
        passData = passData1;
    }

    private ImageView fanhui;
    private EditText shichang;
    private EditText miaosu;
    private MyGridView2 gridview;
    private TextView baocun;
    private GridAdapter3 gridAdapter3;
    /**
     * Local paths in upload order; fanhuiurllist gets one URL per finished upload in that same
     * order.
     */
    private ArrayList<String> bendiimageurl = new ArrayList<>();
    private ArrayList<String> fanhuiurllist = new ArrayList<>();
    private OSS oss;
    /**
     * Index into bendiimageurl of the picture being uploaded.
     */
    private int jishu;
    private NewCarHandler carHandler;
    /**
     * True from the first upload until a failure; it is not reset on success because passBack then
     * finishes the activity.
     */
    private boolean shangchuanzhong;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_more_miao_su);
        StatusBarUtils.setStatusBarColor(this, getResources().getColor(R.color.white));
        StatusBarUtils.SetStatusBarLightMode(this, true);
        StatusBarUtils.setStatusBarView(this);
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
        carHandler = new NewCarHandler();

        fanhui = (ImageView) findViewById(R.id.fanhui);
        shichang = (EditText) findViewById(R.id.shichang);
        miaosu = (EditText) findViewById(R.id.miaosu);
        gridview = (MyGridView2) findViewById(R.id.jiazuGridView);
        baocun = (TextView) findViewById(R.id.baocun);

        // 已填写的内容带回来继续编辑
        shichang.setText(getIntent().getStringExtra("patient_duration"));
        miaosu.setText(getIntent().getStringExtra("patient_condition"));
        // The extra is missing when nothing was chosen before, so it is only copied when present.
        if (getIntent().getStringArrayListExtra("bendiimageurl") != null) {
            bendiimageurl.addAll(getIntent().getStringArrayListExtra("bendiimageurl"));
        }

        gridAdapter3 = new GridAdapter3(this, bendiimageurl);
        gridAdapter3.setOnThListener(new GridAdapter3.OnThListener2() {
            @Override
            public void onThClick2(View v) {
                Intent intent = new Intent(MoreMiaoSuActivity.this, SelectPictureActivity.class);
                Bundle bundle = new Bundle();
                // The picker is given the current selection.
                bundle.putStringArrayList("allSelectedPicture", bendiimageurl);
                bundle.putString("wangluoimgnum", "0");
                intent.putExtras(bundle);
                startActivityForResult(intent, REQUEST_PICK);
            }
        });
        gridAdapter3.setOnItemDelleteListenter(new GridAdapter3.OnItemDelleteListenter() {
            @Override
            public void deleteItem(int position) {
                bendiimageurl.remove(position);
                gridAdapter3.notifyDataSetChanged();
            }
        });
        gridview.setAdapter(gridAdapter3);

        fanhui.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        baocun.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (AntiShake.check(v.getId())) {
                    return;
                }
                // The description is required; the duration may be left empty.
                if (TextUtils.isEmpty(miaosu.getText().toString().trim())) {
                    Toast.makeText(MoreMiaoSuActivity.this, getResources().getString(R.string.ms), Toast.LENGTH_LONG).show();
                    return;
                }
                if (shangchuanzhong) {
                    return;
                }
                // 图片逐张上传，全部上传后再交回
                fanhuiurllist.clear();
                jishu = 0;
                if (bendiimageurl.size() == 0) {
                    // With no pictures there is nothing to upload, so the texts go back at once
                    // with an empty URL list.
                    passBack();
                } else {
                    shangchuanzhong = true;
                    // A client is made for each save through TouXiangActivity.initOSS and kept in
                    // oss for the rest of the chain.
                    oss = TouXiangActivity.initOSS(MoreMiaoSuActivity.this);
                    ossUpload(bendiimageurl.get(jishu));
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_PICK && resultCode == RESULT_OK) {
            // Paths already in the list are skipped, so picking again keeps each once: with [a, b]
            // and a result of [b, c] the list becomes [a, b, c].
            ArrayList<String> selectedPicture = (ArrayList<String>) data.getSerializableExtra("intent_selected_picture");
            for (String temp : selectedPicture) {
                if (!bendiimageurl.contains(temp)) {
                    bendiimageurl.add(temp);
                }
            }
            gridAdapter3.notifyDataSetChanged();
        }
    }

    private void passBack() {
        if (passData != null) {
            passData.data(shichang.getText().toString(), miaosu.getText().toString(),
                    StringUtils.listToString(fanhuiurllist, ","), bendiimageurl);
        }
        finish();
    }

    private void ossUpload(String uploadFilePath) {
        // The path of the compressed image replaces the original for both the upload and the key's
        // extension.
        uploadFilePath = BitmapUtil.compressImage(uploadFilePath);
        ObjectMetadata metadata = new ObjectMetadata();
        metadata.setContentType("image/jpeg");

        File file = new File(uploadFilePath);
        String name = "";
        // The extension keeps its dot; when the path is not a file name stays "" and the key has
        // no extension.
        if (file.isFile()) {
            name = file.getName().substring(file.getName().lastIndexOf("."));
        }
        // Six random characters, the current time in milliseconds and the extension, for example
        // "<six chars><millis>.jpg".
        final String objectKey = StringUtils.getStringRandom(6) + System.currentTimeMillis() + name;

        PutObjectRequest put = new PutObjectRequest("jianyuan-test", objectKey, uploadFilePath);
        put.setMetadata(metadata);
        // Both callbacks only post a message, leaving the list and the views to the main thread.
        oss.asyncPutObject(put, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
            @Override
            public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                Message msg = new Message();
                msg.what = MSG_UPLOADED;
                // The public address of the object is Constant.aliyunurl followed by its key.
                msg.obj = Constant.aliyunurl + objectKey;
                carHandler.sendMessage(msg);
            }

            @Override
            public void onFailure(PutObjectRequest request, ClientException clientException, ServiceException serviceException) {
                // 上传失败时停在本页，可再次保存
                if (clientException != null) {
                    clientException.printStackTrace();
                }
                if (serviceException != null) {
                    serviceException.printStackTrace();
                }
                carHandler.sendEmptyMessage(MSG_FAILED);
            }
        });
    }

    /**
     * 上传回调在子线程，回到主线程记下地址并上传下一张
     */
    private class NewCarHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            // With two pictures, the first success moves jishu to 1 and starts the second; the
            // second moves it to 2, which equals the size, so passBack runs.
            if (msg.what == MSG_UPLOADED) {
                fanhuiurllist.add((String) msg.obj);
                jishu = jishu + 1;
                if (jishu < bendiimageurl.size()) {
                    ossUpload(bendiimageurl.get(jishu));
                } else {
                    passBack();
                }
            } else if (msg.what == MSG_FAILED) {
                // Clearing the flag lets the save button start a new chain; the URLs collected so
                // far are thrown away by the clear at the next save.
                shangchuanzhong = false;
                Toast.makeText(MoreMiaoSuActivity.this, "图片上传失败，请重试", Toast.LENGTH_LONG).show();
            }
        }
    }
}
