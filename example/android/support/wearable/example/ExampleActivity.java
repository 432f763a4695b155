/*
 * Builds a sample watch screen: a WearableRecyclerView of twenty fixed-height text rows, with a
 * WearableNavigationDrawer laid over the top half of the screen. The drawer gets its pages from
 * the mutable pages list through pageAdapter, and selecting a page sets the activity title to that
 * page's text. The list, drawer, pages and adapter are public fields so that tests can reach them
 * after setup. Tests change pages and then call pageAdapter.notifyDataSetChanged so that the
 * drawer rebuilds its pages.
 */
package android.support.wearable.example;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.support.wearable.view.WearableRecyclerView;
import android.support.wearable.view.drawer.WearableNavigationDrawer;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Shows the library as a user's Activity would: a list of items and, at the top of the screen, a
 * navigation drawer whose chosen page is shown as the title.
 */
public class ExampleActivity extends Activity {
    /**
     * Copied into an ArrayList because the list that Arrays.asList returns is fixed-size, so add
     * would throw; tests both set and add entries here.
     */
    public final List<String> pages = new ArrayList<>(Arrays.asList("Home", "Music", "Settings"));
    public final WearableNavigationDrawer.WearableNavigationDrawerAdapter pageAdapter =
            new WearableNavigationDrawer.WearableNavigationDrawerAdapter() {
                @Override
                public int getCount() {
                    return pages.size();
                }

                @Override
                public String getItemText(int position) {
                    return pages.get(position);
                }

                @Override
                public Drawable getItemDrawable(int position) {
                    // Even positions get cyan and odd ones yellow, so Home is cyan, Music yellow
                    // and Settings cyan, which the drawer tests check.
                    return new ColorDrawable(position % 2 == 0 ? Color.CYAN : Color.YELLOW);
                }

                @Override
                public void onItemSelected(int position) {
                    // The position indexes pages directly, so it must lie within 0 to getCount() -
                    // 1.
                    setTitle(pages.get(position));
                }
            };
    public WearableRecyclerView list;
    public WearableNavigationDrawer drawer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // A watch's dark theme, with no action bar: the list fills the round screen.
        setTheme(android.R.style.Theme_DeviceDefault_NoActionBar);
        super.onCreate(savedInstanceState);
        list = new WearableRecyclerView(this);
        list.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @Override
            public int getItemCount() {
                // The count is fixed whatever pages holds, so rows run from 0 to 19.
                return 20;
            }

            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                TextView text = new TextView(parent.getContext());
                // The 50 px row height is what the list tests use to derive the centring padding,
                // (227 - 50) / 2.
                text.setHeight(50);
                // The anonymous subclass is needed because RecyclerView.ViewHolder is abstract.
                return new RecyclerView.ViewHolder(text) {
                };
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
                ((TextView) holder.itemView).setText("Item " + position);
            }
        });
        drawer = new WearableNavigationDrawer(this);
        drawer.setAdapter(pageAdapter);
        FrameLayout root = new FrameLayout(this);
        root.addView(list);
        // The drawer is added after the list, so the FrameLayout draws it on top. Its height is
        // half the display height, which is 113 on a 227 px screen.
        root.addView(drawer, ViewGroup.LayoutParams.MATCH_PARENT,
                getResources().getDisplayMetrics().heightPixels / 2);
        setContentView(root);
    }
}
