/*
 * Shows the given text as a short toast; a one-line wrapper over Toast.makeText.
 */
package com.zendetro.r2.zsjt.utils;

import android.content.Context;
import android.widget.Toast;

public class ToastUtil {
	public static void showPrompt(Context context, String Prompt) {
		Toast.makeText(context, Prompt, Toast.LENGTH_SHORT).show();
	}
}
