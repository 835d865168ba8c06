/*
 * Declares one no-argument callback, reset_Animation, for implementers to define.
 */
package com.daldaren.valentinephotovideomaker;

public interface MRYTCH_Animation_Reset {
    void reset_Animation();
}
