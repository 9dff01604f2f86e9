package brilato.ase.service;

import brilato.ase.Function;

import java.util.Map;

/**
 * Stand-in for the host's script service, which runs the functions of the user's workspace.
 */
public interface IASEService {

	Map<String, Function> getFunctions();

	Result executeFunction(String function, String parameters);

	FragmentBuilder createFragmentBuilder();

}
