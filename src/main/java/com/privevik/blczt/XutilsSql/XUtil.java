/*
 * Keeps one shared xUtils database config that names the file blczt.db at schema version 1.
 */
package com.privevik.blczt.XutilsSql;

import org.xutils.DbManager;

//应用唯一的数据库配置
public class XUtil {
    private static final DbManager.DaoConfig daoConfig = new DbManager.DaoConfig()
            .setDbName("blczt.db")
            .setDbVersion(1);

    public static DbManager.DaoConfig getDaoConfig() {
        return daoConfig;
    }
}
