package brilato.cm;

/**
 * Stand-in for the host's CM: an n by n matrix of values.
 */
public class CM {

	private final Float[][] values;

	public CM(int n) {
		values = new Float[n][n];
	}

	public void setValue(int i, int j, Float value) {
		values[i][j] = value;
	}

	public Float getValue(int i, int j) {
		return values[i][j];
	}

}
