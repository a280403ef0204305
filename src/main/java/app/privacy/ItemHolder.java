/*
 * Holds one list row's root view and position, plus a cache of text views keyed by resource id, so
 * repeated binds on the same row skip findViewById.
 */
package app.privacy;

import android.view.View;
import android.widget.TextView;

import java.util.Map;
import java.util.WeakHashMap;

public class ItemHolder implements View.OnClickListener {
    public View root;

    // Cache of text views looked up by resource id
    public Map views = new WeakHashMap();
    public int position;

    public void setTextById(int resourceId, String text) {
        // On a cache miss the view is found once and stored; the id must exist in the row's
        // layout, because the result is used with no null check.
        TextView textView = (TextView) views.get(resourceId);
        if (textView == null) {
            textView = root.findViewById(resourceId);
            views.put(resourceId, textView);
        }
        textView.setText(text);
    }

    public ItemHolder(View rootView, ItemHolderAccess access) {
        root = rootView;
    }


    @Override
    public void onClick(View v) {

    }
}
