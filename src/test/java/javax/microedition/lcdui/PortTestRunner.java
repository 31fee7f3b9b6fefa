package javax.microedition.lcdui;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;

/**
 * The Robolectric runner for tests that reach this port layer. Robolectric never loads javax.*
 * classes in its sandbox, so Image and Graphics would be loaded outside it and extend the
 * host's plain android classes instead of the sandbox's; this runner has the sandbox load
 * javax.microedition.* too (except the runner itself).
 */
public class PortTestRunner extends RobolectricTestRunner {

	public PortTestRunner(Class<?> testClass) throws InitializationError {
		super(testClass);
	}

	@Override
	protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method) {
		// The extra entry also keeps this configuration unequal to the plain one, so the two
		// never share a cached sandbox.
		InstrumentationConfiguration.Builder b = new InstrumentationConfiguration.Builder(
				super.createClassLoaderConfig(method)).doNotAcquireClass(PortTestRunner.class.getName());
		return new InstrumentationConfiguration(b.classNameTranslations, b.interceptedMethods,
				b.instrumentedPackages, b.instrumentedClasses, b.classesToNotAcquire, b.packagesToNotAcquire,
				b.classesToNotInstrument, b.packagesToNotInstrument, b.classesToNotInstrumentRegex) {
			@Override
			public boolean shouldAcquire(String name) {
				if (name.startsWith("javax.microedition.") && !name.startsWith(PortTestRunner.class.getName()))
					return true;
				return super.shouldAcquire(name);
			}
		};
	}
}
