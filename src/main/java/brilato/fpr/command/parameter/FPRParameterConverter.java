/*
 * Converts command parameters between text and FPR through FPR.parseFPR and toString, so a round
 * trip depends on parseFPR reading back what toString writes.
 */
package brilato.fpr.command.parameter;

import brilato.fpr.FPR;

import org.eclipse.core.commands.AbstractParameterValueConverter;
import org.eclipse.core.commands.ParameterValueConversionException;

public class FPRParameterConverter extends AbstractParameterValueConverter {

	@Override
	public Object convertToObject(String parameterValue) throws ParameterValueConversionException {
		return FPR.parseFPR(parameterValue);
	}

	@Override
	public String convertToString(Object parameterValue) throws ParameterValueConversionException {
		return ((FPR) parameterValue).toString();
	}

}
