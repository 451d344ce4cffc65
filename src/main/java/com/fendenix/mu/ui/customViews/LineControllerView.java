/*
 * Builds a fixed three-child horizontal row in code: the name, the content and an arrow. The
 * content has weight 1 and zero width, so it takes whatever space the name and arrow leave.
 * Layout-supplied padding and background are respected, and only the content text changes after
 * construction, through setContent.
 */
package com.fendenix.mu.ui.customViews;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * One row of a settings-style list: the row's name on the left, its content on the right and an
 * arrow after it. The name comes from the layout's android:text attribute, for example
 * android:text="昵称"; the content is set in code. Built in code.
 */
public class LineControllerView extends LinearLayout {

    private final TextView mTvName;
    private final TextView mTvContent;

    public LineControllerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        setMinimumHeight(dp(48));
        // Default padding applies only when the layout set none on any side; any explicit padding,
        // even on one side, is kept as given.
        if (getPaddingLeft() == 0 && getPaddingTop() == 0 && getPaddingRight() == 0 && getPaddingBottom() == 0) {
            setPadding(dp(16), dp(8), dp(12), dp(8));
        }
        // Clickable so that a click listener set from outside and the background's press feedback
        // work across the whole row.
        setClickable(true);
        // A background from the layout or a style wins; white is only a fallback.
        if (getBackground() == null) {
            setBackgroundColor(Color.WHITE);
        }

        CharSequence name = null;
        if (attrs != null) {
            // Reads just android:text from the layout; when the attribute is absent the name stays
            // null and shows as empty.
            TypedArray a = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.text});
            name = a.getText(0);
            // The TypedArray is recycled right after reading, as the framework requires.
            a.recycle();
        }

        mTvName = new TextView(context);
        mTvName.setText(name);
        mTvName.setTextColor(0xFF333333);
        mTvName.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        mTvName.setSingleLine();
        addView(mTvName, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        mTvContent = new TextView(context);
        mTvContent.setTextColor(0xFF999999);
        mTvContent.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        mTvContent.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
        mTvContent.setSingleLine();
        mTvContent.setEllipsize(TextUtils.TruncateAt.END);
        mTvContent.setPadding(dp(12), 0, dp(8), 0);
        // Width 0 with weight 1 makes the content fill the gap, so the arrow stays at the right
        // edge and long content is cut with an ellipsis at the end.
        addView(mTvContent, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1.0f));

        TextView arrow = new TextView(context);
        arrow.setText(">");
        arrow.setTextColor(0xFFCCCCCC);
        arrow.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        addView(arrow, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                getResources().getDisplayMetrics());
    }

    /**
     * The name cannot be changed after construction; only this right-hand text can.
     */
    public void setContent(String content) {
        mTvContent.setText(content);
    }
}
