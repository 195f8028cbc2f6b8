/*
 * Request parameters by name; LinkedHashMap keeps insertion order, which fixes the query's order.
 */
package com.yy.mobile.http;

import java.util.LinkedHashMap;

public class DefaultRequestParam extends LinkedHashMap<String, String> {
}
