/*
 * Creates one TextView per data item and lays the labels out left to right, wrapping to a new row
 * when the next one would pass the content width. labelDatas holds the data at the same index as
 * each child, so a click maps through indexOfChild to its data. Selection is tracked by
 * selectedPosition alone: select always releases the current label before selecting another, and
 * each change sets the label's selected state and calls the listener. onMeasure and onLayout use
 * the same wrapping rule and the same spacing for gaps between labels and between rows, so the
 * measured height matches the placed rows.
 */
package com.jy.patient.android.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Labels laid out in wrapping rows. A tap selects a label (single choice: the selected one is
 * released first) or releases the selected one; each change is reported to the listener.
 */
public class LabelsView extends ViewGroup implements View.OnClickListener {

    /**
     * SINGLE is the only selection mode.
     */
    public enum SelectType {
        SINGLE
    }

    public interface LabelTextProvider<T> {
        CharSequence getLabelText(TextView label, int position, T data);
    }

    public interface OnLabelSelectChangeListener {
        void onLabelSelectChange(TextView label, Object data, boolean isSelect, int position);
    }

    /**
     * The data for each label, at the same index as its child view.
     */
    private final List<Object> labelDatas = new ArrayList<>();
    private SelectType selectType = SelectType.SINGLE;
    /**
     * Index of the selected label, or -1 when none is selected.
     */
    private int selectedPosition = -1;
    private Drawable labelBackground;
    private OnLabelSelectChangeListener onLabelSelectChangeListener;
    /**
     * 8dp, used for both the gap between labels in a row and the gap between rows.
     */
    private final int spacing;

    public LabelsView(Context context) {
        this(context, null);
    }

    public LabelsView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LabelsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        spacing = dp(8);
    }

    public <T> void setLabels(List<T> labels, LabelTextProvider<T> provider) {
        // The views, the data and the selection are cleared together so the indexes stay aligned.
        // A null list leaves the view empty.
        removeAllViews();
        labelDatas.clear();
        selectedPosition = -1;
        if (labels == null) {
            return;
        }
        for (int i = 0; i < labels.size(); i++) {
            TextView label = new TextView(getContext());
            label.setGravity(Gravity.CENTER);
            label.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            label.setTextColor(Color.DKGRAY);
            label.setPadding(dp(10), dp(5), dp(10), dp(5));
            applyBackground(label);
            // The provider receives the TextView too, so it can style the label as well as return
            // its text.
            label.setText(provider.getLabelText(label, i, labels.get(i)));
            label.setOnClickListener(this);
            labelDatas.add(labels.get(i));
            addView(label);
        }
    }

    public void setSelectType(SelectType selectType) {
        this.selectType = selectType;
        // Changing the mode clears the selection, and the listener is told the previously selected
        // label was released.
        select(-1);
    }

    public void setSelects(int... positions) {
        for (int position : positions) {
            // Only the first position within range is selected, and the others are ignored.
            // Out-of-range or missing positions change nothing.
            if (position >= 0 && position < getChildCount()) {
                select(position);
                return;
            }
        }
    }

    public void setLabelBackgroundDrawable(Drawable drawable) {
        labelBackground = drawable;
        for (int i = 0; i < getChildCount(); i++) {
            // The new drawable is applied to existing labels too. Labels added later get it in
            // setLabels.
            applyBackground((TextView) getChildAt(i));
        }
    }

    public void setOnLabelSelectChangeListener(OnLabelSelectChangeListener onLabelSelectChangeListener) {
        this.onLabelSelectChangeListener = onLabelSelectChangeListener;
    }

    @Override
    public void onClick(View v) {
        int position = indexOfChild(v);
        // Tapping the selected label releases it. Tapping another label releases the current one
        // and selects the tapped one.
        select(position == selectedPosition ? -1 : position);
    }

    /**
     * Releases the selected label, then selects the one at position (-1 selects none).
     */
    private void select(int position) {
        if (selectedPosition >= 0 && selectedPosition < getChildCount()) {
            int old = selectedPosition;
            // selectedPosition is cleared before the callback, so a listener that reads the state
            // during the release sees no selection.
            selectedPosition = -1;
            changeLabel(old, false);
        }
        if (position >= 0) {
            selectedPosition = position;
            changeLabel(position, true);
        }
    }

    private void changeLabel(int position, boolean isSelect) {
        TextView label = (TextView) getChildAt(position);
        // The selected state drives the state-list background, if one was set.
        label.setSelected(isSelect);
        if (onLabelSelectChangeListener != null) {
            onLabelSelectChangeListener.onLabelSelectChange(label, labelDatas.get(position), isSelect, position);
        }
    }

    private void applyBackground(TextView label) {
        if (labelBackground != null) {
            Drawable.ConstantState state = labelBackground.getConstantState();
            // Each label gets its own mutated copy, so one label's pressed or selected state does
            // not change the others. If there is no constant state, the same drawable is shared.
            label.setBackground(state != null ? state.newDrawable().mutate() : labelBackground);
        }
    }

    private int dp(int value) {
        return Math.round(value * getResources().getDisplayMetrics().density);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // With an UNSPECIFIED width there is no limit, so all labels stay on one row.
        int maxWidth = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED
                ? Integer.MAX_VALUE : MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
        int lineWidth = 0;
        int lineHeight = 0;
        int usedWidth = 0;
        int height = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            measureChild(child, widthMeasureSpec, heightMeasureSpec);
            int w = child.getMeasuredWidth();
            // A label wraps only if it is not first on its row. With maxWidth 300, spacing 16 and
            // widths 120, 120, 80: row one is 120 + 16 + 120 = 256, and 256 + 16 + 80 = 352 > 300,
            // so the third label starts row two.
            if (lineWidth > 0 && lineWidth + spacing + w > maxWidth) {
                height += lineHeight + spacing;
                lineWidth = 0;
                lineHeight = 0;
            }
            lineWidth += (lineWidth > 0 ? spacing : 0) + w;
            lineHeight = Math.max(lineHeight, child.getMeasuredHeight());
            usedWidth = Math.max(usedWidth, lineWidth);
        }
        // The last row's height is added here because the loop only adds a row's height when
        // wrapping past it.
        height += lineHeight;
        setMeasuredDimension(resolveSize(usedWidth + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
                resolveSize(height + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Coordinates are relative to this view, so the right limit is the width minus right
        // padding.
        int maxRight = r - l - getPaddingRight();
        int x = getPaddingLeft();
        int y = getPaddingTop();
        int lineHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int w = child.getMeasuredWidth();
            // x already includes the spacing after the previous label, so this test equals the
            // measure test lineWidth + spacing + w > maxWidth, and rows break in the same places.
            if (x > getPaddingLeft() && x + w > maxRight) {
                x = getPaddingLeft();
                y += lineHeight + spacing;
                lineHeight = 0;
            }
            child.layout(x, y, x + w, y + child.getMeasuredHeight());
            x += w + spacing;
            lineHeight = Math.max(lineHeight, child.getMeasuredHeight());
        }
    }
}
