// Stand-in for the StyleableToast library (not served): the builder shows a real Toast with its
// text and length; the styling calls are taken and the toast keeps the platform's plain look.
package io.github.muddz.styleabletoast;

import android.content.Context;
import android.widget.Toast;

public class StyleableToast {
    public static final int LENGTH_SHORT = Toast.LENGTH_SHORT;
    public static final int LENGTH_LONG = Toast.LENGTH_LONG;

    public static class Builder {
        private final Context context;
        private String text = "";
        private int length = LENGTH_SHORT;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder text(String text) {
            this.text = text;
            return this;
        }

        public Builder backgroundColor(int color) {
            return this;
        }

        public Builder textColor(int color) {
            return this;
        }

        public Builder solidBackground() {
            return this;
        }

        public Builder length(int length) {
            this.length = length;
            return this;
        }

        public void show() {
            Toast.makeText(context, text, length).show();
        }
    }
}
