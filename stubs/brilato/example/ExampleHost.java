/*
 * Starts an Atomos OSGi framework on the first call to start, then on each call builds a child of
 * the service context holding a printing logger provider, a command manager and a Groovy script
 * service, creates both addons, defines the two commands with typed parameters and activates their
 * handlers; main builds the command from its two arguments and prints the resulting FPR if the
 * handler can execute.
 */
package brilato.example;

import brilato.ase.service.GroovyASEService;
import brilato.ase.service.IASEService;
import brilato.fpr.FPR;
import brilato.fpr.addon.E4DIAddon;
import brilato.fpr.addon.PreferencesAddon;
import brilato.fpr.command.CompleteFPR;
import brilato.fpr.command.GenerateRandomFPR;
import brilato.fpr.command.parameter.FPRParameterConverter;
import brilato.fpr.command.parameter.IntegerParameterConverter;

import java.io.File;
import java.util.Map;

import org.apache.felix.atomos.Atomos;
import org.eclipse.core.commands.AbstractParameterValueConverter;
import org.eclipse.core.commands.Category;
import org.eclipse.core.commands.Command;
import org.eclipse.core.commands.CommandManager;
import org.eclipse.core.commands.IParameter;
import org.eclipse.core.commands.IParameterValues;
import org.eclipse.core.commands.ITypedParameter;
import org.eclipse.core.commands.ParameterType;
import org.eclipse.core.commands.Parameterization;
import org.eclipse.core.commands.ParameterizedCommand;
import org.eclipse.e4.core.commands.ECommandService;
import org.eclipse.e4.core.commands.EHandlerService;
import org.eclipse.e4.core.contexts.ContextInjectionFactory;
import org.eclipse.e4.core.contexts.EclipseContextFactory;
import org.eclipse.e4.core.contexts.IEclipseContext;
import org.eclipse.e4.core.di.suppliers.ExtendedObjectSupplier;
import org.eclipse.e4.core.services.log.ILoggerProvider;
import org.eclipse.e4.core.services.log.Logger;
import org.osgi.framework.BundleContext;
import org.osgi.framework.launch.Framework;
import org.osgi.util.tracker.ServiceTracker;

/**
 * Example host: plays the host program that loads brilato.fpr. It starts OSGi once, builds the
 * application context, creates the addons, defines the commands with their typed parameters,
 * activates the handlers and runs the command of its command line: "generate N" or
 * "complete FPR_TEXT".
 */
public class ExampleHost {

	private static BundleContext bundleContext;

	public static void main(String[] args) throws Exception {
		try {
			IEclipseContext context = start(new File("stubs/workspace"));
			ParameterizedCommand command = command(context, args[0], args[1]);
			EHandlerService handlerService = context.get(EHandlerService.class);
			boolean can = handlerService.canExecute(command);
			System.out.println("can execute: " + can);
			if (can) {
				System.out.println(((FPR) handlerService.executeHandler(command)).prettyFormat());
			}
		} catch (Throwable t) {
			t.printStackTrace();
			System.exit(1);
		}
		System.exit(0);
	}

	/**
	 * Gives the command of a command line: "generate N" or "complete FPR_TEXT".
	 */
	public static ParameterizedCommand command(IEclipseContext context, String name, String parameter) throws Exception {
		// Any first argument other than "generate" selects the complete command.
		boolean generate = name.equals("generate");
		Command command = context.get(ECommandService.class).getCommand(generate ? GenerateRandomFPR.ID : CompleteFPR.ID);
		return new ParameterizedCommand(command, new Parameterization[] { new Parameterization(
				command.getParameter(generate ? GenerateRandomFPR.NUMBER_OF_ALTERNATIVES : CompleteFPR.FIELD_FPR), parameter) });
	}

	/**
	 * Gives a fresh application context running the plug-in on the functions of the workspace.
	 */
	public static synchronized IEclipseContext start(File workspace) throws Exception {
		// Later calls reuse the running framework and only build a new child context.
		if (bundleContext == null) {
			Map<String, String> configuration = Map.of(
					"org.osgi.framework.storage", new File("target/osgi").getAbsolutePath(), "org.osgi.framework.storage.clean", "onFirstInit",
					"osgi.instance.area", new File("target/instance").toURI().toString());
			Framework framework = Atomos.newAtomos(configuration).newFramework(configuration);
			framework.start();
			bundleContext = framework.getBundleContext();
			ServiceTracker<ExtendedObjectSupplier, ExtendedObjectSupplier> suppliers = new ServiceTracker<>(bundleContext,
					ExtendedObjectSupplier.class, null);
			suppliers.open();
			while (suppliers.size() < 3) {
				suppliers.waitForService(1000);
			}
		}
		IEclipseContext context = EclipseContextFactory.getServiceContext(bundleContext).createChild("example host");
		context.set(ILoggerProvider.class, type -> new PrintingLogger(type.getSimpleName()));
		context.set(CommandManager.class, new CommandManager());
		context.set(IASEService.class, new GroovyASEService(workspace));
		ContextInjectionFactory.setDefault(context);

		ContextInjectionFactory.make(E4DIAddon.class, context);
		ContextInjectionFactory.make(PreferencesAddon.class, context);

		ECommandService commandService = context.get(ECommandService.class);
		Category category = commandService.defineCategory("brilato.fpr", "FPR", null);
		commandService.defineCommand(GenerateRandomFPR.ID, "Generate random FPR", null, category, new IParameter[] {
				new TypedParameter(GenerateRandomFPR.NUMBER_OF_ALTERNATIVES, context, new IntegerParameterConverter()) });
		commandService.defineCommand(CompleteFPR.ID, "Complete FPR", null, category, new IParameter[] {
				new TypedParameter(CompleteFPR.FIELD_FPR, context, new FPRParameterConverter()) });

		EHandlerService handlerService = context.get(EHandlerService.class);
		handlerService.activateHandler(GenerateRandomFPR.ID, ContextInjectionFactory.make(GenerateRandomFPR.class, context));
		handlerService.activateHandler(CompleteFPR.ID, ContextInjectionFactory.make(CompleteFPR.class, context));
		return context;
	}

	private static class TypedParameter implements IParameter, ITypedParameter {

		private final String id;

		private final ParameterType type;

		TypedParameter(String id, IEclipseContext context, AbstractParameterValueConverter converter) {
			this.id = id;
			type = context.get(CommandManager.class).getParameterType(id);
			type.define(null, converter);
		}

		@Override
		public ParameterType getParameterType() {
			return type;
		}

		@Override
		public String getId() {
			return id;
		}

		@Override
		public String getName() {
			return id;
		}

		@Override
		public IParameterValues getValues() {
			// Offers no parameter values: the empty map is returned on every call.
			return Map::of;
		}

		@Override
		public boolean isOptional() {
			return false;
		}

	}

	private static class PrintingLogger extends Logger {

		private final String name;

		PrintingLogger(String name) {
			this.name = name;
		}

		private void print(String level, Throwable t, String message) {
			System.out.println(level + " " + name + ": " + (message != null ? message : "") + (t != null ? " " + t : ""));
		}

		@Override
		public boolean isErrorEnabled() {
			return true;
		}

		@Override
		public void error(Throwable t, String message) {
			print("ERROR", t, message);
		}

		@Override
		public boolean isWarnEnabled() {
			return true;
		}

		@Override
		public void warn(Throwable t, String message) {
			print("WARN", t, message);
		}

		@Override
		public boolean isInfoEnabled() {
			return true;
		}

		@Override
		public void info(Throwable t, String message) {
			print("INFO", t, message);
		}

		@Override
		public boolean isTraceEnabled() {
			return false;
		}

		@Override
		public void trace(Throwable t, String message) {
		}

		@Override
		public boolean isDebugEnabled() {
			return false;
		}

		@Override
		public void debug(Throwable t) {
		}

		@Override
		public void debug(Throwable t, String message) {
		}

	}

}
