// Stand-in for the Android support library's FragmentActivity: only the member Glide 3.7.0 links against.
package android.support.v4.app;

import android.app.Activity;

public abstract class FragmentActivity extends Activity {

    public abstract FragmentManager getSupportFragmentManager();
}
