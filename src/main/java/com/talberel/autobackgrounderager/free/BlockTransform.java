package com.talberel.autobackgrounderager.free;

/**
 * One step over a shared CipherState. The four round classes advance the state in place and read
 * neither buffer.
 */
interface BlockTransform {
    void apply(byte[] in, byte[] out);
}
