package cn.lornelor.sweet.pysh;

import android.support.v7.app.AppCompatActivity;

/**
 * 基础Activity
 */
public class BaseActivity extends AppCompatActivity {
}
