package it.zenvolio.handroix.network.services;

/**
 * RoboSpice service that returns results without caching them.
 */
public class UncachedSpiceService extends com.octo.android.robospice.UncachedSpiceService {
}
