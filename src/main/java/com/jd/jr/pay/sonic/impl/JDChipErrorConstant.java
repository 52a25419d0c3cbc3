package com.jd.jr.pay.sonic.impl;

/**
 * Codes are grouped by kind, not by value. Sender codes (10 to 20) sit below the licence codes (40
 * to 48), and the unknown code 100 falls between the payload codes (80 to 88) and the network
 * codes (105, 106). Before adding a code, check every group for a clash, not just the neighbouring
 * lines. 0 is the only success value. Any other value here is a failure, so callers can test
 * against CHIRP_CONNECT_OK alone. The values are plain ints with no enum, so duplicates would
 * compile without warning.
 */
class JDChipErrorConstant {

    /*--------------------------------------- General errors -------------------------------------*/

    // Success
    static final int CHIRP_CONNECT_OK = 0;

    // Out of memory error
    static final int CHIRP_CONNECT_OUT_OF_MEMORY_ERROR = 2;

    // Chirp has not been initialised
    static final int CHIRP_CONNECT_NOT_INITIALISED = 3;

    // The key is invalid and can't be used
    static final int CHIRP_CONNECT_INVALID_KEY = 40;

    // The secret is invalid and can't be used
    static final int CHIRP_CONNECT_INVALID_SECRET = 41;

    // The key, secret or config object supplied was malformed
    static final int CHIRP_CONNECT_INVALID_CREDENTIALS = 42;

    // An authentication signature was required but none could be found
    static final int CHIRP_CONNECT_MISSING_SIGNATURE = 43;

    // The authentication signature provided was invalid
    static final int CHIRP_CONNECT_INVALID_SIGNATURE = 44;

    // A licence file was required but none could be found
    static final int CHIRP_CONNECT_MISSING_LICENCE = 45;

    // The client's licence file is invalid
    static final int CHIRP_CONNECT_INVALID_LICENCE = 46;

    // The client's licence file has expired
    static final int CHIRP_CONNECT_EXPIRED_LICENCE = 47;

    // Invalid version
    static final int CHIRP_CONNECT_INVALID_VERSION = 48;

    /*--------------------------------------- Platform errors ------------------------------------*/

    // Could not initialise the audio IO device
    static final int CHIRP_CONNECT_AUDIO_IO = 120;

    /*---------------------------------------- Sender errors -------------------------------------*/

    // Chirp has not been started
    static final int CHIRP_CONNECT_NOT_STARTED = 10;

    // Chirp is still running and needs to be stopped
    static final int CHIRP_CONNECT_NOT_STOPPED = 11;

    // Chirp is not running and needs to be started (from the stopped state)
    static final int CHIRP_CONNECT_NOT_RUNNING = 12;

    // Chirp is already running
    static final int CHIRP_CONNECT_ALREADY_RUNNING = 13;

    // Chirp is already stopped
    static final int CHIRP_CONNECT_ALREADY_STOPPED = 14;

    // Invalid sample rate
    static final int CHIRP_CONNECT_INVALID_SAMPLE_RATE = 20;

    /*---------------------------------------- Payload errors ------------------------------------*/

    // Payload encoding failed as it was empty
    static final int CHIRP_CONNECT_PAYLOAD_EMPTY_MESSAGE = 80;

    // Payload encoding failed as the alphabet has to be set and none was
    static final int CHIRP_CONNECT_PAYLOAD_NO_ALPHABET = 81;

    // Payload encoding failed as the message was invalid
    static final int CHIRP_CONNECT_PAYLOAD_INVALID_MESSAGE = 82;

    // Payload encoding failed as the message length was invalid
    static final int CHIRP_CONNECT_PAYLOAD_INVALID_MESSAGE_LENGTH = 83;

    // Payload encoding failed with an invalid encoded length
    static final int CHIRP_CONNECT_PAYLOAD_INVALID_ENCODED_LENGTH = 84;

    // Payload decoding failed with unknown symbols in the data
    static final int CHIRP_CONNECT_PAYLOAD_UNKNOWN_SYMBOLS = 85;

    // Payload decoding failed
    static final int CHIRP_CONNECT_PAYLOAD_DECODE_FAILED = 86;

    // Payload data was out of bounds
    static final int CHIRP_CONNECT_PAYLOAD_OUT_OF_BOUNDS = 87;

    // Payload encoding failed as the payload to encode was too long to be handled by protocol
    static final int CHIRP_CONNECT_PAYLOAD_TOO_LONG = 88;

    /*------------------------------------- Network errors ---------------------------------------*/

    // A network error occurred
    static final int CHIRP_CONNECT_NETWORK_ERROR = 105;

    // There is no network connection available
    static final int CHIRP_CONNECT_NETWORK_NO_NETWORK = 106;

    /*----------------------------------------- Unknown ------------------------------------------*/

    // An unknown error occurred
    static final int CHIRP_CONNECT_UNKNOWN_ERROR = 100;
}
