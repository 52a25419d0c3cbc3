package com.jd.jr.u235lib.views;

import com.jd.jr.u235lib.widget.image.RoundCutter;

/**
 * 把头像裁成圆形 (与 CPImageView 的 RoundCutter 相同)
 */
public class PicassoCircleTransform extends RoundCutter {
}
