/*
 * Command handler that is enabled when the number_of_alternatives parameter is present and at
 * least 2. On execution it runs the function named by the random-FPR preference with that number
 * and returns the FPR it produces. Enablement is logged on the first check and whenever it
 * changes.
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

public class GenerateRandomFPR {
	public static final String ID = "brilato.fpr.command.generate_random_fpr";

	public static final String NUMBER_OF_ALTERNATIVES = "number_of_alternatives";

	private Logger logger;

	private Boolean lastCheckCanExecute;

	@Inject
	@Translation
	private Messages messages;

	@Inject
	public void instantiateLogger(ILoggerProvider loggerProvider) {
		logger = loggerProvider.getClassLogger(this.getClass());
	}

	@Execute
	public FPR execute(@Named(NUMBER_OF_ALTERNATIVES) Integer numberOfAlternatives, IASEService aseService,
			@Preference(nodePath = PreferenceConstants.NODEPATH, value = PreferenceConstants.RANDOM_FPR_FUNCTION_KEY) String function) {
		logger.info(messages.command_executed, ID);

		return generateRandomFPR(aseService, function, numberOfAlternatives);
	}

	/**
	 * The count reaches the function as its decimal text under parameter n; for example 5 becomes
	 * "5".
	 */
	private static FPR generateRandomFPR(IASEService aseService, String function, int n) {
		return (FPR) aseService.executeFunction(function,
				ParametersBuilder.aseDefault().add("n", Integer.toString(n)).join()).getResult(); //$NON-NLS-1$
	}

	@CanExecute
	public boolean canExecute(@Optional @Named(NUMBER_OF_ALTERNATIVES) Integer numberOfAlternatives) {
		boolean can = checkCanCondition(numberOfAlternatives);

		tryToLogCanExecute(can);

		return can;
	}

	private boolean checkCanCondition(Integer numberOfAlternatives) {
		// A null or a value below 2 disables the command; for example 1 gives false and 2 gives
		// true.
		if (numberOfAlternatives == null || numberOfAlternatives < 2) {
			return false;
		}
		return true;
	}

	private void tryToLogCanExecute(boolean can) {
		// Same change-only logging as the other command: for checks false, false, true only the
		// first and third are logged.
		boolean log = lastCheckCanExecute != null ? lastCheckCanExecute ^ can : true;

		lastCheckCanExecute = can;

		if (log) {
			logger.info(messages.command_can_executed_result, ID, can);
		}
	}

}
