/*
 * An empty public class with no fields or methods.
 */
package com.ralbeFen;

public class Util {
}
