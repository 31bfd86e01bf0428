package cn.lornelor.sweet.fragment;

/**
 * 滚动的行
 */
public class ScrollRowFragment extends BaseFragment {

}
