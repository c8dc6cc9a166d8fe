package cn.renrira.mshaking.sdk.opengl.tools;

import android.content.Context;

import cn.renrira.mshaking.sdk.opengl.sprite.RenderListener;
import cn.renrira.mshaking.sdk.opengl.sprite.ShakeDetector;

/**
 * Shake detection for the shaking screens, on top of ShakeDetector: it listens from construction
 * until stop, and start listens again.
 */
public class ShakeListener {

    /** Told on each shake. */
    public interface OnShakeListener {
        void onNormalShake();
    }

    private final ShakeDetector detector;
    private OnShakeListener onShakeListener;

    public ShakeListener(Context context) {
        detector = new ShakeDetector(context);
        detector.setListener(new RenderListener() {
            @Override
            public void onShake() {
                if (onShakeListener != null) {
                    onShakeListener.onNormalShake();
                }
            }
        });
    }

    public void start() {
        detector.register();
    }

    public void stop() {
        detector.unregister();
    }

    public void setOnShakeListener(OnShakeListener listener) {
        onShakeListener = listener;
    }
}
