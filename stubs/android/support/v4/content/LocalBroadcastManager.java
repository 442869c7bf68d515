// Stand-in for the support library's LocalBroadcastManager, used here only as a field type.
package android.support.v4.content;

/**
 * Empty here, unlike the support library's class, which has getInstance, registerReceiver and
 * sendBroadcast.
 */
public final class LocalBroadcastManager {
}
