/*
 * Rows are inflated from the layout id the caller passes, which must contain drawer_item_title. A
 * tap reports the DrawerMenuItem at the row's current adapter position to the listener. Selection
 * is read from each item while binding and never changed here, so a new highlight needs the items
 * updated and the adapter refreshed.
 */
package com.brinerix.av.adapters;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brinerix.av.R;
import com.brinerix.av.objects.DrawerMenuItem;

import java.util.ArrayList;

/**
 * Drawer menu entries; the entry whose DrawerMenuItem is selected is drawn highlighted.
 */
public class AdapterNavigationDrawer extends RecyclerView.Adapter<AdapterNavigationDrawer.ViewHolder> {

    public interface OnDrawerItemClickedListener {

        void onDrawerItemClicked(DrawerMenuItem item);
    }

    class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        TextView title;

        ViewHolder(View v) {
            super(v);
            title = v.findViewById(R.id.drawer_item_title);
            // The whole row is the click target, with the holder as its listener.
            v.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // getAdapterPosition gives the row's current place in items, not the one it had when
            // bound.
            listener.onDrawerItemClicked(items.get(getAdapterPosition()));
        }
    }

    private int resLayout;
    private ArrayList<DrawerMenuItem> items;
    private OnDrawerItemClickedListener listener;

    public AdapterNavigationDrawer(int res, ArrayList<DrawerMenuItem> items, OnDrawerItemClickedListener listener) {
        this.resLayout = res;
        this.items = items;
        this.listener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(resLayout, viewGroup, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int i) {
        DrawerMenuItem item = items.get(i);
        viewHolder.title.setText(item.getTitle());
        // A selected row gets the accent background and white text; any other gets a transparent
        // background and the primary text colour. Both are set on every bind, so recycled rows do
        // not keep an old highlight.
        viewHolder.itemView.setBackgroundColor(viewHolder.itemView.getResources().getColor(item.isSelected()
                ? R.color.colorAccent : R.color.transparent));
        viewHolder.title.setTextColor(viewHolder.itemView.getResources().getColor(item.isSelected()
                ? R.color.white : R.color.text_primary));
    }

    @Override
    public int getItemCount() {
        // The drawer's menu items come from an intent extra and may be null; the drawer is then
        // empty.
        return items == null ? 0 : items.size();
    }
}
