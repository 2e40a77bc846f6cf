/*
 * Turns a row of text columns sent from Flutter over the "printing" method channel into one PNG
 * image. configureFlutterEngine registers handlePrintCall as the channel handler. For a "bitmap"
 * call, each column string is drawn by renderTextBitmap into its own white bitmap with wrapped
 * black text. concatenateBitmaps then lays those bitmaps side by side, and the PNG bytes are
 * returned to the caller.
 */
package com.raltaren.app;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;

import io.flutter.embedding.android.FlutterActivity;
import io.flutter.embedding.engine.FlutterEngine;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Map;

import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

public class MainActivity extends FlutterActivity {

    /**
     * Only the "bitmap" method is handled; the arguments map must hold columnList, fontSize and
     * align.
     */
    private void handlePrintCall(MethodCall call, MethodChannel.Result result) {
        if (call.method.equals("bitmap")) {
            Map map = call.arguments();
            // The align argument is an index into this list: 0 is LEFT, 1 is CENTER and 2 is
            // RIGHT, and any other value throws. The same alignment applies to every column.
            ArrayList<Paint.Align> alignList = new ArrayList<>(Arrays.asList(Paint.Align.LEFT, Paint.Align.CENTER, Paint.Align.RIGHT));
            ArrayList<Bitmap> bitmapList = new ArrayList<>();
            ArrayList<Integer> columnWidthList = new ArrayList<>();

            ArrayList<String> columnList = (ArrayList<String>) map.get("columnList");
            // columnWidth is optional; when it is absent the list stays empty and every column
            // passes width 0.
            if (map.get("columnWidth") != null) columnWidthList = (ArrayList<Integer>) map.get("columnWidth");
            int fontSize = (int) map.get("fontSize");
            int align = (int) map.get("align");

            int columnSize = columnList.size();

            // When widths are given, the list needs at least one entry per column. Example: three
            // columns without widths each render 128 pixels wide.
            if (columnWidthList.isEmpty()) {
                for (int i = 0; columnSize > i; i++)
                    bitmapList.add(renderTextBitmap(columnList.get(i), fontSize, columnSize, alignList.get(align), 0));
            } else {
                for (int i = 0; columnSize > i; i++)
                    bitmapList.add(renderTextBitmap(columnList.get(i), fontSize, columnSize, alignList.get(align), columnWidthList.get(i)));
            }

            // Each bitmap is placed to the right of the one before it.
            Bitmap concatenatedBitmap = concatenateBitmaps(bitmapList, columnSize);
            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
            concatenatedBitmap.compress(Bitmap.CompressFormat.PNG, 100, byteArrayOutputStream);
            result.success(byteArrayOutputStream.toByteArray());
            // The bitmap is recycled after its bytes have been copied out of the stream.
            concatenatedBitmap.recycle();
        }
    }

    @SuppressLint("WrongThread")
    @Override
    public void configureFlutterEngine(FlutterEngine flutterEngine) {
        super.configureFlutterEngine(flutterEngine);
        // The channel name must match the one the Dart side uses.
        MethodChannel channel = new MethodChannel(flutterEngine.getDartExecutor().getBinaryMessenger(), "printing");
        channel.setMethodCallHandler(
            (call, result) -> {
                handlePrintCall(call, result);
            }
        );
    }

    /**
     * The first size bitmaps are joined. Column widths 128, 100 and 156 give offsets 0, 128 and
     * 228, a total width of 384, and the height of the tallest column.
     */
    public Bitmap concatenateBitmaps(ArrayList<Bitmap> bitmapList, int size) {
        ArrayList<Integer> columnOffsets = new ArrayList<>();
        int totalWidth = 0;
        int maxHeight = 0;

        for (int i = 0; i < size; i++) {
            columnOffsets.add(totalWidth);
            totalWidth += bitmapList.get(i).getWidth();
            if (maxHeight < bitmapList.get(i).getHeight()) {
                maxHeight = bitmapList.get(i).getHeight();
            }
        }

        Bitmap combinedBitmap = Bitmap.createBitmap(totalWidth, maxHeight, Bitmap.Config.ARGB_8888);
        combinedBitmap.eraseColor(Color.TRANSPARENT);

        Canvas canvas = new Canvas(combinedBitmap);
        // The white fill pads shorter columns below their text.
        canvas.drawColor(Color.WHITE);

        for (int i = 0; i < size; i++) {
            canvas.drawBitmap(bitmapList.get(i), columnOffsets.get(i), 0, null);
        }

        return combinedBitmap;
    }

    public Bitmap renderTextBitmap(String text, int fontSize, int columnSize, Paint.Align align, int columnWidth) {
        TextPaint textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setTextSize(fontSize);
        textPaint.setColor(Color.BLACK);
        textPaint.setTextAlign(align);
        int width = 0;
        System.out.println("This is Size:" + columnWidth);
        // Without an explicit width, a 384-pixel line is split evenly across the columns
        if (columnWidth == 0) {
            // Integer division drops the remainder; five columns get 76 pixels each, 380 in all.
            width = 384 / columnSize;
        } else {
            width = columnWidth;
        }
        // The text wraps at width, and the layout height sets the bitmap height. Line spacing uses
        // multiplier 1 with no extra space.
        StaticLayout staticLayout = new StaticLayout(
                text,
                textPaint,
                width,
                Layout.Alignment.ALIGN_NORMAL,
                1, 0,
                false
        );
        Bitmap bitmap = Bitmap.createBitmap(
                width,
                staticLayout.getHeight(),
                Bitmap.Config.ARGB_8888
        );

        bitmap.eraseColor(Color.TRANSPARENT);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);

        float xOffset = 0;
        // Paint alignment anchors each line at x, so shifting the origin to half or full width
        // centres or right-aligns the text; a width of 128 centred gives 64.
        if (align == Paint.Align.CENTER) {
            xOffset = width / 2;
        } else if (align == Paint.Align.RIGHT) {
            xOffset = width;
        }

        canvas.save();
        canvas.translate(xOffset, 0);
        staticLayout.draw(canvas);
        canvas.restore();

        return bitmap;
    }
}
