/*
 * Public class with no fields, constructors or methods of its own.
 */
package com.google.extra;

public class DensityUtil {
}
