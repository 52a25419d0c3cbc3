/*
 * Shows the records of who took a red packet as rows in a RecyclerView. The adapter inflates the
 * shared rp_item_red_packet_list row and wraps it in RedPacketViewHolder. On each bind it copies
 * one GrabRedPackInfo into the holder: the avatar through Picasso with PicassoCircleTransform,
 * then the name, time and amount text.
 */
package com.jd.jr.u235lib.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.squareup.picasso.Picasso;
import com.jd.jr.u235lib.network.bean.GrabRedPackInfo;
import com.jd.jr.u235lib.views.PicassoCircleTransform;
import com.jd.lib.sonicredpacket.R;

import java.util.List;

/**
 * 领取红包列表Adapter
 */
public class GrabRedPacketListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Activity mContext;
    private List<GrabRedPackInfo> mData;
    private LayoutInflater mLayoutInflater;

    public GrabRedPacketListAdapter(Activity context, List<GrabRedPackInfo> list) {
        mContext = context;
        // The caller's list is kept, not copied, so its later changes show once the adapter is
        // notified.
        mData = list;
        mLayoutInflater = LayoutInflater.from(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new RedPacketViewHolder(mLayoutInflater.inflate(R.layout.rp_item_red_packet_list, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only ever returns a RedPacketViewHolder.
        setViewHolder((RedPacketViewHolder) holder, position);
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    private void setViewHolder(RedPacketViewHolder holder, int position) {
        // Out-of-range positions and null entries return early without touching the holder,
        // instead of throwing.
        if (position < 0 || position >= mData.size() || mData.get(position) == null) {
            return;
        }
        GrabRedPackInfo redPackInfo = mData.get(position);
        Picasso.with(mContext).load(redPackInfo.imageUrl).transform(new PicassoCircleTransform()).into(holder.avatarImg);
        // Empty or null fields are set to an empty string so a recycled row keeps no earlier
        // record's text.
        if (!TextUtils.isEmpty(redPackInfo.grabUserId)) {
            holder.name.setText(redPackInfo.grabUserId);
        } else {
            holder.name.setText("");
        }
        if (!TextUtils.isEmpty(redPackInfo.successTime)) {
            holder.time.setText(redPackInfo.successTime);
        } else {
            holder.time.setText("");
        }
        if (!TextUtils.isEmpty(redPackInfo.grabAmount)) {
            holder.amount.setText(redPackInfo.grabAmount);
        } else {
            holder.amount.setText("");
        }
    }
}
