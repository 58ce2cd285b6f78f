/*
 * Keeps the full text given to setText and shows either that text or a folded copy of it. The
 * folded copy is cut to foldLine lines and ends in the ellipsis and a tappable unfold span.
 * Folding needs the content width, so setters and setText call refold, which folds at once if the
 * view has a width, and otherwise clears foldWidth so the next onMeasure folds. applyFold sets the
 * text through super.setText with the applying flag raised, so the override passes the folded copy
 * through without replacing fullText. A tap on the span sets expanded and shows the full text
 * until the next setText.
 */
package com.jy.patient.android.view.ExpandableText;

import android.content.Context;
import android.text.Layout;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

/**
 * TextView that folds a long text to a number of lines, ending it with the ellipsis and a
 * coloured "unfold" link; a tap on the link shows the whole text.
 */
public class QFolderTextView extends TextView {

    /**
     * The unfolded text. The displayed text may be a shortened copy of it.
     */
    private CharSequence fullText;
    private boolean forbidFold;
    private boolean expanded;
    /**
     * Set only while applyFold writes the displayed text, so setText knows that text is not a new
     * full text.
     */
    private boolean applying;
    private int foldLine = 3;
    private String ellipsize = "...";
    private String unfoldText = "";
    private int foldColor = 0xFF3D85FF;
    /**
     * The content width of the last fold, or -1 when it is unknown. onMeasure folds again only
     * when the width differs from this value.
     */
    private int foldWidth = -1;

    public QFolderTextView(Context context) {
        this(context, null);
    }

    public QFolderTextView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.textViewStyle);
    }

    public QFolderTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // A ClickableSpan only receives taps when a LinkMovementMethod is installed.
        setMovementMethod(LinkMovementMethod.getInstance());
    }

    public void setForbidFold(boolean forbidFold) {
        this.forbidFold = forbidFold;
        refold();
    }

    public void setFoldLine(int foldLine) {
        this.foldLine = foldLine;
        refold();
    }

    public void setEllipsize(String ellipsize) {
        this.ellipsize = ellipsize == null ? "" : ellipsize;
        refold();
    }

    public void setUnfoldText(String unfoldText) {
        this.unfoldText = unfoldText == null ? "" : unfoldText;
        refold();
    }

    public void setFoldColor(int foldColor) {
        this.foldColor = foldColor;
        refold();
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        if (applying) {
            super.setText(text, type);
            return;
        }
        // A new text starts folded.
        fullText = text == null ? "" : text;
        expanded = false;
        // The full text is set first so the view shows something before the width is known; refold
        // then replaces it with the folded copy if needed.
        super.setText(fullText, type == null ? BufferType.NORMAL : type);
        refold();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
        // An UNSPECIFIED width gives no usable size. Comparing with foldWidth stops the setText
        // inside applyFold from starting a measure-and-fold loop.
        if (MeasureSpec.getMode(widthMeasureSpec) != MeasureSpec.UNSPECIFIED && width > 0 && width != foldWidth) {
            foldWidth = width;
            applyFold(width);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * Folds at once when the width is known, otherwise at the next measure.
     */
    private void refold() {
        // getWidth() is 0 before the first layout. Resetting foldWidth to -1 then makes the next
        // measure with a positive width fold, since that width cannot match -1.
        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        if (width > 0) {
            foldWidth = width;
            applyFold(width);
        } else {
            foldWidth = -1;
            requestLayout();
        }
    }

    private void applyFold(int width) {
        if (fullText == null) {
            return;
        }
        CharSequence shown = fullText;
        // Folding is skipped if folding is forbidden, the text is expanded, foldLine is not
        // positive, or the text already fits in foldLine lines.
        if (!forbidFold && !expanded && foldLine > 0 && lineCount(fullText, width) > foldLine) {
            Layout layout = makeLayout(fullText, width);
            // This is the index just past the last character of line foldLine. For foldLine 3, it
            // is where the third line ends.
            int end = layout.getLineEnd(foldLine - 1);
            SpannableStringBuilder folded = fold(end);
            // Characters are dropped from the end until the ellipsis and the link fit too.
            while (end > 0 && lineCount(folded, width) > foldLine) {
                end--;
                folded = fold(end);
            }
            shown = folded;
        }
        // The flag makes the overridden setText pass the folded copy straight to TextView instead
        // of treating it as a new full text.
        applying = true;
        super.setText(shown, BufferType.SPANNABLE);
        applying = false;
    }

    private SpannableStringBuilder fold(int end) {
        SpannableStringBuilder builder = new SpannableStringBuilder(fullText.subSequence(0, end));
        // Trailing spaces and line breaks are removed so the ellipsis comes right after the last
        // visible character and does not start a new line.
        while (builder.length() > 0 && Character.isWhitespace(builder.charAt(builder.length() - 1))) {
            builder.delete(builder.length() - 1, builder.length());
        }
        builder.append(ellipsize);
        int start = builder.length();
        builder.append(unfoldText);
        builder.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                expanded = true;
                // Since expanded is now true, applyFold skips folding and shows fullText.
                applyFold(Math.max(1, foldWidth));
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setColor(foldColor);
                ds.setUnderlineText(false);
            }
        }, start, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return builder;
    }

    private int lineCount(CharSequence text, int width) {
        return makeLayout(text, width).getLineCount();
    }

    @SuppressWarnings("deprecation")
    private Layout makeLayout(CharSequence text, int width) {
        // The layout uses the view's own paint, line spacing and font padding so the line counts
        // match what the TextView draws.
        return new StaticLayout(text, getPaint(), width, Layout.Alignment.ALIGN_NORMAL,
                getLineSpacingMultiplier(), getLineSpacingExtra(), getIncludeFontPadding());
    }
}
