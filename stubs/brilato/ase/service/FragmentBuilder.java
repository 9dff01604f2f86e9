package brilato.ase.service;

import groovy.lang.Binding;
import groovy.lang.GroovyShell;

/**
 * Stand-in for the host's fragment builder: runs a piece of code with its variables bound and casts
 * its value to the output type.
 */
public class FragmentBuilder {

	private final GroovyShell shell;

	private final Binding binding;

	private String code;

	private String outputType;

	public FragmentBuilder(GroovyShell shell, Binding binding) {
		this.shell = shell;
		this.binding = binding;
	}

	public FragmentBuilder putVariable(String name, Object value) {
		binding.setVariable(name, value);
		return this;
	}

	public FragmentBuilder setCode(String code) {
		this.code = code;
		return this;
	}

	public FragmentBuilder setOutputType(String outputType) {
		this.outputType = outputType;
		return this;
	}

	public Result eval() {
		try {
			return new Result(Class.forName(outputType).cast(shell.parse(code, binding).run()));
		} catch (ClassNotFoundException e) {
			throw new IllegalArgumentException(e);
		}
	}

}
