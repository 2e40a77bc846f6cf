/*
 * Drives MainActivity the way the Dart side would and returns the PNG it renders for one row.
 * sendBitmapCall is the shared path for these tests and the command line; writesPng only turns -D
 * properties into its argument map.
 */
package com.raltaren.app;

import io.flutter.plugin.common.MethodCall;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

// Plays the Dart side: sends "bitmap" on "printing" to the started MainActivity and writes the PNG to -Dout.
@RunWith(RobolectricTestRunner.class)
public class PrintExample {

    static byte[] sendBitmapCall(Map<String, Object> arguments) {
        // A fresh activity per call; setup runs onCreate, which calls configureFlutterEngine
        // before send.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The stub messenger replies synchronously, so the array is filled before return; with no
        // reply, null is returned.
        byte[][] png = new byte[1][];
        activity.getFlutterEngine().getDartExecutor().getBinaryMessenger()
                .send("printing", new MethodCall("bitmap", arguments), result -> png[0] = (byte[]) result);
        return png[0];
    }

    @Test
    public void writesPng() throws Exception {
        Map<String, Object> map = new HashMap<>();
        // The columns property must be set; the pipe is escaped because split takes a regex, so
        // Tea|2|1.50 gives three columns.
        map.put("columnList", new ArrayList<>(Arrays.asList(System.getProperty("columns").split("\\|"))));
        map.put("fontSize", Integer.getInteger("fontSize", 24));
        map.put("align", Integer.getInteger("align", 0));
        if (System.getProperty("columnWidth") != null) {
            ArrayList<Integer> columnWidth = new ArrayList<>();
            for (String width : System.getProperty("columnWidth").split("\\|")) columnWidth.add(Integer.parseInt(width));
            map.put("columnWidth", columnWidth);
        }
        Files.write(Paths.get(System.getProperty("out", "row.png")), sendBitmapCall(map));
    }
}
