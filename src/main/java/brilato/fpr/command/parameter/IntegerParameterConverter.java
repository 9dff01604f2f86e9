/*
 * Converts command parameters between decimal text and Integer.
 */
package brilato.fpr.command.parameter;

import org.eclipse.core.commands.AbstractParameterValueConverter;
import org.eclipse.core.commands.ParameterValueConversionException;

public class IntegerParameterConverter extends AbstractParameterValueConverter {

	@Override
	public Object convertToObject(String parameterValue) throws ParameterValueConversionException {
		// Non-numeric or out-of-range text makes parseInt throw NumberFormatException; for example
		// "12" gives 12.
		return Integer.parseInt(parameterValue);
	}

	@Override
	public String convertToString(Object parameterValue) throws ParameterValueConversionException {
		return ((Integer) parameterValue).toString();
	}

}
