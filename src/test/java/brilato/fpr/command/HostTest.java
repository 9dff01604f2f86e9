/*
 * Integration tests that start the example host on a workspace copy and drive its two commands
 * through the handler service. Commands are built both from text, which the parameter converters
 * read, and from typed objects. canExecute is checked for what it admits. The preference tests
 * require that the keys of the aggregate, random and complete functions name only *.groovy files
 * present in the workspace. They also follow how those keys change when a wrong name is put or
 * when deletion and change events are sent.
 */
package brilato.fpr.command;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import brilato.ase.service.IASEService;
import brilato.example.ExampleHost;
import brilato.fpr.FPR;
import brilato.fpr.addon.E4DIAddon;
import brilato.fpr.preferences.PreferenceConstants;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.Map;

import org.eclipse.core.commands.ParameterizedCommand;
import org.eclipse.core.runtime.preferences.IEclipsePreferences;
import org.eclipse.core.runtime.preferences.InstanceScope;
import org.eclipse.e4.core.commands.ECommandService;
import org.eclipse.e4.core.commands.EHandlerService;
import org.eclipse.e4.core.contexts.IEclipseContext;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.osgi.service.event.Event;
import org.osgi.service.event.EventAdmin;

/**
 * Runs the commands and addons as the host does. Every context of this JVM works on one copy of the
 * example workspace, laid anew before each test, so the addons of earlier tests agree with the
 * current one.
 */
class HostTest {

	/**
	 * Lies under target, so the example files in stubs/workspace are never altered by the tests
	 * that delete files.
	 */
	private static final File WORKSPACE = new File("target/test-workspace");

	private IEclipseContext context;

	private IEclipsePreferences preferences;

	private EHandlerService handlers;

	@BeforeEach
	void start() throws Exception {
		// Copying with REPLACE_EXISTING restores files that an earlier test deleted, but a file
		// added by a test would stay.
		WORKSPACE.mkdirs();
		for (File file : new File("stubs/workspace").listFiles()) {
			Files.copy(file.toPath(), new File(WORKSPACE, file.getName()).toPath(), StandardCopyOption.REPLACE_EXISTING);
		}
		// Each test gets its own child context on the workspace copy just laid.
		context = ExampleHost.start(WORKSPACE);
		// The instance-scope node whose keys the preference test puts and reads.
		preferences = InstanceScope.INSTANCE.getNode(PreferenceConstants.NODEPATH);
		handlers = context.get(EHandlerService.class);
	}

	@Test
	void generatesARandomFPROfAtLeastTwoAlternatives() throws Exception {
		// The size goes in as the text "4", turned into a number by the command's parameter
		// converter.
		ParameterizedCommand command = ExampleHost.command(context, "generate", "4");
		assertTrue(handlers.canExecute(command));
		assertEquals(4, ((FPR) handlers.executeHandler(command)).getNumberOfAlternatives());

		// A single alternative is refused before any handler runs.
		assertFalse(handlers.canExecute(ExampleHost.command(context, "generate", "1")));
	}

	@Test
	void completesAnFPRWhoseKnownPairsConnectEveryAlternative() throws Exception {
		// Only the pairs 0-1 and 1-2 are known; completion fills (0,2) with 0.6 and its mirror
		// with 0.4.
		ParameterizedCommand command = ExampleHost.command(context, "complete", "0.5,0.7,null:0.3,0.5,0.4:null,0.6,0.5");
		assertTrue(handlers.canExecute(command));
		assertEquals("0.5,0.7,0.6:0.3,0.5,0.4:0.4,0.6,0.5", handlers.executeHandler(command).toString());

		// A matrix with no unknown cell is refused, and so is one whose alternative 0 has no known
		// pair with another.
		assertFalse(handlers.canExecute(ExampleHost.command(context, "complete", "0.5,0.7:0.3,0.5")));
		assertFalse(handlers.canExecute(ExampleHost.command(context, "complete", "0.5,null,null:null,0.5,0.4:null,0.6,0.5")));
	}

	@Test
	void typedParametersReachTheHandlersAsObjects() throws Exception {
		ECommandService commands = context.get(ECommandService.class);
		FPR fpr = FPR.parseFPR("0.5,0.8,null:0.2,0.5,0.3:null,0.7,0.5");

		// Passing the FPR and the Integer 3 as objects skips the text conversion of the
		// parameters.
		Object completed = handlers.executeHandler(commands.createCommand(CompleteFPR.ID, Map.of(CompleteFPR.FIELD_FPR, fpr)));
		assertEquals("0.5,0.8,0.6:0.2,0.5,0.3:0.4,0.7,0.5", completed.toString());
		Object generated = handlers.executeHandler(commands.createCommand(GenerateRandomFPR.ID,
				Map.of(GenerateRandomFPR.NUMBER_OF_ALTERNATIVES, 3)));
		assertEquals(3, ((FPR) generated).getNumberOfAlternatives());
	}

	@Test
	void preferencesNameExistingFunctionsOrTheirDefaults() throws Exception {
		// A name that matches no function is not kept: the aggregate key falls to null, while the
		// random key falls back to "random_fpr".
		preferences.put(PreferenceConstants.AGGREGATE_FPR_FUNCTION_KEY, "missing");
		assertNull(preferences.get(PreferenceConstants.AGGREGATE_FPR_FUNCTION_KEY, null));
		preferences.put(PreferenceConstants.RANDOM_FPR_FUNCTION_KEY, "missing");
		assertEquals("random_fpr", preferences.get(PreferenceConstants.RANDOM_FPR_FUNCTION_KEY, null));

		// "consistency" names an existing file, so it is kept; deleting random_fpr.groovy does not
		// change a key that names another function.
		preferences.put(PreferenceConstants.RANDOM_FPR_FUNCTION_KEY, "consistency");
		File random = new File(WORKSPACE, "random_fpr.groovy");
		Files.delete(random.toPath());
		send("WORKSPACE/FUNCTION/DELETED", Map.of("file", random.getPath()));
		assertEquals("consistency", preferences.get(PreferenceConstants.RANDOM_FPR_FUNCTION_KEY, null));

		File complete = new File(WORKSPACE, "complete_fpr.groovy");
		Files.delete(complete.toPath());
		send("WORKSPACE/FUNCTION/DELETED", Map.of("file", complete.getPath()));
		// Once complete_fpr.groovy is deleted and its deletion is sent, the complete key reads
		// null.
		assertNull(preferences.get(PreferenceConstants.COMPLETE_FPR_FUNCTION_KEY, null));

		// Deleting without an event changes nothing until the WORKSPACE/CHANGED event comes; by
		// then random_fpr.groovy is gone too, so the random key has no default left and reads
		// null.
		Files.delete(new File(WORKSPACE, "consistency.groovy").toPath());
		assertEquals("consistency", preferences.get(PreferenceConstants.RANDOM_FPR_FUNCTION_KEY, null));
		send("WORKSPACE/CHANGED", Map.of());
		assertNull(preferences.get(PreferenceConstants.RANDOM_FPR_FUNCTION_KEY, null));
	}

	@Test
	void theScriptServiceIsPublished() {
		// The addon must hold in its static field the very service instance of the context.
		assertSame(context.get(IASEService.class), E4DIAddon.aseService);
	}

	/**
	 * The data map goes under "org.eclipse.e4.data", the key E4 handlers read event data from.
	 * sendEvent delivers synchronously, so the next assertion already sees the result.
	 */
	private void send(String topic, Map<String, String> data) {
		context.get(EventAdmin.class).sendEvent(new Event(topic, Map.of("org.eclipse.e4.data", data)));
	}

}
