/*
 * Checks the dominance and non-dominance rankings on two three-alternative FPRs, one strictly
 * ordered and one with a tie. It also checks FPRDominanceRanking.computeRanking on a bare array.
 * That method's positions count from 0, unlike the 1-based orders the rankings give.
 */
package brilato.fpr.ranking;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;

import brilato.fpr.FPR;
import brilato.structure.ranking.AlternativeRanking;

import java.util.Arrays;

import org.junit.jupiter.api.Test;

class RankingTest {

	// a0 over a1 by 0.7, over a2 by 0.8; a1 over a2 by 0.6: strict preferences 0.4, 0.6 and 0.2.
	private static final FPR ORDERED = FPR.parseFPR("0.5,0.7,0.8:0.3,0.5,0.6:0.2,0.4,0.5");

	// a0 and a1 are indifferent, both over a2 by 0.8: strict preferences 0.6 and 0.6.
	private static final FPR TIED = FPR.parseFPR("0.5,0.5,0.8:0.5,0.5,0.8:0.2,0.2,0.5");

	@Test
	void dominanceRanksTheStrongestDominatorFirst() {
		DominanceRanking ranking = new DominanceRanking(ORDERED);

		// Each value is the largest strict preference of that alternative: a0 max(0.4, 0.6) = 0.6,
		// a1 0.2, a2 none, so 0.
		assertArrayEquals(new Float[] { 0.6f, 0.2f, 0f }, ranking.getAlternativesValues());
		assertArrayEquals(new Integer[] { 1, 2, 3 }, ranking.getAlternativesOrder());
	}

	@Test
	void nonDominanceRanksTheLeastDominatedFirst() {
		NonDominanceRanking ranking = new NonDominanceRanking(ORDERED);

		// Each value is 1 minus the largest strict preference against that alternative: a0 1, a1 1
		// - 0.4 = 0.6, a2 1 - max(0.6, 0.2) = 0.4.
		assertArrayEquals(new Float[] { 1f, 0.6f, 0.4f }, ranking.getAlternativesValues());
		assertArrayEquals(new Integer[] { 1, 2, 3 }, ranking.getAlternativesOrder());
	}

	@Test
	void rankingOfValuesIsTheFirstIndexOfEqualValuesInDescendingOrder() {
		// Sorted descending as 0.5, 0.5, 0.2, so both 0.5 values take index 0 and 0.2 takes index
		// 2.
		assertArrayEquals(new Integer[] { 2, 0, 0 }, positions(FPRDominanceRanking.computeRanking(new Float[] { 0.2f, 0.5f, 0.5f })));
	}

	@Test
	void tiesShareAPositionByEachRankingsRule() {
		// Both rankings give a0 and a1 equal values (0.6 by dominance, 1 by non-dominance).
		// Dominance places the tie at the last position it spans, 2, and non-dominance at the
		// first, 1.
		assertArrayEquals(new Integer[] { 2, 2, 3 }, new DominanceRanking(TIED).getAlternativesOrder());
		assertArrayEquals(new Integer[] { 1, 1, 3 }, new NonDominanceRanking(TIED).getAlternativesOrder());
	}

	private static Integer[] positions(AlternativeRanking[] ranking) {
		return Arrays.stream(ranking).map(AlternativeRanking::getPosition).toArray(Integer[]::new);
	}

}
