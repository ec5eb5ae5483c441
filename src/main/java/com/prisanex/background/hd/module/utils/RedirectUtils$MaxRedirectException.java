/*
 * A checked exception with no message, cause or fields, so only its type carries meaning.
 */
package com.prisanex.background.hd.module.utils;

public class RedirectUtils$MaxRedirectException extends Exception {

  public RedirectUtils$MaxRedirectException() {
    super();
  }
}
