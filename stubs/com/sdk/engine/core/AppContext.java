// Stand-in for the risk-control SDK's com.sdk.engine.core.AppContext: the app's Context as the SDK keeps it.
package com.sdk.engine.core;

import android.content.Context;
import android.content.ContextWrapper;

public class AppContext extends ContextWrapper {
    public AppContext(Context base) {
        super(base);
    }
}
