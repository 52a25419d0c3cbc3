/*
 * Shows a radar-like zone: a full-size background image spins continuously from construction, and
 * each nearby person gets an inflated marker (name, avatar, optional red-bag icon with a pulsing
 * wave) placed at that person's x and y. Callers pass successive lists to addMarkers. The first
 * call clones every entry. Later calls drop markers whose bodyId has disappeared, refresh the
 * sender state of matches and inflate markers only for newcomers. markerViews and aroundList are
 * kept index-aligned, because onLayout positions the i-th marker from the i-th bean.
 */
package com.jd.jr.u235lib.widget.view;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.jd.jr.u235lib.pages.entity.NearbyBodyBean;
import com.jd.jr.u235lib.util.ListUtil;
import com.jd.jr.u235lib.util.StringUtils;
import com.jd.jr.u235lib.widget.image.CPImageView;
import com.jd.jr.u235lib.widget.image.RoundCutter;
import com.jd.lib.sonicredpacket.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * <p>
 * 接红包区域
 * </p>
 */
public class RedbagReceiveZoneView extends FrameLayout {

    private ImageView baseImageView;

    private LayoutInflater inflater;

    /**
     * Inflated marker children in the same order as aroundList; entry i is laid out from
     * aroundList.get(i).
     */
    private List<View> markerViews;

    /**
     * Holds clones of the caller's beans rather than the beans themselves; its order must match
     * markerViews.
     */
    private List<NearbyBodyBean> aroundList;

    /**
     * Scratch list that handleSamePeople fills with the newcomers' original beans; addListMarker
     * consumes it and addMarkers then clears it.
     */
    private List<NearbyBodyBean> newAroundList;

    private int viewWidth;

    private int viewHeight;

    private ObjectAnimator scanRotation;

    private Context mContext;

    /**
     * Wave views started for sender "1", keyed by the marker position passed to addListMarker or
     * updateMarker.
     */
    private Map<Integer, WaveView> waveViewMap;

    private boolean hasNew;

    public RedbagReceiveZoneView(Context context) {
        super(context);
        mContext = context;
        init();
    }

    public RedbagReceiveZoneView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        init();
    }

    public RedbagReceiveZoneView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;
        init();
    }

    /**
     * Adds the background first so it is the bottom child and markers draw above it. The spin
     * starts at once, so scanRotation is non-null for stopAnimation and scanRotationIsStart.
     */
    private void init() {
        inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        baseImageView = new ImageView(mContext);
        ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                                                               ViewGroup.LayoutParams.MATCH_PARENT);
        baseImageView.setImageResource(R.drawable.u235_ic_red_bag_receive_circle_bg);
        baseImageView.setLayoutParams(lp);
        addView(baseImageView);
        initData();
        startAnimation();
    }

    private void initData() {
        markerViews = new ArrayList<>();

        aroundList = new ArrayList<>();

        newAroundList = new ArrayList<>();

        waveViewMap = new HashMap<>();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // super.onMeasure also measures the marker children, and onLayout uses their measured
        // width and height.
        viewWidth = MeasureSpec.getSize(widthMeasureSpec);
        viewHeight = MeasureSpec.getSize(heightMeasureSpec);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // Replaces the FrameLayout placement of markers by putting each marker's top-left corner
        // at its bean's x and y with its measured size. For example, a marker measured 120 by 56
        // at x=30, y=200 spans 30–150 horizontally and 200–256 vertically.
        for (int i = 0; i < markerViews.size(); i++) {
            View child = markerViews.get(i);
            int measureHeight = child.getMeasuredHeight();
            int measureWidth = child.getMeasuredWidth();
            new StringBuilder().append("measureHeight = ").append(measureHeight)
                    .append(" measureWidth = ").append(measureWidth);
            child.layout(aroundList.get(i).x, aroundList.get(i).y, measureWidth + aroundList.get(i).x,
                         measureHeight + aroundList.get(i).y);
            new StringBuilder().append("aroundList.get(i).x = ").append(aroundList.get(i).x)
                    .append(" aroundList.get(i).y").append(aroundList.get(i).y);
        }
    }

    /**
     * Removes each current person whose bodyId is absent from targetList, together with its marker
     * view. Empty ids become different placeholders on the two sides, so an entry with an empty
     * bodyId never matches and is always removed. It runs before handleSamePeople so that the
     * surviving prefix of aroundList still lines up with markerViews.
     */
    private void deleteUeslessPeople(List<NearbyBodyBean> targetList) {
        for (int i = 0; i < aroundList.size(); i++) {
            String bodyId = TextUtils.isEmpty(aroundList.get(i).bodyId) ? "fooa" : aroundList.get(i).bodyId;
            int count = 0;
            for (int j = 0; j < targetList.size(); j++) {
                String bodyId2 = TextUtils.isEmpty(targetList.get(j).bodyId) ? "foob" : targetList.get(j).bodyId;
                if (bodyId.equals(bodyId2)) {
                    count++;
                }
            }
            if (count <= 0) {
                removeView(markerViews.get(i));
                // The view and the bean are removed at the same index to keep the two lists
                // aligned.
                markerViews.remove(i);
                aroundList.remove(i);
                // the next element has shifted into index i
                i--;
            }
        }
    }

    /**
     * Entries are matched by bodyId against the people that already have markers (the first
     * markerViews.size() entries of aroundList), not against the clones this batch appends. Here
     * an empty id becomes "" on both sides, so two empty ids do count as the same person. When a
     * match has a new sender value, the stored bean is updated and its marker redrawn. Unmatched
     * entries go to newAroundList for inflating, and a clone is appended to aroundList so its
     * order matches the markers added afterwards.
     */
    private void handleSamePeople(List<NearbyBodyBean> targetList) {
        newAroundList.clear();
        for (int i = 0; i < targetList.size(); i++) {
            String targetBodyId = TextUtils.isEmpty(targetList.get(i).bodyId) ? "" : targetList.get(i).bodyId;
            String targetSender = TextUtils.isEmpty(targetList.get(i).sender) ? "" : targetList.get(i).sender;
            boolean hasSamePeople = false;
            for (int j = 0; j < markerViews.size(); j++) {
                String sourceBodyId = TextUtils.isEmpty(aroundList.get(j).bodyId) ? "" : aroundList.get(j).bodyId;
                String sourceSender = TextUtils.isEmpty(aroundList.get(j).sender) ? "" : aroundList.get(j).sender;
                if (targetBodyId.equals(sourceBodyId)) {
                    hasSamePeople = true;
                    if (!targetSender.equals(sourceSender)) {
                        aroundList.get(j).sender = targetSender;
                        updateMarker(j);
                    }
                    break;
                }
            }
            if (!hasSamePeople) {
                newAroundList.add(targetList.get(i));
                aroundList.add(targetList.get(i).clone());
                hasNew = true;
            }
        }
    }

    /**
     * Redraws the marker at index from the bean's sender. Exactly "1", not trimmed here unlike in
     * addListMarker, shows the red-bag icon and starts a red filled wave with a 2000 ms cycle and
     * initial radius 40. Any other value, including empty, hides both and stops the wave.
     */
    private void updateMarker(int index) {
        View child = markerViews.get(index);
        WaveView waveView = (WaveView) child.findViewById(R.id.wv_layout_red_bag_receive_marker_avatar);
        ImageView redbagIv = (ImageView) child.findViewById(R.id.iv_layout_red_bag_receive_marker_redbag);
        String targetSender = TextUtils.isEmpty(aroundList.get(index).sender) ? "" : aroundList.get(index).sender;
        if ("1".equals(targetSender)) {
            redbagIv.setVisibility(View.VISIBLE);
            waveView.setVisibility(View.VISIBLE);
            waveView.setDuration(2000);
            waveView.setStyle(Paint.Style.FILL);
            waveView.setColor(Color.parseColor("#ff0000"));
            waveView.setInitialRadius(40);
            waveView.setInterpolator(new LinearInterpolator());
            waveView.start();
            waveViewMap.put(index, waveView);
        } else {
            redbagIv.setVisibility(View.GONE);
            waveView.setVisibility(View.GONE);
            waveView.stop();
        }
    }

    /**
     * With no current people (the first call, or after every earlier person was removed), every
     * entry is cloned into aroundList and all of them get markers. Otherwise removal, matching and
     * newcomer inflation run in that order. The final requestLayout makes onLayout place the new
     * markers at their coordinates.
     */
    public void addMarkers(List<NearbyBodyBean> newPeopleBeanList) {
        if (ListUtil.isEmpty(aroundList)) {
            for (NearbyBodyBean personBean : newPeopleBeanList) {
                aroundList.add(personBean.clone());
            }
            addListMarker(aroundList);
        } else {
            deleteUeslessPeople(newPeopleBeanList);
            handleSamePeople(newPeopleBeanList);
            addListMarker(newAroundList);
            newAroundList.clear();
        }
        requestLayout();
    }

    /**
     * Inflates one marker per bean, each 56 dp high and wrap-content wide, and appends it both to
     * this layout and to markerViews. The avatar URL loads with a default drawable and round
     * cropping only when hdImg is non-empty. The tag and the waveViewMap key are the position i
     * within list, not within aroundList.
     */
    private void addListMarker(List<NearbyBodyBean> list) {
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, StringUtils.dip2px(mContext, 56));
        for (int i = 0; i < list.size(); i++) {
            View child = inflater.inflate(R.layout.u235_layout_red_bag_receive_marker, null);
            TextView nameTv = (TextView) child.findViewById(R.id.tv_layout_red_bag_receive_marker_name);
            ImageView redbagIv = (ImageView) child.findViewById(R.id.iv_layout_red_bag_receive_marker_redbag);
            CPImageView avatarIv = (CPImageView) child.findViewById(R.id.iv_layout_red_bag_receive_marker_avatar);
            WaveView waveView = (WaveView) child.findViewById(R.id.wv_layout_red_bag_receive_marker_avatar);
            nameTv.setText(list.get(i).name);
            if (!TextUtils.isEmpty(list.get(i).hdImg)) {
                avatarIv.setImageUrl(list.get(i).hdImg,
                                     R.drawable.u235_ic_avatar_default,
                                     new RoundCutter());
            }
            // The red-bag state needs sender to be non-empty, to parse as an int after trimming,
            // and to equal "1", so " 1 " qualifies while "01" does not.
            if (!TextUtils.isEmpty(list.get(i).sender) && StringUtils.canParseInt(list.get(i).sender.trim())
                    && "1".equals(list.get(i).sender.trim())) {
                redbagIv.setVisibility(View.VISIBLE);
                waveView.setVisibility(View.VISIBLE);
                waveView.setDuration(2000);
                waveView.setStyle(Paint.Style.FILL);
                waveView.setColor(Color.parseColor("#ff0000"));
                waveView.setInitialRadius(40);
                waveView.setInterpolator(new LinearInterpolator());
                waveView.start();
                waveViewMap.put(i, waveView);
            } else {
                redbagIv.setVisibility(View.GONE);
                waveView.setVisibility(View.GONE);
            }

            child.setTag(Integer.valueOf(i));
            addView(child, params);
            markerViews.add(child);
        }
    }

    /**
     * Rotates the background a full turn every 3000 ms at constant speed, repeating forever. Each
     * call creates a new animator and replaces scanRotation.
     */
    @SuppressLint("NewApi")
    public void startAnimation() {
        scanRotation = ObjectAnimator.ofFloat(baseImageView, "Rotation", 0.0F, 360F);
        scanRotation.setDuration(3000);
        scanRotation.setRepeatCount(ValueAnimator.INFINITE);
        scanRotation.setInterpolator(new LinearInterpolator());
        scanRotation.start();
    }

    /**
     * Cancels the spin, leaving the background at the angle it had reached.
     */
    public void stopAnimation() {
        scanRotation.cancel();
    }


    /**
     * True from start until the spin animator is cancelled or ends.
     */
    public boolean scanRotationIsStart() {
        return scanRotation.isStarted();
    }

}
