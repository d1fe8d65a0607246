/*
 * List adapter that shows one row per configured module, with the module's name and an optional
 * icon loaded from the app's assets. The module list is copied once at construction from the
 * values of the configuration's module map. Later config changes therefore don't appear until a
 * new adapter is built, and row order follows that map's iteration order. Rows are recycled
 * through a ViewHolder kept in the view's tag.
 */
package com.cyvotia.app418621.section;

import android.app.Activity;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyvotia.app418621.ComponentManager;
import com.cyvotia.app418621.R;
import com.cyvotia.app418621.config.ModuleConfig;
import com.cyvotia.app418621.error.ErrorLog;
import com.cyvotia.app418621.ui.ViewHolder;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public final class SectionAdapter extends BaseAdapter {

    private Activity activity;
    private LayoutInflater inflater;
    private List sections;
    
    public SectionAdapter(Activity activity) {
        this.activity = activity;
        this.inflater = LayoutInflater.from(activity);
        // Positions index this snapshot. SectionItemClickListener takes its own copy the same way,
        // so a click maps to the right module only while both copies see the same map order.
        sections = new ArrayList(ComponentManager.getInstance().getPreferences().getConfig().getModules().values());
    }

    @Override
    public final int getCount() {
        return sections.size();
    }

    @Override
    public final Object getItem(int position) {
        return sections.get(position);
    }

    @Override
    public final long getItemId(int position) {
        return position;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A null convertView means there is no row to recycle, so a new one is inflated and its
        // child views are cached in a holder.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.section_entry, null);
            holder = new ViewHolder();
            holder.icon = (ImageView) convertView.findViewById(R.id.sectionIcon);
            holder.title = (TextView) convertView.findViewById(R.id.sectionName);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        ModuleConfig module = (ModuleConfig) sections.get(position);
        holder.title.setText(module.getName());
        // A recycled row drops the icon of the module it showed before.
        holder.icon.setImageDrawable(null);
        if (module.getIcon() != null) {
            // Icons live under the tabbar_images folder of the assets. For example, an icon value
            // of home.png opens tabbar_images/home.png.
            String path = "tabbar_images/" + module.getIcon();
            InputStream stream = null;
            try {
                stream = activity.getAssets().open(path);
                holder.icon.setImageBitmap(BitmapFactory.decodeStream(stream));
            } catch (IOException e) {
                // A missing or unreadable asset is logged and leaves the row without an icon.
                ErrorLog.logError(e);
            } finally {
                // The stream is closed even when opening or decoding fails partway, and a close
                // error is only logged.
                if (stream != null) {
                    try {
                        stream.close();
                    } catch (IOException e) {
                        ErrorLog.logError(e);
                    }
                }
            }
        }

        convertView.setTag(holder);
        return convertView;
    }
}
