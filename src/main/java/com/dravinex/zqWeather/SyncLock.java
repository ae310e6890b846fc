package com.dravinex.zqWeather;

/** Class whose monitor serializes the account tasks that read and write the shared UserInfo. */
public final class SyncLock {
}
