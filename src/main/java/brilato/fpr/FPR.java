/*
 * Holds a square matrix of pairwise preferences among n alternatives, with values in 0..1, 0.5 on
 * the diagonal and null for a cell not yet set. An FPR is built empty, sized with only its
 * diagonal filled, or takes over a caller's array whole. setValueSymmetrically then fills
 * off-diagonal pairs, writing the complement 1 - value into the mirrored cell. toString writes the
 * colon/comma text that parseFPR reads back through FPRParser, which also does the random
 * generation, and clone copies every cell so the copy shares no arrays.
 */
package brilato.fpr;

import brilato.fpr.l10n.Messages;
import brilato.fpr.internal.ValueForcer;
import brilato.structure.Structure;

/**
 * Contains a simple implementation of a Fuzzy Preference Relation.
 * Random FPRs can be generated, completing the values with a uninorm.
 * 
 */
public class FPR implements Cloneable, Structure {
	
	public final static float MAXIMUM_VALUE = 1f;
	
	public final static float MINIMUM_VALUE = 0f;
	
	public final static float INDIFFERENCE_VALUE = 0.5f;
	
	/**
	 * Separates rows in toString output; FPRParser splits on it, so changing it changes the
	 * accepted text format too.
	 */
	public final static char ROWS_SEPARATOR = ':';
	
	/**
	 * Separates cells within a row, both in toString and in FPRParser's split.
	 */
	public final static char COLS_SEPARATOR = ',';
	
	/**
	 * An n by n matrix indexed [row][column]; a null cell is an unset preference.
	 */
	private Float[][] preferences;

	private int numberOfAlternatives;
	
	/**
	 * Constructor by default.
	 */
	public FPR() {
		// Zero alternatives gives a 0x0 array, so toString yields an empty string.
		prepareStructureForNAlternatives(0);
	}
	
	private void prepareStructureForNAlternatives(int n) {
		ValueForcer.notNegative(n);
		
		numberOfAlternatives = n;
		preparePreferencesStructure();
	}

	private void preparePreferencesStructure() {
		preferences = new Float[numberOfAlternatives][numberOfAlternatives];
	}

	/**
	 * Constructs a FPR with the specified number of alternatives.
	 * @param numberOfAlternatives
	 */
	public FPR(int numberOfAlternatives) {
		prepareStructureForNAlternatives(numberOfAlternatives);
		// Only the diagonal is filled; every other cell stays null until set.
		setIndifferenceAtDiagonal();
	}
	
	private void setIndifferenceAtDiagonal() {
		for (int i = 0; i < numberOfAlternatives; i++) {
			preferences[i][i] = INDIFFERENCE_VALUE;
		}
	}
	
	/**
	 * Prepares the underlying structure of the FPR from a matrix of preferences.
	 * 
	 * @param preferences matrix containing preferences between every two alternatives
	 */
	public void prepareStructureForPreferences(Float[][] preferences) {
		ValueForcer.notNull(preferences);
		if (isASquareMatrixOfValidValues(preferences)) {
			numberOfAlternatives = preferences.length;	
			// The caller's array is kept by reference, so later changes to it alter this FPR. Only
			// shape and the 0..1 range are checked, a null cell staying unset; the diagonal and
			// complementary pairs are taken as given.
			this.preferences = preferences;
		}
		
		else {
			throw new IllegalArgumentException(Messages.invalid_matrix);
		}
		
	}
	
	/**
	 * A null row or a row whose length differs from the row count fails; a 0x0 matrix passes.
	 */
	private static boolean isASquareMatrixOfValidValues(Float[][] matrix) {
		int numberOfAlternatives = matrix.length;
		
		for(Float[] row: matrix) {
			if (!isValidRowForPreferences(row, numberOfAlternatives)) {
				return false;
			}
		}
		return true;
	}

	private static boolean isValidRowForPreferences(Float[] row, int numberOfAlternatives) {
		if (row != null && row.length == numberOfAlternatives && matrixRowHasOnlyValidValuesForPreferences(row)) {
			return true;
		}
		
		return false;
	}

	private static boolean matrixRowHasOnlyValidValuesForPreferences(Float[] row) {
		for (int i=0; i < row.length; i++) {
			if(!isValidForPrefereces(row[i])) {
				return false;
			}
		}
		
		return true;
	}

	/**
	 * A null cell counts as valid. NaN fails both comparisons, so it is rejected.
	 */
	private static boolean isValidForPrefereces(Float value) {
		if (value == null) {
			return true;
		}
		
		if (MINIMUM_VALUE <= value && value <= MAXIMUM_VALUE) {
			return true;
		}
		
		return false;
	}

	public int getNumberOfAlternatives() {
		return numberOfAlternatives;
	}
	
	/**
	 * Both cells are rounded to two decimals; for example (0, 1, 0.333f) stores 0.33 at [0][1] and
	 * 0.67 at [1][0].
	 */
	public void setValueSymmetrically(int i, int j, Float value) {
		ValueForcer.notOutOfRange(value, MINIMUM_VALUE, MAXIMUM_VALUE);
		notInvalidPairOfAlternatives(i, j);
		
		if (i != j) { /* maintains the invariant i_i = 0.5 */
			preferences[i][j] = truncateToTwoDecimals(value);
			preferences[j][i] = truncateToTwoDecimals(1 - value); /* Symmetric value */
		}		
	}
	
	private void notInvalidPairOfAlternatives(int i, int j) {
		ValueForcer.notOutOfRange(i, 0, numberOfAlternatives-1);
		ValueForcer.notOutOfRange(j, 0, numberOfAlternatives-1);
	}

	/* Rounds the value to two decimals */
	private static Float truncateToTwoDecimals(Float value) {
		// Math.round on the float gives the nearest int of value*100, then float division by 100;
		// 0.333f becomes 33, then 0.33.
		return (float)Math.round(value * 100) / 100;
	}
	
	@Override
	public Object getPreferenceSize() {
		return numberOfAlternatives;
	}

	@Override
	public Object getValue(Object[] indices) {
		// Both indices must be Integer objects; any other type throws ClassCastException on the
		// cast.
		return getValue((int) indices[0], (int) indices[1]);
	}

	public Float getValue(int i, int j) {
		notInvalidPairOfAlternatives(i, j);
		// Returns null for a cell that was never set.
		return preferences[i][j];
	}

	/**
	 * Every cell, off-diagonal ones included, becomes 0.5, so all alternatives end up mutually
	 * indifferent.
	 */
	public void initialize() {
		for (int row=0; row < numberOfAlternatives; row++) {
			for (int col=0; col < numberOfAlternatives; col++) {
				preferences[row][col] = INDIFFERENCE_VALUE;
			}
		}
		
	}

	public Float[][] getFPR() {
		// Returns the live array, not a copy; FPRParser.uninorm reads the generated cells through
		// it.
		return preferences;
	}
	
	@Override
	public String toString() {
		StringBuilder result = new StringBuilder();
		for(int i=0; i < preferences.length; i++) {
			result.append(rowToString(i));
			
			if (i < preferences.length-1) {
				result.append(ROWS_SEPARATOR);
			}
		}
		
		return result.toString();
	}
	
	private StringBuilder rowToString(int row) {
		StringBuilder result = new StringBuilder();
		for(int i=0; i < preferences[row].length; i++) {
			result.append(preferences[row][i]);
			
			if (i < preferences[row].length-1) {
				result.append(COLS_SEPARATOR);
			}
		}
		
		return result;
	}
	
	public String prettyFormat() {
		StringBuilder result = new StringBuilder();
		for(int i=0; i < preferences.length; i++) {
			result.append(rowToPrettyString(i));
			
			if (i < preferences.length-1) {
				result.append("\n");
			}
		}
		
		return result.toString();
	}
	
	private StringBuilder rowToPrettyString(int row) {
		// Each row starts with " | ", every cell is followed by a tab and "|", and a space
		// separates cells.
		StringBuilder result = new StringBuilder(" | ");
		for(int i=0; i < preferences[row].length; i++) {
			result.append(preferences[row][i]);
			result.append("\t|");
			
			if (i < preferences[row].length-1) {
				result.append(" ");
			}
		}
		
		return result;
	}
	
	public FPR clone() throws CloneNotSupportedException {
		// super.clone copies fields shallowly, so the next line must swap in a fresh array or both
		// objects would share cells.
		FPR result = (FPR) super.clone();
		result.preferences = clonePreferences();
		result.numberOfAlternatives = numberOfAlternatives;
		
		return result;
	}
	
	private Float[][] clonePreferences() {
		Float[][] result = new Float[preferences.length][];
		for (int i=0; i < preferences.length; i++) {
			result[i] = clonePreferencesRow(i);
		}
		
		return result;
	}
	
	private Float[] clonePreferencesRow(int row) {
		Float[] result = new Float[preferences[row].length];
		for (int i=0; i < preferences[row].length; i++) {
			result[i] = (preferences[row][i] == null)? null : new Float(preferences[row][i]);
		}
		
		return result;
	}

	/* CONSTRUCCIÓN */
	public static FPR parseFPR(String value) {
		// Picks the parser for the text's shape first, then builds with it; unrecognised text
		// throws IllegalArgumentException.
		return FPRParser.discover(value).parse(value);
	}

	public static FPR randomFPR(int n) {
		return FPRParser.generateRandomFPR(n);
	}
}
