package pelterel.nsojib.github.io;

/**
 * Runs a PelteRelServer on port 4455 in its own thread and keeps has_client in step with the
 * connect and disconnect callbacks.
 */
class ServerTest extends Thread implements PelteRelServerListener {
	PelteRelServer server;
	boolean has_client = false;

	public ServerTest() {
		try {
			server = new PelteRelServer(0, 4455, this);// this creates server
														// listen at port
														// 4455
			System.out.println("server created");
		} catch (Exception ex) {
			// The exception is only printed, so the constructor always returns.
			ex.printStackTrace();// shows error if port already in use, or
									// something is wrong
		}
	}

	@Override
	public void run() {
		server.runAllDayLong();// thread function, this waits for a client
								// and keeps accepting a new one after each
								// disconnect.
	}

	/**
	 * this function gets called when a line arrives from the client.
	 */
	@Override
	public void newSimpleMsg(int id, String line) {
		System.out.println("msg=" + line);
	}

	/**
	 * this function gets called when the client disconnects.
	 */
	@Override
	public void onSimpleDisconnect(int id) {
		System.out.println("disconnected");
		// Runs on the server's reader thread, while MyNetLib's loop reads the flag.
		has_client = false;
	}

	/**
	 * this function gets called when a new client connects.
	 */
	@Override
	public void newSimpleClient(int id, String ip) {
		System.out.println("newclient=" + ip);
		has_client = true;
	}

}
