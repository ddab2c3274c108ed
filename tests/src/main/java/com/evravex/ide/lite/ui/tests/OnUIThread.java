/*
 * Makes JUnit run each test's before-each, test and after-each methods inside UI.sync, so they run
 * on the UI thread, while every other hook keeps its default behaviour. All three overrides send
 * the call through one helper, which turns whatever the method threw into something the UI.sync
 * lambda is allowed to throw.
 */
package com.evravex.ide.lite.ui.tests;

import java.lang.reflect.Method;

import org.junit.jupiter.api.extension.ExtensionContext;
import org.junit.jupiter.api.extension.InvocationInterceptor;
import org.junit.jupiter.api.extension.ReflectiveInvocationContext;

/** Runs a test class's @BeforeEach, @Test and @AfterEach methods on the UI thread. */
public class OnUIThread implements InvocationInterceptor {

	/**
	 * Proceeding returns null for these void methods. Exceptions and Errors, including assertion
	 * failures, are rethrown unchanged so JUnit reports the test's own failure.
	 */
	private static void onUIThread(Invocation<Void> invocation) throws Throwable {
		UI.sync(() -> {
			try {
				return invocation.proceed();
			} catch (Exception | Error e) {
				throw e;
			} catch (Throwable e) {
				// Compiles only because any other Throwable is wrapped: the lambda given to
				// UI.sync may throw Exception but not an arbitrary Throwable.
				throw new Exception(e);
			}
		});
	}

	/**
	 * The three overrides differ only in which hook they claim, so a class using this extension
	 * gets all three lifecycle phases on the UI thread together.
	 */
	@Override
	public void interceptBeforeEachMethod(Invocation<Void> invocation, ReflectiveInvocationContext<Method> context,
			ExtensionContext extension) throws Throwable {
		onUIThread(invocation);
	}

	@Override
	public void interceptTestMethod(Invocation<Void> invocation, ReflectiveInvocationContext<Method> context,
			ExtensionContext extension) throws Throwable {
		onUIThread(invocation);
	}

	@Override
	public void interceptAfterEachMethod(Invocation<Void> invocation, ReflectiveInvocationContext<Method> context,
			ExtensionContext extension) throws Throwable {
		onUIThread(invocation);
	}
}
