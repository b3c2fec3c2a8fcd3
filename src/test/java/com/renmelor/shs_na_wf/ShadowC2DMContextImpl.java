package com.renmelor.shs_na_wf;

import android.content.Intent;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowContextImpl;

/**
 * Lets the implicit C2DM startService through, as a device does for an app that targets SDK 8.
 */
@Implements(className = ShadowContextImpl.CLASS_NAME)
public class ShadowC2DMContextImpl extends ShadowContextImpl {
    @Override
    @Implementation
    protected void validateServiceIntent(Intent service) {
    }
}
