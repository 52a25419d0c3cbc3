/*
 * Adapter that renders a list of JSON strings as styled barrage bubbles. getView parses each
 * string into a BarrageInfo and clears the row when there is no text. Otherwise it builds a
 * rounded background, sets alpha and text color from the entry or fixed defaults, and colors an
 * optional button phrase. A tap logs an event and, when the entry's link holds a merOrderId, opens
 * the red packet detail screen for it.
 */
package com.jd.jr.u235lib.pages.ui.redbag_receive;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jd.jr.u235lib.pages.entity.BarrageInfo;
import com.jd.jr.u235lib.pages.ui.redbag_detail.RedbagDetailActivity;
import com.jd.jr.u235lib.util.JsonUtil;
import com.jd.jr.u235lib.util.ListUtil;
import com.jd.lib.sonicredpacket.R;
import com.jdpay.common.bury.autobury.JDPayBury;

import java.util.List;

public class BarrageAdapter extends BaseAdapter {
    Context mContext;
    private List<String> mList;

    public BarrageAdapter (Context context, List<String> list) {
        mContext = context;
        mList = list;
    }


    @Override
    public int getCount() {
        return ListUtil.isEmpty(mList) ? 0 : mList.size();
    }

    @Override
    public Object getItem(int position) {
        return ListUtil.isEmpty(mList) ? null : mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.u235_item_redbag_rec_barrage,parent,false);
            holder = new ViewHolder();
            holder.barrageTxt = (TextView) convertView.findViewById(R.id.tv_item_redbag_rec_barrage);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // The JSON is parsed again on every bind, including when a recycled row scrolls back into
        // view.
        BarrageInfo barrageInfo = JsonUtil.jsonToObject(mList.get(position),BarrageInfo.class);
        // A missing or blank text returns the row cleared of an earlier item's text, background
        // and click target.
        if(barrageInfo == null || barrageInfo.value == null || TextUtils.isEmpty(barrageInfo.value.trim())){
            holder.barrageTxt.setText("");
            holder.barrageTxt.setBackgroundDrawable(null);
            holder.barrageTxt.setOnClickListener(null);
            return convertView;
        }
        GradientDrawable gd = new GradientDrawable();//创建drawable
        // GradientDrawable takes this radius in pixels, so the rounding does not scale with screen
        // density.
        gd.setCornerRadius(15);
        if (barrageInfo.bgColor != null) {
            // Color.parseColor throws IllegalArgumentException for text it cannot read, so
            // bgColor, valColor and btnColor must be valid color strings.
            gd.setColor(Color.parseColor(barrageInfo.bgColor));
        } else {
            gd.setColor(Color.parseColor("#ACB9DE"));
        }
        holder.barrageTxt.setBackgroundDrawable(gd);

        if (barrageInfo.bgAlpha != null) {
            // The alpha is set on the whole TextView, so it fades the text as well as the
            // background; the default is 0.8.
            holder.barrageTxt.setAlpha(Float.valueOf(barrageInfo.bgAlpha));
        } else {
            holder.barrageTxt.setAlpha(Float.valueOf("0.8"));
        }

        if (barrageInfo.valColor != null) {
            holder.barrageTxt.setTextColor(Color.parseColor(barrageInfo.valColor));
        } else {
            holder.barrageTxt.setTextColor(Color.parseColor("#FFFFFF"));
        }

        String value = barrageInfo.value;
        // With a btnVal, the "[button]" placeholder is replaced with it, and with a btnColor too,
        // everything from the first occurrence of btnVal to the end is colored with btnColor; for
        // example, "Open [button]" with btnVal "here" colors "here". Without a btnVal the text is
        // shown as it is.
        if (value != null && value.contains("[button]") && barrageInfo.btnVal != null) {
            value = value.replace("[button]", barrageInfo.btnVal);
            SpannableString styledText = new SpannableString(value);
            if (barrageInfo.btnColor != null) {
                int start = value.indexOf(barrageInfo.btnVal);
                styledText.setSpan(new ForegroundColorSpan(Color.parseColor(barrageInfo.btnColor)), start, value.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            }
            holder.barrageTxt.setText(styledText);
        } else {
            holder.barrageTxt.setText(value);
        }

        final String btnUrl = barrageInfo.btnUrl;
        // A new listener replaces the recycled row's old one on each bind, so each tap acts on the
        // entry currently shown.
        holder.barrageTxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The event is logged on every tap, even when no detail screen opens.
                JDPayBury.onEvent("dailogLink_toRedPacketDetail_pageNum");
                if (btnUrl != null && btnUrl.contains("merOrderId")) {
                    // The order id is taken from after "merOrderId=" up to the next "&"; for
                    // "a?merOrderId=12&x=1" it is "12".
                    String[] strarray = btnUrl.split("merOrderId=");
                    if (strarray.length > 1) {
                        // When merOrderId is the last parameter there is no "&", so the whole
                        // remainder is used.
                        String str_merOrderId = strarray[1].split("&")[0];
                        if (str_merOrderId != null) {
                            Intent intent = new Intent();
                            Bundle bundle = new Bundle();
                            bundle.putString("merOrderId", str_merOrderId);
                            intent.putExtras(bundle);
                            intent.setClass(mContext, RedbagDetailActivity.class);
                            mContext.startActivity(intent);
                        }
                    }
                }
            }
        });
        return convertView;
    }

    /**
     * Holds the row's text view so recycled rows skip findViewById.
     */
    public class ViewHolder{
        private TextView barrageTxt;
    }
}
