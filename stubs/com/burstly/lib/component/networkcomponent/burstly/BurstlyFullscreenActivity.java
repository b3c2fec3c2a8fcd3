/* Stand-in for the Burstly ad SDK's interstitial activity: shows a plain ad view passed through every
 * registered decorator. */
package com.burstly.lib.component.networkcomponent.burstly;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;

import java.util.LinkedHashMap;
import java.util.Map;

public class BurstlyFullscreenActivity extends Activity {
    public interface IDecorator {
        View decorate(View view, Activity activity);
    }

    private static final Map<String, IDecorator> DECORATORS = new LinkedHashMap<String, IDecorator>();

    public static void addDecorator(String key, IDecorator decorator) {
        DECORATORS.put(key, decorator);
    }

    public static void removeDecorator(String key) {
        DECORATORS.remove(key);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = new View(this);
        view.setBackgroundColor(Color.BLUE);
        for (IDecorator decorator : DECORATORS.values()) {
            view = decorator.decorate(view, this);
        }
        setContentView(view);
    }
}
