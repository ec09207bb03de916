package com.norneto.xiuyixiueng.robo;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;

/**
 * android-all 15 carries Android's own copies of a few org.apache.http classes (conn.ssl.*, params.*),
 * and Robolectric's sandbox prefers them over httpclient 4.5.14's. Loading org.apache.http.* from the
 * normal class path instead makes HttpClients.createDefault() (SSLConnectionSocketFactory) work.
 *
 * Use it for EVERY test class: Robolectric reuses sandboxes across runners and its
 * InstrumentationConfiguration.equals() ignores doNotAcquirePackage, so a plain
 * RobolectricTestRunner class that runs first would hand its sandbox to this runner.
 */
public class AppRunner extends RobolectricTestRunner {
    public AppRunner(Class<?> testClass) throws InitializationError { super(testClass); }

    @Override
    protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method) {
        return new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method))
                .doNotAcquirePackage("org.apache.http.")
                .build();
    }
}
