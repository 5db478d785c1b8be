/*
 * Binds a list of package names to rows showing icon, label and package name, looking each app up
 * through ApkInfoExtractor at bind time. A tap on a row passes the label, the package name and the
 * tapped view to the owning AppManagerActivity's PopUpMethod.
 */
package com.torvanix.appclear.clean_master;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

/**
 * One row per installed package; a tap opens the activity's popup menu for that app.
 */
public class AppManagerAdapter extends RecyclerView.Adapter<AppManagerAdapter.ViewHolder> {
    private AppManagerActivity context;
    private List<String> packageNames;
    private ApkInfoExtractor apkInfoExtractor;

    public AppManagerAdapter(AppManagerActivity context, List<String> packageNames) {
        this.context = context;
        // The list reference is kept as given, and getItemCount reads its size, so rows follow the
        // activity's list once the adapter is notified.
        this.packageNames = packageNames;
        apkInfoExtractor = new ApkInfoExtractor(context);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself; the parent is still
        // passed so the row's layout params resolve.
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.app_manager_item, parent, false));
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        final String packageName = packageNames.get(position);
        final String label = apkInfoExtractor.GetAppName(packageName);
        // A missing package gives a null icon, which clears any picture left over in a recycled
        // row.
        holder.imageView.setImageDrawable(apkInfoExtractor.getAppIconByPackageName(packageName));
        holder.textViewAppName.setText(label);
        holder.textViewAppPackageName.setText(packageName);
        // The listener is set again on every bind so a recycled row opens the menu for the app it
        // now shows, not the one it showed before.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                context.PopUpMethod(label, packageName, v);
            }
        });
    }

    @Override
    public int getItemCount() {
        return packageNames.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView imageView;
        TextView textViewAppName;
        TextView textViewAppPackageName;

        ViewHolder(View view) {
            super(view);
            imageView = view.findViewById(R.id.imageview_app_icon);
            textViewAppName = view.findViewById(R.id.textview_app_name);
            textViewAppPackageName = view.findViewById(R.id.textview_app_package);
        }
    }
}
