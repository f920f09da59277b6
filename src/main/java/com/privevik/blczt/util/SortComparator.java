/*
 * Orders LvMapPoiseachTwo items by ascending getMyDisTance: for 120 and 300 it returns -180, so
 * 120 sorts first.
 */
package com.privevik.blczt.util;

import com.privevik.blczt.Person.LvMapPoiseachTwo;

import java.util.Comparator;

/**
 * 将LvMapPoiseachTwo数据按照距离的大小进行排序
 */

public class SortComparator implements Comparator {

    @Override
    public int compare(Object lhs, Object rhs) {
        LvMapPoiseachTwo lpt = (LvMapPoiseachTwo)lhs;
        LvMapPoiseachTwo lptwo = (LvMapPoiseachTwo)rhs;
        return lpt.getMyDisTance() - lptwo.getMyDisTance();
    }
}
