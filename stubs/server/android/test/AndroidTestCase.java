/*
 * Stand-in for the Android test library's android.test.AndroidTestCase (not in android-all), so
 * com.wp.common.UnitTest runs with the other tests: a JUnit 3 TestCase, nothing more is used.
 */
package android.test;

import junit.framework.TestCase;

public abstract class AndroidTestCase extends TestCase {
}
