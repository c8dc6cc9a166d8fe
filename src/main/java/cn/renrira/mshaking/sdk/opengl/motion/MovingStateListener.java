package cn.renrira.mshaking.sdk.opengl.motion;

/**
 * What BubbleRenderer asks of its owner: whether the list around it is moving (0 means idle), and
 * a call once the new textures are loaded.
 */
public interface MovingStateListener {
    int getMovingState();

    void onTexturesLoaded();
}
