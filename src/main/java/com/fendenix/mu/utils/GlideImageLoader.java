package com.fendenix.mu.utils;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.fendenix.mu.bean.SlideBean;
import com.youth.banner.loader.ImageLoader;

import java.io.File;

/**
 * Loads the index banner's pictures with Glide. The banner's images are SlideBeans, whose
 * slide_pic may be relative to the server; plain paths, files and drawable ids also load.
 */
public class GlideImageLoader extends ImageLoader {

    @Override
    public void displayImage(Context context, Object path, ImageView imageView) {
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        if (path instanceof SlideBean) {
            Glide.with(context).load(Utils.getHttpUrl(((SlideBean) path).getSlide_pic())).into(imageView);
        } else if (path instanceof String) {
            Glide.with(context).load(Utils.getHttpUrl((String) path)).into(imageView);
        } else if (path instanceof File) {
            Glide.with(context).load((File) path).into(imageView);
        } else if (path instanceof Integer) {
            Glide.with(context).load((Integer) path).into(imageView);
        }
    }
}
