/*
 * Binds a list of CPAction entries to menu rows, each row a single text view showing the action's
 * title with its icon on the left.
 */
package com.jd.jr.u235lib.widget.title;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jd.jr.u235lib.core.ui.CPBaseAdapter;
import com.jd.jr.u235lib.widget.title.entity.CPAction;
import com.jd.lib.sonicredpacket.R;

import java.util.List;

/**
 * CPActionMenu 的条目: 左侧图标 imgResId, 文字 menuTitle
 */
public class CPActionAdapter extends CPBaseAdapter<CPAction> {

    public CPActionAdapter(Context context, List<CPAction> actions) {
        super(context);
        setData(actions);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new row is inflated only when no recycled row is passed in; a reused row keeps its old
        // text and icon until the two setters below overwrite them.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.u235_item_popup_menu, parent, false);
        }
        TextView item = getChildView(convertView, R.id.tv_item_popup_menu);
        CPAction action = mListData.get(position);
        item.setText(action.menuTitle);
        // Only the left side gets the resource id; a zero id leaves a side without a drawable.
        item.setCompoundDrawablesWithIntrinsicBounds(action.imgResId, 0, 0, 0);
        return convertView;
    }
}
