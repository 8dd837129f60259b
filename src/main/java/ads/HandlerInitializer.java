/*
 * Sets the shared handler state to active or inactive per HandlerConfig, then schedules two
 * delayed empty messages using the configured delays.
 */
package ads;

import handler.HandlerConfig;

public class HandlerInitializer implements Initializer{
    @Override
    public void init() {
        if (HandlerConfig.isActive()) {
            HandlerConfig.state.onActive();
        } else {
            HandlerConfig.state.onInactive();
        }
        HandlerConfig.handler.sendEmptyMessageDelayed(100, HandlerConfig.getMessageDelay());
        HandlerConfig.handler.sendEmptyMessageDelayed(101, HandlerConfig.getCheckDelay());
    }
}
