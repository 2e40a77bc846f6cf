/*
 * Renders receipt rows through the activity and checks the decoded PNG pixel by pixel. print
 * builds the argument map the Dart side sends, with the font size fixed at 24. ink finds where
 * dark pixels fall along x, so the tests assert on column positions and widths rather than on
 * exact glyphs.
 */
package com.raltaren.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private static Bitmap print(int align, List<Integer> columnWidth, String... columns) {
        Map<String, Object> map = new HashMap<>();
        map.put("columnList", new ArrayList<>(Arrays.asList(columns)));
        map.put("fontSize", 24);
        map.put("align", align);
        // A null columnWidth leaves the key out, so every column gets an even share of 384 pixels.
        if (columnWidth != null) map.put("columnWidth", new ArrayList<>(columnWidth));
        byte[] png = PrintExample.sendBitmapCall(map);
        return BitmapFactory.decodeByteArray(png, 0, png.length);
    }

    // First and last x in [from, to) that hold dark ink, or -1 where the range is blank.
    private static int[] ink(Bitmap bitmap, int from, int to) {
        int[] found = {-1, -1};
        // Each column is scanned top to bottom and stops at its first dark pixel, so found[1] ends
        // as the rightmost inked column.
        for (int x = from; x < to; x++)
            for (int y = 0; y < bitmap.getHeight(); y++)
                if (Color.red(bitmap.getPixel(x, y)) < 128) {
                    if (found[0] < 0) found[0] = x;
                    found[1] = x;
                    break;
                }
        return found;
    }

    @Test
    public void printsColumnsSideBySideOnOneLine() {
        Bitmap bitmap = print(0, null, "Tea", "2", "1.50");
        assertEquals(384, bitmap.getWidth());
        // Three columns split 384 into 128-pixel slots, and each text must start within 10 pixels
        // of its slot's left edge.
        for (int start = 0; start < 384; start += 128) {
            int first = ink(bitmap, start, start + 128)[0];
            assertTrue(first >= start && first < start + 10);
        }
    }

    @Test
    public void givenWidthsSetTheirColumnsAndZeroFallsBackToTheEvenSplit() {
        Bitmap bitmap = print(0, Arrays.asList(200, 0), "Tea", "2");
        // The zero width falls back to 384 / 2 = 192, so the row is 200 + 192 wide, and a blank
        // 100..200 shows the 200 was kept.
        assertEquals(200 + 192, bitmap.getWidth());
        assertEquals(-1, ink(bitmap, 100, 200)[0]);
        int first = ink(bitmap, 200, 392)[0];
        assertTrue(first >= 200 && first < 210);
    }

    @Test
    public void longTextWrapsTallerNeverWiderAndShortColumnsAreWhiteBelow() {
        int lineHeight = print(0, null, "Tea", "2").getHeight();
        Bitmap bitmap = print(0, null, "Green tea with lemon and honey, large cup", "2");
        assertEquals(384, bitmap.getWidth());
        // Wrapping adds at least one line of height, not width, and the short right column ends in
        // white.
        assertTrue(bitmap.getHeight() >= 2 * lineHeight);
        for (int x = 192; x < 384; x++)
            assertEquals(Color.WHITE, bitmap.getPixel(x, bitmap.getHeight() - 1));
    }

    @Test
    public void centreAndRightAlignmentPlaceInkInTheMiddleAndAtTheRight() {
        int[] centre = ink(print(1, null, "Total"), 0, 384);
        // The integer midpoint of the ink must be within 6 pixels of 192; a blank row gives -1 and
        // fails.
        assertTrue(Math.abs((centre[0] + centre[1]) / 2 - 192) < 6);
        int[] right = ink(print(2, null, "Total"), 0, 384);
        assertTrue(right[0] > 300 && right[1] >= 374);
    }
}
