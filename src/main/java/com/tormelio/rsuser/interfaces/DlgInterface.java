/*
 * Callback contract of two boolean methods, one of which receives a string.
 */
package com.tormelio.rsuser.interfaces;

public interface DlgInterface {
    boolean changeStatus();
    boolean sure(String info);
}
