package com.draronor.digitalphotoframes.vq2.effects;

import static com.draronor.digitalphotoframes.vq2.effects.FilterHelper.getEffectBitmap;
import static org.junit.Assert.*;

import android.graphics.*;

import com.zomato.photofilters.SampleFilters;
import com.zomato.photofilters.imageprocessors.Filter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class EffectsTest {

    static Bitmap photo(int w, int h) {
        Bitmap b = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(b);
        Paint p = new Paint();
        p.setShader(new LinearGradient(0, 0, w, h, Color.rgb(250, 200, 40), Color.rgb(20, 60, 160), Shader.TileMode.CLAMP));
        c.drawPaint(p);
        p.setShader(null);
        p.setColor(Color.RED);
        c.drawCircle(w / 3f, h / 2f, h / 4f, p);
        p.setColor(Color.rgb(30, 180, 60));
        c.drawRect(w / 2f, h / 4f, w * 0.8f, h * 0.7f, p);
        return b;
    }

    /** Mean of r+g+b, of blue-red and of each pixel's channel spread. */
    static float[] mean(Bitmap b) {
        float[] m = new float[3];
        int n = b.getWidth() * b.getHeight();
        for (int y = 0; y < b.getHeight(); y++)
            for (int x = 0; x < b.getWidth(); x++) {
                int c = b.getPixel(x, y), r = Color.red(c), g = Color.green(c), bl = Color.blue(c);
                m[0] += (r + g + bl) / (float) n;
                m[1] += (bl - r) / (float) n;
                m[2] += (Math.max(r, Math.max(g, bl)) - Math.min(r, Math.min(g, bl))) / (float) n;
            }
        return m;
    }

    @Test
    public void numbersFollowTheNames() {
        Bitmap pic = photo(60, 44);
        Bitmap gray = getEffectBitmap(7, pic), block = getEffectBitmap(10, pic);
        for (int y = 0; y < 44; y++)
            for (int x = 0; x < 60; x++) {
                int g = gray.getPixel(x, y);
                assertTrue(Color.red(g) == Color.green(g) && Color.green(g) == Color.blue(g));
                assertEquals(block.getPixel(x / 8 * 8, y / 8 * 8), block.getPixel(x, y));
            }
        assertFalse(block.sameAs(pic));
        assertTrue(mean(getEffectBitmap(12, pic))[0] > mean(pic)[0] + 60);
        float[] gotham = mean(getEffectBitmap(16, pic));
        assertTrue(gotham[1] >= 0 && gotham[2] < mean(pic)[2] / 2);
        for (int n : new int[]{-1, 0, 1, 2, 3, 4, 5, 6, 17}) {
            Bitmap out = getEffectBitmap(n, pic);
            assertTrue("effect " + n, out != pic && out.sameAs(pic));
        }
    }

    @Test
    public void eachEffectOwnPictureInputKept() {
        Bitmap pic = photo(90, 70), copy = pic.copy(pic.getConfig(), false);
        Bitmap[] out = new Bitmap[17];
        for (int n = 7; n <= 16; n++) {
            out[n] = getEffectBitmap(n, pic);
            assertTrue("effect " + n, out[n] != pic && out[n].getWidth() == 90 && out[n].getHeight() == 70);
            assertFalse("effect " + n, out[n].sameAs(pic));
            for (int m = 7; m < n; m++) assertFalse(n + " vs " + m, out[n].sameAs(out[m]));
        }
        assertTrue(pic.sameAs(copy));
    }

    @Test
    public void previewsCarryTheirEffects() throws Exception {
        Class.forName("com.draronor.digitalphotoframes.vq2.activities.EditActivity");
        String[] names = {"Original", "StarLit", "BlueMess", "AweStruck", "Lime", "Night", "Gray", "Neon",
                "Tv", "Block", "Sharpen", "Light", "Lomo", "Soft Glow", "Sketch", "Gotham"};
        Filter[] f = {new Filter(), SampleFilters.getStarLitFilter(), SampleFilters.getBlueMessFilter(), SampleFilters.getAweStruckVibeFilter(),
                SampleFilters.getLimeStutterFilter(), SampleFilters.getNightWhisperFilter()};
        Bitmap pic = photo(400, 300);
        FilterHelper.clearEffects();
        for (int i = 0; i < 16; i++) FilterHelper.addEffect(new EffectItem(pic, names[i], i < 6 ? f[i] : null));
        List<EffectItem> items = FilterHelper.getEffects(RuntimeEnvironment.getApplication());
        assertEquals(16, items.size());
        Bitmap small = items.get(0).getBitmap();
        assertTrue(small.getWidth() < 400 && small.getWidth() * 3 == small.getHeight() * 4);
        assertTrue(small.sameAs(Bitmap.createScaledBitmap(pic, small.getWidth(), small.getHeight(), true)));
        assertTrue(items.get(1).getBitmap().sameAs(f[1].processFilter(small)));
        assertTrue(items.get(6).getBitmap().sameAs(getEffectBitmap(7, small)));
        assertTrue(items.get(15).getBitmap().sameAs(getEffectBitmap(16, small)));
        for (int i = 1; i < 16; i++)
            for (int j = 0; j < i; j++) assertFalse(names[i] + " vs " + names[j], items.get(i).getBitmap().sameAs(items.get(j).getBitmap()));
        assertTrue(pic.sameAs(photo(400, 300)));
    }
}
