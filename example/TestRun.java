import pelterel.nsojib.github.io.MyNetLib;

/**
 * Example: runs the test server on port 4455 for its 50 rounds (about 100 seconds), then the
 * test client against it, then ends the process, since the server's threads are still running.
 */
public class TestRun {
	public static void main(String[] args) {
		new MyNetLib().run_test_client();
		System.exit(0);
	}
}
