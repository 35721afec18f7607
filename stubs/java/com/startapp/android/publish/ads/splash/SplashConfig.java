// Stand-in for the StartApp ads SDK's SplashConfig: no splash is shown, so the options are
// accepted and ignored.
package com.startapp.android.publish.ads.splash;

public class SplashConfig {

    public enum Theme { BLAZE }

    public enum MaxAdDisplayTime { SHORT }

    public enum MinSplashTime { SHORT }

    public SplashConfig setTheme(Theme theme) {
        return this;
    }

    public SplashConfig setMaxAdDisplayTime(MaxAdDisplayTime time) {
        return this;
    }

    public SplashConfig setMinSplashTime(MinSplashTime time) {
        return this;
    }
}
