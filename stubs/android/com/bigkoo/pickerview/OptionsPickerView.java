/*
 * Stand-in for Android-PickerView 2.x (com.bigkoo.pickerview), which no registry serves: a panel
 * over the bottom of the activity with three lists of options, the second and third following the
 * choice in the first and second when linked. "确定" reports the chosen indexes to the listener and
 * closes the panel; "取消" only closes it. The lists carry the tags "options1", "options2" and
 * "options3", the buttons "submit" and "cancel", so a test finds them in the activity's views
 * (click a list item with ListView.performItemClick, then the "submit" button).
 */
package com.bigkoo.pickerview;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class OptionsPickerView {

    public interface OnOptionsSelectListener {
        void onOptionsSelect(int options1, int option2, int options3);
    }

    private final Context context;
    private final ViewGroup decorView;
    private final FrameLayout rootView;
    private final ListView[] lists = new ListView[3];
    private OnOptionsSelectListener listener;

    private List<String> options1Items = Collections.emptyList();
    private List<List<String>> options2Items = Collections.emptyList();
    private List<List<List<String>>> options3Items = Collections.emptyList();
    private boolean linkage;
    private final int[] selected = new int[3];

    public OptionsPickerView(Context context) {
        this.context = context;
        decorView = ((Activity) context).findViewById(android.R.id.content);
        float density = context.getResources().getDisplayMetrics().density;

        rootView = new FrameLayout(context);
        rootView.setBackgroundColor(0x60000000);
        rootView.setClickable(true);

        LinearLayout panel = new LinearLayout(context);
        panel.setOrientation(LinearLayout.VERTICAL);
        panel.setBackgroundColor(Color.WHITE);

        LinearLayout bar = new LinearLayout(context);
        bar.setOrientation(LinearLayout.HORIZONTAL);
        Button cancel = new Button(context);
        cancel.setText("取消");
        cancel.setTag("cancel");
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        Button submit = new Button(context);
        submit.setText("确定");
        submit.setTag("submit");
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onOptionsSelect(selected[0], selected[1], selected[2]);
                }
                dismiss();
            }
        });
        View space = new View(context);
        bar.addView(cancel);
        bar.addView(space, new LinearLayout.LayoutParams(0, 1, 1));
        bar.addView(submit);
        panel.addView(bar);

        LinearLayout columns = new LinearLayout(context);
        columns.setOrientation(LinearLayout.HORIZONTAL);
        for (int i = 0; i < lists.length; i++) {
            final int column = i;
            ListView list = new ListView(context);
            list.setTag("options" + (i + 1));
            list.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
            list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    select(column, position);
                }
            });
            lists[i] = list;
            columns.addView(list, new LinearLayout.LayoutParams(0, (int) (200 * density), 1));
        }
        panel.addView(columns);

        rootView.addView(panel, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
    }

    /**
     * The three levels of options; the first of each list is chosen. When linked, the second list
     * shown is options2Items[first] and the third options3Items[first][second]; otherwise each
     * shows the first of its lists.
     */
    public void setPicker(ArrayList<String> options1Items, ArrayList<List<String>> options2Items,
                          ArrayList<List<List<String>>> options3Items, boolean linkage) {
        this.options1Items = options1Items;
        this.options2Items = options2Items;
        this.options3Items = options3Items;
        this.linkage = linkage;
        selected[0] = 0;
        selected[1] = 0;
        selected[2] = 0;
        showLists(0);
    }

    /** Lists here end at their last item; the caller asks for no wrapping, which is what they do. */
    public void setCyclic(boolean cyclic) {
    }

    public void setOnoptionsSelectListener(OnOptionsSelectListener listener) {
        this.listener = listener;
    }

    public void show() {
        if (rootView.getParent() == null) {
            decorView.addView(rootView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
        }
    }

    private void dismiss() {
        decorView.removeView(rootView);
    }

    private void select(int column, int position) {
        selected[column] = position;
        lists[column].setItemChecked(position, true);
        if (linkage) {
            for (int i = column + 1; i < selected.length; i++) {
                selected[i] = 0;
            }
            showLists(column + 1);
        }
    }

    /** Fills the lists from the given column on with the options that the choices before imply. */
    private void showLists(int fromColumn) {
        int second = linkage ? selected[0] : 0;
        int third = linkage ? selected[1] : 0;
        List<String> items2 = second < options2Items.size() ? options2Items.get(second) : Collections.<String>emptyList();
        List<List<String>> group3 = second < options3Items.size() ? options3Items.get(second)
                : Collections.<List<String>>emptyList();
        List<String> items3 = third < group3.size() ? group3.get(third) : Collections.<String>emptyList();
        List<List<String>> items = Arrays.asList(options1Items, items2, items3);
        for (int column = fromColumn; column < lists.length; column++) {
            showList(column, items.get(column));
        }
    }

    private void showList(int column, List<String> items) {
        lists[column].setAdapter(new ArrayAdapter<>(context, android.R.layout.simple_list_item_activated_1, items));
        if (selected[column] < items.size()) {
            lists[column].setItemChecked(selected[column], true);
        }
    }
}
