package com.fendenix.mu.ui;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.fendenix.mu.bean.SlideBean;
import com.fendenix.mu.utils.Utils;
import com.youth.banner.loader.ImageLoader;

/**
 * Loads the dynamics banner's pictures with Glide. The banner's images are SlideBeans, whose
 * slide_pic may be relative to the server; plain path strings also load.
 */
public class BannerGlideImageLoader extends ImageLoader {

    @Override
    public void displayImage(Context context, Object path, ImageView imageView) {
        String url = null;
        if (path instanceof SlideBean) {
            url = ((SlideBean) path).getSlide_pic();
        } else if (path instanceof String) {
            url = (String) path;
        }
        if (url == null) {
            return;
        }
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        Glide.with(context).load(Utils.getHttpUrl(url)).into(imageView);
    }
}
