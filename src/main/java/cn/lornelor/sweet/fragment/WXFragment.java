package cn.lornelor.sweet.fragment;

/**
 * The "wx" podcast category: XWFragment's column list with type "wx".
 */
public class WXFragment extends XWFragment {

    @Override
    String type() {
        return "wx";
    }
}
