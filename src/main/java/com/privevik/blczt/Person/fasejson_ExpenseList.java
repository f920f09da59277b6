package com.privevik.blczt.Person;

/**
 * An entry of fasejson_ExpenseData; nothing reads it.
 */
public class fasejson_ExpenseList {
}
