// Stand-in for the support library's MenuItemCompat under its short name: b(item) shows a spinning
// progress in a menu item while a page loads, a(item) puts the item back.
package android.support.v4.view;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.RotateDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.ArcShape;
import android.view.MenuItem;

import java.util.WeakHashMap;

public class g {
    private static final WeakHashMap<MenuItem, ObjectAnimator> spinning = new WeakHashMap<>();
    private static final WeakHashMap<MenuItem, Drawable> icons = new WeakHashMap<>();

    /** Puts back the item's own icon once the page has loaded. */
    public static void a(MenuItem item) {
        ObjectAnimator animator = spinning.remove(item);
        if (animator != null) {
            animator.cancel();
            item.setIcon(icons.remove(item));
        }
    }

    /** Shows a spinning arc in place of the item while the page loads. */
    public static void b(MenuItem item) {
        if (spinning.containsKey(item)) {
            return;
        }
        ShapeDrawable arc = new ShapeDrawable(new ArcShape(0, 270));
        arc.getPaint().setColor(Color.WHITE);
        arc.getPaint().setStyle(Paint.Style.STROKE);
        arc.getPaint().setStrokeWidth(6);
        arc.setIntrinsicWidth(48);
        arc.setIntrinsicHeight(48);
        RotateDrawable spinner = new RotateDrawable();
        spinner.setDrawable(arc);
        spinner.setFromDegrees(0);
        spinner.setToDegrees(360);
        ObjectAnimator animator = ObjectAnimator.ofInt(spinner, "level", 0, 10000);
        animator.setDuration(1000);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        icons.put(item, item.getIcon());
        spinning.put(item, animator);
        item.setIcon(spinner);
        animator.start();
    }
}
