/*
 * Byte-array hooks for sending, sent, receiving, received and state changes.
 */
package ixnovel;

public interface CallbackSet {
    void sending(byte[] data);
    void sent(byte[] data);
    void received(byte[] data);
    void receiving();
    void stateChanged(byte oldState, byte newState);
}
