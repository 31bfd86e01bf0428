/*
 * An activity that adds nothing to BaseActivity; every behaviour is inherited.
 */
package cn.lornelor.sweet;

import cn.lornelor.sweet.pysh.BaseActivity;

public class LiveActivity extends BaseActivity {

}
