/*
 * Keeps one TextView tab per adapter page in a horizontal container, and tracks the pager through
 * an internal PageListener that forwards every event to an optional delegate. Two positions are
 * kept: the scroll position and offset drive the sliding indicator and the strip's scrolling,
 * while the selected position drives text colour and scale. onDraw paints the underline, the
 * indicator and the dividers from the tabs' measured bounds. setViewPager must come after the
 * pager has an adapter, and it must come before any tab exists.
 */
package com.fendenix.mu.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A row of tabs for a ViewPager, one TextView per page title of the pager's adapter. Tapping a
 * tab selects its page; the selected tab takes the selected text colour (and is scaled by
 * 1 + zoomMax), and an indicator line under it follows the pager while it scrolls. A thin
 * underline runs along the bottom and dividers separate the tabs. Page events are forwarded to
 * the listener given to setOnPageChangeListener. Sizes are in pixels.
 */
public class PagerSlidingTabStrip extends HorizontalScrollView {

    /**
     * Up to this many tabs share the strip's width equally; more tabs take their own width and
     * the strip scrolls.
     */
    private static final int EXPAND_MAX_TABS = 4;

    /**
     * The only child of the scroll view; all tabs live here, indexed by page position.
     */
    private final LinearLayout mTabsContainer;
    private final PageListener mPageListener = new PageListener();
    private ViewPager.OnPageChangeListener mDelegateListener;
    private ViewPager mPager;

    /**
     * Taken from the adapter at build time and not updated when the adapter changes, so
     * setViewPager must be called again to rebuild.
     */
    private int mTabCount;
    /**
     * The page the pager is scrolling from, with mCurrentPositionOffset as the 0–1 fraction
     * towards the next page. These can differ from mSelectedPosition during a drag.
     */
    private int mCurrentPosition;
    private int mSelectedPosition;
    private float mCurrentPositionOffset;

    private final Paint mRectPaint = new Paint();
    private final Paint mDividerPaint = new Paint();

    private int mIndicatorColor = 0xFF666666;
    private int mUnderlineColor = 0x1A000000;
    private int mDividerColor = 0x1A000000;
    private int mTextColor = 0xFF666666;
    /**
     * Equal to the normal text colour by default, so selection shows no colour change until
     * setSelectedTextColor is called.
     */
    private int mSelectedTextColor = 0xFF666666;
    private int mIndicatorHeight;
    private int mUnderlineHeight;
    private int mDividerWidth;
    private int mDividerPadding;
    private int mTabPadding;
    private int mTextSize;
    /**
     * Zero by default, so no tab is scaled.
     */
    private float mZoomMax;

    public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Makes the container at least as wide as the strip, which the equal-weight tab widths
        // need in order to fill it.
        setFillViewport(true);
        // A HorizontalScrollView, like other ViewGroups, skips onDraw by default; this lets the
        // indicator, underline and dividers be drawn.
        setWillNotDraw(false);
        setHorizontalScrollBarEnabled(false);

        mTabsContainer = new LinearLayout(context);
        mTabsContainer.setOrientation(LinearLayout.HORIZONTAL);
        mTabsContainer.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(mTabsContainer);

        mIndicatorHeight = dp(3);
        mUnderlineHeight = dp(1);
        mDividerWidth = dp(1);
        mDividerPadding = dp(12);
        mTabPadding = dp(16);
        mTextSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14,
                getResources().getDisplayMetrics());

        mRectPaint.setAntiAlias(true);
        mRectPaint.setStyle(Paint.Style.FILL);
        mDividerPaint.setAntiAlias(true);
        mDividerPaint.setStrokeWidth(mDividerWidth);
    }

    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                getResources().getDisplayMetrics());
    }

    /**
     * Links the strip to the pager and builds the tabs from the pager's adapter, which must be set
     * first. It may be called again after tabs were added to rebuild them.
     */
    public void setViewPager(ViewPager pager) {
        // Detaches from the previous pager so it no longer moves this strip.
        if (mPager != null) {
            mPager.removeOnPageChangeListener(mPageListener);
        }
        mPager = pager;
        if (pager.getAdapter() == null) {
            throw new IllegalStateException("ViewPager does not have adapter instance.");
        }
        pager.addOnPageChangeListener(mPageListener);
        buildTabs();
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        mDelegateListener = listener;
    }

    /**
     * Rebuilds the tabs from the adapter's page titles.
     */
    private void buildTabs() {
        mTabsContainer.removeAllViews();
        PagerAdapter adapter = mPager.getAdapter();
        // Must be set before addTab runs, because addTab chooses tab widths from the count.
        mTabCount = adapter.getCount();
        for (int i = 0; i < mTabCount; i++) {
            CharSequence title = adapter.getPageTitle(i);
            addTab(i, title == null ? "" : title.toString());
        }
        mCurrentPosition = mPager.getCurrentItem();
        mSelectedPosition = mCurrentPosition;
        mCurrentPositionOffset = 0f;
        updateTabStyles();
        // Tab positions are only known after layout, so the initial scroll to the current tab is
        // deferred with post.
        post(new Runnable() {
            @Override
            public void run() {
                scrollToChild(mCurrentPosition, 0);
            }
        });
    }

    private void addTab(final int position, String title) {
        TextView tab = new TextView(getContext());
        tab.setText(title);
        tab.setGravity(Gravity.CENTER);
        tab.setSingleLine();
        tab.setFocusable(true);
        tab.setPadding(mTabPadding, 0, mTabPadding, 0);
        tab.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mPager != null) {
                    mPager.setCurrentItem(position);
                }
            }
        });
        LinearLayout.LayoutParams params;
        // For example, 3 tabs each get a third of the width; 6 tabs wrap their text and the strip
        // scrolls.
        if (mTabCount <= EXPAND_MAX_TABS) {
            params = new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1.0f);
        } else {
            params = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        }
        mTabsContainer.addView(tab, position, params);
    }

    private void updateTabStyles() {
        for (int i = 0; i < mTabsContainer.getChildCount(); i++) {
            View v = mTabsContainer.getChildAt(i);
            if (v instanceof TextView) {
                TextView tab = (TextView) v;
                boolean selected = i == mSelectedPosition;
                // Applied as pixels because mTextSize is already converted from sp.
                tab.setTextSize(TypedValue.COMPLEX_UNIT_PX, mTextSize);
                tab.setTextColor(selected ? mSelectedTextColor : mTextColor);
                // For example, a zoomMax of 0.2 draws the selected tab at 1.2 times its size.
                float scale = selected ? 1.0f + mZoomMax : 1.0f;
                tab.setScaleX(scale);
                tab.setScaleY(scale);
            }
        }
        invalidate();
    }

    private void scrollToChild(int position, int offset) {
        // Guards an empty strip and a position beyond the built tabs.
        if (mTabCount == 0 || position >= mTabsContainer.getChildCount()) {
            return;
        }
        View child = mTabsContainer.getChildAt(position);
        // Keeps the selected tab near the middle of the strip.
        int newScrollX = child.getLeft() + offset - (getWidth() - child.getWidth()) / 2;
        // For example, a tab at left 300 and width 100 in a 400-wide strip gives 300 − 150 = 150.
        // Early tabs would go negative, so the result is clamped at 0.
        scrollTo(Math.max(0, newScrollX), 0);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Nothing is drawn in the layout editor or before tabs exist.
        if (isInEditMode() || mTabCount == 0 || mTabsContainer.getChildCount() == 0) {
            return;
        }
        final int height = getHeight();

        // underline along the whole strip
        if (mUnderlineHeight > 0) {
            mRectPaint.setColor(mUnderlineColor);
            canvas.drawRect(0, height - mUnderlineHeight, mTabsContainer.getWidth(), height, mRectPaint);
        }

        // indicator under the current tab, sliding towards the next one while the pager scrolls
        if (mIndicatorHeight > 0 && mCurrentPosition < mTabsContainer.getChildCount()) {
            View currentTab = mTabsContainer.getChildAt(mCurrentPosition);
            float lineLeft = currentTab.getLeft();
            float lineRight = currentTab.getRight();
            // Interpolates only while there is a next tab to move towards; the last tab keeps its
            // own bounds.
            if (mCurrentPositionOffset > 0f && mCurrentPosition < mTabCount - 1) {
                View nextTab = mTabsContainer.getChildAt(mCurrentPosition + 1);
                // For example, at offset 0.25 with the current tab spanning 0–100 and the next
                // spanning 100–250, the line spans 25–137.5.
                lineLeft = mCurrentPositionOffset * nextTab.getLeft() + (1f - mCurrentPositionOffset) * lineLeft;
                lineRight = mCurrentPositionOffset * nextTab.getRight() + (1f - mCurrentPositionOffset) * lineRight;
            }
            mRectPaint.setColor(mIndicatorColor);
            canvas.drawRect(lineLeft, height - mIndicatorHeight, lineRight, height, mRectPaint);
        }

        // dividers between the tabs
        mDividerPaint.setColor(mDividerColor);
        // Draws count − 1 dividers, one at the right edge of each tab except the last.
        for (int i = 0; i < mTabsContainer.getChildCount() - 1; i++) {
            View tab = mTabsContainer.getChildAt(i);
            canvas.drawLine(tab.getRight(), mDividerPadding, tab.getRight(), height - mDividerPadding, mDividerPaint);
        }
    }

    private class PageListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            // Records the scroll state on every frame so that onDraw can slide the indicator, then
            // redraws.
            mCurrentPosition = position;
            mCurrentPositionOffset = positionOffset;
            if (position < mTabsContainer.getChildCount()) {
                // The offset is scaled by the current tab's width, so the strip follows the drag;
                // for example, 0.5 of a 120-wide tab shifts it by 60.
                scrollToChild(position, (int) (positionOffset * mTabsContainer.getChildAt(position).getWidth()));
            }
            invalidate();
            if (mDelegateListener != null) {
                mDelegateListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }
        }

        @Override
        public void onPageSelected(int position) {
            // Styles change only when a page is selected, not while dragging.
            mSelectedPosition = position;
            updateTabStyles();
            if (mDelegateListener != null) {
                mDelegateListener.onPageSelected(position);
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            // Once scrolling stops, the state is resynced to the pager's item with zero offset so
            // the indicator rests exactly under one tab.
            if (state == ViewPager.SCROLL_STATE_IDLE && mPager != null) {
                mCurrentPosition = mPager.getCurrentItem();
                mCurrentPositionOffset = 0f;
                scrollToChild(mCurrentPosition, 0);
                invalidate();
            }
            if (mDelegateListener != null) {
                mDelegateListener.onPageScrollStateChanged(state);
            }
        }
    }

    public void setIndicatorColorResource(int resId) {
        // Takes a colour resource id, unlike the other colour setters, which take colour values.
        mIndicatorColor = getResources().getColor(resId);
        invalidate();
    }

    public void setIndicatorHeight(int indicatorHeightPx) {
        mIndicatorHeight = indicatorHeightPx;
        invalidate();
    }

    public void setUnderlineColor(int color) {
        mUnderlineColor = color;
        invalidate();
    }

    public void setDividerColor(int color) {
        mDividerColor = color;
        invalidate();
    }

    public void setTextColor(int color) {
        mTextColor = color;
        updateTabStyles();
    }

    public void setSelectedTextColor(int color) {
        mSelectedTextColor = color;
        updateTabStyles();
    }

    /**
     * Expects pixels, not sp.
     */
    public void setTextSize(int textSizePx) {
        mTextSize = textSizePx;
        updateTabStyles();
    }

    /**
     * The selected tab is drawn 1 + zoomMax times its size; 0 keeps every tab the same size.
     */
    public void setZoomMax(float zoomMax) {
        mZoomMax = zoomMax;
        updateTabStyles();
    }
}
