/*
 * Dialog that runs one fingerprint attempt with the CryptoObject handed in by FpActivity and
 * records the outcome in result and authenticationResult. Cancel, fallback, success and error each
 * set result and then call dismiss(). The recorded outcome reaches the activity's onCompleted from
 * onPause. FpUiHandler drives the icon and status text and calls back through the Callback
 * methods. Because result starts as CANCEL, leaving without any event reports a cancel.
 */
package com.dorrotro.android.client.asm.authui.fps;

import android.app.DialogFragment;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorrotro.android.client.asm.sdk.IMatcher;
import com.dorrotro.android.client.utils.Logger;

public class FpAuthUiFragment extends DialogFragment
        implements TextView.OnEditorActionListener, FpUiHandler.Callback
{
    private static final String tag = FpAuthUiFragment.class.getSimpleName();

    private Button fallbackButton = null;
    private FpUiHandler uiHandler = null;
    private FingerprintManager.CryptoObject cryptoObject = null;
    private String descriptionText = null;
    private String fallbackTitle = null;
    private IMatcher.RESULT result = IMatcher.RESULT.CANCEL;
    private FingerprintManager.AuthenticationResult authenticationResult = null;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // The dialog theme is applied only above LOLLIPOP, so from API 22 onward.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {
            setStyle(DialogFragment.STYLE_NORMAL, R.style.nnlNativeFpsDialogTheme);
        }
        // The fragment is retained across configuration changes, so the crypto object, texts and
        // recorded result survive activity recreation.
        setRetainInstance(true);
    }

    public void setFallbackTitle(String title) {
        this.fallbackTitle = title;
    }

    public void setDescriptionText(String description) {
        this.descriptionText = description;
    }

    public void setCryptoObject(FingerprintManager.CryptoObject cryptoObject) {
        this.cryptoObject = cryptoObject;
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState)
    {
        String title = getString(R.string.nnl_asm_native_fps_title);
        View v = inflater.inflate(R.layout.nnl_asm_native_fps_dialog_container, container, false);
        View fpContainer = v.findViewById(R.id.fingerprint_container);
        Button cancelButton = (Button) v.findViewById(R.id.ok_cancel_button);
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view)
            {
                result = IMatcher.RESULT.CANCEL;
                dismiss();
            }
        });

        // With no crypto object, the dialog shows an error state with an OK button and never
        // starts listening. Closing it then reports USER_NOT_ENROLLED.
        if (cryptoObject == null) {
            result = IMatcher.RESULT.USER_NOT_ENROLLED;
            ((TextView)fpContainer.findViewById(R.id.fingerprint_status)).setText(R.string.nnl_asm_native_fps_no_fp_template);
            cancelButton.setText(R.string.nnl_asm_native_fps_ok);
            descriptionText = getString(R.string.nnl_asm_native_fps_error_description);
        } else {
            // A null or blank title leaves fallbackButton null, so onAuthenticationFailed has
            // nothing to reveal.
            if (fallbackTitle != null && !fallbackTitle.trim().isEmpty()) {
                fallbackButton = (Button) v.findViewById(R.id.fallback_button);
                fallbackButton.setText(fallbackTitle);
                fallbackButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public final void onClick(View view)
                    {
                        result = IMatcher.RESULT.FALLBACK;
                        dismiss();
                    }
                });
            }

            cancelButton.setText(R.string.nnl_asm_native_fps_cancel);

            TextView descr;
            // The plain prompt gets the default description. Transaction text instead switches to
            // the transaction title and tints the description with the transaction color.
            if (descriptionText == null) {
                descriptionText = getString(R.string.nnl_asm_native_fps_fingerprint_description);
            } else {
                title = getString(R.string.nnl_asm_native_fps_trans_title);
                descr = (TextView) fpContainer.findViewById(R.id.fingerprint_description);
                descr.setTextColor(ContextCompat.getColor(getActivity(), R.color.nnl_transaction_text_color));
            }

            // The status icon and text are handed to FpUiHandler, which reports back through this
            // fragment's Callback methods.
            uiHandler = new FpUiHandler(
                    (ImageView) v.findViewById(R.id.fingerprint_icon),
                    (TextView) v.findViewById(R.id.fingerprint_status),
                    this
            );

            // Activate FP sensor listening
            uiHandler.startListening(cryptoObject);
        }
        getDialog().setTitle(title);
        ((TextView)fpContainer.findViewById(R.id.fingerprint_description)).setText(descriptionText);
        return v;
    }

    @Override
    public void onPause()
    {
        Logger.v(tag, "onPause");
        super.onPause();
        // dismiss() removes the fragment and so leads here. The guard skips pauses that happen
        // before the activity's window is attached. Otherwise listening stops and the recorded
        // result and authentication result go to the activity.
        if (((FpActivity)getActivity()).mAttachedToWindow) {
            if (uiHandler != null) {
                uiHandler.stopListening();
            }
            ((FpActivity)getActivity()).onCompleted(result, authenticationResult);
            dismiss();
        }
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event)
    {
        // Only the Go IME action is consumed. Any other action returns false and gets default
        // handling.
        if (actionId == EditorInfo.IME_ACTION_GO) {
            return true;
        }
        return false;
    }

    @Override
    public void onAuthenticated(FingerprintManager.AuthenticationResult result)
    {
        // getActivity() is null while the fragment is detached, and the timer reset is then
        // skipped.
        if (getActivity() != null) {
            ((FpActivity) getActivity()).resetInactivityTimer();
        }
        this.result = IMatcher.RESULT.SUCCESS;
        // The result is kept for onPause, where FpActivity takes the authenticated crypto object
        // out of it.
        this.authenticationResult = result;
        dismiss();
    }

    @Override
    public void onError(int code)
    {
        if (getActivity() != null) {
            ((FpActivity) getActivity()).resetInactivityTimer();
        }

        // Both lockout codes map to USER_LOCKOUT. Every other error code ends as ERRORAUTH.
        switch (code) {
            case FpMatcher.FINGERPRINT_ERROR_LOCKOUT_PERMANENT:
            case FingerprintManager.FINGERPRINT_ERROR_LOCKOUT:
                this.result = IMatcher.RESULT.USER_LOCKOUT;
                break;
            default:
                this.result = IMatcher.RESULT.ERRORAUTH;
                break;
        }
        dismiss();
    }

    @Override
    public void onAuthenticationFailed()
    {
        if (getActivity() != null) {
            ((FpActivity) getActivity()).resetInactivityTimer();
        }
        // A rejected finger keeps the dialog open. It only reveals the fallback button, if one was
        // set up.
        if (fallbackButton != null) {
            fallbackButton.setVisibility(View.VISIBLE);
        }
    }
}
