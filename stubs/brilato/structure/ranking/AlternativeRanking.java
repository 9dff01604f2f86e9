package brilato.structure.ranking;

/**
 * Stand-in for the host's ranking entry: an alternative's position and the value that gave it.
 */
public class AlternativeRanking {

	private final Integer position;

	private final Float value;

	public AlternativeRanking(Integer position, Float value) {
		this.position = position;
		this.value = value;
	}

	public Integer getPosition() {
		return position;
	}

	@Override
	public String toString() {
		return position + ":" + value;
	}

}
