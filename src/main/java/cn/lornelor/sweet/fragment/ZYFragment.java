package cn.lornelor.sweet.fragment;

/**
 * The "zy" podcast category: XWFragment's column list with type "zy".
 */
public class ZYFragment extends XWFragment {

    @Override
    String type() {
        return "zy";
    }
}
