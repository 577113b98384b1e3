/*
 * A screenless activity that, on creation, injects itself and reapplies the stored previous
 * service state through the starter. It passes itself so the starter can inspect the launching NFC
 * intent, then closes.
 */
package org.jalmeno.yar.bloodpressurediary.service;

import android.app.Activity;
import android.os.Bundle;

import javax.inject.Inject;

import org.jalmeno.yar.bloodpressurediary.settings.qualifier.PreviousServiceState;
import org.jalmeno.yar.mandala.mortarscreen.ObjectGraphService;
import org.jalmeno.yar.mandala.settings.wrapper.IntLocalSetting;

public class NfcDiscoverActivity extends Activity {

    @Inject MeasurementReceiveServiceStarter measurementReceiveServiceStarter;
    @Inject @PreviousServiceState IntLocalSetting previousServiceStateSetting;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ObjectGraphService.getObjectGraph(getApplicationContext()).inject(this);

        measurementReceiveServiceStarter.updateServiceState(ServiceStateEnum.fromId(previousServiceStateSetting.get()),
                this);

        // Finishing inside onCreate closes the activity before any window is shown.
        finish();
    }
}
