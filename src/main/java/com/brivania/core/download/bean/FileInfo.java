/*
 * An immutable value holding the path that DbHolder reads from a record's file_path column.
 */
package com.brivania.core.download.bean;

/**
 * The stored record of one downloaded file.
 */
public class FileInfo {
    private final String filePath;

    public FileInfo(String filePath) {
        this.filePath = filePath;
    }

    public String getFilePath() {
        return filePath;
    }
}
