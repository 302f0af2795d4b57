package com.dorneria.seeyonugeetamulu.util;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

/**
 * Turns the displayed lines of a song into text for sharing and for the notification.
 */
public class ShareSongUtil {

    /**
     * All lines, one per line, with the blank lines between the sections kept.
     */
    public static String getFullSongLinesToShare(List<String> songLines) {
        return StringUtils.join(songLines, "\n").trim();
    }

    /**
     * The first two sections: the chorus and the first stanza. Sections are separated by blank
     * lines, which are left out.
     */
    public static List<String> getChorusAndFirstStangaForNotification(List<String> songLines) {
        List<String> lines = new ArrayList<>();
        int sections = 0;
        boolean inSection = false;
        for (String line : songLines) {
            if (StringUtils.isBlank(line)) {
                if (inSection && ++sections == 2) {
                    break;
                }
                inSection = false;
            } else {
                inSection = true;
                lines.add(line.trim());
            }
        }
        return lines;
    }
}
