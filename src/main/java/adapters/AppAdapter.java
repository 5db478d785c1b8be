/*
 * Backs a RecyclerView list of apps, each row showing icon, name and formatted cache size.
 * setItems replaces the full list and runs sortAndFilter. sortAndFilter reorders the full list by
 * name or by descending cache size, then builds the visible list by a case-insensitive substring
 * match on the name. Binding, counts and ids read only the visible list, so every change rebuilds
 * it and then calls notifyDataSetChanged. Tapping a row asks the hosting HomeActivity to show an
 * interstitial, then opens the system app details screen for that row's package.
 */
package adapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.provider.Settings;
import android.support.v7.widget.RecyclerView;
import android.text.format.Formatter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.torvanix.appclear.clean_master.HomeActivity;
import com.torvanix.appclear.clean_master.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

import pojo.AppItem;

public class AppAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Visible rows: a subset of mItems in the same order, rebuilt on every sort, filter, clear or
     * trash call.
     */
    private List<AppItem> mFilteredItems = new ArrayList<>();
    /**
     * Full list in its current sort order; replaced by a sorted copy whenever the sort key
     * changes.
     */
    private List<AppItem> mItems = new ArrayList<>();
    private HomeActivity mContext;
    /**
     * Sort key last applied to mItems, used to skip re-sorting a list that is already ordered;
     * null means not yet sorted.
     */
    private SortBy mLastSortBy;

    public AppAdapter(HomeActivity context) {
        mContext = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return new ItemViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.list_item, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        // Positions index the visible list, not mItems, so they stay consistent with getItemCount.
        AppItem item = mFilteredItems.get(i);
        ItemViewHolder holder = (ItemViewHolder) viewHolder;
        holder.setIcon(item.getmIcon());
        holder.setName(item.getmApplicationName());
        holder.setSize(item.getmCatchSize());
        holder.setPackageName(item.getmPackageName());
    }

    @Override
    public long getItemId(int position) {
        AppItem item = mFilteredItems.get(position);
        // The int hash code is widened to long; a null entry maps to id 0.
        return item != null ? item.hashCode() : 0;
    }

    @Override
    public int getItemCount() {
        return mFilteredItems.size();

    }

    public void setItems(Context context, List<AppItem> items, SortBy defaultSort, String defaultFilter) {
        mItems = items;
        // Clearing the remembered key forces sortAndFilter to sort the new list even when
        // defaultSort equals the previous key.
        mLastSortBy = null;

        if (mItems.size() > 0) {
            sortAndFilter(context, defaultSort, defaultFilter);
        } else {
            // An empty list skips sorting, and the visible list becomes an empty copy.
            mFilteredItems = new ArrayList<>(mItems);
            notifyDataSetChanged();
        }
    }

    public void sortAndFilter(Context context, SortBy sortBy, final String pattern) {
        // Sorting runs only when the key changes; a repeated call with the same key only refilters
        // the already sorted mItems.
        if (mLastSortBy != sortBy) {
            mLastSortBy = sortBy;
            // A copy is sorted and then swapped in, so the list passed to setItems is not
            // reordered.
            ArrayList<AppItem> list = new ArrayList<>(mItems);

            java.util.Collections.sort(list, new Comparator<AppItem>() {
                @Override
                public int compare(AppItem lhs, AppItem rhs) {
                    int result = 0;

                    // Example for CACHE_SIZE: lhs 5 MB and rhs 10 MB gives 1, placing lhs after
                    // rhs. Equal sizes give 0, and Collections.sort is stable, so they keep their
                    // prior order.
                    switch (sortBy) {
                        case APP_NAME:
                            result = lhs.getmApplicationName().compareToIgnoreCase(rhs.getmApplicationName());
                            break;

                        case CACHE_SIZE:
                            // Largest cache first
                            result = rhs.getmCatchSize() > lhs.getmCatchSize() ? 1
                                    : (rhs.getmCatchSize() < lhs.getmCatchSize() ? -1 : 0);
                            break;
                    }

                    return result;
                }
            });

            mItems = list;
        }

        // A null or empty pattern keeps every item.
        if (pattern != null && !pattern.equals("")) {
            List<AppItem> filteredList = new ArrayList<>();
            // The configured locale lowercases both sides. For example, pattern "Cam" and name
            // "Camera" become "cam" and "camera", so the item is kept.
            Locale defaultLocale = context.getResources().getConfiguration().locale;

            for (AppItem it : mItems) {
                String cmp = it.getmApplicationName().toLowerCase(defaultLocale);

                if (cmp.contains(pattern.toLowerCase(defaultLocale))) {
                    filteredList.add(it);
                }
            }

            mFilteredItems = filteredList;
        } else {
            mFilteredItems = new ArrayList<>(mItems);
        }

        notifyDataSetChanged();
    }

    public void clearFilter() {
        // Restores all items in the current sort order without touching mLastSortBy.
        mFilteredItems = new ArrayList<>(mItems);
        notifyDataSetChanged();
    }

    public void trashItems() {
        // Empties both lists but keeps mLastSortBy; setItems resets it, so the next list is still
        // sorted.
        mItems = new ArrayList<>();
        mFilteredItems = new ArrayList<>();
        notifyDataSetChanged();
    }

    public enum SortBy {
        APP_NAME,
        CACHE_SIZE
    }

    private class ItemViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private ImageView mAppIcon;
        private TextView mAppName, mAppCacheSize;
        /**
         * Package of the bound row, set on each bind and read by onClick; it stays null until the
         * first bind.
         */
        private String mPackageName;

        public ItemViewHolder(View itemView) {
            super(itemView);
            mAppIcon = itemView.findViewById(R.id.app_icon);
            mAppName = itemView.findViewById(R.id.app_name);
            mAppCacheSize = itemView.findViewById(R.id.app_size);

            itemView.setOnClickListener(this);
        }

        public void setIcon(Drawable icon) {
            mAppIcon.setImageDrawable(icon);
        }

        public void setName(String appName) {
            mAppName.setText(appName);
        }

        public void setPackageName(String pkg) {
            mPackageName = pkg;
        }

        public void setSize(long size) {
            // Formats the byte count as a short, localized size string scaled to kilobytes,
            // megabytes and so on.
            mAppCacheSize.setText(Formatter.formatShortFileSize(mAppCacheSize.getContext(), size));
        }

        @SuppressLint("WrongConstant")
        @Override
        public void onClick(View v) {

            // A row that was never bound has no package, and the tap is ignored. One hard-coded
            // package name gets a toast instead of its details screen.
            if(mPackageName!= null){
                if(!mPackageName.equals("com.torvanix.appclear.clean_master")){
                    mContext.showInterstitial();
                    Intent intent = new Intent();
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                    // The package: URI selects which app's settings page the system opens.
                    intent.setData(Uri.parse("package:" + mPackageName));
                    v.getContext().startActivity(intent);
                }
                else {
                    Toast.makeText(v.getContext(),"You can not check the details of this application.",Toast.LENGTH_LONG).show();
                }
            }
        }
    }
}
