/*
 * An empty notification listener service that adds nothing to NotificationListenerService.
 */
package com.prisanex.background.hd.module.incomingScreen.callhelper.scheme;

import android.service.notification.NotificationListenerService;

public class CallSchemeAcceptApi24$NotificationReceiverService extends NotificationListenerService {}
