/*
 * Stand-in for the MaterialStyledDialogs library, which no registry here serves: shows a plain
 * MaterialDialog (served) with the title, description, icon, positive button and cancelable flag.
 * The coloured header style and the dialog animation are not drawn.
 */
package com.github.javiersantos.materialstyleddialogs;

import android.content.Context;

import com.afollestad.materialdialogs.MaterialDialog;
import com.github.javiersantos.materialstyleddialogs.enums.Style;

public class MaterialStyledDialog {
    public static class Builder {
        private final MaterialDialog.Builder dialog;

        public Builder(Context context) {
            dialog = new MaterialDialog.Builder(context);
        }

        public Builder setTitle(CharSequence title) {
            dialog.title(title);
            return this;
        }

        public Builder setDescription(CharSequence description) {
            dialog.content(description);
            return this;
        }

        public Builder setIcon(Integer icon) {
            dialog.iconRes(icon);
            return this;
        }

        public Builder setPositiveText(CharSequence text) {
            dialog.positiveText(text);
            return this;
        }

        public Builder onPositive(MaterialDialog.SingleButtonCallback callback) {
            dialog.onPositive(callback);
            return this;
        }

        public Builder setCancelable(Boolean cancelable) {
            dialog.cancelable(cancelable);
            return this;
        }

        public Builder setStyle(Style style) {
            return this;
        }

        public Builder withDialogAnimation(Boolean animate) {
            return this;
        }

        public MaterialDialog show() {
            return dialog.show();
        }
    }
}
