/*
 * Declares an empty base class over the framework android.app.Fragment, not the support-library
 * Fragment.
 */
package cn.lornelor.sweet.fragment;

import android.app.Fragment;

public class BaseFragment extends Fragment {
}
