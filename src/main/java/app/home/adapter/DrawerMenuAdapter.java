/*
 * List adapter that builds the drawer rows straight from the shared AppConfig.itemList, so that
 * list must be filled before the drawer is shown, and changes to it appear only after the adapter
 * is refreshed.
 */
package app.home.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import app.core.AppConfig;
import app.core.AppUtils;
import app.model.AnimationState;

import com.zaltefen.trumpet.R;

/**
 * Rows of the drawer menu: the entries AppUtils.buildMenuItems put in AppConfig.itemList (icon from
 * getIconId, text from getLabel). A tapped row's entry goes to the listener.
 */
public class DrawerMenuAdapter extends BaseAdapter {

    /**
     * Receives the AnimationState of the row that was tapped.
     */
    public interface OnItemSelectedListener {
        void onItemSelected(Object item);
    }

    public Context context;
    public OnItemSelectedListener listener;

    public DrawerMenuAdapter(Context context, OnItemSelectedListener listener) {
        this.context = context;
        this.listener = listener;
    }

    @Override
    public int getCount() {
        return AppConfig.itemList.size();
    }

    @Override
    public Object getItem(int position) {
        return AppConfig.itemList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they are not stable across changes to the list.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Inflates only when the ListView has no recycled row to give back.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.view_ar_drawer_item, parent, false);
        }
        AnimationState item = AppConfig.itemList.get(position);
        ((ImageView) convertView.findViewById(R.id.icon)).setImageResource(item.getIconId());
        TextView name = convertView.findViewById(R.id.itemname);
        name.setText(item.getLabel());
        // Larger text on large screens: 14 sp against 12 sp.
        name.setTextSize(AppUtils.isLargeScreen(context) ? 14 : 12);
        // The listener is set again on every bind, so a recycled row reports the item it now
        // shows, not its earlier one.
        convertView.setOnClickListener(view -> listener.onItemSelected(item));
        return convertView;
    }
}
