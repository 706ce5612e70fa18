package com.example.yunyingzhishi;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;

import stubserver.ReplacementServer;

/**
 * Robolectric with the replacement server (stubs/server) running: the server's classes stay
 * outside the sandbox, so every test class talks to one server.
 */
public class AppTestRunner extends RobolectricTestRunner {
    /**
     * Starts the shared server while the runner for each test class is built, before any sandbox
     * for that class exists.
     */
    public AppTestRunner(Class<?> testClass) throws InitializationError {
        super(testClass);
        ReplacementServer.start();
    }

    /**
     * Leaves stubserver classes to the ordinary loader, so tests and app code see one copy of the
     * server's static state.
     */
    @Override
    protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method) {
        return new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method))
                .doNotAcquirePackage("stubserver.")
                .build();
    }
}
