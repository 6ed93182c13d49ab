// Stand-in for the support library (not served by the registries here): a vertical list that inflates
// its app:headerLayout and app:menu, shows each menu item with its icon and tells the listener which
// item is tapped.
package android.support.design.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class NavigationView extends LinearLayout {
    public interface OnNavigationItemSelectedListener {
        boolean onNavigationItemSelected(MenuItem item);
    }

    private final List<View> headers = new ArrayList<>();
    private final List<TextView> itemViews = new ArrayList<>();
    private OnNavigationItemSelectedListener listener;

    public NavigationView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        int headerLayout = 0;
        Menu menu = new PopupMenu(context, this).getMenu();
        for (int i = 0; i < attrs.getAttributeCount(); i++) {
            if (attrs.getAttributeName(i).equals("headerLayout")) {
                headerLayout = attrs.getAttributeResourceValue(i, 0);
            } else if (attrs.getAttributeName(i).equals("menu")) {
                new MenuInflater(context).inflate(attrs.getAttributeResourceValue(i, 0), menu);
            }
        }
        if (headerLayout != 0) {
            headers.add(LayoutInflater.from(context).inflate(headerLayout, this, false));
            addView(headers.get(0));
        }
        int padding = (int) (16 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < menu.size(); i++) {
            final MenuItem item = menu.getItem(i);
            TextView itemView = new TextView(context);
            itemView.setId(item.getItemId());
            itemView.setText(item.getTitle());
            itemView.setCompoundDrawablesRelativeWithIntrinsicBounds(item.getIcon(), null, null, null);
            itemView.setCompoundDrawablePadding(padding);
            itemView.setPadding(padding, padding, padding, padding);
            itemView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        // The listener's return value is ignored, so no item ever shows as
                        // checked; the library marks a checkable item checked when its listener
                        // returns true.
                        listener.onNavigationItemSelected(item);
                    }
                }
            });
            itemViews.add(itemView);
            addView(itemView);
        }
    }

    public void setNavigationItemSelectedListener(OnNavigationItemSelectedListener listener) {
        this.listener = listener;
    }

    public void setItemIconTintList(ColorStateList tint) {
        for (TextView itemView : itemViews) {
            itemView.setCompoundDrawableTintList(tint);
        }
    }

    public View getHeaderView(int index) {
        // An index with no header throws IndexOutOfBoundsException here, where the library's
        // getHeaderView returns null.
        return headers.get(index);
    }
}
