/*
 * Empty subclass of the push SDK's PushService, adding nothing of its own.
 */
package xyz.jallaria.tuzi.getui;

import com.igexin.sdk.PushService;

public class DemoPushService extends PushService {}
