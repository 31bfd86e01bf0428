package cn.lornelor.sweet.fragment;

import android.support.v4.app.Fragment;

/**
 * 互动
 */
public class CeshiInteractionFragment extends Fragment {

    /**
     * Fragments need a public no-argument constructor so the system can recreate them.
     */
    public CeshiInteractionFragment() {
        // Required empty public constructor
    }
}
