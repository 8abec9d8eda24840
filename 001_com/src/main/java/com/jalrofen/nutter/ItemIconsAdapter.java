package com.jalrofen.nutter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * The list_background rows of the linked-apps, general-settings and accessibility pages. Each row
 * carries its position as its tag, and a tap goes to the given listener.
 */
public class ItemIconsAdapter extends ArrayAdapter<ItemIcons> {

    private final View.OnClickListener listener;
    private final LayoutInflater inflater;

    public ItemIconsAdapter(Context context, ArrayList<ItemIcons> items, View.OnClickListener listener) {
        super(context, R.layout.list_background, items);
        this.listener = listener;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView != null ? convertView : inflater.inflate(R.layout.list_background, null);
        ItemIcons item = getItem(position);
        ((ImageView) view.findViewById(R.id.iconMain)).setImageDrawable(item.getIcon());
        ((ImageView) view.findViewById(R.id.iconExtra)).setImageDrawable(item.getSelectedIcon());
        ((TextView) view.findViewById(R.id.title)).setText(item.getTitle());
        ((TextView) view.findViewById(R.id.subtitle)).setText(item.getSubtitle());
        view.setTag(position);
        view.setOnClickListener(listener);
        return view;
    }
}
