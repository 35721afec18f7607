// Stand-in for the photo filter library's sample filters, each a mix of brightness, contrast,
// saturation and colour tint.
package com.zomato.photofilters;

import com.zomato.photofilters.imageprocessors.Filter;

public class SampleFilters {

    /** StarLit: brighter, vivid, a warm golden glow. */
    public static Filter getStarLitFilter() {
        // The library builds these filters from tone curves and other subfilters, not from seven
        // fixed numbers.
        return new Filter(20, 1.2f, 1.3f, 255, 215, 120, 0.12f);
    }

    /** BlueMess: muted colours under a blue cast. */
    public static Filter getBlueMessFilter() {
        return new Filter(0, 1.1f, 0.7f, 60, 110, 255, 0.25f);
    }

    /** AweStruck: strong contrast and colour with a magenta tint. */
    public static Filter getAweStruckVibeFilter() {
        return new Filter(10, 1.4f, 1.5f, 255, 80, 180, 0.12f);
    }

    /** Lime: light and fresh with a green-yellow tint. */
    public static Filter getLimeStutterFilter() {
        return new Filter(15, 1.05f, 1.1f, 170, 255, 60, 0.2f);
    }

    /** Night: dark, nearly colourless and navy blue. */
    public static Filter getNightWhisperFilter() {
        return new Filter(-50, 1.2f, 0.4f, 20, 30, 90, 0.3f);
    }
}
