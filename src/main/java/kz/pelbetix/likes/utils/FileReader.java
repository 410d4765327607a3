/*
 * Reads the InitialTopListData asset as UTF-8 and joins its lines into one string, trimming each
 * and appending "<br/>" after it. On an IOException it logs the error and returns an empty string,
 * even if some lines had already been read.
 */
package kz.pelbetix.likes.utils;

import android.app.Activity;
import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

public class FileReader {
    public static String getInitialTopData(Activity context){
        String str = "";
        StringBuilder buf = new StringBuilder("");
        // try-with-resources closes both readers on success and on failure.
        try (InputStreamReader is = new InputStreamReader(context.getAssets().open("InitialTopListData"),"UTF-8");
            BufferedReader reader = new BufferedReader(is)) {
            String line;
            while ((line = reader.readLine()) != null) {
                buf.append(line.trim());
                buf.append("<br/>");
            }
            str = buf.toString();
        } catch (IOException e) {
            e.printStackTrace();
            Log.d("DEVLOG", "Error file reading "+e.getMessage());
        }
        return str;
    }
}
