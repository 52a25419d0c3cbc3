/*
 * Binds a list of received red packets to list rows, each showing an avatar, a nickname, a date
 * and an amount. getView inflates a row only when there is no recycled view, caches the row's
 * child views in a ViewHolder stored as the view's tag, and then fills them in showItem. The
 * adapter keeps the list reference passed to its constructor, so a caller that changes that list
 * and calls notifyDataSetChanged sees the new rows.
 */
package com.jd.jr.u235lib.pages.ui.redbag_my;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jd.jr.u235lib.pages.entity.RedBagRecInfo;
import com.jd.jr.u235lib.util.ListUtil;
import com.jd.jr.u235lib.util.StringUtils;
import com.jd.jr.u235lib.widget.image.CPImageView;
import com.jd.jr.u235lib.widget.image.RoundCutter;
import com.jd.lib.sonicredpacket.R;

import java.util.List;

public class MyRedbagReceiveAdapter extends BaseAdapter {
    protected Context mContext = null;
    private List<RedBagRecInfo> redBagRecList;

    public MyRedbagReceiveAdapter(@NonNull Context context, @NonNull List<RedBagRecInfo> list) {
        mContext = context;
        redBagRecList = list;
    }

    @Override
    public int getCount() {
        // Reports 0 rows whenever ListUtil finds the list empty, so the list view shows its empty
        // view.
        return ListUtil.isEmpty(redBagRecList) ? 0 : redBagRecList.size();
    }

    @Override
    public RedBagRecInfo getItem(int position) {
        return ListUtil.isEmpty(redBagRecList) ? null : redBagRecList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row has id 0, so ids do not tell rows apart.
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Inflation and the findViewById lookups happen once per row view; a recycled view reuses
        // the holder stored in its tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.u235_item_redbag_my_receive, parent, false);
            holder = new ViewHolder();
            holder.avatar = (CPImageView) convertView.findViewById(R.id.iv_item_redbag_my_rec_avatar);
            holder.nameTxt = (TextView) convertView.findViewById(R.id.tv_item_redbag_my_rec_name);
            holder.timeTxt = (TextView) convertView.findViewById(R.id.tv_item_redbag_my_rec_time);
            holder.moneyTxt = (TextView) convertView.findViewById(R.id.tv_item_redbag_my_rec_money);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        showItem(holder, getItem(position));
        return convertView;
    }

    /**
     * Each branch sets every view in the holder, because a reused row still shows the previous
     * item's data until it is overwritten.
     */
    private void showItem(final ViewHolder holder, final RedBagRecInfo item) {
        // A non-empty headImg loads with the default avatar as placeholder and is shaped by
        // RoundCutter. An empty one clears the URL before setting the default image, so a recycled
        // row does not show the previous user's avatar.
        if (!StringUtils.isEmpty(item.headImg)) {
            holder.avatar.setImageUrl(item.headImg, R.drawable.u235_ic_avatar_default, new RoundCutter());
        } else {
            holder.avatar.setImageUrl("");
            holder.avatar.setImageResource(R.drawable.u235_ic_avatar_default);
        }

        // Each text field is shown only when its value is non-empty and is set to GONE otherwise.
        // Both branches set visibility, so a field that a recycled row had hidden becomes visible
        // again.
        if (!StringUtils.isEmpty(item.nickName)) {
            holder.nameTxt.setVisibility(View.VISIBLE);
            holder.nameTxt.setText(item.nickName);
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
    }

    protected void reset(ViewHolder holder) {
        holder.commonItemLayout.setVisibility(View.VISIBLE);
        holder.commonItemLayout.setTag(null);

    }

    /**
     * Caches the row's child views so that binding does not look them up again on every scroll.
     */
    public static class ViewHolder {
        public CPImageView avatar = null;
        public ViewGroup commonItemLayout = null;
        public TextView nameTxt = null;
        public TextView timeTxt = null;
        public TextView moneyTxt = null;
    }
}
