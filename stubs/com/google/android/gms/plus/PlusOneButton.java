// Google Play services stand-in (see README): a "+1" button that opens the page it was given.
package com.google.android.gms.plus;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.Button;

public class PlusOneButton extends Button {
	public static final int SIZE_TALL = 2;
	public static final int ANNOTATION_NONE = 0, ANNOTATION_BUBBLE = 1, ANNOTATION_INLINE = 2;

	public PlusOneButton(Context context) {
		super(context);
		setText("+1");
	}

	/**
	 * Empty body: size and annotation change nothing here, unlike the real +1 button.
	 */
	public void setSize(int size) {
	}

	public void setAnnotation(int annotation) {
	}

	public void initialize(final String url, final int requestCode) {
		setOnClickListener(v -> ((Activity) getContext())
				.startActivityForResult(new Intent(Intent.ACTION_VIEW, Uri.parse(url)), requestCode));
	}
}
