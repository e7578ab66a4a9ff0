/*
 * Fetches the changelog from the remote service through the shared Retrofit interface. Any failure
 * is turned into an empty response.
 */
package it.solbenia.android.spice.request;

import com.octo.android.robospice.request.SpiceRequest;

import it.solbenia.android.models.response.ChangelogResponse;
import it.solbenia.android.spice.retrofit.SolbeniaRetrofitFactory;

public class ChangelogRequest extends SpiceRequest<ChangelogResponse> {

    public ChangelogRequest() {
        super(ChangelogResponse.class);
    }

    @Override
    public ChangelogResponse loadDataFromNetwork() throws Exception {

        ChangelogResponse changelog;
        // Every exception from the call is caught, so RoboSpice always delivers a result and never
        // a failure. On error, the caller receives a ChangelogResponse built with its default
        // constructor.
        try {
            changelog = SolbeniaRetrofitFactory.getInstance().getSynRetrofitInterface().getChangelog();
        } catch (Exception e) {
            changelog = new ChangelogResponse();
        }

        return changelog;
    }
}
