/*
 * Works in two stages: callers fill a shared static list with clearEffects() and addEffect() in
 * panel order. getEffects() then shrinks each item's picture and runs either its library Filter or
 * the numbered effect matching its 1-based index. Numbered effects copy the bitmap's pixels into
 * an int array, build a new array through apply() and write it into a new bitmap. apply() combines
 * a per-pixel colour transform, a 3x3 convolution, a two-pass box blur and blend helpers.
 */
package com.draronor.digitalphotoframes.vq2.effects;

import android.content.Context;
import android.graphics.Bitmap;

import com.zomato.photofilters.imageprocessors.Filter;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the effect list of the effects panel and applies the app's own numbered effects.
 * Numbers count from 1 in the order the panel lists them: 1-6 carry a Filter and are returned
 * unchanged here, 7 Gray, 8 Neon, 9 Tv, 10 Block, 11 Sharpen, 12 Light, 13 Lomo, 14 Soft Glow,
 * 15 Sketch, 16 Gotham.
 */
public class FilterHelper {

    private static final int PREVIEW_WIDTH = 100;

    /**
     * Shared by every caller in the process; its order decides which numbered effect an item
     * without a Filter receives.
     */
    private static final List<EffectItem> effects = new ArrayList<>();

    public static void clearEffects() {
        effects.clear();
    }

    public static void addEffect(EffectItem item) {
        effects.add(item);
    }

    /**
     * Gives back the list with each item's picture replaced by a small preview with its effect.
     */
    public static List<EffectItem> getEffects(Context context) {
        for (int i = 0; i < effects.size(); i++) {
            EffectItem item = effects.get(i);
            Bitmap src = item.getBitmap();
            // E.g. a 400x300 picture becomes 100x75; Math.max keeps the height at least 1 for very
            // wide pictures.
            Bitmap small = Bitmap.createScaledBitmap(src, PREVIEW_WIDTH,
                    Math.max(1, src.getHeight() * PREVIEW_WIDTH / src.getWidth()), true);
            Filter filter = item.getFilter();
            // The list index plus one is the effect number, so items must be added in the order
            // the class comment lists them.
            item.setBitmap(filter != null ? filter.processFilter(small) : getEffectBitmap(i + 1, small));
        }
        return effects;
    }

    /**
     * Returns a new ARGB_8888 picture of the same size with effect {@code number} applied; the
     * given bitmap is left as is.
     */
    public static Bitmap getEffectBitmap(int number, Bitmap src) {
        int w = src.getWidth(), h = src.getHeight();
        // Pixels are read row by row with stride w, so p[y * w + x] is the pixel at (x, y).
        int[] p = new int[w * h];
        src.getPixels(p, 0, w, 0, 0, w, h);
        Bitmap out = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        out.setPixels(apply(number, p, w, h), 0, w, 0, 0, w, h);
        return out;
    }

    // Pixel code below works on ARGB ints only; every effect keeps each pixel's alpha.

    private static int[] apply(int number, int[] p, int w, int h) {
        switch (number) {
            case 7: // Gray: luminance
                return map(p, 0, 1, 0, 0, 0);
            case 8: { // Neon: Sobel edge magnitude per channel, bright on black
                // conv with abs gives each gradient's magnitude, already clamped to 0..255 per
                // channel; the sum of both is doubled and clamped again by argb.
                int[] gx = conv(p, w, h, new float[]{-1, 0, 1, -2, 0, 2, -1, 0, 1}, true);
                int[] gy = conv(p, w, h, new float[]{-1, -2, -1, 0, 0, 0, 1, 2, 1}, true);
                int[] o = new int[p.length];
                for (int i = 0; i < p.length; i++)
                    o[i] = argb(p[i], 2 * (r(gx[i]) + r(gy[i])), 2 * (g(gx[i]) + g(gy[i])),
                            2 * (b(gx[i]) + b(gy[i])));
                return o;
            }
            case 9: { // Tv: every third row dark, slight fixed noise on the others
                int[] o = new int[p.length];
                for (int i = 0; i < p.length; i++) {
                    int y = i / w;
                    float f = y % 3 == 2 ? 0.3f : 1f;
                    // The noise depends only on the pixel index, so a picture always gets the same
                    // pattern; the unsigned shift keeps the value non-negative, giving a range of
                    // -12 to 12.
                    int n = ((i * 1103515245 + 12345) >>> 16) % 25 - 12;
                    o[i] = argb(p[i], r(p[i]) * f + n, g(p[i]) * f + n, b(p[i]) * f + n);
                }
                return o;
            }
            case 10: { // Block: 8x8 blocks filled with their average colour
                int[] o = new int[p.length];
                for (int by = 0; by < h; by += 8)
                    for (int bx = 0; bx < w; bx += 8) {
                        // Blocks at the right and bottom edges are cut short: for w = 20 the last
                        // column of blocks starts at 16 and is 4 pixels wide, so a full-height one
                        // has n = 4 x 8 = 32.
                        int ex = Math.min(bx + 8, w), ey = Math.min(by + 8, h), sr = 0, sg = 0, sb = 0;
                        for (int y = by; y < ey; y++)
                            for (int x = bx; x < ex; x++) {
                                int c = p[y * w + x];
                                sr += r(c);
                                sg += g(c);
                                sb += b(c);
                            }
                        int n = (ex - bx) * (ey - by);
                        for (int y = by; y < ey; y++)
                            for (int x = bx; x < ex; x++)
                                o[y * w + x] = argb(p[y * w + x], sr / n, sg / n, sb / n);
                    }
                return o;
            }
            case 11: // Sharpen
                // The weights sum to 1, so flat areas stay unchanged and only differences between
                // neighbours grow.
                return conv(p, w, h, new float[]{0, -1, 0, -1, 5, -1, 0, -1, 0}, false);
            case 12: // Light: brightness lifted
                // A channel of 100 becomes (100 - 128) x 1.1 + 128 + 45 = 142.2, rounded to 142.
                return map(p, 1, 1.1f, 45, 0, 0);
            case 13: { // Lomo: strong saturation and contrast, corners darkened
                int[] o = map(p, 1.6f, 1.3f, 0, 0, 0);
                // max exceeds the corner distance by 1, so v falls from 1 at the centre to just
                // above 0.15 at the corners: for 101x101, cx = cy = 50 and a corner gets 1 - 0.85
                // x 5000 / 5001, about 0.150.
                float cx = (w - 1) / 2f, cy = (h - 1) / 2f, max = cx * cx + cy * cy + 1;
                for (int i = 0; i < o.length; i++) {
                    float dx = i % w - cx, dy = i / w - cy;
                    float v = 1 - 0.85f * (dx * dx + dy * dy) / max;
                    o[i] = argb(o[i], r(o[i]) * v, g(o[i]) * v, b(o[i]) * v);
                }
                return o;
            }
            case 14: { // Soft Glow: blurred copy screened over the picture
                // Radius 4 averages 9 pixels per pass. screen() never darkens: two channels of 128
                // give 255 - 127 x 127 / 255 = 192 after integer division.
                int[] bl = blur(p, w, h, 4), o = new int[p.length];
                for (int i = 0; i < p.length; i++)
                    o[i] = argb(p[i], screen(r(p[i]), r(bl[i])), screen(g(p[i]), g(bl[i])),
                            screen(b(p[i]), b(bl[i])));
                return o;
            }
            case 15: { // Sketch: grey picture colour-dodged with its blurred negative
                int[] grey = map(p, 0, 1, 0, 0, 0), inv = new int[p.length], o = new int[p.length];
                // Inverts the RGB bits and forces full alpha; the grey source has equal channels,
                // so only the blue channel is read below.
                for (int i = 0; i < p.length; i++) inv[i] = 0xff000000 | ~grey[i] & 0xffffff;
                int[] bl = blur(inv, w, h, 3);
                for (int i = 0; i < p.length; i++) {
                    // Colour dodge: grey 100 over a blurred negative of 155 gives 100 x 255 / 100
                    // = 255, and over 100 gives 25500 / 155 = 164; a negative of 255 would divide
                    // by zero, so it maps straight to white.
                    int d = b(bl[i]) >= 255 ? 255 : b(grey[i]) * 255 / (255 - b(bl[i]));
                    o[i] = argb(p[i], d, d, d);
                }
                return o;
            }
            case 16: // Gotham: mostly grey, high contrast, blue tint
                // Saturation 0.2 leaves a fifth of each channel's colour, contrast 1.5 spreads
                // values away from 128, and red -12 with blue +22 gives the cold tint.
                return map(p, 0.2f, 1.5f, 0, -12, 22);
            default:
                // Numbers 1-6 and any unknown number get an unchanged copy, so the caller's array
                // is never handed back.
                return p.clone();
        }
    }

    /**
     * Per pixel: scales each channel's distance from the luminance by {@code sat} (0 gives grey),
     * the contrast around 128 by {@code k}, then adds {@code light} (and {@code red}/{@code blue}).
     */
    private static int[] map(int[] p, float sat, float k, float light, float red, float blue) {
        int[] o = new int[p.length];
        for (int i = 0; i < p.length; i++) {
            int c = p[i];
            // The luma weights sum to 1, so with sat 0 every channel becomes l and a grey pixel
            // keeps its value.
            float l = 0.299f * r(c) + 0.587f * g(c) + 0.114f * b(c);
            o[i] = argb(c, (l + (r(c) - l) * sat - 128) * k + 128 + light + red,
                    (l + (g(c) - l) * sat - 128) * k + 128 + light,
                    (l + (b(c) - l) * sat - 128) * k + 128 + light + blue);
        }
        return o;
    }

    /** 3x3 convolution per channel, edges repeated; {@code abs} keeps the magnitude. */
    private static int[] conv(int[] p, int w, int h, float[] k, boolean abs) {
        int[] o = new int[p.length];
        for (int y = 0; y < h; y++)
            for (int x = 0; x < w; x++) {
                float sr = 0, sg = 0, sb = 0;
                for (int j = 0; j < 9; j++) {
                    // Neighbours off the edge are replaced by the nearest edge pixel, so the
                    // output has the same size as the input.
                    int c = p[clamp(y + j / 3 - 1, 0, h - 1) * w + clamp(x + j % 3 - 1, 0, w - 1)];
                    sr += k[j] * r(c);
                    sg += k[j] * g(c);
                    sb += k[j] * b(c);
                }
                if (abs) {
                    sr = Math.abs(sr);
                    sg = Math.abs(sg);
                    sb = Math.abs(sb);
                }
                o[y * w + x] = argb(p[y * w + x], sr, sg, sb);
            }
        return o;
    }

    /** Box blur of radius r, a horizontal then a vertical pass. */
    private static int[] blur(int[] p, int w, int h, int r) {
        // Two one-dimensional passes of 2r + 1 samples give about the same result as a square box
        // of that width, at far less work per pixel; r = 3 averages 7 pixels per pass.
        return pass(pass(p, w, h, r, true), w, h, r, false);
    }

    private static int[] pass(int[] p, int w, int h, int r, boolean across) {
        int[] o = new int[p.length];
        for (int y = 0; y < h; y++)
            for (int x = 0; x < w; x++) {
                int sr = 0, sg = 0, sb = 0;
                for (int k = -r; k <= r; k++) {
                    int c = across ? p[y * w + clamp(x + k, 0, w - 1)] : p[clamp(y + k, 0, h - 1) * w + x];
                    sr += r(c);
                    sg += g(c);
                    sb += b(c);
                }
                // The divisor stays fixed at the edges because clamped samples repeat the edge
                // pixel instead of being skipped.
                int n = 2 * r + 1;
                o[y * w + x] = argb(p[y * w + x], sr / n, sg / n, sb / n);
            }
        return o;
    }

    private static int screen(int a, int b) {
        return 255 - (255 - a) * (255 - b) / 255;
    }

    private static int clamp(int v, int min, int max) {
        return v < min ? min : v > max ? max : v;
    }

    /** Keeps the alpha of {@code src} and clamps the channels to 0..255. */
    private static int argb(int src, float r, float g, float b) {
        // Java evaluates the shifts before & and |, so the alpha byte of src is joined with the
        // three clamped channels.
        return src & 0xff000000 | clamp(Math.round(r), 0, 255) << 16
                | clamp(Math.round(g), 0, 255) << 8 | clamp(Math.round(b), 0, 255);
    }

    private static int r(int c) {
        // Shift binds tighter than &, so this is (c >> 16) & 0xff; the mask also drops the sign
        // bits the arithmetic shift copies in from the alpha byte.
        return c >> 16 & 0xff;
    }

    private static int g(int c) {
        return c >> 8 & 0xff;
    }

    private static int b(int c) {
        return c & 0xff;
    }
}
