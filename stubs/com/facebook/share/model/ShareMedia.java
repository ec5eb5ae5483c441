// Stand-in for the Facebook share SDK (outside SDK, not rebuilt): a photo or a video of a share.
package com.facebook.share.model;

public abstract class ShareMedia {
}
