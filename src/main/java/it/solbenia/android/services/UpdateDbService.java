/*
 * Runs the database update inside an IntentService and reports the outcome by broadcast. onCreate
 * starts an uncached SpiceManager; each intent reads the optional force-reset flag and then
 * attaches a listener to any pending request keyed by the service's hashCode. If none is pending,
 * the listener starts a new UpdateDbRequest under that same key. Success broadcasts the Integer
 * result under DB_UPDATE_RESULT, failure broadcasts NOT_ENOUGH_SPACE or DOWNLOAD_FAILED, and both
 * paths ask the SpiceManager to stop.
 */
package it.solbenia.android.services;

import android.app.IntentService;
import android.content.Intent;

import com.octo.android.robospice.SpiceManager;
import com.octo.android.robospice.persistence.exception.SpiceException;
import com.octo.android.robospice.request.listener.PendingRequestListener;

import it.solbenia.android.models.exceptions.NotEnoughSpaceException;
import it.solbenia.android.spice.request.UpdateDbRequest;
import it.zenvolio.handroix.network.services.UncachedSpiceService;

public class UpdateDbService extends IntentService
{
    private static final String TAG = UpdateDbService.class.getSimpleName();
    /**
     * Boolean intent extra; when true, the next newly created UpdateDbRequest is built with its
     * reset flag set.
     */
    public static final String FORCE_DB_RESET_KEY = "FORCE_DB_RESET_KEY";

    public static final String Service_KEY = "UpdateDbService";
    /**
     * Extra key for the Integer a successful request returns.
     */
    public static final String DB_UPDATE_RESULT = "DB_UPDATE_RESULT";
    /**
     * Failure extras are Boolean true; exactly one of DOWNLOAD_FAILED and NOT_ENOUGH_SPACE is set,
     * chosen by the exception's cause.
     */
    public static final String DOWNLOAD_FAILED = "DownloadDataFailed";

    public static final String NOT_ENOUGH_SPACE = "NOT_ENOUGH_SPACE";

    protected SpiceManager mUncachedSpiceManager;
    /**
     * Read by onRequestNotFound; an intent without extras leaves the previous value in place
     * rather than resetting it to false.
     */
    private boolean mForceDbReset = false;


    public UpdateDbService()
    {
        super("UpdateDbService");
    }

    public UpdateDbService(String name)
    {
        super(name);
    }

    @Override
    protected void onHandleIntent(Intent intent)
    {
        if (intent != null)
        {
            if (intent.getExtras() != null)
            {
                mForceDbReset = intent.getExtras().getBoolean(FORCE_DB_RESET_KEY, false);
            }
        }

        // When no request under this key is running, RoboSpice calls onRequestNotFound, which is
        // where the update actually starts.
        mUncachedSpiceManager.addListenerIfPending(Integer.class, hashCode(), new UpdateDbRequestListener());
    }

    @Override
    public void onCreate()
    {
        super.onCreate();

        // Create the SpiceManager objects
        mUncachedSpiceManager = new SpiceManager(UncachedSpiceService.class);

        // start everything
        mUncachedSpiceManager.start(this);
    }

    protected void stopSpiceManager()
    {
        // Guarded by isStarted so stopping is skipped when the manager is not running.
        if (mUncachedSpiceManager.isStarted())
            mUncachedSpiceManager.shouldStop();
    }

    private class UpdateDbRequestListener implements PendingRequestListener<Integer>
    {
        @Override
        public void onRequestFailure(SpiceException spiceException)
        {
            Intent broadcastIntent = new Intent();
            // The request's own exception is looked for as the cause of the SpiceException, not as
            // the SpiceException itself.
            if (spiceException.getCause() instanceof NotEnoughSpaceException)
            {
                broadcastIntent.putExtra(NOT_ENOUGH_SPACE, true);
            }
            else
            {
                broadcastIntent.putExtra(DOWNLOAD_FAILED, true);
            }
            // Both outcomes share this action and the default category, so a receiver tells them
            // apart by their extras alone.
            broadcastIntent.setAction("it.solbenia.android.UpdateDownloadReceiver");
            broadcastIntent.addCategory(Intent.CATEGORY_DEFAULT);

            sendBroadcast(broadcastIntent);

            stopSpiceManager();
        }

        @Override
        public void onRequestSuccess(final Integer res)
        {
            stopSpiceManager();

            Intent broadcastIntent = new Intent();
            broadcastIntent.setAction("it.solbenia.android.UpdateDownloadReceiver");
            broadcastIntent.addCategory(Intent.CATEGORY_DEFAULT);
            broadcastIntent.putExtra(DB_UPDATE_RESULT, res);

            sendBroadcast(broadcastIntent);
        }

        @Override
        public void onRequestNotFound()
        {
            // Uses mForceDbReset as left by the most recent intent that carried extras.
            final UpdateDbRequest request = new UpdateDbRequest(mForceDbReset);
            // Runs under the service's hashCode key, the one addListenerIfPending looks up, so that
            // a later intent joins this same run.
            mUncachedSpiceManager.execute(request, UpdateDbService.this.hashCode(), -1L, new UpdateDbRequestListener());
        }
    }
}
