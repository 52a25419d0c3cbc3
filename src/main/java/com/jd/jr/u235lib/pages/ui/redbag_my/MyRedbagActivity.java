/*
 * Shows the user's sent and received red packets as two pages of a ViewPager under a two-button
 * tab bar and one shared header with an amount and a count. Checking a tab moves the pager, and a
 * page change updates the header text, the checked tab and the tab underline, and logs an
 * analytics event through JDPayBury. Totals arrive through the two public setters, which cache
 * them per page and write them to the header only while their page is shown. onCreate must call
 * initView before initData and registerListener, because both use the views that initView finds.
 */
package com.jd.jr.u235lib.pages.ui.redbag_my;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.IdRes;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.jd.jr.u235lib.core.ui.CPActivity;
import com.jd.jr.u235lib.pages.ui.redbag_home.RedBagFragmentPagerAdapter;
import com.jd.lib.sonicredpacket.R;
import com.jdpay.common.bury.autobury.JDPayBury;
import com.wangyin.maframe.UIData;

import java.util.ArrayList;
import java.util.List;

public class MyRedbagActivity extends CPActivity {
    private String TAG = "jdoe";
    private Handler mHandler;
    ViewPager mViewPager;
    private LinearLayout backImg;
    private RadioGroup tabGroup;
    RadioButton radioButton1;
    RadioButton radioButton2;
    TextView amountTitle;
    private TextView countTitle;
    TextView amount;
    TextView count;
    private List<Fragment> fragList;
    private List<String> titleList;

    /**
     * Index of the page being shown: 0 for sent, 1 for received. It starts at 0 to match the
     * pager's first page, and both setters compare against it.
     */
    int currentTag = 0;

    /**
     * Cached sent totals; they stay empty until setRedbagDetail runs, and are written to the
     * header each time page 0 is selected.
     */
    String sendAmount = "";
    String sendCount = "";

    /**
     * Cached received totals, filled by setRedbagRec and written to the header each time page 1 is
     * selected.
     */
    String recAmount = "";
    String recCount = "";

    private WindowManager.LayoutParams lp = null;
    private Window window = null;


    @Override
    protected UIData initUIData() {
        return null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.u235_activity_my_redbag);

        initView();
        initData();
        registerListener();
    }

    private void initView() {
        backImg = findViewById(R.id.activity_my_redbag_back_layout);
        mViewPager = findViewById(R.id.vp_activity_my_redbag);
        tabGroup = findViewById(R.id.rg_activity_my_redbag_tab);
        radioButton1 = findViewById(R.id.rb_activity_my_redbag_tab_1);
        radioButton2 = findViewById(R.id.rb_activity_my_redbag_tab_2);
        amountTitle = findViewById(R.id.tv_activity_my_redbag_tip1);
        countTitle = findViewById(R.id.tv_activity_my_redbag_tip2);
        amount = findViewById(R.id.tv_activity_my_redbag_amount);
        count = findViewById(R.id.tv_activity_my_redbag_count);
    }

    /**
     * Pager order sets the page numbers that the rest of the class relies on: position 0 is the
     * sent fragment and position 1 the received one. Each title sits at the same index as its
     * fragment.
     */
    private void initData() {
        fragList = new ArrayList<Fragment>();
        fragList.add(new MyRedbagSendFragment());
        fragList.add(new MyRedbagReceiveFragment());
        titleList = new ArrayList<String>();
        titleList.add("发出的");
        titleList.add("收到的");
        mViewPager.setAdapter(new RedBagFragmentPagerAdapter(getSupportFragmentManager(), fragList, titleList));
    }

    private void registerListener() {
        // Tab 1 maps to page 0 and tab 2 to page 1; other ids are ignored.
        tabGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, @IdRes int id) {
                if (id == R.id.rb_activity_my_redbag_tab_1) {
                    mViewPager.setCurrentItem(0);
                } else if (id == R.id.rb_activity_my_redbag_tab_2) {
                    mViewPager.setCurrentItem(1);
                }
            }
        });

        backImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MyRedbagActivity.this.finish();
            }
        });
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            // ViewPager does not fire this for the page shown at start, so until the first page
            // change the header title and the underline are whatever the layout sets.
            @Override
            public void onPageSelected(int position) {
                // Set before the header is written, so that a setter that runs afterwards checks
                // against the page now shown.
                currentTag = position;
                Drawable drawable;
                // Example: if received totals arrive while page 0 is shown, setRedbagRec only
                // caches them, and case 1 here writes recAmount and recCount to the header when
                // the user moves to page 1.
                switch (position) {
                    case 0:
                        JDPayBury.onEvent("redPacket_giveFromMe_num");
                        amountTitle.setText("我发出的红包 (元)");
                        amount.setText(sendAmount);
                        count.setText(sendCount);
                        // Checking the tab here keeps the tab bar in step when the page changes by
                        // swipe; the tab listener then asks for the page that is already current.
                        radioButton1.setChecked(true);
                        drawable = getResources().getDrawable(R.drawable.u235_shape_line_solid_white);
                        // The underline is the tab's bottom compound drawable; the other tab's
                        // drawable is cleared so only the selected tab shows one.
                        radioButton1.setCompoundDrawablesWithIntrinsicBounds(null, null, null, drawable);
                        radioButton2.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                        break;
                    case 1:
                        JDPayBury.onEvent("redPacket_get_num");
                        amountTitle.setText("我收到的红包 (元)");
                        amount.setText(recAmount);
                        count.setText(recCount);
                        radioButton2.setChecked(true);
                        radioButton1.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                        drawable = getResources().getDrawable(R.drawable.u235_shape_line_solid_white);
                        radioButton2.setCompoundDrawablesWithIntrinsicBounds(null, null, null, drawable);
                        break;
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * Called with the sent totals. It writes them to the header right away while page 0 is shown;
     * otherwise the header changes when page 0 is next selected.
     */
    public void setRedbagDetail(String totalAmount, String totalCount) {
        sendAmount = totalAmount;
        sendCount = totalCount;
        if (currentTag == 0) {
            amount.setText(sendAmount);
            count.setText(sendCount);
        }
    }

    /**
     * Caches the received totals, and writes them to the header while page 1 is shown; otherwise
     * the header changes when page 1 is next selected.
     */
    public void setRedbagRec(String totalAmount, String totalCount) {
        recAmount = totalAmount;
        recCount = totalCount;
        if (currentTag == 1) {
            amount.setText(recAmount);
            count.setText(recCount);
        }
    }
}
