/*
 * Lists three thread targets: current, main and new thread.
 */
package com.tormelio.rxbus;

public enum ThreadMode {CURRENT_THREAD,MAIN,NEW_THREAD}
