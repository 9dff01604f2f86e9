/*
 * Command handler that is enabled only for a present FPR which, by a script check, contains
 * missing values and has a spanning set. On execution it runs the function named by the
 * complete-FPR preference on that FPR and returns the FPR the function produces. Enablement
 * results are logged only when they change.
 */
package brilato.fpr.command;

import brilato.ase.ParametersBuilder;
import brilato.ase.service.IASEService;
import brilato.fpr.FPR;
import brilato.fpr.l10n.Messages;
import brilato.fpr.preferences.PreferenceConstants;

import javax.inject.Inject;
import javax.inject.Named;

import org.eclipse.e4.core.di.annotations.CanExecute;
import org.eclipse.e4.core.di.annotations.Execute;
import org.eclipse.e4.core.di.annotations.Optional;
import org.eclipse.e4.core.di.extensions.Preference;
import org.eclipse.e4.core.services.log.ILoggerProvider;
import org.eclipse.e4.core.services.log.Logger;
import org.eclipse.e4.core.services.nls.Translation;

public class CompleteFPR {

	public static final String ID = "brilato.fpr.command.complete_fpr";

	public static final String FIELD_FPR = "fpr";

	private Logger logger;

	/**
	 * Result of the previous enablement check; null until the first one, so that first result is
	 * always logged.
	 */
	private Boolean lastCheckCanExecute;

	@Inject
	@Translation
	private Messages messages;

	@Inject
	public void instantiateLogger(ILoggerProvider loggerProvider) {
		logger = loggerProvider.getClassLogger(this.getClass());
	}

	@Execute
	public FPR execute(@Named(FIELD_FPR) FPR fpr, IASEService aseService,
			@Preference(nodePath = PreferenceConstants.NODEPATH, value = PreferenceConstants.COMPLETE_FPR_FUNCTION_KEY) String function) {
		logger.info(messages.command_executed, ID);

		return completeFPR(aseService, function, fpr);
	}

	/**
	 * Casts the service's result to FPR; a function returning another type fails here with
	 * ClassCastException.
	 */
	private static FPR completeFPR(IASEService aseService, String function, FPR fpr) {
		// The FPR reaches the function as the source text FPR.parseFPR("..."), which reads its
		// toString output back, unset cells included.
		return (FPR) aseService.executeFunction(function, ParametersBuilder.aseDefault().add("preference", //$NON-NLS-1$
				new StringBuilder("FPR.parseFPR(\"").append(fpr.toString()).append("\")").toString()).join()).getResult(); //$NON-NLS-1$ //$NON-NLS-2$
	}

	@CanExecute
	public boolean canExecute(@Optional @Named(FIELD_FPR) FPR fpr, IASEService aseService) {
		boolean can = checkCanCondition(fpr, aseService);

		tryToLogCanExecute(can);

		return can;
	}

	private boolean checkCanCondition(FPR fpr, IASEService aseService) {
		// A missing FPR disables the command without calling the service.
		if (fpr == null) {
			return false;
		}
		// Both conditions are evaluated by the service as a script with the FPR bound to the
		// variable preference, and the result is requested as a Boolean so the cast holds.
		return (Boolean) aseService.createFragmentBuilder()
				.putVariable("preference", fpr) //$NON-NLS-1$
				.setCode("consistency.containsMissingValues(preference)" //$NON-NLS-1$
						+ " && consistency.spanningSetExists(preference)") //$NON-NLS-1$
				.setOutputType("java.lang.Boolean").eval().getResult(); //$NON-NLS-1$
	}

	private void tryToLogCanExecute(boolean can) {
		// XOR is true only when the result differs from the last one. Example: checks returning
		// true, true, false log the first and third.
		boolean log = lastCheckCanExecute != null ? lastCheckCanExecute ^ can : true;

		lastCheckCanExecute = can;

		if (log) {
			logger.info(messages.command_can_executed_result, ID, can);
		}
	}

}
