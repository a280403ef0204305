/*
 * Shows a list of title entries, with each row displaying its title, url and type. Rows are
 * inflated from the given layout using an inflater tied to the application context. Each new row
 * gets an ItemHolder stored as its tag. Recycled rows reuse that holder and its view cache, so
 * each id is looked up about once per row.
 */
package app.privacy;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.brivania.core.base.FYAPP;
import com.brivania.core.utils.FYResUtils;
import com.brivania.privacy.bean.FYPRTitleInfo;

import java.util.List;

public class TitleInfoAdapter extends BaseAdapter {
    public List items;
    public int layoutId;
    public LayoutInflater inflater;

    public TitleInfoAdapter(int layoutId, List items) {
        this.layoutId = layoutId;
        inflater = LayoutInflater.from(FYAPP.getInstance().getApplication());
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Object obj = items.get(position);
        ItemHolder holder;
        // A recycled view must come from this adapter, because its tag is cast to ItemHolder.
        if (convertView == null) {
            convertView = inflater.inflate(layoutId, null, false);
            holder = new ItemHolder(convertView, null);
            convertView.setTag(holder);
        } else {
            holder = (ItemHolder) convertView.getTag();
        }
        // Bind on every call so that recycled views show the current item
        FYPRTitleInfo titleInfo = (FYPRTitleInfo) obj;
        // For a null entry nothing is rebound, so a recycled row keeps the texts of the item it
        // showed before.
        if (titleInfo != null) {
            // Ids are resolved by name at runtime, so the layout must define views named title,
            // url and type.
            holder.setTextById(FYResUtils.getId("title"), titleInfo.getTitle());
            holder.setTextById(FYResUtils.getId("url"), titleInfo.getUrl());
            holder.setTextById(FYResUtils.getId("type"), titleInfo.getType());
        }
        // The position is updated even when the entry is null.
        holder.position = position;
        return convertView;
    }

}
