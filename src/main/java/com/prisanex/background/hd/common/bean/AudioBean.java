/*
 * Serializable holder for an audio clip's address and its duration value.
 */
package com.prisanex.background.hd.common.bean;

import java.io.Serializable;

public class AudioBean implements Serializable {
    public String url;
    public long duration;
}
