package com.privevik.blczt.Person;

/**
 * The fixed key names and values that lead every signed request (HttpRequestCode.getKeyName/getName).
 */
public class person_Json {
public static String appIDName = "appID";
public static String recent_versionName = "version";
public static String uuidName = "uuid";
public static String timestampName = "timestamp";
public static String appID = "501";
public static String recent_version = "0.1";
}
