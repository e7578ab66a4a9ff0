package it.zenvolio.handroix.providers;

import com.squareup.otto.Bus;

/**
 * The one event bus of the app. Events are posted and handled on the main thread.
 */
public class HdxBusProvider {

    private static final Bus BUS = new Bus();

    public static Bus getBus() {
        return BUS;
    }
}
