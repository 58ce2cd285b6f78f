/*
 * Stand-in for the Alipay SDK (com.alipay.sdk.app), which no registry serves. There is no Alipay
 * to pay in, so a payment never succeeds: payV2 answers "6001" (the user left the payment) for an
 * order, or "4000" (the payment failed) when the order string is empty. It never answers "9000".
 */
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {

    public PayTask(Activity activity) {
    }

    public Map<String, String> payV2(String orderInfo, boolean showLoading) {
        Map<String, String> result = new HashMap<>();
        if (orderInfo == null || orderInfo.isEmpty()) {
            result.put("resultStatus", "4000");
            result.put("memo", "order info is empty");
        } else {
            result.put("resultStatus", "6001");
            result.put("memo", "payment left unpaid");
        }
        result.put("result", "");
        return result;
    }
}
