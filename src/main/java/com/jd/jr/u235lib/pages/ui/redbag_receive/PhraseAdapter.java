/*
 * Adapter that shows a list of phrase strings, one text row each, and reports the tapped phrase to
 * a listener set through setOnPhraseListener. Rows are recycled through a ViewHolder, and each
 * bind attaches a fresh click listener for that row's position.
 */
package com.jd.jr.u235lib.pages.ui.redbag_receive;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jd.jr.u235lib.util.ListUtil;
import com.jd.lib.sonicredpacket.R;

import java.util.List;

public class PhraseAdapter extends BaseAdapter{
    private Context mContext;
    List<String> mList;
    phraseListener mPhraseListener;
    public PhraseAdapter(Context context, List<String> list){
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
            convertView = LayoutInflater.from(mContext).inflate(R.layout.u235_item_redbag_rec_phrase,parent,false);
            holder = new ViewHolder();
            holder.phrase = (TextView) convertView.findViewById(R.id.tv_item_redbag_rec_phrase);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        holder.phrase.setText(mList.get(position));
        holder.phrase.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tap reads mList at the bound position, so it reflects the list's contents at
                // tap time; mPhraseListener must be set before any row is tapped.
                mPhraseListener.onPhraseClick(mList.get(position));
            }
        });
        return convertView;
    }

    public class ViewHolder{
        private TextView phrase;
    }

    /**
     * Callback that receives the text of the tapped phrase.
     */
    public interface phraseListener{
        void onPhraseClick(String s);
    }

    public void setOnPhraseListener(phraseListener listener){
        mPhraseListener = listener;
    }
}
