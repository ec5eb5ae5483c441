/*
 * Empty type with no fields or methods; holds no data.
 */
package com.talvirio.sdk.agreement.vast;

public class VastShowEntity {
}
