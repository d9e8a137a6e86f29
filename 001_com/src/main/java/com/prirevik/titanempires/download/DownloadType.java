/*
 * Content kinds reported in DownloadTime telemetry: the index or an archive.
 */
package com.prirevik.titanempires.download;

enum DownloadType {
    INDEX, ARCHIVE;
}
