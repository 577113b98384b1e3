/*
 * Runs a manual synchronization each time it is clicked. Each click builds and executes a new
 * SynchronizationAsyncTask with the synchronizer from the application's object graph, the hosting
 * activity, the MANUAL_SYNC mode, only the OBJECT entity, and this preference.
 */
package org.jalmeno.yar.mddsynclib.ui;

import android.app.Activity;
import android.content.Context;
import android.preference.Preference;

import org.jalmeno.yar.mddsynclib.R;
import org.jalmeno.yar.mandala.mortarscreen.ObjectGraphService;
import org.jalmeno.yar.mddsynclib.core.DataSource;
import org.jalmeno.yar.mddsynclib.core.MDDSynchronizer;
import org.jalmeno.yar.mddsynclib.core.SynchronizationAsyncTask;
import org.jalmeno.yar.mddsynclib.util.MDDEntityEnum;

/**
 * Synchronizes manually when clicked.
 */
class ManualSyncPreference extends Preference {
    /**
     * The same key lets SynchronizationPreferenceCategory find this preference to toggle it.
     */
    static final String MANUAL_SYNC_PREFERENCE = "manualSyncPreference";

    private final DataSource dataSource;

    ManualSyncPreference(Context context, DataSource dataSource) {
        super(context);
        this.dataSource = dataSource;
        setTitle(R.string.synchronize);
        setSummary(R.string.synchronize_summary);
        setKey(MANUAL_SYNC_PREFERENCE);
    }

    @Override
    protected void onClick() {
        super.onClick();

        // A fresh task is built per click because an AsyncTask can execute only once; the cast
        // needs the context to be an Activity.
        new SynchronizationAsyncTask(ObjectGraphService.getObjectGraph(getContext().getApplicationContext()).get(MDDSynchronizer.class),
                (Activity) getContext(), MDDSynchronizer.MANUAL_SYNC, new MDDEntityEnum[]{MDDEntityEnum.OBJECT}, this).execute();
    }
}
