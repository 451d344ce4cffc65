/*
 * Shows a full-screen, swipeable preview of images. The images come from a URL list passed in the
 * EXTRA_IMAGE_ITEMS intent extra. initData builds one ImageView per URL up front, and the inner
 * adapter hands those same views to the ViewPager as pages. The back button finishes the screen,
 * and there is no action bar.
 */
package com.fendenix.mu.ui;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.OnClick;

import com.fendenix.mu.R;
import com.fendenix.mu.base.BaseActivity;
import com.fendenix.mu.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class ImagePreviewActivity extends BaseActivity {
    /**
     * Callers put an ArrayList<String> of image URLs under this key.
     */
    public static final String EXTRA_IMAGE_ITEMS = "EXTRA_IMAGE_ITEMS";
    @BindView(R.id.my_viewPage)
    ViewPager mViewPager;

    private ImagePreviewAdapter mImagePreviewAdapter;
    /**
     * Entries here line up index for index with mPhotos, and getCount uses mPhotos.size(), so both
     * lists must grow together.
     */
    private List<ImageView> mImageViews = new ArrayList<>();
    private ArrayList<String> mPhotos = new ArrayList<>(); //图片

    @Override
    protected int getLayoutId() {
        return R.layout.activity_image_preview;
    }

    @OnClick({R.id.iv_back})
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case  R.id.iv_back:
                finish();
                break;
        }
    }

    @Override
    public void initView() {
        mImagePreviewAdapter = new ImagePreviewAdapter();
        mViewPager.setAdapter(mImagePreviewAdapter);
    }

    @Override
    public void initData() {
        // The extra must be present, because addAll needs a non-null list.
        mPhotos.addAll(getIntent().getStringArrayListExtra(EXTRA_IMAGE_ITEMS));
        for(String url : mPhotos){
            ImageView imageView = new ImageView(this);
            Utils.loadImageForView(this,imageView,url,0);
            mImageViews.add(imageView);
        }
        // The adapter was attached empty in initView, so the pager must be told once the views
        // exist.
        mImagePreviewAdapter.notifyDataSetChanged();
    }

    @Override
    protected boolean hasActionBar() {
        return false;
    }

    class ImagePreviewAdapter extends PagerAdapter{
        @Override
        public int getCount() {
            return mPhotos.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Each page object is the ImageView itself, so identity comparison is enough.
            return view == object;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Views are only detached, not discarded, so they stay in mImageViews and can be added
            // again when the page returns.
            container.removeView(mImageViews.get(position));
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            container.addView(mImageViews.get(position));
            return mImageViews.get(position);
        }
    }
}
