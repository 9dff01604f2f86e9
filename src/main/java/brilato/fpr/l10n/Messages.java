/*
 * Exposes localized messages as static fields that NLS.initializeMessages fills at class load from
 * the brilato.fpr.l10n.messages bundle, matching keys to field names.
 */
package brilato.fpr.l10n;

import org.eclipse.osgi.util.NLS;

/**
 * Manages localized messages for client FPR.
 * 
 */
public class Messages {
	private static final String BUNDLE_NAME = "brilato.fpr.l10n.messages"; //$NON-NLS-1$

	public static String invalid_matrix;

	public static String invalid_value_for_generation;

	public static String command_executed;

	public static String command_can_executed_result;

	public static String preferences_x_flush_fail;
	
	static {
		// initialize resource bundle
		NLS.initializeMessages(BUNDLE_NAME, Messages.class);
	}

	private Messages() {
	}
}
