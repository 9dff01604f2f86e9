package brilato.structure.ranking;

import brilato.cm.CM;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the host's base class of dominance rankings: the matrix and the ranking that
 * subclasses fill.
 */
public abstract class AbstractDominanceRanking {

	protected CM cm;

	protected List<AlternativeRanking> alternativesRanking = new ArrayList<>();

}
