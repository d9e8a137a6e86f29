package com.prirevik.grunt;

/**
 * Code is the byte written after the ids; only V2 writes it.
 */
public enum ProtocolVersion {
    /**
     * Version 1 of the protocol; the legacy body is written without a version flag.
     */
    V1(42),
    /**
     * Version 2 of the protocol; a version flag is written before the message body.
     */
    V2(43);

    private final int code;

    private ProtocolVersion(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
