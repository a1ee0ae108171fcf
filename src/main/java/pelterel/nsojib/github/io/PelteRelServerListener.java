package pelterel.nsojib.github.io;

/**
 * newSimpleMsg and onSimpleDisconnect run on the server's reader thread. The ip is the remote
 * socket address as a string.
 */
public interface PelteRelServerListener {
	void newSimpleMsg(int id,String line);//get new message from the client
	void onSimpleDisconnect(int server_id);//this fires if client disconnected
	void newSimpleClient(int id,String ip);//this fires when a client connects to server, this gives the client's ip
}
