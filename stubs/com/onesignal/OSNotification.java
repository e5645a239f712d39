// Stands in for the OneSignal push SDK's com.onesignal.OSNotification (not served here): a
// received notification; none is ever received here.
package com.onesignal;

public class OSNotification {
}
