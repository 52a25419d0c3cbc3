/*
 * Binds a list of sent red packets to list rows, each showing an order type, a date, an amount and
 * a status tip. getView inflates a row only when there is no recycled view, caches its child views
 * in a ViewHolder kept as the view's tag, and fills them in showItem. The adapter keeps the
 * caller's list reference, so changes to that list followed by notifyDataSetChanged show up in the
 * list.
 */
package com.jd.jr.u235lib.pages.ui.redbag_my;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jd.jr.u235lib.pages.entity.RedBagSendInfo;
import com.jd.jr.u235lib.util.ListUtil;
import com.jd.jr.u235lib.util.StringUtils;
import com.jd.lib.sonicredpacket.R;

import java.util.List;

public class MyRedbagSendAdapter extends BaseAdapter {
    protected Context mContext = null;
    private List<RedBagSendInfo> redBagSendList;

    public MyRedbagSendAdapter(@NonNull Context context, @NonNull List<RedBagSendInfo> list) {
        mContext = context;
        redBagSendList = list;
    }

    @Override
    public int getCount() {
        // Reports 0 rows whenever ListUtil finds the list empty.
        return ListUtil.isEmpty(redBagSendList) ? 0 : redBagSendList.size();
    }

    @Override
    public RedBagSendInfo getItem(int position) {
        return ListUtil.isEmpty(redBagSendList) ? null : redBagSendList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row has id 0, so ids do not tell rows apart.
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Inflation and view lookups happen once per row view; recycled views reuse the holder
        // stored as their tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.u235_item_redbag_my_send, parent, false);
            holder = new ViewHolder();
            holder.nameTxt = (TextView) convertView.findViewById(R.id.tv_item_redbag_my_send_name);
            holder.timeTxt = (TextView) convertView.findViewById(R.id.tv_item_redbag_my_send_time);
            holder.moneyTxt = (TextView) convertView.findViewById(R.id.tv_item_redbag_my_send_money);
            holder.tip = (TextView) convertView.findViewById(R.id.tv_item_redbag_my_send_tip);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        showItem(holder, getItem(position));

        return convertView;
    }

    /**
     * Each field is shown only when its value is non-empty and is set to GONE otherwise. Both
     * branches set visibility because reused rows keep the previous item's state.
     */
    protected void showItem(final ViewHolder holder, final RedBagSendInfo item) {
        if (!StringUtils.isEmpty(item.orderType)) {
            holder.nameTxt.setVisibility(View.VISIBLE);
            holder.nameTxt.setText(item.orderType);
        } else {
            holder.nameTxt.setVisibility(View.GONE);
        }

        if (!StringUtils.isEmpty(item.showDate)) {
            holder.timeTxt.setVisibility(View.VISIBLE);
            holder.timeTxt.setText(item.showDate);
        } else {
            holder.timeTxt.setVisibility(View.GONE);
        }

        if (!StringUtils.isEmpty(item.amount)) {
            holder.moneyTxt.setVisibility(View.VISIBLE);
            holder.moneyTxt.setText(item.amount);
        } else {
            holder.moneyTxt.setVisibility(View.GONE);
        }

        // The tip line shows overStatus when it is present; rows without a status hide it
        // entirely.
        if (!StringUtils.isEmpty(item.overStatus)) {
            holder.tip.setText(item.overStatus);
            holder.tip.setVisibility(View.VISIBLE);
        } else {
            holder.tip.setVisibility(View.GONE);
        }

    }

    /**
     * Caches the row's child views so that rebinding a recycled row skips the findViewById
     * lookups.
     */
    public static class ViewHolder {
        public ViewGroup commonItemLayout = null;
        public TextView nameTxt = null;
        public TextView timeTxt = null;
        public TextView moneyTxt = null;
        public TextView tip = null;
    }
}
