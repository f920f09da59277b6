/*
 * Declares an empty class with no fields, constructors or methods.
 */
package com.privevik.blczt.util;

public class HttpsRequest {
}
