/*
 * Declares an activity with no members of its own, so its behaviour is entirely
 * AppCompatActivity's.
 */
package cn.lornelor.sweet;

import android.support.v7.app.AppCompatActivity;

public class PayDemoActivity extends AppCompatActivity{

}
