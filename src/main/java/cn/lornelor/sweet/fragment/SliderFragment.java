/*
 * Declares an empty fragment that adds no members to BaseFragment.
 */
package cn.lornelor.sweet.fragment;

public class SliderFragment extends BaseFragment {

}
