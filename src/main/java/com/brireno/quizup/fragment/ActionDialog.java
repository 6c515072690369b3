/*
 * Configurable two-button dialog with a title, a message and a close button. Callers set the
 * title, message, button texts, colors, listeners and background through setters, and onCreateView
 * applies them to the inflated layout. Values are read only during onCreateView, so setters must
 * be called before the view is created; later calls do not change a shown dialog. Empty strings
 * and zero resource or color values leave the layout's defaults in place. A button click runs its
 * listener, if any, then dismisses; the close button only dismisses.
 */
package com.brireno.quizup.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.brireno.quizup.R;

/**
 * Dialog with a title, an optional message, two buttons and a close button.
 */
public final class ActionDialog extends DialogFragment implements View.OnClickListener {

    private View contentView;
    private ViewGroup buttonContainer;
    private TextView titleView;
    private TextView messageView;
    private Button confirmButton;
    private Button cancelButton;
    private ImageButton closeButton;

    /**
     * This configuration is held until onCreateView. Null or empty strings and 0 ints mean the
     * layout default is kept.
     */
    private String title;
    private String message;
    private int backgroundRes;
    private String confirmText;
    private String cancelText;
    /**
     * Colors are compared against 0, so a color value of 0 can never be applied as a text color.
     */
    private int confirmTextColor;
    private int cancelTextColor;

    private View.OnClickListener confirmListener;
    private View.OnClickListener cancelListener;

    public final void setDefaultBackground() {
        this.backgroundRes = R.drawable.default_card_style;
    }

    public final void setConfirmTextColor(int confirmTextColor) {
        this.confirmTextColor = confirmTextColor;
    }

    /**
     * Resolves the string at once, so the context only has to be usable at call time.
     */
    public final void setTitle(Context context, int titleResId) {
        this.title = context.getString(titleResId);
    }

    public final void setConfirmListener(View.OnClickListener confirmListener) {
        this.confirmListener = confirmListener;
    }

    public final void setTitle(String title) {
        this.title = title;
    }

    public final void setCancelTextColor(int cancelTextColor) {
        this.cancelTextColor = cancelTextColor;
    }

    public final void setMessage(Context context, int messageId) {
        this.message = context.getString(messageId);
    }

    public final void setCancelListener(View.OnClickListener cancelListener) {
        this.cancelListener = cancelListener;
    }

    public final void setMessage(String message) {
        this.message = message;
    }

    public final void setConfirmText(Context context, int confirmTextResId) {
        this.confirmText = context.getString(confirmTextResId);
    }

    public final void setConfirmText(String confirmText) {
        this.confirmText = confirmText;
    }

    public final void setCancelText(Context context, int cancelTextResId) {
        this.cancelText = context.getString(cancelTextResId);
    }

    public final void setCancelText(String cancelText) {
        this.cancelText = cancelText;
    }

    @Override
    public final void onClick(View view) {
        // Dispatches by view id. The confirmButton field is bound to R.id.confirm_cancel and the
        // cancelButton field to R.id.confirm_ok, so the confirm listener fires for the
        // confirm_cancel view and the cancel listener for confirm_ok.
        switch (view.getId()) {
            case R.id.confirm_cancel:
                // The listener runs before dismiss, while the dialog is still attached.
                if (confirmListener != null) {
                    confirmListener.onClick(view);
                }
                this.dismiss();
                break;

            case R.id.confirm_ok:
                if (cancelListener != null) {
                    cancelListener.onClick(view);
                }
                this.dismiss();
                break;

            case R.id.confirm_close:
                this.dismiss();
                break;

            default:
                break;
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.dialog_fragment_haircut);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent, so this call does not apply the root's layout params from
        // XML.
        contentView = inflater.inflate(R.layout.layout_dialog_action, null);

        buttonContainer = (ViewGroup) contentView.findViewById(R.id.confirm_buttons);
        titleView = (TextView) contentView.findViewById(R.id.confirm_title);
        messageView = (TextView) contentView.findViewById(R.id.confirm_message);
        confirmButton = (Button) contentView.findViewById(R.id.confirm_cancel);
        cancelButton = (Button) contentView.findViewById(R.id.confirm_ok);
        closeButton = (ImageButton) contentView.findViewById(R.id.confirm_close);

        confirmButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        closeButton.setOnClickListener(this);

        // An empty title leaves whatever text the layout defines.
        if (!TextUtils.isEmpty(title)) {
            titleView.setText(title);
        }

        // Without a message the view is set GONE, so the dialog shrinks to the title and buttons.
        if (!TextUtils.isEmpty(message)) {
            messageView.setText(message);
        } else {
            messageView.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(confirmText)) {
            confirmButton.setText(confirmText);
        }

        if (!TextUtils.isEmpty(cancelText)) {
            cancelButton.setText(cancelText);
        }

        // backgroundRes stays 0 unless setDefaultBackground was called; only then does the button
        // container get the card background.
        if (backgroundRes != 0) {
            buttonContainer.setBackgroundResource(backgroundRes);
        }

        if (confirmTextColor != 0) {
            confirmButton.setTextColor(confirmTextColor);
        }

        if (cancelTextColor != 0) {
            cancelButton.setTextColor(cancelTextColor);
        }

        return contentView;
    }

}
