/*
 * Caches the five views of one rp_item_red_packet_list row, looked up once when the row is built
 * so later binds skip the lookup; both list adapters in this package fill the package-private
 * fields directly.
 */
package com.jd.jr.u235lib.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.jd.lib.sonicredpacket.R;

/**
 * 红包记录列表条目的ViewHolder
 */
public class RedPacketViewHolder extends RecyclerView.ViewHolder {
    ImageView avatarImg; // 头像
    TextView time; // 时间
    TextView name; // 用户名称
    TextView amount; // 金额
    TextView state; // 状态

    public RedPacketViewHolder(View itemView) {
        super(itemView);
        avatarImg = (ImageView) itemView.findViewById(R.id.iv_item_red_packet_list_avatar);
        name = (TextView) itemView.findViewById(R.id.tv_item_red_packet_list_name);
        time = (TextView) itemView.findViewById(R.id.tv_item_red_packet_list_time);
        amount = (TextView) itemView.findViewById(R.id.tv_item_red_packet_list_amount);
        // Of the two adapters, only SendRedPacketListAdapter writes to the state view.
        state = (TextView) itemView.findViewById(R.id.tv_item_red_packet_list_state);
    }
}
