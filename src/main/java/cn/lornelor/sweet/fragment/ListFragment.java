/*
 * Empty fragment that takes all its behavior from BaseFragment.
 */
package cn.lornelor.sweet.fragment;

public class ListFragment extends BaseFragment {}
