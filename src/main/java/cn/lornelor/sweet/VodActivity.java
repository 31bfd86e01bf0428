/*
 * Declares an activity that adds nothing to BaseActivity, so all its behaviour is inherited.
 */
package cn.lornelor.sweet;

import cn.lornelor.sweet.pysh.BaseActivity;

public class VodActivity extends BaseActivity {
}
