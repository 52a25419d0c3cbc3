/*
 * Shows the red packets a user has sent as RecyclerView rows, using the same row layout and holder
 * as the grab list. Each bind copies one SendRedPacketInfo into the holder: it loads the avatar
 * through Picasso and fills sender, time and sent amount. It then derives a state label from the
 * expiry flag and the grabbed amount.
 */
package com.jd.jr.u235lib.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.squareup.picasso.Picasso;
import com.jd.jr.u235lib.network.bean.SendRedPacketInfo;
import com.jd.jr.u235lib.utils.StringUtil;
import com.jd.jr.u235lib.views.PicassoCircleTransform;
import com.jd.lib.sonicredpacket.R;

import java.util.List;

/**
 * 发送红包列表Adapter
 */
public class SendRedPacketListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Activity mContext;
    private List<SendRedPacketInfo> mData;
    private LayoutInflater mLayoutInflater;

    public SendRedPacketListAdapter(Activity context, List<SendRedPacketInfo> list) {
        mContext = context;
        // The list reference is shared with the caller and must stay non-null, since getItemCount
        // calls size on it.
        mData = list;
        mLayoutInflater = LayoutInflater.from(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new RedPacketViewHolder(mLayoutInflater.inflate(R.layout.rp_item_red_packet_list, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        setViewHolder((RedPacketViewHolder) holder, position);
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    private void setViewHolder(RedPacketViewHolder holder, int position) {
        // Bad positions and null entries return early without touching the holder.
        if (position < 0 || position >= mData.size() || mData.get(position) == null) {
            return;
        }
        SendRedPacketInfo redPackInfo = mData.get(position);
        Picasso.with(mContext).load(redPackInfo.imageUrl).transform(new PicassoCircleTransform()).into(holder.avatarImg);
        // Empty or null fields become empty text so a recycled row drops the previous record's
        // values.
        if (!TextUtils.isEmpty(redPackInfo.sendUserId)) {
            holder.name.setText(redPackInfo.sendUserId);
        } else {
            holder.name.setText("");
        }
        if (!TextUtils.isEmpty(redPackInfo.successTime)) {
            holder.time.setText(redPackInfo.successTime);
        } else {
            holder.time.setText("");
        }
        if (!TextUtils.isEmpty(redPackInfo.sendRedPackAmount)) {
            holder.amount.setText(redPackInfo.sendRedPackAmount);
        } else {
            holder.amount.setText("");
        }
        // Expiry is checked first, so an expired packet shows the red expired label even when some
        // of it was grabbed.
        if (redPackInfo.isExpired) {
            holder.state.setVisibility(View.VISIBLE);
            holder.state.setText(mContext.getString(R.string.rp_send_record_state_expired));
            holder.state.setTextColor(mContext.getResources().getColor(R.color.rp_color_common_red));
        } else if (!TextUtils.isEmpty(redPackInfo.grabRedPackAmount)) {
            holder.state.setVisibility(View.VISIBLE);
            // A grabbed amount read above zero, such as 0.18, gets black text with
            // rp_send_record_state_grab; one read as 0 gets red text with
            // rp_send_record_state_not_grab.
            if (StringUtil.parseFloat(redPackInfo.grabRedPackAmount) > 0) {
                holder.state.setTextColor(mContext.getResources().getColor(R.color.rp_color_common_txt_black));
                holder.state.setText(mContext.getString(R.string.rp_send_record_state_grab));
            } else {
                holder.state.setTextColor(mContext.getResources().getColor(R.color.rp_color_common_red));
                holder.state.setText(mContext.getString(R.string.rp_send_record_state_not_grab));
            }
        } else {
            // With neither expiry nor a grabbed amount, the state view is hidden and cleared so a
            // recycled row shows no old label.
            holder.state.setVisibility(View.GONE);
            holder.state.setText("");
        }
    }
}
