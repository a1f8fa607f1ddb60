// Plain stand-in for the push service's client interface (no registry serves it). Nothing is sent
// or received: it keeps the alias and tags the app registers, readable through getAlias/getTags,
// and names the broadcast actions and extra that MyReceiver reads (the values are this stand-in's
// own; a broadcast a test sends uses these constants).
package cn.jpush.android.api;

import android.content.Context;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

public class JPushInterface {

	private static final String PREFIX = "cn.jpush.android.api.";

	public static final String ACTION_REGISTRATION_ID = PREFIX + "REGISTRATION_ID";
	public static final String ACTION_MESSAGE_RECEIVED = PREFIX + "MESSAGE_RECEIVED";
	public static final String ACTION_NOTIFICATION_RECEIVED = PREFIX + "NOTIFICATION_RECEIVED";
	public static final String ACTION_NOTIFICATION_OPENED = PREFIX + "NOTIFICATION_OPENED";
	/** The notification's extra data, a JSON string. */
	public static final String EXTRA_EXTRA = PREFIX + "EXTRA_EXTRA";

	/**
	 * Told the result of a registration; 0 means it was kept.
	 */
	public interface Callback {
		void onResult(int code, String alias, Set<String> tags);
	}

	private static String alias;
	private static Set<String> tags = Collections.emptySet();

	private JPushInterface() {
	}

	/**
	 * Registers this device under the alias and tags. A null callback is allowed.
	 */
	public static synchronized void setAliasAndTags(Context context, String alias,
			Set<String> tags, Callback callback) {
		JPushInterface.alias = alias;
		JPushInterface.tags = Collections.unmodifiableSet(new HashSet<String>(tags));
		if (callback != null) {
			// The callback runs at once on the caller's thread here, while the push SDK answers
			// later, after its server replies.
			callback.onResult(0, JPushInterface.alias, JPushInterface.tags);
		}
	}

	/**
	 * Replaces the tags and keeps the alias. A null callback is allowed.
	 */
	public static void setTags(Context context, Set<String> tags, Callback callback) {
		setAliasAndTags(context, getAlias(), tags, callback);
	}

	/**
	 * The alias last registered, or null.
	 */
	public static synchronized String getAlias() {
		return alias;
	}

	/**
	 * The tags last registered (empty before any).
	 */
	public static synchronized Set<String> getTags() {
		return tags;
	}
}
