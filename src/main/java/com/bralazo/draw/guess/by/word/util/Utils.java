/*
 * Static helpers for the game: letter pools for the answer row, weighted random choice, day
 * counting, saving bitmaps and bytes, unzipping, reading assets, opening the Play Store and
 * parsing drawing JSON into DrawBean. The file writers create missing parent folders first, and
 * the unzip and asset copy share the private copy method. Every I/O and JSON helper catches its
 * exception, prints it and reports failure through a false or null return instead of throwing.
 */
package com.bralazo.draw.guess.by.word.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.net.Uri;
import android.view.View;

import com.bralazo.draw.guess.by.word.ui.view.frame.bean.Action;
import com.bralazo.draw.guess.by.word.ui.view.frame.bean.DrawBean;
import com.bralazo.draw.guess.by.word.ui.view.frame.bean.PointBean;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class Utils {

    /**
     * 86,400,000 ms; the L on the last factor makes the product a long.
     */
    private static final long DAY = 24 * 60 * 60 * 1000L;

    /**
     * The answer's letters plus random letters (in the answer's case) up to length, shuffled.
     */
    public static String getRandomText(String answer, int length) {
        // The answer counts as upper case when upper-casing leaves it unchanged, so "CAT" and
        // "123" get upper-case fillers while "Cat" gets lower-case ones.
        String letters = answer.equals(answer.toUpperCase()) ? "ABCDEFGHIJKLMNOPQRSTUVWXYZ" : "abcdefghijklmnopqrstuvwxyz";
        Random random = new Random();
        List<Character> list = new ArrayList<>();
        for (char c : answer.toCharArray()) {
            list.add(c);
        }
        // CAT with length 8 gets 5 random fillers; an answer already at or over length gets none
        // and comes back only shuffled.
        while (list.size() < length) {
            list.add(letters.charAt(random.nextInt(letters.length())));
        }
        Collections.shuffle(list, random);
        StringBuilder builder = new StringBuilder();
        for (char c : list) {
            builder.append(c);
        }
        return builder.toString();
    }

    /**
     * Whole days from one time to another, in ms.
     */
    public static int intervalDay(long from, long to) {
        // Integer division truncates toward zero: 36 hours gives 1, and a to 36 hours before from
        // gives -1.
        return (int) ((to - from) / DAY);
    }

    /**
     * A key picked at random with its value as weight; null when no weight is positive.
     */
    public static String RandomByWeight(Map<?, ? extends Number> map) {
        double total = 0;
        for (Number weight : map.values()) {
            total += weight.doubleValue();
        }
        // r is uniform in [0, total); each entry's weight is subtracted in turn and the first
        // entry that takes r below zero wins. With A=1, B=3 and r=2.5, A leaves 1.5 and B leaves
        // -1.5, so B is chosen; each key's chance is its weight over the total, and zero weights
        // never win.
        double r = new Random().nextDouble() * total;
        for (Map.Entry<?, ? extends Number> entry : map.entrySet()) {
            r -= entry.getValue().doubleValue();
            if (r < 0) {
                // Keys come back as their String.valueOf text, whatever their type.
                return String.valueOf(entry.getKey());
            }
        }
        return null;
    }

    /**
     * Draws the activity's window into a PNG file; true when it was written.
     */
    public static boolean screenShot(Activity activity, String dir, String name) {
        View view = activity.getWindow().getDecorView();
        // The bitmap takes the decor view's current size, so the window must already be laid out;
        // a width or height of 0 makes createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return saveBitmap(bitmap, dir, name);
    }

    public static boolean saveBitmap(Bitmap bitmap, String dir, String name) {
        File file = new File(dir, name);
        // If the folders cannot be made, opening the stream throws and false is returned.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality value does not change the output.
            return bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    public static boolean byte2File(byte[] bytes, String dir, String name) {
        File file = new File(dir, name);
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // An existing file of that name is overwritten.
            out.write(bytes);
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Extracts every entry of the zip file into dir; true when all were written.
     */
    public static boolean Unzip(String zipPath, String dir) {
        try (ZipInputStream in = new ZipInputStream(new FileInputStream(zipPath))) {
            ZipEntry entry;
            while ((entry = in.getNextEntry()) != null) {
                // Entry names may contain folders, which copy creates, so files extract even when
                // their folder entry comes later or not at all.
                File file = new File(dir, entry.getName());
                if (entry.isDirectory()) {
                    file.mkdirs();
                    continue;
                }
                // ZipInputStream's read returns -1 at the end of the current entry, so copy writes
                // just this entry and leaves the zip stream open for the next.
                copy(in, file);
            }
            // The first failure stops the loop, and files already written stay on disk.
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * A bitmap from the assets, null when it cannot be read.
     */
    public static Bitmap getAssetsBitmap(Context context, String path) {
        try (InputStream in = context.getAssets().open(path)) {
            // decodeStream itself returns null for data it cannot decode, so null covers both a
            // missing asset and an unreadable image.
            return BitmapFactory.decodeStream(in);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    public static boolean isAppInstalled(Context context, String packageName) {
        try {
            // Only whether the lookup succeeds matters, so no extra package info is requested.
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Opens the app's page in the Play Store app, or in the browser when the store is missing.
     */
    public static void startAppDetailGooglePlay(Context context, String packageName) {
        Intent intent;
        if (isAppInstalled(context, "com.android.vending")) {
            intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName));
            // Pinning the package makes the market URI open in the Play Store app rather than
            // another app that claims it.
            intent.setPackage("com.android.vending");
        } else {
            intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + packageName));
        }
        context.startActivity(intent);
    }

    /**
     * Two decimals, e.g. 45.67.
     */
    public static String format(float value) {
        // Locale.US keeps a dot as the decimal separator whatever the device locale.
        return String.format(Locale.US, "%.2f", value);
    }

    /**
     * A new rect scaled by factor about the same centre.
     */
    public static RectF scaleRectF(RectF rect, float factor) {
        // Half the growth goes on each side: a 100 x 40 rect with factor 1.2 gains 10 left and
        // right and 4 top and bottom; factors below 1 shrink it.
        float dx = rect.width() * (factor - 1) / 2;
        float dy = rect.height() * (factor - 1) / 2;
        return new RectF(rect.left - dx, rect.top - dy, rect.right + dx, rect.bottom + dy);
    }

    /**
     * The key holding value, or null.
     */
    public static <K, V> K getKey(Map<K, V> map, V value) {
        for (Map.Entry<K, V> entry : map.entrySet()) {
            // equals is called on value, so value must not be null; with several matching entries,
            // the first in the map's iteration order is returned.
            if (value.equals(entry.getValue())) {
                return entry.getKey();
            }
        }
        return null;
    }

    /**
     * Reads a drawing: {"target":word,"stack":[{"color","strokeWidth","stack":[{"x","y","time"}]}]};
     * null when the text is not such a drawing.
     */
    public static DrawBean parseData(String data) {
        try {
            JSONObject json = new JSONObject(data);
            DrawBean bean = new DrawBean();
            // A missing key or wrong type anywhere throws JSONException, so one bad stroke or
            // point makes the result null rather than a partial drawing.
            bean.target = json.getString("target");
            JSONArray actions = json.getJSONArray("stack");
            for (int i = 0; i < actions.length(); i++) {
                JSONObject actionJson = actions.getJSONObject(i);
                Action action = new Action();
                action.color = actionJson.getInt("color");
                action.strokeWidth = actionJson.getInt("strokeWidth");
                JSONArray points = actionJson.getJSONArray("stack");
                for (int j = 0; j < points.length(); j++) {
                    JSONObject pointJson = points.getJSONObject(j);
                    PointBean point = new PointBean();
                    point.x = pointJson.getInt("x");
                    point.y = pointJson.getInt("y");
                    point.time = pointJson.getLong("time");
                    // Points are pushed in array order, so the bottom of the stack holds the first
                    // point.
                    action.stack.add(point);
                }
                bean.stack.add(action);
            }
            return bean;
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Copies assets/draw_data.db into the databases folder unless it is there already; true only
     * when it copied the bundled file, false when the file was already there or the copy failed.
     */
    public static boolean copyFileFromAssets(Context context) {
        // An existing file is never overwritten, so whatever database is already in place is kept.
        File file = new File("data/data/" + context.getPackageName() + "/databases/draw_data.db");
        if (file.exists()) {
            return false;
        }
        try (InputStream in = context.getAssets().open("draw_data.db")) {
            copy(in, file);
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Streams in 8 KB chunks and closes only the output; the input stays open for the caller to
     * close.
     */
    private static void copy(InputStream in, File file) throws IOException {
        file.getParentFile().mkdirs();
        byte[] buffer = new byte[8192];
        try (FileOutputStream out = new FileOutputStream(file)) {
            int len;
            // A read may return fewer bytes than the buffer holds, so only len bytes are written
            // each time.
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
        }
    }
}
