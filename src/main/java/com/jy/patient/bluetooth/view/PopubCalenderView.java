/*
 * Shows a full-width date picker in a popup at the bottom of the screen and, on confirm, turns the
 * picked date into seven consecutive days of the calendar library's Calendar type. The constructor
 * builds the whole popup, so showPop may be called right away; the picker starts on the first day
 * of a previous selection when one is passed. Confirm and cancel both end in dismiss, so
 * onPopDismiss follows selectTimeSuccess on confirm and comes alone on cancel or a tap outside.
 */
package com.jy.patient.bluetooth.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.calendar.calendarview.Calendar;
import com.jy.patient.android.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 自定义时间段选择框：选一个开始日期，回传从这天起连续七天的日期
 */
public class PopubCalenderView {
    /**
     * 自定义时间段的天数，图表和报警按七天查询
     */
    private static final int DAYS = 7;
    public Context context;
    /**
     * May be null; both callbacks are then skipped.
     */
    public IDoAction doAction;
    public PopupWindow popupWindow;
    private DatePicker datePicker;

    public interface IDoAction {
        void selectTimeSuccess(List<Calendar> calendars);

        void onPopDismiss();
    }

    /**
     * selected 是上次选好的日期，不为空时从它的第一天开始显示
     */
    public PopubCalenderView(Context context, List<Calendar> selected, IDoAction doAction) {
        this.context = context;
        this.doAction = doAction;
        initPopupView(selected);
    }

    private void initPopupView(List<Calendar> selected) {
        View layout = LayoutInflater.from(context).inflate(R.layout.device_pop_calender, null);
        popupWindow = new PopupWindow(layout, context.getResources().getDisplayMetrics().widthPixels, ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindow.setAnimationStyle(R.style.AnimBottom);
        // Focusable and outside-touchable, so a tap outside closes the popup and fires
        // onPopDismiss.
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        datePicker = layout.findViewById(R.id.device_datePicker);
        if (selected != null && selected.size() > 0) {
            // The library Calendar counts months 1 to 12 while DatePicker counts 0 to 11, so a
            // stored month 3 is set as 2.
            datePicker.updateDate(selected.get(0).getYear(), selected.get(0).getMonth() - 1, selected.get(0).getDay());
        }
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                if (doAction != null) {
                    doAction.onPopDismiss();
                }
            }
        });
        TextView dialog_btn_cancel = layout.findViewById(R.id.dialog_btn_cancel);
        TextView dialog_btn_sure = layout.findViewById(R.id.dialog_btn_sure);
        dialog_btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        dialog_btn_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (doAction != null) {
                    // Called before dismiss, so the caller has the dates before onPopDismiss runs.
                    doAction.selectTimeSuccess(getSelectDays());
                }
                dismiss();
            }
        });
    }

    /**
     * 从选中的日期起连续七天
     */
    private List<Calendar> getSelectDays() {
        List<Calendar> list = new ArrayList<>();
        java.util.Calendar day = java.util.Calendar.getInstance();
        // clear drops the time of day so that only the date counts.
        day.clear();
        day.set(datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth());
        for (int i = 0; i < DAYS; i++) {
            Calendar calendar = new Calendar();
            calendar.setYear(day.get(java.util.Calendar.YEAR));
            // Adds one to return to the library's 1-to-12 months.
            calendar.setMonth(day.get(java.util.Calendar.MONTH) + 1);
            calendar.setDay(day.get(java.util.Calendar.DAY_OF_MONTH));
            list.add(calendar);
            // Adding a day rolls over month and year: the 29th of a 30-day month gives the 29th,
            // the 30th and then the 1st to the 5th of the next month.
            day.add(java.util.Calendar.DAY_OF_MONTH, 1);
        }
        return list;
    }

    /**
     * 调用方可能传入一个没有显示的 View，这时挂在当前页面上
     */
    public void showPop(View parentView) {
        // A view without a window token is not attached; the popup then hangs on the Activity's
        // decor view, which needs context to be an Activity.
        View parent = parentView.getWindowToken() != null ? parentView : ((Activity) context).getWindow().getDecorView();
        popupWindow.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
    }

    public void dismiss() {
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }
}
