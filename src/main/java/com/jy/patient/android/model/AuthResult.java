package com.jy.patient.android.model;

import android.text.TextUtils;

import java.util.Map;

/**
 * Result of an Alipay payV2 call: the returned map holds "resultStatus" ("9000" means paid),
 * "result" and "memo". With removeBrackets set, a value wrapped in curly brackets loses them.
 */
public class AuthResult {

    private String resultStatus;
    private String result;
    private String memo;

    public AuthResult(Map<String, String> rawResult, boolean removeBrackets) {
        if (rawResult == null) {
            return;
        }
        for (String key : rawResult.keySet()) {
            String value = rawResult.get(key);
            if (removeBrackets) {
                value = removeBrackets(value);
            }
            if (TextUtils.equals(key, "resultStatus")) {
                resultStatus = value;
            } else if (TextUtils.equals(key, "result")) {
                result = value;
            } else if (TextUtils.equals(key, "memo")) {
                memo = value;
            }
        }
    }

    private String removeBrackets(String value) {
        if (value != null && value.startsWith("{") && value.endsWith("}")) {
            return value.substring(1, value.length() - 1);
        }
        return value;
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResult() {
        return result;
    }

    public String getMemo() {
        return memo;
    }
}
