/*
 * Stand-in for SpotsDialog's Builder (dmax.dialog; the served versions lack it): a plain
 * AlertDialog with the message beside an indeterminate progress.
 */
package dmax.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.widget.ProgressBar;

public class SpotsDialog {

    public static class Builder {
        private Context context;
        private int messageRes;
        private boolean cancelable = true;

        public Builder setContext(Context context) {
            this.context = context;
            return this;
        }

        public Builder setMessage(int messageRes) {
            this.messageRes = messageRes;
            return this;
        }

        public Builder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        /**
         * Builds a plain AlertDialog with a spinning ProgressBar, in place of the library's
         * animated row of spots.
         */
        public AlertDialog build() {
            return new AlertDialog.Builder(context)
                    .setMessage(messageRes)
                    .setView(new ProgressBar(context))
                    .setCancelable(cancelable)
                    .create();
        }
    }
}
