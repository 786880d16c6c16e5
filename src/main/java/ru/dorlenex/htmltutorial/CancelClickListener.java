package ru.dorlenex.htmltutorial;

import android.content.DialogInterface;

@SuppressWarnings("WeakerAccess")
class CancelClickListener implements DialogInterface.OnClickListener {
	final HtmlPracticeFragment htmlFragment;

	CancelClickListener(HtmlPracticeFragment ins) {
		htmlFragment = ins;
	}

	@Override
	public void onClick(DialogInterface dialog, int id) {
		dialog.cancel();
	}
}
