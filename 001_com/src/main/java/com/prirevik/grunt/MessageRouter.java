/*
 * Offers a message to a handler, returning whether one took it.
 */
package com.prirevik.grunt;

interface MessageRouter {

    public boolean tryRoute(Connection conn, Message message);

}
