/*
 * An empty subclass that inherits InstanceIDListenerService's behaviour unchanged.
 */
package com.mivitro;

import com.google.android.gms.iid.InstanceIDListenerService;

public class TokenRefreshService extends InstanceIDListenerService {}
