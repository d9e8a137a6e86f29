/*
 * Read-only contract for a version code, retry limit, device id, device key and timestamp.
 */
package com.ixredor.session;

 interface DeviceInfoSource
{

	public abstract int getVersionCode();

	public abstract int getMaxRetries();

	public abstract String getDeviceId();

	public abstract String getDeviceKey();

	public abstract long getTimestamp();
}
