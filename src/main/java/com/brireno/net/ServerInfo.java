/*
 * Host, port and user agent used to build request URLs; the constructor replaces host and port
 * defaults.
 */
package com.brireno.net;

public class ServerInfo {

	public static final String SCHEME = "http://";
	
	public String host = "www.server.example";
	public int port = 10010;
	public String userAgent = "android dada";
	
	public ServerInfo(String host, int port) {
		this.host = host;
		this.port = port;
	}
	
}
