package com.privevik.blczt.Person;

/**
 * The page object of a Msg/info reply; nothing reads it.
 */
public class fasejson_MessagePager {
}
