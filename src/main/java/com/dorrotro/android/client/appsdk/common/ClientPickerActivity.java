/*
 * Shows the strings from the CLIENTS_LIST extra and reports the chosen position through
 * ActivityStarter. onCreate registers the activity with ActivityStarter for a New or Started
 * intent, and finishes at once if the intent is already Completed. A tap stores the position and
 * finishes; onStop then hands that index over as the result.
 */
package com.dorrotro.android.client.appsdk.common;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.dorrotro.android.client.appsdk.R;
import com.dorrotro.android.client.utils.ActivityStarter;
import com.dorrotro.android.client.utils.Logger;

import java.util.ArrayList;

public class ClientPickerActivity extends Activity
{
    private final String logTag = ClientPickerActivity.class.getSimpleName();

    // Keys for the Intent's Extras
    public static final String CLIENTS_LIST = "CLIENTS_LIST";

    private ArrayList<String> clientsList = null;
    /**
     * Stays 0 when the picker is finished without a tap, for example by the back key, so the first
     * client is then reported.
     */
    private int selectedIndex = 0;

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.nnl_appsdk_client_picker);

        Intent intent = getIntent();
        // The state travels in the Intent, so a recreated activity can tell a live request from
        // one whose result was already delivered.
        switch (ActivityStarter.getState(intent)) {
            case New:
            case Started:
                // Store this activity in the Intent Extras
                ActivityStarter.setActivity(this, intent);
                break;
            case Completed:
                Logger.e(logTag, "Activity had been recreated in Completed state and will be finished.");
                finish();
                return;
        }

        Intent startIntent = getIntent();
        clientsList = startIntent.getStringArrayListExtra(CLIENTS_LIST);

        ListView scenariosListView = (ListView) findViewById(R.id.clientChooseListView);
        final ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,R.layout.nnl_appsdk_client_picker_row, clientsList);
        scenariosListView.setAdapter(adapter);

        // Finishing here, not reporting, keeps a single report point in onStop for both taps and
        // other ways of finishing.
        scenariosListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                selectedIndex = position;
                finish();
            }
        });
    }

    @Override
    protected void onStop() {
        super.onStop();
        Intent intent = getIntent();
        // Only a finishing picker of a Started request reports, so a rotation or a move to the
        // background keeps waiting for the choice and onStop after completion reports nothing again.
        if (isFinishing() && ActivityStarter.getState(intent) == ActivityStarter.State.Started) {
            ActivityStarter.setResult(intent, selectedIndex);

        }
    }

}
