/*
 * Process-wide singleton holding the tracker's settings, state flags, device identifiers, SQL text
 * for its local tables and a shared HTTP client. getInstance creates it on first use, fills every
 * field with a default and, when given a context, sends an initialize broadcast. The task classes
 * reach it through getAppContext and getInstance, so code that needs a context must run after some
 * getInstance call received a non-null one. Fields are public and plain, so callers read and write
 * them directly.
 */
package com.ixredor.session;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.concurrent.ArrayBlockingQueue;

import org.apache.http.HttpVersion;
import org.apache.http.client.HttpClient;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.json.JSONArray;

public class SdkState {
	// Singleton
	private static SdkState instance = null;

	/**
	 * Both flags are final and set to false in the constructor, so they stay false for the
	 * object's lifetime.
	 */
	public final boolean senderHasStopped;
	public final boolean hasExceededRetryCount;

	public boolean useGzip;
	public boolean useHttps;
	public int maxEventsPerBatch;
	public int batchWindowMs;
	public int retryDelayMs;
	public int maxRetries;
	public int sessionTimeoutMs;
	public int backlogFlushIntervalMs;
	public int maxConcurrentSends;
	public int heartbeatIntervalMs;
	public int requestTimeoutMs;
	public int retryBackoffMs;
	public int initialDelayMs;
	public int maxBacklogRows;
	public int pollIntervalMs;
	public int socketTimeoutMs;
	public int idleTimeoutMs;
	public int longSessionIntervalMs;

	public Context appContext;
	public DeviceInfoSource deviceInfo;
	public BroadcastReceiver installReceiver;
	public EventSender sender;
	public UploadTask uploadTask;
	public Thread workerThread;
	/**
	 * Fresh monitor created with each new instance for callers to synchronize on.
	 */
	public Object lock;

	public boolean hasRegisteredReceiver;
	public boolean sessionActive;
	public boolean isOptedOut;
	public boolean isPaused;
	public boolean heartbeatEnabled;
	public boolean timestampSetting;
	public boolean isInBackground;
	public boolean isQueueFull;
	public boolean isTrackingActive;
	public boolean isLastSessionOpen;
	public boolean isUploading;
	public boolean isFirstLaunch;
	public boolean isAppForeground;
	public boolean isPlayStoreAvailable;
	public boolean isAutoFlushEnabled;
	public boolean isInstallReferrerSet;
	public boolean isInstallReferrerBroadcastRegistered;
	public boolean isInitComplete;
	public boolean isDebugLogging;
	public boolean isLatEnabled;
	public boolean isAndroidIdUsed;
	public boolean isImeiUsed;
	public boolean isMacUsed;
	public boolean isNetworkAvailable;
	public boolean isHeartbeatRunning;
	public boolean isBacklogLoaded;
	public boolean isAifaLoaded;
	public boolean isAdvertisingIdLoaded;
	public boolean isOnline;
	public boolean isBootstrapped;
	public boolean isReady;
	public boolean isDeviceKeysLoaded;

	public String apiKey;
	public String apiSecret;
	/** Server the events are uploaded to (scheme, host and port); nothing is uploaded while it is null. */
	public String serverUrl;
	public String unhashedAdId;
	public String androidId;
	public String hashedAdId;
	public String imei;
	public String hashedMac;
	public String bluetoothMac;
	public String privateAndroidId;
	public String canonicalKeyspace;
	public String postData;
	public JSONArray referrerObject;
	public String canonicalIdRequested;
	public SessionStats sessionStats;
	public long lastSessionStartMs;
	public boolean isFirstSession;
	public int sessionCount;
	public int apsalarVersionCode;
	public int retryCount;
	public boolean isWaitingForResponse;
	public boolean isLatBlocked;
	public int dbVersion;
	public String keyspaceAuthority;
	public String keyspaceList;

	public HttpClient httpClient;
	public SQLiteDatabase database;
	public SQLiteOpenHelper databaseHelper;
	public String databaseInsertSQL;
	public boolean isBacklogEnabled;

	public int eventsSentCount;
	public int eventsFailedCount;
	public int currentBackoffState;
	public int currentTimeoutIntervalMs;
	public int currentWindowIntervalMs;
	public int currentRetryBackoffMs;
	public long lastBatchTimeMs;
	public long lastHeartbeatMs;

	public String createDatabaseSql;
	public String databaseQuerySql;
	public String rowsInDbSql;
	public String keyspaceTableSql;
	public String configTableSql;
	public EventStore eventStore;
	public ArrayBlockingQueue<QueueItem> eventQueue;

	/**
	 * Only fixes the two final flags; all other defaults come from getInstance, so an object built
	 * directly has zero, false and null fields.
	 */
	public SdkState() {
		this.senderHasStopped = false;
		this.hasExceededRetryCount = false;
	}

	/**
	 * Returns null both before any instance exists and while the instance has no context yet.
	 */
	public static Context getAppContext() {
		return instance != null ? instance.appContext : null;
	}

	/**
	 * Creates the instance with a null context when none exists, so the first call returns the
	 * default of 2000 ms.
	 */
	public static int getBatchWindowMs() {
		if (instance == null) {
			instance = getInstance(null);
		}
		return instance.batchWindowMs;
	}

	/**
	 * Drops the reference only; the next getInstance rebuilds defaults and, with a context,
	 * broadcasts again.
	 */
	public static void clearInstance() {
		instance = null;
	}

	public static boolean isInitialized() {
		return instance != null;
	}

	/**
	 * Synchronized so two threads cannot both see null and build separate instances.
	 */
	public static synchronized SdkState getInstance(Context ctx) {
		if(instance == null) {
			instance = new SdkState();
			instance.useGzip = false;
			instance.useHttps = false;
			instance.maxEventsPerBatch = 25;
			instance.batchWindowMs = 2000;
			instance.retryDelayMs = 1000;
			instance.maxRetries = 2;
			// 21600000 ms equals 6 hours (6 × 60 × 60 × 1000).
			instance.sessionTimeoutMs = 21600000;
			instance.backlogFlushIntervalMs = 5 * 60 * 1000;
			instance.maxConcurrentSends = 2;
			instance.heartbeatIntervalMs = 5 * 60 * 1000;
			instance.requestTimeoutMs = 15 * 1000;
			instance.retryBackoffMs = 3 * 1000;
			instance.initialDelayMs = 0;
			instance.maxBacklogRows = 9;
			instance.pollIntervalMs = 1000;
			instance.socketTimeoutMs = 3 * 1000;
			instance.idleTimeoutMs = 60000;
			instance.longSessionIntervalMs = 15 * 60 * 1000;

			// May be null here; the check after this block fills it in on a later call that passes
			// a context.
			instance.appContext = ctx;
			instance.deviceInfo = null;
			instance.installReceiver = null;
			instance.sender = null;
			instance.uploadTask = null;
			instance.workerThread = null;
			instance.lock = new Object();

			instance.hasRegisteredReceiver = false;
			instance.sessionActive = false;
			instance.isOptedOut = false;
			// The instance starts paused, unlike almost every other flag, which starts false.
			instance.isPaused = true;
			instance.heartbeatEnabled = false;
			instance.timestampSetting = false;
			instance.isInBackground = false;
			instance.isQueueFull = false;
			instance.isTrackingActive = false;
			instance.isLastSessionOpen = false;
			instance.isUploading = false;
			instance.isFirstLaunch = false;
			instance.isAppForeground = false;
			// The only flag besides isPaused that starts true, along with isFirstSession and
			// isBacklogEnabled further down.
			instance.isPlayStoreAvailable = true;
			instance.isAutoFlushEnabled = false;
			instance.isInstallReferrerSet = false;
			instance.isInstallReferrerBroadcastRegistered = false;
			instance.isInitComplete = false;
			instance.isDebugLogging = false;
			instance.isLatEnabled = false;
			instance.isAndroidIdUsed = false;
			instance.isImeiUsed = false;
			instance.isMacUsed = false;
			instance.isNetworkAvailable = false;
			instance.isHeartbeatRunning = false;
			instance.isBacklogLoaded = false;
			instance.isAifaLoaded = false;
			instance.isAdvertisingIdLoaded = false;
			instance.isOnline = false;
			instance.isBootstrapped = false;
			instance.isReady = false;
			instance.isDeviceKeysLoaded = false;

			instance.apiKey = "";
			instance.apiSecret = "";
			instance.serverUrl = null;
			instance.unhashedAdId = null;
			// "None" marks these two identifiers as absent, while the other identifier strings
			// start empty.
			instance.androidId = "None";
			instance.hashedAdId = "None";
			instance.imei = "";
			instance.hashedMac = "";
			instance.bluetoothMac = "";
			instance.privateAndroidId = "";
			instance.canonicalKeyspace = "";
			instance.postData = "";
			instance.referrerObject = null;
			instance.canonicalIdRequested = null;
			instance.sessionStats = new SessionStats();
			instance.lastSessionStartMs = 0L;
			instance.isFirstSession = true;
			instance.sessionCount = 0;
			instance.apsalarVersionCode = 1999;
			instance.retryCount = 0;
			instance.isWaitingForResponse = false;
			instance.isLatBlocked = false;
			instance.dbVersion = 0;
			instance.keyspaceAuthority = "AIFA";
			instance.keyspaceList = "None";

			instance.httpClient = null;
			instance.database = null;
			instance.databaseHelper = null;
			instance.databaseInsertSQL = null;
			instance.isBacklogEnabled = true;

			instance.eventsSentCount = 0;
			instance.eventsFailedCount = 0;
			// These three derive from fields set above, so the order matters: moving them earlier
			// would copy zeros. With the defaults they become 300000 ms, 0 ms and 15000 ms.
			instance.currentBackoffState = 1;
			instance.currentTimeoutIntervalMs = instance.backlogFlushIntervalMs;
			instance.currentWindowIntervalMs = instance.initialDelayMs;
			instance.currentRetryBackoffMs = instance.requestTimeoutMs;
			instance.lastBatchTimeMs = 0L;
			instance.lastHeartbeatMs = 0L;
			// Autoincrement ids grow with each insert, so the query below that orders by _id
			// returns backlog rows oldest first.
			instance.createDatabaseSql = "CREATE TABLE IF NOT EXISTS backlog ( _id integer primary key autoincrement, session_json TEXT, event_json TEXT)";
			instance.databaseQuerySql = "SELECT _id, session_json, event_json FROM backlog ORDER BY _id";
			instance.rowsInDbSql = "SELECT count(_id) FROM backlog";
			// keyspace is the primary key, so the table holds at most one row per keyspace.
			instance.keyspaceTableSql = "CREATE TABLE IF NOT EXISTS device_keys ( keyspace CHAR(4), val TEXT, canonical BOOLEAN NULL, PRIMARY KEY (keyspace))";
			// Keyed by apiKey, so one config row exists per API key.
			instance.configTableSql = "CREATE TABLE IF NOT EXISTS config ( apiKey TEXT primary key, secret TEXT, isLAT BOOLEAN, doHeartbeat BOOLEAN, requestedCanonicalId BOOLEAN, deviceKeysLoadedOK BOOLEAN, playStoreAvailable BOOLEAN, andi TEXT NULL, aifa TEXT NULL, imei TEXT NULL, mac1 TEXT NULL, bmac TEXT NULL, apid TEXT NULL, canonicalKeyspace TEXT NULL, canonicalDeviceId TEXT NULL, desired TEXT NULL)";
			instance.eventStore = null;
			instance.eventQueue = null;

			// Announce the initialization to the SDK package
			if(instance.appContext != null)
			{
				// setPackage limits delivery to receivers in that single package. The broadcast is
				// sent only when the instance is first created with a context; a context supplied
				// on a later call is stored without broadcasting.
				Intent intent = new Intent();
				intent.setAction("com.apsalar.sdk.INITIALIZE");
				intent.setPackage("com.apsalar.sdk");
				intent.putExtra("Apsalar", "initialize");
				instance.appContext.sendBroadcast(intent);
			}
		}
		// A context given after creation is kept only if none is stored yet; an existing context
		// is never replaced.
		if(instance.appContext == null && ctx != null)
		{
			instance.appContext = ctx;
		}
		return instance;
	}

	// Lazily creates a shared thread-safe HTTP client
	public HttpClient getHttpClient() {
		// Built once and reused; the thread-safe connection manager lets several threads send
		// through the same client.
		if (httpClient == null) {
			HttpParams params = new BasicHttpParams();
			HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);
			HttpProtocolParams.setContentCharset(params, "ISO-8859-1");
			HttpProtocolParams.setUseExpectContinue(params, false);
			HttpProtocolParams.setUserAgent(params, "SDK/6.0.1");
			// Connect and socket timeouts are fixed at 3000 ms here and do not read
			// socketTimeoutMs or requestTimeoutMs.
			params.setParameter("http.connection.timeout", 3000);
			params.setParameter("http.socket.timeout", 3000);
			SchemeRegistry registry = new SchemeRegistry();
			// Plain HTTP on port 80 and TLS on port 443 are registered, so both http and https
			// URLs resolve to a socket factory.
			registry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
			registry.register(new Scheme("https", SSLSocketFactory.getSocketFactory(), 443));
			ThreadSafeClientConnManager manager = new ThreadSafeClientConnManager(params, registry);
			httpClient = new DefaultHttpClient(manager, params);
		}
		return httpClient;
	}
}
