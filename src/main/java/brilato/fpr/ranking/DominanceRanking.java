/*
 * Ranks alternatives by dominance: each alternative's value is its largest strict-preference
 * degree over any other alternative, rounded to hundredths, and equal values share a position. The
 * base constructor must fill cm before these two steps run, and the values must exist before the
 * ranking.
 */
package brilato.fpr.ranking;

import brilato.structure.Structure;
import brilato.structure.ranking.AlternativeRanking;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class DominanceRanking extends FPRDominanceRanking {

	public DominanceRanking(Structure fpr) {
		super(fpr);

		computeMaxDominanceValues();
		computeRanking();
	}

	private void computeMaxDominanceValues() {
		for (int i = 0; i < numberOfAlternatives; i++) {
			float max = 0.0F;
			for (int j = 0; j < numberOfAlternatives; j++) {
				if (i != j) {
					// cm(i, j) is how strongly i is strictly preferred over j.
					float value = (float) cm.getValue(i, j);
					if (value > max) {
						max = value;
					}
				}
			}
			// Rounds to two decimals so values that agree to hundredths tie; for example 0.456
			// becomes 0.46.
			values[i] = (float) Math.round(max * 100) / 100;
		}
	}

	/**
	 * Picks the highest remaining value on each pass, takes every alternative with it, and records
	 * the count of alternatives taken so far as that value's position. Example: values 0.5, 0.5,
	 * 0.2 give positions 2, 2, 3.
	 */
	private void computeRanking() {
		Map<Float, Integer> dominanceValues = new HashMap<Float, Integer>();

		Set<Integer> toSelect = new HashSet<Integer>();

		for (int i = 0; i < numberOfAlternatives; i++) {
			toSelect.add(i);
		}

		int pos = 0;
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

					pos++;
				}
			}

			for (Integer alternative : selected) {
				toSelect.remove(alternative);
			}

			dominanceValues.put(max, pos);
		}

		pos = 0;
		float value = -1;

		for (int i = 0; i < numberOfAlternatives; i++) {
			value = values[i];

			// The lookup finds each value because every pass keys the map by the value its members
			// share.
			pos = dominanceValues.get(value);

			AlternativeRanking alternativeRanking = new AlternativeRanking(pos, value);

			alternativesRanking.add(alternativeRanking);
		}
	}

}
