/*
 * Holds the command query address as a mutable static; tests point it at a local server.
 */
package com.yymobile.core;

public class UriProvider {
    /** The command server's query address; a run may point it at another. */
    public static String QUERY_YY_COMMAND_FROM_SID = "http://localhost:8080/yycommand/query";
}
