/*
 * Translates song indices between two orderings: a fixed table maps each new index to an old
 * index, and its inverse maps old indices back to new ones. getNewToOldMap builds that table, and
 * getBiMapInverse turns it into a bidirectional map and returns its old-to-new side. The load and
 * get methods store these results in ReorderConfig.newToOldMap and
 * ReorderConfig.songIndexBiMapInverse, filling each one only when it is found empty and reusing it
 * afterwards. Both ReorderConfig fields must already hold a non-null map, even an empty one,
 * before any method here runs, because every read of them is forced with !!.
 */
package com.dorneria.seeyonugeetamulu.setup.reorder

import com.uchuhimo.collections.BiMap
import com.uchuhimo.collections.toBiMap

import java.util.HashMap

/**
 * Holds no state of its own; every instance reads and writes the same ReorderConfig fields, so all
 * instances share one pair of cached maps.
 */
class BiDirectionalMapUtil {

    /**
     * Fills the old-to-new cache only when it is empty, so a non-empty map already stored in
     * ReorderConfig is kept and never rebuilt or refreshed here.
     */
    fun loadBiMap() {
        // The !! throws a NullPointerException if songIndexBiMapInverse is still null; an empty
        // map is the state that means not yet loaded.
        if (ReorderConfig.songIndexBiMapInverse!!.isEmpty()) {
            ReorderConfig.songIndexBiMapInverse = getBiMapInverse()
        }
    }


    /**
     * Builds a new table and a new bidirectional map on every call and caches nothing; reuse comes
     * only through loadBiMap. The inverse swaps keys and values, so the table pair 200 to 171
     * becomes 171 to 200 here.
     */
    fun getBiMapInverse(): BiMap<Int, Int> {
        val biMapNewToOld: BiMap<Int, Int> = getNewToOldMap().toBiMap()
        return biMapNewToOld.inverse
    }


    /**
     * Looks up a song's new position from its old position, loading the inverse map on first use.
     * For example, old index 171 gives new index 200, and old index 698 gives new index 171.
     */
    fun getNewIndex(oldSongIndex: Int): Int {
        if (ReorderConfig.songIndexBiMapInverse!!.isEmpty()) {
            loadBiMap()
        }
        // An old index that is not a value in the table, such as 0, makes get return null, and the
        // !! then throws a NullPointerException instead of returning a fallback.
        return ReorderConfig.songIndexBiMapInverse?.get(oldSongIndex)!!
    }

    /**
     * Stores the new-to-old table in ReorderConfig.newToOldMap only when that map is empty.
     * getOldIndex makes the same check on its own, so calling this first is not required before
     * lookups.
     */
    fun loadNewToOldMap () {
        if (ReorderConfig.newToOldMap!!.isEmpty()) {
            ReorderConfig.newToOldMap = getNewToOldMap()
        }
    }


    /**
     * Returns a song's old position from its new position, filling the cache on first use without
     * going through loadNewToOldMap. For example, new index 171 gives old index 698, and new index
     * 200 gives old index 171.
     */
    fun getOldIndex(newSongIndex: Int): Int {
        // Same empty-means-unloaded rule as in loadNewToOldMap; a null field throws here through
        // the !! before anything is built.
        if (ReorderConfig.newToOldMap!!.isEmpty()) {
            ReorderConfig.newToOldMap = getNewToOldMap()
        }
        // Keys run from 1 through 818, so 0, a negative number or anything above 818 yields null,
        // and the !! throws a NullPointerException.
        return ReorderConfig.newToOldMap?.get(newSongIndex)!!
    }


    /**
     * Allocates a fresh HashMap on each call, so a caller that changes the returned map does not
     * affect what later calls return.
     */
    fun getNewToOldMap (): HashMap<Int, Int> {
        // Each pair reads new index to old index. New indices 1 through 170 keep their old index.
        // After that, runs of consecutive old indices move down the order while other old indices
        // are placed in between: new 171 through 187 take old 698 through 714, and new 200 through
        // 222 take old 171 through 193. The mapping ends with new 817 and 818 taking old 816 and
        // 817.
        val newToOldPairArray = arrayOf(
            1 to 1, 2 to 2, 3 to 3, 4 to 4, 5 to 5, 6 to 6, 7 to 7, 8 to 8, 9 to 9, 10 to 10, 11 to 11, 12 to 12, 13 to 13,
            14 to 14, 15 to 15, 16 to 16, 17 to 17, 18 to 18, 19 to 19, 20 to 20, 21 to 21, 22 to 22, 23 to 23, 24 to 24,
            25 to 25, 26 to 26, 27 to 27, 28 to 28, 29 to 29, 30 to 30, 31 to 31, 32 to 32, 33 to 33, 34 to 34, 35 to 35,
            36 to 36, 37 to 37, 38 to 38, 39 to 39, 40 to 40, 41 to 41, 42 to 42, 43 to 43, 44 to 44, 45 to 45, 46 to 46,
            47 to 47, 48 to 48, 49 to 49, 50 to 50, 51 to 51, 52 to 52, 53 to 53, 54 to 54, 55 to 55, 56 to 56, 57 to 57,
            58 to 58, 59 to 59, 60 to 60, 61 to 61, 62 to 62, 63 to 63, 64 to 64, 65 to 65, 66 to 66, 67 to 67, 68 to 68,
            69 to 69, 70 to 70, 71 to 71, 72 to 72, 73 to 73, 74 to 74, 75 to 75, 76 to 76, 77 to 77, 78 to 78, 79 to 79,
            80 to 80, 81 to 81, 82 to 82, 83 to 83, 84 to 84, 85 to 85, 86 to 86, 87 to 87, 88 to 88, 89 to 89, 90 to 90,
            91 to 91, 92 to 92, 93 to 93, 94 to 94, 95 to 95, 96 to 96, 97 to 97, 98 to 98, 99 to 99, 100 to 100, 101 to 101,
            102 to 102, 103 to 103, 104 to 104, 105 to 105, 106 to 106, 107 to 107, 108 to 108, 109 to 109, 110 to 110, 111 to 111, 112 to 112,
            113 to 113, 114 to 114, 115 to 115, 116 to 116, 117 to 117, 118 to 118, 119 to 119, 120 to 120, 121 to 121, 122 to 122,
            123 to 123, 124 to 124, 125 to 125, 126 to 126, 127 to 127, 128 to 128, 129 to 129, 130 to 130, 131 to 131, 132 to 132,
            133 to 133, 134 to 134, 135 to 135, 136 to 136, 137 to 137, 138 to 138, 139 to 139, 140 to 140, 141 to 141, 142 to 142,
            143 to 143, 144 to 144, 145 to 145, 146 to 146, 147 to 147, 148 to 148, 149 to 149, 150 to 150, 151 to 151, 152 to 152,
            153 to 153, 154 to 154, 155 to 155, 156 to 156, 157 to 157, 158 to 158, 159 to 159, 160 to 160, 161 to 161, 162 to 162,
            163 to 163, 164 to 164, 165 to 165, 166 to 166, 167 to 167, 168 to 168, 169 to 169, 170 to 170, 171 to 698, 172 to 699,
            173 to 700, 174 to 701, 175 to 702, 176 to 703, 177 to 704, 178 to 705, 179 to 706, 180 to 707, 181 to 708, 182 to 709,
            183 to 710, 184 to 711, 185 to 712, 186 to 713, 187 to 714, 188 to 777, 189 to 778, 190 to 779, 191 to 780, 192 to 787,
            193 to 789, 194 to 807, 195 to 815, 196 to 765, 197 to 768, 198 to 760, 199 to 738, 200 to 171, 201 to 172, 202 to 173,
            203 to 174, 204 to 175, 205 to 176, 206 to 177, 207 to 178, 208 to 179, 209 to 180, 210 to 181, 211 to 182, 212 to 183,
            213 to 184, 214 to 185, 215 to 186, 216 to 187, 217 to 188, 218 to 189, 219 to 190, 220 to 191, 221 to 192, 222 to 193,
            223 to 754, 224 to 766, 225 to 796, 226 to 798, 227 to 805, 228 to 194, 229 to 195, 230 to 196, 231 to 197, 232 to 198,
            233 to 199, 234 to 200, 235 to 201, 236 to 202, 237 to 203, 238 to 204, 239 to 205, 240 to 206, 241 to 207, 242 to 208,
            243 to 209, 244 to 210, 245 to 211, 246 to 212, 247 to 213, 248 to 739, 249 to 761, 250 to 767, 251 to 214, 252 to 215,
            253 to 216, 254 to 217, 255 to 218, 256 to 219, 257 to 220, 258 to 221, 259 to 753, 260 to 756, 261 to 757, 262 to 222,
            263 to 223, 264 to 224, 265 to 225, 266 to 226, 267 to 227, 268 to 228, 269 to 229, 270 to 230, 271 to 231, 272 to 232,
            273 to 233, 274 to 234, 275 to 235, 276 to 236, 277 to 237, 278 to 238, 279 to 239, 280 to 240, 281 to 241, 282 to 242,
            283 to 243, 284 to 244, 285 to 245, 286 to 246, 287 to 247, 288 to 248, 289 to 249, 290 to 250, 291 to 251, 292 to 252,
            293 to 253, 294 to 254, 295 to 255, 296 to 256, 297 to 257, 298 to 258, 299 to 259, 300 to 260, 301 to 261, 302 to 262,
            303 to 263, 304 to 264, 305 to 265, 306 to 266, 307 to 267, 308 to 268, 309 to 269, 310 to 270, 311 to 271, 312 to 272,
            313 to 273, 314 to 274, 315 to 275, 316 to 276, 317 to 277, 318 to 278, 319 to 279, 320 to 715, 321 to 716, 322 to 717,
            323 to 764, 324 to 782, 325 to 280, 326 to 281, 327 to 282, 328 to 283, 329 to 284, 330 to 285, 331 to 286, 332 to 287,
            333 to 288, 334 to 289, 335 to 290, 336 to 291, 337 to 292, 338 to 293, 339 to 294, 340 to 295, 341 to 296, 342 to 297,
            343 to 298, 344 to 299, 345 to 300, 346 to 301, 347 to 302, 348 to 303, 349 to 304, 350 to 305, 351 to 306, 352 to 307,
            353 to 308, 354 to 309, 355 to 310, 356 to 311, 357 to 312, 358 to 313, 359 to 314, 360 to 315, 361 to 316, 362 to 317,
            363 to 318, 364 to 319, 365 to 320, 366 to 321, 367 to 322, 368 to 323, 369 to 324, 370 to 325, 371 to 736, 372 to 745,
            373 to 773, 374 to 774, 375 to 794, 376 to 802, 377 to 808, 378 to 772, 379 to 326, 380 to 327, 381 to 328, 382 to 329,
            383 to 330, 384 to 331, 385 to 332, 386 to 333, 387 to 334, 388 to 335, 389 to 336, 390 to 337, 391 to 338, 392 to 339,
            393 to 340, 394 to 341, 395 to 342, 396 to 343, 397 to 344, 398 to 345, 399 to 346, 400 to 347, 401 to 348, 402 to 349,
            403 to 350, 404 to 351, 405 to 352, 406 to 353, 407 to 354, 408 to 355, 409 to 356, 410 to 734, 411 to 735, 412 to 742,
            413 to 769, 414 to 770, 415 to 771, 416 to 801, 417 to 357, 418 to 358, 419 to 359, 420 to 360, 421 to 361, 422 to 362,
            423 to 363, 424 to 364, 425 to 365, 426 to 366, 427 to 367, 428 to 368, 429 to 369, 430 to 370, 431 to 371, 432 to 372,
            433 to 373, 434 to 374, 435 to 375, 436 to 376, 437 to 377, 438 to 378, 439 to 379, 440 to 380, 441 to 381, 442 to 382,
            443 to 383, 444 to 384, 445 to 385, 446 to 386, 447 to 387, 448 to 388, 449 to 389, 450 to 390, 451 to 391, 452 to 392,
            453 to 393, 454 to 394, 455 to 395, 456 to 396, 457 to 397, 458 to 721, 459 to 722, 460 to 723, 461 to 724, 462 to 725,
            463 to 747, 464 to 762, 465 to 784, 466 to 788, 467 to 398, 468 to 399, 469 to 400, 470 to 401, 471 to 402, 472 to 403,
            473 to 404, 474 to 405, 475 to 406, 476 to 407, 477 to 737, 478 to 812, 479 to 813, 480 to 408, 481 to 409, 482 to 410,
            483 to 411, 484 to 412, 485 to 413, 486 to 414, 487 to 415, 488 to 416, 489 to 417, 490 to 418, 491 to 419, 492 to 420,
            493 to 421, 494 to 422, 495 to 423, 496 to 424, 497 to 425, 498 to 426, 499 to 427, 500 to 428, 501 to 429, 502 to 430,
            503 to 431, 504 to 432, 505 to 433, 506 to 434, 507 to 435, 508 to 436, 509 to 437, 510 to 438, 511 to 439, 512 to 440,
            513 to 441, 514 to 442, 515 to 443, 516 to 444, 517 to 445, 518 to 446, 519 to 447, 520 to 448, 521 to 449, 522 to 450,
            523 to 451, 524 to 452, 525 to 453, 526 to 454, 527 to 455, 528 to 456, 529 to 726, 530 to 727, 531 to 728, 532 to 729,
            533 to 730, 534 to 731, 535 to 732, 536 to 733, 537 to 740, 538 to 741, 539 to 793, 540 to 804, 541 to 810, 542 to 811,
            543 to 814, 544 to 457, 545 to 458, 546 to 459, 547 to 460, 548 to 461, 549 to 462, 550 to 463, 551 to 464, 552 to 465,
            553 to 466, 554 to 467, 555 to 468, 556 to 469, 557 to 470, 558 to 471, 559 to 472, 560 to 473, 561 to 474, 562 to 475,
            563 to 476, 564 to 477, 565 to 478, 566 to 479, 567 to 480, 568 to 481, 569 to 482, 570 to 483, 571 to 484, 572 to 485,
            573 to 486, 574 to 487, 575 to 488, 576 to 489, 577 to 490, 578 to 491, 579 to 492, 580 to 493, 581 to 494, 582 to 495,
            583 to 496, 584 to 497, 585 to 498, 586 to 718, 587 to 719, 588 to 720, 589 to 749, 590 to 775, 591 to 795, 592 to 799,
            593 to 800, 594 to 499, 595 to 500, 596 to 501, 597 to 502, 598 to 503, 599 to 504, 600 to 505, 601 to 506, 602 to 507,
            603 to 508, 604 to 509, 605 to 510, 606 to 511, 607 to 512, 608 to 513, 609 to 514, 610 to 743, 611 to 783, 612 to 818,
            613 to 515, 614 to 516, 615 to 517, 616 to 518, 617 to 519, 618 to 520, 619 to 521, 620 to 522, 621 to 523, 622 to 524,
            623 to 525, 624 to 526, 625 to 527, 626 to 528, 627 to 529, 628 to 530, 629 to 531, 630 to 532, 631 to 533, 632 to 534,
            633 to 535, 634 to 746, 635 to 759, 636 to 536, 637 to 537, 638 to 538, 639 to 539, 640 to 540, 641 to 541, 642 to 542,
            643 to 543, 644 to 544, 645 to 545, 646 to 546, 647 to 547, 648 to 548, 649 to 549, 650 to 550, 651 to 551, 652 to 552,
            653 to 750, 654 to 763, 655 to 553, 656 to 554, 657 to 555, 658 to 556, 659 to 557, 660 to 558, 661 to 559, 662 to 560,
            663 to 561, 664 to 562, 665 to 563, 666 to 564, 667 to 565, 668 to 566, 669 to 567, 670 to 568, 671 to 569, 672 to 570,
            673 to 571, 674 to 572, 675 to 573, 676 to 574, 677 to 575, 678 to 576, 679 to 577, 680 to 578, 681 to 579, 682 to 580,
            683 to 581, 684 to 582, 685 to 583, 686 to 584, 687 to 585, 688 to 586, 689 to 587, 690 to 588, 691 to 589, 692 to 590,
            693 to 591, 694 to 592, 695 to 593, 696 to 594, 697 to 595, 698 to 596, 699 to 597, 700 to 598, 701 to 599, 702 to 600,
            703 to 601, 704 to 602, 705 to 603, 706 to 604, 707 to 605, 708 to 606, 709 to 607, 710 to 608, 711 to 609, 712 to 610,
            713 to 611, 714 to 744, 715 to 748, 716 to 752, 717 to 755, 718 to 758, 719 to 776, 720 to 785, 721 to 786, 722 to 790,
            723 to 792, 724 to 803, 725 to 806, 726 to 809, 727 to 612, 728 to 613, 729 to 614, 730 to 615, 731 to 616, 732 to 617,
            733 to 618, 734 to 619, 735 to 620, 736 to 621, 737 to 622, 738 to 623, 739 to 624, 740 to 625, 741 to 626, 742 to 627,
            743 to 628, 744 to 629, 745 to 630, 746 to 631, 747 to 632, 748 to 633, 749 to 634, 750 to 751, 751 to 781, 752 to 791,
            753 to 797, 754 to 635, 755 to 636, 756 to 637, 757 to 638, 758 to 639, 759 to 640, 760 to 641, 761 to 642, 762 to 643,
            763 to 644, 764 to 645, 765 to 646, 766 to 647, 767 to 648, 768 to 649, 769 to 650, 770 to 651, 771 to 652, 772 to 653,
            773 to 654, 774 to 655, 775 to 656, 776 to 657, 777 to 658, 778 to 659, 779 to 660, 780 to 661, 781 to 662, 782 to 663,
            783 to 664, 784 to 665, 785 to 666, 786 to 667, 787 to 668, 788 to 669, 789 to 670, 790 to 671, 791 to 672, 792 to 673,
            793 to 674, 794 to 675, 795 to 676, 796 to 677, 797 to 678, 798 to 679, 799 to 680, 800 to 681, 801 to 682, 802 to 683,
            803 to 684, 804 to 685, 805 to 686, 806 to 687, 807 to 688, 808 to 689, 809 to 690, 810 to 691, 811 to 692, 812 to 693,
            813 to 694, 814 to 695, 815 to 696, 816 to 697, 817 to 816, 818 to 817
        )

        // The spread operator passes the array as varargs. If a key appeared twice, the later pair
        // would overwrite the earlier one, but each key from 1 to 818 appears exactly once in the
        // table.
        return hashMapOf(*newToOldPairArray)
    }


}
