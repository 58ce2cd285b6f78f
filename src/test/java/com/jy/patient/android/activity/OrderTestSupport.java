package com.jy.patient.android.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.jy.patient.android.R;
import com.jy.patient.android.TestSupport;
import com.jy.patient.stub.backend.OrderApi;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelbase.BaseResp;

import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

/** The shop orders' tests: the user's earlier steps on the backend, WeChat's part, reading the screens. */
public final class OrderTestSupport {

    private OrderTestSupport() {
    }

    /** A form POST to the backend replacement; the reply must be a success. */
    public static JsonObject post(String path, String... namesAndValues) throws Exception {
        StringBuilder form = new StringBuilder();
        for (int i = 0; i < namesAndValues.length; i += 2) {
            form.append('&').append(namesAndValues[i]).append('=').append(URLEncoder.encode(namesAndValues[i + 1], "UTF-8"));
        }
        HttpURLConnection connection = (HttpURLConnection) new URL(TestSupport.backend().baseUrl() + "patient/" + path).openConnection();
        connection.setDoOutput(true);
        try (OutputStream out = connection.getOutputStream()) {
            out.write(form.substring(1).getBytes(StandardCharsets.UTF_8));
        }
        JsonObject reply = JsonParser.parseString(new String(connection.getInputStream().readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
        assertEquals(reply.toString(), 1, reply.get("code").getAsInt());
        return reply;
    }

    /** Adds a Shenzhen address for the user and returns its id. */
    public static String address(String token, String name) throws Exception {
        post("Address/add", "token", token, "name", name, "phone", "13800001111", "detail", name + "家",
                "province_id", "440000", "city_id", "440300", "region_id", "440305");
        JsonArray list = post("Address/lists", "token", token).getAsJsonObject("data").getAsJsonArray("list");
        return list.get(list.size() - 1).getAsJsonObject().get("address_id").getAsString();
    }

    /** An order bought at once without coins or invoice, paid by WeChat and shipped by the shop; returns its id. */
    public static String paidAndShipped(String token, int goodsId, String skuId) throws Exception {
        String orderId = buyNow(token, address(token, "孙八"), goodsId, skuId, 1);
        String prepayId = post("order/wechatPay", "order_id", orderId).getAsJsonObject("data").get("prepay_id").getAsString();
        OrderApi.wechatPaid(TestSupport.backend().state, prepayId);
        OrderApi.ship(TestSupport.backend().state, Integer.parseInt(orderId));
        return orderId;
    }

    public static String buyNow(String token, String addressId, int goodsId, String skuId, int num) throws Exception {
        return post("Order/buyNow", "token", token, "goods_id", String.valueOf(goodsId), "spec_sku_id", skuId,
                "goods_num", String.valueOf(num), "address_id", addressId, "use_coin", "0", "invoice", "30")
                .getAsJsonObject("data").get("order_id").getAsString();
    }

    /** WeChat installed, with the signature the SDK checks and the screen it names for pay requests. */
    public static void installWeChat() throws Exception {
        PackageInfo weChat = new PackageInfo();
        weChat.packageName = "com.tencent.mm";
        weChat.applicationInfo = new ApplicationInfo();
        weChat.applicationInfo.packageName = weChat.packageName;
        weChat.applicationInfo.metaData = new Bundle();
        weChat.applicationInfo.metaData.putString("com.tencent.mm.BuildInfo.OPEN_SDK_PAY_ENTRY_CLASSNAME", "com.tencent.mm.pay.PayEntryActivity");
        Field signature = Class.forName("com.tencent.mm.opensdk.openapi.WXApiImplComm").getDeclaredField("WX_APP_SIGNATURE");
        signature.setAccessible(true);
        weChat.signatures = new Signature[]{new Signature((String) signature.get(null))};
        shadowOf(ApplicationProvider.getApplicationContext().getPackageManager()).installPackage(weChat);
    }

    /** WeChat's answer as WeChat sends it, through the SDK's channel: the intent it starts. */
    public static Intent weChatAnswers(BaseResp resp) {
        Application app = ApplicationProvider.getApplicationContext();
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = app.getPackageName();
        args.targetClassName = app.getPackageName() + ".wxapi.WXPayEntryActivity";
        args.bundle = new Bundle();
        resp.toBundle(args.bundle);
        args.token = "com.tencent.mm.openapi.token";
        args.content = "weixin://sendresp?appid=YOUR_WECHAT_APP_ID";
        MMessageActV2.send(new ContextWrapper(app) {
            @Override
            public String getPackageName() {
                return "com.tencent.mm";
            }
        }, args);
        // WeChat marks its own answers with the token the SDK looks for
        return shadowOf(app).getNextStartedActivity().putExtra("wx_token_key", args.token);
    }

    /** The order list of GoodsOrderAct's tab of this type ("payment", "delivery", ...). */
    public static RecyclerView orderList(FragmentActivity orders, String type) {
        for (Fragment tab : orders.getSupportFragmentManager().getFragments()) {
            if (tab.getArguments() != null && type.equals(tab.getArguments().getString("column-count"))) {
                return tab.getView().findViewById(R.id.myOrder_xrv);
            }
        }
        throw new AssertionError("no tab " + type);
    }

    /** The list's item at the adapter position, laid out; null if there is none. */
    public static View item(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 720, list.getMeasuredHeight());
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        return holder == null ? null : holder.itemView;
    }

    /** The text of the view with this id under view, null if either is missing. */
    public static String text(View view, int id) {
        View found = view == null ? null : view.findViewById(id);
        return found instanceof TextView ? ((TextView) found).getText().toString() : null;
    }
}
