package cn.org.bjca.anysign.Interface;

/**
 * Actions of the signature screen.
 */
public interface BJCAAnySignOnConfirmListener {

    void onCameraConfirm(byte[] pic);

    void onCancel();

    void onConfirm();

    void onDismiss();

    void onVideoConfirm(String videoPath);
}
