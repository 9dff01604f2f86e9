/*
 * Keeps three stored function-name preferences pointing at functions the IASEService actually has,
 * and tracks which function file backs each key. On creation and on each WORKSPACE/CHANGED event
 * it rebuilds the file-to-key map and checks each key. A name with no matching function is
 * replaced by the bundle default, or removed if the default has no function either, and every
 * write is flushed at once. A change to any key in the node is rechecked through the shared
 * listener. A WORKSPACE/FUNCTION/DELETED event restores the default for the key whose file was
 * deleted.
 */
package brilato.fpr.addon;

import brilato.ase.Function;
import brilato.ase.service.IASEService;
import brilato.fpr.l10n.Messages;
import brilato.fpr.preferences.PreferenceConstants;

import java.text.MessageFormat;
import java.util.HashMap;
import java.util.Map;
import java.util.Optional;
import java.util.function.Consumer;

import javax.annotation.PostConstruct;
import javax.inject.Inject;

import org.eclipse.core.runtime.preferences.BundleDefaultsScope;
import org.eclipse.core.runtime.preferences.IEclipsePreferences;
import org.eclipse.core.runtime.preferences.IEclipsePreferences.IPreferenceChangeListener;
import org.eclipse.e4.core.di.extensions.EventTopic;
import org.eclipse.e4.core.di.extensions.Preference;
import org.eclipse.e4.core.services.log.ILoggerProvider;
import org.eclipse.e4.core.services.log.Logger;
import org.eclipse.e4.core.services.nls.Translation;
import org.osgi.service.prefs.BackingStoreException;

public class PreferencesAddon {

	private IASEService aseService;

	private IEclipsePreferences preferences;

	private Logger logger;

	private Messages messages;

	/**
	 * Maps a function's file to the preference key it currently backs; a file holds one key, so if
	 * two keys resolve to the same file the later check replaces the earlier key.
	 */
	private Map<String, String> functionsFiles;

	// One listener for the addon's life, so rebuilding the functions does not register it again.
	private final IPreferenceChangeListener preferenceChangeListener = event -> setPreferenceValidFunction(event.getKey());

	/**
	 * The fields must be set before setFunctions runs, since each check reads the preferences and
	 * the service and may log a flush failure.
	 */
	@PostConstruct
	private void initialize(@Translation Messages messages, ILoggerProvider loggerProvider, IASEService aseService,
			@Preference(nodePath = PreferenceConstants.NODEPATH) IEclipsePreferences preferences) {
		this.logger = loggerProvider.getClassLogger(this.getClass());
		this.messages = messages;
		this.aseService = aseService;
		this.preferences = preferences;

		setFunctions();
	}

	/**
	 * Starts from an empty map so files of functions that vanished since the last run are dropped,
	 * then checks the three function keys and attaches the listener.
	 */
	private void setFunctions() {
		functionsFiles = new HashMap<>();

		setPreferenceValidFunction(PreferenceConstants.RANDOM_FPR_FUNCTION_KEY);
		setPreferenceValidFunction(PreferenceConstants.COMPLETE_FPR_FUNCTION_KEY);
		setPreferenceValidFunction(PreferenceConstants.AGGREGATE_FPR_FUNCTION_KEY);

		addPreferenceChangeListener();
	}

	/**
	 * A missing key gives a null name, which matches no function and so falls through to the
	 * default. Example: a key naming a deleted function gets the default's name written back and
	 * the default's file mapped to the key.
	 */
	private void setPreferenceValidFunction(String key) {
		String functionName = getPreferencesValue(key);

		Optional<Function> optionalFunction = getFunction(functionName);

		// The key's former function file no longer backs it.
		functionsFiles.values().removeIf(key::equals);

		Consumer<? super Function> saveFunctionFile = function -> functionsFiles.put(function.getFile(), key);

		optionalFunction.ifPresent(saveFunctionFile);

		if (!optionalFunction.isPresent()) {
			restorePreferenceFunction(key).ifPresent(saveFunctionFile);
		}
	}

	private String getPreferencesValue(String key) {
		return preferences.get(key, null);
	}

	/**
	 * Returns the first function whose name equals the argument, in the iteration order of the
	 * service's map; a null name matches none.
	 */
	private Optional<Function> getFunction(String name) {
		return aseService.getFunctions().values().stream().filter(f -> f.getName().equals(name)).findFirst();
	}

	/**
	 * Writes the default name back when a function by that name exists, otherwise removes the key
	 * so it reads as unset; either way the caller gets the lookup result to map the file.
	 */
	private Optional<Function> restorePreferenceFunction(String key) {
		String functionName = getPreferencesDefaultValue(key);

		Optional<Function> function = getFunction(functionName);

		if (!function.isPresent()) {
			removePreference(key);
		} else {
			putPreference(key, functionName);
		}

		return function;
	}

	private String getPreferencesDefaultValue(String key) {
		// Reads the bundle-defaults scope, so a stored instance value never hides the default
		// here.
		return BundleDefaultsScope.INSTANCE.getNode("brilato.fpr").get(key, null);
	}

	private void putPreference(String key, String value) {
		preferences.put(key, value);

		// A failed flush is only logged; the new value is already set in memory but may not be
		// persisted.
		try {
			preferences.flush();
		} catch (BackingStoreException e) {
			logger.error(MessageFormat.format(messages.preferences_x_flush_fail, PreferenceConstants.NODEPATH));
		}
	}

	/**
	 * Same flush handling as putPreference: a failure is logged, not rethrown.
	 */
	private void removePreference(String key) {
		preferences.remove(key);

		try {
			preferences.flush();
		} catch (BackingStoreException e) {
			logger.error(MessageFormat.format(messages.preferences_x_flush_fail, PreferenceConstants.NODEPATH));
		}
	}

	private void addPreferenceChangeListener() {
		// Validates whichever key changed; adding the same listener again has no effect.
		preferences.addPreferenceChangeListener(preferenceChangeListener);
	}

	@Inject
	@org.eclipse.e4.core.di.annotations.Optional
	private void subscribeTopicWorkspaceFunctionDeleted(@EventTopic("WORKSPACE/FUNCTION/DELETED") Map<String, String> event) {
		String file = event.get("file");

		// Finds the key that was backed by the deleted file; a file no key is mapped to is
		// ignored.
		String key = functionsFiles.get(file);

		if (key != null) {
			Consumer<? super Function> saveFunctionFile = function -> functionsFiles.put(function.getFile(), key);

			// Restores the default directly rather than rechecking the stored name, because that
			// name points at the deleted function.
			restorePreferenceFunction(key).ifPresent(saveFunctionFile);
		}
	}

	@Inject
	@org.eclipse.e4.core.di.annotations.Optional
	private void subscribeTopicWorkspaceChanged(@EventTopic("WORKSPACE/CHANGED") Map<String, String> event) {
		// Recomputes the map and rechecks all three keys against the current functions.
		setFunctions();
	}

}
