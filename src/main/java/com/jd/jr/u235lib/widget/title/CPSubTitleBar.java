/*
 * Title bar view that inflates its layout into itself and offers setters for the main title,
 * subtitle, left back image and a right-hand action area. setActions picks what the right area
 * shows: nothing for an empty list, a text button or an image for one action, or an overflow image
 * that toggles a CPActionMenu for several. setActionClickListener hands the same listener to the
 * menu and to a field read at click time, so it may be called before or after setActions.
 * Detaching the view dismisses the menu.
 */
package com.jd.jr.u235lib.widget.title;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.jd.jr.u235lib.util.ListUtil;
import com.jd.jr.u235lib.widget.CPButton;
import com.jd.jr.u235lib.widget.image.CPImageView;
import com.jd.jr.u235lib.widget.title.entity.CPAction;
import com.jd.lib.sonicredpacket.R;

import java.util.List;

public class CPSubTitleBar extends FrameLayout {

	private View mTitleLayout = null;
	private ViewGroup mTilteBaseLayout = null;
	private TextView mSubTitleTxt = null;
	private TextView mTitleTxt = null;
	private CPButton mTitleRightBtn = null;
	CPImageView mTitleRightImg = null;
	private CPImageView mTitleLeftImg = null;

	private List<CPAction> mActions = null;

	CPActionMenu.ActionClickListener mActionClickListener = null;

	public CPSubTitleBar(Context context) {
		super(context);

		initView();
	}

	public CPSubTitleBar(Context context, AttributeSet attrs) {
		super(context, attrs);

		initView();
	}

	public CPSubTitleBar(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);

		initView();
	}

	/**
	 * Created once in initView and reused by every setActions call that has more than one action.
	 */
	CPActionMenu mActionMenu = null;

	/**
	 * Run by each constructor; inflating with attachToRoot true adds the layout's children to this
	 * FrameLayout, which is why findViewById on this works below.
	 */
	private void initView() {
		LayoutInflater.from(getContext()).inflate(R.layout.u235_sub_title_bar,
				this, true);

		mTitleLayout = findViewById(R.id.layout_title);
		mTitleTxt = (TextView) findViewById(R.id.txt_main_title);
		mSubTitleTxt = (TextView) findViewById(R.id.txt_sub_title);
		mTitleRightBtn = (CPButton) findViewById(R.id.txt_right_title);
		mTitleRightImg = (CPImageView) findViewById(R.id.img_right_title);
		mTilteBaseLayout = (ViewGroup) findViewById(R.id.layout_base);
		mTitleLeftImg = (CPImageView) findViewById(R.id.img_back);

		mActionMenu = new CPActionMenu(getContext());
	}

	public void setTitleBarColor(int color) {
		// A color of 0 (fully transparent) is treated as unset and replaced with opaque white.
		if (color == 0) {
			color = 0xffffffff;
		}
		mTitleLayout.setBackgroundColor(color);
	}

	/**
	 * 自定义标题
	 * 
	 * @param title
	 * @param subTitle
	 * @param rightTitle
	 */
	public void setComplexTilte(String title, String subTitle,
                                String rightTitle) {
		// An empty title keeps the previous text; an empty subtitle hides the subtitle view; a
		// non-empty right title shows the text button and hides the right image, so an image
		// action set earlier is hidden.
		if (mTitleTxt != null) {
			if (!TextUtils.isEmpty(title)) {
				mTitleTxt.setText(title);
			}

			if (TextUtils.isEmpty(subTitle)) {
				mSubTitleTxt.setVisibility(View.GONE);
			} else {
				mSubTitleTxt.setText(subTitle);
				mSubTitleTxt.setVisibility(View.VISIBLE);
			}

			if (!TextUtils.isEmpty(rightTitle)) {
				mTitleRightBtn.setText(rightTitle);
				mTitleRightBtn.setVisibility(View.VISIBLE);
				mTitleRightImg.setVisibility(View.GONE);
			} else {
				mTitleRightBtn.setVisibility(View.GONE);
				mTitleRightImg.setVisibility(View.GONE);
			}

			mTilteBaseLayout.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * 设置简单标题
	 * 
	 * @param title
	 */
	public void setSimpleTitle(String title) {
		if (mTitleTxt != null) {
			if (!TextUtils.isEmpty(title)) {
				mTitleTxt.setText(title);
			}
			// Unlike the two-argument overload, this clears the title's compound drawables and
			// makes it non-clickable.
			mTitleTxt.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
			mTitleTxt.setClickable(false);
			mTitleLeftImg.setVisibility(View.GONE);
			mTitleRightBtn.setVisibility(View.GONE);
			mTitleRightImg.setVisibility(View.GONE);
			mSubTitleTxt.setVisibility(View.GONE);
			mTilteBaseLayout.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * 设置简单标题及标题文字颜色
	 * 
	 * @param title
	 */
	public void setSimpleTitle(String title, int titleBarColor) {
		if (mTitleTxt != null) {
			if (!TextUtils.isEmpty(title)) {
				mTitleTxt.setText(title);
			}
			mTitleLeftImg.setVisibility(View.GONE);
			mTitleRightBtn.setVisibility(View.GONE);
			mTitleRightImg.setVisibility(View.GONE);
			mSubTitleTxt.setVisibility(View.GONE);
			mTilteBaseLayout.setVisibility(View.VISIBLE);
			// The color argument sets the title text color, not the bar background.
			mTitleTxt.setTextColor(titleBarColor);
		}
	}

	public void setSubTitle(String subTitle) {
		if (TextUtils.isEmpty(subTitle)) {
			mSubTitleTxt.setVisibility(View.GONE);
		} else {
			mSubTitleTxt.setText(subTitle);
			mSubTitleTxt.setVisibility(View.VISIBLE);
		}
	}

	public void setSubTitle(String subTitle, int color) {
		if (TextUtils.isEmpty(subTitle)) {
			mSubTitleTxt.setVisibility(View.GONE);
		} else {
			mSubTitleTxt.setText(subTitle);
			mSubTitleTxt.setVisibility(View.VISIBLE);
			mSubTitleTxt.setTextColor(color);
		}
	}

	/**
	 * Branches on list size: empty or null hides both right views, exactly one shows a text or
	 * image for it, more than one shows the overflow menu icon.
	 */
	public void setActions(List<CPAction> actions) {
		this.mActions = actions;
		if (ListUtil.isEmpty(this.mActions)) {
			mTitleRightBtn.setVisibility(View.GONE);
			mTitleRightImg.setVisibility(View.GONE);
		} else if (this.mActions.size() == 1) {
			// A null single element leaves the right views as they were.
			final CPAction action = this.mActions.get(0);
			if (action != null) {
				String menuTitle = action.menuTitle;
				int menuImg = action.imgResId;
				String menuImgUrl = action.menuImage;
				// mActionClickListener is read when clicked, not captured now; listener exceptions
				// are swallowed.
				OnClickListener onClickListener = new OnClickListener() {
					@Override
					public void onClick(View v) {
						try {
							if (mActionClickListener != null) {
								mActionClickListener.onClick(action);
							}
						} catch (Exception e) {
						}
					}
				};

				// 文字
				if (!TextUtils.isEmpty(menuTitle)) {
					mTitleRightBtn.setText(menuTitle);
					mTitleRightBtn.setVisibility(View.VISIBLE);
					mTitleRightBtn.setOnClickListener(onClickListener);
					mTitleRightImg.setVisibility(View.GONE);
				} // 不显示
				else if (menuImg == 0 && TextUtils.isEmpty(menuImgUrl)) {
					mTitleRightBtn.setVisibility(View.GONE);
					mTitleRightImg.setVisibility(View.GONE);
				} // 图片
				else {
					mTitleRightBtn.setVisibility(View.GONE);
					mTitleRightImg.setVisibility(View.VISIBLE);
					mTitleRightImg.setOnClickListener(onClickListener);
					mTitleRightImg.setImageUrl(menuImgUrl, menuImg);
				}
			}
		} else {
			// For example, three actions all go into the popup list and the right image shows the
			// fixed "more" drawable.
			mActionMenu.setMenuList(mActions);
			mTitleRightBtn.setVisibility(View.GONE);
			mTitleRightImg.setVisibility(View.VISIBLE);
			mTitleRightImg.setImageResource(R.drawable.u235_title_action_more);
			// Replaces any click listener left on the right image by an earlier single-action
			// call.
			mTitleRightImg.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// isShow also enables outside-touch dismissal on the popup before reporting.
					if (mActionMenu.isShow()) {
						mActionMenu.dismiss();
					} else {
						mActionMenu.show(mTitleRightImg);
					}
				}
			});
		}

	}

	/**
	 * 设置title back按钮单击监听
	 * 
	 * @param listener
	 */
	public void setBackClickListener(OnClickListener listener) {
		if (mTitleLeftImg != null) {
			mTitleLeftImg.setOnClickListener(listener);
		}
	}

	/**
	 * 是否显示返回按钮
	 *
	 * @param visible
	 */
	public void setLeftImgVisible(boolean visible) {
		mTitleLeftImg.setVisibility(visible ? View.VISIBLE : View.GONE);
	}

	/**
	 * 设置title back按钮
	 *
	 * @param url
	 * @param resId
	 */
	public void setLeftImageUrl(String url, int resId) {
		mTitleLeftImg.setImageUrl(url, resId);
	}
	

	public void setLeftImageSize(int width, int height) {
		setImageSize(width, height, mTitleLeftImg);
	}
	
	public void setRightImageSize(int width, int height) {
		setImageSize(width, height, mTitleRightImg);
	}
	
	/**
	 * Adds margin_h_middle on each side to the requested size; for example width 48 px with a 10
	 * px margin gives 68 px. Relies on the view already having layout params from the inflated
	 * layout.
	 */
	private void setImageSize(int width, int height, CPImageView view) {
		ViewGroup.LayoutParams lp = view.getLayoutParams();
		lp.width  = width + getResources().getDimensionPixelSize(R.dimen.margin_h_middle) * 2;
		lp.height	= height + getResources().getDimensionPixelSize(R.dimen.margin_h_middle) * 2;
		view.setLayoutParams(lp);
	}

	/**
	 * 设置标题栏按钮单击监听
	 * 
	 * @param listener
	 */
	public void setActionClickListener(CPActionMenu.ActionClickListener listener) {
		// Stored in both places because the multi-action menu reports through CPActionMenu while
		// the single-action button reads this field.
		if (mActionMenu != null) {
			mActionMenu.setActionClickListener(listener);
		}
		this.mActionClickListener = listener;
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		// Dismisses the popup when the bar leaves the window, so it is not left showing anchored
		// to a detached view.
		if (mActionMenu != null) {
			mActionMenu.dismiss();
		}
	}

	public TextView getSubTitleTxt() {
		return mSubTitleTxt;
	}

	public TextView getTitleTxt() {
		return mTitleTxt;
	}

	public CPButton getTitleRightBtn() {
		return mTitleRightBtn;
	}

	public CPImageView getTitleRightImg() {
		return mTitleRightImg;
	}

	public CPImageView getTitleLeftImg() {
		return mTitleLeftImg;
	}

	public View getTitleLayout() {
		return mTitleLayout;
	}

	public ViewGroup getTilteBaseLayout() {
		return mTilteBaseLayout;
	}
}
