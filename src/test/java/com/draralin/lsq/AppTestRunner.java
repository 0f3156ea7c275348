/*
 * A JUnit runner that extends RobolectricTestRunner and changes only its class-loader
 * configuration: Robolectric's instrumenting loader does not acquire org.apache.http, so those
 * classes load from the test classpath instead.
 */
package com.draralin.lsq;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;

/**
 * The project's Robolectric runner: org.apache.http comes from httpclient, not from android-all's old copy.
 */
public class AppTestRunner extends RobolectricTestRunner {

	public AppTestRunner(Class<?> testClass) throws InitializationError {
		super(testClass);
	}

	@Override
	protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method) {
		return new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method))
				.doNotAcquirePackage("org.apache.http").build();
	}
}
