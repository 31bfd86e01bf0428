/*
 * Declares a fragment that adds nothing to BaseFragment.
 */
package cn.lornelor.sweet.fragment;

public class ChannelFragment extends BaseFragment {
}
