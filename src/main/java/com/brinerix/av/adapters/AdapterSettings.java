/*
 * Fills a RecyclerView with rows built from a list of Setting objects, each inflated from the
 * layout id given at construction. Every row shows the setting's title and subtitle plus an icon
 * chosen by the setting's type. ViewHolder binds its views through ButterKnife and reports a tap
 * anywhere on the row, as an adapter position, to the listener passed in.
 */
package com.brinerix.av.adapters;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.brinerix.av.R;
import com.brinerix.av.api.user.UserManager;
import com.brinerix.av.objects.Setting;

import java.util.ArrayList;

public class AdapterSettings extends RecyclerView.Adapter<AdapterSettings.ViewHolder> {

    private static final String TAG = AdapterSettings.class.getName();

    class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        @BindView(R.id.title)
        TextView title;

        @BindView(R.id.subtitle)
        TextView subtitle;

        @BindView(R.id.button)
        ImageView button;

        ViewHolder(View v) {
            super(v);
            // The @BindView fields are filled here, before onBindViewHolder reads them; the click
            // listener goes on the root view, so the whole row is the tap target.
            ButterKnife.bind(this, v);
            v.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // getAdapterPosition can be RecyclerView.NO_POSITION (-1) while a layout pass is
            // pending, and that value reaches the listener unchanged.
            if (listener != null)
                listener.settingsItemClicked(this.getAdapterPosition());
        }
    }

    private Activity activity;

    private ArrayList<Setting> items;

    private int resLayout;

    public interface OnSettingsItemClicked {

        void settingsItemClicked(int pos);
    }

    private AdapterSettings.OnSettingsItemClicked listener;

    public AdapterSettings(Activity context, int res, ArrayList<Setting> items, AdapterSettings.OnSettingsItemClicked listener) {
        this.items = items;
        this.resLayout = res;
        this.listener = listener;
        this.activity = context;
    }

    @Override
    public AdapterSettings.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // With attachToRoot false, the parent's layout params are applied but RecyclerView
        // attaches the row itself.
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(resLayout, viewGroup, false);
        return new AdapterSettings.ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(AdapterSettings.ViewHolder viewHolder, int i) {
        Setting setting = items.get(i);
        viewHolder.title.setText(setting.getTitle());
        viewHolder.subtitle.setText(setting.getSubTitle());

        // Only the login/logout and upload types set an icon here; any other type leaves the
        // button image untouched.
        switch (setting.getType()) {

            case Setting.STATIC_TYPE_LOGIN_LOGOUT:
                // The icon reflects login state at bind time, so it changes only when this row is
                // bound again.
                if (UserManager.isUserLoggedIn()) {
                    viewHolder.button.setImageResource(R.drawable.ic_logout);
                } else {
                    viewHolder.button.setImageResource(R.drawable.ic_login);
                }
                break;

            case Setting.STATIC_TYPE_UPLOAD:
                viewHolder.button.setImageResource(R.drawable.ic_upload);
                break;
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

}
