/*
 * Builds a dialog whose content is laid out entirely in code: a rounded white card with an
 * optional bold title, a message, a divider and a row of up to two equal-width buttons. The
 * Builder only records values through its chained setters; nothing is created until create(),
 * which makes a new dialog on each call, so one Builder can produce several dialogs with the same
 * settings. Clicks go through createButton, which either forwards to the caller's listener with
 * the matching DialogInterface button constant or dismisses the dialog.
 */
package com.caltara.test.ewatersys.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.caltara.test.ewatersys.R;

/**
 * 提示对话框：标题、内容和底部两个按钮（左为positive，右为negative）
 */
public class CustomDialog extends Dialog {

    public CustomDialog(Context context) {
        // R.style.Dialog is applied as the theme of every instance.
        super(context, R.style.Dialog);
    }

    public static class Builder {
        private final Context context;
        private String title;
        private String message;
        private String positiveText;
        private String negativeText;
        private DialogInterface.OnClickListener positiveListener;
        private DialogInterface.OnClickListener negativeListener;
        /**
         * Defaults to false, so unless set the dialog stays open when the user taps outside it.
         */
        private boolean canceledOnTouchOutside;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        public Builder setPositiveButton(String text, DialogInterface.OnClickListener listener) {
            this.positiveText = text;
            this.positiveListener = listener;
            return this;
        }

        public Builder setNegativeButton(String text, DialogInterface.OnClickListener listener) {
            this.negativeText = text;
            this.negativeListener = listener;
            return this;
        }

        public Builder setCanceledOnTouchOutside(boolean cancel) {
            this.canceledOnTouchOutside = cancel;
            return this;
        }

        public CustomDialog create() {
            CustomDialog dialog = new CustomDialog(context);
            float density = context.getResources().getDisplayMetrics().density;
            // Sizes are dp values multiplied by density; at density 2 the padding is 32px and the
            // corner radius 16px.
            int padding = (int) (16 * density);

            LinearLayout root = new LinearLayout(context);
            root.setOrientation(LinearLayout.VERTICAL);
            GradientDrawable background = new GradientDrawable();
            background.setColor(Color.WHITE);
            background.setCornerRadius(8 * density);
            root.setBackground(background);

            // A null or empty title omits the title row; the message row is added even when the
            // message is null, leaving an empty text view.
            if (!TextUtils.isEmpty(title)) {
                TextView titleView = createText(title, 18, Color.BLACK);
                titleView.setTypeface(Typeface.DEFAULT_BOLD);
                // No bottom padding on the title because the message row below supplies its own
                // top padding.
                titleView.setPadding(padding, padding, padding, 0);
                root.addView(titleView);
            }
            TextView messageView = createText(message, 15, Color.DKGRAY);
            messageView.setPadding(padding, padding, padding, padding);
            root.addView(messageView);
            // 1px horizontal divider between the text and the button row.
            root.addView(createLine(ViewGroup.LayoutParams.MATCH_PARENT, 1));

            LinearLayout buttons = new LinearLayout(context);
            buttons.setOrientation(LinearLayout.HORIZONTAL);
            if (positiveText != null) {
                buttons.addView(createButton(dialog, positiveText, positiveListener, DialogInterface.BUTTON_POSITIVE));
            }
            // The vertical divider goes only between two buttons, so a single button fills the row
            // with no stray line.
            if (positiveText != null && negativeText != null) {
                buttons.addView(createLine(1, ViewGroup.LayoutParams.MATCH_PARENT));
            }
            if (negativeText != null) {
                buttons.addView(createButton(dialog, negativeText, negativeListener, DialogInterface.BUTTON_NEGATIVE));
            }
            root.addView(buttons);

            // Content width is fixed at 280dp and the height wraps the content.
            dialog.setContentView(root, new ViewGroup.LayoutParams((int) (280 * density), ViewGroup.LayoutParams.WRAP_CONTENT));
            dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
            return dialog;
        }

        /**
         * Size is in sp so it follows the user's font scale; the text is centered in its view.
         */
        private TextView createText(String text, int sizeSp, int color) {
            TextView textView = new TextView(context);
            textView.setText(text);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, sizeSp);
            textView.setTextColor(color);
            textView.setGravity(Gravity.CENTER);
            return textView;
        }

        private View createLine(int width, int height) {
            View line = new View(context);
            line.setBackgroundColor(Color.parseColor("#E0E0E0"));
            line.setLayoutParams(new LinearLayout.LayoutParams(width, height));
            return line;
        }

        /**
         * 没有监听时点击按钮直接关闭对话框
         */
        private TextView createButton(final CustomDialog dialog, String text,
                                      final DialogInterface.OnClickListener listener, final int which) {
            TextView button = createText(text, 16, Color.parseColor("#1E88E5"));
            int height = (int) (48 * context.getResources().getDisplayMetrics().density);
            // Width 0 with weight 1 splits the row evenly: one button takes all of it, two take
            // half each.
            button.setLayoutParams(new LinearLayout.LayoutParams(0, height, 1));
            // When a listener is given the dialog is not dismissed automatically; the listener
            // must call dismiss itself if the dialog should close.
            button.setOnClickListener(v -> {
                if (listener != null) {
                    listener.onClick(dialog, which);
                } else {
                    dialog.dismiss();
                }
            });
            return button;
        }
    }
}
