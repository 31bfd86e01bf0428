package cn.lornelor.sweet.personview;

/**
 * A progress HUD; only used as the parameter type of OnDismissListener, so it has no members.
 */
public class SVProgressHUD {
}
