package it.solbenia.android.fragments;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.SwitchCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.CompoundButton;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.apptentive.android.sdk.Apptentive;
import com.squareup.otto.Subscribe;

import it.solbenia.android.SolbeniaApplication;
import it.solbenia.android.R;
import it.solbenia.android.activities.CreditsActivity;
import it.solbenia.android.activities.SettingsActivity;
import it.solbenia.android.activities.base.BaseActivity;
import it.solbenia.android.events.UpdateDbFinishedEvent;
import it.solbenia.android.fragments.base.BaseFragment;
import it.solbenia.android.services.UpdateDbService;
import it.solbenia.android.utils.GoogleAnalyticsUtil;
import it.zenvolio.handroix.dialogs.HdxDialog;

/**
 * Settings screen: keep-screen-on switch, database reset, feedback, info, credits and ad removal.
 */
public class SettingsFragment extends BaseFragment {
    private static final String TAG = SettingsFragment.class.getSimpleName();

    @Bind(R.id.feedback_btn)
    ViewGroup layoutFeedbackBtn;

    @Bind(R.id.version_tv)
    TextView versionTv;

    //gestisce lo switch che sivuole sempre acceso
    @Bind(R.id.timeout_switch)
    SwitchCompat timeOutSwitch;
    @Bind(R.id.screen_timeout_btn)
    View timeOutbtn;

    @Bind(R.id.remove_ads_btn)
    View mRemoveAdsBtn;

    private Activity mActivity;

    /**
     * **********************************************************
     * questo handler serve per controllare quando l'utente è in grado di poter vedere il messageCenter,
     * una volta che l'utente è in grado lo aggiungo al layout in modo da visualizzare il bottone dei feedback
     * *********************************************************
     */
    private static final int START_CHECK_CAN_SHOW_MSG_CENTER = 1;
    /**
     * Poll interval in milliseconds between checks for whether the feedback button can be shown.
     */
    private static final long TEMPO_ATTESA_CONTROLLO_CAN_SHOW_MSG_CENTER = 500;
    private Handler mCanShowMsgCenterHandler;

    /**
     * Use this factory method to create a new instance
     * of this fragment using the provided parameters.
     *
     * @return A new instance of fragment SettingsFragment.
     */
    public static SettingsFragment newInstance() {
        return new SettingsFragment();
    }

    public SettingsFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_settings, null);
        // Kept for the dialog and click handlers. It is set here, before any of those views exist.
        mActivity = getActivity();

        ButterKnife.bind(this, rootView);

        // controllo se l'utente è in grado di visionare i messaggi, in tal caso aggiungo il bottone al layout
        // in modo da sempre visualizzare il bottone dei feedbacks
        mCanShowMsgCenterHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                // Each failed check posts another one 500 ms later. Polling stops once the button
                // is made visible, or when onPause removes the queued check.
                if (msg.what == START_CHECK_CAN_SHOW_MSG_CENTER) {
                    if (Apptentive.canShowMessageCenter()) {
                        layoutFeedbackBtn.setVisibility(View.VISIBLE);
                    } else {
                        sendMessageDelayed(obtainMessage(START_CHECK_CAN_SHOW_MSG_CENTER), TEMPO_ATTESA_CONTROLLO_CAN_SHOW_MSG_CENTER);
                    }
                }
            }
        };

        // The stored value is applied before the listener is attached, so setting the initial
        // state does not trigger it.
        timeOutSwitch.setChecked(SolbeniaApplication.getInstance().isScreenTimeOutEnabled());
        timeOutSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                // The setting is stored first and read back, so the window flag always follows the
                // stored value.
                SolbeniaApplication.getInstance().setScreenTimeOutEnabled(isChecked);

                if (SolbeniaApplication.getInstance().isScreenTimeOutEnabled()) {
                    getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                } else {
                    getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                }
            }
        });

        // Tapping the whole row toggles the switch through performClick, which runs the same
        // listener as a direct tap.
        timeOutbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                timeOutSwitch.performClick();
            }
        });

        versionTv.setText("Version 2.2.5 Build 138");

        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();

        // avvio un handler che controlla se l'utente sia in grado di vedere il messaggCenter
        Message msg = mCanShowMsgCenterHandler.obtainMessage(START_CHECK_CAN_SHOW_MSG_CENTER);
        mCanShowMsgCenterHandler.sendMessage(msg);
    }

    @Override
    public void onPause() {
        super.onPause();

        // se per caso stava caricando l'handler, prima di uscire dal fragment lo interrompo, non vogliamo
        // fare fare cose che tanto non verranno visualizzate
        mCanShowMsgCenterHandler.removeMessages(START_CHECK_CAN_SHOW_MSG_CENTER);
    }

    @OnClick(R.id.feedback_btn)
    void onFeedbackClick() {
        // apre il message center di Apptentive
        Apptentive.showMessageCenter(getActivity());
    }

    @OnClick(R.id.info_btn)
    void onInfoClick() {
        GoogleAnalyticsUtil.sendScreenName(getString(R.string.google_analytics_screen_info));
        HdxDialog.openUrlInWebsite(mActivity, "http://app.cookbook.example/v2/chi-siamo.htm");
    }

    @OnClick(R.id.credits_btn)
    void onCreditsClick() {
        Intent intent = new Intent(mActivity, CreditsActivity.class);
        startActivity(intent);
    }

    @OnClick(R.id.update_db_btn)
    void onUpdateDbClick() {

        // costruiamo il dialog
        AlertDialog dialog = new AlertDialog.Builder(mActivity)
                .setTitle(mActivity.getString(R.string.update_db_dialog_title))
                .setMessage(mActivity.getString(R.string.update_db_dialog_msg))
                .setCancelable(false)
                .setPositiveButton(mActivity.getString(R.string.update_db_dialog_continue), new DialogInterface
                        .OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        ((BaseActivity) getActivity()).showLoading();

                        Intent updateDbIntent = new Intent(mActivity, UpdateDbService.class);
                        // Passed as true to ask the service for a forced reset rather than a
                        // normal update.
                        updateDbIntent.putExtra("FORCE_DB_RESET_KEY", true);
                        getActivity().startService(updateDbIntent);
                        dialog.dismiss();
                    }
                })
                .setNegativeButton(mActivity.getString(R.string.update_db_dialog_cancel), new DialogInterface
                        .OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .create();

        dialog.show();
    }

    /**
     * The host must be a SettingsActivity, or this cast throws.
     */
    @OnClick(R.id.remove_ads_btn)
    void onRemoveAdsBtnClick() {
        // faccio partire il flow per rimuovere il banner
        ((SettingsActivity) getActivity()).launchPaymentFlow("", "remove_adv_app_pass");
    }

    /**
     * Otto calls this for each UpdateDbFinishedEvent posted while the fragment is registered on
     * the bus. It hides the loading shown when the reset started.
     */
    @Subscribe
    public void onResetFilters(UpdateDbFinishedEvent event) {
        ((BaseActivity) getActivity()).hideLoading();
    }
}
