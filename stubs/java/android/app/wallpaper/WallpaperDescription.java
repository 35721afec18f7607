// Stand-in for an API 36 class that the host's wallpaper shadow names in its methods. The SDK 35
// runtime lacks it, so without this class WallpaperManager fails to load and setting the wallpaper
// crashes. Never instantiated by the app.
package android.app.wallpaper;

public final class WallpaperDescription {
    private WallpaperDescription() {
    }
}
