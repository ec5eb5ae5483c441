/*
 * Serializable ringtone entry pairing its uid with an audio clip.
 */
package com.prisanex.background.hd.common.bean;

import java.io.Serializable;

public class RingToneBean implements Serializable {

    public AudioBean audio;
    public String ringtoneUid;
}
