/*
 * Builds one Retrofit RestAdapter, using an OkHttp client with logging turned off, and hands out
 * the API proxy that the adapter creates. The proxy sits in a static field that only the
 * constructor sets, so getInstance has to run before getSynRetrofitInterface.
 */
package it.solbenia.android.spice.retrofit;

import retrofit.RestAdapter;
import retrofit.client.OkClient;

public class SolbeniaRetrofitFactory {

    private static SolbeniaRetrofitFactory instance = null;

    private static SolbeniaApiInterface mSolbeniaApiInterface;

    /**
     * Read once, when the class loads, from the solbenia.endpoint system property, with the
     * built-in default used when the property is absent.
     */
    public static final String ENDPOINT = System.getProperty("solbenia.endpoint", "https://app.recipes.example");

    private SolbeniaRetrofitFactory() {

        RestAdapter synRestAdapter = new RestAdapter.Builder()
                .setLogLevel(RestAdapter.LogLevel.NONE)
                .setEndpoint(ENDPOINT)
                .setClient(new OkClient())
                .build();

        mSolbeniaApiInterface = synRestAdapter.create(SolbeniaApiInterface.class);

    }

    public static SolbeniaRetrofitFactory getInstance() {
        if (instance == null) {
            instance = new SolbeniaRetrofitFactory();
        }
        return instance;
    }

    public SolbeniaApiInterface getSynRetrofitInterface() {
        return mSolbeniaApiInterface;
    }
}
