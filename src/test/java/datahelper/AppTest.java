/*
 * Before every test, makes sure the content server runs and clears static app state that earlier
 * tests left behind.
 */
package datahelper;

import org.junit.Before;

/** A test of the running app: the stand-in server is up, and each test starts as a new process. */
public abstract class AppTest {

    @Before
    public void newProcess() {
        Net.server();
        Net.freshProcess();
    }
}
