// Stand-in for the Facebook Android SDK 3.x interface com.facebook.model.GraphObject, which no public repository serves.
package com.facebook.model;

import org.json.JSONObject;

import java.lang.reflect.Proxy;

public interface GraphObject {
	Object getProperty(String propertyName);

	<T extends GraphObject> T cast(Class<T> graphObjectClass);

	final class Factory {
		private Factory() {
		}

		/** Wraps a JSON object; the typed views answer getProperty and cast only. */
		public static GraphObject create(JSONObject json) {
			return createAs(json, GraphObject.class);
		}

		static <T extends GraphObject> T createAs(final JSONObject json, Class<T> type) {
			return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] { type }, (proxy, method, args) -> {
				switch (method.getName()) {
				case "getProperty":
					return json.opt((String) args[0]);
				case "cast":
					return createAs(json, (Class<? extends GraphObject>) args[0]);
				case "toString":
					return json.toString();
				default:
					throw new UnsupportedOperationException(method.getName());
				}
			}));
		}
	}
}
