/*
 * Ranks alternatives by non-dominance: each value is one minus the largest strict-preference
 * degree any other alternative has over it, rounded to hundredths, so a higher value means less
 * beaten. Positions are 1-based and shared by ties.
 */
package brilato.fpr.ranking;

import brilato.structure.Structure;
import brilato.structure.ranking.AlternativeRanking;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class NonDominanceRanking extends FPRDominanceRanking {

	public NonDominanceRanking(Structure s) {
		super(s);

		computeMaxNonDominanceValues();
		computeRanking();
	}

	private void computeMaxNonDominanceValues() {
		for (int i = 0; i < numberOfAlternatives; i++) {
			float max = 0.0F;
			for (int j = 0; j < numberOfAlternatives; j++) {
				if (i != j) {
					// Reads column i: cm(j, i) is how strongly j is strictly preferred over i.
					float value = (float) cm.getValue(j, i);
					if (value > max) {
						max = value;
					}
				}
			}
			// Example: if the largest degree over i is 0.4, the value is 0.6.
			values[i] = (float) Math.round((1 - max) * 100) / 100;
		}
	}

	/**
	 * Each group of equal highest values gets pos, one more than the count of alternatives placed
	 * before it. Example: values 0.5, 0.5, 0.2 give positions 1, 1, 3.
	 */
	private void computeRanking() {
		Map<Float, Integer> ndValues = new HashMap<Float, Integer>();

		Set<Integer> toSelect = new HashSet<Integer>();

		for (int i = 0; i < numberOfAlternatives; i++) {
			toSelect.add(i);
		}

		int nextPos = 0;
		int pos = 1;
		while (!toSelect.isEmpty()) {
			float max = 0;

			for (Integer alternative : toSelect) {
				if (values[alternative] > max) {
					max = values[alternative];
				}
			}

			Set<Integer> selected = new HashSet<Integer>();
			for (Integer alternative : toSelect) {
				if (values[alternative] == max) {
					selected.add(alternative);

					nextPos++;
				}
			}

			for (Integer alternative : selected) {
				toSelect.remove(alternative);
			}

			ndValues.put(max, pos);

			// Moves pos past every member of the group just placed, so the next group starts after
			// them.
			pos = nextPos + 1;
		}

		pos = 0;
		float value = -1;

		for (int i = 0; i < numberOfAlternatives; i++) {
			value = values[i];

			pos = ndValues.get(value);

			AlternativeRanking alternativeRanking = new AlternativeRanking(pos, value);

			alternativesRanking.add(alternativeRanking);
		}
	}

}
