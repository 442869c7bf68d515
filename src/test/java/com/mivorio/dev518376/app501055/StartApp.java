/*
 * Launches the app's launcher screen in Robolectric, prints its visible view tree and draws the
 * window to a PNG. The NATIVE graphics mode makes that drawing produce real pixels. print walks
 * the tree depth first, one line per view, with size, text, image state or loaded URL.
 */
package com.mivorio.dev518376.app501055;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the app as Android does: the MAIN/LAUNCHER entry from the manifest (-Dlauncher picks
 * another), run to resumed, its screen printed and saved as target/start-NAME.png. Asserts nothing.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
    @Test
    public void start() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        String wanted = System.getProperty("launcher", "Gallery67330");
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(context.getPackageName());
        String name = null;
        for (ResolveInfo entry : context.getPackageManager().queryIntentActivities(main, 0)) {
            System.out.println("launcher entry: " + entry.activityInfo.name);
            // The first entry is kept unless a later one ends with the wanted name. With entries
            // a.Gallery67330 and a.Website646744 and -Dlauncher=Website646744, the second wins;
            // with no match the first stays.
            if (name == null || entry.activityInfo.name.endsWith("." + wanted)) {
                name = entry.activityInfo.name;
            }
        }
        @SuppressWarnings("unchecked")
        Class<? extends Activity> screen = (Class<? extends Activity>) Class.forName(name);
        // The main intent is copied with the chosen class set, so the activity gets the launcher
        // action and category.
        Activity activity = Robolectric.buildActivity(screen, new Intent(main).setClassName(context, name)).setup().get();
        // Thumbnails load off the main thread: give them a moment to arrive.
        for (int i = 0; i < 20; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        System.out.println("started " + name + " in " + context.getClass().getSimpleName());
        System.out.println("title: " + activity.getTitle());
        print(activity.getWindow().getDecorView(), "");
        View decor = activity.getWindow().getDecorView();
        // The decor view already has its size from the layout that setup ran, and that size sets
        // the bitmap's.
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        File png = new File("target/start-" + screen.getSimpleName() + ".png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            // PNG is lossless, so the quality of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screen saved: " + png.getAbsolutePath());
    }

    private static void print(View view, String indent) {
        // An invisible or gone view is skipped together with all of its children.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        StringBuilder line = new StringBuilder(indent).append(view.getClass().getSimpleName());
        if (view.getId() != View.NO_ID) {
            // Ids print as their resource entry name, such as #pager.
            line.append(" #").append(view.getResources().getResourceEntryName(view.getId()));
        }
        line.append(" ").append(view.getWidth()).append("x").append(view.getHeight());
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            line.append(" \"").append(((TextView) view).getText()).append('"');
        }
        if (view instanceof ImageView) {
            // [image] or [empty] tells whether the ImageView has a drawable yet.
            line.append(((ImageView) view).getDrawable() != null ? " [image]" : " [empty]");
        }
        if (view instanceof WebView) {
            // The URL comes from the shadow: the last one passed to loadUrl.
            line.append(" url=").append(shadowOf((WebView) view).getLastLoadedUrl());
        }
        System.out.println(line);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                // Children are indented two more spaces per level.
                print(((ViewGroup) view).getChildAt(i), indent + "  ");
            }
        }
    }
}
