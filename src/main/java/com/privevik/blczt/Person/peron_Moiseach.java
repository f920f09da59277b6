package com.privevik.blczt.Person;

/**
 * Element type of the main map's mLs_Moi list, which stays empty.
 */
public class peron_Moiseach {
}
