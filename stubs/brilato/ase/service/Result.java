package brilato.ase.service;

/**
 * Stand-in for the host's script result: the value a function or a fragment gave.
 */
public class Result {

	private final Object result;

	public Result(Object result) {
		this.result = result;
	}

	public Object getResult() {
		return result;
	}

}
