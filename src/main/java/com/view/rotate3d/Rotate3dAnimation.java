/*
 * Keeps one zero-length, fill-after animation per view and writes its alpha, rotation, scale and
 * translation into each frame's Transformation; getInstance reuses the cached instance while it is
 * still the view's current animation.
 */
package com.view.rotate3d;

import android.graphics.Camera;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.os.Build;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;

import java.lang.ref.WeakReference;
import java.util.WeakHashMap;

/**
 * A fill-after animation that applies alpha, 3D rotation, scale and
 * translation to the view it is attached to.
 */
public final class Rotate3dAnimation extends Animation {
	
	/**
	 * Build.VERSION.SDK is a string, so it is parsed first; the flag is true on API levels below
	 * 11.
	 */
	public static final boolean legacySdk = Integer.valueOf(Build.VERSION.SDK) < Build.VERSION_CODES.HONEYCOMB;

	private static final WeakHashMap<View, Rotate3dAnimation> animationCache = new WeakHashMap<View, Rotate3dAnimation>();

	public static Rotate3dAnimation getInstance(final View view) {
		Rotate3dAnimation animation = animationCache.get(view);
		// The cached instance is replaced when the view has since received another animation, so
		// the result is always the attached one.
		if (animation == null || animation != view.getAnimation()) {
			animation = new Rotate3dAnimation(view);
			animationCache.put(view, animation);
		}
		return animation;
	}

	private final Camera camera = new Camera();
	private final WeakReference<View> viewRef;
	
	private boolean hasPivot;

	private float alpha = 1;
	private float pivotX = 0;
	private float pivotY = 0;
	private float rotationX = 0;
	private float rotationY = 0;
	private float rotationZ = 0;
	private float scaleX = 1;
	private float scaleY = 1;
	private float translationX = 0;
	private float translationY = 0;

	private final RectF tempSrcRect = new RectF();
	private final RectF tempDstRect = new RectF();
	private final Matrix tempMatrix = new Matrix();

	/**
	 * Zero duration with fill-after keeps the final transformation applied after the animation
	 * ends.
	 */
	private Rotate3dAnimation(final View view) {
		setDuration(0);
		setFillAfter(true);
		view.setAnimation(this);
		viewRef = new WeakReference<View>(view);	
	}

	public final float getScaleX() {
		return scaleX;
	}
	@Override
	protected final void applyTransformation(final float time,
			final Transformation t) {
		
		final View view = viewRef.get();
		if (view != null) {
			t.setAlpha(alpha);
			final Matrix m = t.getMatrix();

			final float w = view.getWidth(), h = view.getHeight();
			// Without an explicit pivot, rotation and scale are centered on the view.
			final float cX = hasPivot?pivotX:(w/2), cY = hasPivot?pivotY:(h/2);
			final float rX = rotationX, rY = rotationY, rZ = rotationZ;
			if (rX!=0 || rY!=0 || rZ!=0) {
				final Camera camera = this.camera;
				camera.save();
				camera.rotateX(rX);
				camera.rotateY(rY);
				camera.rotateZ(-rZ);
				camera.getMatrix(m);
				camera.restore();
				// The camera rotates about the origin; shifting by the pivot before and after
				// makes it rotate about the pivot instead.
				m.preTranslate(-cX, -cY);
				m.postTranslate(cX, cY);
			}

			final float sX = scaleX, sY = scaleY;
			if (sX!=1 || sY!=1) {
				m.postScale(sX, sY);
				// These offsets keep the pivot fixed after scaling from the origin: w=100, cX=50,
				// sX=2 gives sLeft=0.5*100=50, which moves the center from 100 back to 50.
				final float sLeft = (cX/w)*(sX*w-w);
				final float sTop = (cY/h)*(sY*h-h);
				m.postTranslate(-sLeft, -sTop);
			}

			m.postTranslate(translationX, translationY);
		}
	}
}
