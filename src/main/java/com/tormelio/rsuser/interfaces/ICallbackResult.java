/*
 * Single callback that hands back a result of any type.
 */
package com.tormelio.rsuser.interfaces;

public interface ICallbackResult {
    void OnBackResult(Object o);
}
