/*
 * An ImageView that loads pictures by URL through Picasso, with an optional default image and an
 * optional circular crop.
 */
package com.jd.jr.u235lib.widget.image;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

/**
 * 可按网址加载图片的 ImageView (Picasso).
 * 网址为空时显示默认图; 有默认图时它也是加载中和加载失败时的图.
 */
public class CPImageView extends ImageView {

    public CPImageView(Context context) {
        super(context);
    }

    public CPImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setImageUrl(String url) {
        // A default id of 0 means no default image.
        setImageUrl(url, 0, null);
    }

    public void setImageUrl(String url, int defaultResId) {
        setImageUrl(url, defaultResId, null);
    }

    public void setImageUrl(String url, int defaultResId, RoundCutter cutter) {
        if (TextUtils.isEmpty(url)) {
            // Cancelling stops an earlier load from overwriting this view later.
            Picasso.with(getContext()).cancelRequest(this);
            if (defaultResId != 0) {
                // With no default image and an empty URL, the current picture is left as it is.
                setImageResource(defaultResId);
            }
            return;
        }
        RequestCreator request = Picasso.with(getContext()).load(url);
        if (defaultResId != 0) {
            // The same resource serves as placeholder while loading and as the image on error.
            request.placeholder(defaultResId).error(defaultResId);
        }
        if (cutter != null) {
            // Picasso caches transformed results by the transform's key, so every RoundCutter
            // shares the "round" cache entry.
            request.transform(cutter);
        }
        // Loading into this view replaces any earlier Picasso request made for it.
        request.into(this);
    }
}
