/*
 * Shows the products of one order as a list to evaluate. Each row takes a star rating, a text and
 * pictures from SelectPictureActivity, and these are kept per row position in two maps and in the
 * row models. On submit, MyTask copies the texts and ratings into the models and queues every
 * row's image paths in row order. The images are then uploaded to OSS one at a time, each success
 * starting the next. After the last one, the returned URLs are split back per row by picture count
 * and sent with the order id as a JSON array through VolleyRequest.PinJia. The reply reaches
 * NewCarHandler, which shows the server message and closes the page when its code is 1.
 */
package com.jy.patient.android.activity;

import android.Manifest.permission;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.sdk.android.oss.ClientConfiguration;
import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.callback.OSSProgressCallback;
import com.alibaba.sdk.android.oss.common.auth.OSSPlainTextAKSKCredentialProvider;
import com.alibaba.sdk.android.oss.model.ObjectMetadata;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.android.volley.error.VolleyError;
import com.jy.patient.android.R;
import com.jy.patient.android.adapter.GridAdapter;
import com.jy.patient.android.http.Constant;
import com.jy.patient.android.http.ResponseListener;
import com.jy.patient.android.http.VolleyRequest;
import com.jy.patient.android.model.Data;
import com.jy.patient.android.model.ObjKeyModel;
import com.jy.patient.android.model.PJModel;
import com.jy.patient.android.model.PinJiaItem;
import com.jy.patient.android.model.PingJiaSpModel;
import com.jy.patient.android.recycleView.BaseRecyclerAdapter;
import com.jy.patient.android.recycleView.BaseRecyclerHolder;
import com.jy.patient.android.utils.AntiShake;
import com.jy.patient.android.utils.BitmapUtil;
import com.jy.patient.android.utils.GlideLoader;
import com.jy.patient.android.utils.SharePreferencesUtils;
import com.jy.patient.android.utils.StatusBarUtils;
import com.jy.patient.android.utils.StringUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SHangPingPinJiaActivity extends BaseActivity {

    private RecyclerView TeshiRecyclerView1;
    private TextView bianji;
    private ImageView fanhui;
    private RatingBar itemRat;
    private ProgressDialog progressDialog;
    /**
     * Created in onCreate on the main thread, so the network replies it receives are handled on
     * the main thread.
     */
    private NewCarHandler carHandler;
    /**
     * Message code for the reply to the evaluation submit.
     */
    private static final int KOBEBRYANTAK = 1;
    /**
     * Message code whose branch stores the key from an ObjKeyModel and then uploads the image at
     * index jishu.
     */
    private static final int KOBEBRYANTAK2 = 2;
    private BaseRecyclerAdapter<PingJiaSpModel> adapter;
    private String orderid;
    /**
     * Rows received through the "splist" extra and shared by the adapter and the submit path. Each
     * row holds its picture list and count, its rating, its text and, after upload, its joined
     * picture URLs.
     */
    private List<PingJiaSpModel> jsonListAll;
    /**
     * Text per row position, filled by the adapter's edit listener and read by MyTask.
     */
    private HashMap<Integer, PinJiaItem> HashMapPj = new HashMap<>();
    /**
     * Rating per row position; a row that was never touched has no entry.
     */
    private HashMap<Integer, Float> HashMapOne = new HashMap<>();
    private String goodsjsonString;
    private String token;
    private OSS oss;
    /**
     * Key of the upload in progress. onSuccess reads it to build the URL, which matches because
     * the next upload begins only after the current one finishes.
     */
    private String objectKey;
    /**
     * Paths handed to the picker as already selected; new picks are added here as compressed
     * copies.
     */
    private ArrayList<String> allPicSelect = new ArrayList<>();
    private ArrayList<String> selectedPicture = new ArrayList<>();
    /**
     * Picture list of the current row. onActivityResult stores it as that row's list.
     */
    private ArrayList<Data> allSelectedPicture2;
    /**
     * Row whose pictures are being edited, or -1 until a row is chosen.
     */
    private int position = -1;
    private static final int REQUEST_PICK = 0;
    /**
     * Only its size is used, sent to the picker as "wangluoimgnum".
     */
    private List<String> jiazuimglist = new ArrayList<>();
    /**
     * Upload queue: every row's image paths flattened in row order, rebuilt on each submit.
     */
    private List<String> bendiimglist = new ArrayList<>();
    private int anInt = 0;
    private int anInt2 = -1;
    private int biaojiposition;
    /**
     * Index in bendiimglist of the image now uploading, and so also the number of uploads already
     * finished.
     */
    private int jishu = 0;
    /**
     * URLs of uploaded images in upload order, consumed front first when they are shared out to
     * the rows.
     */
    private List<String> fanhuiurllist = new ArrayList<>();
    private GridAdapter gridAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pingjia_layout);
        StatusBarUtils.setStatusBarColor(SHangPingPinJiaActivity.this,getResources().getColor(R.color.white));
        StatusBarUtils.SetStatusBarLightMode(SHangPingPinJiaActivity.this,true);
        StatusBarUtils.setStatusBarView(SHangPingPinJiaActivity.this);
        bianji = findViewById(R.id.bianji);
        fanhui = findViewById(R.id.fanhui);
        TeshiRecyclerView1 = findViewById(R.id.pingjiarecyclerView);/*实例化RecyclerView布局*/
        LinearLayoutManager layoutManager1 = new LinearLayoutManager(SHangPingPinJiaActivity.this,
                LinearLayoutManager.VERTICAL, false);
        TeshiRecyclerView1.setLayoutManager(layoutManager1);
        TeshiRecyclerView1.setItemViewCacheSize(10);
        orderid = getIntent().getStringExtra("orderid");
        jsonListAll = (ArrayList<PingJiaSpModel>) getIntent().getSerializableExtra("splist");
        // Token sent with the evaluation.
        token = SharePreferencesUtils.getString(SHangPingPinJiaActivity.this, "token");
        carHandler = new NewCarHandler();

        fanhui.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        bianji.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When AntiShake.check reports the tap as a repeat, the submit is skipped.
                if (AntiShake.check(v.getId())) {
                    return;
                }

                // Created here, then dismissed by RefreshResponseListener or by the handler when
                // the server answers; both of them check for null first.
                progressDialog = new ProgressDialog(SHangPingPinJiaActivity.this);
                // Gathers the row data in the background; onPostExecute then starts the uploads.
                new MyTask().execute();


            }
        });

        adapter = new BaseRecyclerAdapter<PingJiaSpModel>(SHangPingPinJiaActivity.this,
                jsonListAll,
                R.layout.activity_shangping_pinjia, "pj") {
            @Override
            public void convert(final BaseRecyclerHolder holder, final PingJiaSpModel item, final int position, boolean isScrolling) {
                holder.setText(R.id.title, item.getTitle());
                holder.setText(R.id.jiage, item.getJiage());
                holder.setText(R.id.guige, item.getGuige());

                GlideLoader.load(SHangPingPinJiaActivity.this, item.getTu(), (ImageView) holder.getView(R.id.tu));

                // The field is overwritten for each bound row, but each listener keeps its own row
                // position. A rating is therefore stored under that position, for example 4.0 for
                // the third row becomes HashMapOne.put(2, 4.0f).
                itemRat = (RatingBar) holder.getView(R.id.fuwu);
                itemRat.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
                    @Override
                    public void onRatingChanged(RatingBar ratingBar, float v, boolean b) {
                        HashMapOne.put(position, v);
                    }
                });
            }
        };
        adapter.setHasStableIds(true);
        adapter.setPinJiaClickListener(new BaseRecyclerAdapter.GetPinJiaEditListener() {
            @Override
            public void onPinJiabtnClick(String s, int position) {
                // A new item replaces any earlier text for this position, so only the latest text
                // is kept.
                PinJiaItem item = new PinJiaItem();
                item.setPosition(String.valueOf(position));
                item.setPinjia(s);
                HashMapPj.put(position, item);
            }
        });

        adapter.setThListener4(new BaseRecyclerAdapter.OnThListener4() {
            @Override
            public void onThClick4(int position1) {
                // Picking for a different product starts a fresh picture list, while the same
                // product keeps adding to its own. allSelectedPicture2 is created only here and on
                // a delete, so onActivityResult expects a picture tap to have come first.
                if (SHangPingPinJiaActivity.this.position != position1) {
                    allSelectedPicture2 = new ArrayList<>();
                    allPicSelect.clear();
                }
                position = position1;

                hasPermission();

            }
        });

        adapter.setThListener5(new BaseRecyclerAdapter.OnThListener5() {
            @Override
            public void onThClick5(int thPosition, int parentPosition) {
                // The parent row becomes the current product, so a following picture pick targets
                // it, starting from a fresh list as a tap on its add button would.
                if (position != parentPosition) {
                    allSelectedPicture2 = new ArrayList<>();
                }
                position = parentPosition;
                // The count must follow the list size, because the upload step splits the returned
                // URLs by this count.
                jsonListAll.get(position).getList().remove(thPosition);
                jsonListAll.get(position).setXiangpiannum(jsonListAll.get(position).getList().size());
                adapter.notifyDataSetChanged();

            }
        });


        // initOSS must run before any submit, since ossUpload uses the client it creates.
        TeshiRecyclerView1.setAdapter(adapter);
        initOSS();
    }

    /**
     * Asks for camera and storage permissions. When they are granted and an SD card is present, it
     * opens the picker; otherwise it shows a toast.
     */
    public void hasPermission() {
        requestPermissions(this, new String[]{permission.CAMERA,
                        permission.READ_EXTERNAL_STORAGE,
                        permission.WRITE_EXTERNAL_STORAGE},
                new RequestPermissionCallBack() {
                    @Override
                    public void granted() {
                        //有权限之后的操作
                        //判断是否有SD卡
                        if (TouXiangActivity.hasSdcard()) {


                            selectClick();


                        } else {
                            Toast.makeText(SHangPingPinJiaActivity.this, "设备没有SD卡！", Toast.LENGTH_SHORT).show();
                            Log.e("asd", "设备没有SD卡");
                        }
                    }

                    @Override
                    public void denied() {
                        Toast.makeText(SHangPingPinJiaActivity.this, "部分权限获取失败，正常功能受到影响", Toast.LENGTH_LONG).show();
                    }
                });
    }

    /**
     * Rebuilds allPicSelect from the current row's images so the picker shows them as selected. If
     * the row has no list yet, the exception is caught and the picker opens with nothing
     * preselected.
     */
    private void selectClick() {

        allPicSelect.clear();
        try {
            for (int j = 0; j < jsonListAll.get(position).getList().size(); j++) {
                allPicSelect.add((jsonListAll.get(position).getList()).get(j).getImage());

            }

        } catch (Exception e) {

        }

        //选择图片
        Intent intent = new Intent();
        intent.setClass(SHangPingPinJiaActivity.this, SelectPictureActivity.class);
        Bundle bundle = new Bundle();
        bundle.putStringArrayList("allSelectedPicture", allPicSelect);
        bundle.putString("wangluoimgnum", String.valueOf(jiazuimglist.size()));
        Log.d("shujudd", String.valueOf(jiazuimglist.size()));
        intent.putExtras(bundle);
        // The result comes back to onActivityResult, which checks only resultCode.
        startActivityForResult(intent, REQUEST_PICK);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A return other than RESULT_OK leaves the row as it was.
        if (resultCode == RESULT_OK) {
            //获取从相册选择的图片并显示


            selectedPicture = (ArrayList<String>) data.getSerializableExtra("intent_selected_picture");

            // Any returned path not yet in allPicSelect is compressed, and the compressed path is
            // what gets added.
            for (String temp : selectedPicture) {
                if (allPicSelect.contains(temp) == false) {
                    String s = BitmapUtil.compressImage(temp);
                    allPicSelect.add(s);
                }
            }

            // Appends the returned paths not already in the row's list, matched by image string,
            // as deletable local entries. For example, if the row holds [a, b] and the picker
            // returns [a, b, c], only c is added, giving three items.
            for (int i = 0; i < selectedPicture.size(); i++) {
                String good = selectedPicture.get(i);
                boolean chosen = false;
                for (Data old : allSelectedPicture2) {
                    chosen = chosen || good.equals(old.getImage());
                }
                if (chosen == false) {
                    Data data1 = new Data();
                    data1.setShanchu("yes");
                    data1.setImage(good);
                    data1.setWangluoorbendi("bendi");
                    allSelectedPicture2.add(data1);
                }
            }

            // The row's list is replaced and its count set to the new size, which keeps the two in
            // step for the URL split.
            jsonListAll.get(position).setList(allSelectedPicture2);
            jsonListAll.get(position).setXiangpiannum(allSelectedPicture2.size());
            adapter.notifyDataSetChanged();
            Log.d("shujuk", String.valueOf(allSelectedPicture2.size()));
        }
    }

    /**
     * Posts the token, order id and goods JSON. super.onResponse dismisses the dialog, and the
     * reply is then handed to the handler as KOBEBRYANTAK.
     */
    private void PinJia(String token, String order_id, String goodsjsonString) {

        VolleyRequest.PinJia("TieSHiLieBiao", token, order_id, goodsjsonString, new RefreshResponseListener() {

            @Override
            public void onResponse(Object s) {

                super.onResponse(s);
                PJModel hulumessagemode = (PJModel) s;
                Message message = new Message();
                message.what = KOBEBRYANTAK;
                message.obj = hulumessagemode;
                carHandler.sendMessage(message);


            }
        });
    }

    /**
     * Base listener that dismisses the progress dialog on either a response or an error.
     * Subclasses call super to keep that.
     */
    private abstract class RefreshResponseListener implements ResponseListener {


        @Override
        public void onStarted() {
        }

        @Override
        public void onResponse(Object response) {
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }

        }

        @Override
        public void onErrorResponse(VolleyError error) {
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        }
    }

    private OSS initOSS() {

        String endpoint = System.getProperty("patient.oss_endpoint", "oss-cn-shenzhen.aliyuncs.com");/*阿里服务器地址, set by the setting patient.oss_endpoint*/
        String accessKeyId = "YOUR_ACCESS_KEY_ID";
        String accessKeySecret = "YOUR_ACCESS_KEY_SECRET";

        OSSPlainTextAKSKCredentialProvider credentialProvider = new OSSPlainTextAKSKCredentialProvider(accessKeyId, accessKeySecret);

        ClientConfiguration conf = new ClientConfiguration();
        // Both timeouts are 15 × 1000 = 15000 ms; requests are limited to 8 at once and retried at
        // most twice.
        conf.setConnectionTimeout(15 * 1000); // 连接超时
        conf.setSocketTimeout(15 * 1000); // socket超时
        conf.setMaxConcurrentRequest(8); // 最大并发请求数
        conf.setMaxErrorRetry(2); // 失败后最大重试次数
        oss = new OSSClient(getApplicationContext(), endpoint, credentialProvider, conf);
        return oss;
    }

    /**
     * Uploads one file as JPEG under a new key. On success it records the URL and uploads the next
     * queued image, so the images go up one after another rather than in parallel.
     */
    public void ossUpload(String uploadFilePath) {

        /*上传一个文件*/
        PutObjectRequest put;
        // 构造上传请求
        ObjectMetadata metadata = new ObjectMetadata();
        metadata.setContentType("image/jpeg");

        File file = new File(uploadFilePath);
        String name = "";
        // For a path that is not an existing file, name stays empty and the key has no extension.
        if (file.isFile()) {
            name = file.getName().substring(file.getName().lastIndexOf("."));
        }

        // Six random characters, then the current millisecond count, then the file's extension. A
        // file named "p_01.jpg" with random part "Ab3x9Q" gives "Ab3x9Q", then the millis, then
        // ".jpg".
        objectKey = StringUtils.getStringRandom(6) + System.currentTimeMillis() + name;

        put = new PutObjectRequest("jianyuan-test", objectKey, uploadFilePath);
        put.setMetadata(metadata);
        // 异步上传时可以设置进度回调
        put.setProgressCallback(new OSSProgressCallback<PutObjectRequest>() {
            @Override
            public void onProgress(PutObjectRequest request, long currentSize, long totalSize) {
                Log.d("PutObject", "currentSize: " + currentSize + " totalSize: " + totalSize);
            }
        });
        oss.asyncPutObject(put, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
            @Override
            public void onSuccess(PutObjectRequest request, PutObjectResult result) {


                fanhuiurllist.add(Constant.aliyunurl + objectKey);
                jishu = jishu + 1;
                Log.d("sjusv", jishu + "jishu");
                // While images remain, the next one at index jishu is uploaded; after the last
                // one, the URLs are shared out.
                if (jishu < bendiimglist.size()) {
                    ossUpload(bendiimglist.get(jishu));
                } else {
                    // 按每个商品的图片数依次分配上传后的地址
                    for (int j = 0; j < jsonListAll.size(); j++) {
                        if (jsonListAll.get(j).getList() != null) {
                            // Takes the row's share from the front of the list, before removing
                            // it. For rows holding 2 and 1 pictures and URLs [u1, u2, u3], the
                            // first row gets "u1,u2" and the list drops to [u3], which goes to the
                            // second row. This depends on bendiimglist having been built in the
                            // same row order, with each count equal to its list size.
                            String listToString = StringUtils.listToString(fanhuiurllist.subList(0, jsonListAll.get(j).getXiangpiannum()), ",");

                            for (int z = 0; z < jsonListAll.get(j).getXiangpiannum(); z++) {
                                fanhuiurllist.remove(0);
                            }

                            jsonListAll.get(j).setYunurl(listToString);

                        }
                    }
                    // Sends the evaluation only after every image has uploaded.
                    setEvaluateInformation();

                }


            }

            // A failure ends the chain, so no evaluation is sent. Submitting again starts from the
            // first image, because onPostExecute resets jishu and the URL list.
            @Override
            public void onFailure(PutObjectRequest request, ClientException clientException, ServiceException serviceException) {
                // 请求异常
                if (clientException != null) {
                    // 本地异常如网络异常等
                    clientException.printStackTrace();
                }
                if (serviceException != null) {
                    // 服务异常
                    Log.e("ErrorCode", serviceException.getErrorCode());
                    Log.e("RequestId", serviceException.getRequestId());
                    Log.e("HostId", serviceException.getHostId());
                    Log.e("RawMessage", serviceException.getRawMessage());
                }
                // The toast is posted with runOnUiThread so it shows on the main thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(SHangPingPinJiaActivity.this, "图片上传失败，请重试", Toast.LENGTH_LONG).show();
                    }
                });
            }
        });

    }

    /**
     * Builds one JSON object per row, in row order, with the joined picture URLs, score, text and
     * order_goods_id, then posts the array.
     */
    private void setEvaluateInformation() {
        JSONArray jsonArray = new JSONArray();
        for (int i = 0; i < jsonListAll.size(); i++) {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("picture", jsonListAll.get(i).getYunurl());
                jsonObject.put("score", jsonListAll.get(i).getXinji());
                jsonObject.put("content", jsonListAll.get(i).getPinlun());
                jsonObject.put("order_goods_id", jsonListAll.get(i).getOrder_goods_id());
                // put(i, …) places each row at index i, so array order matches row order.
                jsonArray.put(i, jsonObject);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        goodsjsonString = jsonArray.toString();
        Log.d("sjusv", goodsjsonString);
        PinJia(token, orderid, goodsjsonString);
    }

    /**
     * Runs on the main thread, where it shows server messages and continues uploads requested by
     * message.
     */
    private class NewCarHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {

            switch (msg.what) {

                case KOBEBRYANTAK:
                    try {

                        PJModel module = (PJModel) msg.obj;
                        Toast.makeText(SHangPingPinJiaActivity.this, module.getMsg(), Toast.LENGTH_LONG).show();
                        // Only code 1 closes the page; any other code shows the message and leaves
                        // the page open so the user can submit again.
                        if (module.getCode() == 1) {
                            progressDialog.dismiss();
                            finish();

                        }

                    } catch (Exception e) {
                        e.printStackTrace();

                    }
                    break;

                case KOBEBRYANTAK2:
                    try {

                        ObjKeyModel module = (ObjKeyModel) msg.obj;
                        objectKey = module.getData();
                        ossUpload(bendiimglist.get(jishu));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;


            }
        }
    }

    private class MyTask extends AsyncTask<String, Integer, String> {

        @Override
        protected void onCancelled() {
            //取消异步任务
        }

        /**
         * Rebuilds the upload queue and copies the stored texts and ratings into the row models.
         * Rows with a null picture list add nothing to the queue.
         */
        @Override
        protected String doInBackground(String... params) {

            // Cleared first so a repeated submit does not queue the same images twice.
            bendiimglist.clear();
            for (int ggg = 0; ggg < jsonListAll.size(); ggg++) {
                if (jsonListAll.get(ggg).getList() != null) {
                    for (int z = 0; z < jsonListAll.get(ggg).getList().size(); z++) {
                        bendiimglist.add(jsonListAll.get(ggg).getList().get(z).getImage());
                    }


                }

                if (HashMapPj.get(ggg) != null) {
                    // An empty text is not copied, so the row keeps the text it already had.
                    if (!"".equals(HashMapPj.get(ggg).getPinjia())) {
                        jsonListAll.get(ggg).setPinlun(HashMapPj.get(ggg).getPinjia());
                    }

                }

                if (HashMapOne.get(ggg) != null) {
                    // The rating is stored as text, so 4.5f becomes "4.5".
                    jsonListAll.get(ggg).setXinji(String.valueOf(HashMapOne.get(ggg)));
                }
            }

            // onPostExecute does not use the result.
            return null;
        }


        @Override
        protected void onPreExecute() {
        }

        @Override
        protected void onPostExecute(String result) {

            try {
                // Each submit uploads from the first image again. With no images collected, get(0)
                // throws, and the catch sends the evaluation straight away without uploading anything.
                jishu = 0;
                fanhuiurllist.clear();
                ossUpload(bendiimglist.get(jishu));
            } catch (Exception e) {

                setEvaluateInformation();

            }

        }

        @Override
        protected void onProgressUpdate(Integer... values) {

        }
    }


}
