// Stand-in for the Facebook share SDK (outside SDK, not rebuilt): the base of all share contents.
package com.facebook.share.model;

public abstract class ShareContent {
}
