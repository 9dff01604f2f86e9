/*
 * Lists the workspace's *.groovy files as functions, sorted by name; executeFunction runs the
 * parameter lines placed before the script text, and createFragmentBuilder binds each function's
 * parsed script under its name.
 */
package brilato.ase.service;

import brilato.ase.Function;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Map;
import java.util.TreeMap;

import org.codehaus.groovy.control.CompilerConfiguration;
import org.codehaus.groovy.control.customizers.ImportCustomizer;

import groovy.lang.Binding;
import groovy.lang.GroovyShell;

/**
 * Stand-in for the host's script service: the functions are the *.groovy files of a workspace
 * folder, read at each call, and run with Groovy in scripts that import brilato.fpr.FPR.
 */
public class GroovyASEService implements IASEService {

	private final File workspace;

	private final GroovyShell shell;

	public GroovyASEService(File workspace) {
		this.workspace = workspace;
		CompilerConfiguration configuration = new CompilerConfiguration();
		configuration.addCompilationCustomizers(new ImportCustomizer().addImports("brilato.fpr.FPR"));
		shell = new GroovyShell(GroovyASEService.class.getClassLoader(), configuration);
	}

	@Override
	public Map<String, Function> getFunctions() {
		Map<String, Function> functions = new TreeMap<>();
		for (File file : workspace.listFiles((folder, name) -> name.endsWith(".groovy"))) {
			Function function = new Function(file);
			functions.put(function.getName(), function);
		}
		return functions;
	}

	@Override
	public Result executeFunction(String function, String parameters) {
		Function found = getFunctions().get(function);
		if (found == null) {
			throw new IllegalArgumentException("No function " + function);
		}
		try {
			return new Result(shell.evaluate(parameters + Files.readString(Path.of(found.getFile()))));
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	@Override
	public FragmentBuilder createFragmentBuilder() {
		Binding binding = new Binding();
		try {
			for (Function function : getFunctions().values()) {
				binding.setVariable(function.getName(), shell.parse(new File(function.getFile())));
			}
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
		return new FragmentBuilder(shell, binding);
	}

}
