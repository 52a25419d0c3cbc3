/*
 * Generic list adapter base: setData replaces the backing list and addData appends to it, and both
 * refresh attached views. getView returns null here, so subclasses supply rows. getChildView
 * caches child lookups in a SparseArray kept as each row view's tag.
 */
package com.jd.jr.u235lib.core.ui;

import android.content.Context;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.jd.jr.u235lib.util.ListUtil;

import java.util.ArrayList;
import java.util.List;

public class CPBaseAdapter<T> extends BaseAdapter {
    public List<T> mListData = new ArrayList<T>();
    
    public Context mContext;
    public CPBaseAdapter(Context context) {
        
        mContext = context;
    }
    
    @Override
    public int getCount() {
        
        // A null or empty list counts as 0.
        return (mListData == null || mListData.size() == 0 ? 0 : mListData.size());
    }
    
    @Override
    public Object getItem(int position) {
        
        // An out-of-range position returns null instead of throwing.
        return position >= 0 && position < mListData.size() ? mListData.get(position) : null;
    }
    
    @Override
    public long getItemId(int position) {
        
        return 0;
    }
    
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        
        return null;
    }
    
    /**
     * Reuses the existing list. A null or empty input leaves it cleared, and views are still
     * notified.
     */
    public void setData(List<T> list) {
        
        if(mListData == null) {
            mListData = new ArrayList<T>();
        }else{
            mListData.clear();
        }
        
        if(ListUtil.isNotEmpty(list)) {
            mListData.addAll(list);
        }
        notifyDataSetChanged();
    }
    
    /**
     * Unlike setData, the input list must not be null, because addAll would throw.
     */
    public void addData(List<T> list) {
        
        if(mListData == null) {
            mListData = new ArrayList<T>();
        }
        
        mListData.addAll(list);
        notifyDataSetChanged();
    }
    
    @Override
    public boolean isEmpty() {
        return mListData == null || mListData.size() <= 0;
    }
    
    public String getString(int resId) {
        return mContext.getResources().getString(resId);
    }
    
    public String getString(int resId, String param) {
        return mContext.getResources().getString(resId, param);
    }
    
    public int getColor(int resId) {
        
        return mContext.getResources().getColor(resId);
    }
    
    /**
     * The row view's tag must hold nothing else, since it is cast to SparseArray. The first lookup
     * of an id calls findViewById and caches the result; an id that is not found caches null and
     * is searched again on each later call.
     */
    @SuppressWarnings("unchecked")
    public <T extends View> T getChildView(View view, int id) {
        
        SparseArray<View> childViews = (SparseArray<View>) view.getTag();
        if(childViews == null) {
            childViews = new SparseArray<View>();
            view.setTag(childViews);
        }
        
        View v = childViews.get(id);
        if(v == null) {
            v = view.findViewById(id);
            childViews.put(id, v);
        }
        return (T) v;
    }
}
