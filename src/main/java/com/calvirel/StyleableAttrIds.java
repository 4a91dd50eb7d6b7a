/*
 * Holds only constant int arrays, with no methods, so every value is fixed once the class
 * initializes and nothing here computes or checks anything. The values fall into two bands: a
 * lower band near 16.8 million and an upper band near 2.13 billion. Every non-empty array is
 * strictly ascending, which also means no array repeats a value, and its lower-band values always
 * come before its upper-band ones. An element's position is its only index, so inserting, removing
 * or reordering a value shifts every later position for any code that reads by index. Each field
 * is public static final, which fixes the reference but leaves the elements writable and shared by
 * every reader; several arrays overlap, and a few are equal in content while being distinct
 * objects.
 */
package com.calvirel;

/**
 * Android framework and application {@code R.attr} IDs grouped into styleable arrays.
 */
public final class StyleableAttrIds {

    /**
     * Twenty-nine values, all in the upper band; six of them, 2130903278 through 2130903283, form
     * an unbroken run that styleableAttrIds137 also carries in the same order.
     */
    public static final int[] styleableAttrIds001 = new int[]{
        2130903105,
        2130903112,
        2130903113,
        2130903278,
        2130903279,
        2130903280,
        2130903281,
        2130903282,
        2130903283,
        2130903329,
        2130903346,
        2130903347,
        2130903371,
        2130903458,
        2130903465,
        2130903471,
        2130903472,
        2130903475,
        2130903514,
        2130903532,
        2130903648,
        2130903735,
        2130903782,
        2130903789,
        2130903790,
        2130903895,
        2130903899,
        2130904003,
        2130904015
    };

    /**
     * One element, at index 0; the same value opens styleableAttrIds044 and styleableAttrIds071,
     * so reading index 0 gives 16842931 from all three.
     */
    public static final int[] styleableAttrIds002 = new int[]{16842931};

    /**
     * Single-element array; 16843071 also sits at index 0 of styleableAttrIds025, so position 0 of
     * either yields the same value.
     */
    public static final int[] styleableAttrIds003 = new int[]{16843071};

    /**
     * Empty array: its length is 0, so a loop over it runs zero times and any indexed read throws
     * ArrayIndexOutOfBoundsException. Each new int[]{} creates its own object, so this is not ==
     * to styleableAttrIds063, 064 or 065, even though all four are empty.
     */
    public static final int[] styleableAttrIds004 = new int[]{};

    /**
     * Six values, five of them shared with styleableAttrIds001; only 2130903239 is absent there,
     * and it sorts between 2130903112 and 2130903458, which gives it index 2 here.
     */
    public static final int[] styleableAttrIds005 = new int[]{
        2130903105,
        2130903112,
        2130903239,
        2130903458,
        2130903899,
        2130904015
    };

    /**
     * Two upper-band values: 2130903391 at index 0 and 2130903520 at index 1.
     */
    public static final int[] styleableAttrIds006 = new int[]{
        2130903391,
        2130903520
    };

    /**
     * Starts with one lower-band value, 16842994, at index 0, so the seven upper-band values
     * occupy indices 1 through 7.
     */
    public static final int[] styleableAttrIds007 = new int[]{
        16842994,
        2130903162,
        2130903163,
        2130903637,
        2130903638,
        2130903731,
        2130903854,
        2130903856
    };

    /**
     * Six values, all in the lower band. Element for element this equals styleableAttrIds125, but
     * the two are separate objects: == is false while Arrays.equals returns true, and a write into
     * one leaves the other unchanged.
     */
    public static final int[] styleableAttrIds008 = new int[]{
        16843036,
        16843156,
        16843157,
        16843158,
        16843532,
        16843533
    };

    /**
     * Two lower-band values; 16843161 at index 1 is also the whole of styleableAttrIds126 and
     * index 0 of styleableAttrIds010.
     */
    public static final int[] styleableAttrIds009 = new int[]{
        16842960,
        16843161
    };

    /**
     * 16843161 leads, then the three consecutive values 16843849 to 16843851 fill indices 1 to 3.
     */
    public static final int[] styleableAttrIds010 = new int[]{
        16843161,
        16843849,
        16843850,
        16843851
    };

    /**
     * Three lower-band values fill indices 0 to 2, so the upper-band block begins at index 3 with
     * 2130903371, a value that styleableAttrIds001, 021, 047 and 049 also hold.
     */
    public static final int[] styleableAttrIds011 = new int[]{
        16842964,
        16843919,
        16844096,
        2130903371,
        2130903392,
        2130903627,
        2130903628,
        2130903889
    };

    /**
     * Four upper-band values; 2130903885 is missing between 2130903884 and 2130903886 and appears
     * in styleableAttrIds082 instead, while the order here stays strictly ascending.
     */
    public static final int[] styleableAttrIds012 = new int[]{
        2130903883,
        2130903884,
        2130903886,
        2130903887
    };

    /**
     * Two consecutive values, 2130903624 at index 0 and 2130903625 at index 1.
     */
    public static final int[] styleableAttrIds013 = new int[]{
        2130903624,
        2130903625
    };

    /**
     * One lower-band value, then 2130903874 and two values above 2130904000; ascending order puts
     * 2130904001 at index 2 and 2130904002 at index 3.
     */
    public static final int[] styleableAttrIds014 = new int[]{
        16843033,
        2130903874,
        2130904001,
        2130904002
    };

    /**
     * 16843074 at index 0, a value styleableAttrIds128 also holds, followed by the consecutive run
     * 2130903997 to 2130903999.
     */
    public static final int[] styleableAttrIds015 = new int[]{
        16843074,
        2130903997,
        2130903998,
        2130903999
    };

    /**
     * All seven values are in the lower band; 16842804 at index 0 is also the first element of
     * styleableAttrIds017, 027, 087, 136 and 138.
     */
    public static final int[] styleableAttrIds016 = new int[]{
        16842804,
        16843117,
        16843118,
        16843119,
        16843120,
        16843666,
        16843667
    };

    /**
     * Twenty-one values. The last four, 2130903438, 2130903447, 2130903939 and 2130903973, are
     * also the last four of styleableAttrIds132, in the same order.
     */
    public static final int[] styleableAttrIds017 = new int[]{
        16842804,
        2130903099,
        2130903100,
        2130903101,
        2130903102,
        2130903103,
        2130903355,
        2130903356,
        2130903357,
        2130903358,
        2130903360,
        2130903361,
        2130903362,
        2130903363,
        2130903416,
        2130903438,
        2130903447,
        2130903554,
        2130903630,
        2130903939,
        2130903973
    };

    /**
     * The largest array here, with 127 values: two lower-band values at indices 0 and 1, then 125
     * upper-band values. With this many entries, one insertion near the front shifts well over a
     * hundred positions.
     */
    public static final int[] styleableAttrIds018 = new int[]{
        16842839,
        16842926,
        2130903043,
        2130903044,
        2130903045,
        2130903046,
        2130903047,
        2130903048,
        2130903049,
        2130903050,
        2130903051,
        2130903052,
        2130903053,
        2130903054,
        2130903055,
        2130903057,
        2130903058,
        2130903059,
        2130903060,
        2130903061,
        2130903062,
        2130903063,
        2130903064,
        2130903065,
        2130903066,
        2130903067,
        2130903068,
        2130903069,
        2130903070,
        2130903071,
        2130903072,
        2130903073,
        2130903074,
        2130903075,
        2130903079,
        2130903080,
        2130903081,
        2130903082,
        2130903083,
        2130903098,
        2130903138,
        2130903155,
        2130903156,
        2130903157,
        2130903158,
        2130903159,
        2130903165,
        2130903166,
        2130903188,
        2130903197,
        2130903247,
        2130903248,
        2130903249,
        2130903250,
        2130903251,
        2130903252,
        2130903253,
        2130903260,
        2130903261,
        2130903268,
        2130903293,
        2130903343,
        2130903344,
        2130903345,
        2130903348,
        2130903350,
        2130903365,
        2130903366,
        2130903368,
        2130903369,
        2130903370,
        2130903471,
        2130903508,
        2130903633,
        2130903634,
        2130903635,
        2130903636,
        2130903639,
        2130903640,
        2130903641,
        2130903642,
        2130903643,
        2130903644,
        2130903645,
        2130903646,
        2130903647,
        2130903759,
        2130903760,
        2130903761,
        2130903781,
        2130903783,
        2130903796,
        2130903798,
        2130903799,
        2130903800,
        2130903835,
        2130903836,
        2130903837,
        2130903838,
        2130903866,
        2130903867,
        2130903906,
        2130903950,
        2130903952,
        2130903953,
        2130903954,
        2130903956,
        2130903957,
        2130903958,
        2130903959,
        2130903967,
        2130903968,
        2130904017,
        2130904018,
        2130904019,
        2130904020,
        2130904050,
        2130904064,
        2130904065,
        2130904066,
        2130904067,
        2130904068,
        2130904069,
        2130904070,
        2130904071,
        2130904072,
        2130904073
    };

    /**
     * Seven upper-band values ending with 2130904049, so index 6 holds the only entry above
     * 2130904000.
     */
    public static final int[] styleableAttrIds019 = new int[]{
        2130903106,
        2130903116,
        2130903118,
        2130903473,
        2130903681,
        2130903740,
        2130904049
    };

    /**
     * 16843065 at index 0, then eight upper-band values; the final three, 2130904027, 2130904030
     * and 2130904032, sit at indices 6 to 8.
     */
    public static final int[] styleableAttrIds020 = new int[]{
        16843065,
        2130903463,
        2130903515,
        2130903692,
        2130903847,
        2130903849,
        2130904027,
        2130904030,
        2130904032
    };

    /**
     * Eleven values; the trailing three, 2130903752, 2130903754 and 2130903755, also appear in
     * styleableAttrIds023 and styleableAttrIds060, which both add 2130903758 after them.
     */
    public static final int[] styleableAttrIds021 = new int[]{
        2130903114,
        2130903371,
        2130903404,
        2130903405,
        2130903406,
        2130903407,
        2130903408,
        2130903466,
        2130903752,
        2130903754,
        2130903755
    };

    /**
     * Single-element array holding 2130903527, a value no other array here contains.
     */
    public static final int[] styleableAttrIds022 = new int[]{2130903527};

    /**
     * Eighteen values: two lower-band entries, then a block that holds all four values of
     * styleableAttrIds060 in order at indices 12 to 15 and closes with 2130903842 and 2130903845
     * at indices 16 and 17.
     */
    public static final int[] styleableAttrIds023 = new int[]{
        16843039,
        16843840,
        2130903114,
        2130903125,
        2130903126,
        2130903127,
        2130903128,
        2130903129,
        2130903131,
        2130903132,
        2130903133,
        2130903453,
        2130903752,
        2130903754,
        2130903755,
        2130903758,
        2130903842,
        2130903845
    };

    /**
     * Single upper-band value, 2130903084, at index 0.
     */
    public static final int[] styleableAttrIds024 = new int[]{2130903084};

    /**
     * Thirteen values. Five upper-band entries, 2130903284, 285, 287, 288 and 290, are a subset of
     * the unbroken run 2130903284 to 2130903290 in styleableAttrIds118.
     */
    public static final int[] styleableAttrIds025 = new int[]{
        16843071,
        16843072,
        2130903169,
        2130903170,
        2130903171,
        2130903173,
        2130903174,
        2130903175,
        2130903284,
        2130903285,
        2130903287,
        2130903288,
        2130903290
    };

    /**
     * Ten consecutive values, 2130903177 through 2130903186, so index i holds 2130903177 + i; for
     * example, index 9 holds 2130903186.
     */
    public static final int[] styleableAttrIds026 = new int[]{
        2130903177,
        2130903178,
        2130903179,
        2130903180,
        2130903181,
        2130903182,
        2130903183,
        2130903184,
        2130903185,
        2130903186
    };

    /**
     * Forty-two values: seven lower-band entries at indices 0 to 6, so the first upper-band value,
     * 2130903191, is at index 7.
     */
    public static final int[] styleableAttrIds027 = new int[]{
        16842804,
        16842901,
        16842904,
        16842923,
        16843039,
        16843087,
        16843237,
        2130903191,
        2130903192,
        2130903195,
        2130903196,
        2130903198,
        2130903199,
        2130903200,
        2130903202,
        2130903203,
        2130903204,
        2130903205,
        2130903206,
        2130903207,
        2130903208,
        2130903213,
        2130903214,
        2130903215,
        2130903217,
        2130903232,
        2130903233,
        2130903234,
        2130903235,
        2130903236,
        2130903237,
        2130903238,
        2130903383,
        2130903464,
        2130903476,
        2130903480,
        2130903811,
        2130903842,
        2130903845,
        2130903851,
        2130903969,
        2130903978
    };

    /**
     * Seven values; 2130903839 and 2130903858 also appear in styleableAttrIds079, but at indices 1
     * and 2 there instead of 4 and 6 here, so a shared value does not mean a shared position.
     */
    public static final int[] styleableAttrIds028 = new int[]{
        2130903190,
        2130903209,
        2130903210,
        2130903211,
        2130903839,
        2130903857,
        2130903858
    };

    /**
     * Eight consecutive values from 2130903312 to 2130903319; index i holds 2130903312 + i.
     */
    public static final int[] styleableAttrIds029 = new int[]{
        2130903312,
        2130903313,
        2130903314,
        2130903315,
        2130903316,
        2130903317,
        2130903318,
        2130903319
    };

    /**
     * Three values, with 2130903517 missing between 2130903516 and 2130903518; that value appears
     * in styleableAttrIds072.
     */
    public static final int[] styleableAttrIds030 = new int[]{
        2130903516,
        2130903518,
        2130903519
    };

    /**
     * Two values, 2130903228 and 2130903231; 2130903229, which lies between them, is in
     * styleableAttrIds032, not here.
     */
    public static final int[] styleableAttrIds031 = new int[]{
        2130903228,
        2130903231
    };

    /**
     * Three values; 2130903673 at index 1 is also the sole element of styleableAttrIds109.
     */
    public static final int[] styleableAttrIds032 = new int[]{
        2130903229,
        2130903673,
        2130903840
    };

    /**
     * Twenty upper-band values, including the seven-value run 2130903394 to 2130903400 at indices
     * 3 to 9.
     */
    public static final int[] styleableAttrIds033 = new int[]{
        2130903243,
        2130903244,
        2130903291,
        2130903394,
        2130903395,
        2130903396,
        2130903397,
        2130903398,
        2130903399,
        2130903400,
        2130903403,
        2130903449,
        2130903684,
        2130903830,
        2130903832,
        2130903890,
        2130904003,
        2130904005,
        2130904006,
        2130904016
    };

    /**
     * Two consecutive values, 2130903562 and 2130903563, at indices 0 and 1.
     */
    public static final int[] styleableAttrIds034 = new int[]{
        2130903562,
        2130903563
    };

    /**
     * Two lower-band values come before 2130903085, so that upper-band value lands at index 2;
     * 16843173 at index 0 also opens styleableAttrIds058.
     */
    public static final int[] styleableAttrIds035 = new int[]{
        16843173,
        16843551,
        2130903085
    };

    /**
     * 16843015, then three upper-band values; 2130903167 at index 2 also opens styleableAttrIds083
     * and styleableAttrIds084.
     */
    public static final int[] styleableAttrIds036 = new int[]{
        16843015,
        2130903160,
        2130903167,
        2130903168
    };

    /**
     * One hundred twenty-three values, the second-largest array here. Its upper band includes the
     * unbroken run 2130903564 to 2130903609, forty-six values at indices 54 to 99. It is not a
     * superset of styleableAttrIds041, which carries 2130903727 and this array does not.
     */
    public static final int[] styleableAttrIds037 = new int[]{
        16842948,
        16842960,
        16842972,
        16842996,
        16842997,
        16842999,
        16843000,
        16843001,
        16843002,
        16843039,
        16843040,
        16843071,
        16843072,
        16843551,
        16843552,
        16843553,
        16843554,
        16843555,
        16843556,
        16843557,
        16843558,
        16843559,
        16843560,
        16843701,
        16843702,
        16843770,
        16843840,
        2130903088,
        2130903089,
        2130903120,
        2130903121,
        2130903122,
        2130903187,
        2130903273,
        2130903274,
        2130903354,
        2130903418,
        2130903419,
        2130903420,
        2130903421,
        2130903422,
        2130903423,
        2130903424,
        2130903425,
        2130903426,
        2130903427,
        2130903428,
        2130903429,
        2130903430,
        2130903432,
        2130903433,
        2130903434,
        2130903435,
        2130903436,
        2130903564,
        2130903565,
        2130903566,
        2130903567,
        2130903568,
        2130903569,
        2130903570,
        2130903571,
        2130903572,
        2130903573,
        2130903574,
        2130903575,
        2130903576,
        2130903577,
        2130903578,
        2130903579,
        2130903580,
        2130903581,
        2130903582,
        2130903583,
        2130903584,
        2130903585,
        2130903586,
        2130903587,
        2130903588,
        2130903589,
        2130903590,
        2130903591,
        2130903592,
        2130903593,
        2130903594,
        2130903595,
        2130903596,
        2130903597,
        2130903598,
        2130903599,
        2130903600,
        2130903601,
        2130903602,
        2130903603,
        2130903604,
        2130903605,
        2130903606,
        2130903607,
        2130903608,
        2130903609,
        2130903611,
        2130903612,
        2130903613,
        2130903614,
        2130903615,
        2130903616,
        2130903617,
        2130903618,
        2130903619,
        2130903622,
        2130903626,
        2130903725,
        2130903726,
        2130903767,
        2130903774,
        2130903779,
        2130903791,
        2130903792,
        2130903793,
        2130904035,
        2130904037,
        2130904039,
        2130904055
    };

    /**
     * One hundred fourteen values. Compared with styleableAttrIds037, it adds entries such as
     * 16842965 to 16842969 and 2130903221 to 2130903225 and drops others such as 16842960, so
     * shared values move: 2130903564 is index 54 in 037 but index 56 here.
     */
    public static final int[] styleableAttrIds038 = new int[]{
        16842948,
        16842965,
        16842966,
        16842967,
        16842968,
        16842969,
        16842972,
        16842996,
        16842997,
        16842998,
        16842999,
        16843000,
        16843001,
        16843002,
        16843039,
        16843040,
        16843071,
        16843072,
        16843699,
        16843700,
        16843701,
        16843702,
        16843840,
        16844091,
        16844092,
        2130903120,
        2130903121,
        2130903122,
        2130903187,
        2130903221,
        2130903222,
        2130903223,
        2130903224,
        2130903225,
        2130903270,
        2130903273,
        2130903274,
        2130903418,
        2130903419,
        2130903420,
        2130903421,
        2130903422,
        2130903423,
        2130903424,
        2130903425,
        2130903426,
        2130903427,
        2130903428,
        2130903429,
        2130903430,
        2130903432,
        2130903433,
        2130903434,
        2130903435,
        2130903436,
        2130903556,
        2130903564,
        2130903565,
        2130903566,
        2130903567,
        2130903568,
        2130903569,
        2130903570,
        2130903571,
        2130903572,
        2130903573,
        2130903574,
        2130903575,
        2130903576,
        2130903577,
        2130903578,
        2130903579,
        2130903580,
        2130903581,
        2130903582,
        2130903583,
        2130903584,
        2130903585,
        2130903586,
        2130903587,
        2130903588,
        2130903589,
        2130903590,
        2130903591,
        2130903592,
        2130903593,
        2130903594,
        2130903595,
        2130903596,
        2130903597,
        2130903598,
        2130903599,
        2130903600,
        2130903601,
        2130903602,
        2130903603,
        2130903604,
        2130903605,
        2130903606,
        2130903607,
        2130903608,
        2130903609,
        2130903611,
        2130903612,
        2130903613,
        2130903614,
        2130903615,
        2130903616,
        2130903617,
        2130903618,
        2130903619,
        2130903622,
        2130903623,
        2130903626
    };

    /**
     * Four consecutive values, 2130903801 to 2130903804.
     */
    public static final int[] styleableAttrIds039 = new int[]{
        2130903801,
        2130903802,
        2130903803,
        2130903804
    };

    /**
     * Two values, 2130903276 at index 0 and 2130903778 at index 1.
     */
    public static final int[] styleableAttrIds040 = new int[]{
        2130903276,
        2130903778
    };

    /**
     * One hundred seven values. The lower band is exactly that of styleableAttrIds037, but the
     * upper band is thinned out, leaving gaps such as 2130903567 to 2130903569; because of those
     * gaps, 2130903570 sits at index 56 here.
     */
    public static final int[] styleableAttrIds041 = new int[]{
        16842948,
        16842960,
        16842972,
        16842996,
        16842997,
        16842999,
        16843000,
        16843001,
        16843002,
        16843039,
        16843040,
        16843071,
        16843072,
        16843551,
        16843552,
        16843553,
        16843554,
        16843555,
        16843556,
        16843557,
        16843558,
        16843559,
        16843560,
        16843701,
        16843702,
        16843770,
        16843840,
        2130903088,
        2130903089,
        2130903120,
        2130903121,
        2130903122,
        2130903187,
        2130903273,
        2130903354,
        2130903418,
        2130903419,
        2130903420,
        2130903421,
        2130903422,
        2130903423,
        2130903424,
        2130903425,
        2130903426,
        2130903427,
        2130903428,
        2130903429,
        2130903430,
        2130903432,
        2130903433,
        2130903434,
        2130903435,
        2130903436,
        2130903564,
        2130903565,
        2130903566,
        2130903570,
        2130903574,
        2130903575,
        2130903576,
        2130903579,
        2130903580,
        2130903581,
        2130903582,
        2130903583,
        2130903584,
        2130903585,
        2130903586,
        2130903587,
        2130903588,
        2130903589,
        2130903590,
        2130903593,
        2130903598,
        2130903599,
        2130903602,
        2130903603,
        2130903604,
        2130903605,
        2130903606,
        2130903607,
        2130903608,
        2130903609,
        2130903611,
        2130903612,
        2130903613,
        2130903614,
        2130903615,
        2130903616,
        2130903617,
        2130903618,
        2130903619,
        2130903622,
        2130903626,
        2130903725,
        2130903726,
        2130903727,
        2130903767,
        2130903774,
        2130903779,
        2130903791,
        2130903792,
        2130903793,
        2130904035,
        2130904037,
        2130904039,
        2130904055
    };

    /**
     * One hundred twenty-one values. Its lower band adds 16843189 and 16843190, and its upper band
     * starts with 2130903040, the smallest upper-band value in any array here.
     */
    public static final int[] styleableAttrIds042 = new int[]{
        16842948,
        16842960,
        16842972,
        16842996,
        16842997,
        16842999,
        16843000,
        16843001,
        16843002,
        16843039,
        16843040,
        16843071,
        16843072,
        16843189,
        16843190,
        16843551,
        16843552,
        16843553,
        16843554,
        16843555,
        16843556,
        16843557,
        16843558,
        16843559,
        16843560,
        16843701,
        16843702,
        16843770,
        16843840,
        2130903040,
        2130903088,
        2130903089,
        2130903120,
        2130903121,
        2130903122,
        2130903187,
        2130903273,
        2130903274,
        2130903342,
        2130903354,
        2130903418,
        2130903419,
        2130903420,
        2130903421,
        2130903422,
        2130903423,
        2130903424,
        2130903425,
        2130903426,
        2130903427,
        2130903428,
        2130903429,
        2130903430,
        2130903432,
        2130903433,
        2130903434,
        2130903435,
        2130903436,
        2130903564,
        2130903565,
        2130903566,
        2130903567,
        2130903568,
        2130903569,
        2130903570,
        2130903571,
        2130903572,
        2130903573,
        2130903574,
        2130903575,
        2130903576,
        2130903577,
        2130903578,
        2130903579,
        2130903580,
        2130903581,
        2130903583,
        2130903584,
        2130903585,
        2130903586,
        2130903587,
        2130903588,
        2130903589,
        2130903590,
        2130903591,
        2130903592,
        2130903593,
        2130903594,
        2130903595,
        2130903596,
        2130903597,
        2130903598,
        2130903599,
        2130903600,
        2130903601,
        2130903602,
        2130903603,
        2130903604,
        2130903606,
        2130903607,
        2130903608,
        2130903609,
        2130903611,
        2130903612,
        2130903613,
        2130903614,
        2130903615,
        2130903616,
        2130903617,
        2130903618,
        2130903619,
        2130903622,
        2130903626,
        2130903725,
        2130903726,
        2130903767,
        2130903774,
        2130903779,
        2130903793,
        2130904037,
        2130904039
    };

    /**
     * Two upper-band values, 2130903550 at index 0 and 2130903888 at index 1.
     */
    public static final int[] styleableAttrIds043 = new int[]{
        2130903550,
        2130903888
    };

    /**
     * 16842931 at index 0, then six upper-band values; 2130903610 here is a value that the long
     * runs in styleableAttrIds037 and 038 skip.
     */
    public static final int[] styleableAttrIds044 = new int[]{
        16842931,
        2130903559,
        2130903560,
        2130903561,
        2130903610,
        2130903620,
        2130903621
    };

    /**
     * Eleven values. Apart from 2130903096 at index 0 and 2130903690 at index 10, they run from
     * 2130903323 to 2130903332 with only 2130903329 absent, and that value is in
     * styleableAttrIds001.
     */
    public static final int[] styleableAttrIds045 = new int[]{
        2130903096,
        2130903323,
        2130903324,
        2130903325,
        2130903326,
        2130903327,
        2130903328,
        2130903330,
        2130903331,
        2130903332,
        2130903690
    };

    /**
     * Eight upper-band values; 2130903359 at index 4 fills the single gap in the 2130903355 to
     * 2130903363 stretch of styleableAttrIds017.
     */
    public static final int[] styleableAttrIds046 = new int[]{
        2130903094,
        2130903095,
        2130903119,
        2130903246,
        2130903359,
        2130903452,
        2130903865,
        2130903985
    };

    /**
     * Six upper-band values, ending with 2130903851 and 2130903855 at indices 4 and 5.
     */
    public static final int[] styleableAttrIds047 = new int[]{
        2130903242,
        2130903371,
        2130903401,
        2130903464,
        2130903851,
        2130903855
    };

    /**
     * Two consecutive values; index 0 holds 2130903123, which is also the entire content of
     * styleableAttrIds050.
     */
    public static final int[] styleableAttrIds048 = new int[]{
        2130903123,
        2130903124
    };

    /**
     * Seventeen values, with 16842766 alone in the lower band at index 0; the pair 2130903842 and
     * 2130903845 sits at indices 13 and 14, just before 2130903851 and 2130904046.
     */
    public static final int[] styleableAttrIds049 = new int[]{
        16842766,
        2130903114,
        2130903115,
        2130903137,
        2130903371,
        2130903383,
        2130903409,
        2130903410,
        2130903464,
        2130903474,
        2130903683,
        2130903788,
        2130903811,
        2130903842,
        2130903845,
        2130903851,
        2130904046
    };

    /**
     * A one-element array equal to index 0 of styleableAttrIds048 but a distinct object, so
     * reading index 1 here throws instead of returning 2130903124.
     */
    public static final int[] styleableAttrIds050 = new int[]{2130903123};

    /**
     * Two upper-band values, 2130903541 at index 0 and 2130903631 at index 1.
     */
    public static final int[] styleableAttrIds051 = new int[]{
        2130903541,
        2130903631
    };

    /**
     * Seven consecutive values, 2130903439 through 2130903445, so index 6 holds 2130903445.
     */
    public static final int[] styleableAttrIds052 = new int[]{
        2130903439,
        2130903440,
        2130903441,
        2130903442,
        2130903443,
        2130903444,
        2130903445
    };

    /**
     * Five lower-band values, all above 16844000, take indices 0 to 4, and the five upper-band
     * values follow at indices 5 to 9.
     */
    public static final int[] styleableAttrIds053 = new int[]{
        16844082,
        16844083,
        16844095,
        16844143,
        16844144,
        2130903437,
        2130903446,
        2130903447,
        2130903448,
        2130904044
    };

    /**
     * Two lower-band values, then 2130903450 at index 2.
     */
    public static final int[] styleableAttrIds054 = new int[]{
        16843017,
        16843264,
        2130903450
    };

    /**
     * Three lower-band values; removing 16842960 at index 1 would leave exactly the content of
     * styleableAttrIds056.
     */
    public static final int[] styleableAttrIds055 = new int[]{
        16842755,
        16842960,
        16842961
    };

    /**
     * Two lower-band values, both also in styleableAttrIds055, where 16842961 is at index 2 rather
     * than index 1.
     */
    public static final int[] styleableAttrIds056 = new int[]{
        16842755,
        16842961
    };

    /**
     * Twelve values, all in the lower band; the last four, 16844048 to 16844051, are consecutive.
     */
    public static final int[] styleableAttrIds057 = new int[]{
        16843165,
        16843166,
        16843169,
        16843170,
        16843171,
        16843172,
        16843265,
        16843275,
        16844048,
        16844049,
        16844050,
        16844051
    };

    /**
     * Two lower-band values; 16843173 also opens styleableAttrIds035.
     */
    public static final int[] styleableAttrIds058 = new int[]{
        16843173,
        16844052
    };

    /**
     * Fourteen upper-band values, with the run 2130903509 to 2130903512 at indices 5 to 8.
     */
    public static final int[] styleableAttrIds059 = new int[]{
        2130903087,
        2130903134,
        2130903154,
        2130903292,
        2130903320,
        2130903509,
        2130903510,
        2130903511,
        2130903512,
        2130903750,
        2130903825,
        2130903826,
        2130903827,
        2130904057
    };

    /**
     * Four upper-band values, which also appear together and in the same order at indices 12 to 15
     * of styleableAttrIds023.
     */
    public static final int[] styleableAttrIds060 = new int[]{
        2130903752,
        2130903754,
        2130903755,
        2130903758
    };

    /**
     * Nineteen values: twelve in the lower band, from 16843551 through 16843840, then seven
     * upper-band values starting with 2130903322 at index 12.
     */
    public static final int[] styleableAttrIds061 = new int[]{
        16843551,
        16843552,
        16843553,
        16843554,
        16843555,
        16843556,
        16843557,
        16843558,
        16843559,
        16843560,
        16843770,
        16843840,
        2130903322,
        2130903451,
        2130903725,
        2130903727,
        2130904035,
        2130904037,
        2130904039
    };

    /**
     * Twenty-one values. It omits 16843552 and 16843553 from the run in styleableAttrIds061, so
     * its upper band starts at index 10, and it ends with the consecutive run 2130904059 to
     * 2130904063.
     */
    public static final int[] styleableAttrIds062 = new int[]{
        16843551,
        16843554,
        16843555,
        16843556,
        16843557,
        16843558,
        16843559,
        16843560,
        16843770,
        16843840,
        2130903322,
        2130903451,
        2130903725,
        2130903727,
        2130904037,
        2130904039,
        2130904059,
        2130904060,
        2130904061,
        2130904062,
        2130904063
    };

    /**
     * Empty, like styleableAttrIds004, 064 and 065; with length 0, a loop over it does nothing and
     * any index throws.
     */
    public static final int[] styleableAttrIds063 = new int[]{};

    /**
     * Another empty array, a distinct object from the other three empty ones, so identity
     * comparisons among them are false.
     */
    public static final int[] styleableAttrIds064 = new int[]{};

    /**
     * Empty; code that needs at least one element must check the length before reading index 0.
     */
    public static final int[] styleableAttrIds065 = new int[]{};

    /**
     * Twelve upper-band values; 2130903769 to 2130903772 are consecutive at indices 6 to 9.
     */
    public static final int[] styleableAttrIds066 = new int[]{
        2130903322,
        2130903354,
        2130903451,
        2130903548,
        2130903727,
        2130903767,
        2130903769,
        2130903770,
        2130903771,
        2130903772,
        2130903859,
        2130904037
    };

    /**
     * Matches styleableAttrIds062 in its first sixteen values, then ends with the run 2130904058
     * to 2130904062 where 062 has 2130904059 to 2130904063. Both hold twenty-one values, so
     * indices 0 to 15 give equal values, while index 16 gives 2130904058 here and 2130904059
     * there.
     */
    public static final int[] styleableAttrIds067 = new int[]{
        16843551,
        16843554,
        16843555,
        16843556,
        16843557,
        16843558,
        16843559,
        16843560,
        16843770,
        16843840,
        2130903322,
        2130903451,
        2130903725,
        2130903727,
        2130904037,
        2130904039,
        2130904058,
        2130904059,
        2130904060,
        2130904061,
        2130904062
    };

    /**
     * Thirteen upper-band values; 2130903727 to 2130903729 at indices 1 to 3 and 2130904052 to
     * 2130904054 at indices 10 to 12 are consecutive runs.
     */
    public static final int[] styleableAttrIds068 = new int[]{
        2130903451,
        2130903727,
        2130903728,
        2130903729,
        2130903742,
        2130903744,
        2130903745,
        2130904041,
        2130904042,
        2130904043,
        2130904052,
        2130904053,
        2130904054
    };

    /**
     * Seventy-five values. The nine lower-band entries put 2130903120 at index 9, and the run from
     * 2130903564 covers every value up to 2130903609 except 2130903598.
     */
    public static final int[] styleableAttrIds069 = new int[]{
        16842948,
        16842996,
        16842997,
        16842999,
        16843000,
        16843001,
        16843002,
        16843701,
        16843702,
        2130903120,
        2130903121,
        2130903122,
        2130903187,
        2130903273,
        2130903274,
        2130903564,
        2130903565,
        2130903566,
        2130903567,
        2130903568,
        2130903569,
        2130903570,
        2130903571,
        2130903572,
        2130903573,
        2130903574,
        2130903575,
        2130903576,
        2130903577,
        2130903578,
        2130903579,
        2130903580,
        2130903581,
        2130903582,
        2130903583,
        2130903584,
        2130903585,
        2130903586,
        2130903587,
        2130903588,
        2130903589,
        2130903590,
        2130903591,
        2130903592,
        2130903593,
        2130903594,
        2130903595,
        2130903596,
        2130903597,
        2130903599,
        2130903600,
        2130903601,
        2130903602,
        2130903603,
        2130903604,
        2130903605,
        2130903606,
        2130903607,
        2130903608,
        2130903609,
        2130903611,
        2130903612,
        2130903613,
        2130903614,
        2130903615,
        2130903616,
        2130903617,
        2130903618,
        2130903619,
        2130903622,
        2130903626,
        2130903682,
        2130903686,
        2130903691,
        2130903695
    };

    /**
     * Nine values: five lower-band entries at indices 0 to 4, then 2130903347, 2130903349,
     * 2130903687 and 2130903850.
     */
    public static final int[] styleableAttrIds070 = new int[]{
        16842927,
        16842948,
        16843046,
        16843047,
        16843048,
        2130903347,
        2130903349,
        2130903687,
        2130903850
    };

    /**
     * All four values are in the lower band; 16842931 at index 0 is shared with
     * styleableAttrIds002 and styleableAttrIds044.
     */
    public static final int[] styleableAttrIds071 = new int[]{
        16842931,
        16842996,
        16842997,
        16843137
    };

    /**
     * Two upper-band values; 2130903517 at index 1 is the value that styleableAttrIds030 skips.
     */
    public static final int[] styleableAttrIds072 = new int[]{
        2130903513,
        2130903517
    };

    /**
     * Two consecutive lower-band values, 16843436 and 16843437.
     */
    public static final int[] styleableAttrIds073 = new int[]{
        16843436,
        16843437
    };

    /**
     * Three upper-band values; 2130903506 and 2130903507 at indices 1 and 2 are consecutive.
     */
    public static final int[] styleableAttrIds074 = new int[]{
        2130903218,
        2130903506,
        2130903507
    };

    /**
     * Four consecutive values, 2130903107 to 2130903110, so index i holds 2130903107 + i.
     */
    public static final int[] styleableAttrIds075 = new int[]{
        2130903107,
        2130903108,
        2130903109,
        2130903110
    };

    /**
     * Five consecutive values, from 2130903650 to 2130903654.
     */
    public static final int[] styleableAttrIds076 = new int[]{
        2130903650,
        2130903651,
        2130903652,
        2130903653,
        2130903654
    };

    /**
     * Single lower-band value, 16843296, which also appears at index 2 of styleableAttrIds116.
     */
    public static final int[] styleableAttrIds077 = new int[]{16843296};

    /**
     * Twenty-one values: six lower-band entries at indices 0 to 5, then an upper band that ends
     * with 2130903842, 2130903845, 2130903891 and 2130903892, the same four values that close
     * styleableAttrIds118.
     */
    public static final int[] styleableAttrIds078 = new int[]{
        16842964,
        16843191,
        16843192,
        16843193,
        16843194,
        16843237,
        2130903114,
        2130903115,
        2130903300,
        2130903371,
        2130903475,
        2130903477,
        2130903478,
        2130903479,
        2130903481,
        2130903482,
        2130903811,
        2130903842,
        2130903845,
        2130903891,
        2130903892
    };

    /**
     * Three upper-band values: 2130903189 at index 0, then two values that styleableAttrIds028
     * also holds.
     */
    public static final int[] styleableAttrIds079 = new int[]{
        2130903189,
        2130903839,
        2130903858
    };

    /**
     * Ten values: 16843277 at index 0, the run 2130903333 to 2130903336 at indices 1 to 4, and
     * 2130904074 to 2130904076 at indices 7 to 9.
     */
    public static final int[] styleableAttrIds080 = new int[]{
        16843277,
        2130903333,
        2130903334,
        2130903335,
        2130903336,
        2130903739,
        2130903797,
        2130904074,
        2130904075,
        2130904076
    };

    /**
     * Ten values, opening with the consecutive lower-band run 16843191 to 16843194, which
     * styleableAttrIds078 also holds at indices 1 to 4.
     */
    public static final int[] styleableAttrIds081 = new int[]{
        16843191,
        16843192,
        16843193,
        16843194,
        2130903525,
        2130903534,
        2130903535,
        2130903542,
        2130903543,
        2130903547
    };

    /**
     * Twelve values, with only 16843237 in the lower band; 2130903885 at index 9 separates the
     * pair 2130903842, 2130903845 from the pair 2130903891, 2130903892.
     */
    public static final int[] styleableAttrIds082 = new int[]{
        16843237,
        2130903172,
        2130903191,
        2130903193,
        2130903194,
        2130903195,
        2130903811,
        2130903842,
        2130903845,
        2130903885,
        2130903891,
        2130903892
    };

    /**
     * Two values, equal in content to styleableAttrIds084 but a separate object, so changing an
     * element here leaves 084 unchanged.
     */
    public static final int[] styleableAttrIds083 = new int[]{
        2130903167,
        2130904047
    };

    /**
     * The same two values as styleableAttrIds083; 2130904047 at index 1 is also the sole element
     * of styleableAttrIds129.
     */
    public static final int[] styleableAttrIds084 = new int[]{
        2130903167,
        2130904047
    };

    /**
     * Only the pair 2130903842 and 2130903845, which also appear side by side in larger arrays
     * such as styleableAttrIds023, 049 and 135.
     */
    public static final int[] styleableAttrIds085 = new int[]{
        2130903842,
        2130903845
    };

    /**
     * Three values; 16844159 and 2130903630 at indices 1 and 2 are shared with
     * styleableAttrIds087, which differs only at index 0.
     */
    public static final int[] styleableAttrIds086 = new int[]{
        16843958,
        16844159,
        2130903630
    };

    /**
     * Differs from styleableAttrIds086 only at index 0, where 16842804 replaces 16843958; both
     * arrays still ascend.
     */
    public static final int[] styleableAttrIds087 = new int[]{
        16842804,
        16844159,
        2130903630
    };

    /**
     * Two upper-band values, 2130903230 and 2130903549.
     */
    public static final int[] styleableAttrIds088 = new int[]{
        2130903230,
        2130903549
    };

    /**
     * Three upper-band values; 2130904004 at index 2 falls between 2130904003 and 2130904005,
     * which styleableAttrIds033 holds without it.
     */
    public static final int[] styleableAttrIds089 = new int[]{
        2130903734,
        2130903896,
        2130904004
    };

    /**
     * Six lower-band values; the first five also appear in styleableAttrIds091 in the same order,
     * with other values interleaved there.
     */
    public static final int[] styleableAttrIds090 = new int[]{
        16842766,
        16842960,
        16843156,
        16843230,
        16843231,
        16843232
    };

    /**
     * Twenty-three values: thirteen lower-band entries, so 2130903056 opens the upper band at
     * index 13.
     */
    public static final int[] styleableAttrIds091 = new int[]{
        16842754,
        16842766,
        16842960,
        16843014,
        16843156,
        16843230,
        16843231,
        16843233,
        16843234,
        16843235,
        16843236,
        16843237,
        16843375,
        2130903056,
        2130903076,
        2130903078,
        2130903086,
        2130903277,
        2130903481,
        2130903482,
        2130903741,
        2130903848,
        2130904022
    };

    /**
     * Nine values; the six lower-band entries 16843052 to 16843057 are consecutive at indices 1 to
     * 6.
     */
    public static final int[] styleableAttrIds092 = new int[]{
        16842926,
        16843052,
        16843053,
        16843054,
        16843055,
        16843056,
        16843057,
        2130903787,
        2130903893
    };

    /**
     * Six consecutive values, 2130903696 to 2130903701.
     */
    public static final int[] styleableAttrIds093 = new int[]{
        2130903696,
        2130903697,
        2130903698,
        2130903699,
        2130903700,
        2130903701
    };

    /**
     * Ten upper-band values; 2130903791 to 2130903793 at indices 6 to 8 form a run that
     * styleableAttrIds037 and 041 also contain.
     */
    public static final int[] styleableAttrIds094 = new int[]{
        2130903088,
        2130903089,
        2130903354,
        2130903724,
        2130903726,
        2130903767,
        2130903791,
        2130903792,
        2130903793,
        2130904037
    };

    /**
     * Eight consecutive values, from 2130903714 to 2130903721.
     */
    public static final int[] styleableAttrIds095 = new int[]{
        2130903714,
        2130903715,
        2130903716,
        2130903717,
        2130903718,
        2130903719,
        2130903720,
        2130903721
    };

    /**
     * Two upper-band values, 2130903743 and 2130903746.
     */
    public static final int[] styleableAttrIds096 = new int[]{
        2130903743,
        2130903746
    };

    /**
     * Twenty-five values: nine lower-band entries, then sixteen upper-band ones starting with
     * 2130903135 at index 9.
     */
    public static final int[] styleableAttrIds097 = new int[]{
        16842901,
        16842902,
        16842903,
        16842904,
        16842927,
        16843087,
        16843108,
        16843692,
        16844085,
        2130903135,
        2130903136,
        2130903828,
        2130903962,
        2130903963,
        2130903964,
        2130903965,
        2130903966,
        2130903974,
        2130903975,
        2130903976,
        2130903977,
        2130903979,
        2130903980,
        2130903981,
        2130903982
    };

    /**
     * Six upper-band values; 2130903556 at index 2 is also in styleableAttrIds038.
     */
    public static final int[] styleableAttrIds098 = new int[]{
        2130903092,
        2130903321,
        2130903556,
        2130903702,
        2130903725,
        2130903852
    };

    /**
     * Two values; 2130903557 at index 1 also appears in styleableAttrIds140.
     */
    public static final int[] styleableAttrIds099 = new int[]{
        2130903337,
        2130903557
    };

    /**
     * Three consecutive values, 2130903936 to 2130903938, starting two above the last value of
     * styleableAttrIds131.
     */
    public static final int[] styleableAttrIds100 = new int[]{
        2130903936,
        2130903937,
        2130903938
    };

    /**
     * Eleven upper-band values; 2130903545 to 2130903547 are consecutive at indices 6 to 8.
     */
    public static final int[] styleableAttrIds101 = new int[]{
        2130903114,
        2130903371,
        2130903524,
        2130903529,
        2130903530,
        2130903533,
        2130903545,
        2130903546,
        2130903547,
        2130903553,
        2130903688
    };

    /**
     * Two upper-band values; 2130903457 at index 0 also appears in styleableAttrIds103.
     */
    public static final int[] styleableAttrIds102 = new int[]{
        2130903457,
        2130903689
    };

    /**
     * Twenty-three values. Three lower-band entries come first, so 2130903371 is at index 3, and
     * 2130903536 to 2130903540 form a consecutive run.
     */
    public static final int[] styleableAttrIds103 = new int[]{
        16842964,
        16842973,
        16843039,
        2130903371,
        2130903457,
        2130903524,
        2130903526,
        2130903528,
        2130903529,
        2130903530,
        2130903531,
        2130903534,
        2130903535,
        2130903536,
        2130903537,
        2130903538,
        2130903539,
        2130903540,
        2130903544,
        2130903547,
        2130903688,
        2130903842,
        2130903845
    };

    /**
     * Two upper-band values; 2130903935 falls between the last value of styleableAttrIds131 and
     * the first value of styleableAttrIds100.
     */
    public static final int[] styleableAttrIds104 = new int[]{
        2130903227,
        2130903935
    };

    /**
     * Nineteen upper-band values, with the consecutive runs 2130903351 to 2130903353, 2130903869
     * to 2130903873 and 2130904023 to 2130904025.
     */
    public static final int[] styleableAttrIds105 = new int[]{
        2130903097,
        2130903351,
        2130903352,
        2130903353,
        2130903629,
        2130903678,
        2130903685,
        2130903730,
        2130903738,
        2130903748,
        2130903824,
        2130903869,
        2130903870,
        2130903871,
        2130903872,
        2130903873,
        2130904023,
        2130904024,
        2130904025
    };

    /**
     * Two lower-band values, followed by 2130903749 at index 2.
     */
    public static final int[] styleableAttrIds106 = new int[]{
        16843126,
        16843465,
        2130903749
    };

    /**
     * Single value, 2130903882, at index 0.
     */
    public static final int[] styleableAttrIds107 = new int[]{2130903882};

    /**
     * Five values: 16842972 and 16843551 at indices 0 and 1, and 2130904055 last at index 4.
     */
    public static final int[] styleableAttrIds108 = new int[]{
        16842972,
        16843551,
        2130903598,
        2130903725,
        2130904055
    };

    /**
     * Single value, also present at index 1 of styleableAttrIds032.
     */
    public static final int[] styleableAttrIds109 = new int[]{2130903673};

    /**
     * Two values, 2130903693 at index 0 and 2130904048 at index 1.
     */
    public static final int[] styleableAttrIds110 = new int[]{
        2130903693,
        2130904048
    };

    /**
     * Two upper-band values, 2130903751 and 2130903757.
     */
    public static final int[] styleableAttrIds111 = new int[]{
        2130903751,
        2130903757
    };

    /**
     * Twelve values; after three lower-band entries, the run 2130903411 to 2130903415 sits at
     * indices 3 to 7.
     */
    public static final int[] styleableAttrIds112 = new int[]{
        16842948,
        16842987,
        16842993,
        2130903411,
        2130903412,
        2130903413,
        2130903414,
        2130903415,
        2130903558,
        2130903810,
        2130903864,
        2130903875
    };

    /**
     * Thirteen values: 16843037 at index 0, then twelve consecutive values 2130903812 to
     * 2130903823 at indices 1 to 12, so index i, for i of 1 or more, holds 2130903811 + i.
     */
    public static final int[] styleableAttrIds113 = new int[]{
        16843037,
        2130903812,
        2130903813,
        2130903814,
        2130903815,
        2130903816,
        2130903817,
        2130903818,
        2130903819,
        2130903820,
        2130903821,
        2130903822,
        2130903823
    };

    /**
     * Single value, 2130903521, at index 0.
     */
    public static final int[] styleableAttrIds114 = new int[]{2130903521};

    /**
     * Single value, 2130903130, at index 0.
     */
    public static final int[] styleableAttrIds115 = new int[]{2130903130};

    /**
     * Seventeen values, with four lower-band entries at indices 0 to 3; 2130903232 at index 4 also
     * appears in styleableAttrIds027.
     */
    public static final int[] styleableAttrIds116 = new int[]{
        16842970,
        16843039,
        16843296,
        16843364,
        2130903232,
        2130903269,
        2130903338,
        2130903454,
        2130903483,
        2130903555,
        2130903794,
        2130903795,
        2130903833,
        2130903834,
        2130903894,
        2130903903,
        2130904056
    };

    /**
     * Ten values running from 2130903295 to 2130903305 with 2130903300 absent; that value is in
     * styleableAttrIds078.
     */
    public static final int[] styleableAttrIds117 = new int[]{
        2130903295,
        2130903296,
        2130903297,
        2130903298,
        2130903299,
        2130903301,
        2130903302,
        2130903303,
        2130903304,
        2130903305
    };

    /**
     * Eleven values: the unbroken run 2130903284 to 2130903290 at indices 0 to 6, then the pairs
     * 2130903842, 2130903845 and 2130903891, 2130903892.
     */
    public static final int[] styleableAttrIds118 = new int[]{
        2130903284,
        2130903285,
        2130903286,
        2130903287,
        2130903288,
        2130903289,
        2130903290,
        2130903842,
        2130903845,
        2130903891,
        2130903892
    };

    /**
     * Three upper-band values: 2130903164, 2130903264 and 2130903829.
     */
    public static final int[] styleableAttrIds119 = new int[]{
        2130903164,
        2130903264,
        2130903829
    };

    /**
     * Twenty-two values: five lower-band entries, then seventeen upper-band ones; 2130904027 at
     * index 18 is shared with styleableAttrIds020.
     */
    public static final int[] styleableAttrIds120 = new int[]{
        16842766,
        16842788,
        16843078,
        16843486,
        16843487,
        2130903455,
        2130903456,
        2130903551,
        2130903552,
        2130903986,
        2130903987,
        2130903988,
        2130903989,
        2130903990,
        2130903994,
        2130903995,
        2130903996,
        2130904000,
        2130904027,
        2130904028,
        2130904029,
        2130904031
    };

    /**
     * Three consecutive values, 2130903861 to 2130903863.
     */
    public static final int[] styleableAttrIds121 = new int[]{
        2130903861,
        2130903862,
        2130903863
    };

    /**
     * Eight values; 16843039 at index 0 is the only lower-band entry.
     */
    public static final int[] styleableAttrIds122 = new int[]{
        16843039,
        2130903077,
        2130903090,
        2130903111,
        2130903114,
        2130903115,
        2130903371,
        2130903679
    };

    /**
     * Five values; four lower-band entries put 2130903782 at index 4.
     */
    public static final int[] styleableAttrIds123 = new int[]{
        16842930,
        16843126,
        16843131,
        16843362,
        2130903782
    };

    /**
     * Two values; 2130903275 at index 1 also opens styleableAttrIds141.
     */
    public static final int[] styleableAttrIds124 = new int[]{
        16842960,
        2130903275
    };

    /**
     * The same six lower-band values as styleableAttrIds008, in the same order, but held in a
     * separate array object.
     */
    public static final int[] styleableAttrIds125 = new int[]{
        16843036,
        16843156,
        16843157,
        16843158,
        16843532,
        16843533
    };

    /**
     * Single value, 16843161, also found in styleableAttrIds009 and styleableAttrIds010.
     */
    public static final int[] styleableAttrIds126 = new int[]{16843161};

    /**
     * Single value, 2130903339, at index 0.
     */
    public static final int[] styleableAttrIds127 = new int[]{2130903339};

    /**
     * Fourteen values: three lower-band entries, then eleven upper-band ones ending with
     * 2130904026, 2130904033 and 2130904034.
     */
    public static final int[] styleableAttrIds128 = new int[]{
        16843044,
        16843045,
        16843074,
        2130903853,
        2130903868,
        2130903904,
        2130903905,
        2130903907,
        2130903991,
        2130903992,
        2130903993,
        2130904026,
        2130904033,
        2130904034
    };

    /**
     * Single value, 2130904047, which is index 1 of both styleableAttrIds083 and
     * styleableAttrIds084.
     */
    public static final int[] styleableAttrIds129 = new int[]{2130904047};

    /**
     * Three lower-band values and no upper-band entries.
     */
    public static final int[] styleableAttrIds130 = new int[]{
        16842754,
        16842994,
        16843087
    };

    /**
     * Twenty-six values running from 2130903908 to 2130903934 with only 2130903931 absent, so
     * index i holds 2130903908 + i up to index 22 and 2130903909 + i from index 23 on; for
     * example, index 25 holds 2130903934.
     */
    public static final int[] styleableAttrIds131 = new int[]{
        2130903908,
        2130903909,
        2130903910,
        2130903911,
        2130903912,
        2130903913,
        2130903914,
        2130903915,
        2130903916,
        2130903917,
        2130903918,
        2130903919,
        2130903920,
        2130903921,
        2130903922,
        2130903923,
        2130903924,
        2130903925,
        2130903926,
        2130903927,
        2130903928,
        2130903929,
        2130903930,
        2130903932,
        2130903933,
        2130903934
    };

    /**
     * Sixteen values: twelve lower-band entries, then 2130903438, 2130903447, 2130903939 and
     * 2130903973 at indices 12 to 15.
     */
    public static final int[] styleableAttrIds132 = new int[]{
        16842901,
        16842902,
        16842903,
        16842904,
        16842906,
        16842907,
        16843105,
        16843106,
        16843107,
        16843108,
        16843692,
        16844165,
        2130903438,
        2130903447,
        2130903939,
        2130903973
    };

    /**
     * Fourteen values; the nine lower-band entries overlap heavily with styleableAttrIds132 but
     * include 16843087, which 132 lacks.
     */
    public static final int[] styleableAttrIds133 = new int[]{
        16842901,
        16842902,
        16842903,
        16843087,
        16843105,
        16843106,
        16843107,
        16843108,
        16843692,
        2130903135,
        2130903136,
        2130903970,
        2130903974,
        2130903975
    };

    /**
     * Single value, 2130903971, at index 0.
     */
    public static final int[] styleableAttrIds134 = new int[]{2130903971};

    /**
     * Sixty-five values: five lower-band entries, then upper-band runs such as 2130903143 to
     * 2130903153 at indices 5 to 15.
     */
    public static final int[] styleableAttrIds135 = new int[]{
        16842766,
        16842906,
        16843039,
        16843071,
        16843088,
        2130903143,
        2130903144,
        2130903145,
        2130903146,
        2130903147,
        2130903148,
        2130903149,
        2130903150,
        2130903151,
        2130903152,
        2130903153,
        2130903306,
        2130903307,
        2130903308,
        2130903309,
        2130903310,
        2130903311,
        2130903375,
        2130903376,
        2130903377,
        2130903378,
        2130903379,
        2130903380,
        2130903384,
        2130903385,
        2130903386,
        2130903387,
        2130903388,
        2130903389,
        2130903390,
        2130903393,
        2130903459,
        2130903460,
        2130903461,
        2130903462,
        2130903467,
        2130903468,
        2130903469,
        2130903470,
        2130903762,
        2130903763,
        2130903764,
        2130903765,
        2130903766,
        2130903775,
        2130903776,
        2130903777,
        2130903784,
        2130903785,
        2130903786,
        2130903842,
        2130903845,
        2130903877,
        2130903878,
        2130903879,
        2130903880,
        2130903881,
        2130903900,
        2130903901,
        2130903902
    };

    /**
     * Three values: 16842804 at index 0, then the consecutive pair 2130903381 and 2130903382.
     */
    public static final int[] styleableAttrIds136 = new int[]{
        16842804,
        2130903381,
        2130903382
    };

    /**
     * Thirty values; the two lower-band entries put 2130903161 at index 2, and 2130904007 to
     * 2130904014 close the array at indices 22 to 29.
     */
    public static final int[] styleableAttrIds137 = new int[]{
        16842927,
        16843072,
        2130903161,
        2130903240,
        2130903241,
        2130903278,
        2130903279,
        2130903280,
        2130903281,
        2130903282,
        2130903283,
        2130903648,
        2130903649,
        2130903680,
        2130903688,
        2130903732,
        2130903733,
        2130903782,
        2130903895,
        2130903897,
        2130903898,
        2130904003,
        2130904007,
        2130904008,
        2130904009,
        2130904010,
        2130904011,
        2130904012,
        2130904013,
        2130904014
    };

    /**
     * Seven values; six lower-band entries put the lone upper-band value, 2130903114, at index 6.
     */
    public static final int[] styleableAttrIds138 = new int[]{
        16842804,
        16842965,
        16842998,
        16843071,
        16843072,
        16843087,
        2130903114
    };

    /**
     * Twelve values: the lower-band run 16843552 to 16843560 at indices 0 to 8, then 16843770,
     * 16843840 and 2130904035.
     */
    public static final int[] styleableAttrIds139 = new int[]{
        16843552,
        16843553,
        16843554,
        16843555,
        16843556,
        16843557,
        16843558,
        16843559,
        16843560,
        16843770,
        16843840,
        2130904035
    };

    /**
     * Eleven values, with 16842960 alone in the lower band; 2130904036 and 2130904038 are at
     * indices 9 and 10.
     */
    public static final int[] styleableAttrIds140 = new int[]{
        16842960,
        2130903104,
        2130903271,
        2130903272,
        2130903367,
        2130903557,
        2130903722,
        2130903767,
        2130903876,
        2130904036,
        2130904038
    };

    /**
     * Five values: 2130903275, then the consecutive run 2130903806 to 2130903809.
     */
    public static final int[] styleableAttrIds141 = new int[]{
        2130903275,
        2130903806,
        2130903807,
        2130903808,
        2130903809
    };

    /**
     * Five values; 16842752 at index 0 is the smallest value in any array here.
     */
    public static final int[] styleableAttrIds142 = new int[]{
        16842752,
        16842970,
        2130903753,
        2130903756,
        2130903983
    };

    /**
     * Three values; 2130903114 and 2130903115 at indices 1 and 2 also appear side by side in
     * styleableAttrIds049, 078 and 122.
     */
    public static final int[] styleableAttrIds143 = new int[]{
        16842964,
        2130903114,
        2130903115
    };

    /**
     * Single lower-band value, 16842948, which also opens styleableAttrIds037, 038, 041, 042 and
     * 069.
     */
    public static final int[] styleableAttrIds144 = new int[]{16842948};

    /**
     * Three lower-band values; 16842994 and 16842995 are consecutive.
     */
    public static final int[] styleableAttrIds145 = new int[]{
        16842960,
        16842994,
        16842995
    };

    /**
     * Fifteen values: 16842960 at index 0, then fourteen upper-band values beginning with
     * 2130903041 and 2130903042.
     */
    public static final int[] styleableAttrIds146 = new int[]{
        16842960,
        2130903041,
        2130903042,
        2130903226,
        2130903367,
        2130903504,
        2130903505,
        2130903722,
        2130903727,
        2130903747,
        2130903767,
        2130903841,
        2130904036,
        2130904045,
        2130904051
    };

    /**
     * Fourteen consecutive values, 2130903484 to 2130903497; styleableAttrIds148 continues the
     * sequence from 2130903498.
     */
    public static final int[] styleableAttrIds147 = new int[]{
        2130903484,
        2130903485,
        2130903486,
        2130903487,
        2130903488,
        2130903489,
        2130903490,
        2130903491,
        2130903492,
        2130903493,
        2130903494,
        2130903495,
        2130903496,
        2130903497
    };

    /**
     * Six consecutive values, 2130903498 to 2130903503, so index i holds 2130903498 + i.
     */
    public static final int[] styleableAttrIds148 = new int[]{
        2130903498,
        2130903499,
        2130903500,
        2130903501,
        2130903502,
        2130903503
    };

    /**
     * Single value, 2130903270, also found in styleableAttrIds038.
     */
    public static final int[] styleableAttrIds149 = new int[]{2130903270};

}
