/*
 * Base of the dominance rankings: from a Structure of pairwise preferences it builds cm, holding
 * for each ordered pair the positive part of s(i, j) minus s(j, i), with a zero diagonal.
 * Subclasses then fill values and append one AlternativeRanking per alternative in index order,
 * which the getters and toString read back by index. The static computeRanking instead ranks any
 * value array by position in descending order.
 */
package brilato.fpr.ranking;

import brilato.cm.CM;
import brilato.structure.Structure;
import brilato.structure.ranking.AbstractDominanceRanking;
import brilato.structure.ranking.AlternativeRanking;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class FPRDominanceRanking extends AbstractDominanceRanking {

	protected Integer numberOfAlternatives;

	/**
	 * One value per alternative; entries are null until a subclass fills them.
	 */
	protected Float[] values;

	private FPRDominanceRanking() {
	}

	public FPRDominanceRanking(Structure fpr) {
		this();

		// The structure's size sets the number of alternatives and the sizes of cm and values.
		prepareStructures((Integer) fpr.getPreferenceSize());
		computeStrictPreferenceRelation(fpr);
	}

	private void prepareStructures(int numberOfAlternatives) {
		this.numberOfAlternatives = numberOfAlternatives;
		this.cm = new CM(numberOfAlternatives);
		this.values = new Float[numberOfAlternatives];

		setMinimumValueAtDiagonal();
	}

	private void setMinimumValueAtDiagonal() {
		for (int i = 0; i < numberOfAlternatives; i++) {
			cm.setValue(i, i, 0.0F);
		}
	}

	/**
	 * Each unordered pair is visited once; the larger side gets the difference and the other side
	 * gets zero. Example: s(0, 1) = 0.7 and s(1, 0) = 0.3 give cm(0, 1) about 0.4 and cm(1, 0) =
	 * 0; equal values leave both at zero.
	 */
	private void computeStrictPreferenceRelation(Structure s) {
		for (int i = 0; i < numberOfAlternatives - 1; i++) {
			for (int j = i + 1; j < numberOfAlternatives; j++) {
				float value1 = (float) s.getValue(new Object[] { i, j });
				float value2 = (float) s.getValue(new Object[] { j, i });

				float value = value1 - value2;

				if (value > 0) {
					cm.setValue(i, j, value);
					cm.setValue(j, i, 0.0F);
				} else {
					cm.setValue(j, i, -1.0F * value);
					cm.setValue(i, j, 0.0F);
				}
			}
		}
	}

	/**
	 * Returns each alternative's position, indexed by alternative, not the alternatives sorted by
	 * position.
	 */
	public Integer[] getAlternativesOrder() {
		Integer[] result = new Integer[numberOfAlternatives];

		for (int i = 0; i < numberOfAlternatives; i++) {
			result[i] = alternativesRanking.get(i).getPosition();
		}

		return result;
	}

	/**
	 * Returns the array itself, so writes by a caller change this ranking's values.
	 */
	public Float[] getAlternativesValues() {
		return values;
	}

	public AlternativeRanking[] getAlternativesRanking() {
		AlternativeRanking[] result = new AlternativeRanking[numberOfAlternatives];

		for (int i = 0; i < numberOfAlternatives; i++) {
			result[i] = alternativesRanking.get(i);
		}

		return result;
	}

	/**
	 * A position is the 0-based index of the first equal value in descending order: values 0.2,
	 * 0.5, 0.5 give 2, 0, 0.
	 */
	public static AlternativeRanking[] computeRanking(Float[] values) {
		AlternativeRanking[] result = new AlternativeRanking[values.length];

		List<Float> orderedValues = new ArrayList<>();
		for (int i = 0; i < values.length; i++) {
			orderedValues.add(values[i]);
		}

		// Sorting ascending and then reversing gives descending order, so the index of a value's
		// first match is the count of strictly larger values.
		Collections.sort(orderedValues);
		Collections.reverse(orderedValues);

		for (int i = 0; i < values.length; i++) {
			boolean find = false;
			int pos = 0;

			// Steps through the sorted copy until it reaches the first entry equal to this
			// alternative's value.
			do {
				if (orderedValues.get(pos).floatValue() == values[i].floatValue()) {
					find = true;
				} else {
					pos++;
				}
			} while (!find);

			result[i] = new AlternativeRanking(pos, values[i]);
		}

		return result;
	}

	@Override
	public String toString() {
		StringBuilder result = new StringBuilder();

		// Joins each alternative's ranking with commas, in alternative order, inside square
		// brackets.
		for (int i = 0; i < numberOfAlternatives; i++) {
			if (i > 0) {
				result.append(",");
			}

			result.append(alternativesRanking.get(i));
		}

		return MessageFormat.format("[{0}]", result);
	}

}
