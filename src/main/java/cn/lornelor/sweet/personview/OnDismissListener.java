package cn.lornelor.sweet.personview;

/**
 * 对话框dismiss事件的监听器
 *
 */
public interface OnDismissListener {
    /**
     * 对话框的dismiss事件触发时，本方法会被调用。
     */
    void onDismiss(SVProgressHUD svProgressHUD);
}
