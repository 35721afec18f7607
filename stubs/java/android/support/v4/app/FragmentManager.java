// Stand-in for the Android support library's FragmentManager: only the members Glide 3.7.0 links against.
package android.support.v4.app;

public abstract class FragmentManager {

    public abstract FragmentTransaction beginTransaction();

    public abstract Fragment findFragmentByTag(String tag);
}
