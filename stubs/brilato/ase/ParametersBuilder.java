package brilato.ase;

/**
 * Stand-in for the host's parameters builder: each parameter becomes a line "name = value", the
 * value being code that runs before the function.
 */
public class ParametersBuilder {

	private final StringBuilder lines = new StringBuilder();

	public static ParametersBuilder aseDefault() {
		return new ParametersBuilder();
	}

	public ParametersBuilder add(String name, String value) {
		lines.append(name).append(" = ").append(value).append('\n');
		return this;
	}

	public String join() {
		return lines.toString();
	}

}
