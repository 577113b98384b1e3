/*
 * Runs tag detection on a worker thread over a bound Felica service. startDetect binds the service
 * and starts mWorker, which waits for the binding and then repeatedly runs the detectors, sleeping
 * mPollingInterval between passes, until interrupted or, in detect-once mode, after one pass.
 * Before each detector runs, startMfcAccess activates the service with that detector's permits and
 * opens it, moving the shared volatile mState through CONNECTING, CONNECTED, ACTIVATING, ACTIVATED
 * and OPENED, while service callbacks advance it under mSync and wake the waiters. transceiveType3
 * parses read and write command frames into block lists, hands them to the service and builds the
 * reply frames. Service errors become NfcTag exceptions depending on the notification level, and
 * some set a flag that makes the worker rebind the service.
 */
package com.draratro.nfc;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.felicanetworks.mfc.AppInfo;
import com.felicanetworks.mfc.Block;
import com.felicanetworks.mfc.BlockData;
import com.felicanetworks.mfc.BlockDataList;
import com.felicanetworks.mfc.BlockList;
import com.felicanetworks.mfc.CyclicData;
import com.felicanetworks.mfc.Data;
import com.felicanetworks.mfc.Felica;
import com.felicanetworks.mfc.FelicaEventListener;
import com.felicanetworks.mfc.FelicaException;
import com.felicanetworks.mfc.RandomData;
import com.draratro.nfc.err.NfcTagAlreadyStartedException;
import com.draratro.nfc.err.NfcTagBusyException;
import com.draratro.nfc.err.NfcTagDisconnectedException;
import com.draratro.nfc.err.NfcTagException;
import com.draratro.nfc.err.NfcTagIllegalModeException;
import com.draratro.nfc.err.NfcTagInvalidParamException;
import com.draratro.nfc.err.NfcTagIoException;
import com.draratro.nfc.err.NfcTagNoResourcesException;
import com.draratro.nfc.err.NfcTagNotAvailableException;
import com.draratro.nfc.err.NfcTagNotInitializedException;
import com.draratro.nfc.err.NfcTagNotStartedException;
import com.draratro.nfc.err.NfcTagNotSupportedException;
import com.draratro.nfc.err.NfcTagPermissionException;
import com.draratro.nfc.err.NfcTagRfBusyException;
import com.draratro.nfc.err.NfcTagTimeoutException;
import com.draratro.nfc.err.NfcTagUnknownException;
import com.draratro.nfc.err.NfcTagUnknownTagException;
import com.draratro.nfc.util.NfcLog;

/**
 * Holds at most one detection session at a time; states are compared as numbers, so a state at or
 * above STATE_STARTED means a session is running and startDetect refuses to begin another.
 */
public class MfcNfcTagManager extends NfcTagManager {
    // Public Constants.
    public static final int ERROR_NOTIFICATION_NORMAL = 0;
    /**
     * Levels are compared with >=, so each level adds to those below it: MFC passes service error
     * callbacks to the listener, MFC_RFBUSY adds an RF-state check before open, and MFC_DETAIL
     * adds specific exceptions, and reconnection, for certain service error types.
     */
    public static final int ERROR_NOTIFICATION_MFC = 1;
    public static final int ERROR_NOTIFICATION_MFC_RFBUSY = 2;
    public static final int ERROR_NOTIFICATION_MFC_DETAIL = 3;
    // Log.
    private static final String TAG = "MfcNfcTagManager";
    // Constants.
    private static final boolean ENABLE_ASSERT = true;
    /**
     * When true, detect and disconnectType3 refuse to run on any thread other than mThread.
     */
    private static final boolean CHECK_THREAD = true;
    /**
     * The code relies on this numeric order: for example startMfcAccess treats any state at or
     * below STATE_CONNECTED after its wait as a failed activation, and disconnectType3 asserts a
     * state of at least STATE_ACTIVATED.
     */
    private static int STATE_INIT = 0;
    private static int STATE_STARTED = 1;
    private static int STATE_CONNECTING = 2;
    private static int STATE_CONNECTED = 3;
    private static int STATE_ACTIVATING = 4;
    private static int STATE_ACTIVATED = 5;
    private static int STATE_OPENED = 6;
    // Parameters for initialization.
    private Context mContext;
    /**
     * Searched in order by getPermits; the first entry whose detector class is a supertype of a
     * detector's class supplies that detector's permit strings.
     */
    private MfcPermit[] mPermits;
    // Field.
    // /// Enable select retry.
    private boolean mEnableSelectRetry = false;
    // /// Current state.
    private volatile int mState = STATE_INIT;
    // /// Sync.
    private final Object mSync = new Object();
    // /// Worker thread.
    private Thread mThread;
    // /// Detectors.
    private NfcTagDetector[] mDetectors;
    // /// Set true when detect once.
    private boolean mDetectOnce = false;
    // /// Set true when reconnection is needed.
    private boolean mReconnect;
    // /// Felica Service Connection object.
    private final FelicaServiceConnection mMfcConnection = new FelicaServiceConnection();
    // /// Felica Service object.
    private Felica mFelica;
    // /// Flag of when interrupted.
    private boolean mInterrupted;
    // /// Session ID.
    private volatile int mCurrentSessionId = 0;
    // /// Current permits.
    private String[] mCurrentPermits;
    // /// Error notification level.
    private int mErrorNotificationLevel = ERROR_NOTIFICATION_NORMAL;
    // /// Old MFC check result.
    private boolean mIsOldMfc;

    // /// Runnable for worker thread.
    private final Runnable mWorker = new Runnable() {
        // Runs on mThread: waits under mSync until onServiceConnected ends STATE_CONNECTING,
        // reports started, then polls until interrupted, rebinding when mReconnect is set.
        @Override
        public void run() {
            NfcLog.d(TAG, "run");
            // Captured once so that the final stopped() call still reaches this listener after
            // stopDetect has cleared mListener.
            NfcTagListener listener = mListener;
            // Wait connection
            synchronized (mSync) {
                // onServiceConnected changes CONNECTING to CONNECTED and calls notifyAll; an
                // interrupt from stopDetect during the wait ends the thread without calling
                // started or stopped.
                while (mState == STATE_CONNECTING) {
                    try {
                        mSync.wait();
                    } catch (InterruptedException e) {
                        NfcLog.d(TAG, "Connection:interrupted");
                        return;
                    }
                }
                if (mState == STATE_INIT) {
                    return;
                }

                if (listener != null) {
                    listener.started();
                    checkInterrupted();
                }
            }

            NfcLog.d(TAG, "connected");
            myAssert(mState == STATE_CONNECTED);
            // False on the first pass so detection starts at once; every later pass first sleeps
            // mPollingInterval, and an interrupt during that sleep ends the loop.
            boolean isPolling = false;
            while (true) {
                if (!Thread.currentThread().isInterrupted()) {
                    if (isPolling) {
                        try {
                            Thread.sleep(mPollingInterval);
                        } catch (InterruptedException e) {
                            break;
                        }
                    }

                    // A failed rebind below leaves STATE_INIT, and detection is skipped for as
                    // long as it holds.
                    if (mState != STATE_INIT) {
                        doDetect(mDetectors);
                    }

                    // In detect-once mode a single pass ends the loop, even when no tag was found.
                    if (mDetectOnce) {
                        break;
                    }

                    // For re-connection.
                    if (mReconnect) {
                        NfcLog.d(TAG, "**** reconnecting");
                        // Notify disconnection.
                        if (listener != null) {
                            listener.errorOccurred(new NfcTagDisconnectedException());
                            checkInterrupted();
                        }
                        mReconnect = false;
                        mMfcConnection.disconnect();
                        // connect asserts STATE_STARTED, so the state has to be set back before
                        // the rebind.
                        changeState(STATE_STARTED);
                        mMfcConnection.connect();
                        // Wait connection
                        if (mState == STATE_INIT) {
                            // A failed bind leaves the state at STATE_INIT; mReconnect stays set
                            // so this block runs again on the next pass, which skips detection.
                            mReconnect = true;
                        } else {
                            synchronized (mSync) {
                                while (mState == STATE_CONNECTING) {
                                    try {
                                        mSync.wait();
                                    } catch (InterruptedException e) {
                                        NfcLog.d(TAG, "Connection:interrupted");
                                        return;
                                    }
                                }
                                if (mState == STATE_INIT) {
                                    return;
                                }
                            }
                            NfcLog.d(TAG, "reconnected");
                        }
                    }
                    isPolling = true;
                    continue;
                }
                break;
            }

            // Any activation callback still pending was created with the old session ID, so after
            // this increment it no longer changes mState.
            mCurrentSessionId++;
            // A detect-once session clears its own fields and binding here, because stopDetect
            // refuses to run for such a session.
            if (mDetectOnce) {
                mThread = null;
                mDetectors = null;
                mListener = null;
                mMfcConnection.disconnect();
                changeState(STATE_INIT);
            }
            if (listener != null) {
                listener.stopped();
            }
        }
    };

    // Event listener for setting session ID.

    private class MyFelicaEventListener implements FelicaEventListener {
        /**
         * Session ID at creation; the callbacks change mState only while this still equals
         * mCurrentSessionId.
         */
        private final int mSessionId;

        public MyFelicaEventListener(int sessionId) {
            mSessionId = sessionId;
        }

        // ****
        // **** Implements the FelicaEventListener.
        // ****

        public void errorOccurred(int type, String serviceInfo, AppInfo info) {
            NfcLog.e(TAG, "ERROR:errorOccurred:id=" + type);
            synchronized (mSync) {
                // A failed activation returns ACTIVATING to CONNECTED and wakes startMfcAccess,
                // which then reports the failure by returning false.
                if (mState == STATE_ACTIVATING) {
                    if (mCurrentSessionId == mSessionId) {
                        changeState(STATE_CONNECTED);
                        mSync.notifyAll();
                    }
                }
            }
            // Reported only at level MFC or above, and independently of the session check above;
            // types 4, 3 and 7 map to permission, no-resources and busy exceptions, and any other
            // type to an unknown-error exception.
            if (mErrorNotificationLevel >= ERROR_NOTIFICATION_MFC) {
                NfcTagException ex;
                if (type == 4) {
                    ex = new NfcTagPermissionException();
                } else if (type == 3) {
                    ex = new NfcTagNoResourcesException();
                } else if (type == 7) {
                    ex = new NfcTagBusyException();
                } else {
                    ex = new NfcTagUnknownException();
                }

                NfcTagListener listener = mListener;
                if (listener != null) {
                    listener.errorOccurred(ex);
                    checkInterrupted();
                }
            }
        }

        /**
         * Signals successful activation: ACTIVATING becomes ACTIVATED and the thread waiting in
         * startMfcAccess wakes and goes on to open.
         */
        public void finished() {
            NfcLog.d(TAG, "finished");
            synchronized (mSync) {
                if (mState == STATE_ACTIVATING) {
                    if (mCurrentSessionId == mSessionId) {
                        changeState(STATE_ACTIVATED);
                        mSync.notifyAll();
                    }
                }
            }
        }
    }

    // Felica Service Connection class.

    private class FelicaServiceConnection implements ServiceConnection {

        /**
         * Binding is asynchronous: a successful bindService only leaves STATE_CONNECTING until
         * onServiceConnected arrives, while a refused bind sets STATE_INIT at once, which callers
         * check right after this returns.
         */
        public void connect() {
            NfcLog.d(TAG, "connect");
            myAssert(mState == STATE_STARTED);

            Intent intent;
            intent = new Intent();
            intent.setClass(mContext, Felica.class);

            // Set before bindService so that a callback arriving quickly still finds CONNECTING
            // and advances it.
            changeState(STATE_CONNECTING);

            if (!mContext.bindService(intent, this, Context.BIND_AUTO_CREATE)) {
                NfcLog.e(TAG, "ERROR:bindService()");
                changeState(STATE_INIT);
            }
        }

        /**
         * Releases the binding started by connect; the caller updates mState itself.
         */
        public void disconnect() {
            NfcLog.d(TAG, "disconnect");
            mContext.unbindService(this);
        }

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            NfcLog.d(TAG, "onServiceConnected");

            // mFelica is assigned before the state change under mSync, so a thread woken by
            // notifyAll already sees the service object.
            mFelica = ((Felica.LocalBinder)service).getInstance();

            synchronized (mSync) {
                // Only a pending connection is advanced; a callback arriving in any other state,
                // such as STATE_INIT after stopDetect, leaves the state alone.
                if (mState == STATE_CONNECTING) {
                    changeState(STATE_CONNECTED);
                    mSync.notifyAll();
                }
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            NfcLog.d(TAG, "onServiceDisconnected");
        }
    }

    // Constructor.
    private MfcNfcTagManager() {
    }

    /**
     * Creates an instance.
     * @param context context of application
     * @param permits permits information
     * @throws NfcTagException
     */
    public MfcNfcTagManager(Context context, MfcPermit[] permits) throws NfcTagException {
        // Uses the normal notification level, and through the three-argument constructor also
        // rejects a 1.x service version.
        this(context, permits, ERROR_NOTIFICATION_NORMAL);
    }

    /**
     * Creates an instance.
     * @param context context of application
     * @param permits permits information
     * @param level error notify level
     * @throws NfcTagException
     */
    public MfcNfcTagManager(Context context, MfcPermit[] permits, int level)
            throws NfcTagException {
        // Unlike the protected constructors, a service version starting with "1." is rejected here
        // instead of only being recorded.
        this(context, permits, level, true);
        if (mIsOldMfc) { // check MFC version
            throw new NfcTagNotSupportedException();
        }
    }

    /**
     * Creates an instance.
     * @param context context of application
     * @param permits permits information
     * @param level error notify level
     * @param checkVersion check MFC version or not
     * @throws NfcTagException
     */
    protected MfcNfcTagManager(Context context, MfcPermit[] permits, int level,
            boolean checkVersion) throws NfcTagException {
        NfcLog.d(TAG, "MfcNfcTagManager");

        // Checked before any service access, so a null argument fails with NullPointerException
        // without looking up the version.
        if ((context == null) || (permits == null)) {
            throw new NullPointerException();
        }
        // A null version or a FelicaException both mean unsupported; a version starting with "1."
        // is only flagged in mIsOldMfc, which later makes selectType3 skip setSelectTimeout.
        if (checkVersion) { // check MFC version
            try {
                String version = getMFCVersion(context);
                if (version == null) {
                    throw new NfcTagNotSupportedException();
                }
                if (version.startsWith("1.")) {
                    mIsOldMfc = true;
                }
            } catch (FelicaException e) {
                throw new NfcTagNotSupportedException();
            }
        }

        // Fields are assigned only after the version check passes, so a throwing constructor never
        // leaves a half-built instance in use.
        mContext = context;
        mPermits = permits;
        mErrorNotificationLevel = level;
    }

    protected MfcNfcTagManager(Context context, MfcPermit[] permits, boolean checkVersion)
            throws NfcTagException {
        // Lets subclasses skip the version lookup while keeping the normal notification level.
        this(context, permits, ERROR_NOTIFICATION_NORMAL, checkVersion);
    }

    /**
     * Overridable wrapper around the static Felica version lookup, called only when the
     * constructor checks the version.
     */
    protected String getMFCVersion(Context context) throws FelicaException {
        return Felica.getMFCVersion(context);
    }

    // Private methods.
    private static BlockList parseBlockList(byte[] buf, int pos, int[] serviceList, int nBlock)
            throws NfcTagException {
        // Reads nBlock elements from pos: the low nibble of the first byte indexes serviceList and
        // the second byte is the low byte of the block number; access bits 0x80 mark a two-byte
        // element, and 0x00 a three-byte element whose third byte is the high byte. For example
        // 0x80 0x05 with serviceList {0x090F} gives Block(0x090F, 5), and 0x01 0x05 0x01 gives
        // service index 1 with block 0x105. Callers check the length with calcBlockListLength
        // first.
        BlockList list = new BlockList();

        for (int i = 0; i < nBlock; i++) {
            int h = buf[pos++];
            int l = buf[pos++];
            // A nibble can reach 15, so an index past the parsed service list is rejected instead
            // of read out of bounds.
            int serviceListOrder = h & 0x0F;
            if (serviceListOrder >= serviceList.length) {
                throw new NfcTagInvalidParamException();
            }
            int service = serviceList[serviceListOrder];
            int blockNumber = l & 0xFF;
            int access = h & 0xF0;
            // Any other access value rejects the whole list.
            if (access == 0x00) {
                int blockNumberAdd = (buf[pos++] & 0xFF) << 8;
                blockNumber = blockNumber | blockNumberAdd;
            } else if (access != 0x80) {
                throw new NfcTagInvalidParamException();
            }
            list.add(new Block(service, blockNumber));
        }

        return list;
    }

    private static BlockDataList parseBlockData(byte[] buf, int pos, BlockList list)
            throws NfcTagException {
        // Takes 16 bytes per block from pos, in block-list order, wrapping them as RandomData for
        // block type 1 or CyclicData for type 2 and rejecting any other type; the caller has
        // already checked that nBlock × 16 bytes remain.
        BlockDataList dataList = new BlockDataList();

        for (int i = 0; i < list.size(); i++) {
            byte[] data = new byte[16];
            System.arraycopy(buf, pos + i * 16, data, 0, 16);
            Block block = list.get(i);
            if (block.getType() == 1) {
                dataList.add(new BlockData(block, new RandomData(data)));
            } else if (block.getType() == 2) {
                dataList.add(new BlockData(block, new CyclicData(data)));
            } else {
                throw new NfcTagInvalidParamException();
            }
        }

        return dataList;
    }

    /**
     * Each service code is two bytes with the low byte first, so bytes 0x0F 0x09 give 0x090F;
     * callers check the bounds beforehand.
     */
    private static int[] parseServiceList(byte[] buf, int pos, int nService) {
        int[] list = new int[nService];

        for (int i = 0; i < nService; i++) {
            int p = pos + i * 2;
            int h = (buf[p] & 0xFF);
            int l = (buf[p + 1] & 0xFF) << 8;
            list[i] = h | l;
        }

        return list;
    }

    /**
     * Walks the same element layout as parseBlockList without building blocks, to get its byte
     * length and reject a list that runs past buf. For example three elements whose first bytes
     * are 0x80, 0x00 and 0x80 take 2 + 3 + 2 = 7 bytes.
     */
    private static int calcBlockListLength(byte[] buf, int pos, int nBlock) throws NfcTagException {
        int p = pos;

        for (int i = 0; i < nBlock; i++) {
            if ((p += 2) > buf.length) {
                throw new NfcTagInvalidParamException();
            }
            // Only bit 0x80 of the first byte decides whether an element takes 2 or 3 bytes.
            if ((buf[p - 2] & 0x80) == 0) {
                if ((p += 1) > buf.length) {
                    throw new NfcTagInvalidParamException();
                }
            }
        }
        return p - pos;
    }

    /**
     * Every state change goes through here; waits and multi-step checks on mState are done under
     * mSync.
     */
    private void changeState(int state) {
        NfcLog.d(TAG, "**** state:" + state);
        mState = state;
    }

    /**
     * Turns the flag set by stopDetect into an interrupt of the current thread and clears it, so
     * it fires once and the worker loop sees the stop request after a listener callback even if
     * the thread's interrupt status was cleared in the meantime.
     */
    private void checkInterrupted() {
        if (mInterrupted) {
            NfcLog.d(TAG, "**** interrupted");
            mInterrupted = false;
            Thread.currentThread().interrupt();
        }
    }

    private void doDetect(NfcTagDetector[] detectors) {
        // A bare Type3Tag with no IDm is the starting point; detect returns it, a more specific
        // tag, or null.
        Type3Tag tag = new Type3Tag(new NfcTag(this, null), null, null);
        NfcTag detectedTag = detect(tag, detectors);
        // Only a tag other than the starting one counts as a result; it is reported through
        // dataRead and then disconnected.
        if (detectedTag != null && !detectedTag.equals(tag)) {
            NfcTagListener listener = mListener;
            if (listener != null) {
                listener.dataRead(detectedTag);
                checkInterrupted();
            }
            detectedTag.disconnect();
            return;
        }
        // Without a result the service is stepped down here, so the next pass starts from
        // CONNECTED; a failure is only logged.
        try {
            inactivateFelica();
        } catch (NfcTagException e) {
            NfcLog.d(TAG, "ERROR:inactivateFelica:" + e);
        }
    }

    /**
     * Returns null when no permit entry covers the detector, which startMfcAccess turns into a
     * permission error.
     */
    private String[] getPermits(NfcTagDetector detector) {
        for (int i = 0; i < mPermits.length; i++) {
            if (mPermits[i].getDetectorClass().isAssignableFrom(detector.getClass())) {
                return mPermits[i].getPermits();
            }
        }
        return null;
    }

    /**
     * Brings the service to OPENED for the detector, activating it first if needed. Returns false
     * when activation fails or the wait is interrupted; other failures throw mapped exceptions
     * after the service has been stepped down.
     */
    private boolean startMfcAccess(NfcTagDetector detector) throws NfcTagException {
        NfcLog.d(TAG, "startMfcAccess");
        String[] permits = getPermits(detector);
        if (permits == null) { // invalid permits
            throw new NfcTagPermissionException();
        }

        // With the same permits and the service already ACTIVATED or OPENED, activation is
        // skipped; a second detector with the first one's permits therefore goes straight to open,
        // or straight through if the service is already OPENED.
        if (!isSamePermits(permits, mCurrentPermits) || mState == STATE_CONNECTED) {
            // Activate with new permits.
            inactivateFelica();

            startActivateFelica(permits);

            synchronized (mSync) {
                // MyFelicaEventListener ends ACTIVATING and calls notifyAll; startActivateFelica
                // has already returned when this wait begins.
                while (mState == STATE_ACTIVATING) {
                    try {
                        mSync.wait();
                    } catch (InterruptedException e) {
                        // The state is forced back to CONNECTED and the interrupt is restored so
                        // the worker loop ends after this pass.
                        NfcLog.e(TAG, "interrupted");
                        changeState(STATE_CONNECTED);
                        Thread.currentThread().interrupt();
                        return false;
                    }
                }
                // An error callback leaves CONNECTED, so any state at or below it means activation
                // did not finish.
                if (mState <= STATE_CONNECTED) { // activation failed
                    return false;
                }
            }

            // Recorded only after a successful activation; inactivateFelica clears it again, so
            // the next access reactivates.
            mCurrentPermits = permits;

            myAssert(mState == STATE_ACTIVATED);
        }

        if (mState == STATE_ACTIVATED) {
            try {
                // At level MFC_RFBUSY and above, an RF state of true steps the service down and
                // fails with NfcTagRfBusyException instead of opening.
                if (mErrorNotificationLevel >= ERROR_NOTIFICATION_MFC_RFBUSY) {
                    if (mFelica.getRFSState()) {
                        NfcLog.d(TAG, "getRFSState:****RF_ON****");
                        inactivateFelica();
                        throw new NfcTagRfBusyException();
                    }
                }
            } catch (FelicaException e) {
                NfcLog.e(TAG, "ERROR:getRFSState:" + e.getID() + ":" + e.getType());
                inactivateFelica();
                throw new NfcTagIoException();
            }
            try {
                mFelica.open();
            } catch (FelicaException e) {
                NfcLog.e(TAG, "ERROR:open:" + e.getID() + ":" + e.getType());
                inactivateFelica();
                // At DETAIL level, open error types 47, 31 and 55 map to disconnection (with
                // reconnection), not-initialized and not-available; anything else becomes an I/O
                // error.
                if (mErrorNotificationLevel >= ERROR_NOTIFICATION_MFC_DETAIL) {
                    if (e.getType() == 47) {
                        mReconnect = true;
                        throw new NfcTagDisconnectedException();
                    }
                    if (e.getType() == 31) {
                        throw new NfcTagNotInitializedException();
                    }
                    if (e.getType() == 55) {
                        throw new NfcTagNotAvailableException();
                    }
                }
                throw new NfcTagIoException();
            }
            // Reached only after a successful open; from here selectType3 and transceiveType3
            // accept calls.
            changeState(STATE_OPENED);
            NfcLog.d(TAG, "opened");
        }
        myAssert(mState == STATE_OPENED);
        return true;
    }

    private void startActivateFelica(String[] permits) throws NfcTagException {
        NfcLog.d(TAG, "startActivateFelica");

        // Moves CONNECTED to ACTIVATING before the asynchronous activateFelica call, whose result
        // arrives through a listener bound to the current session ID. A synchronous failure
        // restores CONNECTED so the assertion in inactivateFelica on the next pass still holds.
        myAssert(mState == STATE_CONNECTED);

        changeState(STATE_ACTIVATING);
        try {
            NfcLog.d(TAG, "activateFelica");
            FelicaEventListener listener = new MyFelicaEventListener(mCurrentSessionId);
            mFelica.activateFelica(permits, listener);
        } catch (FelicaException e) {
            NfcLog.e(TAG, "ERROR:activateFelica:" + e.getType() + ":" + e);

            changeState(STATE_CONNECTED);

            if (mErrorNotificationLevel >= ERROR_NOTIFICATION_MFC_DETAIL) {
                if (e.getType() == 47) {
                    mReconnect = true;
                    throw new NfcTagDisconnectedException();
                }
            }
            throw new NfcTagIoException();
        }
    }

    /**
     * Steps down from whatever level has been reached: OPENED is closed to ACTIVATED, and
     * ACTIVATED is inactivated to CONNECTED and forgets the permits, while CONNECTED is left as it
     * is. A failing call throws and leaves the state at the level reached.
     */
    private void inactivateFelica() throws NfcTagException {
        NfcLog.d(TAG, "inactivateFelica");
        if (mState == STATE_OPENED) {
            try {
                mFelica.close();
            } catch (FelicaException e) {
                NfcLog.e(TAG, "ERROR:close:" + e);
                throw new NfcTagIoException();
            }
            changeState(STATE_ACTIVATED);
        }
        // Falls through from the close above, so an OPENED service is taken all the way down to
        // CONNECTED in one call.
        if (mState == STATE_ACTIVATED) {
            try {
                mFelica.inactivateFelica();
            } catch (FelicaException e) {
                NfcLog.e(TAG, "ERROR:inactivateFelica:" + e);
                throw new NfcTagIoException();
            }
            mCurrentPermits = null;
            changeState(STATE_CONNECTED);
        }
        myAssert(mState == STATE_CONNECTED);
    }

    /**
     * Null on either side counts as different, so the first access after start or after
     * inactivation always activates; order matters too, so {"a","b"} and {"b","a"} differ.
     */
    private static boolean isSamePermits(String[] a, String[] b) {
        if ((a == null) || (b == null)) {
            return false;
        }
        if (a.length != b.length) {
            return false;
        }
        for (int i = 0; i < a.length; i++) {
            if (!a[i].equals(b[i])) {
                return false;
            }
        }
        return true;
    }

    /**
     * Throws AssertionError whenever ENABLE_ASSERT is set, independently of the JVM's -ea switch.
     */
    private void myAssert(boolean b) {
        if (ENABLE_ASSERT) {
            if (!b) {
                throw new AssertionError();
            }
        }
    }

    // Methods.

    /**
     * Enabled retry when select failed.
     * @param enabled enabling?
     */
    public void enableSelectRetry(boolean enabled) {
        // Read by selectType3 on every call, so it also applies to a detection that is already
        // running.
        mEnableSelectRetry = enabled;
    }

    @Override
    protected Type3Tag selectType3(int systemCode, int requestCode, int maxSlot)
            throws NfcTagException {
        // Valid only while OPENED; the IDm of the card found builds the returned tag.
        NfcLog.d(TAG, "selectType3");

        if (mState != STATE_OPENED) {
            throw new NfcTagIllegalModeException();
        }

        try {
            if (!mIsOldMfc) {
                mFelica.setSelectTimeout(mType3SelectTimeout);
            }
            // Retries follow only a select failing with type 7, so with a retry count of 2 there
            // are at most three attempts, and with retry disabled exactly one.
            int count = mEnableSelectRetry ? mType3SelectRetryCount : 0;
            for (int i = 0; i <= count; i++) {
                try {
                    mFelica.select(1, systemCode);
                    break;
                } catch (FelicaException e) {
                    if ((e.getType() == 7) && (i < count)) {
                        NfcLog.d(TAG, "ERROR:select:timeout->retry");
                    } else {
                        throw e;
                    }
                }
            }
            // Reached only after a successful select, through the break in the loop.
            byte[] idm = mFelica.getIDm();
            return new Type3Tag(new NfcTag(this, idm), null, null);
        } catch (FelicaException e) {
            NfcLog.d(TAG, "ERROR:select:" + e.getID() + ":" + e.getType());
            // Type 7 maps to timeout and 50 to permission, 47 at DETAIL level to disconnection
            // with reconnection, and anything else to an I/O error.
            if (e.getType() == 7) {
                throw new NfcTagTimeoutException();
            }
            if (e.getType() == 50) {
                throw new NfcTagPermissionException();
            }
            if (mErrorNotificationLevel >= ERROR_NOTIFICATION_MFC_DETAIL) {
                if (e.getType() == 47) {
                    mReconnect = true;
                    throw new NfcTagDisconnectedException();
                }
            }
            throw new NfcTagIoException();
        }
    }

    @Override
    protected void connectType3() throws NfcTagException {
        // The service is already opened by startMfcAccess before any detector runs, so no
        // connection step is needed here.
        NfcLog.d(TAG, "connectType3");

        // Nothing to do.
    }

    @Override
    protected void disconnectType3() throws NfcTagException {
        // Steps the service down to CONNECTED for the next detector or polling pass.
        NfcLog.d(TAG, "disconnectType3");

        if (CHECK_THREAD && !Thread.currentThread().equals(mThread)) {
            NfcLog.e(TAG, "ERROR:not worker thread");
            throw new NfcTagIllegalModeException();
        }

        // Calling this below ACTIVATED throws AssertionError.
        myAssert(mState >= STATE_ACTIVATED);

        inactivateFelica();
    }

    @Override
    protected byte[] transceiveType3(byte[] command) throws NfcTagException {
        // Valid only while OPENED; command[0] must equal the frame length, and command[1] selects
        // read (0x06) or write (0x08), so a 16-byte read frame starts with 0x10 0x06.
        NfcLog.d(TAG, "transceiveType3");

        if (mState != STATE_OPENED) {
            throw new NfcTagIllegalModeException();
        }

        // The length byte is compared as unsigned, so frames of 128 to 255 bytes are still
        // accepted.
        if ((command.length < 2) || (((int)command[0] & 0xFF) != command.length)) {
            throw new NfcTagInvalidParamException();
        }

        // Any other command code is rejected with NfcTagNotSupportedException instead of being
        // passed to the service.
        if (((int)command[1] & 0xFF) == 0x06) {
            return readType3(command);
        } else if (((int)command[1] & 0xFF) == 0x08) {
            return writeType3(command);
        } else {
            throw new NfcTagNotSupportedException();
        }
    }

    private byte[] readType3(byte[] command) throws NfcTagException {
        NfcLog.d(TAG, "readType3");

        // Layout: length, code, 8 bytes at 2 to 9 echoed in the reply, service count at 10 (1 to
        // 14), two bytes per service code, block count (at most 14), then the block list. One
        // service with one two-byte element gives 11 + 2 + 1 + 2 = 16 bytes.
        if (command.length < 11) {
            throw new NfcTagInvalidParamException();
        }
        int nService = (int)command[10] & 0xFF;
        if ((nService < 1) || (nService > 14)) {
            throw new NfcTagInvalidParamException();
        }

        // command[11...] : Node code.
        if (command.length < (11 + nService * 2 + 1)) {
            throw new NfcTagInvalidParamException();
        }
        // The length check above guarantees both bytes of every service code and the block count
        // byte.
        int serviceList[] = parseServiceList(command, 11, nService);

        int nBlock = (int)command[11 + nService * 2] & 0xFF;

        if (nBlock > 14) {
            throw new NfcTagInvalidParamException();
        }

        // The list is measured before parsing so that parseBlockList never reads past the frame.
        int blockListLength = calcBlockListLength(command, 11 + nService * 2 + 1, nBlock);
        if (command.length < (11 + nService * 2 + 1 + blockListLength)) {
            throw new NfcTagInvalidParamException();
        }
        BlockList list = parseBlockList(command, 11 + nService * 2 + 1, serviceList, nBlock);

        try {
            mFelica.setRetryCount(mType3RetryCount);
            mFelica.setTimeout(mType3Timeout);
            Data[] dataList = mFelica.read(list);

            // Reply length is 14 + 16 × nBlock, so nBlock 2 gives 46 and even the maximum of 14
            // blocks gives 238, which fits the unsigned length byte; block i's data starts at 14 +
            // 16 × i.
            int length = 1 + 1 + 8 + 1 + 2 + 1 + nBlock * 16;
            byte[] ret = new byte[length];
            ret[0] = (byte)length;
            ret[1] = 0x07;
            System.arraycopy(command, 2, ret, 2, 8);
            ret[10] = 0x00;
            ret[11] = 0x00;
            ret[12] = (byte)nBlock;
            for (int i = 0; i < nBlock; i++) {
                // Each returned Data is copied by its type, 1 for RandomData and 2 for CyclicData;
                // any other type fails the whole read.
                if (dataList[i].getType() == 1) {
                    RandomData randomData = (RandomData)dataList[i];
                    System.arraycopy(randomData.getBytes(), 0, ret, 1 + 1 + 8 + 1 + 2 + 1 + i * 16,
                            16);
                } else if (dataList[i].getType() == 2) {
                    CyclicData cyclicData = (CyclicData)dataList[i];
                    System.arraycopy(cyclicData.getBytes(), 0, ret, 1 + 1 + 8 + 1 + 2 + 1 + i * 16,
                            16);
                } else {
                    throw new NfcTagIoException();
                }
            }
            return ret;
        } catch (FelicaException e) {
            NfcLog.d(TAG, "ERROR:read:" + e.getID() + ":" + e.getType());
            // Type 7 maps to timeout and 32 to permission, 47 at DETAIL level to disconnection
            // with reconnection, and anything else to an I/O error.
            if (e.getType() == 7) {
                throw new NfcTagTimeoutException();
            }
            if (e.getType() == 32) {
                throw new NfcTagPermissionException();
            }
            if (mErrorNotificationLevel >= ERROR_NOTIFICATION_MFC_DETAIL) {
                if (e.getType() == 47) {
                    mReconnect = true;
                    throw new NfcTagDisconnectedException();
                }
            }
            throw new NfcTagIoException();
        }
    }

    private byte[] writeType3(byte[] command) throws NfcTagException {
        NfcLog.d(TAG, "writeType3");

        // Same layout as readType3 but with at most 10 services and 10 blocks, followed by 16 data
        // bytes per block in block-list order.
        if (command.length < 11) {
            throw new NfcTagInvalidParamException();
        }
        int nService = (int)command[10] & 0xFF;
        if ((nService < 1) || (nService > 10)) {
            throw new NfcTagInvalidParamException();
        }

        // command[11...] : Node code.
        if (command.length < (11 + nService * 2 + 1)) {
            throw new NfcTagInvalidParamException();
        }
        int serviceList[] = parseServiceList(command, 11, nService);

        int nBlock = (int)command[11 + nService * 2] & 0xFF;

        // A count of 0 passes, and then an empty block list is written.
        if (nBlock > 10) {
            throw new NfcTagInvalidParamException();
        }

        int blockListLength = calcBlockListLength(command, 11 + nService * 2 + 1, nBlock);
        // Unlike readType3, this check also covers the 16 data bytes per block that parseBlockData
        // copies.
        if (command.length < (11 + nService * 2 + 1 + blockListLength + nBlock * 16)) {
            throw new NfcTagInvalidParamException();
        }
        BlockList list = parseBlockList(command, 11 + nService * 2 + 1, serviceList, nBlock);
        BlockDataList dataList = parseBlockData(command, 11 + nService * 2 + 1 + blockListLength,
                list);

        try {
            mFelica.setRetryCount(mType3RetryCount);
            mFelica.setTimeout(mType3Timeout);
            mFelica.write(dataList);

            // A 13-byte reply whose first byte is 13, with code 0x09, the echoed 8 bytes and zero
            // bytes at 10 and 11.
            int length = 1 + 1 + 8 + 1 + 2;
            byte[] ret = new byte[length];
            ret[0] = (byte)length;
            ret[1] = 0x09;
            System.arraycopy(command, 2, ret, 2, 8);
            ret[10] = 0x00;
            ret[11] = 0x00;
            return ret;
        } catch (FelicaException e) {
            NfcLog.d(TAG, "ERROR:write:" + e.getID() + ":" + e.getType());
            // Mapped the same way as read errors: 7 to timeout, 32 to permission, 47 at DETAIL
            // level to disconnection, others to I/O.
            if (e.getType() == 7) {
                throw new NfcTagTimeoutException();
            }
            if (e.getType() == 32) {
                throw new NfcTagPermissionException();
            }
            if (mErrorNotificationLevel >= ERROR_NOTIFICATION_MFC_DETAIL) {
                if (e.getType() == 47) {
                    mReconnect = true;
                    throw new NfcTagDisconnectedException();
                }
            }
            throw new NfcTagIoException();
        }

    }

    @Override
    protected NfcTag detect(NfcTag tag, NfcTagDetector[] detectors) {
        // Runs the detectors in order against tag, opening the service with each detector's
        // permits first. Returns null when none matches, when activation fails, or when
        // startMfcAccess throws, in which case the exception goes to the listener.
        NfcLog.d(TAG, "detect");

        // If this flag is true after the loop finds no match, the listener gets an
        // NfcTagUnknownTagException.
        mTagDetectedCalled = false;
        if (CHECK_THREAD && !Thread.currentThread().equals(mThread)) {
            NfcLog.e(TAG, "ERROR:not worker thread:" + Thread.currentThread().getId() + ":"
                    + mThread.getId());
            return null;
        }

        // Marks later detectors to skip after an earlier one fails; all entries start false.
        boolean[] skipList = new boolean[detectors.length];
        for (int i = 0; i < detectors.length; i++) {
            if (detectors[i] == null) {
                continue;
            }
            // Only detectors whose tag class is the current tag's class or a subclass of it are
            // tried.
            if (!tag.getClass().isAssignableFrom(detectors[i].getTagClass())) {
                continue;
            }
            if (skipList[i]) {
                continue;
            }

            try {
                if (!startMfcAccess(detectors[i])) {
                    // activation failed
                    NfcLog.e(TAG, "ERROR:startMfcAccess");
                    return null;
                }
            } catch (NfcTagException e) {
                NfcLog.d(TAG, "Exception:startMfcAccess:" + e);
                NfcTagListener listener = mListener;
                if (listener != null) {
                    listener.errorOccurred(e);
                    checkInterrupted();
                }
                return null;
            }
            // Each detector runs only against an opened service; startMfcAccess skips reactivation
            // when the permits stay the same.
            myAssert(mState == STATE_OPENED);

            NfcTag newTag = detectors[i].detect(tag);

            if (newTag == null) { // Detection failed.
                // Skip later detectors that cannot follow this failure.
                for (int j = i + 1; j < detectors.length; j++) {
                    if (!detectors[j].isDetectableAfterFailed(tag, detectors[i])) {
                        skipList[j] = true;
                    }
                }
            } else {
                NfcLog.d(TAG, "Detect:" + newTag.getClass());
                // A result of exactly the detector's own tag class ends the search at once.
                if (newTag.getClass().equals(detectors[i].getTagClass())) {
                    return newTag;
                }

                // A result of another class replaces tag, so later detectors are filtered and run
                // against the more specific tag.
                tag = newTag;
            }
        }

        // The listener is read without a null check here.
        if (mTagDetectedCalled) {
            NfcLog.d(TAG, "unknown tag");
            NfcTagListener listener = mListener;
            listener.errorOccurred(new NfcTagUnknownTagException());
            checkInterrupted();
        }
        return null;
    }

    @Override
    public void startDetect(NfcTagDetector[] detectors, NfcTagListener listener)
            throws NfcTagException {
        // Keeps polling until stopDetect is called.
        startDetect(detectors, listener, false);
    }

    /**
     * Starts to detect tag(s).
     * @param detectors detectors for detect
     * @param listener listener
     * @param detectOnce set true when you want to detect once
     * @throws NfcTagException
     */
    public void startDetect(NfcTagDetector[] detectors, NfcTagListener listener, boolean detectOnce)
            throws NfcTagException {
        // Allowed only from STATE_INIT; resets the per-session flags and starts binding, which the
        // worker then waits for, so this returns without blocking.
        NfcLog.d(TAG, "startDetect");

        if (mState >= STATE_STARTED) {
            throw new NfcTagAlreadyStartedException();
        }
        // Set before connect, which asserts STATE_STARTED.
        changeState(STATE_STARTED);

        mDetectors = detectors;
        mListener = listener;
        mDetectOnce = detectOnce;
        mInterrupted = false;
        mReconnect = false;

        // A refused bind sets STATE_INIT and throws before any thread starts, so startDetect can
        // be called again.
        mMfcConnection.connect();
        if (mState == STATE_INIT) {
            throw new NfcTagNoResourcesException();
        }

        // Started after the fields above are set, so the worker reads this session's detectors,
        // listener and flags.
        mThread = new Thread(mWorker);
        mThread.start();
    }

    /**
     * Stops to detect tag(s).
     * @throws NfcTagException
     */
    @Override
    public void stopDetect() throws NfcTagException {
        // Not allowed before a start, nor for a detect-once session, which ends itself. Must be
        // called from a thread other than the worker, because join on the worker's own thread
        // would wait for itself.
        NfcLog.d(TAG, "stopDetect");

        if ((mState < STATE_STARTED) || (mDetectOnce)) {
            NfcLog.d(TAG, "ERROR: Not Started");
            throw new NfcTagNotStartedException();
        }

        // The flag lets checkInterrupted restore the interrupt if a listener callback clears it;
        // join waits until no detection is running before the binding is released.
        if (mThread != null) {
            mInterrupted = true;
            mThread.interrupt();
            try {
                mThread.join();
            } catch (InterruptedException e) {
                NfcLog.d(TAG, "ERROR:" + e);
            }
            mThread = null;
        }
        mDetectors = null;
        mListener = null;

        // Releases the binding only after the worker has stopped, and STATE_INIT then allows a new
        // startDetect.
        mMfcConnection.disconnect();

        changeState(STATE_INIT);
    }
}
