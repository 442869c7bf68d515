/*
 * Test helpers that act as a person would. settle sleeps 30 ms and then runs the main looper's
 * queue, ten times over (about 300 ms), so images decoded on other threads can post their results
 * and have them run. contextItem builds the menu a long-press creates and returns the item with
 * the given title, or null.
 */
package com.mivorio.dev518376.app501055;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.MenuItem;
import android.view.View;

import com.android.internal.view.menu.ContextMenuBuilder;

/** What the tests do as a person would: wait for images, long-press for a context menu. */
final class Screens {
    /** Lets images loading off the main thread arrive. */
    static void settle() throws InterruptedException {
        for (int i = 0; i < 10; i++) {
            Thread.sleep(30);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** The context menu a long-press on view builds, and its item with the given title. */
    static MenuItem contextItem(View view, String title) {
        ContextMenuBuilder menu = new ContextMenuBuilder(view.getContext());
        view.createContextMenu(menu);
        for (int i = 0; i < menu.size(); i++) {
            if (title.contentEquals(menu.getItem(i).getTitle())) {
                return menu.getItem(i);
            }
        }
        return null;
    }
}
