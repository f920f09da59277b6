/*
 * Holds one message, filled by fastjson through setters that match the JSON keys, so renaming a
 * setter stops its key from being read. Every field is text, so numbers such as create_time must
 * be parsed first: "1000" seconds parses to 1000 and is multiplied by 1000 for Java's millisecond
 * times.
 */
package com.privevik.blczt.Person;

/**
 * One system message; create_time is Unix seconds and read is "1" once read.
 */
public class fasejson_MessageList {
private String content;
private String create_time;
private String id;
private String join;
/**
 * Compare as text, for example "1".equals(getRead()), which also gives false when the value is
 * missing.
 */
private String read;
private String sort;
private String status;
private String title;
private String type;
private String update_time;
private String user_id;

public void setContent(String content) {
this.content = content;
}
public String getContent() {
return this.content;
}

public void setCreate_time(String create_time) {
this.create_time = create_time;
}
public String getCreate_time() {
return this.create_time;
}

public void setId(String id) {
this.id = id;
}
public String getId() {
return this.id;
}

public void setJoin(String join) {
this.join = join;
}
public String getJoin() {
return this.join;
}

public void setRead(String read) {
this.read = read;
}
public String getRead() {
return this.read;
}

public void setSort(String sort) {
this.sort = sort;
}
public String getSort() {
return this.sort;
}

public void setStatus(String status) {
this.status = status;
}
public String getStatus() {
return this.status;
}

public void setTitle(String title) {
this.title = title;
}
public String getTitle() {
return this.title;
}

public void setType(String type) {
this.type = type;
}
public String getType() {
return this.type;
}

public void setUpdate_time(String update_time) {
this.update_time = update_time;
}
public String getUpdate_time() {
return this.update_time;
}

public void setUser_id(String user_id) {
this.user_id = user_id;
}
public String getUser_id() {
return this.user_id;
}
}
