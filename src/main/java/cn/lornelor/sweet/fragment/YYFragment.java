package cn.lornelor.sweet.fragment;

/**
 * The "yy" podcast category: XWFragment's column list with type "yy".
 */
public class YYFragment extends XWFragment {

    @Override
    String type() {
        return "yy";
    }
}
