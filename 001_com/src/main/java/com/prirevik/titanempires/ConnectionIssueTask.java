/*
 * Runs when the server connection has trouble: it logs the issue and asks the application to fetch
 * the server status.
 */
package com.prirevik.titanempires;

class ConnectionIssueTask implements Runnable {
	final GameApplication outer;
	ConnectionIssueTask(GameApplication g) {
		outer = g;
	}
    @Override
    public void run() {
    	GameApplication.LOG.info("server connection issue");
        outer.fetchServerStatus();
    }
}
