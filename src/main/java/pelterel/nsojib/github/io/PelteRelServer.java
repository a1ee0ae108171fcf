package pelterel.nsojib.github.io;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.ServerSocket;
import java.net.Socket;

/**
 * Serves one client at a time. The client, reader and writer fields are replaced on each new
 * connection.
 */
public class PelteRelServer {
	ServerSocket server;
	Socket client;
	PrintWriter writer;
	BufferedReader reader;
	boolean hasClient = false;//indicates the connection between server <-> client
	PelteRelServerListener listener;
	boolean isClosed = false;//this is for closing the server alltogether
	String tag = "PelteRelServer: ";
	boolean runAllDay = false;// if true, waits for a new client after each
								// disconnect; otherwise only one client is served
	int id;

	public PelteRelServer(int id, int port, PelteRelServerListener listener) throws Exception {
		this.id = id;
		this.listener = listener;
		server = new ServerSocket(port);// creating server
		System.out.println(tag + "Created");
	}

	/**
	 * This is main function that runs once and fires an observer function called newSimpleClient,
	 * if any client tries to connect to the server.
	 * you can get client's ip inside the observer function
	 * @return here if there is any error, this will return false, otherwise true
	 */
	public boolean runOnce() {
		// Returns once a client is accepted and its reader thread is started. Further serving
		// happens on that thread.
		try {
			waitForClient();
			return true;
		} catch (Exception ex) {
			return false;
		}
	}
	
	/**
	 * Same as the runOnce() but switch to on, listen all day long..
	 */
	public void runAllDayLong(){
		// Must be set before the first disconnect, so that foundDisconnect goes on to accept the
		// next client.
		this.runAllDay = true;
		runOnce();
	}

	/**
	 * this function basically listens for any client
	 * and once connection is found it calls the newSimpleClient to notify you.
	 * 
	 * @throws Exception
	 */
	public void waitForClient() throws Exception {
		System.out.println(tag + "waiting for client");
		// Blocks until a client connects.
		client = server.accept();
		reader = new BufferedReader(new InputStreamReader(client.getInputStream(), "UTF-8"));
		writer = new PrintWriter(client.getOutputStream());
		System.out.println(tag + "client connected");
		// Set before the reader starts, because its loop checks hasClient at once.
		hasClient = true;
		NetReader nr = new NetReader();
		nr.start();
		// The reader is already running, so newSimpleMsg can arrive before newSimpleClient.
		listener.newSimpleClient(id, client.getRemoteSocketAddress().toString());// notify user about
																									// new client and give
																									// ip of that client..
	}

	/**
	 * send a line to the client, only while hasClient is true
	 * @param msg
	 * @return false if there is no connected client, otherwise true
	 */
	public boolean send(String msg) {
		// Returns false when no client is connected, including between clients.
		if (!hasClient)
			return false;
		writer.println(msg);
		writer.flush();// writted rightaway in network
		return true;
	}



	/**
	 * this class also client listening thread, listens for client data
	 * and receives the message, once message is received, we send it to the 
	 * listener via fireing the newSimpleMsg() function..
	 */
	class NetReader extends Thread {
		@Override
		public void run() {
			System.out.println(tag + "listening started");
			try {
				while (hasClient) {
					System.out.println("waiting for line...");
					String line = reader.readLine();// reading at this end
					System.out.println("internal: line="+line);
					if (line == null)
						break;//null means the client closed the connection
					listener.newSimpleMsg(id, line);

				}
				// End of stream and read errors both pass through foundDisconnect, so
				// onSimpleDisconnect fires once per connection.
				foundDisconnect();
			} catch (Exception ex) {
				System.out.println(tag + "Client Lost");
				foundDisconnect();
			}
		}
		/**
		 * handles found disconnect function
		 */
		private void foundDisconnect(){
			hasClient = false;
			try {
				client.close();// frees the lost client's socket and streams
			} catch (Exception ex) {
			}
			listener.onSimpleDisconnect(id);
			if(runAllDay && !isClosed){//if the server has been set to run forever or listen for client all day long
				try {
					// The next client is accepted on this ending reader thread, which starts a new
					// NetReader. An accept error is dropped and serving stops.
					waitForClient();
				} catch (Exception e) {
				}
			}
		}
	}
	
	public void close(){
		// Makes send return false. Closing the sockets frees the port and ends the reader, which
		// then accepts no new client.
		hasClient = false;
		isClosed = true;
		try {
			server.close();
			if (client != null)
				client.close();
		} catch (Exception ex) {
		}
	}

}
