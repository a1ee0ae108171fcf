package pelterel.nsojib.github.io;

public class MyNetLib implements PelteRelMsgListener {
	PelteRelClient client;

	/**
	 * Starts the test server on its own thread, then makes 50 rounds two seconds apart, about 100
	 * seconds in all. A round with no client is skipped, not retried.
	 */
	public MyNetLib() {
		ServerTest test_server = new ServerTest();
		if (test_server.server == null)
			return;// the port is taken, so there is no test server to run
		test_server.start();

		for (int i = 0; i < 50; i++) {
			try {
				Thread.sleep(2000);
			} catch (Exception ex) {
			}
			if (!test_server.has_client) {
				System.out.println("waiting for someone to connect first");
				continue;
			}

			String msg = "hello_" + i;
			// Even rounds send "ribbon" and odd rounds send "hello_<i>", so i=3 sends "hello_3".
			if (i % 2 == 0)
				msg = "ribbon";
			System.out.println("sending=" + msg);
			// send already ends the line, so this extra "\n" makes the client read an empty line
			// after each message.
			test_server.server.send(msg + "\n");
		}
	}

	public void run_test_client() {
		try {
			// Connects to localhost port 4455, the port ServerTest listens on.
			client = new PelteRelClient(0, "localhost", 4455, this);// create
																														// client
																														// and
																														// connect
																														// to
																														// server
			client.send("hello");// sending starting text
			for (int i = 0; i < 170; i++) {
				Thread.sleep(50);// a little delay between sends
				// For i=5 the request is "1=50&2=20&3=15", and the last one ends in "3=179".
				String rq = "1=50&2=20&3=" + (10 + i);
				System.out.println("req=" + rq);
				client.send(rq);// this sends a request with args
			}
			client.close();// stop the client's listening loop
		} catch (Exception ex) {
			System.out.println("fatal error=" + ex.getMessage());
		}
	}

	/**
	 * Called for each line of incoming data from the server.
	 */
	@Override
	public void newSimpleMsg(int id, String line) {
		System.out.println("newsimplemsg=" + line);
	}

	/**
	 * Called by the client when its connection to the server is lost.
	 */
	@Override
	public void onSimpleDisconnect(int id) {
		System.out.println("disconnected");
	}

	public static void main(String[] args) {
		GUI g = new GUI();
		g.setVisible(true);
	}
}
