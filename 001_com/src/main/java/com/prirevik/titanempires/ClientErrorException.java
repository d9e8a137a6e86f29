/*
 * Checked exception that carries a ServerError code and an integer sub-code; toString and the
 * getter expose only the error code.
 */
package com.prirevik.titanempires;

import com.prirevik.titanempires.error.ServerError;

public class ClientErrorException extends Exception {
    
    private static final long serialVersionUID = 1L;
    /**
     * Client side error code list
     */
    private final ServerError m_ErrorCode;
    
    private final int subCode;
    
    public ClientErrorException(ServerError errorCode) {
        super();
        m_ErrorCode = errorCode;
        // -1 is the sub-code recorded when the caller supplies none, as with this one-argument
        // constructor.
        subCode = -1;
    }

    public ClientErrorException(ServerError errorCode, int subcode) {
        super();
        m_ErrorCode = errorCode;
        subCode = subcode;
    } 
    
    @Override
    public String toString() {
        return "ClientErrorCodeException : " + m_ErrorCode.toString();
    }
    
    public ServerError getErrorCode() {
        return m_ErrorCode;
    }
}
