/*
 * At post-construction, stores the injected IASEService in a public static field, which stays null
 * until that method runs.
 */
package brilato.fpr.addon;

import brilato.ase.service.IASEService;

import javax.annotation.PostConstruct;

public class E4DIAddon {

	public static IASEService aseService;

	@PostConstruct
	private void initialize(IASEService aseService) {
		E4DIAddon.aseService = aseService;
	}

}
