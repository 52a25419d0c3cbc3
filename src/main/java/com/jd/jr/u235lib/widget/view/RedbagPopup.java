/*
 * A full-screen popup that shows a red packet's sender avatar, name and message over a
 * continuously rotating background. Tapping the open button logs an analytics event, spins the
 * button and notifies the listener. A later call to setGrabResult hides the packet panel and shows
 * the result panel. The close button logs an event chosen by which panel is visible and whether an
 * amount was received, then dismisses the popup. The constructor fills view fields before data and
 * listeners use them.
 */
package com.jd.jr.u235lib.widget.view;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jd.jr.u235lib.pages.entity.GetRedbagSenderResult;
import com.jd.jr.u235lib.pages.entity.GrabRedbagResult;
import com.jd.jr.u235lib.widget.image.CPImageView;
import com.jd.jr.u235lib.widget.image.RoundCutter;
import com.jd.lib.sonicredpacket.R;
import com.jdpay.common.bury.autobury.JDPayBury;

public class RedbagPopup extends PopupWindow implements View.OnClickListener {
	
	/**
	 * Stays empty until setGrabResult stores the result amount; the close handler reads its
	 * emptiness to pick an event name.
	 */
	String mAmount = "";
	/**
	 * Must be set through setOnRedbagOpenLinstener before the open button or the detail link is
	 * tapped, because both handlers call it directly.
	 */
	RedbagOpenLinstener mRedbagOpenListener;
	/**
	 * Selects the "_self_" variants of the open and close event names.
	 */
	boolean mOwenRed;
	private Context mContext;
	private ObjectAnimator scanRotation;
	private View convertView;
	private ImageView backgroundImg;
	private ImageView openImg;
	private ImageView closeImg;
	private TextView redbagResultTip;
	private TextView redbagResultAmount;
	private TextView redbagResultWho;
	private TextView redbagResultDetail;
	private LayoutInflater inflater;
	private CPImageView avatarImg;
	private TextView redbagWho;
	private TextView redbagInfo;
	private GetRedbagSenderResult info;
	RelativeLayout redbagView;
	private LinearLayout redbagResultView;
	private CPImageView resultAvatarImg;
	private TextView tv_grab; //首页描述
	private String grabDesc; //grab接口描述
	
	@SuppressLint("InflateParams")
	public RedbagPopup(Activity context, GetRedbagSenderResult info, boolean owenRed, String desc) {
		super(context);
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// The layout is inflated with a null parent, so its root layout parameters are not
		// applied; the popup's own width and height settings size it instead.
		convertView = inflater.inflate(R.layout.u235_layout_red_bag, null);
		mContext = context;
		this.info = info;
		mOwenRed = owenRed;
		grabDesc = desc;
		// initView must run first, because initData and registerListener use the views it looks
		// up.
		initPopupWindow(); //初始化
		initView();        //初始化view
		initData();  //初始化数据
		registerListener(); //注册监听
	}
	
	public void setOnRedbagOpenLinstener(RedbagOpenLinstener redbagOpenLinstener) {
		mRedbagOpenListener = redbagOpenLinstener;
	}
	
	private void initPopupWindow() {
		setContentView(convertView);
		// Both dimensions are MATCH_PARENT, so the popup covers the whole window.
		setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
		setTouchable(true);
		setFocusable(true);
		setOutsideTouchable(true);
		setSoftInputMode(PopupWindow.INPUT_METHOD_NEEDED);
		setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
		//设置弹出窗体的背景
		setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		setAnimationStyle(R.style.AnimBottom);
	}

	/**
	 * 初始化view
	 */
	private void initView() {
		redbagView = (RelativeLayout) convertView.findViewById(R.id.rl_layout_red_bag);
		avatarImg = (CPImageView) convertView.findViewById(R.id.iv_layout_red_bag_avatar);
		redbagWho = (TextView) convertView.findViewById(R.id.tv_layout_red_bag_name);
		redbagInfo = (TextView) convertView.findViewById(R.id.tv_layout_red_bag_info);
		backgroundImg = (ImageView) convertView.findViewById(R.id.iv_layout_red_bag_bg);
		openImg = (ImageView) convertView.findViewById(R.id.iv_layout_red_bag_open);
		closeImg = (ImageView) convertView.findViewById(R.id.iv_layout_red_bag_close);
		tv_grab = (TextView) convertView.findViewById(R.id.tv_grabPageDesc);
		redbagResultView = (LinearLayout) convertView.findViewById(R.id.ll_layout_red_bag_result);
		resultAvatarImg = (CPImageView) convertView.findViewById(R.id.iv_layout_red_bag_result_avatar);
		redbagResultTip = (TextView) convertView.findViewById(R.id.tv_layout_red_bag_result_tip);
		redbagResultAmount = (TextView) convertView.findViewById(R.id.tv_layout_red_bag_success_amount);
		redbagResultWho = (TextView) convertView.findViewById(R.id.tv_layout_red_bag_result_from);
		redbagResultDetail = (TextView) convertView.findViewById(R.id.tv_layout_red_bag_result_detail);
		// The background rotation starts here, as soon as the views are found, even before the
		// popup is shown.
		startBackgroundAnimation(); //给背景添加动画
	}

	/**
	 * 初始化数据
	 */
	private void initData() {
		avatarImg.setImageUrl(info.headImg, R.drawable.u235_ic_avatar_default, new RoundCutter());
		resultAvatarImg.setImageUrl(info.headImg, R.drawable.u235_ic_avatar_default, new RoundCutter());
		redbagWho.setText(info.nickname);
		// TextUtils.isEmpty treats null and "" alike, so either value falls back to the default
		// text.
		redbagInfo.setText(TextUtils.isEmpty(info.content)? "让红包飞起来":info.content);
		tv_grab.setText(!TextUtils.isEmpty(grabDesc)? grabDesc:"");
	}

	/**
	 * 注册监听
	 */
	private void registerListener() {
		openImg.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 若该红包为自己的红包，埋点变化
				if (mOwenRed) {
					JDPayBury.onEvent("open_redPacket_self_num");
				} else {
					JDPayBury.onEvent("open_redPacket_num");
				}
				// This animation repeats forever, so the open button keeps spinning until the
				// animator is cancelled.
				startOpenAnimation();
				mRedbagOpenListener.onRedbagOpen();
			}
		});

		closeImg.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// setGrabResult hides redbagView, so a visible redbagView means the packet was
				// closed before any result arrived.
				if (redbagView.getVisibility() == View.VISIBLE) {
					// 若该红包为自己的红包，埋点变化
					if (mOwenRed) {
						JDPayBury.onEvent("close_redPacket_self_num");
					} else {
						JDPayBury.onEvent("close_redPacket_num");
					}
				} else {
					// An empty mAmount means the result had no amount, so the "notGet" event is
					// logged.
					if (TextUtils.isEmpty(mAmount)) {
						JDPayBury.onEvent("notGet_redPacket_notCheck_detail_num");
					} else {
						JDPayBury.onEvent("get_redPacket_notCheck_detail_num");
					}
				}
				dismiss();

			}
		});
	}

	
	@Override
	public void onClick(View v) {

	}
	
	@SuppressLint("NewApi")
	private void startBackgroundAnimation() {
		// One full turn takes 8000 ms and the interpolator is linear, so the background turns at a
		// steady 45 degrees per second.
		scanRotation = ObjectAnimator.ofFloat(backgroundImg, "rotation", 0, 360f);
		scanRotation.setDuration(8000);
		scanRotation.setRepeatCount(ValueAnimator.INFINITE);
		scanRotation.setInterpolator(new LinearInterpolator());
		scanRotation.start();
	}
	
	@SuppressLint("NewApi")
	final void startOpenAnimation() {
		// The button flips around its vertical axis, one turn every 1500 ms (240 degrees per
		// second), and repeats without end.
		openAnimation = ObjectAnimator.ofFloat(openImg, "RotationY", 0, 360f);
		openAnimation.setDuration(1500);
		openAnimation.setRepeatCount(ValueAnimator.INFINITE);
		openAnimation.setInterpolator(new LinearInterpolator());
		openAnimation.start();
	}
	
	/**
	 * Stays null until the open button is first tapped.
	 */
	private ObjectAnimator openAnimation;
	
	@Override
	public void setOnDismissListener(OnDismissListener onDismissListener) {
		super.setOnDismissListener(onDismissListener);
		if (scanRotation != null) {
			scanRotation.cancel();
		}
		if (openAnimation != null) {
			openAnimation.cancel();
		}
	}
	
	/**
	 * Swaps the packet panel for the result panel. The title is always shown, and the amount view
	 * is hidden when the amount is empty. For example, an amount of "" hides the amount view and
	 * makes a later close log the "notGet" event. An amount of "0.50" is displayed and leads to
	 * the "get" event.
	 */
	public void setGrabResult(final GrabRedbagResult result) {
		redbagView.setVisibility(View.GONE);
		redbagResultView.setVisibility(View.VISIBLE);
		mAmount = result.amount;
		if (TextUtils.isEmpty(result.amount)) {
			redbagResultTip.setText(result.title);
			redbagResultAmount.setVisibility(View.GONE);
		} else {
			redbagResultTip.setText(result.title);
			redbagResultAmount.setText(result.amount);
		}
		redbagResultWho.setText(result.desc);
		// A later call replaces this handler. The handler reports true to the listener only when
		// the amount was non-empty.
		redbagResultDetail.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (TextUtils.isEmpty(result.amount)) {
					JDPayBury.onEvent("notGet_redPacket_check_detail_num");
					mRedbagOpenListener.onDetailClick(false);
				} else {
					JDPayBury.onEvent("get_redPacket_check_detail_num");
					mRedbagOpenListener.onDetailClick(true);
				}
			}
		});
	}
	
	/**
	 * 拆红包和查看红包回调
	 */
	public interface RedbagOpenLinstener {
		/**
		 * Called after the open animation has started, once the user taps the open button.
		 */
		void onRedbagOpen();
		/** 点击查看详情，参数表示是否抢到金额 **/
		void onDetailClick(boolean getAmount);
	}
	
}
