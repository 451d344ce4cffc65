/*
 * A titled row with trailing text, an icon, and a container of extra text lines that opens and
 * closes when the row is clicked. Clicks toggle the container only after setType(1); with the
 * default 0 the row ignores its own clicks. Callers fill the container through addText and choose
 * the icon with setMoreIc.
 */
package com.fendenix.mu.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fendenix.mu.AppContext;
import com.fendenix.mu.R;

public class MoreLayout extends RelativeLayout {

    private TextView mTvTitle;
    private TextView mTvMoreText;
    private ImageView mIvMoreIcon;
    private LinearLayout mLlMoreText;


    /**
     * A value of 1 makes a click on the row toggle the extra-text container; any other value turns
     * that off.
     */
    private int type = 0;

    /**
     * Kept so the TextViews created by addText use the caller's context rather than the one used
     * for inflation.
     */
    private Context mContext;

    public MoreLayout(Context context) {
        super(context);
        mContext = context;
        init();
    }

    public MoreLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;

        init();
    }

    public MoreLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;

        init();
    }

    private void init() {
        // Inflates with the application context from AppContext, not the context passed to the
        // constructor.
        inflate(AppContext.getInstance(), R.layout.view_more, this);
        mTvTitle = (TextView) findViewById(R.id.tv_title);
        mTvMoreText = (TextView) findViewById(R.id.tv_more);
        mIvMoreIcon = (ImageView) findViewById(R.id.iv_more_ic);
        mLlMoreText = (LinearLayout) findViewById(R.id.ll_more);

        // The listener is on the whole row, so a click anywhere on the row that is not consumed by
        // a child toggles the container.
        this.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (type == 1) {
                    showVisible();
                }
            }
        });
    }

    public void setTitle(String title) {
        mTvTitle.setText(title);
    }

    public void setMoreTextColor(int color) {
        mTvMoreText.setTextColor(color);
    }

    public void setMoreText(String text) {
        mTvMoreText.setText(text);
    }

    /**
     * Each call appends another right-aligned line, and nothing removes earlier lines, so repeated
     * calls add duplicate entries.
     */
    public void addText(String text, int color) {
        TextView textView = new TextView(mContext);
        textView.setText(text);
        textView.setTextColor(color);
        LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        param.gravity = Gravity.RIGHT;
        mLlMoreText.addView(textView, param);
    }

    public void addText(String text, int color, OnClickListener onClickListener) {
        TextView textView = new TextView(mContext);
        textView.setText(text);
        textView.setTextColor(color);
        LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        param.gravity = Gravity.RIGHT;
        mLlMoreText.addView(textView, param);
        // A listener makes this line clickable, so a tap on it runs the given listener and does
        // not toggle the row.
        textView.setOnClickListener(onClickListener);
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * iconType is a code, not a drawable id: 0 selects the enter arrow, 1 the up arrow, and any
     * other value the down arrow.
     */
    public void setMoreIc(int iconType) {
        if (iconType == 0) {
            mIvMoreIcon.setImageResource(R.drawable.enter);
        } else if (iconType == 1) {
            mIvMoreIcon.setImageResource(R.drawable.my_arrows_up);
        } else {
            mIvMoreIcon.setImageResource(R.drawable.my_arrows_down);
        }
    }

    public void showVisible() {
        // Switches between VISIBLE and GONE; a container that was INVISIBLE becomes VISIBLE.
        mLlMoreText.setVisibility(mLlMoreText.getVisibility() == VISIBLE ? GONE : VISIBLE);
    }

}
