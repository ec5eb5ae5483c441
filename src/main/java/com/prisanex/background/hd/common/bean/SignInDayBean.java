/*
 * Daily sign-in state: last sign-in time, day count, status, coins, points and a reward flag.
 */
package com.prisanex.background.hd.common.bean;

public class SignInDayBean {
    public int code;
    public long lastSignInTime;
    public int signInDays;
    public boolean signInStatus;
    public int signInCoins;
    public int points;
    public boolean isReward;
}
