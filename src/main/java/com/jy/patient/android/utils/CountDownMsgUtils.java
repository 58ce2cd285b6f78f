/*
 * Drives the countdown on an SMS-code button and keeps it running across page visits. The send
 * time is stored in ACache under recordKey, and the remaining time is always recomputed from that
 * stored value. The constructor resumes a countdown that is still running. requestCheckCode gates
 * new requests, and requestSuccess must be called after sending succeeds so it can record the time
 * and restart the timer.
 */
package com.jy.patient.android.utils;

import android.app.Activity;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.widget.TextView;

import com.jy.patient.android.db.ACache;

/**
 * 短信验证码倒计时：获取成功的时间按 recordKey 记在本地，离开页面再进来倒计时继续
 */
public class CountDownMsgUtils {
    private String recordKey;
    private Activity activity;
    private int countSeconds;
    private TextView codeTv;
    private String endText;
    private CountDownTimer timer;

    /**
     * @param recordKey    记录获取时间的key，如 "LOGIN_RECORD_TIME"
     * @param countSeconds 倒计时秒数
     * @param codeTv       获取验证码按钮
     * @param endText      倒计时结束后按钮文字，为空时恢复按钮原来的文字
     */
    public CountDownMsgUtils(String recordKey, Activity activity, int countSeconds, TextView codeTv, String endText) {
        this.recordKey = recordKey;
        this.activity = activity;
        this.countSeconds = countSeconds;
        this.codeTv = codeTv;
        // The button text is captured at construction, so an empty endText restores whatever label
        // the button showed at that moment.
        this.endText = TextUtils.isEmpty(endText) ? codeTv.getText().toString() : endText;
        long remain = getRemainMillis();
        if (remain > 0) {
            startTimer(remain);
        }
    }

    /**
     * 请求验证码前检查：isCheck为true且倒计时未结束时不允许获取，提示tips（为空时提示剩余秒数）；否则回调 allowToRequestCode
     */
    public void requestCheckCode(boolean isCheck, String tips, ICountDownPostCode countDownPostCode) {
        long remain = getRemainMillis();
        if (isCheck && remain > 0) {
            // Adding 999 before dividing rounds up: 1500 ms shows as 2 seconds, so the message
            // never says 0 while requests are still blocked.
            ToastUtil.getToast(activity, TextUtils.isEmpty(tips) ? "请" + (remain + 999) / 1000 + "秒后再获取验证码" : tips);
            return;
        }
        countDownPostCode.allowToRequestCode();
    }

    /**
     * 验证码发送成功：记录时间并开始倒计时
     */
    public void requestSuccess() {
        // Wall-clock time is stored because getRemainMillis compares it with currentTimeMillis,
        // possibly after the page has been recreated.
        ACache.get(activity).put(recordKey, String.valueOf(System.currentTimeMillis()));
        startTimer(countSeconds * 1000L);
    }

    private long getRemainMillis() {
        String time = ACache.get(activity).getAsString(recordKey);
        if (TextUtils.isEmpty(time)) {
            return 0;
        }
        // Example: stored 100000, countSeconds 60, now 130000 gives 100000 + 60000 − 130000 =
        // 30000 ms left. A stored value that is not numeric throws NumberFormatException.
        long remain = Long.parseLong(time) + countSeconds * 1000L - System.currentTimeMillis();
        return remain > 0 ? remain : 0;
    }

    private void startTimer(long millis) {
        // Cancelling the previous timer stops two timers from writing to the same button.
        if (timer != null) {
            timer.cancel();
        }
        codeTv.setEnabled(false);
        timer = new CountDownTimer(millis, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Ticking stops once the page is finishing or destroyed. A cancelled
                // CountDownTimer does not call onFinish, so the button is not re-enabled here.
                if (activity.isFinishing() || activity.isDestroyed()) {
                    cancel();
                    return;
                }
                codeTv.setText((millisUntilFinished + 999) / 1000 + "s");
            }

            @Override
            public void onFinish() {
                codeTv.setEnabled(true);
                codeTv.setText(endText);
            }
        };
        timer.start();
    }

    public interface ICountDownPostCode {
        void allowToRequestCode();
    }
}
