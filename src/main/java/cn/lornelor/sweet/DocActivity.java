package cn.lornelor.sweet;

import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import cn.lornelor.sweet.bean.ItemBean;
import cn.lornelor.sweet.personview.StatusBarUtils;
import cn.lornelor.sweet.pysh.GSON;
import cn.lornelor.sweet.pysh.Utils;

/**
 * Article page. "item" is the JSON of an ItemBean or a MainListviewBean.ListBean; its link is shown
 * in a WebView under its title. "name" is the section name shown in the top bar.
 */
public class DocActivity extends AppCompatActivity {
    WebView web;
    TextView name_text, title_text;
    ItemBean bean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_doc);
        StatusBarUtils.setWindowStatusBarColor(this);
        // Both item shapes carry title and link, so both are read as an ItemBean.
        bean = GSON.toObject(getIntent().getStringExtra("item"), ItemBean.class);
        name_text = (TextView) findViewById(R.id.doc_name);
        title_text = (TextView) findViewById(R.id.doc_title);
        web = (WebView) findViewById(R.id.WebView);
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        String name = getIntent().getStringExtra("name");
        name_text.setText(Utils.isNotEmpty(name) ? name : "详情");
        title_text.setText(bean.getTitle() == null ? "" : bean.getTitle());
        WebSettings settings = web.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setDefaultTextEncodingName("UTF-8");
        web.setWebViewClient(new WebViewClient());
        if (Utils.isNotEmpty(bean.getLink())) {
            String scheme = Uri.parse(bean.getLink().trim()).getScheme();
            if ("http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme)) {
                web.loadUrl(bean.getLink().trim());
            }
        }
    }
}
