package cn.org.bjca.livecheckplugin.callback;

/**
 * Outcome of a liveness check: the best face frame and an environment frame, or an error code
 * (-10: no camera permission), or a cancel.
 */
public interface LiveResultCallback {

    void onSuccess(byte[] best, String best_id, byte[] env, String env_id, byte[] delta);

    void onFailure(int error);

    void onCancel();
}
