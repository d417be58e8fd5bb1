// Stand-in for ACProgress (cc.cloudist.acplibrary): a blocking progress dialog with a spinner in
// the theme colour above the given text, on a box in the fade colour.
package cc.cloudist.acplibrary;

import android.app.Dialog;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

public class ACProgressFlower extends Dialog {

    private ACProgressFlower(Builder builder) {
        super(builder.context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20,
                builder.context.getResources().getDisplayMetrics());
        LinearLayout box = new LinearLayout(builder.context);
        box.setOrientation(LinearLayout.VERTICAL);
        box.setGravity(Gravity.CENTER);
        box.setPadding(padding, padding, padding, padding);
        box.setBackgroundColor(builder.fadeColor);

        // A plain platform ProgressBar stands here where the library draws its ring of petals.
        ProgressBar spinner = new ProgressBar(builder.context);
        spinner.setIndeterminateTintList(ColorStateList.valueOf(builder.themeColor));
        box.addView(spinner);

        if (builder.text != null) {
            TextView textView = new TextView(builder.context);
            textView.setText(builder.text);
            textView.setTextColor(builder.themeColor);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, builder.textSize);
            textView.setGravity(Gravity.CENTER);
            textView.setPadding(0, padding / 2, 0, 0);
            box.addView(textView);
        }
        setContentView(box);
    }

    public static class Builder {
        private final Context context;
        private int themeColor = Color.WHITE;
        private String text;
        private int textSize = 40;
        private int fadeColor = Color.DKGRAY;

        public Builder(Context context) {
            this.context = context;
        }

        /** Only DIRECT_CLOCKWISE is used, which is how the platform spinner turns. */
        public Builder direction(int direction) {
            // The argument is ignored in this stub, so the spinner always turns the one way the
            // platform spinner turns, unlike the library, whose flower turns in the direction
            // given.
            return this;
        }

        public Builder themeColor(int themeColor) {
            this.themeColor = themeColor;
            return this;
        }

        public Builder text(String text) {
            this.text = text;
            return this;
        }

        /** Size in pixels. */
        public Builder textSize(int textSize) {
            this.textSize = textSize;
            return this;
        }

        public Builder fadeColor(int fadeColor) {
            this.fadeColor = fadeColor;
            return this;
        }

        public ACProgressFlower build() {
            return new ACProgressFlower(this);
        }
    }
}
