/*
 * Builds and shows a two-button AlertDialog straight away. The resource-id overload only resolves
 * its four strings with Context.getText and passes them to the CharSequence overload, so both
 * behave the same.
 */
package com.zendetro.r2.zsjt.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

public class DialogHelper {

	/**
	 * Confirm:(两个按钮的确认对话框，参数为资源id). <br/>
	 * 负按钮的监听为null时，点击只关闭对话框.
	 */
	public static void Confirm(Context context, int title, int message, int positiveText,
			DialogInterface.OnClickListener positiveListener, int negativeText,
			DialogInterface.OnClickListener negativeListener) {
		// Each id must name an existing string resource, since getText throws
		// Resources.NotFoundException otherwise.
		Confirm(context, context.getText(title), context.getText(message),
				context.getText(positiveText), positiveListener, context.getText(negativeText),
				negativeListener);
	}

	/**
	 * Confirm:(两个按钮的确认对话框). <br/>
	 * 负按钮的监听为null时，点击只关闭对话框.
	 */
	public static void Confirm(Context context, CharSequence title, CharSequence message,
			CharSequence positiveText, DialogInterface.OnClickListener positiveListener,
			CharSequence negativeText, DialogInterface.OnClickListener negativeListener) {
		// Nothing is returned, so callers have no handle to dismiss the dialog; the buttons close
		// it.
		new AlertDialog.Builder(context)
				.setTitle(title)
				.setMessage(message)
				.setPositiveButton(positiveText, positiveListener)
				.setNegativeButton(negativeText, negativeListener)
				.show();
	}
}
