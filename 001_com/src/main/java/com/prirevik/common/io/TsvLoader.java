package com.prirevik.common.io;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Loads data from tab-separated-value resources.
 * <p/>
 * The first line of a sheet is the header row; its cells after the first one
 * name the columns. Every following line is a row whose first cell names the
 * row and whose remaining cells hold the values, which are passed through a
 * {@link Converter}. Missing trailing cells are converted from an empty
 * string. If a row name could not be converted to the row enumeration type a
 * TsvException is thrown.
 *
 */
@SuppressWarnings("unchecked")
public class TsvLoader {

	/**
	 * Instance used only to reach a class loader for classpath resources.
	 */
	private static final TsvLoader	helper	= new TsvLoader();

	/**
	 * Reads a TSV resource off the classpath.
	 *
	 * @param resource
	 *            The resource name
	 * @param <S>
	 *            The type of row name
	 * @param columnType
	 *            The type of column name
	 * @param rowType
	 *            The type of row name
	 * @return Map of rows (from the columns)
	 */
	public static <T extends Enum<T>, S extends Enum<S>> Map<S, Map<T, String>> readEnumMap(String resource, Class<T> columnType, Class<S> rowType) {
		return readEnumMapWith(resource, columnType, rowType, new StringTextConverter());
	}

	public static <T extends Enum<T>, S extends Enum<S>> Map<S, Map<T, String>> readEnumMapFromReader(String resource,
		BufferedReader resourceReader, Class<T> columnType, Class<S> rowType) {
		// The casts only change the value type parameter, which is String here.
		return parseEnumMap(resource, resourceReader, columnType, rowType, new StringHeaderConverter());
	}

	public static <T extends Enum<T>, S extends Enum<S>, V> Map<S, Map<T, V>> readEnumMapWith(String resource, Class<T> columnType,
		Class<S> rowType, Converter<V> converter) {
		// Resources are looked up by classpath name, so the name uses slashes, as packagePath
		// produces.
		InputStream is = helper.getClass().getClassLoader().getResourceAsStream(resource);
		if (is == null) {
			throw new RuntimeException("Resource Not Found : " + resource);
		}
		// Decoded with the platform default charset since no charset is passed.
		return parseEnumMap(resource, new BufferedReader(new InputStreamReader(is), 256), columnType, rowType, converter);
	}

	public static <T extends Enum<T>, S extends Enum<S>, V> Map<S, Map<T, V>> parseEnumMap(String resource, BufferedReader reader,
		Class<T> columnType, Class<S> rowType, Converter<V> converter) {
		Map<S, Map<T, V>> result = new HashMap<S, Map<T, V>>();
		try {
			List<T> columns = new ArrayList<T>();
			String line = reader.readLine();
			if (line == null) {
				throw new RuntimeException("No header row in " + resource);
			}
			// split drops trailing empty strings, so empty trailing header cells add no columns.
			String cells[] = line.split("\t");
			for (int i = 1; i < cells.length; ++i) {
				// valueOf throws IllegalArgumentException for an unknown name rather than
				// returning null, so that exception propagates unwrapped.
				T val = Enum.valueOf(columnType, cells[i]);
				if (val == null) {
					throw new TsvException("Type: " + cells[i] + " is not recognized in " + resource);
				}
				columns.add(val);
			}
			while ((line = reader.readLine()) != null) {
				// Trailing empty cells are dropped by split too, which is why missing cells are
				// expected.
				cells = line.split("\t");
				S rowType1;
				try {
					// An empty line gives a single empty cell, which fails here and stops the
					// whole load.
					rowType1 = Enum.valueOf(rowType, cells[0]);
				}
				catch (Exception t) {
					throw new TsvException("Type: " + cells[0] + " is not recognized in " + resource, t);
				}
				Map<T, V> row = new HashMap<T, V>();
				for (int i = 0; i < columns.size(); ++i) {
					try {
						// A missing trailing cell throws from the array access, not from the
						// converter, and the catch supplies an empty string instead.
						row.put(columns.get(i), converter.convert(cells[i + 1]));
					}
					catch (ArrayIndexOutOfBoundsException e) {
						row.put(columns.get(i), converter.convert(""));
					}
				}
				// A duplicate row name replaces the earlier row.
				result.put(rowType1, Collections.unmodifiableMap(row));
			}
		}
		catch (IOException e) {
			throw new TsvException(e);
		}
		finally {
			// The reader is always closed, even when parsing throws.
			try {
				reader.close();
			}
			catch (IOException e) {
				// ignore
			}
		}
		// The returned map and each row map cannot be modified.
		return Collections.unmodifiableMap(result);
	}

	/**
	 * Reads a TSV off the classpath and returns a sequential map of string
	 * rows.
	 *
	 * @param tsvResource
	 *            The tsv resource name
	 * @return Array of rows from the spreadsheet (in same order as the
	 *         spreadsheet
	 */
	public static Map<String, String>[] readStringRows(String tsvResource) {
		// Converters are all identity, so cell text is returned unchanged.
		return readRows(tsvResource, new StringKeyConverter());
	}

	public static Map<String, String>[] parseStringRows(String resource, BufferedReader reader) {
		return parseRows(resource, reader, new StringValueConverter());
	}

	/**
	 * Reads a TSV resource off the classpath.
	 *
	 * @param tsvResource
	 *            The tsv resource name
	 * @param converter
	 *            A converter for the contents of each cell
	 * @return Array of rows from the spreadsheet (in same order as the
	 *         spreadsheet
	 */
	public static <V> Map<String, V>[] readRows(String tsvResource, Converter<V> converter) {
		InputStream is = helper.getClass().getClassLoader().getResourceAsStream(tsvResource);
		if (is == null) {
			throw new RuntimeException("Resource Not Found : " + tsvResource);
		}
		return parseRows(tsvResource, new BufferedReader(new InputStreamReader(is), 256), converter);
	}

	public static <V> Map<String, V>[] parseRows(String resource, BufferedReader reader, Converter<V> converter) {
		List<Map<String, V>> result = new ArrayList<Map<String, V>>();
		try {
			List<String> columns = new ArrayList<String>();
			String line = reader.readLine();
			if (line == null) {
				throw new RuntimeException("No header row in " + resource);
			}
			String cells[] = line.split("\t");
			// Column names are kept as raw strings; a repeated name overwrites the earlier
			// column's value in each row.
			for (int i = 1; i < cells.length; ++i) {
				String val = cells[i];
				columns.add(val);
			}
			while ((line = reader.readLine()) != null) {
				cells = line.split("\t");
				Map<String, V> row = new HashMap<String, V>();
				for (int i = 0; i < columns.size(); ++i) {
					try {
						row.put(columns.get(i), converter.convert(cells[i + 1]));
					}
					catch (ArrayIndexOutOfBoundsException e) {
						row.put(columns.get(i), converter.convert(""));
					}
				}
				// Rows keep the sheet order, unlike the map-based readers.
				result.add(Collections.unmodifiableMap(row));
			}
		}
		catch (IOException e) {
			throw new TsvException(e);
		}
		finally {
			try {
				reader.close();
			}
			catch (IOException e) {
				// ignore
			}
		}
		// Unchecked generic array; each element is a row map.
		return result.toArray(new Map[result.size()]);
	}

	/**
	 * Reads a TSV resource off the classpath.
	 *
	 * @param resource
	 *            The resource name
	 * @param <T>
	 *            The type of column name
	 * @param columnType
	 *            The type of the column class
	 * @return Map of rows (from the columns)
	 */
	public static <T extends Enum<T>> Map<String, Map<T, String>> readRowMap(String resource, Class<T> columnType) {
		return readRowMapWith(resource, columnType, new StringCellConverter());
	}

	public static <T extends Enum<T>> Map<String, Map<T, String>> readRowMapFromReader(String resource, BufferedReader resourceReader, Class<T> columnType) {
		return parseRowMap(resource, resourceReader, columnType, new StringRowConverter());
	}

	/**
	 * Reads a TSV resource off the classpath.
	 *
	 * @param resource
	 *            The resource name
	 * @param <T>
	 *            The type of column name
	 * @param columnType
	 *            The type of column name
	 * @param converter
	 *            A strategy for converting the contents of each cell
	 * @return Map of rows (from the columns)
	 */
	public static <T extends Enum<T>, V> Map<String, Map<T, V>> readRowMapWith(String resource, Class<T> columnType, Converter<V> converter) {
		InputStream is = helper.getClass().getClassLoader().getResourceAsStream(resource);
		if (is == null) {
			throw new RuntimeException("Resource Not Found : " + resource);
		}
		return parseRowMap(resource, new BufferedReader(new InputStreamReader(is), 256), columnType, converter);
	}

	public static <T extends Enum<T>, V> Map<String, Map<T, V>> parseRowMap(String resource, BufferedReader reader, Class<T> columnType, Converter<V> converter) {
		Map<String, Map<T, V>> result = new HashMap<String, Map<T, V>>();
		try {
			List<T> columns = new ArrayList<T>();
			String line = reader.readLine();
			if (line == null) {
				throw new RuntimeException("No header row in " + resource);
			}
			String cells[] = line.split("\t");
			for (int i = 1; i < cells.length; ++i) {
				T val = Enum.valueOf(columnType, cells[i]);
				if (val == null) {
					throw new TsvException("Type: " + cells[i] + " is not recognized in " + resource);
				}
				columns.add(val);
			}
			while ((line = reader.readLine()) != null) {
				cells = line.split("\t");
				// Row names are not checked, so an empty or repeated name is accepted and a later
				// row replaces an earlier one.
				String row = cells[0];
				Map<T, V> attributes = new HashMap<T, V>();
				for (int i = 0; i < columns.size(); ++i) {
					try {
						attributes.put(columns.get(i), converter.convert(cells[i + 1]));
					}
					catch (ArrayIndexOutOfBoundsException e) {
						attributes.put(columns.get(i), converter.convert(""));
					}
				}
				result.put(row, Collections.unmodifiableMap(attributes));
			}
		}
		catch (IOException e) {
			throw new TsvException(e);
		}
		finally {
			try {
				reader.close();
			}
			catch (IOException e) {
				// ignore
			}
		}
		return Collections.unmodifiableMap(result);
	}

	/**
	 * Figures out the package name (with slashes) for the given object.
	 *
	 * @param obj
	 *            The object to find a package path for
	 */
	public static String packagePath (Object obj) {
		if (obj instanceof Class<?>) {
			// Package names use dots; replacing them gives a resource path ending in a slash, for
			// example com/prirevik/common/io/.
			return ((Class<?>)obj).getPackage().getName().replace('.', '/') + '/';
		}
		// Throws NullPointerException for a null object, or when the class has no package.
		return obj.getClass().getPackage().getName().replace('.', '/') + '/';
	}

}
