// Stand-in for the Getui SDK's GTNotificationMessage, replacing that library for this project: the type
// of GTIntentService's notification callbacks; this stand-in shows no notifications, so none is made.
package com.igexin.sdk.message;

public class GTNotificationMessage {
}
