// Stand-in for the Android support library's ActionBar: wraps the framework ActionBar.
package android.support.v7.app;

public class ActionBar {

    private final android.app.ActionBar bar;

    ActionBar(android.app.ActionBar bar) {
        this.bar = bar;
    }

    /** Shows home as up. */
    public void a(boolean enabled) {
        bar.setDisplayHomeAsUpEnabled(enabled);
    }

    /** Shows home. */
    public void b(boolean enabled) {
        bar.setDisplayShowHomeEnabled(enabled);
    }
}
