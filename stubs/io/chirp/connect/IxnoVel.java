// Stand-in for the Chirp data-over-sound engine io.chirp.connect.IxnoVel (speaker and microphone):
// no audio; every started instance in this process hears what any other started instance sends.
package io.chirp.connect;

import java.util.ArrayList;
import java.util.List;

import ixnovel.CallbackSet;

public class IxnoVel {

    public static final byte STATE_STOPPED = 0;
    public static final byte STATE_RUNNING = 1;
    public static final byte STATE_SENDING = 2;
    public static final byte STATE_RECEIVING = 3;

    // Return codes, as the SDK's JDChipErrorConstant names them
    private static final int OK = 0;
    private static final int NOT_STARTED = 10;
    private static final int ALREADY_RUNNING = 13;
    private static final int ALREADY_STOPPED = 14;
    private static final int MISSING_LICENCE = 45;
    private static final int INVALID_LICENCE = 46;
    private static final int PAYLOAD_EMPTY_MESSAGE = 80;

    /** The air of the room: the instances that are started. */
    private static final List<IxnoVel> AIR = new ArrayList<>();

    private final CallbackSet callbacks;
    private String licence;
    private byte state = STATE_STOPPED;

    public IxnoVel(CallbackSet callbacks) {
        this.callbacks = callbacks;
    }

    public int setLicence(String licence) {
        if (licence == null || licence.isEmpty()) {
            return INVALID_LICENCE;
        }
        this.licence = licence;
        return OK;
    }

    public int start() {
        if (licence == null) {
            return MISSING_LICENCE;
        }
        synchronized (AIR) {
            if (AIR.contains(this)) {
                return ALREADY_RUNNING;
            }
            AIR.add(this);
        }
        setState(STATE_RUNNING);
        return OK;
    }

    public int stop() {
        synchronized (AIR) {
            if (!AIR.remove(this)) {
                return ALREADY_STOPPED;
            }
        }
        setState(STATE_STOPPED);
        return OK;
    }

    public int send(byte[] data) {
        if (licence == null) {
            return MISSING_LICENCE;
        }
        List<IxnoVel> hearers;
        synchronized (AIR) {
            if (!AIR.contains(this)) {
                return NOT_STARTED;
            }
            hearers = new ArrayList<>(AIR);
        }
        if (data == null || data.length == 0) {
            return PAYLOAD_EMPTY_MESSAGE;
        }
        setState(STATE_SENDING);
        callbacks.sending(data);
        // The receivers' callbacks run right here, synchronously on the sending thread and before
        // sent is reported. The real engine instead plays the data as audio after send returns and
        // reports sending and sent later.
        for (IxnoVel hearer : hearers) {
            if (hearer != this) {
                hearer.hear(data.clone());
            }
        }
        callbacks.sent(data);
        setState(STATE_RUNNING);
        return OK;
    }

    private void hear(byte[] data) {
        callbacks.receiving();
        setState(STATE_RECEIVING);
        callbacks.received(data);
        setState(STATE_RUNNING);
    }

    private void setState(byte newState) {
        byte oldState = state;
        state = newState;
        callbacks.stateChanged(oldState, newState);
    }
}
