/*
 * Lets the user type text and, on tapping save, publishes it on the default EventBus as an
 * EventBusJJBean for whichever subscriber is registered. Empty input shows a toast instead. The
 * back image closes the screen. The screen stays open after posting, so each further save tap
 * posts again.
 */
package cn.lornelor.sweet;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.lornelor.sweet.bean.EventBusJJBean;
import cn.lornelor.sweet.personview.StatusBarUtils;

import de.greenrobot.event.EventBus;

public class SynopsisActivity extends AppCompatActivity {

    EditText editText;
    TextView textView;
    ImageView imageView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The status bar colour is applied before the layout is set.
        StatusBarUtils.setWindowStatusBarColor(this);//更改状态栏颜色
        setContentView(R.layout.activity_synopsis);
        intiview();
        intdata();
    }

    private void intdata() {
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
               // Only a completely empty string is rejected; whitespace-only text passes and is
               // posted.
               if (editText.getText().toString().equals("")){
                    Toast.makeText(SynopsisActivity.this,"内容为空",Toast.LENGTH_SHORT).show();
               }else {
                   // Posting does not close the screen or check for a subscriber; with none
                   // registered, the event goes nowhere visible.
                   EventBus.getDefault().post(new EventBusJJBean(editText.getText().toString()));
               }
            }
        });
    }

    private void intiview() {
        editText=(EditText)findViewById(R.id.edittext);
        imageView=(ImageView)findViewById(R.id.back);
        textView=(TextView) findViewById(R.id.save) ;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }
}
