package com.valsaro.pr.eventcollector;

import android.arch.persistence.room.Room;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.PowerManager;
import android.os.SystemClock;
import android.support.v4.content.LocalBroadcastManager;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.valsaro.myaccount.events.pojos.collector.event.ClientSideEvent;
import com.valsaro.pr.androidcommon.log.TmoLog;
import com.valsaro.pr.androidcommon.string.Strings;
import com.valsaro.pr.connectionsdk.sdk.AnalyticsZipkinCallable;
import com.valsaro.pr.connectionsdk.sdk.ConnectionSdk;
import com.valsaro.pr.eventcollector.config.EventCollectorConfig;
import com.valsaro.pr.eventcollector.config.EventMapping;
import com.valsaro.pr.eventcollector.jobs.AddEventJob;
import com.valsaro.pr.eventcollector.jobs.AddJsonEventJob;
import com.valsaro.pr.eventcollector.jobs.ExpiredEventFilter;
import com.valsaro.pr.eventcollector.jobs.InsertTrustedCollectorEvents;
import com.valsaro.pr.eventcollector.jobs.Job;
import com.valsaro.pr.eventcollector.jobs.PrintDBRecordsJob;
import com.valsaro.pr.eventcollector.jobs.RemoveExpiredEventsJob;
import com.valsaro.pr.eventcollector.jobs.SendEventsJob;
import com.valsaro.pr.eventcollector.jobs.SendJsonEventsJob;
import com.valsaro.pr.eventcollector.jobs.TickleEventManagerJob;
import com.valsaro.pr.eventcollector.models.EventDao;
import com.valsaro.pr.eventcollector.utils.PrefDB;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * One instance per app runs a worker thread that takes jobs from a bounded queue one at a time,
 * and a handler thread that times the periodic send. The next send is scheduled again each time
 * the queue drains.
 */
public class EventManager implements Runnable
{
    /*****
     * Instance Variables
     *****/
    private static volatile EventManager instance = null;  // Singleton design pattern.
    /**
     * Created once by openDatabase() in the constructor, before either thread starts, so every job
     * and scheduling pass can use it without a null check.
     */
    private static volatile EventCollectorDatabase database = null;  // Singleton design pattern.

    private String threadName = null;

    /**
     * Holds at most 150 jobs. When it is full, add() throws IllegalStateException; the callers
     * below catch it and drop the work instead of blocking.
     */
    private ArrayBlockingQueue<Job> jobQueue;

    /**
     * The loop rechecks this only after take() returns a job, so terminate() takes effect after
     * the next job arrives.
     */
    private volatile boolean running = true;

    /*****
     * Handler for scheduled sends.
     *
     * It receives a message and puts the send jobs onto the job queue.  Parameters for the jobs are
     * encapsulated in the handler message.
     */
    private EventHandler handler = null;
    private final CountDownLatch handlerReady = new CountDownLatch(1);

    /*****
     * Configuration for the Event Collector.
     *
     * config is passed into the jobs.
     *****/
    private static EventCollectorConfig config = null;
    private static final Object configLock = new Object();

    /*****
     *
     * Constructor.
     *
     * Singleton Design Pattern is used to force the use of getInstance() - ensures only one instance in the app.
     *
     * The default configuration is loaded from the assets, then the handler thread and the worker thread
     * are started.
     *
     * @param context
     */
    private EventManager(final Context context)
    {
        // getEventManager() assigns instance only after this constructor returns, so this only
        // fails for a construction attempted after the singleton exists.
        if ( instance != null )
        {
            throw new RuntimeException("Use getInstance() only to create instance of EventCollector.");
        }

        TmoLog.d("Before InitDB");

        // The database and config are set up before the threads start because the worker's first
        // scheduleSendCycle() reads both.
        openDatabase(context);



        TmoLog.d("Before readDefaultConfig");

        // Read in the default local config.
        loadConfig(context);


        TmoLog.d("Before ArrayBlockingQueue");

        // Create the job queue.
        jobQueue = new ArrayBlockingQueue<Job>(150);

        TmoLog.d("Before Handler Thread");

        // Create the handler thread.
        Thread handlerThread = new Thread()
        {
            @Override
            public void run()
            {
                // Set the thread name.
                Thread.currentThread().setName("EventManagerHandlerThread");
                Looper.prepare();  // Set up the looper.
                // The handler binds to this thread's looper, so handleMessage() runs here and not
                // on the worker thread.
                handler = new EventHandler();
                handlerReady.countDown();
                Looper.loop();  // Every thread with a handler needs a looper.

            }
        };
        handlerThread.start();

        // Create the worker thread
        TmoLog.d("Before Run Thread");

        // The worker thread; run() does the first scheduling pass, then processes queued jobs.
        new Thread(this).start();

        TmoLog.d("Before Return");
    } // End EventManager Singleton constructor.

    /**
     * Post the periodic send message to the handler and return the time the send is expected to run.
     *
     * @param eventTypePattern
     * @param queue
     * @param lastRunTime
     * @param currentRunTime
     * @param minSendTimeMS
     * @param timeSinceLastRun
     */
    private long scheduleSend(List<String> eventTypePattern, String queue, long lastRunTime, long currentRunTime, long minSendTimeMS, long timeSinceLastRun)
    {
        // Example delays: with a 60000 ms minimum and 20000 ms since the last run the delay is
        // 40000 ms; with 70000 ms since the last run it is 10000 ms; with no network it is always
        // 3600000 ms.
        long scheduleRunTime = 0L;

        // A last run time of zero or less counts as the first run, and the full minimum time
        // becomes the delay.
        if ( lastRunTime > 0 )
        {
            // Not the first time running
            if ( minSendTimeMS <= timeSinceLastRun )
            {
                // The minimum send time has already passed since the last run, so send soon.
                minSendTimeMS = 10000L;  // 10 seconds.
            }
            else
            {
                // Wait for the remainder of the minimum send time.
                minSendTimeMS = minSendTimeMS - timeSinceLastRun;
            }
        }
        else
        {
            // First run: remember the start as the last run time.
            PrefDB.saveLong(ConnectionSdk.getContext(), "com.valsaro.event_collector_send.last_run_time", System.currentTimeMillis());
        }

        // The next run time becomes the minSendTimeMS.
        PeriodicEventMessage event = new PeriodicEventMessage((currentRunTime + minSendTimeMS ), queue);

        // Event type patterns that have events waiting to be sent.
        event.eventTypePattern = eventTypePattern;

        // Try to schedule a block of work to run at the start of the interval

        Message message = new Message();
        message.what = EventHandler.PERIODIC_EVENTS;
        message.obj = event;
        // The message is remembered as pending before it is posted so that scheduleSendCycle() can
        // merge new patterns into it instead of posting another.
        handler.setPendingMessage(message);

        // Override a previous message.
        handler.removeMessages(message.what);

        // If we have a network connection then execute the send attempt - otherwise wait an hour.
        if ( EventCollector.isNetworkConnected() )
        {
            TmoLog.d(String.format("Run handler in %dms seconds", minSendTimeMS));
            // The delay is relative to now, so the send runs at about currentRunTime +
            // minSendTimeMS. Only this one PERIODIC_EVENTS message is queued, because earlier ones
            // were just removed.
            handler.sendMessageDelayed(message, minSendTimeMS);
        }
        else
        {
            // Schedule to run in an hour
            minSendTimeMS = 3600000L;
            handler.sendMessageDelayed(message, minSendTimeMS);
            if ( EventCollector.getDebug() )
            {
                TmoLog.d(String.format("Network seems to be down. Modifying send time to %dms", minSendTimeMS));
            }
        }

TmoLog.wtf("Try to send events in: " + minSendTimeMS);

        // This reflects the delay actually used, including the one-hour delay when offline.
        scheduleRunTime = currentRunTime + minSendTimeMS;
        return scheduleRunTime;
    }

    /*****
     * Open and initialize the database.
     *
     * The database is created once; later calls return the same instance.
     *
     * @param context
     * @return
     */
    private EventCollectorDatabase openDatabase(final Context context)
    {
        // Double-checked locking; the field is volatile, so other threads see the fully built
        // instance.
        if ( database == null )
        {
            synchronized ( EventCollectorDatabase.class )
            {
                if ( database == null )
                {
                    // Room's destructive fallback drops stored events on a schema change that has
                    // no migration, instead of failing to open.
                    database = Room.databaseBuilder(context.getApplicationContext(),
                            EventCollectorDatabase.class, "EventCollectionDb").fallbackToDestructiveMigration().build();
                }
            }
        }

        return database;
    }

    /*****
     * Load the default configuration for the system from the assets.
     *
     * Parse the JSON into configuration.
     *
     * @param context
     */
    private void loadConfig(final Context context)
    {
        // With no context the current config is kept unchanged.
        if ( context  == null )
        {
            return;
        }

        BufferedInputStream inputStream = null;
        AssetManager assetManager;
        String jsonStr = "";
        String fileName = "collector_config.json";

        // Any failure, such as a missing asset or bad JSON, is only logged, and config keeps its
        // previous value, which may be null.
        try
        {
            assetManager = context.getAssets();
            inputStream = new BufferedInputStream(assetManager.open(fileName));

            ByteArrayOutputStream sb = new ByteArrayOutputStream();
            byte[] b = new byte[1024];
            int n;
            // Reading stops at the first non-positive count, which includes -1 at the end of the
            // stream.
            while ((n = inputStream.read(b))>0)
            {
                sb.write(b, 0, n);
            }
            jsonStr = sb.toString("UTF-8");

            Gson gson = new Gson();
            config = gson.fromJson(jsonStr, EventCollectorConfig.class);

        }
        catch (Exception e)
        {
            TmoLog.e(e);
        }
        finally
        {
            if ( inputStream != null )
            {
                try
                {
                    inputStream.close();
                }
                catch (IOException e)
                {
                    TmoLog.e(e);
                }
            }
        }
    }

    /**
     * Check the power manager and determine if we are in Doze Mode.
     */
    private boolean isDeviceIdle()
    {
        boolean isDeviceIdle = false;
        PowerManager pm = (PowerManager)ConnectionSdk.getContext().getSystemService(Context.POWER_SERVICE);
        // isDeviceIdleMode() exists only from API 23; older devices always report not idle.
        if ( pm != null &&  Build.VERSION.SDK_INT >= Build.VERSION_CODES.M )  // M - Android 6.0 - Marshmallow
        {
            if ( pm.isDeviceIdleMode() )
            {
                isDeviceIdle = true;
                TmoLog.d("Device is idle.");
            }
        }
        return isDeviceIdle;
    }

    /**
     * Initiate the send cycle mechanism.
     * <p>
     * This method is called at start and once a job is complete to determine when
     * the next send cycle will be.
     */
    private void scheduleSendCycle()
    {
        // Any queue duration less than or equal to this replaces it. If no mapping has stored
        // events it stays at 2147483647 ms, about 24.8 days, and scheduleSend() uses it with a
        // null queue name.
        long minSendTime = Integer.MAX_VALUE;  // Max int base 10.  Will be revised downward.
        String minSendQueueName = null;

        long currentRunTime = System.currentTimeMillis(); // the current system time and date.

        // Get the last run so we can make decisions as to when we should start.
        long lastRunTime = PrefDB.getLong(ConnectionSdk.getContext(), "com.valsaro.event_collector_send.last_run_time");

        // Calculate the amount of time since the last run.
        long timeSinceLastRun = ( currentRunTime - lastRunTime );
        long nextRunTime = 0;  // The next run start time.

        List<String> eventMappingTypePatterns = new ArrayList<String>();  // List of event type patterns that have events.

        // Make certain that the configuration is not changing in another thread while we have this locked.
        synchronized ( configLock )
        {
            try
            {
                EventDao eventDao = database.getEventDao();

                if ( config != null )
                {
                        // Don't schedule while the device is idle or the network is down.
                        if (isDeviceIdle() || !EventCollector.isNetworkConnected() )
                        {
                            // Returning here posts nothing; the next attempt happens when the
                            // worker drains the queue again.
                            if ( isDeviceIdle() )
                            {
                                TmoLog.d("Delaying run since device is in power save mode.");
                            }
                            else if ( !EventCollector.isNetworkConnected() )
                            {
                                TmoLog.d("Delaying run since network is not connected.");
                            }
                            return;
                        }

                    // In configuration there is a relationship between queue names and the initial collection time.

                    List<EventMapping> eventMappings = config.getEventMappings();
                    if ( eventMappings != null )
                    {
                        for ( EventMapping eventMap : eventMappings )
                        {
                            // Query the database for each event mapping pattern.
                            String eventPattern = eventMap.getEventTypePattern();
                            // Config patterns use '*' as the wildcard; it is turned into '%'
                            // before counting, e.g. "login.*" becomes "login.%".
                            eventPattern = eventPattern.replace("*", "%");
                            int count = eventDao.countEventsOfType(eventPattern);
                            // Mappings with no stored events neither shorten the delay nor join
                            // the pattern list.
                            if ( count > 0 )
                            {
                                // Determine the correct queue and the initial collection time
                                long qCollectionTime = config.getCollectionDuration(eventMap.getQueueName());

                                // Because the test is >=, on equal durations the later mapping's
                                // queue name wins.
                                if ( minSendTime >= qCollectionTime )
                                {
                                    // Time for this queue less than the minimum timed queue.
                                    minSendTime = qCollectionTime;
                                    minSendQueueName = eventMap.getQueueName();
                                }
                                // Add the event type pattern to the list for SQL searching. Add no matter
                                // what else happens.
                                eventMappingTypePatterns.add(eventMap.getEventTypePattern());
                            }
                        }
                    }

                    // One pending only - Peek at the pending message.
                    Message pendingMessage = handler.getPendingMessage();

                        // At most one PERIODIC_EVENTS message is pending; the handler clears the
                        // reference when it handles it.
                        if ( pendingMessage != null && pendingMessage.obj != null && (pendingMessage.obj instanceof PeriodicEventMessage))
                    {
                        PeriodicEventMessage pem = (PeriodicEventMessage)pendingMessage.obj;
                        long pendingDelay = pendingMessage.getWhen() - SystemClock.uptimeMillis();
                        if ( pem != null && pendingDelay <= minSendTime )
                        {
                            // The pending send comes soon enough; merge the patterns into it.
                            pem.eventTypePattern.addAll(eventMappingTypePatterns);
                            // nextRunTime is used only in the log lines below.
                            nextRunTime = currentRunTime + pendingDelay;
                        }
                        else
                        {
                            nextRunTime = scheduleSend(eventMappingTypePatterns, minSendQueueName, lastRunTime, currentRunTime, minSendTime , timeSinceLastRun );
                        }
                    }
                    else
                    {
                        nextRunTime = scheduleSend(eventMappingTypePatterns, minSendQueueName, lastRunTime, currentRunTime, minSendTime , timeSinceLastRun );
                    }
                }
                else
                {
                    // With no config this pass only reloads the asset config; nothing is sent
                    // until a later pass.
                    loadConfig(ConnectionSdk.getContext());
                }

                // kk is the hour 1-24, D the day of the year, Z the zone offset.
                SimpleDateFormat sdf = new SimpleDateFormat("kk:mm:ss.SSS D Z");
                if ( ConnectionSdk.getDebug() )
                {
                    TmoLog.d(String.format("There are events in the database: %d", eventDao.countOfAllEvents() ));
                    TmoLog.d(String.format("Schedule Events: minTime = %d elapsedTime = %d", minSendTime, timeSinceLastRun));
                    TmoLog.d(String.format("Schedule Events: nextSendTime = %s now = %s lastRunTime = %s", sdf.format(new Date(nextRunTime)), sdf.format(new Date(currentRunTime)), sdf.format(new Date(lastRunTime))));
                }

                // These wtf lines log whether or not debug is on.
                TmoLog.wtf(String.format("Schedule Events: minTime = %d elapsedTime = %d", minSendTime, timeSinceLastRun));
                TmoLog.wtf(String.format("Schedule Events: nextSendTime = %s now = %s lastRunTime = %s", sdf.format(new Date(nextRunTime)), sdf.format(new Date(currentRunTime)), sdf.format(new Date(lastRunTime))));
            }
            catch (Exception e)
            {
                // Any exception, including ones from the DAO, is swallowed, and no send is
                // scheduled on this pass.
                TmoLog.wtf(e.getMessage());
            }
        }
    }  // end scheduleSendCycle()

    /*****
     * Retrieve the list of event filters used to determine what is expired.
     *
     * To remove our events that may be too old.
     *****/
    private List<ExpiredEventFilter> getExpiredFilters()
    {
        // Returns null when no config is loaded, and that null is passed on to the cleanup job.
        List<ExpiredEventFilter> filters = null;
        if ( config != null )
        {
            synchronized( configLock )
            {
                filters = config.getCurrentFilters();
            }
        }
        return filters;
    }

    /*****
     * Get the single instance, creating it on first use.
     *
     * @return
     */
    public static EventManager getEventManager(final Context context)
    {
        // Double-checked locking on a volatile field. The context is used only on the first call;
        // later calls ignore it.
        if ( instance == null )
        {
            synchronized ( EventManager.class )
            {
                if ( instance == null )
                {
                    instance = new EventManager(context);
                }
            }
        }
        return instance;
    }

    /**
     * Send a broadcast intent
     *
     * @param action
     * @return true if broadcast was sent successfully
     */
    public static boolean sendStatusBroadcastIntent(final String action)
    {
        boolean status = false;
        // Returns false without broadcasting when the SDK has no context or the action is null or
        // empty. The broadcast stays inside this process.
        if ( ConnectionSdk.getContext() != null && Strings.notNullOrEmpty(action) )
        {
            LocalBroadcastManager mgr = LocalBroadcastManager.getInstance(ConnectionSdk.getContext());
            if ( mgr != null )
            {
                mgr.sendBroadcast(new Intent(action));
                status = true;
            }
        }
        return status;
    }

    /*****
     * Add this set of events to the database.
     *
     * @param clientSideEvents
     */
    protected void addEvents(List<ClientSideEvent> clientSideEvents)
    {
        try
        {
            AddEventJob job = new AddEventJob(config);
            job.clientSideEvents = clientSideEvents;
            // When 150 jobs are already queued, add() throws and these events are dropped, not
            // retried.
            jobQueue.add(job);
        }
        catch (Exception e)
        {
            TmoLog.e(e);
            TmoLog.e("Dropping events with Queue full error.");
        }
    }

    /**
     * Add a json object to the database.
     *
     * @param jsonStr
     * @param eventType
     */
    protected void addStringEvents(String jsonStr, String eventType)
    {
        try
        {
            AddJsonEventJob job = new AddJsonEventJob();
            job.jsonStr = jsonStr;
            job.eventType = eventType;
            // The same 150-job limit applies; a full queue drops this event.
            jobQueue.add(job);
        }
        catch (Exception e)
        {
            TmoLog.e(e);
            TmoLog.e("Dropping events with Queue full error.");
        }

    }

    /*****
     * Run when the thread becomes active.
     *****/
    @Override
    public void run()
    {
        // Falls back to "EventManager" when no name is set.
        if ( threadName != null )
        {
            Thread.currentThread().setName(threadName);
        }
        else
        {
            Thread.currentThread().setName("EventManager");
        }

TmoLog.wtf("Starting : " + threadName);

        // Wait for the handler thread to create the handler before the first scheduling pass.
        try
        {
            handlerReady.await();
        }
        catch (InterruptedException e)
        {
            TmoLog.e(e);
        }

        /*****
         * Schedule the next sending cycle if we aren't suspended.
         *****/
        if ( !EventCollector.suspended() )
        {
            scheduleSendCycle();
        }

        /*****
         * Process jobs from the queue.
         *
         * If nothing is left in the queue begin the scheduling process.
         * At the end of processing a job, don't schedule the next cycle, if the job states it.
         *****/
        while ( running )
        {
            try
            {
                // Wait for jobs to be placed onto the queue.  Take will block
                // Initialize the latch and the thread that will execute the work.

                // The latch is awaited with a timeout so a job that never finishes doesn't hang this thread.
                final CountDownLatch latch = new CountDownLatch(1);

                // Get the next job from the queue.
                Job job = jobQueue.take();

                TmoLog.wtf(String.format("Start EventRecordCount: %d", database.getEventDao().countOfAllEvents() ));

                final Job currentJob = job;
                // Begin job.  Runs the job on its own thread while the current thread waits on the latch.
                class JobThread extends Thread
                {
                    public Job job;
                    public CountDownLatch latch;

                    @Override
                    public void run()
                    {
                        Thread.currentThread().setName("EventManagerHandlerThread");

                        job.setContext(ConnectionSdk.getContext());
                        job.setDb(database);
                        // If runJob() throws, countDown() is never reached, and the worker waits
                        // the full 30 seconds.
                        job.runJob();

                        // Decrement the countdown timer.
                        latch.countDown();
                    }
                }
                final JobThread jobThread = new JobThread();
                jobThread.latch = latch;
                jobThread.job = currentJob;

                // Run the job
                jobThread.start();

                // The longest the worker waits for one job before moving on.
                final int EVENT_COLLECTION_TIME_TIMEOUT = 30;  // seconds.

                // Wait for up to 30 seconds to complete this job.
                boolean success = latch.await(EVENT_COLLECTION_TIME_TIMEOUT, TimeUnit.SECONDS);
                if ( !success )
                {
                    // The job did not finish within 30 seconds.
                    TmoLog.wtf(String.format("Job: %s timed out.", job.name));
                    // interrupt() only asks the job thread to stop. The worker continues either
                    // way, so a timed-out job can still be running while the next job starts.
                    jobThread.interrupt();
                }

                TmoLog.wtf(String.format("End EventRecordCount: %d", database.getEventDao().countOfAllEvents() ));

                // If we aren't suspended and there are no more jobs in the queue, schedule the next cycle
                // only if this job requires it.
                if ( !EventCollector.suspended() && jobQueue.isEmpty() )
                {
                    // Certain jobs result in not scheduling the next send cycle.
                    if ( !job.terminateScheduling() )
                    {
                        // Scheduling only when the queue is empty avoids reposting the send after
                        // every job in a burst.
                        scheduleSendCycle();
                    }
                }

                // The shared collector is replaced with a fresh instance after it is queued, so
                // events added after this point go into the new one.
                if ( AnalyticsZipkinCallable.insertTrustedCollectorEvents.hasEvents() )
                {
                    synchronized (configLock)
                    {
                        AnalyticsZipkinCallable.insertTrustedCollectorEvents.setConfiguration(config);
                    }
                    // If the queue is full, add() throws to the loop's catch before the
                    // replacement below runs, so these events stay in the collector and are tried
                    // again on the next pass.
                    jobQueue.add(AnalyticsZipkinCallable.insertTrustedCollectorEvents);
                    AnalyticsZipkinCallable.insertTrustedCollectorEvents = new InsertTrustedCollectorEvents();
                }

                /*****
                 * If the queue is empty broadcast an intent.
                 *****/
                if ( jobQueue.isEmpty() == true )
                {
                    TmoLog.d(String.format("Total Count of events in db: %d", database.getEventDao().countOfAllEvents() ));

                    PrintDBRecordsJob printDBJob = new PrintDBRecordsJob(database);
                    // Runs directly on the worker thread, not through the queue.
                    printDBJob.runJob();

                    // Broadcast an intent that lets consumers of this library know that one send cycle is complete.
                    TmoLog.d("Send Cycle complete broadcast.");
                    // TickleEventManagerReceiver listens for this broadcast to finish the
                    // scheduled job.
                    EventManager.sendStatusBroadcastIntent(EventCollector.CYCLE_COMPLETE);
                }
            }  // End Try
            catch (Exception e)
            {
                // Any exception, including an interrupt during take() or await(), is logged, and
                // the loop continues while running is true.
                TmoLog.e(e);
                TmoLog.wtf(e.getMessage());
            }
        }  // End while()
    } // End run()

    /**
     * The config change goes through the queue, so it runs between other jobs. Unlike addEvents(),
     * a full queue makes add() throw to the caller here.
     */
    public void setConfiguration(JsonElement configJson)
    {
        ChangeConfigJob job = new ChangeConfigJob();
        job.configJson = configJson;
        jobQueue.add(job);
    }

    /**
     * Replaces the configuration with one sent by the server, or reloads the asset config when the
     * new one can't be used.
     */
    private class ChangeConfigJob extends Job
    {
        public JsonElement configJson;

        public ChangeConfigJob()
        {
            name = "ChangeConfigJob";
            jobId = Job.CHANGE_CONFIG_JOB;
        }

        @Override
        public void runJob()
        {
            synchronized ( configLock )
            {
                // Set the configuration, falling back to the default one if it isn't valid.
                try
                {
                    // Gson returns null for a null or JSON-null element; the exception from the
                    // next line is caught below and also falls back.
                    EventCollectorConfig tempConfig = new Gson().fromJson(configJson, EventCollectorConfig.class);
                    // An invalid server config reverts to the asset config instead of keeping the
                    // current one.
                    if ( tempConfig.isValidConfig() )
                    {
                        config = tempConfig;
                    }
                    else
                    {
                        TmoLog.e("Error getting configuration from server.  Fall back to default.");
                        loadConfig(context);
                    }
                }
                catch (Exception e)
                {
                    TmoLog.e(e);
                    loadConfig(context);
                }
            }
        }  // End runJob
    }

    /**
     * Takes effect only once the worker takes its next job; the handler thread's looper keeps
     * running.
     */
    public void terminate()
    {
        running = false;
    }

    /**
     * endTime is the planned send time. eventTypePattern can grow while the message is pending,
     * when later scheduling passes merge into it.
     */
    public class PeriodicEventMessage
    {
        public long startTime;
        public long endTime;
        public String queueName;

        public List<String> eventTypePattern;

        public PeriodicEventMessage(long endTime, final String queueName)
        {
            this.startTime = System.currentTimeMillis();
            this.endTime = endTime;
            this.queueName = queueName;
            this.eventTypePattern = new ArrayList<String>();  // Keep track of all event types collected.
        }
    }

    /*****
     * Handler that turns the scheduled send message into send jobs.
     *****/
    private class EventHandler extends Handler
    {
        /**
         * Handle different message options
         */
        public static final int PERIODIC_EVENTS = 4400;

        // Only one pending message at a time.
        private Message pendingMessage = null;
        public Message getPendingMessage() { return pendingMessage; }
        public void setPendingMessage(Message msg) { pendingMessage = msg; }

        @Override
        public void handleMessage(Message msg)
        {
            switch (msg.what)
            {
                // Clearing this first means a scheduling pass after this point posts a new message
                // instead of merging into this one.
                case PERIODIC_EVENTS:
                    // Remove the pending message.  This was executed.
                    pendingMessage = null;

                    // Send jobs are queued only when the DAT is valid. Either way the last run
                    // time is saved, so the next delay counts from now.
                    if ( ConnectionSdk.hasValidDat() )
                    {
                        if ( ConnectionSdk.getDebug() )
                        {
                            // Do automatic job start.
                            TmoLog.d("Automatically add SendEventsJob()");
                        }
                        try
                        {
                            // Holding the config lock means both send jobs and the cleanup filters
                            // are built from the same configuration.
                            synchronized ( configLock )
                            {
                                if ( msg.obj != null )
                                {
                                    // Block of JSON Events to be sent to server.
                                    SendJsonEventsJob sendJsonEventsJob = new SendJsonEventsJob( (PeriodicEventMessage)msg.obj, config);
                                    // If the queue fills part way, add() throws: jobs already
                                    // added stay queued, and the last run time below is not saved.
                                    jobQueue.add(sendJsonEventsJob);

                                    // Wrapped events to be sent to server.
                                    SendEventsJob sendEventsJob = new SendEventsJob( (PeriodicEventMessage)msg.obj, config);
                                    jobQueue.add(sendEventsJob);
                                }

                                // Create a cleanup job.
                                RemoveExpiredEventsJob cleanupJob = new RemoveExpiredEventsJob(getExpiredFilters());
                                jobQueue.add(cleanupJob);

                                // Save the last time we intended to run the send cycle
                                PrefDB.saveLong(ConnectionSdk.getContext(), "com.valsaro.event_collector_send.last_run_time", System.currentTimeMillis());
                            }
                        }
                        catch (Exception e)
                        {
                            TmoLog.e("Error trying to insert records onto queue.");
                            TmoLog.e(e);
                        }
                    }
                    /***********
                     * Send a local broadcast so the app knows that there is no DAT or no valid access token.
                     ***********/
                    else
                    {
                        // Time to try to run it again in the future.
                        PrefDB.saveLong(ConnectionSdk.getContext(), "com.valsaro.event_collector_send.last_run_time", System.currentTimeMillis());

                        if ( ConnectionSdk.hasValidDat() == false )
                        {
                            EventManager.sendStatusBroadcastIntent(EventCollector.ACTION_NO_DAT);
                        }
                        else if ( ConnectionSdk.hasValidDat() == false )
                        {
                            EventManager.sendStatusBroadcastIntent(EventCollector.ACTION_DAT_TOKEN_EXPIRED);
                        }

                        // Checked separately, so this broadcast can go out alongside the DAT one.
                        if ( ConnectionSdk.validAccessToken() == false )
                        {
                            EventManager.sendStatusBroadcastIntent(EventCollector.ACTION_NO_VALID_ACCESS_TOKEN);
                        }
                        TmoLog.v("Can't send events until DAT or Access token is valid.");
                    }
                    break;
            }
        }
    }

    /**
     * Put a marker on the queue.  This will wake up the queue and then, if nothing else is on the queue, schedule the next cycle.
     */
    protected void tickleEventManager()
    {
        // The marker job lets the worker's take() return, so the next cycle can be scheduled once
        // the queue drains, unless the job's terminateScheduling() says otherwise.
        try
        {
            TickleEventManagerJob job = new TickleEventManagerJob();
            jobQueue.add(job);
        }
        catch (Exception e)
        {
            TmoLog.e(e);
            TmoLog.e("Dropping events with Queue full error.");
        }
    }
}
