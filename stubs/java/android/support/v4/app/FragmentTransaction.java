// Stand-in for the Android support library's FragmentTransaction: only the members Glide 3.7.0 links against.
package android.support.v4.app;

public abstract class FragmentTransaction {

    public abstract FragmentTransaction add(Fragment fragment, String tag);

    public abstract int commitAllowingStateLoss();
}
