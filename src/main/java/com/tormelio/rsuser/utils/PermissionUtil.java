/*
 * Declares an empty class with no fields or methods.
 */
package com.tormelio.rsuser.utils;

public class PermissionUtil {
}
