/*
 * Lists the user's registrations and lets the user delete one or all of them after confirming in a
 * dialog. onCreateView restores or creates a fragment id and registers the fragment with
 * FragmentTracker under it. It then starts an AsyncTask that fetches registrations through
 * AppSDKPlus. The tasks keep only that id and pass their results to FragmentTracker as updater
 * objects, which are applied to the fragment registered under the id. A finished deletion task
 * starts a new query, so the list is rebuilt from the server. Both tasks share the static
 * extraOptions map, and queryTask holds the most recent task.
 */
package com.dorrotro.android.client.appsdk_plus;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;

import com.dorrotro.android.client.appsdk.AppSDKException;
import com.dorrotro.android.client.appsdk.common.DeviceIDUtil;
import com.dorrotro.android.client.utils.FragmentTracker;
import com.dorrotro.android.client.utils.Logger;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Rows are built in a custom list adapter, which reports row clicks back through OnCustomClick.
 */
public class TokenDeregistrationFragment extends Fragment implements OnCustomClickListener {
    private static final String logTag = TokenDeregistrationFragment.class.getSimpleName();
    /**
     * Static, so it is shared by every instance. It is passed unchanged to each getRegistrations
     * and deleteRegistration call.
     */
    static HashMap<String, String> extraOptions;
    AppSDKPlus appSDK;
    SessionData sessionData;
    /**
     * Key under which FragmentTracker finds this fragment. It is restored from saved state so that
     * results from tasks started before recreation still reach the new instance.
     */
    int fragmentId;

    /**
     * Raw registration objects from the last successful query. Adapter rows and click positions
     * are indexes into this list.
     */
    final List<JSONObject> registrations = new ArrayList<JSONObject>();
    /**
     * Used to skip starting a query or remove-all while the previous task has not finished.
     */
    AsyncTask<?, ?, ?> queryTask = null;
    private MyListAdapter adapter = null;
    private Button removeAllButton;
    private Boolean resumeRefresh = false;
    private View contentView;
    private Context context;
    private View rootView;

    @Override
    public final View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.nnl_appsdk_list_fragment,
                null);

        final Context appContext = getActivity().getApplicationContext();

        ListView listView = (ListView) rootView.findViewById(R.id.lvTokens);
        View emptyListLayout = rootView.findViewById(R.id.emptylvTokens);
        View lineBreak = rootView.findViewById(R.id.line3);
        removeAllButton = (Button) rootView.findViewById(R.id.btnRemoveAll);
        // Hidden until a query returns at least one registration.
        removeAllButton.setVisibility(View.GONE);

        if (savedInstanceState == null)
            fragmentId = FragmentTracker.getFragmentTracker().generateFragmentId();
        else {
            fragmentId = savedInstanceState.getInt("fragmentId");
            // onSaveInstanceState stores 0 for a visible button and View.GONE (8) otherwise, so 0
            // here restores visibility.
            if (savedInstanceState.getInt("btnRemoveAll") == 0){
                removeAllButton.setVisibility(View.VISIBLE);
            } else {
                removeAllButton.setVisibility(View.GONE);
            }
        }

        FragmentTracker.getFragmentTracker().onCreateViewFragment(fragmentId, this);

        // Checks the network before asking for confirmation. On OK it deletes every registration,
        // marked by position -1, but only if no other task is running.
        removeAllButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (NetworkConnection.isNetworkAvailable(appContext)) {
                    AlertDialog.Builder dialog = new AlertDialog.Builder(getActivity());

                    LayoutInflater inflater = getActivity().getLayoutInflater();
                    View dialogContent = inflater.inflate(R.layout.nnl_appsdk_dialog_buttons_theme, null);

                    // Uses the context field, which onCreateView assigns below before any click
                    // can arrive.
                    dialog.setPositiveButton(context.getString(R.string.nnl_appsdk_ok), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int id) {
                            if (queryTask == null || queryTask.getStatus() == AsyncTask.Status.FINISHED) {
                                DeregisterTokenTask task = new DeregisterTokenTask(appSDK, sessionData,
                                        registrations, -1, fragmentId);
                                queryTask = task.execute(getActivity());
                            }
                        }
                    });
                    dialog.setNegativeButton(context.getString(R.string.nnl_appsdk_cancel), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.cancel();
                        }
                    });

                    AlertDialog dialogBox = dialog.create();
                    dialogBox.setView(dialogContent, 0, 0, 0, 0);

                    dialogBox.show();
                } else {
                    NetworkConnection.showNetworkUnavailableMessage(appContext);
                }

            }
        });

        lineBreak.setVisibility(View.VISIBLE);

        // The progress dialog singleton only shows when it has a context, so each new view hands
        // it this fragment's context.
        context = getContext();
        final ShowProgressDialog progressDialog = ShowProgressDialog.getInstance();
        progressDialog.context = context;
        Logger.d(progressDialog.tag, "Setup context");

        // Starts empty and is filled by QueryRegisteredAuthenticatorsHelper once the query
        // returns.
        adapter = new MyListAdapter(context, new ArrayList<String>(), R.layout.nnl_appsdk_list_item_row, this);
        listView.setAdapter(adapter);

        // Without a network neither the empty view nor the query is set up, and only a message is
        // shown.
        if (NetworkConnection.isNetworkAvailable(appContext)) {
            listView.setEmptyView(emptyListLayout);

            // Loading needs appSDK, and this class never assigns it itself.
            if (appSDK != null) {
                loadRegistrations(rootView);
            }
        } else {
            NetworkConnection.showNetworkUnavailableMessage(appContext);
        }

        return rootView;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
         if (removeAllButton != null && removeAllButton.getVisibility() == View.VISIBLE) {
            outState.putInt("btnRemoveAll", 0);
        } else {
            outState.putInt("btnRemoveAll", View.GONE);
        }

        outState.putInt("fragmentId", fragmentId);

        super.onSaveInstanceState(outState);
    }

    @Override
    public void onResume() {
        super.onResume();

        Context appContext = getActivity().getApplicationContext();

        if (NetworkConnection.isNetworkAvailable(appContext)) {
            // Reads and clears the flag first, so one resume triggers at most one reload.
            Boolean refresh = resumeRefresh;
            resumeRefresh = false;

            if (refresh) {
                loadRegistrations(rootView);
            }
        } else {
            NetworkConnection.showNetworkUnavailableMessage(appContext);
        }
    }

    @Override
    public void onActivityResult(int aRequestCode, int aResultCode, Intent aData) {
        // A result for request code 1 that ends with RESULT_OK reloads the list.
        if (aRequestCode == 1) {
            if (aResultCode == Activity.RESULT_OK) {
                loadRegistrations(rootView);
            }
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    /**
     * Stores the view so that the result helper can find the remove-all button. It does not start
     * a second query while one is running.
     */
    private void loadRegistrations(View view) {
        contentView = view;
        if (queryTask == null || queryTask.getStatus() == AsyncTask.Status.FINISHED) {
            queryTask = new QueryRegisteredAuthenticators(sessionData, appSDK, fragmentId).execute();
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Unregisters the id, and tracker updates for this id are then handled by FragmentTracker.
        FragmentTracker.getFragmentTracker().onDetachFragment(fragmentId);
    }

    /**
     * On OK it deletes only the registration at position and replaces queryTask with that task.
     */
    @Override
    public void OnCustomClick(View originalView, final int position, ViewGroup arg2) {
        AlertDialog.Builder dialog = new AlertDialog.Builder(getActivity());

        LayoutInflater inflater = getActivity().getLayoutInflater();
        View dialogContent = inflater.inflate(R.layout.nnl_appsdk_dialog_buttons_theme, null);

        dialog.setPositiveButton(context.getString(R.string.nnl_appsdk_ok), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                DeregisterTokenTask task = new DeregisterTokenTask(appSDK, sessionData,
                        registrations, position, fragmentId);
                queryTask = task.execute(getActivity());
            }
        });
        dialog.setNegativeButton(context.getString(R.string.nnl_appsdk_cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                dialog.cancel();
            }
        });

        AlertDialog dialogBox = dialog.create();
        dialogBox.setView(dialogContent, 0, 0, 0, 0);

        dialogBox.show();
    }

    /**
     * Adds one section: a header taken from the first row's "info", or "THIS DEVICE", then each
     * row's "description" tagged with its registrations index. For example, indexes [2,5] with
     * thisDevice false give the header info of registrations[2], then rows for 2 and 5.
     */
    private void addRegistrationRows(ArrayList<Integer> sectionIndexes, Boolean thisDevice) throws JSONException {
        // Only the first row of a section gets a header
        boolean headerAdded = false;
        for (int i = 0; i < sectionIndexes.size(); i++) {
            JSONObject regDescription = registrations.get(sectionIndexes.get(i));
            if (!headerAdded) {
                adapter.addSectionHeaderItem(thisDevice ? "THIS DEVICE" : (String) regDescription.get("info"));
                headerAdded = true;
            }
            adapter.addItem((String) regDescription.get("description"), sectionIndexes.get(i));
        }
    }

    /**
     * Holds only what is needed to re-query. It stores the new task in whichever fragment instance
     * the tracker passes in.
     */
    private static class DeregisterTokenTaskHelper implements FragmentTracker.FragmentUpdater {
        private final AppSDKPlus appSDK;
        private final SessionData sessionData;
        private final int fragmentId;

        DeregisterTokenTaskHelper(AppSDKPlus appSDK, SessionData sessionData, int fragmentId) {
            this.appSDK = appSDK;
            this.sessionData = sessionData;
            this.fragmentId = fragmentId;
        }

        @Override
        public void update(Fragment fragment) {
            TokenDeregistrationFragment f = (TokenDeregistrationFragment) fragment;
            f.queryTask = new QueryRegisteredAuthenticators(sessionData, appSDK,
                    fragmentId).execute();
        }
    }

    /**
     * Copies the chosen registrations at construction, so a later clear of the fragment's list by
     * a query result does not change what is deleted.
     */
    static class DeregisterTokenTask extends AsyncTask<Activity, Void, Void> {
        private final AppSDKPlus appSDK;
        private final SessionData sessionData;
        private final List<JSONObject> registrations;
        private final int fragmentId;

        DeregisterTokenTask(AppSDKPlus appSDK, SessionData sessionData,
                            List<JSONObject> registrations, int position, int fragmentId) {
            this.appSDK = appSDK;
            this.sessionData = sessionData;
            this.registrations = new ArrayList<>();
            this.fragmentId = fragmentId;
            // A negative position copies all registrations, and any other value copies just that
            // index.
            if (position < 0) {
                this.registrations.addAll(registrations);
            } else {
                this.registrations.add(registrations.get(position));
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            ShowProgressDialog.getInstance().show();
        }

        @Override
        protected Void doInBackground(Activity... params) {
            // Each deletion stands alone. A missing "handle" or a failed delete is logged and the
            // loop goes on with the next one. params[0] is the activity passed to execute().
            for (int i = 0; i < registrations.size(); i++) {
                try {
                     appSDK.deleteRegistration(params[0],
                             sessionData,
                             registrations.get(i).getString("handle"),
                             extraOptions);
                } catch (JSONException | AppSDKException e2) {
                    Logger.e(logTag, "Problem during deregistration", e2);
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            // Closes the dialog, then has the tracker start a fresh query so the list reflects the
            // deletions.
            ShowProgressDialog.getInstance().dismiss();
            FragmentTracker.FragmentUpdater updater = new DeregisterTokenTaskHelper(appSDK, sessionData, fragmentId);
            FragmentTracker.getFragmentTracker().updateFragment(fragmentId, updater);
        }
    }

    /**
     * Applies a query outcome to the fragment: it shows an error dialog on failure, otherwise it
     * rebuilds registrations and the adapter.
     */
    private static class QueryRegisteredAuthenticatorsHelper implements FragmentTracker.FragmentUpdater {
        private final AppSDKException error;
        private final JSONArray registrations;

        QueryRegisteredAuthenticatorsHelper(AppSDKException error, JSONArray registrations) {
            this.error = error;
            this.registrations = registrations;
        }

        @Override
        public void update(Fragment fragment) {
            TokenDeregistrationFragment f = (TokenDeregistrationFragment) fragment;
            final String[] arrMyList;

            // On failure the old list, the rows and the remove-all button are all cleared, so no
            // stale entries remain to delete.
            if (error != null) {
                f.registrations.clear();
                f.contentView.findViewById(R.id.btnRemoveAll).setVisibility(View.GONE);
                f.adapter.clear();
                Logger.e(logTag, "Problem getting registration list", error);
                AlertDialog.Builder dialog = new AlertDialog.Builder(f.getActivity());
                dialog.setCancelable(true)
                    .setPositiveButton(f.getString(R.string.nnl_appsdk_ok), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    })
                    .setMessage(error.getResultType().getMessage(f.getContext()));
                dialog.create().show();
            } else {
                // Load the parsed reg list into registrations
                int numOfRegs = 0;
                f.registrations.clear();
                // A null or empty array leaves registrations empty. Entries that are not JSON
                // objects are logged and skipped.
                if (registrations != null && registrations.length() > 0) {
                    numOfRegs = registrations.length();
                    for (int i = 0; i < numOfRegs; i++) {
                        try {
                            f.registrations.add(registrations.getJSONObject(i));
                        } catch (JSONException e1) {
                            Logger.e(logTag, "Problem while getting registrations list", e1);
                        }
                    }
                }

                if (f.registrations.isEmpty()) {
                    f.contentView.findViewById(R.id.btnRemoveAll).setVisibility(View.GONE);
                    f.adapter.clear();
                } else {
                    f.contentView.findViewById(R.id.btnRemoveAll).setVisibility(View.VISIBLE);
                    try {
                        // Only the first registration is checked for "info". If it has one, rows
                        // are grouped into sections by each registration's "id". Otherwise a flat
                        // list of descriptions is shown.
                        if (f.registrations.get(0).has("info")) {
                            // Maps each device id to its indexes. For example, ids [A,B,A] give
                            // A:[0,2] and B:[1].
                            HashMap<String, ArrayList<Integer>> hashMap = new HashMap<>();
                            for (int i = 0; i < f.registrations.size(); i++) {
                                JSONObject registration = f.registrations.get(i);
                                String deviceId = (String) registration.get("id");
                                if (!hashMap.containsKey(deviceId)) {
                                    hashMap.put(deviceId, new ArrayList<Integer>());
                                }
                                hashMap.get(deviceId).add(i);
                            }

                            f.adapter.clear();

                            String thisDeviceId = new DeviceIDUtil(f.context).getDeviceId();
                            ArrayList<Integer> thisDeviceIndexes = hashMap.get(thisDeviceId);

                            // This device's section goes first. The remaining sections follow in
                            // HashMap iteration order, which is unspecified.
                            if (thisDeviceIndexes != null) {
                                f.addRegistrationRows(thisDeviceIndexes, true);
                            }

                            for (Map.Entry<String, ArrayList<Integer>> indexes : hashMap.entrySet()) {
                                if (!indexes.getKey().equals(thisDeviceId))
                                    f.addRegistrationRows(indexes.getValue(), false);
                            }
                        } else {
                            arrMyList = new String[f.registrations.size()];
                            for (int i = 0; i < f.registrations.size(); i++) {
                                JSONObject registration = f.registrations.get(i);
                                arrMyList[i] = (String) registration.get("description");
                            }
                            f.adapter.clear();
                            f.adapter.addAll(Arrays.asList(arrMyList));
                        }
                    } catch (JSONException e) {
                        f.adapter.clear();
                        Logger.e(logTag,"Problem processing registration list",e);
                    }
                }
            }
        }
    }

    /**
     * Runs getRegistrations off the main thread. Any AppSDKException is returned, not thrown, so
     * onPostExecute can pass it to the helper.
     */
    private static class QueryRegisteredAuthenticators extends AsyncTask<Void, Void, AppSDKException> {
        SessionData sessionData;
        AppSDKPlus appSDK;
        /**
         * Written in doInBackground and read in onPostExecute. It stays null when the query fails.
         */
        JSONArray registrations;
        private final int fragmentId;

        QueryRegisteredAuthenticators(SessionData sessionData, AppSDKPlus appSDK, int fragmentId) {
            this.sessionData = sessionData;
            this.appSDK = appSDK;
            this.fragmentId = fragmentId;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            ShowProgressDialog.getInstance().show();
        }

        @Override
        protected AppSDKException doInBackground(Void... params) {
            AppSDKException error = null;
            try {
                registrations = appSDK.getRegistrations(null, sessionData, extraOptions);
            } catch (AppSDKException e) {
                error = e;
            }
            return error;
        }

        @Override
        protected void onPostExecute(AppSDKException error) {
            // Closes the progress dialog before the tracker applies the results to the fragment
            // registered under fragmentId.
            ShowProgressDialog.getInstance().dismiss();

            FragmentTracker.FragmentUpdater updater =
                    new QueryRegisteredAuthenticatorsHelper(error, registrations);
            FragmentTracker.getFragmentTracker().updateFragment(fragmentId, updater);
        }
    }
}
