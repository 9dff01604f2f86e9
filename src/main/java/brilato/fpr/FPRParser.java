/*
 * Turns text into FPR objects and generates random ones. discover tests the text in a fixed order:
 * empty, then a generate(N) instruction, then a square colon/comma matrix whose tokens all match
 * FLOAT_NUMBER_REGEX; anything else maps to invalid. The chosen constant's parse then builds the
 * FPR or throws. Random generation draws the cells just above the diagonal and derives each cell
 * further above from them through uninorm, mirroring complements below.
 */
package brilato.fpr;

import brilato.fpr.l10n.Messages;

import java.util.Random;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.eclipse.osgi.util.NLS;

enum FPRParser {
	empty {
		@Override
		FPR parse(String value) {
			// The text is ignored; the result has zero alternatives.
			return new FPR(); 
		}
	}, generateFPRInstruction {
		@Override
		FPR parse(String value) {
			return buildFPRUsingFPRInstruction(value);
		}
	}, toStringValue {
		@Override
		FPR parse(String value) {
			return buildFPRUsingToStringValue(value);
		}
	}, invalid {
		@Override
		FPR parse(String value) {
			throw new IllegalArgumentException(NLS.bind(Messages.invalid_value_for_generation, value));
		}
	};

	abstract FPR parse(String value);
	
	/* IDENTIFICADORES DE MÉTODO DE GENERACIÓN A PARTIR DE STRING */

	static final String GENERATE_FPR_INSTRUCTION = "generate";
	
	static final String INTEGER_NUMBER_REGEX = "\\d+";
	
	/**
	 * This accepts 0, 1, "1.0…", "0." followed by digits and "null", toString's unset cell. It rejects
	 * ".5", "1.5", negatives and exponents, so every accepted value lies within 0..1.
	 */
	static final String FLOAT_NUMBER_REGEX = "(^" + "0\\.\\d+$" + "|^" + "0$" + "|^" + "1$" + "|^" + "1\\.0+" + "$" + "|^" + "null$)";
	
	/**
	 * String.matches needs the whole text to fit, so "generate(4)" passes but "generate( 4)" does
	 * not.
	 */
	static final String GENERATE_FPR_REGEX = GENERATE_FPR_INSTRUCTION + "\\(" + INTEGER_NUMBER_REGEX + "\\)";
	
	/* DISCOVERIES */

	static FPRParser discover(String value) {
		FPRParser result = null; 
		
		// The value must not be null, since isEmpty is called on it directly.
		if (value.isEmpty()) {
			result = empty;
		}
		else {
			// The instruction is tested before the matrix form.
			if (isValidFPRInstruction(value)) {
				result = generateFPRInstruction;
			}
			else if (isValidToString(value)) {
				result = toStringValue;
			}
			else {
				result = invalid;
			}
		}
		
		return result;
	}

	/* CONSTRUCTIONS */
	
	static FPR buildFPRUsingFPRInstruction(String value) {
		int numberOfAlternatives = extractNumberOfAlternativesFromFPRInstruction(value);
		
		return generateRandomFPR(numberOfAlternatives);
	}

	static int extractNumberOfAlternativesFromFPRInstruction(String value) {
		Matcher matcher = generateFPRInstructionMatcher(value);
		return obtainIntegerMatcherNextValue(matcher);
	}
	
	static Matcher generateFPRInstructionMatcher(String value) {
		Pattern pattern = Pattern.compile(INTEGER_NUMBER_REGEX);
		return pattern.matcher(value);
	}
	
	static Integer obtainIntegerMatcherNextValue(Matcher matcher) {
		// Takes the first run of digits; after the instruction check this is the count. A count
		// beyond int range throws NumberFormatException.
		matcher.find();
		return Integer.parseInt(matcher.group());
	}
	
    static FPR generateRandomFPR(int n) {
		FPR result = new FPR(n); 

		float value, auxValue;	
		
		Random rand = new Random();

		/* Generate the second diagonal values in FPR with random values */
		for (int l=1; l <= n-1; l++) {
			// nextInt(100) yields 0..99 and 0 is raised to 1, so each value is 0.01..0.99, keeping
			// uninorm's numerator and denominator above zero.
			value = rand.nextInt(100);
			if (value == 0) {
				value = 1;
			}
			auxValue = value / 100;
			
			auxValue = (float) Math.round(auxValue*100)/100;
			
			// Indices here are zero-based, filling cell (l-1, l) just above the diagonal.
			result.setValueSymmetrically(l-1, l, auxValue);
		}

		/* Generate the above diagonal values in FPR by applying a uninorm */
		for(int l=1; l < n; l++) {
			// This loop must follow the first one, because uninorm reads the neighbour cells it
			// filled; k from l+2 covers cells two or more steps above the diagonal.
			for(int k=l+2; k <= n;k++) {
				value = uninorm(result, l, k);
		    	result.setValueSymmetrically(l-1, k-1, value);
			}
		}
		
		return result;
    }

	/**
	 * Multiplies the neighbour cells on the chain from l to k, and their complements separately,
	 * then returns p/(p+q) rounded to two decimals. With 0.6 and 0.7, p = 0.42 and q = 0.12, so
	 * the result is 0.42/0.54 ≈ 0.78.
	 */
	static float uninorm(FPR pref, int l, int k) {
	    float numerator = 1;
		for (int i=l; i < k; i++) {
			numerator = numerator * pref.getFPR()[i-1][i];
		}
			
		float denominator = 1;
		
		for (int i=l; i < k; i++) {
			denominator = denominator * (1 - pref.getFPR()[i-1][i]);
		}
		float result = numerator / (numerator + denominator);
		
		result = (float) Math.round(result*100)/100;

		return result;
	}
	
	/* Metodos de construccion */
	
	static FPR buildFPRUsingToStringValue(String value) {
		Float[][] preferences = extractPreferencesFromToStringValue(value);
		
		// The sized FPR's own diagonal is discarded; the parsed array replaces the whole matrix.
		FPR fpr = new FPR(preferences.length);
		fpr.prepareStructureForPreferences(preferences);
		
		return fpr;
	}
	
	static Float[][] extractPreferencesFromToStringValue(String value) {
		String[][] matrix = extractStringValues(value);
		
		Float[][] preferences = new Float[matrix.length][];
		for (int i=0; i < matrix.length; i++) {
			preferences[i] = parseRowOfPreferences(matrix[i]);
		}
		
		return preferences;
	}
	
	static String[][] extractStringValues(String value) {
		String[] rows = extractRowsFromToStringValue(value); 
		return extractValuesFromRows(rows);
	}

	static String[] extractRowsFromToStringValue(String value) {
		// String.split drops trailing empty strings, so ":" yields no rows at all.
		return value.split(String.valueOf(FPR.ROWS_SEPARATOR));
	}
	
	static String[][] extractValuesFromRows(String[] rows) {
		String[][] result = new String[rows.length][];
		for (int i=0; i < rows.length; i++) {
			result[i] = rows[i].split(String.valueOf(FPR.COLS_SEPARATOR));
		}
		
		return result;
	}

	static Float[] parseRowOfPreferences(String[] values) {
		Float[] result = new Float[values.length];
		for (int i=0; i < values.length; i++) {
			// Input must already match FLOAT_NUMBER_REGEX; "null" stays an unset cell, and any other
			// text throws NumberFormatException.
			result[i] = values[i].equals("null") ? null : Float.parseFloat(values[i]);
		}
		
		return result;
	}
	
	/* Validations */
	
	static boolean isValidFPRInstruction(String value) {
		return value.matches(GENERATE_FPR_REGEX);
	}
	
	static boolean isValidToString(String value) {
		return isASquareMatrixOfFloatValues(value);
	}
	
	static boolean isASquareMatrixOfFloatValues(String value) {
		String[][] matrix = extractStringValues(value);
		
		if (isASquareMatrix(matrix) && isMatrixOfFloatValues(matrix)) {
			return true;
		}

		return false;
	}
	
	static boolean isASquareMatrix(String[][] matrix) {
		int rows = matrix.length;
		for (int i=0; i < rows; i++) {
			// Every row must have exactly as many cells as there are rows.
			if (matrix[i].length != rows) {
				return false;
			}
		}
		
		return true;
	}
	
	static boolean isMatrixOfFloatValues(String[][] matrix) {
		if (containsValues(matrix)) {
			for (String[] line: matrix) {
				if (containsNotFloatValues(line)) {
					return false;
				}
			}
		} else {
			return false;
		}
		
		return true;
	}
	
	static boolean containsValues(String[][] matrix) {
		// A matrix with no rows, or with only empty rows such as from ",", is rejected here.
		if (matrix.length > 0) {
			for (String[] line: matrix) {
				if (line.length > 0) {
					return true;
				}
			}
			return false;
		}
		
		return false; 
	}
	
	static boolean containsNotFloatValues(String[] values) {
		for (String value: values) {
			if (!value.matches(FLOAT_NUMBER_REGEX)) {
				return true;
			}
		}
		return false;
	}
}
