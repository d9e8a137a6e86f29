/*
 * Default codec that returns each buffer as the same array, unchanged, and has no state to reset
 * or close.
 */
package com.prirevik.grunt;

class PassThroughCodec implements MessageCodec {

	@Override
	public byte[] decode(byte[] buffer) {
		return buffer;
	}

	@Override
	public byte[] encode(byte[] buffer) {
		return buffer;
	}

	@Override
	public void reset() {
	    // Nothing to do
	}

    @Override
    public void close() {
        // Nothing to do
    }
}
