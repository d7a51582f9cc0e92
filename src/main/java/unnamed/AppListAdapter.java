/*
 * Adapter for the app list, holding two kinds of rows: headers (AppLocks without info) and app
 * rows. Each app row's check box is read from LockedAppStore whenever the row is bound. A tap on
 * an app row adds or removes its package in the store and rebinds the row, so the store stays the
 * only record of what is locked.
 */
package unnamed;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import applock.bth.model.AppLock;
import applock.ui.R;

import java.util.List;

/**
 * Lists the apps to lock. An AppLock with no info is a header showing its pattern; an app row
 * shows the app and whether it is locked, and a tap locks or unlocks it.
 */
public class AppListAdapter extends RecyclerView.Adapter<AppListAdapter.Holder> {
    private final List<AppLock> apps;
    private final Context context;
    /**
     * Every bind and tap goes to this store, so the rows follow what it holds.
     */
    private final LockedAppStore store = new LockedAppStore();

    public AppListAdapter(List<AppLock> apps, Context context) {
        this.apps = apps;
        this.context = context;
    }

    @Override
    public int getItemCount() {
        return apps.size();
    }

    /**
     * The row's layout stands for its type.
     */
    @Override
    public int getItemViewType(int position) {
        // The layout id is the view type, so onCreateViewHolder can inflate it directly.
        return apps.get(position).getInfo() == null ? R.layout.item_header : R.layout.item_app;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(context).inflate(viewType, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        AppLock app = apps.get(position);
        if (app.getInfo() == null) {
            // A header shows its pattern string as its title and sets no icon or check box.
            holder.name.setText(app.getPattern());
            return;
        }
        holder.name.setText(app.getInfo().getName());
        holder.icon.setImageDrawable(app.getInfo().getIcon());
        // A null list counts as no locked apps.
        List<String> locked = store.getLockedApps(context);
        holder.locked.setChecked(locked != null && locked.contains(app.getInfo().getPackageName()));
    }

    class Holder extends RecyclerView.ViewHolder implements View.OnClickListener {
        final TextView name;
        final ImageView icon;
        final CheckBox locked;

        Holder(View row) {
            super(row);
            name = (TextView) row.findViewById(R.id.tv_name);
            icon = (ImageView) row.findViewById(R.id.img_icon);
            locked = (CheckBox) row.findViewById(R.id.cb_locked);
            // Headers have no check box and take no taps
            if (locked != null) {
                row.setOnClickListener(this);
            }
        }

        @Override
        public void onClick(View v) {
            // getAdapterPosition gives the row's current position, which stays right after items
            // move.
            String packageName = apps.get(getAdapterPosition()).getInfo().getPackageName();
            // The check box as last bound decides the action: ticked unlocks, unticked locks.
            if (locked.isChecked()) {
                store.removeLockedApp(context, packageName);
            } else {
                store.addLockedApp(context, packageName);
            }
            // Rebinding reads the store again, so the check box shows the new state.
            notifyItemChanged(getAdapterPosition());
        }
    }
}
