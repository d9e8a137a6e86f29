package com.prirevik.titanempires;

/**
 * ServerEndpoint, contains information about the server endpoints for the game,
 * including all the server locations we can connect to.
 */
public enum ServerEndpoint {

	LOCAL("10.1.1.18", 10100, null),
	INTERNAL("dev.game.example", 10100, null),
	BETA("beta.game.example", 10100, null),
	AUS("aus.game.example", 10100, "http://content.game.example/live/index.txt"),
	LIVE("prod.game.example", 10100, "http://content.game.example/live/index.txt");

	private String host;
	private int port;
	private String contentUrl;

	private ServerEndpoint(String host, int port, String staticContentOverride) {
		this.host = host;
		this.port = port;
		if (staticContentOverride == null) {
			this.contentUrl = "http://" + host + ":10070/contenthandler/index.txt";
		} else {
			this.contentUrl = staticContentOverride;
		}
	}

	public String getHost() {
		return this.host;
	}
	
	public int getPort() {
		return this.port;
	}
	
	public String getContentUrl() {
		return this.contentUrl;
	}
}
