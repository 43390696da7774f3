package com.cs.ui.lookup;

/**
 * Lookup dialog of the larger program. Here it keeps only the OK and Cancel titles that all its
 * dialogs share, which AllConstants.initLanguage sets.
 */
public class LookupDialog {
	static String okTitle = "OK";
	static String cancelTitle = "Cancel";

	public static void setOKTitle(String title) {
		okTitle = title;
	}

	public static void setCancelTitle(String title) {
		cancelTitle = title;
	}
}
