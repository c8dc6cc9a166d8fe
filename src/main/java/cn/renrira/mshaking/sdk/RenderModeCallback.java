/*
 * MovingStateListener that stores a render mode integer, starting at 0, for the renderer to read
 * back. onRenderReady sends message 258 to the activity's handler.
 */
package cn.renrira.mshaking.sdk;

import cn.renrira.mshaking.sdk.opengl.motion.MovingStateListener;

final class RenderModeCallback implements MovingStateListener {
        final ShakingPreviewActivity activity;
        /**
         * Written by PreviewPageChangeListener and ShakeClickListener: 1 while a page scrolls, 0
         * once it settles or a shake starts.
         */
        private int renderMode;

        RenderModeCallback(ShakingPreviewActivity c) {
            activity = c;
            renderMode = 0;
        }

        @Override
        public final void setRenderMode(int mode) {
            renderMode = mode;
        }

        @Override
        public final int getRenderMode() {
            return renderMode;
        }

        @Override
        public final void onRenderReady() {
            activity.handler.sendEmptyMessage(258);
        }
    }
