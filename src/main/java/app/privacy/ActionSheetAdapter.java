/*
 * Supplies action-sheet entries to a list widget. Each row is built from a layout chosen by the
 * caller, and that layout must contain views with the ids fypr_action_sheet_item_icon and
 * fypr_action_sheet_item_title, which are looked up by name. The model's image field picks the
 * row's look: the value "1" hides the icon and uses larger title text, and any other value is used
 * as the name of a drawable for the icon.
 */
package app.privacy;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.brivania.core.utils.FYResUtils;
import com.brivania.privacy.bean.FYPRActionModel;

import java.util.List;

public class ActionSheetAdapter extends BaseAdapter {


    public Context context;
    public List<FYPRActionModel> models;
    public int itemLayoutId;

    public ActionSheetAdapter(Context context, List<FYPRActionModel> models, int itemLayoutId) {
        this.context = context;
        this.models = models;
        this.itemLayoutId = itemLayoutId;
    }

    @Override
    public int getCount() {
        // The list is kept by reference from the constructor, so the count and items follow
        // whatever that list holds.
        return models.size();
    }

    @Override
    public Object getItem(int position) {
        return models.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // convertView is overwritten here, so every call inflates a fresh row and builds a new
        // ViewHolder.
        convertView = View.inflate(context, itemLayoutId, null);
        ViewHolder mHolder = new ViewHolder();
        mHolder.icon = convertView.findViewById(FYResUtils.getId("fypr_action_sheet_item_icon"));
        mHolder.title = convertView.findViewById(FYResUtils.getId("fypr_action_sheet_item_title"));
        convertView.setTag(mHolder);
        FYPRActionModel model = models.get(position);
        // An image value of "1" means the item has no icon
        if ("1".equals(model.getImage())) {
            mHolder.icon.setVisibility(View.GONE);
            mHolder.title.setText(model.getTitle());
            mHolder.title.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        } else {
            // The image string is resolved as a drawable name; when the icon is shown the title is
            // 12 dip, compared with 14 dip when it is hidden.
            mHolder.icon.setImageResource(FYResUtils.getDrawableId(model.getImage()));
            mHolder.title.setText(model.getTitle());
            mHolder.title.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
        }
        return convertView;
    }

    public class ViewHolder {
        public ImageView icon;
        public TextView title;
    }
}
