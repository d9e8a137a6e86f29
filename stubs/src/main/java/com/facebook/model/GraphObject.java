// Stand-in for the Facebook Android SDK 3.x interface com.facebook.model.GraphObject, which no public repository serves.
package com.facebook.model;

import org.json.JSONArray;
import org.json.JSONObject;

import java.lang.reflect.Proxy;
import java.util.ArrayList;

public interface GraphObject {
	Object getProperty(String propertyName);

	<T extends GraphObject> T cast(Class<T> graphObjectClass);

	final class Factory {
		private Factory() {
		}

		/**
		 * Wraps a JSON object. The typed views answer getProperty, cast and their getters, each getter reading the
		 * property of its name in lower case with underscores (getFirstName: first_name), as the SDK's views do; an
		 * object or array property is read as a graph object or list of them.
		 */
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
					if (!method.getName().startsWith("get") || args != null && args.length > 0) {
						throw new UnsupportedOperationException(method.getName());
					}
					Object value = json.opt(method.getName().substring(3).replaceAll("([a-z])([A-Z])", "$1_$2").toLowerCase());
					if (value instanceof JSONObject && GraphObject.class.isAssignableFrom(method.getReturnType())) {
						return createAs((JSONObject) value, (Class<? extends GraphObject>) method.getReturnType());
					}
					if (value instanceof JSONArray && method.getReturnType() == GraphObjectList.class) {
						ListOf<GraphObject> list = new ListOf<>();
						for (int i = 0; i < ((JSONArray) value).length(); i++) {
							list.add(create(((JSONArray) value).optJSONObject(i)));
						}
						return list;
					}
					return value == JSONObject.NULL ? null : value;
				}
			}));
		}

		/** A list of graph objects. */
		static final class ListOf<T> extends ArrayList<T> implements GraphObjectList<T> {
			@Override
			public <U extends GraphObject> GraphObjectList<U> castToListOf(Class<U> graphObjectClass) {
				ListOf<U> cast = new ListOf<>();
				for (T item : this) {
					cast.add(((GraphObject) item).cast(graphObjectClass));
				}
				return cast;
			}
		}
	}
}
