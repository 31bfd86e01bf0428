/*
 * Declares an activity with no behaviour beyond what AppCompatActivity provides.
 */
package cn.lornelor.sweet;

import android.support.v7.app.AppCompatActivity;

public class PodcastSonActivity extends AppCompatActivity {
}
