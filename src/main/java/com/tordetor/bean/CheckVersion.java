/*
 * Version check result: an update status code, the latest version, update text and a link.
 */
package com.tordetor.bean;

public class CheckVersion {
    public int updateStatus;
    public String lastVersion;
    public String updateContent;
    public String updateLink;
}
