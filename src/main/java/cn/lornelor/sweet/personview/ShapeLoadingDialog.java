/*
 * Builds a title-less dialog whose content is a centred vertical column: an indeterminate
 * ProgressBar with a TextView of the given text under it. The only way to create one is through
 * Builder, which collects the context and text and hands both to the private constructor in
 * build(); the text is empty unless loadText is called.
 */
package cn.lornelor.sweet.personview;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * A loading dialog: a spinning progress indicator above a line of text.
 */
public class ShapeLoadingDialog extends Dialog {

    private ShapeLoadingDialog(Context context, String text) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Twenty density-independent pixels converted to pixels, e.g. 40 at density 2.0; the text
        // row gets half of it, 20, as top padding.
        int pad = (int) (20 * context.getResources().getDisplayMetrics().density);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        layout.setPadding(pad, pad, pad, pad);
        layout.addView(new ProgressBar(context));
        TextView textView = new TextView(context);
        textView.setText(text);
        textView.setPadding(0, pad / 2, 0, 0);
        layout.addView(textView);
        setContentView(layout);
    }

    public static class Builder {
        private final Context context;
        private String text = "";

        public Builder(Context context) {
            this.context = context;
        }

        public Builder loadText(String text) {
            this.text = text;
            return this;
        }

        public ShapeLoadingDialog build() {
            return new ShapeLoadingDialog(context, text);
        }
    }
}
