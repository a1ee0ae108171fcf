package pelterel.nsojib.github.io;

/**
 * Called on PelteRelClient's reader thread. The id is the one passed to the client constructor.
 */
public interface PelteRelMsgListener {
	void newSimpleMsg(int id, String line);// new line received from
											// server

	void onSimpleDisconnect(int serverid);// fires if this client lost
											// channel with the
											// server.
}
