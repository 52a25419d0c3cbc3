/*
 * Shows a list of CPAction entries in a focusable drop-down PopupWindow anchored below a given
 * view, and passes the tapped entry to an ActionClickListener. The constructor inflates the layout
 * and builds the popup once; setMenuList then installs the adapter, and show and dismiss toggle
 * the window. A list tap calls the listener and then dismisses; a click or touch handled by the
 * root view, or a menu or back key, also dismisses. mIsDismissing is cleared by show and set by
 * dismiss or by the first key event after showing.
 */
package com.jd.jr.u235lib.widget.title;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.jd.jr.u235lib.util.StringUtils;
import com.jd.jr.u235lib.widget.title.entity.CPAction;
import com.jd.lib.sonicredpacket.R;

import java.util.List;

public class CPActionMenu {
    private Context mContext = null;
    List<CPAction> mMenuList = null;
    ActionClickListener mActionClickListener = null;
    /**
     * Gates the key listener so only the first key event after show can dismiss; later keys are
     * ignored until show clears it again.
     */
    boolean mIsDismissing = false;

    private View mView;

    private ListView listView;
    PopupWindow mPopupWindow;

    public CPActionMenu(Context context) {
        this.mContext = context;
        initView();
    }

    @SuppressLint("InflateParams")
    private void initView() {
        mView = LayoutInflater.from(mContext).inflate(
                R.layout.u235_layout_popup_menu, null);
        mView.setOnClickListener(mMenuClick);
        listView = (ListView) mView.findViewById(R.id.lv_layout_popup_menu);
        listView.setOnItemClickListener(mMenuItemClick);

        mPopupWindow = new PopupWindow(mView, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);

        // The fixed 150 dp width, converted to pixels, replaces the WRAP_CONTENT width given to
        // the constructor; the height still wraps.
        mPopupWindow.setWidth(StringUtils.dip2px(mContext, 150.0F));
        mPopupWindow.setAnimationStyle(R.style.popuWindowAnimation);
        mPopupWindow.setFocusable(true);

        // Touches that reach the root view itself dismiss the popup and are consumed by returning
        // true.
        mView.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                dismiss();
                return true;
            }
        });

        // The root view must take focus in touch mode so its OnKeyListener receives key events
        // while the focusable popup is shown.
        mView.setFocusableInTouchMode(true);
        mView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // The flag is set before the key code is checked, so even a key other than menu or
                // back uses up the one dismissal chance; returning false lets the event carry on.
                if (!mIsDismissing) {
                    mIsDismissing = true;
                    if ((keyCode == KeyEvent.KEYCODE_MENU)
                            && (mPopupWindow.isShowing())) {
                        dismiss();
                    } else if ((keyCode == KeyEvent.KEYCODE_BACK)
                            && (mPopupWindow.isShowing())) {
                        dismiss();
                    }
                }
                return false;
            }
        });
    }

    public View getActionMenuView() {
        return mView;
    }

    public boolean isShow() {
        // Checking visibility also turns on outside-touch dismissal as a side effect of every
        // call.
        mPopupWindow.setOutsideTouchable(true);
        return mPopupWindow.isShowing();
    }

    private View.OnClickListener mMenuClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            dismiss();
        }
    };

    private AdapterView.OnItemClickListener mMenuItemClick = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position,
                                long id) {
            // Exceptions from the listener or the list lookup are swallowed, so dismiss below
            // still runs after any tap.
            try {
                if (mActionClickListener != null && mMenuList != null) {
                    mActionClickListener.onClick(mMenuList.get(position));
                }
            } catch (Exception e) {
            }

            dismiss();
        }
    };

    /**
     * The same list backs the adapter and the position lookup in mMenuItemClick; each call builds
     * a new CPActionAdapter.
     */
    public void setMenuList(List<CPAction> menuList) {
        this.mMenuList = menuList;
        if (listView != null) {
            listView.setAdapter(new CPActionAdapter(mContext, menuList));
        }
    }

    private Window window = null;
    private WindowManager.LayoutParams lp = null;

    public void setWindow(Window window) {
        this.window = window;
    }

    public void setLp(WindowManager.LayoutParams lp) {
        this.lp = lp;
    }

    public void setActionClickListener(ActionClickListener mActionClickListener) {
        this.mActionClickListener = mActionClickListener;
    }

    /**
     * Does nothing when parent is null or the popup is already showing; focusable is restored here
     * because dismiss turns it off.
     */
    public void show(View parent) {
        if (parent != null && mPopupWindow != null) {
            if (!mPopupWindow.isShowing()) {
                mPopupWindow.setFocusable(true);
                mPopupWindow.showAsDropDown(parent);
                mIsDismissing = false;
            }
        }
    }

    /**
     * Acts only while showing, so repeated calls (from touch, click and key listeners together)
     * dismiss once.
     */
    public void dismiss() {
        if (mPopupWindow != null && mPopupWindow.isShowing()) {
            mPopupWindow.dismiss();
            mPopupWindow.setFocusable(false);
            mIsDismissing = true;
        }
    }

    public interface ActionClickListener {
        public void onClick(CPAction action);
    }
}
