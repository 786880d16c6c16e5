/*
 * Dialog button handler that only cancels its own dialog; it serves as the negative button of the
 * practice success dialog.
 */
package ru.dorlenex.htmltutorial;

import android.content.DialogInterface;

@SuppressWarnings("WeakerAccess")
class CancelClickListener implements DialogInterface.OnClickListener {
	final HtmlPracticeFragment htmlFragment;

	CancelClickListener(HtmlPracticeFragment htmlFragment) {
		this.htmlFragment = htmlFragment;
	}

	@Override
	public void onClick(DialogInterface dialog, int id) {
		dialog.cancel();
	}
}
