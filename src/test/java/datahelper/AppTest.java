package datahelper;

import org.junit.Before;
import org.junit.BeforeClass;

/** A test of the running app: the stand-in server is up, and each test starts as a new process. */
public abstract class AppTest {

    @BeforeClass
    public static void startServer() {
        Net.server();
    }

    @Before
    public void newProcess() {
        Net.server();
        Net.freshProcess();
    }
}
