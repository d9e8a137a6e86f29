/*
 * Shows a full-screen translucent yes/no dialog with a header and info text, reports the choice to
 * a listener and then closes. The listener and texts arrive through the constructor;
 * onCreateDialog runs first and fills the shared fonts, which onCreateView then applies to the
 * inflated views and buttons.
 */
package com.uservoice.uservoicesdk.dialog;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.uservoice.uservoicesdk.R;

@SuppressLint("ValidFragment")
public class DecisionDialogFragment extends DialogFragment {

	public interface DecisionListener {
		public void onDecision(boolean decision);
	}

	DecisionListener listener;
	private static Typeface pbShadowFont;
	private static Typeface myriadFont;
	private View view;
	private String headerText, infoText;
	private TextView info, header;

	public DecisionDialogFragment() {
	}

	/**
	 * The texts are only stored here and are copied into the views when onCreateView inflates the
	 * layout.
	 */
	public DecisionDialogFragment(DecisionListener listener, String header,
			String info) {
		this.listener = listener;
		headerText = header;
		infoText = info;
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		// The static fonts are set once to the default typeface and then shared by every instance
		// of the dialog.
		if (pbShadowFont == null)
			pbShadowFont = Typeface.DEFAULT;
		if (myriadFont == null)
			myriadFont = Typeface.DEFAULT;
		Dialog dialog = new Dialog(getActivity(),
				android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
		dialog.getWindow().setGravity(Gravity.CENTER);
		return dialog;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		setStyle(DialogFragment.STYLE_NO_FRAME, 0);
		view = inflater.inflate(R.layout.decision_view, null);

		Button yes = (Button) view.findViewById(R.id.yes_button);
		Button no = (Button) view.findViewById(R.id.no_button);
		info = (TextView) view.findViewById(R.id.info);
		header = (TextView) view.findViewById(R.id.idea_title);

		info.setTypeface(myriadFont);
		header.setTypeface(pbShadowFont);

		info.setText(infoText);
		header.setText(headerText);

		yes.setTypeface(pbShadowFont);
		no.setTypeface(pbShadowFont);

		yes.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// With no listener, as after the no-argument constructor, a tap does nothing and
				// the dialog stays open.
				if (listener != null) {
					listener.onDecision(true);
					dismiss();
				}
			}
		});

		no.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Dismissal follows the callback, so the listener sees the decision while the
				// dialog is still shown.
				if (listener != null) {
					listener.onDecision(false);
					dismiss();
				}
			}
		});
		return view;
	}

}
