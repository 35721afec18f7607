// Stand-in for the Android support library's DrawerLayout: a FrameLayout whose child with
// layout_gravity start is the drawer, shown over the content while open and invisible (still
// laid out, as a real closed drawer is) while closed.
// The gravity arguments are not checked: there is only the start drawer.
package android.support.v4.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

public class DrawerLayout extends FrameLayout {

    public interface DrawerListener {
        void onDrawerOpened(View drawerView);

        void onDrawerClosed(View drawerView);
    }

    private final List<DrawerListener> listeners = new ArrayList<>();
    private View drawer;

    public DrawerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onViewAdded(View child) {
        super.onViewAdded(child);
        int gravity = ((LayoutParams) child.getLayoutParams()).gravity;
        if (gravity != LayoutParams.UNSPECIFIED_GRAVITY && (gravity & Gravity.START) == Gravity.START) {
            drawer = child;
            drawer.setVisibility(INVISIBLE);
        }
    }

    /** Adds a listener told when the drawer opens or closes. */
    public void addDrawerListener(DrawerListener listener) {
        listeners.add(listener);
    }

    public boolean isDrawerOpen(int gravity) {
        return drawer != null && drawer.getVisibility() == VISIBLE;
    }

    public void openDrawer(int gravity) {
        drawer.setVisibility(VISIBLE);
        for (DrawerListener l : listeners) l.onDrawerOpened(drawer);
    }

    public void closeDrawer(int gravity) {
        drawer.setVisibility(INVISIBLE);
        for (DrawerListener l : listeners) l.onDrawerClosed(drawer);
    }
}
