/*
 * Unit tests of the FPR model, each building its own instance so that no state is shared. They pin
 * down how a cell and its mirror are set and rounded, that the diagonal stays 0.5, and which
 * values and indices are refused. They also check how the text form is read and written back, and
 * how randomFPR derives its farther cells from the adjacent ones.
 */
package brilato.fpr;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import brilato.fpr.l10n.Messages;

import org.junit.jupiter.api.Test;

class FPRTest {

	@Test
	void modelMirrorsRoundsAndCopies() throws CloneNotSupportedException {
		FPR fpr = new FPR(3);
		// Only 0.374 lands off the diagonal; the 0.9 written on the diagonal is expected to have
		// no effect.
		fpr.setValueSymmetrically(0, 1, 0.374f);
		fpr.setValueSymmetrically(2, 2, 0.9f);

		// 0.374 is stored as 0.37 and its mirror as 1 - 0.37 = 0.63, while the diagonal still
		// reads 0.5.
		assertEquals(0.37f, fpr.getValue(0, 1));
		assertEquals(0.63f, fpr.getValue(1, 0));
		assertEquals(0.5f, fpr.getValue(2, 2));
		// A cell never set reads null, and so does its mirror.
		assertNull(fpr.getValue(0, 2));
		// Rows are split by ":" and cells by ","; an unknown cell is written as null.
		assertEquals("0.5,0.37,null:0.63,0.5,null:null,null,0.5", fpr.toString());
		// Each row starts with " | " and puts "\t|" after every cell; rows are joined by "\n" with
		// none after the last.
		assertEquals(" | 0.5\t| 0.37\t|\n | 0.63\t| 0.5\t|", FPR.parseFPR("0.5,0.37:0.63,0.5").prettyFormat());

		// After initialize the original reads 0.5 again while the clone keeps 0.37, so the two do
		// not share cells.
		FPR copy = fpr.clone();
		fpr.initialize();
		assertEquals(0.5f, fpr.getValue(0, 1));
		assertEquals(0.37f, copy.getValue(0, 1));
	}

	@Test
	void valuesAndIndicesOutOfRangeAreRefused() {
		FPR fpr = new FPR(2);

		// A value above 1, a column equal to the size, a negative row and a negative size must all
		// throw.
		assertThrows(IllegalArgumentException.class, () -> fpr.setValueSymmetrically(0, 1, 1.01f));
		assertThrows(IllegalArgumentException.class, () -> fpr.setValueSymmetrically(0, 2, 0.5f));
		assertThrows(IllegalArgumentException.class, () -> fpr.getValue(-1, 0));
		assertThrows(IllegalArgumentException.class, () -> new FPR(-1));
	}

	@Test
	void loadsASquareMatrixAndKeepsItsOwnOnARefusedOne() {
		FPR fpr = new FPR(2);
		// Loading a 3 by 3 matrix into a 2-alternative FPR resizes it to the matrix.
		fpr.prepareStructureForPreferences(new Float[][] { { 0.5f, 0.9f, 0.2f }, { 0.1f, 0.5f, 0.4f }, { 0.8f, 0.6f, 0.5f } });
		assertEquals(3, fpr.getNumberOfAlternatives());
		assertEquals(0.2f, fpr.getValue(0, 2));

		// The first matrix is ragged (its second row has one cell) and the second holds 1.2,
		// outside 0 to 1.
		for (Float[][] refused : new Float[][][] { { { 0.5f, 0.9f }, { 0.1f } }, { { 0.5f, 1.2f }, { 0.1f, 0.5f } } }) {
			IllegalArgumentException e = assertThrows(IllegalArgumentException.class,
					() -> fpr.prepareStructureForPreferences(refused));
			// Checked first so that the equality below cannot pass as null against null.
			assertNotNull(Messages.invalid_matrix);
			assertEquals(Messages.invalid_matrix, e.getMessage());
			// A refused matrix leaves the one loaded before untouched.
			assertEquals("0.5,0.9,0.2:0.1,0.5,0.4:0.8,0.6,0.5", fpr.toString());
		}
	}

	@Test
	void parsesItsTextForms() {
		// Empty text gives no alternatives, "generate(n)" gives n of them, and "0" is written back
		// as "0.0".
		assertEquals(0, FPR.parseFPR("").getNumberOfAlternatives());
		assertEquals(4, FPR.parseFPR("generate(4)").getNumberOfAlternatives());
		assertEquals("0.5,1.0:0.0,0.5", FPR.parseFPR("0.5,1.0:0,0.5").toString());

		FPR fpr = new FPR(3);
		// The mirror (0,2) becomes 0.75, and every other cell off the diagonal stays null; the
		// round trip must keep the nulls too.
		fpr.setValueSymmetrically(2, 0, 0.25f);
		FPR read = FPR.parseFPR(fpr.toString());
		for (int i = 0; i < 3; i++) {
			for (int j = 0; j < 3; j++) {
				assertEquals(fpr.getValue(i, j), read.getValue(i, j));
			}
		}
	}

	@Test
	void refusesOtherText() {
		// Refused in turn: a non-number size, a value without its leading digit, a short second
		// row, empty rows and a value above 1.
		for (String text : new String[] { "generate(x)", "0.5,.5:0.5,0.5", "0.5,0.1:0.9", ":", "0.5,1.5:0.5,0.5" }) {
			IllegalArgumentException e = assertThrows(IllegalArgumentException.class, () -> FPR.parseFPR(text));
			// The message must quote the refused text; the message itself is shown if it does not.
			assertTrue(e.getMessage().contains(text), e.getMessage());
		}
	}

	@Test
	void randomFPRFillsTheUpperCellsWithTheUninormOfTheChain() {
		FPR chain = new FPR(3);
		chain.setValueSymmetrically(0, 1, 0.6f);
		chain.setValueSymmetrically(1, 2, 0.7f);
		// Chaining 0.6 and 0.7 gives 0.42 / (0.42 + 0.4 * 0.3) = 0.42 / 0.54 = 0.777..., rounded
		// to 0.78.
		assertEquals(0.78f, FPRParser.uninorm(chain, 1, 3));

		FPR fpr = FPR.randomFPR(4);
		for (int i = 0; i < 4; i++) {
			assertEquals(0.5f, fpr.getValue(i, i));
			for (int k = i + 1; k < 4; k++) {
				float value = fpr.getValue(i, k);
				// Each lower cell is the complement of its upper cell, rounded to two decimals.
				assertEquals(Math.round((1 - value) * 100) / 100f, fpr.getValue(k, i));
				if (k == i + 1) {
					// Cells next to the diagonal are the free ones and must lie between 0.01 and
					// 0.99.
					assertTrue(0.01f <= value && value <= 0.99f, fpr.toString());
				} else {
					float product = 1, complements = 1;
					for (int j = i; j < k; j++) {
						product *= fpr.getValue(j, j + 1);
						complements *= 1 - fpr.getValue(j, j + 1);
					}
					// Each farther cell must match the formula applied to the stored, already
					// rounded, adjacent cells from i up to k.
					assertEquals(Math.round(product / (product + complements) * 100) / 100f, value, fpr.toString());
				}
			}
		}
	}

}
