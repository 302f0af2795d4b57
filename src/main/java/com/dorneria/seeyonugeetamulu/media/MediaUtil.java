/*
 * Builds and holds the song catalogue as static state. prepareSongList walks each server's base
 * URL in mp3Sources together with its row in mp3Songs. It forms each song's URL from the server
 * and the original number, and maps that number through BiDirectionalMapUtil to the ID used for
 * Song objects and map keys. songList and mp3SourceList are parallel lists, and the shuffle and
 * sort methods reorder both together. prepareSongList must run before the sort, lookup and index
 * methods return anything.
 */
package com.dorneria.seeyonugeetamulu.media;

import com.dorneria.seeyonugeetamulu.domain.Song;
import com.dorneria.seeyonugeetamulu.setup.reorder.BiDirectionalMapUtil;
import com.dorneria.seeyonugeetamulu.setup.reorder.IndexLoader;
import com.dorneria.seeyonugeetamulu.util.NumberUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.TreeMap;

public class MediaUtil {

    /**
     * Song per new ID in insertion order; a number listed under two servers is stored once, the
     * later entry replacing the earlier one.
     */
    static Map<Integer, Song> songListMap = new LinkedHashMap<>();
    /**
     * URL per new ID, filled at the same step as songListMap so both maps share keys.
     */
    static Map<Integer, String> songSourceListMap = new LinkedHashMap<>();
    /**
     * Current playback order; entry i pairs with entry i of mp3SourceList, and prepare, shuffle
     * and sort all keep that pairing.
     */
    public static List<Song> songList = new ArrayList<>();
    /**
     * Cache of songs in ascending ID order, built only on the first sort call, so later calls to
     * prepareSongList do not refresh it.
     */
    static List<Song> sortedSongList = new ArrayList<>();
    /**
     * Server base URLs; index i pairs with row i of mp3Songs.
     */
    static String[] mp3Sources = new String[]{
            "https://audio-host-1.example/media/"
            , "https://audio-host-2.example/media/"
            , "https://audio-host-3.example/media/"
            , "https://audio-host-4.example/media/"
            , "https://audio-host-5.example/media/"
            , "https://audio-host-6.example/media/"
            , "https://audio-host-7.example/media/"
            , "https://audio-host-8.example/media/"
            , "https://audio-host-9.example/media/"
            , "https://audio-host-10.example/media/"
            , "https://audio-host-11.example/media/"
            , "https://audio-host-12.example/media/"
    };

    // Song numbers hosted on each server, in the same order as mp3Sources
    static int[][] mp3Songs = new int[][]{
            {3, 10, 11, 16, 50, 71, 74, 76, 83, 84, 102, 111, 115, 117, 118, 128, 135, 137, 138, 143, 171, 172, 179, 180, 190, 192, 193, 196, 197, 198, 199, 200, 204, 207, 208, 209, 210, 211, 212, 223, 224, 225, 226, 228, 445},

            {17, 18, 21, 24, 54, 64, 86, 154, 157, 170, 173, 174, 176, 177, 181, 184, 185, 186, 187, 194, 195, 201, 202, 203, 205, 206, 213, 222, 227, 230, 232, 234, 255, 257, 261, 262, 267, 284, 293, 612, 613, 614, 618, 619, 620, 621, 622, 623, 624, 787},

            {1, 2, 4, 6, 7, 8, 12, 19, 75, 214, 215, 216, 217, 218, 219, 220, 221, 305, 306, 309, 332, 335, 336, 338, 343, 345, 350, 351, 355, 360, 386, 395, 397, 399, 402, 408, 410, 414, 423, 434, 436, 440, 442, 443, 444, 446, 447, 448, 449, 450, 451, 453, 455, 456, 482, 509, 519, 529, 541, 568, 675, 700, 726, 728, 729, 732, 733, 737, 741, 743, 761},

            {20, 25, 26, 39, 52, 55, 56, 59, 61, 87, 259, 281, 301, 320, 321, 412, 569, 699, 702, 703, 704, 705, 707, 712, 713, 714, 716, 721, 722, 723, 724, 730, 731, 753, 762, 763, 764, 789, 791, 792, 793, 794, 797, 799, 802, 804, 805, 807, 808},

            {5, 9, 13, 14, 15, 22, 23, 27, 28, 29, 30, 31, 32, 33, 34, 35, 36, 37, 38, 40, 41, 42, 43, 44, 45, 46, 47, 48, 49, 51, 53, 57, 58, 60, 62, 63, 65, 66, 67, 68, 69, 70, 72, 73, 132, 239, 269, 548, 625, 626, 627, 628, 629, 630, 631, 632, 633, 634, 665, 667, 693, 701, 708, 727, 751, 769},

            {258, 361, 422, 427, 437, 452, 457, 458, 459, 460, 461, 462, 463, 464, 465, 466, 467, 468, 469, 470, 471, 472, 473, 474, 475, 476, 477, 478, 479, 480, 481, 483, 484, 485, 486, 487, 489, 490, 492, 493, 494, 495, 498, 523, 549, 572, 615, 616, 710, 748, 771, 774, 775, 776, 785, 803, 809, 810},

            {78, 326, 327, 328, 330, 331, 357, 358, 359, 362, 363, 364, 365, 366, 367, 368, 369, 370, 372, 373, 441, 454, 536, 537, 538, 539, 540, 542, 543, 544, 546, 547, 550, 551, 552, 750, 516, 518, 521, 524, 527, 529, 531, 533, 746, 517, 520, 522, 525, 528, 530, 532, 535, 759},

            {409, 411, 413, 415, 417, 419, 420, 421, 424, 425, 426, 428, 429, 430, 431, 432, 433, 435, 635, 636, 637, 638, 639, 640, 641, 642, 643, 644, 646, 647, 648, 374, 375, 376, 377, 378, 379, 380, 381, 382, 383, 384, 385, 387, 388, 389, 390, 391, 392, 393, 394, 396},

            {253, 254, 256, 260, 263, 264, 265, 266, 268, 270, 271, 272, 274, 276, 277, 278, 279, 280, 282, 283, 285, 286, 287, 289, 290, 291, 292, 294, 295, 296, 297, 299, 300, 302, 303, 304, 307, 308, 310, 311, 312, 313, 314, 317, 322, 323, 324, 325, 333, 334, 337, 339, 341, 342, 344, 346, 349, 352, 497, 586, 588, 603, 605, 606, 607, 608, 609, 610, 140, 150, 319, 418, 765, 777, 790, 795, 801, 815, 818},

            {77, 79, 80, 85, 88, 89, 93, 94, 95, 97, 99, 100, 101, 103, 104, 105, 106, 107, 108, 109, 110, 116, 175, 183, 191, 353, 354, 356, 398, 400, 401, 403, 404, 406, 553, 554, 555, 556, 557, 558, 559, 560, 561, 562, 563, 565, 566, 567, 570, 571, 573, 574, 575, 576, 577, 578, 579, 580, 581, 582, 583, 584, 585, 587, 589, 590, 602, 604, 715, 717, 757, 782},

            {81, 82, 90, 91, 92, 98, 123, 124, 125, 127, 130, 160, 229, 231, 233, 235, 236, 237, 238, 240, 241, 242, 245, 246, 247, 248, 249, 499, 500, 501, 502, 503, 504, 505, 506, 507, 508, 510, 511, 513, 514, 698, 706, 709, 718, 719, 720, 725, 734, 735, 736, 738, 739, 740, 742, 744, 745, 747, 752, 754, 755, 760},

            {112, 113, 114, 119, 120, 121, 122, 126, 129, 131, 133, 134, 136, 141, 144, 145, 146, 151, 152, 153, 155, 156, 158, 159, 161, 162, 163, 164, 165, 166, 167, 168, 169, 178, 182, 189, 214, 215, 216, 217, 218, 219, 220, 221, 243, 273, 275, 753, 766, 768, 772, 778, 780, 783, 786, 767, 770, 773, 779, 781, 784}
    };

    /**
     * URLs in the same order as songList, so a position in one selects the matching entry in the
     * other.
     */
    static List<String> mp3SourceList = new ArrayList<>();
    /**
     * URLs in the same order as sortedSongList, built in the same loop.
     */
    static List<String> mp3SortedSourceList = new ArrayList<>();

    // Songs whose local audio file carries a "-1" suffix
    private static List<Integer> mp3Changed1List = new ArrayList<>();
    static {
        mp3Changed1List.add(33); //033
        mp3Changed1List.add(38); //038
        mp3Changed1List.add(43); //043
        mp3Changed1List.add(49); //049
        mp3Changed1List.add(116); //116
        mp3Changed1List.add(214); //214
        mp3Changed1List.add(215); //215
        mp3Changed1List.add(216); //216
        mp3Changed1List.add(217); //217
        mp3Changed1List.add(218); //218
        mp3Changed1List.add(219); //219
        mp3Changed1List.add(220); //220
        mp3Changed1List.add(221); //221
        mp3Changed1List.add(529); //529
        mp3Changed1List.add(693); //693
        mp3Changed1List.add(753); //753
        mp3Changed1List.add(777); //777
    }

    /**
     * Returns the URL at the same position the song holds in songList; a position outside the list
     * throws IndexOutOfBoundsException.
     */
    public static String getSongSource(int position) {
        return mp3SourceList.get(position);
    }

    /**
     * Rebuilds both lists from scratch but only adds to the maps, so repeated calls overwrite the
     * same keys instead of clearing them. A number listed in two rows, such as 214, goes into both
     * lists twice but holds one map entry, with the URL from the later server.
     */
    public static void prepareSongList() {
        songList = new ArrayList<>();
        mp3SourceList = new ArrayList<>();

        for (int serverIndex = 0; serverIndex < mp3Sources.length; serverIndex++) {
            for (int songPosition = 0; songPosition < mp3Songs[serverIndex].length; songPosition++) {
                // The URL uses the original number: server base, then NumberUtil's form of the
                // number, then .mp3.
                String songSource = mp3Sources[serverIndex] +
                        NumberUtil.getThreeDigitNumber(mp3Songs[serverIndex][songPosition])
                        + ".mp3";
                // The new number, not the original, becomes the Song ID and the key in both maps.
                int newNumber = new BiDirectionalMapUtil().getNewIndex(mp3Songs[serverIndex][songPosition]);
                songList.add(new Song(newNumber, new IndexLoader().getSongTitle(newNumber)));
                songListMap.put(newNumber, new Song(newNumber, new IndexLoader().getSongTitle(newNumber)));
                songSourceListMap.put(newNumber, songSource);
                mp3SourceList.add(songSource);
            }
        }
    }

    /**
     * Both lists get the same seed, so Collections.shuffle makes the same swaps on each; the pairs
     * stay aligned because prepareSongList always grows the two lists together to equal length.
     */
    public static void shuffleListenSongs() {
        // Same seed keeps songs and their sources aligned after shuffling
        long seed = System.nanoTime();
        Collections.shuffle(songList, new Random(seed));
        Collections.shuffle(mp3SourceList, new Random(seed));
    }


    /**
     * The TreeMap orders songListMap by ID, and each URL is looked up by the same key, so songs
     * and URLs stay paired. Copies are assigned so that a later shuffle does not reorder the
     * cache. Duplicated numbers appear once here, so the lists can be shorter than after
     * prepareSongList.
     */
    public static void sortListenSongsBySongNumberAscending() {
        if (sortedSongList.size() == 0) {
            Map<Integer, Song> ascendingSongMap = new TreeMap<>(songListMap);
            for (Map.Entry<Integer, Song> entry : ascendingSongMap.entrySet()) {
                sortedSongList.add(entry.getValue());
                mp3SortedSourceList.add(getSongSourceUrl(entry.getKey()));
            }
        }

        songList = new ArrayList<>(sortedSongList);
        mp3SourceList = new ArrayList<>(mp3SortedSourceList);
    }

    /**
     * True only for an ID registered by prepareSongList, meaning the new number rather than the
     * original.
     */
    public static boolean isAudioAvailable(int songNumber) {
        return MediaUtil.songListMap.get(songNumber) != null;
    }

    /**
     * Returns null for an ID that was never added.
     */
    public static String getSongSourceUrl(int index) {
        return songSourceListMap.get(index);
    }

    public static List<Song> getSongList() {
        return songList;
    }

    /**
     * Position of the first song with this ID in the current order, so the result changes after
     * each shuffle or sort.
     */
    public static int getSongIndex(int songNumber) {
        int index = 0;
        for (Song song : songList) {
            if (song.getID() == songNumber) {
                return index;
            }
            index++;
        }
        return 1;
    }

    /**
     * For 33, which is in mp3Changed1List, the name ends in -1.mp3; for an unlisted number it ends
     * in plain .mp3.
     */
    public static String getLocalAudioFileName(int songNumber) {
        if(mp3Changed1List.contains(songNumber)) {
            return NumberUtil.getThreeDigitNumber(songNumber) + "-1.mp3";
        }
        return NumberUtil.getThreeDigitNumber(songNumber) + ".mp3";
    }

    /**
     * Returns the live list, so a caller's changes alter which names get the -1 suffix.
     */
    public static List<Integer> getMp3Changed1List() {
        return mp3Changed1List;
    }

    /**
     * Listed numbers get the name without the suffix; every other number gets an empty string.
     */
    public static String getArchiveMp3FileName(int songNumber) {
        if(mp3Changed1List.contains(songNumber)) {
            return NumberUtil.getThreeDigitNumber(songNumber) + ".mp3";
        }
        return "";
    }

    /**
     * Empty until sortListenSongsBySongNumberAscending has run once; this returns the cache
     * itself.
     */
    public static List<Song> getSortedSongList() {
        return sortedSongList;
    }

}
