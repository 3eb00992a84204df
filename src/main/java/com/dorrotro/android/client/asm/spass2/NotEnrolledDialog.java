/*
 * Retained dialog that tells the user no fingerprint is enrolled. The OK button only dismisses it.
 * When the fragment pauses, it reports USER_NOT_ENROLLED to its FpActivity host, which forwards
 * the result and finishes.
 */
package com.dorrotro.android.client.asm.spass2;

import android.app.DialogFragment;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.dorrotro.android.client.asm.sdk.IMatcher;

public class NotEnrolledDialog extends DialogFragment
{
	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);

		// The Material light dialog theme is applied only above API level 21; lower levels keep
		// the default style.
		if (Build.VERSION.SDK_INT > 21) {
			setStyle(STYLE_NORMAL, android.R.style.Theme_Material_Light_Dialog);
		}
		// The retained instance is kept across configuration changes instead of being recreated
		// with the activity.
		setRetainInstance(true);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) 
	{
		View view =  inflater.inflate(R.layout.nnl_sm_spass2_dialog_container, container, false);
		View fpcontainer = view.findViewById(R.id.fingerprint_container);
		View statusIcon = fpcontainer.findViewById(R.id.fingerprint_status);

		final TextView statusText = (TextView) statusIcon;
		statusText.setText(R.string.nnl_asm_spass2_no_fp_template);
		getDialog().setTitle(getString(R.string.nnl_asm_spass2_fp_title));

		final Button ok = (Button) view.findViewById(R.id.ok_button);
		ok.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});

		return view;
	}

  
  /**
   * The host must be an FpActivity for this cast. Because the report happens on pause, leaving the
   * dialog by any route ends the request with USER_NOT_ENROLLED.
   */
  @Override
  public void onPause() {
  	((FpActivity) getActivity()).onCompleted(IMatcher.RESULT.USER_NOT_ENROLLED); 
  	dismiss();
  	
  	super.onPause();
  }
}
