/* Stand-in for the Burstly ad SDK's ad size (com.burstly.lib.ui.AdSize), which the listener receives. */
package com.burstly.lib.ui;

public class AdSize {
}
