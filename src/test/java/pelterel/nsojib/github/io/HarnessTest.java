/*
 * Redirects standard output into a buffer, builds MyNetLib on a side thread so its server rounds
 * run on port 4455, and plays one client by hand during those rounds. It then waits for the rounds
 * to end, runs the test client, and checks every captured line that starts with "msg=", in order.
 * The await helper is how each step waits for the server's printed output.
 */
package pelterel.nsojib.github.io;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.net.Socket;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;

/**
 * The test server's rounds on port 4455, then the test client against it. Takes about
 * 110 seconds, the harness's own timing.
 */
public class HarnessTest {
	ByteArrayOutputStream out = new ByteArrayOutputStream();

	void await(String text) throws Exception {
		// Polls up to 200 times at 50 ms, so it waits about 10 seconds before the assertion fails.
		for (int i = 0; i < 200 && !out.toString("UTF-8").contains(text); i++)
			Thread.sleep(50);
		assertTrue(text, out.toString("UTF-8").contains(text));
	}

	@Test
	public void roundsThenTestClient() throws Exception {
		PrintStream stdout = System.out;
		System.setOut(new PrintStream(out, true, "UTF-8"));
		try {
			MyNetLib[] lib = new MyNetLib[1];
			Thread rounds = new Thread(() -> lib[0] = new MyNetLib());
			rounds.start();
			await("waiting for someone to connect first");
			Socket s = new Socket("localhost", 4455);
			s.setSoTimeout(10000);
			BufferedReader in = new BufferedReader(new InputStreamReader(s.getInputStream(), "UTF-8"));
			String[] got = new String[4];
			for (int r = 0; r < got.length; r++) {
				got[r] = in.readLine();
				assertEquals("", in.readLine());
			}
			// Which round the socket joins varies, so the round number is taken from the first
			// "hello_" line; substring(6) drops that prefix. For example, ribbon then hello_7
			// gives first = 6.
			int first = got[0].equals("ribbon") ? Integer.parseInt(got[1].substring(6)) - 1
					: Integer.parseInt(got[0].substring(6));
			// Even rounds send "ribbon" and odd rounds send "hello_" plus the round number: with
			// first = 6 that is ribbon, hello_7, ribbon, hello_9.
			for (int r = 0; r < got.length; r++)
				assertEquals((first + r) % 2 == 0 ? "ribbon" : "hello_" + (first + r), got[r]);
			s.getOutputStream().write("typed\n".getBytes("UTF-8"));
			await("msg=typed");
			s.close();

			// Waits up to 120 seconds; the server rounds must end before the test client runs.
			rounds.join(120000);
			assertFalse(rounds.isAlive());
			lib[0].run_test_client();
			await("msg=1=50&2=20&3=179");
			// Expected order: the typed line, then "msg=hello", then 170 lines with the third
			// value counting from 10 to 179.
			List<String> want = new ArrayList<>(List.of("msg=typed", "msg=hello"));
			for (int i = 10; i < 180; i++)
				want.add("msg=1=50&2=20&3=" + i);
			List<String> msgs = new ArrayList<>();
			for (String line : out.toString("UTF-8").split("\n"))
				if (line.startsWith("msg="))
					msgs.add(line);
			assertEquals(want, msgs);
		} finally {
			System.setOut(stdout);
		}
	}
}
