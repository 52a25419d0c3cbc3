/*
 * Feeds the grabbed-by list on the detail page into a RecyclerView. The adapter keeps its own
 * list, which updateList replaces wholesale before redrawing. onBindViewHolder reads one entry per
 * row and fills the avatar, nickname, time, amount and best marker that Myholder looked up once
 * for each item view.
 */
package com.jd.jr.u235lib.pages.ui.redbag_detail;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jd.jr.u235lib.pages.entity.RedbagGrabListBean;
import com.jd.jr.u235lib.util.StringUtils;
import com.jd.jr.u235lib.widget.image.CPImageView;
import com.jd.jr.u235lib.widget.image.RoundCutter;
import com.jd.lib.sonicredpacket.R;

import java.util.ArrayList;
import java.util.List;

public class RedbagListAdapters extends RecyclerView.Adapter<RedbagListAdapters.Myholder> {
    private Context mContext;
    /**
     * Owned by the adapter and never null; it starts empty, so getItemCount is 0 until the first
     * updateList.
     */
    private List<RedbagGrabListBean> redbagList;//领取列表
    private MyItemClickListener mOnItemClickListener;


    public RedbagListAdapters(Context mContext) {
        this.mContext = mContext;
        redbagList = new ArrayList<>();
    }


    /**
     * Copies the elements into the adapter's own list, so later changes to the caller's list are
     * not shown until the next call. The list must not be null; the activity checks this before
     * calling.
     */
    public void updateList(List<RedbagGrabListBean> list){
        redbagList.clear();
        redbagList.addAll(list);
        // Redraws every row, since no per-item change is tracked.
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(MyItemClickListener mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;
    }

    @Override
    public void onBindViewHolder(final Myholder holder, final int position) {
        // Each field sets its visibility both ways because holders are reused: a view hidden for
        // an earlier entry must be shown again for an entry that has the value.
        if(!StringUtils.isEmpty(redbagList.get(position).nickname)){
            holder.nameTxt.setVisibility(View.VISIBLE);
            holder.nameTxt.setText(redbagList.get(position).nickname);
        }else{
            holder.nameTxt.setVisibility(View.GONE);
        }
        // A missing avatar URL falls back to the default drawable instead of leaving the previous
        // row's image.
        if(!TextUtils.isEmpty(redbagList.get(position).headImg)){
            holder.avatar.setImageUrl(redbagList.get(position).headImg, R.drawable.u235_ic_avatar_default,new RoundCutter());
        }else{
            holder.avatar.setImageResource(R.drawable.u235_ic_avatar_default);
        }
        // The tag holds the URL now bound to this avatar, or null when there is none, so a reused
        // view never carries an earlier row's URL.
        if(TextUtils.isEmpty(redbagList.get(position).headImg)){
            holder.avatar.setTag(null);
        }else{
            holder.avatar.setTag(redbagList.get(position).headImg);
        }
        if(!StringUtils.isEmpty(redbagList.get(position).time)){
            holder.timeTxt.setVisibility(View.VISIBLE);
            holder.timeTxt.setText(redbagList.get(position).time);
        }else{
            holder.timeTxt.setVisibility(View.GONE);
        }
        if(!StringUtils.isEmpty(redbagList.get(position).amount)){
            holder.moneyTxt.setVisibility(View.VISIBLE);
            holder.moneyTxt.setText(redbagList.get(position).amount);
        }else{
            holder.moneyTxt.setVisibility(View.GONE);
        }
        // Only entries with best set show the best marker.
        if (redbagList.get(position).best){
            holder.bestTxt.setVisibility(View.VISIBLE);
        }else{
            holder.bestTxt.setVisibility(View.GONE);
        }
    }

    @Override
    public RedbagListAdapters.Myholder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.u235_item_redbag_list,null);
        return new Myholder(view);
    }


    @Override
    public int getItemCount() {
        return redbagList.size();
    }

    /**
     * Looks up the five child views once, when the item view is created, so binding does not
     * search the layout again.
     */
    public static class Myholder extends RecyclerView.ViewHolder{
        public ViewGroup commonItemLayout = null;
        private CPImageView avatar = null;
        private TextView nameTxt = null;
        private TextView timeTxt = null;
        private TextView moneyTxt = null;
        private TextView bestTxt = null;
        public Myholder(View itemView) {
            super(itemView);
            this.avatar = itemView.findViewById(R.id.iv_item_redbag_list_avatar);
            this.nameTxt = itemView.findViewById(R.id.tv_item_redbag_list_name);
            this.timeTxt = itemView.findViewById(R.id.tv_item_redbag_list_time);
            this.moneyTxt = itemView.findViewById(R.id.tv_item_redbag_list_money);
            this.bestTxt = itemView.findViewById(R.id.tv_item_redbag_list_best);
        }
    }

    /**
     * Callbacks for a tap and a long press, each given the touched view and its adapter position.
     */
    public static interface MyItemClickListener{
        //点击事件
        public void onItemClickListener(View view,int position);
        //长按事件
        public void onItemLongClickListener(View view,int position);
    }
}
