/*
 * Performs a delayed scroll of the wallpaper preview to three quarters of the given width. For
 * example, 1080 becomes 810 px, and integer division truncates the result.
 */
package cn.renrira.msearch.activity;

final class ScrollRunnable implements Runnable {
    final WallpaperPreviewImageListener parent;
    final int scrollX;

    ScrollRunnable(WallpaperPreviewImageListener parent, int scrollX) {
        this.parent = parent;
        this.scrollX = scrollX;
    }

    @Override
    public final void run() {
        parent.parent.activity.scrollView.scrollTo(scrollX * 3 / 4, 0);
    }
}
