/*
 * An entity that xUtils maps to the "person" table, with one row per saved search: a place name
 * plus the pkjingdu and pkweidu text values.
 */
package com.privevik.blczt.XutilsSql;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

//搜索历史记录表：停车场名称和经纬度
@Table(name = "person")
public class PersonTable {
    /**
     * The database assigns this on insert because autoGen is set, so the field has no setter and
     * is 0 on a new object.
     */
    @Column(name = "id", isId = true, autoGen = true)
    private int id;
    @Column(name = "pkname")
    private String pkname;
    @Column(name = "pkjingdu")
    private String pkjingdu;
    @Column(name = "pkweidu")
    private String pkweidu;

    public int getId() {
        return id;
    }

    public String getPkname() {
        return pkname;
    }

    public void setPkname(String pkname) {
        this.pkname = pkname;
    }

    public String getPkjingdu() {
        return pkjingdu;
    }

    public void setPkjingdu(String pkjingdu) {
        this.pkjingdu = pkjingdu;
    }

    public String getPkweidu() {
        return pkweidu;
    }

    public void setPkweidu(String pkweidu) {
        this.pkweidu = pkweidu;
    }
}
