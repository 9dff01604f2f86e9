/*
 * Keys of the brilato.fpr preference node; the random and complete keys are read by the commands,
 * and those two plus the aggregate key are kept valid by PreferencesAddon.
 */
package brilato.fpr.preferences;

public interface PreferenceConstants {

	public static final String NODEPATH = "brilato.fpr";

	public static final String RANDOM_FPR_FUNCTION_KEY = "random.fpr.function";

	public static final String COMPLETE_FPR_FUNCTION_KEY = "complete.fpr.function";

	public static final String AGGREGATE_FPR_FUNCTION_KEY = "aggregation.fpr.function";

	public static final String CHART_FUNCTION_KEY = "gdmp.chart.functions.fpr";

	public static final String MODULE_BINDINGS_KEY = "module.bindings.fpr";

}
