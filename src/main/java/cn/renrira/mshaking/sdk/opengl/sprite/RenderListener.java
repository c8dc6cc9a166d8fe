package cn.renrira.mshaking.sdk.opengl.sprite;

/** Told by ShakeDetector when the phone is shaken. */
public interface RenderListener {
    void onShake();
}
