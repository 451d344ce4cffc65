package com.fendenix.mu.ui.customViews;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fendenix.mu.R;

/**
 * A title bar for screens that draw their own: a return text on the left, the title in the
 * middle and an optional "more" text on the right, which stays hidden until setMoreText gives it
 * a text. Built in code.
 */
public class ActivityTitle extends RelativeLayout {

    private final TextView mTvReturn;
    private final TextView mTvTitle;
    private final TextView mTvMore;

    public ActivityTitle(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(getResources().getColor(R.color.global));
        setMinimumHeight(dp(48));

        int padding = dp(12);

        mTvReturn = new TextView(context);
        mTvReturn.setText("< 返回");
        mTvReturn.setTextColor(Color.WHITE);
        mTvReturn.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        mTvReturn.setGravity(Gravity.CENTER_VERTICAL);
        mTvReturn.setPadding(padding, 0, padding, 0);
        // The side texts are the bar's height; a MATCH_PARENT child would stretch a wrap_content
        // RelativeLayout to all the height its parent offers.
        LayoutParams returnParams = new LayoutParams(LayoutParams.WRAP_CONTENT, dp(48));
        returnParams.addRule(ALIGN_PARENT_LEFT);
        returnParams.addRule(CENTER_VERTICAL);
        addView(mTvReturn, returnParams);

        mTvTitle = new TextView(context);
        mTvTitle.setTextColor(Color.WHITE);
        mTvTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        mTvTitle.setGravity(Gravity.CENTER);
        mTvTitle.setSingleLine();
        LayoutParams titleParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        titleParams.addRule(CENTER_IN_PARENT);
        addView(mTvTitle, titleParams);

        mTvMore = new TextView(context);
        mTvMore.setTextColor(Color.WHITE);
        mTvMore.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        mTvMore.setGravity(Gravity.CENTER_VERTICAL);
        mTvMore.setPadding(padding, 0, padding, 0);
        mTvMore.setVisibility(View.GONE);
        LayoutParams moreParams = new LayoutParams(LayoutParams.WRAP_CONTENT, dp(48));
        moreParams.addRule(ALIGN_PARENT_RIGHT);
        moreParams.addRule(CENTER_VERTICAL);
        addView(mTvMore, moreParams);
    }

    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                getResources().getDisplayMetrics());
    }

    public void setTitle(String title) {
        mTvTitle.setText(title);
    }

    /**
     * Shows the "more" text on the right.
     */
    public void setMoreText(String text) {
        mTvMore.setText(text);
        mTvMore.setVisibility(View.VISIBLE);
    }

    public void setMoreListener(OnClickListener listener) {
        mTvMore.setOnClickListener(listener);
    }

    public void setReturnListener(OnClickListener listener) {
        mTvReturn.setOnClickListener(listener);
    }
}
