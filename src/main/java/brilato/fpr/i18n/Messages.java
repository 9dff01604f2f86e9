/*
 * Loads the messages bundle into the public static String fields, matched by field name, when the
 * class initializes.
 */
package brilato.fpr.i18n;

import org.eclipse.osgi.util.NLS;

public class Messages {

	private static final String BUNDLE_NAME = "brilato.fpr.i18n.messages"; //$NON-NLS-1$

	public static String invalid_matrix;

	public static String invalid_value_for_generation;

	static {
		NLS.initializeMessages(BUNDLE_NAME, Messages.class);
	}

	private Messages() {
	}

}
